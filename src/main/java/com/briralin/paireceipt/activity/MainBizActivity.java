/*
 * Lets the user pick Classify items from a list loaded from the server and sends the picks back to
 * the screen that opened it. The caller supplies, through intent extras, the list URL, whether
 * only one item may be picked, and the name of the event receiver that gets the result. Tapping 确定
 * posts the selected items under the key "bean" with ACTION_SELECT and closes the screen.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;
import android.view.View;

import com.briralin.base.BaseListActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Classify;
import com.briralin.paireceipt.bean.MainBizAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家选择
 */
public class MainBizActivity extends BaseListActivity<Classify> {
    /**
     * Action set on the result event so the receiver can tell it carries a selection.
     */
    public static final int ACTION_SELECT = 0xca01;
    /**
     * Intent extra keys read by this screen: the receiver name for the result event, the list
     * request URL, and the single-choice flag.
     */
    public static final String RECEIVER_NAME = "receiver_name";
    public static final String URL_PARAMS = "url_params";
    public static final String STR_IS_SINGLE = "s_is_single";//是否单选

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
        setTopRightTextButton("确定");
    }

    @Override
    public void topRightTextClick(View view) {
        super.topRightTextClick(view);
        List<Classify> clzSel = new ArrayList<>();
        // The selection state lives on each Classify item held by the adapter, so the whole list
        // is scanned to collect it.
        List<Classify> clzList = adapter.getList();
        for (int i = 0; i < clzList.size(); i++) {
            if (clzList.get(i).isSelect()) {
                clzSel.add(clzList.get(i));
            }
        }
        // With nothing selected the screen stays open and only shows a prompt.
        if (clzSel.size() != 0) {
            //post
            EventReceiver receiver = new EventReceiver(getIntent().getStringExtra(RECEIVER_NAME));
            receiver.setAction(ACTION_SELECT);
            receiver.put("bean", clzSel);
            EventUtils.postEvent(receiver);
            finish();
        } else {
            AndroidUtils.toast(context, "请选择");
        }

    }

    @Override
    public BaseListAdapter<Classify, ?> getAdapter() {
        // Without the extra, selection defaults to single choice.
        return new MainBizAdapter(getIntent().getBooleanExtra(STR_IS_SINGLE, true));
    }

    @Override
    public RequestParams getRequestParams() {
        return new RequestParams(getIntent().getStringExtra(URL_PARAMS));
    }

}
