// Placeholder for a library internal (media3's ParserException, DispatchingHolder) that no app job reaches.
package r2;

import java.io.IOException;

public class j0_2 extends IOException {
    public j0_2(String message, Throwable cause) {
        super(message, cause);
    }

    public static j0_2 a(Throwable cause, String message) {
        return new j0_2(message, cause);
    }
}
