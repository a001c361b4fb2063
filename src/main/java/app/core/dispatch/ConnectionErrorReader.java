/*
 * Turns a finished HttpURLConnection into a readable error message. close disconnects the wrapped
 * connection, so the reader can be used in try-with-resources. getErrorMessage must run before
 * close, because it still queries the response code and error stream.
 */
package app.core.dispatch;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class ConnectionErrorReader implements Closeable {

    public final HttpURLConnection connection;

    public ConnectionErrorReader(HttpURLConnection con) {
        this.connection = con;
    }

    @Override
    public final void close() {
        connection.disconnect();
    }

    /**
     * Returns null for any 2xx status. Otherwise it returns "Unable to fetch <url>. Failed with
     * <code>" followed by the error body, if any, with every body line ending in '\n'. If reading
     * fails, it returns the IOException message instead.
     */
    public final String getErrorMessage() {
        HttpURLConnection connection = this.connection;
        boolean ok = false;
        try {
            // Integer division groups status codes by hundred: 204 / 100 = 2 counts as success,
            // while 301 / 100 = 3 does not. An IOException here leaves ok false, so the code goes
            // on to build a message.
            if (connection.getResponseCode() / 100 == 2) {
                ok = true;
            }
        } catch (IOException e) {
        }
        if (ok) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to fetch ");
            sb.append(connection.getURL());
            sb.append(". Failed with ");
            // The response code is read a second time. If that read throws, the outer catch
            // returns the exception message instead of the partial text.
            sb.append(connection.getResponseCode());
            sb.append("\n");
            // With no error stream, only the header line, ending in a newline, is returned.
            if (connection.getErrorStream() == null) {
                return sb.toString();
            }
            // The reader is created without a charset, so the body is decoded with the platform
            // default.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            StringBuilder stringBuilder = new StringBuilder();
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                    stringBuilder.append('\n');
                }
            } finally {
                // Close failures are swallowed so that a body which was read in full is still
                // returned.
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
            String sb3 = sb.append(stringBuilder.toString()).toString();
            return sb3;
        } catch (IOException e2) {
            Logger.warning("get error failed ", e2);
            return e2.getMessage();
        }
    }
}
