/*
 * Builds a one-column wheel window of two sex labels and passes on the chosen text. It registers
 * itself as the wheel window's listener and forwards only the first column's text.
 */
package com.briralin.wheelview;

import android.content.Context;

/**
 * 性别选择：一列"男 / 女"，点确定回调选中的文字
 */
public class SexPickerWindow extends WheelWindow implements WheelWindow.OnWheelWindowSelectListener {

    private OnSexSelectListener onSexSelectListener;

    public SexPickerWindow(Context context) {
        super(context);
        setData(new String[][]{{"男", "女"}});
        // The window listens to itself, so callers set OnSexSelectListener rather than the wheel
        // window listener.
        this.setOnWheelWindowSelectListener(this);
    }

    @Override
    public void onWheelWindowSelect(int[] selectIndex, String[] selectText) {
        if (onSexSelectListener != null) {
            // With a single column, index 0 is the only selected text.
            onSexSelectListener.OnSexSelect(selectText[0]);
        }
    }

    public interface OnSexSelectListener {
        void OnSexSelect(String sex);
    }

    public SexPickerWindow setOnSexSelectListener(OnSexSelectListener onSexSelectListener) {
        this.onSexSelectListener = onSexSelectListener;
        return this;
    }
}
