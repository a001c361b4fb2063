// Placeholder for a library internal (zxing Result with the fields the decompile named, ActionRunnable case 20) that no app job reaches.
package decoding;

import java.util.Map;

public class ScanResult {
    public String text;
    public Object format;
    public byte[] rawBytes;
    public Map metadata;
}
