// Placeholder for a library internal (core's ViewCompat, DispatchingHolder) that no app job reaches.
package x1;

import java.util.WeakHashMap;

public class o0_2 {
    public static WeakHashMap a;
}
