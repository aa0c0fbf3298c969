/*
 * Shows the system message list: it gives the list base class its layout, the title 系统消息, a
 * MsgAdapter for the rows and a request to the message page URL, and adds no behaviour of its own.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;

import com.briralin.base.BaseListActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.MsgAdapter;
import com.briralin.paireceipt.bean.Msg;
import com.briralin.paireceipt.utils.Constants;

/**
 * 系统消息
 */
public class MsgActivity extends BaseListActivity<Msg> {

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
        return "系统消息";
    }

    @Override
    public BaseListAdapter<Msg, ?> getAdapter() {
        return new MsgAdapter();
    }

    @Override
    public RequestParams getRequestParams() {
        // A new request is built on each call, with no parameters added here.
        return new RequestParams(Constants.URL_MESSAGE_FIND_PAGE);
    }


}
