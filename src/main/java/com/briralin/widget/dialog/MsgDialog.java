/*
 * Shows a message with confirm and cancel buttons. The dialog is its own click listener for both
 * buttons, and it turns the clicked view's id into a boolean for the caller.
 */
package com.briralin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briralin.widget.R;

/**
 * 确认对话框：显示一段提示，点"确定"回调 buttonClick(true)，点"取消"回调 buttonClick(false)，
 * 两者都会先关闭对话框。
 */
public class MsgDialog extends Dialog implements View.OnClickListener {

    private MsgDialogClick msgDialogClick;

    public MsgDialog(Context context, String msg) {
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_msg, null);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(view);
    }

    /**
     * Returns this so a call can be chained straight into showDialog.
     */
    public MsgDialog setclickListener(MsgDialogClick msgDialogClick) {
        this.msgDialogClick = msgDialogClick;
        return this;
    }

    public void showDialog() {
        // The width is changed on the showing window, as in the list dialog.
        show();
        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth() - 120; // 宽度为屏幕宽度减120
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (msgDialogClick != null) {
            // Only the confirm id maps to true; any other view that uses this listener reports
            // false.
            msgDialogClick.buttonClick(v.getId() == R.id.btn_confirm);
        }
    }

    public interface MsgDialogClick {
        /**
         * @param bt true 确定，false 取消
         */
        void buttonClick(boolean bt);
    }
}
