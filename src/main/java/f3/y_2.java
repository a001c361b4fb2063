// Placeholder for a library internal (a media3 holder with a track-group list, MultiTypeDelegate) that no app job reaches.
package f3;

public class y_2 {
    public Groups h() {
        return new Groups();
    }

    public static class Groups {
        public com.google.common.collect.ImmutableList b;
    }
}
