// Placeholder for a library internal (Guava's Iterables, app/registry/SampleTimeline) that no app job reaches.
package k8;

import java.util.List;

public class q_2 {
    public static Object g(List list) {
        return list.get(list.size() - 1);
    }
}
