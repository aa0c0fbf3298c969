/*
 * Vertical pull-to-refresh view whose refreshable content is a RelativeLayout holding a
 * RecyclerView and a centred empty-state TextView. The base class asks isReadyForPullStart and
 * isReadyForPullEnd whether a pull gesture may begin. The start check inspects the first child and
 * the first visible position. The end check relies on lastVisibleItem, which the ScrollChange
 * listener refreshes on each scroll. setIsEmpty switches the empty text, which reads "加载中" until
 * it is first called.
 */
package com.briralin.base.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.base.widget.recyclerview.internal.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RelativeLayout> {

    /**
     * Assigned in createRefreshableView; callers reach it through getRecyclerView to set the
     * adapter and layout manager.
     */
    private RecyclerView recyclerView;
    /**
     * Highest adapter position visible after the last scroll; stays 0 until onScrolled first runs.
     */
    private int lastVisibleItem;
    private TextView emptyView;


    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public RecyclerView getRecyclerView() {

        return recyclerView;
    }

    @Override
    protected RelativeLayout createRefreshableView(Context context, AttributeSet attrs) {
        RelativeLayout view = new RelativeLayout(context, attrs);
        recyclerView = new RecyclerView(context, attrs);
        // Required by isReadyForPullEnd, which reads the lastVisibleItem this listener maintains.
        recyclerView.setOnScrollListener(new ScrollChange());

        view.addView(recyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the RecyclerView, so it draws on top of the list when visible.
        emptyView=craertEmptyView(context);
        view.addView(emptyView);
        return view;
    }

    /**
     * 设置是否显示空数据提示
     *
     * @param isEmpty 是否为空
     */
    public void setIsEmpty(boolean isEmpty) {
        // true shows "暂无数据" over the list; false hides it completely with GONE.
        if (isEmpty) {
            emptyView.setText("暂无数据");
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * 创建居中显示的空数据提示
     */
    private TextView craertEmptyView(Context context) {
        TextView emptyView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setTextColor(Color.parseColor("#888888"));
        emptyView.setTextSize(13);
        emptyView.setText("加载中");
        return emptyView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // With no children the list is empty, so a pull from the end is always allowed.
        View scrollViewChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (scrollViewChild == null)
            return true;

        final int childBottom = scrollViewChild.getBottom();
        final int scrollBottom = getRefreshableView().getBottom();
        // Ready only when the last laid-out child ends at or above the container's bottom and
        // lastVisibleItem is the final adapter position, e.g. with 20 items lastVisibleItem must
        // be 19.
        if (scrollBottom >= childBottom && recyclerView.getAdapter() != null) {
            if (lastVisibleItem + 1 == recyclerView.getAdapter().getItemCount()) {
                return true;
            }
        }
        return false;

    }

    @Override
    protected boolean isReadyForPullStart() {
        View child = recyclerView.getChildAt(0);
        if (child == null)
            return true;
        // A pull from the start is allowed when the first child is not above the list top and
        // position 0 is the first visible item; for staggered grids only the first span's position
        // is checked. Any other layout manager is cast to LinearLayoutManager.
        if (child.getTop() >= recyclerView.getTop()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager
                    ? ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0] == 0
                    : ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0)
                return true;
        }
        return false;
    }


    private final class ScrollChange extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                // Each span reports its own last visible position; the largest is used, e.g. spans
                // at [7, 9, 8] give 9.
                int[] lastPositions = new int[spanCount];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = getMaxPositions(lastPositions);
            }
        }

        private int getMaxPositions(int[] lastPositions) {
            int size = lastPositions.length;
            int maxPosition = Integer.MIN_VALUE;
            for (int i = 0; i < size; i++) {
                maxPosition = Math.max(maxPosition, lastPositions[i]);
            }
            return maxPosition;
        }
    }
}
