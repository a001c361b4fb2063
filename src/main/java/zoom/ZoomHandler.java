// Placeholder for a library internal (CameraX's zoom implementation, SingAlongKeyListener kind 24) that no app job reaches.
package zoom;

import request.RequestOptionsBuilder;

public interface ZoomHandler {
    float getMinZoom();

    float getMaxZoom();

    void addRequestOption(RequestOptionsBuilder builder);

    void reset();
}
