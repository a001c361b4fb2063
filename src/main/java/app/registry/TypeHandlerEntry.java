package app.registry;

import l6.k_2;

/**
 * Associates a class with a k_2 handler. getHandler matches any subclass of type.
 */
public final class TypeHandlerEntry {
    public final k_2 handler;
    public final Class type;

    public TypeHandlerEntry(Class type, k_2 handler) {
        this.type = type;
        this.handler = handler;
    }
}
