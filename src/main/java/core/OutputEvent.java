// Placeholder for a library internal (CameraX SurfaceOutput.Event, ActionRunnable case 11) that no app job reaches.
package core;

import effects.OutputSurface;

public class OutputEvent {
    public OutputEvent(OutputSurface output) {
    }
}
