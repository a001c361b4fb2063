// Placeholder for a library internal (Bugly's package-private SLA batch upload, DispatchRunnable case 8) that no app job reaches.
package bugly;

import java.util.List;

public final class ag {
    public static void c(List list) {
    }
}
