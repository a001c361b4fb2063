// Placeholder for a library internal (media3's extractor input, StringUtils.findWavChunk/isWavHeader, codec/io and TrackedInputReader) that no app job reaches.
package extractor;

import io.AccessFailureException;
import io.ContentFailureException;
import io.FileFailureException;
import io.ReadFailureException;
import io.ResourceFailureException;
import io.TransferFailureException;

public interface ExtractorInput {
    /**
     * Six IOException subclasses are declared, so a caller has to catch each one or catch
     * IOException.
     */
    int read(byte[] target, int offset, int length) throws ReadFailureException, AccessFailureException,
            ContentFailureException, FileFailureException, TransferFailureException, ResourceFailureException;

    void readFully(byte[] target, int offset, int length);

    boolean readFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput);

    /**
     * Passes the same four arguments to readFullyOrEnd and returns its boolean, so an
     * implementation only needs to supply readFullyOrEnd.
     */
    default boolean tryReadFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return readFullyOrEnd(target, offset, length, allowEndOfInput);
    }

    int skip(int length);

    void skipFully(int length);

    int peek(byte[] target, int offset, int length);

    void peekFully(byte[] target, int offset, int length);

    /**
     * This overload throws away the result of peekFullyOrEnd. A caller using it cannot tell
     * whether the end of input was reached; peekFullyOrEnd itself returns that answer.
     */
    default void peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        peekFullyOrEnd(target, offset, length, allowEndOfInput);
    }

    boolean peekFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput);

    void advancePeek(int length);

    void resetPeek();

    long getPeekPosition();

    long getPosition();

    long getLength();
}
