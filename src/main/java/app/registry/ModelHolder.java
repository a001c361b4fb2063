package app.registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import n6.i_2;
import n6.x_2;
import transcode.UnitTranscoder;

public final class ModelHolder {
    /**
     * Shared default spec with Object for every type, one i_2 entry and an empty list.
     */
    public static final x_2 defaultSpec = new x_2(Object.class, Object.class, Object.class, Collections.singletonList(new i_2(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new UnitTranscoder(0), null)), null);
    public final b1.e_2 cache = new b1.e_2();
    public final AtomicReference pending = new AtomicReference();

}
