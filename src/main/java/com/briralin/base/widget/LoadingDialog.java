package com.briralin.base.widget;

import android.app.Dialog;
import android.content.Context;

import com.briralin.base.R;

/**
 * 加载框: a small spinner with "加载中..." over the screen. Back closes it, touches outside do
 * not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.base_LoadingDialog);
        setContentView(R.layout.base_loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
