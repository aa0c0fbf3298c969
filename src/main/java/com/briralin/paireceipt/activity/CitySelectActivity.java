/*
 * Lists provinces, cities or districts for the user to pick, at the level the caller chooses
 * through the intent. The list base class calls getRequestParams to load data and hands each reply
 * to onGetDataSuccess. The items are shown through a CitySelectAdapter built with the receiver
 * name taken from the intent.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;

import com.briralin.base.BaseListActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.http.RequestParams;
import com.briralin.base.widget.recyclerview.internal.PullToRefreshBase;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.CitySelectAdapter;
import com.briralin.paireceipt.bean.City;
import com.briralin.paireceipt.utils.Constants;


/**
 * 省市县选择
 */
public class CitySelectActivity extends BaseListActivity<City> {


    /**
     * Intent extra key whose value is handed to the adapter's constructor.
     */
    public static final String RECEIVER_NAME = "r_n";
    public static final String SELECT_ID = "s_id";
    public static final String SELECT_NAME = "s_name";

    public static final int ACTION_SELECT = 0x472;


    @Override
    public BaseListAdapter<City, ?> getAdapter() {
        return new CitySelectAdapter(getIntent().getStringExtra(RECEIVER_NAME));
    }

    @Override
    public RequestParams getRequestParams() {
        // The "url" extra indexes the endpoint: 0 for provinces (also the default), 1 for cities,
        // 2 for districts. Any other value throws ArrayIndexOutOfBoundsException.
        int level = getIntent().getIntExtra("url", 0);
        String urlStr = new String[]{
                Constants.URL_FIND_PROVINCE,
                Constants.URL_FIND_CITY,
                Constants.URL_FIND_DISTRICT
        }[level];
        RequestParams params = new RequestParams(urlStr);
        // The parent id is sent only when the intent carries one, so a request at the top level
        // needs none.
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            params.addParamter("id", id);
        }
        return params;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_list;
    }

    @Override
    public String getActionBarText() {
        return "请选择";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择");
        // Pull gestures are switched off on this list.
        getPullToRefreshRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
        registerEventBus(this);
    }

    @Override
    public void onGetDataSuccess(City response, boolean isClear) {
        // Passes the reply's data to addAll together with the base class's isClear flag.
        adapter.addAll(response.getData(), isClear);
    }
}
