/*
 * Lists shops page by page through the shared list base class, showing them with IndexAdapter and
 * sending the main-business id and coordinates from the launching intent with each request.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;

import com.briralin.base.BaseListActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.IndexAdapter;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.utils.Constants;

public class BizLstActivity extends BaseListActivity<Shop> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_list;
    }

    @Override
    public String getActionBarText() {
        return "商家列表";
    }

    @Override
    public BaseListAdapter<Shop, ?> getAdapter() {
        return new IndexAdapter();
    }

    @Override
    public RequestParams getRequestParams() {
        RequestParams params = new RequestParams(Constants.URL_SHOP_FIND_PAGE);
        // The mbId value comes from the "id" extra. It is null if the intent has no such extra.
        params.addParamter("mbId", getIntent().getStringExtra("id"));
        // When the intent has no lat or lng extra, fixed fallback coordinates are used. Each value
        // is sent as a decimal string, for example 22.983207 becomes "22.983207".
        params.addParamter("lat", "" + getIntent().getDoubleExtra("lat", 22.983207));
        params.addParamter("lng", "" + getIntent().getDoubleExtra("lng", 113.466321));
        // distance is sent as a fixed string, whatever the intent holds.
        params.addParamter("distance", "9000000");

        return params;
    }
}
