/*
 * Turns a TextView into a verification-code button whose state the caller drives. The field
 * seconds is shared by start and the tick runnable. tick is posted on this view every second until
 * the count runs out. Each entry point removes any pending tick first, so at most one countdown
 * runs at a time.
 */
package com.briralin.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取短信验证码按钮：
 * prepare() 请求发出时禁用按钮；start() 发送成功后倒计时 60 秒，结束后恢复；
 * reset() 请求失败时立即恢复。
 */
public class CountDownTextView extends TextView {

    private static final int COUNT_SECONDS = 60;

    /**
     * 可点击时的文字，取布局里的文字，没有则为"获取验证码"
     */
    private CharSequence commentText;
    /**
     * A value of 0 means no colour was set; the state methods then keep the current text colour.
     */
    private int commentColorRes;
    private int counttingColorRes;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // start shows 60, and each tick shows one second less down to 1. The tick that reaches
            // 0 calls reset, so the button is re-enabled 60 seconds after start.
            seconds--;
            if (seconds <= 0) {
                reset();
            } else {
                setText(seconds + "s后重新获取");
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once at construction; later setText calls from outside are overwritten by reset.
        commentText = getText().length() == 0 ? "获取验证码" : getText();
        setText(commentText);
    }

    /**
     * 可点击状态的文字颜色
     *
     * @param colorRes 颜色资源 id
     */
    public void setCommentColor(int colorRes) {
        this.commentColorRes = colorRes;
        // If the button is in the other state, the colour is only stored and applied on the next
        // reset.
        if (isEnabled()) {
            setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * 发送中、倒计时状态的文字颜色
     *
     * @param colorRes 颜色资源 id
     */
    public void setCounttingColor(int colorRes) {
        this.counttingColorRes = colorRes;
        if (!isEnabled()) {
            setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * 请求验证码前调用：禁用按钮，显示发送中
     */
    public void prepare() {
        // Removing the tick first keeps a running countdown from overwriting the sending text.
        removeCallbacks(tick);
        setEnabled(false);
        setText("发送中...");
        if (counttingColorRes != 0) {
            setTextColor(ContextCompat.getColor(getContext(), counttingColorRes));
        }
    }

    /**
     * 验证码发送成功后调用：开始倒计时
     */
    public void start() {
        removeCallbacks(tick);
        setEnabled(false);
        seconds = COUNT_SECONDS;
        setText(seconds + "s后重新获取");
        if (counttingColorRes != 0) {
            setTextColor(ContextCompat.getColor(getContext(), counttingColorRes));
        }
        postDelayed(tick, 1000);
    }

    /**
     * 恢复为可点击
     */
    public void reset() {
        removeCallbacks(tick);
        seconds = 0;
        setEnabled(true);
        setText(commentText);
        if (commentColorRes != 0) {
            setTextColor(ContextCompat.getColor(getContext(), commentColorRes));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending tick so it doesn't keep firing after the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
