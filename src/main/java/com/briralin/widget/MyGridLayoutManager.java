/*
 * Makes a grid layout manager that measures its children for wrap-content height and reports that
 * it cannot scroll vertically, so the RecyclerView never scrolls itself up or down.
 */
package com.briralin.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格菜单用：高度随内容展开，自身不竖向滚动，横向滑动交给外层 ViewPager。
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
