// Placeholder for a library internal (media3's ImageDecoderException, MultiTypeDelegate) that no app job reaches.
package c3;

public class d_2 extends Exception {
    public d_2(String message) {
        super(message);
    }

    public d_2(Throwable cause) {
        super(cause);
    }
}
