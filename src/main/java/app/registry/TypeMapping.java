package app.registry;

import l6.j_2;

/**
 * Holds a key class, a value class and a j_2 converter, all fixed at construction.
 */
public final class TypeMapping {
    public final j_2 converter;
    public final Class keyType;
    public final Class valueType;

    public TypeMapping(Class keyType, Class valueType, j_2 converter) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.converter = converter;
    }
}
