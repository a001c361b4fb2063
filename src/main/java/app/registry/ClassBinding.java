package app.registry;

/**
 * Pairs a class with an l6.b_2 value. Both fields are fixed at construction.
 */
public final class ClassBinding {
    public final Class type;
    public final l6.b_2 value;

    public ClassBinding(Class type, l6.b_2 value) {
        this.type = type;
        this.value = value;
    }
}
