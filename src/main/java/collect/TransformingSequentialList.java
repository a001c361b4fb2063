// Placeholder for a library internal (Guava's Lists.TransformingSequentialList, the view Lists.transform gives for any other list, MultiTypeDelegate) that no app job reaches.
package collect;

import java.util.AbstractSequentialList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class TransformingSequentialList extends AbstractSequentialList {
    public TransformingSequentialList(List fromList, Object function) {
    }

    @Override
    public ListIterator listIterator(int index) {
        return Collections.emptyListIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
