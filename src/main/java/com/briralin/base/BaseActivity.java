/*
 * Base for the app's activities: onCreate makes the status bar translucent and tinted on KitKat
 * and later, sets the layout from getLayoutRes, binds views, stretches the actionbar view under
 * the status bar, sets the title and adds the activity to ActivityManager. Subclasses supply the
 * layout and title, and may override hooks for the top-right buttons, events, status bar colour
 * and double-back exit. Events reach this activity only after registerEventBus, and only when
 * addressed to its class name. onDestroy undoes the setup and, for activities opened with IS_PUSH,
 * starts the app's launch activity.
 */
package com.briralin.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.briralin.base.event.EventReceiver;
import com.briralin.base.utils.ActivityManager;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.widget.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity {
    public Activity context;

    private TextView tvTitle;

    private ImageView ivTopRight;

    private TextView tvTopRight;

    private LoadingDialog loadingDialog;

    /**
     * Action value that makes a matching EventReceiver finish this activity instead of reaching
     * onReceiveEvent.
     */
    public static final int ACTION_FINISH = 0x888;

    /**
     * Intent extra read in onDestroy; when it is true, destroying the activity starts the app's
     * launch activity.
     */
    public static final String IS_PUSH = "is_push";

    private Unbinder unbinder;
    /**
     * 刷新
     */
    public static final int ACTOIN_REFRESH = 0xE982;
    /**
     * 设置layout
     */

    public abstract int getLayoutRes();

    /**
     * actionbar最上方的text
     */
    public abstract String getActionBarText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Called before setContentView; the flag is true only on KitKat and later, where the
        // status bar turns translucent and overlaps the layout.
        boolean flag = setStateBarColor();
        setContentView(getLayoutRes());
        // Binding needs the inflated layout, so it follows setContentView; the unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        context = this;
        View actionbar = findViewById(R.id.actionbar);
        if (flag && actionbar != null) {
            ViewGroup.LayoutParams params = actionbar.getLayoutParams();
            // The actionbar grows by the system status bar height so its content sits below the
            // translucent bar; for example, a 144px actionbar dimension plus a 72px status bar
            // gives 216px.
            params.height = (int) getResources().getDimension(R.dimen.actionbar) + getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            actionbar.setLayoutParams(params);
        }
        String title=getActionBarText();
        // A null title leaves tv_title untouched; a non-null one requires the layout to contain
        // tv_title.
        if (title!=null){
            setTitle(title);
        }
        ActivityManager.getInstance().add(this);
    }

    /**
     * Subclasses return true to require a second back press within two seconds before leaving (see
     * onBackPressed).
     */
    public boolean isTwoSecExists() {
        return false;
    }

    /**
     * True during the two-second window after the first back press.
     */
    private boolean isExists;

    private boolean setStateBarColor() {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = true;
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(getStateBarColorRes());
        }
        return flag;
    }

    /**
     * 透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public int getStateBarColorRes() {
        return R.color.statebar;
    }

    public void setTitle(String title) {
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.tv_title);
        }
        tvTitle.setText(title);
    }

    /**
     * Shows tv_top_right on the first call and sets its text; each call sets a new listener that
     * forwards clicks to topRightTextClick.
     */
    public void setTopRightTextButton(String text) {
        if (tvTopRight == null) {
            tvTopRight = (TextView) findViewById(R.id.tv_top_right);
            tvTopRight.setVisibility(View.VISIBLE);
        }
        tvTopRight.setText(text);
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topRightTextClick(v);
            }
        });

    }

    public void setTopRightIcoButton(int icoRes) {
        if (ivTopRight == null) {
            ivTopRight = (ImageView) findViewById(R.id.iv_top_right);
            ivTopRight.setVisibility(View.VISIBLE);
        }
        ivTopRight.setImageResource(icoRes);
    }

    private String receiverName;

    /**
     * The activity's simple class name becomes the address this instance answers to.
     */
    public void registerEventBus(Activity activity) {
        EventBus.getDefault().register(this);
        receiverName = activity.getClass().getSimpleName();
    }

    @Subscribe
    public void onEventMainThread(EventReceiver eventReceiver) {
        // Every registered base activity receives each EventReceiver, so the name comparison keeps
        // only those addressed here.
        if (!receiverName.equals(eventReceiver.getReceiverName())) {
            return;
        }
        // 执行finish()
        if (eventReceiver.getAction() == ACTION_FINISH) {
            finish();
        } else {
            onReceiveEvent(eventReceiver);
        }
    }

    public void onReceiveEvent(EventReceiver eventReceiver) {

    }

    public void back(View view) {
        finish();
    }

    public void topRightIcoClick(View view) {
    }

    public void topRightTextClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog is created once and reused; calling again while it shows does nothing.
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    public void dissmissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed first so the dialog does not outlive its window.
        dissmissDialog();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().remove(this);
        // Opened with IS_PUSH true: closing (not a configuration change) relaunches the app's launch
        // activity with CLEAR_TOP instead of leaving the app.
        if (getIntent().getBooleanExtra(IS_PUSH, false) && !isChangingConfigurations()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // With isTwoSecExists true, the first press shows a toast and opens a 2000 ms window. A
        // second press inside that window goes to the default back handling; after the window
        // closes, the cycle starts again.
        if (isTwoSecExists() && !isExists) {
            AndroidUtils.toast(context, "再按一次退出");
            isExists = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExists = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }
}
