package com.briralin.base.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briralin.base.utils.LogUtils;

/**
 * LinearLayoutManager for the lists of BaseListActivity/BaseListFragment.
 * <p>
 * The RecyclerView takes all the space its parent offers, even with wrap_content
 * (PullToRefreshRecyclerView adds it with wrap_content params), instead of shrinking to its rows.
 * <p>
 * It also survives RecyclerView's "Inconsistency detected" IndexOutOfBounds during layout, which
 * can happen when the list is replaced while a layout is pending; the error is logged and the
 * next layout pass draws the new data.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
                || View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.err("WrapLinearLayoutManager: " + e);
        }
    }
}
