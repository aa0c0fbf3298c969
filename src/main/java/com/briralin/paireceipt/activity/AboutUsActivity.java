/*
 * About screen that shows the app name with a fixed version label and offers the service
 * agreement, a feedback screen, a hotline call and an update check. The agreement is fetched
 * through AgreementUtils and shown as HTML in WebViewActivity. The hotline and update actions each
 * make one HTTP request and then ask for confirmation in a MsgDialog before calling or
 * downloading.
 */
package com.briralin.paireceipt.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.BaseCallBack;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.service.ApkDownloadService;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.utils.AgreementUtils;
import com.briralin.widget.dialog.MsgDialog;
import com.briralin.paireceipt.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//关于我们
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    public String getActionBarText() {
        return "关于我们";
    }

    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The displayed version text is hard-coded and separate from the version sent in
        // updateVersion, so both strings have to be edited together.
        tvName.setText(getString(R.string.app_name) + " V2.4");
    }

    @OnClick({R.id.tv_name})
    public void onName(View v) {
        startActivity(new Intent(context, LoginActivity.class));
    }

    public void wechatLogin() {
    }

    @OnClick(R.id.ll_service)
    public void onMyClick(View v) {
        // The agreement name becomes the page title, and its HTML is passed inline with MODE_DATA
        // instead of as a URL.
        AgreementUtils.getAgreement(AgreementUtils.TYPE1, new AgreementUtils.OnGetAgreementSuccess() {
            @Override
            public void onGetSuccess(String name, String html) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.MODE, WebViewActivity.MODE_DATA);
                intent.putExtra(WebViewActivity.DATA, html);
                intent.putExtra(WebViewActivity.TITLE,name);

                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.ll_liuyan)
    public void onLiuyan(View v) {
        startActivity(new Intent(context, SuggestActivity.class));
    }

    @OnClick(R.id.ll_rexian)
    public void onRexian(View v) {
        // Only the first contact record is used, so the list is requested as page 1 with size 1.
        // Its fsCode value is the number that gets dialed.
        RequestParams params = new RequestParams(Constants.URL_CONTACT_FIND_ALL);
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params, new CommonCallback<BaseBean<List<Map<String, String>>>>() {
            @Override
            public void onSuccess(BaseBean<List<Map<String, String>>> response, String responseStr) {
                // Null or empty data means no contact is set up, and the user gets a toast instead
                // of a dialog.
                if (response.getData() == null || response.getData().size() == 0) {
                    AndroidUtils.toast(context, "管理员未设置联系方式");
                } else {
                    Map<String, String> m = response.getData().get(0);
                    final String phone = m.get("fsCode");
                    new MsgDialog(context, "拨打" + phone + "?").setclickListener(new MsgDialog.MsgDialogClick() {
                        @Override
                        public void buttonClick(boolean bt) {
                            // The call starts only when the user confirms, that is, when bt is
                            // true.
                            if (bt)
                                AndroidUtils.callPhone(context, phone);
                        }
                    }).showDialog();
                }
            }
        });
    }

    @OnClick(R.id.ll_update)
    public void updateVersion() {
        // The response is read as a flat string map. A code of "1" means a newer build is
        // available, and its downloadUrl feeds the download service.
        RequestParams params = new RequestParams(Constants.URL_EXAMINE_UPDATE);
        params.addParamter("appid", Constants.UPDATE_APPID);
        params.addParamter("version", "2.4");

        HttpUtils.getInstance().get(params, new BaseCallBack() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read once into responseStr because an OkHttp response body can be
                // consumed only once. The confirm handler parses this same string again later to
                // get downloadUrl.
                final String responseStr = response.body().string();
                if ("1".equals(new Gson().<Map<String, String>>fromJson(responseStr, new TypeToken<Map<String, String>>() {
                }.getType()).get("code"))) {
                    // Dialogs and toasts are posted through runOnUiThread because they touch
                    // views, and this network callback is not assumed to run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //有新版本
                            new MsgDialog(context, "发现新版本，立即升级？").setclickListener(new MsgDialog.MsgDialogClick() {
                                @Override
                                public void buttonClick(boolean bt) {
                                    if (bt) {
                                        // When checkPermission returns false, no download starts,
                                        // and the user has to confirm the update again.
                                        if (AndroidUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        })) {
                                            Map<String, String> map = new Gson().fromJson(responseStr, new TypeToken<Map<String, String>>() {
                                            }.getType());
                                            Intent intent = new Intent(context, ApkDownloadService.class);
                                            intent.putExtra("url", map.get("downloadUrl"));
                                            // The download URL goes to ApkDownloadService as the
                                            // "url" extra, so the download runs in the service and
                                            // not in this activity.
                                            startService(intent);
                                            AndroidUtils.toast(context, "正在下载，下拉菜单查看下载进度");
                                        }
                                    }
                                }
                            }).showDialog();
                        }
                    });
                } else {
                    //没有新版本
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.toast(context, "当前已是最新版本");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }
}
