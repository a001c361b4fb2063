/*
 * Chord notes run as a chain of tasks: each one hands playChordStep the next index together with
 * the same events array and handler.
 */
package app.ble;

import android.os.Handler;

/** One note of a strummed chord: writes it, remembers it as sounding, then goes to the next. */
public final class NoteOnTask implements Runnable {
    public final BleMidiHelper helper;
    public final int type;
    public final int note;
    public final int velocity;
    public final int[][] events;
    public final int index;
    public final Handler handler;

    public NoteOnTask(BleMidiHelper helper, int type, int note, int velocity, int[][] events, int index, Handler handler) {
        this.helper = helper;
        this.type = type;
        this.note = note;
        this.velocity = velocity;
        this.events = events;
        this.index = index;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Each int is cast to a byte, which keeps only its low eight bits, so 144 is sent as 0x90.
        helper.writeRaw(new byte[]{(byte) type, (byte) note, (byte) velocity});
        helper.activeNotes.add(note);
        helper.playChordStep(events, index + 1, handler);
    }
}
