/*
 * Lets the user type an order number and submit it for auditing; the server's reply message is
 * toasted and the screen closes on success.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;
import android.widget.EditText;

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

public class InputReceiptActivity extends BaseActivity {
    @BindView(R.id.editText1)
    EditText editText1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_input_receipt;
    }

    @Override
    public String getActionBarText() {
        return "扫小票";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick(R.id.btn_sure)
    public void auditing() {
        // No local check is made, so an empty field is posted as an empty orderNumber.
        RequestParams params = new RequestParams(Constants.URL_TICKET_AUDITING);
        params.addParamter("orderNumber", editText1.getText().toString());
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                // Closing happens only in onSuccess, so the typed number stays on screen until the
                // server accepts the request.
                AndroidUtils.toast(context, response.getMessage());
                finish();
            }
        });
    }
}
