// Placeholder for a library internal (media3-ui's track information, FeedbackSubmitListener default case) that no app job reaches.
package t4;

import r2.v0_2;

public class o_2 {
    public Group a;
    public int b;
    public String c;

    public static class Group {
        public v0_2 b;
    }
}
