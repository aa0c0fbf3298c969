/*
 * Shows a success or error icon with a message and closes it on a timer. showTips posts
 * dismissRunnable on the text view after show. The dialog is its own dismiss listener, so every
 * way of closing runs onDismiss. onDismiss clears the timer and, if requested, finishes the
 * hosting Activity.
 */
package com.briralin.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.widget.R;

/**
 * 结果提示：成功 / 失败图标加一行文字，显示 1.5 秒后自动关闭。
 * isFinishActivity(true) 时关闭后结束所在的 Activity。
 */
public class TipsDialog extends Dialog implements DialogInterface.OnDismissListener {

    private static final long SHOW_TIME = 1500;

    private Context context;
    private ImageView ivTips;
    private TextView tvTips;
    private boolean isFinishActivity;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TipsDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_tips, null);
        ivTips = (ImageView) view.findViewById(R.id.iv_tips);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        setContentView(view);
        // A dialog keeps one dismiss listener; setting another elsewhere replaces this one and
        // with it the timer cleanup and Activity finishing.
        setOnDismissListener(this);
    }

    public TipsDialog(Context context, String tips) {
        this(context);
        setTips(tips);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    /**
     * 关闭后是否结束所在的 Activity
     */
    public TipsDialog isFinishActivity(boolean isFinishActivity) {
        this.isFinishActivity = isFinishActivity;
        return this;
    }

    public void showSuccess() {
        ivTips.setImageResource(R.drawable.widget_tips_success);
        showTips();
    }

    public void showError() {
        ivTips.setImageResource(R.drawable.widget_tips_error);
        showTips();
    }

    private void showTips() {
        show();
        // Calling showSuccess or showError again restarts the full 1.5 second timer instead of
        // adding a second one.
        tvTips.removeCallbacks(dismissRunnable);
        tvTips.postDelayed(dismissRunnable, SHOW_TIME);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        tvTips.removeCallbacks(dismissRunnable);
        // Finishing needs the dialog to have been built with an Activity context; any other
        // context just closes the dialog.
        if (isFinishActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
