/*
 * Lists the shops the user has collected, giving the list base class the shared list layout, a
 * MyFavouriteAdapter and the collected-shop URL. Unlike the other plain list screens it registers
 * for events, so another screen can post ACTOIN_REFRESH to make it reload.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;

import com.briralin.base.BaseListActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.MyFavouriteAdapter;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.utils.Constants;

public class MyFavouriteActivity extends BaseListActivity<Shop> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus(this);
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);

        // Reloads through getData(true) whenever ACTOIN_REFRESH arrives; other actions are left to
        // the base class.
        if (eventReceiver.getAction() == ACTOIN_REFRESH) {
            //刷新列表
            getData(true);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_list;
    }

    @Override
    public String getActionBarText() {
        return "我的收藏";
    }

    @Override
    public BaseListAdapter<Shop, ?> getAdapter() {
        return new MyFavouriteAdapter();
    }

    @Override
    public RequestParams getRequestParams() {
        return new RequestParams(Constants.URL_COLLECT_FIND_SHOP);
    }

}
