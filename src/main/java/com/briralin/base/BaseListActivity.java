/*
 * Paged list screen. onCreate connects the pull-to-refresh RecyclerView in the subclass layout to
 * the adapter from getAdapter and, unless turned off, requests the first page. Pull-down reloads
 * page 1 and replaces the list; pull-up asks for the next page while the last response said more
 * remain. Each request is built from getRequestParams plus size 10 and the page number. The
 * callback reads the last flag and the item list from the parsed response by reflection, feeds the
 * adapter, then calls onGetDataSuccess, and refreshComplete ends the refresh on every path.
 */
package com.briralin.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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

public abstract class BaseListActivity<T> extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RelativeLayout> {
    public BaseListAdapter<T, ?> adapter;

    /**
     * adapter
     */
    public abstract BaseListAdapter<T, ?> getAdapter();

    /**
     * 网络请求参数
     **/
    public abstract RequestParams getRequestParams();


    private PullToRefreshRecyclerView pullToRefreshRecyclerView;

    private RecyclerView recyclerView;


    /**
     * Last page requested; 0 until the first getData.
     */
    private int page;

    /**
     * 是否正在刷新
     */
    private boolean isClear;

    /**
     * Starts true, so a pull-up before the first response shows the end-of-list toast and sends no
     * request; each successful response overwrites it.
     */
    private boolean isLastPage = true;

    /**
     * Read once in onCreate, so setIsAutoLoad only has effect if it runs before this class's
     * onCreate.
     */
    private boolean isAutoLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already set the content view, so the layout must contain
        // pulltoRefreshRecyclerView.
        super.onCreate(savedInstanceState);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pulltoRefreshRecyclerView);
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = pullToRefreshRecyclerView.getRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, getDividerHeight(), getDividerColor()));
        // Kept in a field because the callback and refreshComplete work on it.
        recyclerView.setAdapter(adapter = getAdapter());
        if (isAutoLoad) {
            getData(false);
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new WrapLinearLayoutManager(context);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PullToRefreshRecyclerView getPullToRefreshRecyclerView() {
        return pullToRefreshRecyclerView;
    }

    /**
     * 分割线高度
     **/
    public int getDividerHeight() {
        return 2;
    }

    /**
     * 分割线颜色
     *
     **/
    public int getDividerColor() {
        return ContextCompat.getColor(this, R.color.background);
    }

    /**
     * 获取数据
     */
    public void getData(boolean isClear) {
        this.isClear = isClear;
        // Refresh resets to 1, otherwise the page advances: the automatic first load turns 0 into
        // 1 and the next pull-up requests 2. The page advances even when no request is sent; a
        // failed pull-up steps it back.
        page = isClear ? 1 : ++page;
        RequestParams params = getRequestParams();
        // Parameters are fetched again on each call; null ends the refresh with no request.
        if (params != null) {
            params.addParamter("size", "10");
            params.addParamter("page", "" + page);
            // cache() chooses the cached fetch path; both paths report to the same callback.
            if (cache()) {
                HttpUtils.getInstance().getWithCache(params, callBack);
            } else
                HttpUtils.getInstance().get(params, callBack);
        } else {
            refreshComplete();
        }
    }

    /**
     * Subclasses return true to fetch through getWithCache.
     */
    public boolean cache() {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RelativeLayout> refreshView) {
        // isLastPage comes from the latest response; for example, last false after page 1 lets
        // this pull-up request page 2.
        if (!isLastPage) {
            getData(false);
        } else {
            refreshComplete();
            Toast.makeText(this, "到底啦，亲~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否自动加载数据
     */
    public void setIsAutoLoad(boolean isAutoLoad) {
        this.isAutoLoad = isAutoLoad;
    }

    /**
     * The parsed bean's superclass must have a public field data, whose class has public fields
     * last (Boolean) and content (List). Any mismatch is logged and the list stays unchanged.
     */
    private CommonCallback<T> callBack = new CommonCallback<T>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(T response, String responseStr) {
            Object bean = null;
            try {
                // The bean is parsed again from the raw text, with this activity passed to
                // TypeUtils; the response argument is not used.
                bean = TypeUtils.getResponseBean(responseStr, BaseListActivity.this);
                if (bean != null) {
                    Field dataField = bean.getClass().getSuperclass().getField("data");
                    Object data = dataField.get(bean);
                    Class dataClass = data.getClass();
                    Field last = dataClass.getField("last");
                    isLastPage = (Boolean) last.get(data);
                    Field content = dataClass.getField("content");
                    // isClear true replaces the adapter's items, false appends them.
                    adapter.addAll((List) content.get(data), isClear);
                }
            } catch (Exception e) {
                LogUtils.err(e.toString());
            }
            // onGetDataSuccess still runs when the bean parsed but the reflection steps failed;
            // exceptions it throws are logged.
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
            // The empty view is toggled only when the adapter has no header, judged by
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
}
