package app.play.callback;

import com.pritanex.app.ui.activity.play.SingAlongActivity;

import java.util.function.ToIntFunction;

public final class IntegerUnboxer implements ToIntFunction {

    @Override
    public final int applyAsInt(Object obj) {
        int i = SingAlongActivity.INITIAL_INDEX;
        return ((Integer) obj).intValue();
    }
}
