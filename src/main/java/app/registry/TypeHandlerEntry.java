package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

/**
 * Associates a class with a ResourceEncoder handler. getHandler matches any subclass of type.
 */
public final class TypeHandlerEntry {
    public final ResourceEncoder handler;
    public final Class type;

    public TypeHandlerEntry(Class type, ResourceEncoder handler) {
        this.type = type;
        this.handler = handler;
    }
}
