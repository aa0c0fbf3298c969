/*
 * Lists the user's complaints: the list base class gets the shared list layout, the title 我的投诉, a
 * MyFeedbackAdapter and a request to the complaint page URL. It registers for no events.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;

import com.briralin.base.BaseListActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.MyFeedbackAdapter;
import com.briralin.paireceipt.bean.Feedback;
import com.briralin.paireceipt.utils.Constants;

/**
 * 我的投诉
 */
public class MyFeedbackActivity extends BaseListActivity<Feedback> {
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
        return "我的投诉";
    }

    @Override
    public BaseListAdapter<Feedback, ?> getAdapter() {
        return new MyFeedbackAdapter();
    }

    @Override
    public RequestParams getRequestParams() {
        // Only the URL is set here.
        return new RequestParams(Constants.URL_COMPLAINT_FIND_PAGE);
    }
}
