// Placeholder for a library internal (a media3 holder with a track-group list, MultiTypeDelegate) that no app job reaches.
package media;

public class TrackGroupsHolder {
    public Groups h() {
        return new Groups();
    }

    public static class Groups {
        public com.google.common.collect.ImmutableList b;
    }
}
