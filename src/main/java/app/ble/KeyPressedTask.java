package app.ble;

/** Hands a key pressed on the piano (a BLE Note On) to the sing-along screen on the main thread. */
public final class KeyPressedTask implements Runnable {
    public final BleMidiHelper helper;
    public final byte note;

    public KeyPressedTask(BleMidiHelper helper, byte[] value, byte note) {
        this.helper = helper;
        this.note = note;
    }

    @Override
    public void run() {
        if (helper.singAlongListener != null) {
            helper.singAlongListener.activity.onKeyPressed(note);
        }
    }
}
