// Placeholder for a library internal (a media3 data-source read failure, TrackedInputReader.read) that no app job reaches.
package io;

import java.io.IOException;

public class ReadFailureException extends IOException {
}
