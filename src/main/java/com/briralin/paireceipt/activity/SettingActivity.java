/*
 * Settings screen that shows the cache size, clears the cache, opens the password and about
 * screens, and logs out. The class is its own Runnable: onCreate posts it so run fills the size
 * label after onCreate returns. getDirSize walks the cache directory and sums the file sizes in
 * megabytes. clearCache asks for confirmation, then deletes with deleteDir and reports the result
 * in a TipsDialog.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.data.DBManager;
import com.briralin.base.utils.ActivityManager;
import com.briralin.paireceipt.R;
import com.briralin.widget.dialog.MsgDialog;
import com.briralin.widget.dialog.TipsDialog;

import java.io.File;

public class SettingActivity extends BaseActivity implements Runnable {
    public int getLayoutRes() {
        return R.layout.activity_setting;
    }

    public String getActionBarText() {
        return "系统设置";
    }

    @BindView(R.id.tv_cache)
    TextView tvCache;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting defers run until the main looper picks it up, after the view setup in onCreate.
        new Handler().post(this);
    }

    @OnClick({R.id.linearLayout1, R.id.linearLayout2})
    public void onMyClick(View v) {
        Intent intent = new Intent();
        Class clazz = null;
        // Only the two layout ids are mapped. Any other id leaves clazz null and the method
        // returns without starting anything.
        switch (v.getId()) {
            case R.id.linearLayout1:
                clazz = PsdUpdateActivity.class;
                break;
            case R.id.linearLayout2:
                clazz = AboutUsActivity.class;
                break;

        }
        if (clazz == null) {
            return;
        }
        intent.setClass(context, clazz);
        this.startActivity(intent);
    }

    @OnClick(R.id.btn_sure)
    public void logout() {
        MsgDialog msgDialog = new MsgDialog(context, "确定退出登录？");
        msgDialog.setclickListener(new MsgDialog.MsgDialogClick() {
            public void buttonClick(boolean bt) {
                if (bt) {
                    // Once the user confirms, the token is removed first and LoginActivity is
                    // started. Then the ActivityManager entries at index 1 and then 0 are
                    // finished, each only if present.
                    DBManager.getInstance().removeToken();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    ActivityManager act = ActivityManager.getInstance();
                    if (act.getActivity(1) != null) {
                        act.getActivity(1).finish();
                    }
                    if (act.getActivity(0) != null) {
                        act.getActivity(0).finish();
                    }
                }
            }
        });
        msgDialog.showDialog();
    }

    public void run() {
        // The size is shown with two decimals, so 1.5 megabytes reads "1.50M".
        tvCache.setText(String.format("%.2f", getDirSize(getCacheDir())) + "M");
    }

    @OnClick(R.id.ll_clear)
    public void clearCache() {
        MsgDialog msgDialog = new MsgDialog(this, "确定清空所有缓存？");
        msgDialog.setclickListener(new MsgDialog.MsgDialogClick() {

            public void buttonClick(boolean confirmed) {
                if (confirmed) {
                    // The deletion is posted so it runs after the dialog callback returns.
                    new Handler().post(new Runnable() {
                        public void run() {
                            boolean deleted = deleteDir(getCacheDir());
                            TipsDialog tipsDialog = new TipsDialog(context);
                            tipsDialog.setTips(deleted ? "清理完成" : "清理失败");
                            if (deleted) {
                                tipsDialog.showSuccess();
                                // After a successful delete the label is set straight to "0.00M"
                                // rather than measured again.
                                tvCache.setText("0.00M");
                            } else {
                                tipsDialog.showError();
                            }
                        }
                    });
                }
            }
        });
        msgDialog.showDialog();

    }

    // 递归方式 删除目录及其中的文件
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                boolean success = deleteDir(new File(dir, files[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    // 递归方式 计算文件的大小
    public double getDirSize(File file) {
        if (file.exists()) {// 判断文件是否存在
            double total = 0;
            if (file.isDirectory()) {// 判断是否是目录
                File[] children = file.listFiles();// 获取目录下的所有文件或文件夹

                for (File f : children) {
                    total += getDirSize(f);// 递归调用本方法
                }
            } else {
                total = file.length() / 1024.00 / 1024.00;// 计算文件的大小 单位为M
            }
            return total;
        } else {
            // 0L widens to the double 0.0.
            return 0L;
        }
    }

}
