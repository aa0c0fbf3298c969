/*
 * Application subclass that installs the crash handler and initializes the Baidu map SDK on start,
 * and gives the HTTP layer a listener for expired logins. When that listener fires, it clears the
 * stored token and shows a relogin dialog over the current activity. The two fields remember which
 * activity last got the dialog and the dialog itself, so repeated expiry callbacks on the same
 * screen reuse one dialog instead of stacking new ones.
 */
package com.briralin.paireceipt;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.briralin.base.BaseApplication;
import com.briralin.base.data.DBManager;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.utils.ActivityManager;
import com.briralin.paireceipt.activity.LoginActivity;
import com.briralin.paireceipt.utils.CrashHandler;
import com.briralin.widget.dialog.MsgDialog;

/**
 * 全局应用,初始化一些必要服务,设置一些配置
 */

public class AppApplication extends BaseApplication {


    /**
     * Activity that was current at the last expiry callback, compared by identity with the current
     * one on the next callback.
     */
    private Activity dialogActivity;
    private MsgDialog loginPassDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        SDKInitializer.initialize(getApplicationContext());
    }

    @Override
    public HttpUtils.OnLoginPassListener getLoginPassListener() {
        return new HttpUtils.OnLoginPassListener() {
            @Override
            public void onLoginPass(String url) {
                DBManager.getInstance().removeToken();
                // A new dialog is built only when the current activity differs from the last one.
                // On the same screen, the existing dialog is shown again only if it was dismissed.
                if (dialogActivity != ActivityManager.getInstance().getCurrent()) {
                    loginPassDialog = new MsgDialog(ActivityManager.getInstance().getCurrent(), "登录过期，请重新登录")
                            .setclickListener(new MsgDialog.MsgDialogClick() {
                                @Override
                                public void buttonClick(boolean bt) {
                                    if (bt) {
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        intent.putExtra(LoginActivity.STR_ACTION, LoginActivity.ACTION_LOGIN_PASS);
                                        // NEW_TASK is needed because the intent is started from
                                        // the application context, not from an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });
                    loginPassDialog.showDialog();
                } else {
                    if (loginPassDialog != null && !loginPassDialog.isShowing()) {
                        loginPassDialog.showDialog();
                    }
                }
                dialogActivity = ActivityManager.getInstance().getCurrent();
            }
        };
    }
}
