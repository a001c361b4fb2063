// Placeholder for a library internal (media3's BaseRenderer, AudioRoutingController) that no app job reaches.
package app.audio;

import player.RendererBase;

public class RendererHolder extends RendererBase {
}
