/*
 * Serves three scroll targets chosen by kind. For a LoadMoreAdapter it finds the last visible
 * position and asks for the next page when that position is within three of the end. For a
 * WheelPickerView it debounces settling scrolls with a 50 ms task on the picker's handler and
 * picks the selection once scrolling stops. For a FastScroller it recomputes fields from the
 * scroll offsets and ranges. Only kind 1 reacts to scroll-state changes.
 */
package app.ui.adapter;

import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pritanex.app.ui.widget.WheelPickerView;

import task.DelayedPostTask;
import fastscroll.FastScroller;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    // 0: load-more trigger, 1: wheel picker, other: fast scroller
    public final int kind;
    /**
     * Cast according to kind, so pairing a kind with another target type throws ClassCastException
     * on the first callback.
     */
    public final Object target;

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (this.kind) {
            case 1:
                WheelPickerView wheelPickerView = (WheelPickerView) this.target;
                Handler handler = wheelPickerView.mainHandler;
                // Stopping cancels any pending debounce task, drops the reference so a later
                // scroll starts a fresh one, and calls updateSelectedPosition right away.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DelayedPostTask delayedPostTask = wheelPickerView.pendingTask;
                    if (delayedPostTask != null) {
                        handler.removeCallbacks(delayedPostTask);
                        wheelPickerView.pendingTask = null;
                    }
                    wheelPickerView.updateSelectedPosition();
                    return;
                }
                // A new drag or fling cancels the queued task but keeps the reference; the next
                // settling onScrolled removes it again before replacing it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    DelayedPostTask delayedPostTask2 = wheelPickerView.pendingTask;
                    if (delayedPostTask2 != null) {
                        handler.removeCallbacks(delayedPostTask2);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 0:
                LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) this.target;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // For a layout manager of none of the tested types lastVisible stays 0, so
                    // loading starts only when there are three items or fewer.
                    int lastVisible = 0;
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        lastVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // Two spans reporting 17 and 19 give a lastVisible of 19.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        int spanIndex = 0;
                        while (true) {
                            int spanCount = staggeredGridLayoutManager.getSpanCount();
                            if (spanIndex < spanCount) {
                                lastPositions[spanIndex] = staggeredGridLayoutManager.findLastVisibleItemPositions(null)[spanIndex];
                                spanIndex++;
                            } else {
                                // largest last position over all spans
                                lastVisible = lastPositions[0];
                                for (int index = 0; index < spanCount; index++) {
                                    int lastPosition = lastPositions[index];
                                    if (lastPosition > lastVisible) {
                                        lastVisible = lastPosition;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // The count comes from the layout manager, so it includes the footer row: 20
                    // songs give 21 items, and loading starts once lastVisible reaches 18.
                    int itemCount = layoutManager.getItemCount();
                    if (loadMoreAdapter.loading || !loadMoreAdapter.hasMore || lastVisible < itemCount - 3) {
                        return;
                    }
                    // Set before the callback so later scroll frames skip while a page loads; it
                    // stays set even with no listener, until setHasMore clears it.
                    loadMoreAdapter.loading = true;
                    OnLoadMoreListener onLoadMoreListener = loadMoreAdapter.listener;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                WheelPickerView wheelPickerView = (WheelPickerView) this.target;
                Handler handler = wheelPickerView.mainHandler;
                // Each settling frame removes the previous task and posts a new one 50 ms out, so
                // the task runs only once frames have stopped arriving for 50 ms.
                if (wheelPickerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    DelayedPostTask delayedPostTask = wheelPickerView.pendingTask;
                    if (delayedPostTask != null) {
                        handler.removeCallbacks(delayedPostTask);
                    }
                    DelayedPostTask delayedPostTask2 = new DelayedPostTask(14, this);
                    // Stored on the picker so removeCallbacks can find this exact instance later.
                    wheelPickerView.pendingTask = delayedPostTask2;
                    handler.postDelayed(delayedPostTask2, 50L);
                    return;
                }
                return;
            default:
                FastScroller scroller = (FastScroller) this.target;
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int minRange = scroller.a;
                int computeVerticalScrollRange = scroller.s.computeVerticalScrollRange();
                int height = scroller.r;
                // t can only be true when the vertical range exceeds height, which keeps the
                // vertical divisor below non-zero for a non-negative height; u works the same way
                // with width.
                scroller.t = computeVerticalScrollRange - height > 0 && height >= minRange;
                int computeHorizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                int width = scroller.q;
                scroller.u = computeHorizontalScrollRange - width > 0 && width >= minRange;
                boolean needVertical = scroller.t;
                // When neither t nor u holds, g(0) is called only if v is non-zero, and the
                // offsets read above go unused.
                if (!needVertical && !scroller.u) {
                    if (scroller.v != 0) {
                        scroller.g(0);
                        return;
                    }
                    return;
                }
                if (needVertical) {
                    float heightF = height;
                    // With height 1000, range 4000 and offset 500, l = (500 + 500) * 1000 / 4000 =
                    // 250 and k = min(1000, 1000 * 1000 / 4000) = 250.
                    scroller.l = (int) (((heightF / 2.0f) + computeVerticalScrollOffset) * heightF / computeVerticalScrollRange);
                    scroller.k = Math.min(height, (height * height) / computeVerticalScrollRange);
                }
                if (scroller.u) {
                    float widthF = width;
                    scroller.o = (int) (((widthF / 2.0f) + computeHorizontalScrollOffset) * widthF / computeHorizontalScrollRange);
                    scroller.n = Math.min(width, (width * width) / computeHorizontalScrollRange);
                }
                int state = scroller.v;
                // g(1) is called only for v values 0 and 1; other values of v skip the call.
                if (state == 0 || state == 1) {
                    scroller.g(1);
                    return;
                }
                return;
        }
    }
}
