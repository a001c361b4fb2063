/*
 * Retries a failed light packet by calling retryLightSend with the same payload and hex preview
 * and a retry count one higher, so retryLightSend knows how many tries came before.
 */
package app.ble;

/** A later try of a light packet whose write failed. */
public final class WriteRetryTask implements Runnable {
    public final BleMidiHelper helper;
    public final byte[] payload;
    public final String hexSnapshot;
    public final int retryCount;

    public WriteRetryTask(BleMidiHelper helper, byte[] payload, String hexSnapshot, int retryCount, int kind) {
        this.helper = helper;
        this.payload = payload;
        this.hexSnapshot = hexSnapshot;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        helper.retryLightSend(payload, hexSnapshot, retryCount + 1);
    }
}
