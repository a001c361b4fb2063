// Placeholder for a library internal (the owner AudioRoutingController reports routes to) that no app job reaches.
package app.audio;

public class PlayerHolder {
    public Object player;
}
