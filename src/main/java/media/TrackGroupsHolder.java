// Placeholder for a library internal (a media3 holder with a track-group list, MultiTypeDelegate) that no app job reaches.
package media;

public class TrackGroupsHolder {
    public Groups h() {
        return new Groups();
    }

    public static class Groups {
        public k8.v0_2 b;
    }
}
