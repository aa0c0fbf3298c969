/*
 * Complaint form for one shop. onCreate fills the shop header from the Shop passed in the "bean"
 * extra. The sure button posts the complaint with that shop's id and closes the screen on success.
 * The same Shop object supplies both the display data and the shopId sent to the server.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.utils.Constants;

import java.util.List;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_phone)
    View llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.editText1)
    TextView editText1;
    @BindView(R.id.editText2)
    TextView editText2;
    @BindView(R.id.editText3)
    TextView editText3;

    /**
     * Set once in onCreate from the intent; onSure reads it to get the shopId.
     */
    private Shop bean;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    public String getActionBarText() {
        return "商家投诉";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (Shop) getIntent().getSerializableExtra("bean");
        ImageLoader.getInstance().loadImage(bean.getShop().getSsUrlRoot(), imageView1, false);
        tvName.setText(bean.getShop().getSsName());
        tvAddress.setText(bean.getShop().getSsAddress());
        // Contact codes are joined with a semicolon between items and none after the last one,
        // e.g. codes 110 and 120 give "110;120". An empty list yields "" and hides the phone row.
        String contactStr = "";
        List<Shop> contact = bean.getContact();
        for (int i = 0; i < contact.size(); i++) {
            contactStr += contact.get(i).getFsCode() + (i == contact.size() - 1 ? "" : ";");
        }
        tvPhone.setText(contactStr);
        llPhone.setVisibility(contactStr.length() == 0 ? View.GONE : View.VISIBLE);
    }


    @OnClick(R.id.btn_sure)
    public void onSure() {
        if (bean == null) {
            AndroidUtils.toast(context, "店铺不存在");
            return;
        }
        // Only the complaint text is required; name and phone are sent even when they are empty.
        if (editText3.getText().length() == 0) {
            AndroidUtils.toast(context, "请输入投诉内容");
            return;
        }
        RequestParams params = new RequestParams(Constants.URL_COMPLAINT_ADD);
        params.addParamter("name", editText1.getText().toString());
        params.addParamter("phone", editText2.getText().toString());
        params.addParamter("contentText", editText3.getText().toString());
        params.addParamter("shopId", bean.getSsId());
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                // The server's message is shown as it is, and the screen closes only on this
                // success path.
                AndroidUtils.toast(context, response.getMessage());
                finish();
            }
        });
    }
}
