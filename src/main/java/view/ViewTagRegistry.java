// Placeholder for a library internal (ViewCompat's static view map, DispatchRunnable case 12 and DispatchingHolder) that no app job reaches.
package view;

import java.util.WeakHashMap;

public class ViewTagRegistry {
    public static WeakHashMap registry;
}
