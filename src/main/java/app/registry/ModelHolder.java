package app.registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import engine.DecodePath;
import engine.LoadPath;
import transcode.UnitTranscoder;

public final class ModelHolder {
    /**
     * Shared default spec with Object for every type, one DecodePath entry and an empty list.
     */
    public static final LoadPath defaultSpec = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new UnitTranscoder(0), null)), null);
    public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();
    public final AtomicReference pending = new AtomicReference();

}
