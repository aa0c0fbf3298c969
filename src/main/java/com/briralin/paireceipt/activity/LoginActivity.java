/*
 * Handles sign-in with a phone number and password. onCreate prefills the phone saved by the last
 * attempt, subscribes to events and starts a version check whose reply is only logged. login()
 * validates the input, stores the phone, posts the credentials and saves the returned token. It
 * then either notifies the screen underneath, when opened with ACTION_LOGIN_PASS under STR_ACTION,
 * or opens MainActivity, and closes itself in both cases. A registration-success event feeds its
 * credentials straight into login().
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.data.DBManager;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.BaseCallBack;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.ActivityManager;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.utils.InputChecker;
import com.briralin.base.utils.LogUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.utils.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Value that callers put under STR_ACTION so that a successful login refreshes the calling
     * screen instead of starting MainActivity.
     */
    public static final int ACTION_LOGIN_PASS = 0xac01;
    public static final String STR_RECEIVER_NAME = "receiverName";
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.iv_displayPsd)
    ImageView ivDisplayPsd;

    private String receiverName;

    public static final String STR_ACTION = "s_action";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public String getActionBarText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiverName = getIntent().getStringExtra(STR_RECEIVER_NAME);
        // Written by the saveSetting call in login(), so it holds the last phone number that
        // passed validation, whether or not the server accepted it.
        String usName = DBManager.getInstance().getSetting("usName");
        if (usName != null) {
            etPhone.setText(usName);
        }
        registerEventBus(this);
        updateVersion();
    }


    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);
        // Registration success fills both fields from the event map and logs in at once, so the
        // user does not retype; login() still runs its own checks on these values.
        if (eventReceiver.getAction() == RegisterActivity.ACTION_REGISTER_SUCCESS) {
            etPhone.setText((String) eventReceiver.getMap().get("loginName"));
            etPsd.setText((String) eventReceiver.getMap().get("password"));
            login();
        }
    }

    @Override
    public int getStateBarColorRes() {
        return 0;
    }

    @OnClick(R.id.iv_deleteName)
    public void deleteName() {
        etPhone.setText("");
    }

    @OnClick(R.id.iv_deletePwd)
    public void deletePwd() {
        etPsd.setText("");
    }

    @OnClick(R.id.iv_displayPsd)
    public void displayPsd() {
        // Only this exact class-plus-password combination counts as hidden; any other input type
        // is switched to a hidden password with ic_login_eye1.
        if (etPsd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            etPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivDisplayPsd.setImageResource(R.mipmap.ic_login_eye2);
        } else {
            etPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivDisplayPsd.setImageResource(R.mipmap.ic_login_eye1);
        }
    }

    @OnClick(R.id.tv_register)
    public void onRegister(View v) {
        startActivity(new Intent(context, RegisterActivity.class));
    }

    @OnClick(R.id.tv_pwd)
    public void onPwd(View v) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(RegisterActivity.ACTION_STR, RegisterActivity.ACTION_GET_BACK_PSD);
        startActivity(intent);
    }

    @OnClick(R.id.btn_sure)
    public void login() {
        String phone = etPhone.getText().toString();
        if (!InputChecker.isMobile(phone)) {
            AndroidUtils.toast(context, "请输入正确的手机号码！");
            return;
        }
        String psd = etPsd.getText().toString();
        // Only a minimum length of 6 characters is enforced, e.g. "12345" is rejected and "123456"
        // passes.
        if (psd.length() < 6) {
            AndroidUtils.toast(context, "密码不少于6位！");
            return;
        }
        // Saved before the request, so the number is remembered even if the server rejects the
        // login.
        DBManager.getInstance().saveSetting("usName", phone);
        RequestParams params = new RequestParams(Constants.URL_LOGIN);
        params.addParamter("loginName", phone);
        params.addParamter("password", psd);
        params.addParamter("loginType", "0");
        params.addParamter("uType", "500");
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean<BaseBean>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean> response, String responseStr) {
                DBManager.getInstance().saveToken(response.getData().getToken());
                // This activity is removed from ActivityManager before getCurrent() is read, and
                // the refresh event is addressed by the simple class name of whatever getCurrent()
                // then returns.
                if (getIntent().getIntExtra(STR_ACTION, 0) == ACTION_LOGIN_PASS) {
                    ActivityManager.getInstance().remove(LoginActivity.this);
                    LogUtils.err("login.postEvent=" + ActivityManager.getInstance().getCurrent().getClass().getSimpleName());
                    EventUtils.postEvent(ActivityManager.getInstance().getCurrent().getClass().getSimpleName(), ACTOIN_REFRESH);
                } else {
                    startActivity(new Intent(context, MainActivity.class));
                }
                // Both branches reach this line, so the login screen does not stay open after a
                // successful response.
                finish();
            }
        });
    }

    public void updateVersion() {
        RequestParams params = new RequestParams(Constants.URL_EXAMINE_UPDATE);
        params.addParamter("appid", Constants.UPDATE_APPID);
        params.addParamter("version", "2.4");
        // A raw BaseCallBack is used here instead of CommonCallback; the body text is read and
        // logged, and no update action follows in this code.
        HttpUtils.getInstance().get(params, new BaseCallBack() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                String responseStr = response.body().string();
                LogUtils.err("responseStr=" + responseStr);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }
}
