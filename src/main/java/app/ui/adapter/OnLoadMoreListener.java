/*
 * Called when scrolling nears the list end and no load is pending.
 */
package app.ui.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
