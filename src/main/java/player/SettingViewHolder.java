// Placeholder for a library internal (media3-ui's settings view holder, ViewClickListener case 10) that no app job reaches.
package player;

import androidx.recyclerview.widget.RecyclerView;

public class SettingViewHolder {
    public PlayerControlView x;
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
