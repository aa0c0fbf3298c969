/*
 * Shows the user's red-packet summary in two text fields above three tabbed lists, and opens the
 * withdrawal screen from a button. onCreate fires two independent GET requests: one fills the
 * totals, and the other only notifies the server and ignores its reply. Because both callbacks are
 * asynchronous, the order in which they finish is not fixed.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BasePagerAdapter;
import com.briralin.base.BaseTabActivity;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.MyRedBagPagerAdapter;
import com.briralin.paireceipt.bean.RedBag;
import com.briralin.paireceipt.utils.Constants;

public class MyRedBagActivity extends BaseTabActivity {
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // packetPage and updateNotify do not depend on each other, so their replies may arrive in
        // either order.
        packetPage();
        updateNotify();


    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_red_bag;
    }

    @Override
    public String getActionBarText() {
        return "我的红包";
    }

    @Override
    protected int getTabMode() {
        return TabLayout.MODE_FIXED;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The tabs are "activated", "not activated" and "used". MyRedBagPagerAdapter is expected
        // to supply one page per title, in this order.
        return new MyRedBagPagerAdapter(getSupportFragmentManager(), new String[]{"已激活", "未激活", "已使用"});
    }

    /**
     * The method name is kept as spelled because ButterKnife binds it through the annotation. It
     * opens OutpourActivity without finishing this screen.
     */
    @OnClick(R.id.textView)
    public void onOUtpour() {
        startActivity(new Intent(context, OutpourActivity.class));
    }

    private void packetPage() {
        RequestParams params = new RequestParams(Constants.URL_USER_RED_PACKET_PACKET_PAGE);
        HttpUtils.getInstance().get(params, new CommonCallback<RedBag>() {
            @Override
            public void onSuccess(RedBag response, String responseStr) {
                RedBag data = response.getData();
                // Double.valueOf parses the server's string amount before formatting. A string
                // that is not numeric would throw here.
                textView1.setText("￥" + AndroidUtils.getMoneyStr(Double.valueOf(data.getUsedPacketMoney())));
                // The count falls back to "0" when the server sends an empty or null count. For
                // example, a packet money of "12.5" with count "3" gives ￥ plus the formatted 12.5
                // and then "(3个)".
                String count = "0";
                if (!TextUtils.isEmpty(data.getCount())) {
                    count = data.getCount();
                }
                textView2.setText("￥" + AndroidUtils.getMoneyStr(Double.valueOf(data.getPacketMoney())) + "(" + count + "个)");
            }
        });

    }

    /**
     * Only the request matters here, since the success callback does nothing with the reply.
     */
    private void updateNotify() {
        RequestParams params = new RequestParams(Constants.URL_USER_RED_PACKET_UPDATE_NOTIFY);
        HttpUtils.getInstance().get(params, new CommonCallback<RedBag>() {
            @Override
            public void onSuccess(RedBag response, String responseStr) {

            }
        });
    }
}
