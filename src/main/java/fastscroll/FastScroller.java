// Placeholder for a library internal (RecyclerView's FastScroller, ScrollListener's other kinds) that no app job reaches.
package fastscroll;

import androidx.recyclerview.widget.RecyclerView;

public class FastScroller {
    public int a;
    public RecyclerView s;
    public int q;
    public int r;
    public boolean t;
    public boolean u;
    public int v;
    public int k;
    public int l;
    public int n;
    public int o;

    public void g(int state) {
    }
}
