/*
 * Serves both registration and password recovery, choosing the mode from the ACTION_STR intent
 * extra. In recovery mode it changes the button text, hides the agreement row and uses the
 * recovery endpoints. getCode requests an SMS code and runs the countdown. onSure validates the
 * form and then calls register or getPwd. A successful registration posts the phone number and
 * password to LoginActivity through EventUtils before closing.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.User;
import com.briralin.paireceipt.utils.AgreementUtils;
import com.briralin.widget.CountDownTextView;
import com.briralin.paireceipt.utils.Constants;

public class RegisterActivity extends BaseActivity {
    @BindViews({R.id.et_name, R.id.et_code, R.id.et_psd1, R.id.et_psd2})
    EditText[] editTexts;
    @BindView(R.id.ll_agree)
    View llAgree;
    @BindView(R.id.checkBox1)
    CheckBox checkBox1;
    /**
     * The phone number is re-read from the first field on every request, and the submit methods
     * send this stored value.
     */
    private String phone;
    @BindView(R.id.countDownTextView)
    CountDownTextView countDownTextView;
    @BindView(R.id.btn_sure)
    TextView btnSure;

    public static final String ACTION_STR = "action_str";
    /**
     * Any intent without ACTION_STR reads as 0 and so behaves as registration.
     */
    public static final int ACTION_GET_BACK_PSD = 16;//找回密码
    /**
     * The action code LoginActivity receives with the credentials after a successful sign-up.
     */
    public static final int ACTION_REGISTER_SUCCESS = 2;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_register;
    }

    @Override
    public String getActionBarText() {
        return null;
    }

    @Override
    public int getStateBarColorRes() {
        // Returning 0 passes no colour resource to the base class for the status bar.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_GET_BACK_PSD == getIntent().getIntExtra(ACTION_STR, 0)) {
            //修改密码
            btnSure.setText("确定修改");
            llAgree.setVisibility(View.GONE);
        }

        countDownTextView.setCommentColor(R.color.font_white);
        countDownTextView.setCounttingColor(R.color.font_white);
    }

    @OnClick(R.id.btn_agreement)
    public void toAgreement() {
        // Agreement type TYPE0 is fetched, and its HTML and name open in WebViewActivity as inline
        // data.
        AgreementUtils.getAgreement(AgreementUtils.TYPE0, new AgreementUtils.OnGetAgreementSuccess() {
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

    @OnClick(R.id.btn_code)
    public void getCode() {
        phone = editTexts[0].getText().toString();
        // A phone number must be exactly 11 characters. For example, "1380013800" has 10 and is
        // rejected before any request is made.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            AndroidUtils.toast(context, "手机号码错误");
        } else {
            // prepare is called before the request, while start runs only on success. Both failure
            // paths call reset so the button can be used again.
            countDownTextView.prepare();
            String url;
            if (ACTION_GET_BACK_PSD == getIntent().getIntExtra(ACTION_STR, 0)) {
                url = Constants.URL_SEND_VERIFICATION_FOR_FORGOT_PASSWORD;
            } else {
                url = Constants.URL_POST_VERFICATION_CODE;
            }

            RequestParams params = new RequestParams(url);
            params.addParamter("phone", editTexts[0].getText().toString());
            // uType "500" is sent with every request on this screen.
            params.addParamter("uType", "500");

            HttpUtils.getInstance().post(params, new CommonCallback<User>() {
                @Override
                public void onSuccess(User response, String responseStr) {

                    countDownTextView.start();
                    AndroidUtils.toast(context, "验证码发送成功，请耐心等待");
                }

                @Override
                public void onOtherResult(User reponse) {
                    super.onOtherResult(reponse);
                    countDownTextView.reset();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    countDownTextView.reset();
                }
            });
        }

    }

    @OnClick(R.id.btn_sure)
    public void onSure() {
        String code = editTexts[1].getText().toString();
        String psd = editTexts[2].getText().toString();
        String psd2 = editTexts[3].getText().toString();
        phone = editTexts[0].getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            AndroidUtils.toast(context, "手机号码错误");
        } else if (TextUtils.isEmpty(code)) {
            AndroidUtils.toast(context, "请输入验证码");
        } else if (psd.length() < 6 || psd2.length() < 6) {
            AndroidUtils.toast(context, "请输入6位以上的密码");
        } else if (!psd.equals(psd2)) {
            AndroidUtils.toast(context, "两次密码输入不一致");
        } else if (!checkBox1.isChecked()) {
            AndroidUtils.toast(context, "您未同意协议");
        } else if (ACTION_GET_BACK_PSD == getIntent().getIntExtra(ACTION_STR, 0)) {
            //修改密码
            getPwd(psd,code);
        } else {
            //注册
            register(psd, code);
        }
    }


    /**
     * Sends the stored phone, code and new password to the recovery endpoint, and closes the
     * screen on success.
     */
    public void getPwd(String pwd, String code) {
        RequestParams params = new RequestParams(Constants.URL_FORGOT_PASSWORD);
        params.addParamter("phone", phone);
        params.addParamter("code", code);
        params.addParamter("password", pwd);
        params.addParamter("uType", "500");
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                finish();
            }
        });
    }

    /**
     * pwd is final so the success callback can forward it to LoginActivity.
     */
    private void register(final String pwd, String code) {
        RequestParams params = new RequestParams(Constants.URL_REGISTER);
        params.addParamter("loginName", phone);
        params.addParamter("uType", "500");
        params.addParamter("password", pwd);
        params.addParamter("code", code);
        // loginType "0" is sent with the registration request.
        params.addParamter("loginType", "0");

        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                // The event is addressed to LoginActivity by its simple class name and carries
                // loginName and password under those keys.
                EventReceiver receiver = new EventReceiver(LoginActivity.class.getSimpleName());
                receiver.setAction(ACTION_REGISTER_SUCCESS);
                receiver.put("loginName", phone);
                receiver.put("password",pwd);
                EventUtils.postEvent(receiver);
                finish();
            }
        });
    }
}
