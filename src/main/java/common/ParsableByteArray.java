// Placeholder for a library internal (media3's parsable byte array, StringUtils.findWavChunk/isWavHeader) that no app job reaches.
package common;

public class ParsableByteArray {
    public byte[] data;

    public ParsableByteArray(int length) {
        data = new byte[length];
    }

    public void setPosition(int position) {
    }

    public int readInt() {
        return 0;
    }
}
