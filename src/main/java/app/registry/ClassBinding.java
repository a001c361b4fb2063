package app.registry;

import com.bumptech.glide.load.Encoder;

/**
 * Pairs a class with a Glide Encoder. Both fields are fixed at construction.
 */
public final class ClassBinding {
    public final Class type;
    public final Encoder value;

    public ClassBinding(Class type, Encoder value) {
        this.type = type;
        this.value = value;
    }
}
