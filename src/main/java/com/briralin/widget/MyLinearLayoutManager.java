/*
 * Makes a linear layout manager that measures its children for wrap-content height and refuses
 * vertical scrolling, so the list is sized by its content.
 */
package com.briralin.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 用于嵌套在可滚动布局中的列表：高度随内容展开，自身不竖向滚动，滚动交给外层。
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
