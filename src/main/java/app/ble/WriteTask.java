package app.ble;

/** Runs on the light thread: sends one queued light packet, retrying it if the write fails. */
public final class WriteTask implements Runnable {
    public final BleMidiHelper helper;
    public final MidiPacket packet;

    public WriteTask(BleMidiHelper helper, MidiPacket packet, int kind) {
        this.helper = helper;
        this.packet = packet;
    }

    @Override
    public void run() {
        helper.retryLightSend(packet.data, BleMidiHelper.toHexPreview(packet.data, 12), 0);
    }
}
