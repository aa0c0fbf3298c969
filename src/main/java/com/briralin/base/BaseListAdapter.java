package com.briralin.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briralin.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with an optional header view at position 0. Subclasses
 * give the row layout, create their holder H from the inflated row and bind one item.
 * Adapter positions include the header; getRelPosition turns one into a list index.
 */
public abstract class BaseListAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;

    private List<T> list = new ArrayList<>();

    private View headerView;

    /**
     * 每行的布局
     */
    public abstract int getLayoutRes(int viewType);

    /**
     * Must return an H built on view.
     */
    public abstract RecyclerView.ViewHolder createHolder(View view, int viewType);

    /**
     * position is the item's index in the list. Exceptions are logged, leaving the row as it is.
     */
    public abstract void bindHolder(H holder, T item, int position) throws Exception;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
        return createHolder(view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        int relPosition = getRelPosition(position);
        try {
            bindHolder((H) holder, getItem(relPosition), relPosition);
        } catch (Exception e) {
            LogUtils.err("bindHolder error(" + relPosition + "):" + e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size() + (headerView != null ? 1 : 0);
    }

    /**
     * Number of list items, without the header.
     */
    public int getRelItemCount() {
        return list.size();
    }

    /**
     * Adapter position to list index.
     */
    public int getRelPosition(int position) {
        return headerView != null ? position - 1 : position;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Appends the items, after clearing the old ones when isClear (a reload from page 1). A null
     * list adds nothing.
     */
    public void addAll(List<T> list, boolean isClear) {
        if (isClear) {
            this.list.clear();
        }
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The header fills the list's width unless it already has layout params.
     */
    public void setHeaderView(View headerView) {
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }
}
