/*
 * Hosts the app's three-tab home screen: a pager of fragments with swiping turned off, driven by a
 * TabView, where the middle tab opens QRcodeActivity as a separate screen instead of switching
 * pages. On creation it builds the pager and tabs, asks the server whether a newer version exists,
 * and subscribes to events. The scanner's finish event puts the highlight back on the last real
 * tab, and a refresh event is passed on to the home and 我的 fragments.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import com.briralin.base.BaseActivity;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.BaseCallBack;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.service.ApkDownloadService;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.widget.MyViewPager;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.MainPagerAdapter;
import com.briralin.paireceipt.fragment.IndexFragment;
import com.briralin.paireceipt.fragment.MyFragment;
import com.briralin.widget.TabView;
import com.briralin.widget.dialog.MsgDialog;
import com.briralin.paireceipt.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements TabView.OnTabClickListener {
    /**
     * Action code that makes onReceiveEvent put the tab highlight back on curTab.
     */
    public static final int ACTION_QRCODE_ATY_FINISH = 0xAA01;
    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    @BindView(R.id.tabView)
    TabView tabView;
    /**
     * Index of the last tab that actually switched the pager; tab 1 never updates it, so it is the
     * tab to return to once QRcodeActivity closes. Starts at 0.
     */
    private int curTab;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before registering for events because an incoming event calls
        // tabView.setCurrentTab.
        initView();
        updateVersion();
        registerEventBus(this);
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);
        // Example: on tab 2 the user taps tab 1; curTab stays 2 and the scanner opens, and when
        // this action arrives the highlight is set back to tab 2, which is still the pager's page.
        if (eventReceiver.getAction() == ACTION_QRCODE_ATY_FINISH) {
            tabView.setCurrentTab(curTab);
        } else if (eventReceiver.getAction() == ACTOIN_REFRESH) {
            // The refresh is passed on by receiver name, each fragment's simple class name, so
            // both pages reload.
            EventUtils.postEvent(IndexFragment.class.getSimpleName(), ACTOIN_REFRESH);
            EventUtils.postEvent(MyFragment.class.getSimpleName(), ACTOIN_REFRESH);
        }
    }

    private void initView() {
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), null);
        mainPagerAdapter.initFragment();
        // With the offscreen limit equal to the page count, every page stays loaded and switching
        // tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(mainPagerAdapter.getCount());
        viewPager.setAdapter(mainPagerAdapter);
        // Swiping is turned off, so pages change only through onTabClick.
        viewPager.setScrollable(false);
        // Labels and icon arrays are indexed by tab position, the same index onTabClick receives,
        // and the tab count comes from the adapter so tabs line up with pager pages.
        tabView.setTextColor(ContextCompat.getColor(context, R.color.font_grey),
                ContextCompat.getColor(context, R.color.theme))
                .setTabText(new String[]{"首页", "扫小票", "我的"})
                .setTabIcoRes(new int[]{R.mipmap.ic_tab10, R.mipmap.ic_tab10, R.mipmap.ic_tab30},
                        new int[]{R.mipmap.ic_tab11, R.mipmap.ic_tab11, R.mipmap.ic_tab31})
                .addTabs(mainPagerAdapter.getCount())
                .setOnTabClickListener(this);
    }

    @Override
    public boolean isTwoSecExists() {
        return true;
    }

    @Override
    public String getActionBarText() {
        return null;
    }

    @Override
    public int getStateBarColorRes() {
        return 0;
    }

    @Override
    public void onTabClick(int index, String text) {

        // Tab 1 launches QRcodeActivity instead of switching pages, and curTab is left as it was
        // so ACTION_QRCODE_ATY_FINISH can restore it.
        if (index == 1) {
            startActivity(new Intent(context, QRcodeActivity.class));
        } else {
            curTab = index;
            // Passing false switches pages without the scroll animation.
            viewPager.setCurrentItem(index, false);
        }

    }

    /**
     * 获取app下载链接
     */
    public void updateVersion() {
        RequestParams params = new RequestParams(Constants.URL_EXAMINE_UPDATE);
        params.addParamter("appid", Constants.UPDATE_APPID);
        // The version is sent as the fixed string "2.4"; the server's reply to it decides whether
        // code is "1".
        params.addParamter("version", "2.4");
        HttpUtils.getInstance().get(params, new BaseCallBack() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                super.onResponse(call, response);
                // An OkHttp body can be read only once, so the text is kept in responseStr and
                // reused later by the dialog's click handler.
                final String responseStr = response.body().string();
                // The body is parsed as a flat JSON object of strings; only a code of exactly "1"
                // means a newer version exists, while any other value or a missing code takes the
                // else branch.
                if ("1".equals(new Gson().<Map<String, String>>fromJson(responseStr, new TypeToken<Map<String, String>>() {
                }.getType()).get("code"))) {
                    //存在新版本

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MsgDialog(context, "发现新版本，立即升级？")
                                    .setclickListener(new MsgDialog.MsgDialogClick() {
                                        @Override
                                        public void buttonClick(boolean bt) {
                                            // When bt is false nothing happens.
                                            if (bt) {
                                                // The download starts only when the storage
                                                // permission check returns true; both read and write
                                                // storage permissions are passed to it.
                                                if (AndroidUtils.checkPermission(context,
                                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                                    Gson gson = new Gson();
                                                    Type type = new TypeToken<Map<String, String>>() {
                                                    }.getType();
                                                    // responseStr is parsed again to read downloadUrl,
                                                    // which ApkDownloadService receives as its "url"
                                                    // extra.
                                                    Map<String, String> map = gson.fromJson(responseStr, type);
                                                    Intent intent = new Intent(context, ApkDownloadService.class);
                                                    intent.putExtra("url", map.get("downloadUrl"));
                                                    startService(intent);
                                                    AndroidUtils.toast(context, "正在下载，下拉菜单查看下载进度");
                                                }
                                            }
                                        }
                                    })
                                    .showDialog();
                        }
                    });

                } else {
                    //当前已经是最新版本
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
