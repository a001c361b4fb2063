// Placeholder for a library internal (Guava's Lists.TransformingRandomAccessList, the view Lists.transform gives for a RandomAccess list, MultiTypeDelegate) that no app job reaches.
package collect;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public class TransformingRandomAccessList extends AbstractList implements RandomAccess {
    public TransformingRandomAccessList(List fromList, Object function) {
    }

    @Override
    public Object get(int index) {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
