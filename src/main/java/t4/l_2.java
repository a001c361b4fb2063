// Placeholder for a library internal (media3-ui's settings view holder, ViewClickListener case 10) that no app job reaches.
package t4;

import androidx.recyclerview.widget.RecyclerView;

public class l_2 {
    public q_2 x;
    public RecyclerView.Adapter s;
    public OwnerRecyclerView r;

    public static class OwnerRecyclerView extends RecyclerView {
        public OwnerRecyclerView() {
            super(null);
        }

        public int G(Object holder) {
            return -1;
        }
    }
}
