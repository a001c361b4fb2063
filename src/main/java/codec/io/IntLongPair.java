/*
 * An immutable pair of an int index and a long value.
 */
package codec.io;

public final class IntLongPair {
    public final int index;
    public final long value;

    public IntLongPair(int index, long value) {
        this.index = index;
        this.value = value;
    }
}
