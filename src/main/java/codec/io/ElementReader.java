/*
 * Keeps the buffers and counters used to read EBML elements; readLongOfLength decodes a big-endian
 * unsigned value into the eight-byte scratch array.
 */
package codec.io;

import java.util.ArrayDeque;

import app.core.dispatch.DispatchingHolder;
import extractor.ExtractorInput;

/**
 * 元素读取器：保存读取 EBML 元素所需的状态。
 */
public final class ElementReader {
    public final byte[] scratch = new byte[8];
    public final ArrayDeque pendingTags = new ArrayDeque();
    public final VarIntReader varintReader = new VarIntReader();

    public DispatchingHolder source;
    public int readOffset;
    public int remaining;
    public long position;

    /** 以大端序读取 length 个字节组成的无符号整数。 */
    public final long readLongOfLength(ExtractorInput input, int length) {
        input.readFully(scratch, 0, length);

        long value = 0L;
        // For example, bytes 0x01 0x02 give 0x0102 = 258; the & 0xFF keeps bytes with the high bit
        // set from sign-extending.
        for (int i = 0; i < length; ++i) {
            value <<= 8;
            value |= scratch[i] & 0xFF;
        }
        return value;
    }
}
