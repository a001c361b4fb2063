package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

/**
 * Holds a key class, a value class and a ResourceDecoder converter, all fixed at construction.
 */
public final class TypeMapping {
    public final ResourceDecoder converter;
    public final Class keyType;
    public final Class valueType;

    public TypeMapping(Class keyType, Class valueType, ResourceDecoder converter) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.converter = converter;
    }
}
