/*
 * An immutable pair of an index and an arbitrary payload; select ignores its tag and does nothing.
 */
package app.ui.adapter;

public final class TaggedPosition {
    public final int index;
    public final Object payload;

    public final void select(int tag) {
    }

    public TaggedPosition(int index, Object tag) {
        this.index = index;
        this.payload = tag;
    }
}
