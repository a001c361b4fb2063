package app.main;

import app.callback.Callback;

/** 空实现，不覆盖任何方法 */
public final class EmptyCallback implements Callback {
}
