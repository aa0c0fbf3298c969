/*
 * Screen for applying to become a promoter: it shows either the application form or a status
 * panel, depending on the "isBussiness" intent extra, and loads one advertising banner. Submitting
 * the form posts the name and phone, then swaps the form for the pending-review panel and posts
 * ACTOIN_REFRESH to MyFragment. The banner list fetched by findBanner is kept so a tap on the
 * image can open the linked business or web page, and the agreement link opens its HTML in
 * WebViewActivity.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Banner;
import com.briralin.paireceipt.fragment.MyFragment;
import com.briralin.paireceipt.utils.AgreementUtils;
import com.briralin.paireceipt.utils.Constants;

import java.util.List;

/**
 * 申请成为推广员
 */
public class MemberApplyActivity extends BaseActivity {
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.checkBox1)
    CheckBox checkBox1;
    @BindView(R.id.linearLayout1)
    View linearLayout1;
    @BindView(R.id.scrollView1)
    View scrollView1;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * Banner list from the last successful fetch; it stays null until then, so onAd ignores taps
     * made before a banner has loaded.
     */
    private List<Banner> bannerLst;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_member_apply;
    }

    @Override
    public String getActionBarText() {
        return "推广员申请";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which falls into the default branch and shows the form.
        int applyState = getIntent().getIntExtra("isBussiness", -1);
        switch (applyState) {
            // 0 means the application is under review; the status panel and banner are shown
            // instead of the form.
            case 0:
                //推广验证中
                linearLayout1.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.VISIBLE);
                textView1.setText("提交的申请正在审核中，请耐心等待...");
                break;
            // 1 means real-name verification has passed; same panel, different text.
            case 1:
                //实名已通过
                linearLayout1.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.VISIBLE);
                textView1.setText("已实名");
                break;
            // Any other value shows the form and its submit button; the switch only makes views
            // visible and never hides any.
            default:
                scrollView1.setVisibility(View.VISIBLE);
                btnSure.setVisibility(View.VISIBLE);
                break;
        }
        findBanner();
    }

    @OnClick(R.id.tv_xieyi)
    public void findOne() {
        // The agreement is fetched asynchronously, and WebViewActivity is opened in data mode,
        // with the returned HTML and its name as the title, only from the success callback.
        AgreementUtils.getAgreement(AgreementUtils.TYPE2, new AgreementUtils.OnGetAgreementSuccess() {
            @Override
            public void onGetSuccess(String name, String html) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.MODE, WebViewActivity.MODE_DATA);
                intent.putExtra(WebViewActivity.DATA, html);
                intent.putExtra(WebViewActivity.TITLE, name);
                startActivity(intent);
            }
        });
    }

    private void findBanner() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        // Asks for banner type "3", first page, one item, so at most one banner is shown.
        params.addParamter("bType", "3");
        params.addParamter("page", "1");
        params.addParamter("size", "1");

        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {
            @Override
            public void onSuccess(Banner response, String responseStr) {
                // An empty result returns early, leaving the image and bannerLst as they were.
                if (response.getData() == null
                        || response.getData().getContent() == null
                        || response.getData().getContent().size() == 0) {
                    return;
                }
                List<Banner> lst = response.getData().getContent();
                ImageLoader.getInstance().loadImage(lst.get(0).getbPicUrl(), ivAd, false);
                // Kept for onAd, which reads only its first item.
                bannerLst = response.getData().getContent();
            }
        });
    }


    @OnClick(R.id.iv_ad)
    public void onAd() {
        if (bannerLst == null || bannerLst.size() == 0) {
            return;
        }
        Banner banner = bannerLst.get(0);
        // A banner with a business id takes priority over a plain URL, so a banner with both opens
        // BizDetailActivity; a banner with neither does nothing.
        if (!TextUtils.isEmpty(banner.getBaboutId())) {
            Intent intent1 = new Intent(context, BizDetailActivity.class);
            intent1.putExtra("id", banner.getBaboutId());
            startActivity(intent1);
        } else if (!TextUtils.isEmpty(banner.getbUrl())) {
            Intent intent1 = new Intent(context, WebViewActivity.class);
            intent1.putExtra("url", banner.getbUrl());
            startActivity(intent1);
        }
    }

    @OnClick(R.id.btn_sure)
    public void onSure() {
        // Checks run in order and stop at the first failure: agreement box, then name, then phone,
        // each with its own prompt.
        if (!checkBox1.isChecked()) {
            AndroidUtils.toast(context, "请同意协议");
        } else if (etName.length() == 0) {
            AndroidUtils.toast(context, "请输入姓名");
        } else if (etPhone.length() == 0) {
            AndroidUtils.toast(context, "请输入电话号码");
        } else {
            RequestParams params = new RequestParams(Constants.URL_ADD_OR_UPDATE_BUSINESS_APPLY);
            params.addParamter("baName", etName.getText().toString());
            params.addParamter("baPhone", etPhone.getText().toString());
            HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response, String responseStr) {
                    // MyFragment is told to refresh, then this screen switches to the same pending
                    // state as case 0 and hides the form and its button, so it cannot be submitted
                    // again from here.
                    EventUtils.postEvent(MyFragment.class.getSimpleName(), ACTOIN_REFRESH);
                    linearLayout1.setVisibility(View.VISIBLE);
                    ivAd.setVisibility(View.VISIBLE);
                    textView1.setText("提交的申请正在审核中，请耐心等待...");
                    scrollView1.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                }
            });
        }
    }

}
