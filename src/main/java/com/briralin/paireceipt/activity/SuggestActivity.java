/*
 * Feedback form with name, phone and message fields. onSure checks that the message is not empty,
 * then posts all three fields to the complaint endpoint. On success it shows the server's message
 * and closes the screen.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.utils.Constants;

public class SuggestActivity extends BaseActivity {

    public int getLayoutRes() {
        return R.layout.activity_suggest;
    }

    public String getActionBarText() {
        return "建议留言";
    }

    @BindView(R.id.editText1)
    TextView editText1;
    @BindView(R.id.editText2)
    TextView editText2;
    @BindView(R.id.editText3)
    TextView editText3;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.btn_sure)
    public void onSure() {
        // Only the message field is required. Name and phone may be empty and are then sent as "".
        // A message of only spaces passes, since this checks length only.
        if (editText3.length() == 0) {
            AndroidUtils.toast(context, "请输入建议或者留言");
            return;
        }
        RequestParams params = new RequestParams(Constants.URL_COMPLAINT_ADD);
        params.addParamter("name", editText1.getText().toString());
        params.addParamter("phone", editText2.getText().toString());
        params.addParamter("contentText", editText3.getText().toString());
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                AndroidUtils.toast(context, response.getMessage());
                // The screen closes only from onSuccess. Other outcomes are left to
                // CommonCallback.
                finish();
            }
        });
    }
}
