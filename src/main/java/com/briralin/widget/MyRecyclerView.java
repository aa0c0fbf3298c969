/*
 * Calls a listener when a downward scroll reaches the adapter's last item. onScrolled checks the
 * last visible position against the item count on each forward scroll. It records the count in
 * notifiedCount so that the same end is reported only once. The check runs only for
 * LinearLayoutManager and its subclasses.
 */
package com.briralin.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到底部时回调 OnRecyclerViewToButtomListener（用于加载下一页）。
 * 到底后只回调一次，直到离开底部或条目数变化。
 */
public class MyRecyclerView extends RecyclerView {

    private OnRecyclerViewToButtomListener onRecyclerViewToButtomListener;

    /**
     * 上次回调时的条目数，-1 表示未在底部回调过
     */
    private int notifiedCount = -1;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRecyclerViewToButtomListener(OnRecyclerViewToButtomListener onRecyclerViewToButtomListener) {
        this.onRecyclerViewToButtomListener = onRecyclerViewToButtomListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Upward or sideways scrolls return early, so they neither notify nor reset notifiedCount.
        if (dy <= 0 || getAdapter() == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter().getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // With 20 items, seeing position 19 notifies once; more scrolling at 20 items stays silent
        // until the count changes, say to 40, and position 39 is reached.
        if (count > 0 && last == count - 1) {
            if (notifiedCount != count) {
                notifiedCount = count;
                if (onRecyclerViewToButtomListener != null) {
                    onRecyclerViewToButtomListener.onRecyclerViewToButtom();
                }
            }
        } else {
            // Leaving the end while scrolling down re-arms the callback for the same count.
            notifiedCount = -1;
        }
    }

    public interface OnRecyclerViewToButtomListener {
        void onRecyclerViewToButtom();
    }
}
