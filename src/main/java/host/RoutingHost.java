// Placeholder for a library internal (the context argument of AudioRoutingController's decompiled constructor) that no app job reaches.
package host;

public class RoutingHost {
}
