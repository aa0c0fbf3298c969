/*
 * Lists the user's downline members, passing the status field unchanged to the member endpoint as
 * the js parameter. It follows the same list fragment flow: getRequestParams builds the query,
 * NextMemberAdapter shows the rows, and each event received after onViewCreated reloads the list
 * via getData(true).
 */
package com.briralin.paireceipt.fragment;

import android.os.Bundle;
import android.view.View;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.BaseListFragment;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.NextMemberAdapter;
import com.briralin.paireceipt.bean.Member;
import com.briralin.paireceipt.utils.Constants;

public class NextMemberFragment extends BaseListFragment<Member> {

    //作为 js 参数传给下线会员列表接口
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
    public BaseListAdapter<Member, ?> getAdapter() {
        // Built without a context, unlike the receipt and red packet adapters.
        return new NextMemberAdapter();
    }

    @Override
    public int getDividerHeight() {
        return 10;
    }

    @Override
    public RequestParams getRequestParams() {
        final RequestParams requestParams = new RequestParams(Constants.URL_USER_MEMBER_FIND_MEMBER);
        // No range check: the int goes out as its decimal text, so the default 0 sends js "0" and
        // 1 sends "1".
        requestParams.addParamter("js", status + "");
        return requestParams;
    }
}
