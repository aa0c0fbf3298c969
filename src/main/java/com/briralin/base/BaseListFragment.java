/*
 * Fragment counterpart of BaseListActivity with the same paging: pull-down reloads page 1, pull-up
 * asks for the next page of 10 while the last response allows it, and a reflective callback feeds
 * the adapter and then onGetDataSuccess. The list is wired in onViewCreated, but the first load
 * waits until setUserVisibleHint reports the fragment visible, and happens at most once per
 * instance. setAdapter can swap the adapter once the view exists.
 */
package com.briralin.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.http.TypeUtils;
import com.briralin.base.utils.LogUtils;
import com.briralin.base.widget.recyclerview.PullToRefreshRecyclerView;
import com.briralin.base.widget.recyclerview.RecycleViewDivider;
import com.briralin.base.widget.recyclerview.WrapLinearLayoutManager;
import com.briralin.base.widget.recyclerview.internal.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.List;
import android.support.v7.widget.LinearLayoutManager;

public abstract class BaseListFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RelativeLayout> {
    /**
     * adapter
     */
    protected BaseListAdapter<T, ?> adapter;

    /**
     * 网络请求参数
     **/
    public abstract RequestParams getRequestParams();

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;

    private RecyclerView recyclerView;

    /**
     * Set when the automatic first load starts and never reset, so later visibility changes do not
     * reload.
     */
    private boolean isInit;

    private String url;

    /**
     * 返回adapter
     */
    public abstract BaseListAdapter<T, ?> getAdapter();

    private int page;
    /**
     * 是否正在刷新
     */
    private boolean isClear;

    /**
     * Public, so other code can read or set whether pull-up fetches more; it starts true, so a
     * pull-up before any response only shows the end toast.
     */
    public boolean isLastPage = true;

    public boolean isInit() {
        return isInit;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment layout must contain pulltoRefreshRecyclerView.
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.pulltoRefreshRecyclerView);
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = pullToRefreshRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(getLayoutManager());
        // Uses the host activity set in BaseFragment.onCreateView, as getDividerColor does.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, getDividerHeight(), getDividerColor()));
        recyclerView.setAdapter(adapter = getAdapter());
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new WrapLinearLayoutManager(getActivity());
    }

    /**
     * 分割线高度
     **/
    public int getDividerHeight() {
        return 2;
    }

    /**
     * 分割线颜色
     **/
    public int getDividerColor() {
        return ContextCompat.getColor(context, R.color.background);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first load is tied to the visibility hint that a pager gives its pages; with
        // isAutoLoad false, isInit stays false and nothing loads automatically.
        if (isVisibleToUser && !isInit) {
            if (isAutoLoad()) {
                isInit = true;
                getData(false);
            }
        }
    }


    public PullToRefreshRecyclerView getPullToRefreshRecyclerView() {
        return pullToRefreshRecyclerView;
    }

    /**
     * 进入页面是否自动加载数据
     */
    public boolean isAutoLoad() {
        // Override to return false to skip the automatic first load; data then comes only from
        // getData calls or pulls.
        return true;
    }

    /**
     * 获取数据
     */
    public void getData(boolean isClear) {
        this.isClear = isClear;
        // Refresh resets to 1, otherwise advances: first load 0 to 1, next pull-up 2. Advances
        // even if no request is sent; a failed pull-up steps it back.
        page = isClear ? 1 : ++page;
        RequestParams params = getRequestParams();
        // getRequestParams is called on each request; null closes the refresh without sending one.
        if (params != null) {
            params.addParamter("size", "10");
            params.addParamter("page", "" + page);
            if (cache()) {
                HttpUtils.getInstance().getWithCache(params, callBack);
            } else
                HttpUtils.getInstance().get(params, callBack);
        } else {
            refreshComplete();
        }
    }

    /**
     * Reflection contract: the bean's superclass has public field data, whose class has public
     * last (Boolean) and content (List). Failures are logged.
     */
    private CommonCallback<T> callBack = new CommonCallback<T>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(T response, String responseStr) {
            Object bean = null;
            try {
                // Parsed again from the raw text with this fragment passed to TypeUtils; the
                // response argument is not used.
                bean = TypeUtils.getResponseBean(responseStr, BaseListFragment.this);
                if (bean != null) {
                    Field dataField = bean.getClass().getSuperclass().getField("data");
                    Object data = dataField.get(bean);
                    Class dataClass = data.getClass();
                    Field last = dataClass.getField("last");
                    isLastPage = (Boolean) last.get(data);
                    Field content = dataClass.getField("content");
                    // isClear true replaces the items, false appends them.
                    adapter.addAll((List) content.get(data), isClear);
                }
            } catch (Exception e) {
                LogUtils.err(e.toString());
            }
            // onGetDataSuccess runs whenever parsing gave a bean, even if the reflective steps
            // failed.
            if (bean != null) {
                try {
                    onGetDataSuccess((T) bean, isClear);
                } catch (Exception e) {
                    LogUtils.err(e.toString());
                }
            }
            refreshComplete();
        }

        @Override
        public void onError(Exception e) {
            // A failed pull-up is asked for again next time.
            if (!isClear) page--;
            refreshComplete();
        }
    };

    private void refreshComplete() {
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.onRefreshComplete();
            // The empty state is set only for adapters without a header view, based on
            // getRelItemCount.
            if (adapter != null && adapter.getHeaderView() == null) {
                pullToRefreshRecyclerView.setIsEmpty(adapter.getRelItemCount() == 0);
            }
        }
    }

    /**
     * 获取数据
     **/
    public void onGetDataSuccess(T response, boolean isClear) throws Exception {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {
        // For example, page 1 came back with last false, so this requests page 2; once last is
        // true, the toast shows instead.
        if (!isLastPage) {
            getData(false);
        } else {
            refreshComplete();
            Toast.makeText(getContext(), "到底啦，亲~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs onViewCreated to have run, since recyclerView is set there; later responses then go to
     * the new adapter.
     */
    public void setAdapter(BaseListAdapter<T, ?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Return true to fetch through getWithCache instead of get.
     */
    public boolean cache(){
        return false;
    }
}
