// Placeholder for a library internal (CameraX's Camera2 config builder, SingAlongKeyListener kind 24) that no app job reaches.
package request;

import android.hardware.camera2.CaptureRequest;

public class RequestOptionsBuilder {
    public <T> void setOption(CaptureRequest.Key<T> key, T value) {
    }
}
