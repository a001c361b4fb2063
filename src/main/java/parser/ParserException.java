// Placeholder for a library internal (media3's parser exception, StringUtils.findWavChunk) that no app job reaches.
package parser;

import java.io.IOException;

public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }

    public static ParserException createMalformed(String message) {
        return new ParserException(message);
    }
}
