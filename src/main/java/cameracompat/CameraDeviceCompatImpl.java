// Placeholder for a library internal (CameraX's CameraDeviceCompat implementation, SingAlongKeyListener kind 28) that no app job reaches.
package cameracompat;

public class CameraDeviceCompatImpl extends androidx.fragment.app.g {
}
