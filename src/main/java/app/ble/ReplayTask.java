package app.ble;

/**
 * Sent 1200 ms after a chord: writes the chord's note events again (kind 0 one by one after a
 * strum, kind 1 as one packet), unless a newer chord cancelled it.
 */
public final class ReplayTask implements Runnable {
    public final BleMidiHelper helper;
    public final int[][] events;
    public final int kind;

    public ReplayTask(BleMidiHelper helper, int[][] events, int kind) {
        this.helper = helper;
        this.events = events;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (helper.pendingSend == this) {
            helper.pendingSend = null;
        }
        if (!helper.isConnected()) {
            return;
        }
        byte[] packet = new byte[events.length * 3];
        int length = 0;
        for (int[] evt : events) {
            if (evt == null || evt.length < 3) continue;
            byte[] message = {(byte) evt[0], (byte) evt[1], (byte) evt[2]};
            if (kind == 0) {
                helper.writeRaw(message);
            } else {
                System.arraycopy(message, 0, packet, length, 3);
            }
            length += 3;
        }
        if (kind != 0 && length > 0) {
            helper.writeRaw(java.util.Arrays.copyOf(packet, length));
        }
    }
}
