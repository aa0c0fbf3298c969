/*
 * Shows one tab of the user's red packets as a list, filtered by a status index set through
 * setStatus. Rows come from MyRedBagAdapter and the query from getRequestParams; after the view is
 * created the fragment registers for events and reloads with getData(true) on each one it
 * receives.
 */
package com.briralin.paireceipt.fragment;

import android.os.Bundle;
import android.view.View;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.BaseListFragment;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.MyRedBagAdapter;
import com.briralin.paireceipt.bean.RedBag;
import com.briralin.paireceipt.utils.Constants;

public class MyRedBagFragment extends BaseListFragment<RedBag> {

    //红包状态 3已使用  2待使用,  4已失效
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus(this);
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);
        getData(true);
    }

    @Override
    public BaseListAdapter<RedBag, ?> getAdapter() {
        return new MyRedBagAdapter(context);
    }

    @Override
    public int getDividerHeight() {
        return 10;
    }

    @Override
    public RequestParams getRequestParams() {
        final RequestParams requestParams = new RequestParams(Constants.URL_USER_RED_PACKET_FIND_PAGE);
        // Tab indices do not follow the server codes in order: 0 sends "3" (used), 1 sends "2" (to
        // be used), 2 sends "4" (expired); any other value, including a negative one, sends no
        // status filter.
        switch (status) {
            case 0:
                requestParams.addParamter("status", "3");
                break;
            case 1:
                requestParams.addParamter("status", "2");
                break;
            case 2:
                requestParams.addParamter("status", "4");
                break;
        }
        return requestParams;
    }
}
