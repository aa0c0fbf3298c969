package com.briralin.base.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.briralin.base.utils.LogUtils;

/**
 * LinearLayoutManager for the lists of BaseListActivity/BaseListFragment.
 * <p>
 * It survives RecyclerView's "Inconsistency detected" IndexOutOfBounds during layout, which
 * can happen when the list is replaced while a layout is pending; the error is logged and the
 * next layout pass draws the new data.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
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
