/*
 * Casts the argument to Integer and returns its int value; any other type throws
 * ClassCastException.
 */
package app.play.callback;

import java.util.function.ToIntFunction;

public final class IntegerUnboxer implements ToIntFunction {

    @Override
    public final int applyAsInt(Object obj) {
        return ((Integer) obj).intValue();
    }
}
