/*
 * Reads EBML variable-length integers in two phases tracked by state. First, the leading marker
 * bit of the first byte fixes the length. Then the remaining bytes are read and combined
 * big-endian by decodeVarInt. state returns to 0 after each finished value and after each rejected
 * length, so the next call starts fresh.
 */
package codec.io;

import extractor.ExtractorInput;

/**
 * 可变长度整数读取器：解析 EBML 的 Varint（Variable-Length Integer）。
 */
public final class VarIntReader {
    /**
     * The marker bit for each length: a first byte whose highest set bit is LENGTH_MASKS[i] has
     * length i + 1, e.g. 0x81 has 0x80 set and length 1.
     */
    public static final long[] LENGTH_MASKS = new long[]{0x80L, 0x40L, 0x20L, 0x10L, 0x08L, 0x04L, 0x02L, 0x01L};

    public final byte[] buffer = new byte[8];
    public int state;
    public int length;

    public static long decodeVarInt(int length, boolean removeLength, byte[] source) {
        long value = source[0] & 0xFFL;
        if (removeLength) {
            // removeLength clears the marker bit: for length 2 and bytes 0x40 0x7F the result is
            // 0x007F = 127, otherwise 0x407F.
            value &= ~LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; ++i) {
            value <<= 8;
            value |= source[i] & 0xFF;
        }
        return value;
    }

    /**
     * 读取一个变长整数；输入结束时返回 -1，长度超过 maxLength 时返回 -2。
     */
    public final long readVarInt(ExtractorInput input, boolean allowEndOfInput, boolean removeLength, int maxLength) {
        // While state is 1, the first byte and length kept from an earlier call are reused instead
        // of being read again.
        if (this.state == 0) {
            if (!input.tryReadFully(this.buffer, 0, 1, allowEndOfInput)) {
                return -1L;
            }

            final int firstByte = this.buffer[0] & 0xFF;
            int length = -1;
            for (int i = 0; i < LENGTH_MASKS.length; ++i) {
                if ((firstByte & LENGTH_MASKS[i]) != 0) {
                    length = i + 1;
                    break;
                }
            }

            this.length = length;
            // Only a zero first byte lacks every marker bit, and it is rejected with an exception.
            if (this.length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }

        // A length above maxLength returns -2 without reading the remaining bytes of the value.
        if (this.length > maxLength) {
            this.state = 0;
            return -2L;
        }

        if (this.length != 1) {
            input.readFully(this.buffer, 1, this.length - 1);
        }

        this.state = 0;
        return decodeVarInt(this.length, removeLength, this.buffer);
    }
}
