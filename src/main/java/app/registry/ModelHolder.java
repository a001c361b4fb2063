package app.registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import n6.i_2;
import n6.x_2;

public final class ModelHolder {
    /**
     * Shared default spec with Object for every type, one i_2 entry and an empty list.
     */
    public static final x_2 defaultSpec = new x_2(Object.class, Object.class, Object.class, Collections.singletonList(new i_2(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new z6.c_2(0), null)), null);
    public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();
    public final AtomicReference pending = new AtomicReference();

}
