/*
 * Shows a popup anchored to the bottom, with a row of titles, a row of scroll wheels and an OK
 * button, and tracks the chosen row and text of each wheel. setData adds one wheel per column,
 * gives it an id equal to its position and sizes selectIndex and selectText to match; subclasses
 * read and write these same arrays through the getters. When a wheel stops, endSelect records it
 * and posts MSG_CHANGE, so onChange runs later on the handler's thread. Subclasses override
 * onChange, call super first, then refill the wheels that depend on it. OK dismisses the popup and
 * posts MSG_OK, which hands both arrays to the listener. show dims the activity window and
 * onDismiss restores it, so the context must be an Activity.
 */
package com.briralin.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jp.wheelview.R;

import java.util.List;

public class WheelWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, WheelView.OnSelectListener {

    private Context context;
    private LinearLayout titleLayout;
    private LinearLayout wheelViewLayout;

    /**
     * Holds the id, and so the column position, of the wheel that last stopped.
     */
    private int currentIndex; // 当前变化滚轮的下标
    private int[] selectIndex;
    private String[] selectText;

    /**
     * Row and text of the last stopped wheel, copied into the arrays by onChange.
     */
    private int selectedId;
    private String selectedItem;

    public static final int MSG_CHANGE = 1;
    public static final int MSG_OK = 2;

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the window; both messages are posted rather than run inline.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_OK) {
                if (onWheelWindowSelectListener != null) { // 为谨慎起见，建议先判断 selectText 和 selectIndex 是否为 null
                    onWheelWindowSelectListener.onWheelWindowSelect(selectIndex, selectText); // 确定按钮点击事件
                }
            } else {
                onChange();
            }
        }
    };

    public void onChange() {
        // 滚轮改变
        selectIndex[currentIndex] = selectedId;
        selectText[currentIndex] = selectedItem;
    }

    public WheelWindow setData(String[][] wheelViewData) {
        // Each call replaces the arrays but appends wheels after any already in the layout. Every
        // column needs at least one entry, because row 0 is read.
        selectIndex = new int[wheelViewData.length];
        selectText = new String[wheelViewData.length];
        for (int i = 0; i < wheelViewData.length; i++) {
            // 添加滚轮
            WheelView wheelView = (WheelView) LayoutInflater.from(context).inflate(R.layout.wheelview, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            layoutParams.weight = 1;
            wheelView.setLayoutParams(layoutParams);
            wheelView.setId(i);
            wheelView.setOnSelectListener(this);
            wheelView.setData(wheelViewData[i]);
            wheelViewLayout.addView(wheelView);

            // 设置默认值
            // 滚轮中少于3个数值时，显示第1行。其它显示第2行
            if (wheelViewData[i].length < 3) {
                wheelView.setDefault(0);
                selectText[i] = wheelViewData[i][0];
                selectIndex[i] = 0;
            } else {
                wheelView.setDefault(1);
                selectText[i] = wheelViewData[i][1];
                selectIndex[i] = 1;
            }
        }

        return this;
    }

    private OnWheelWindowSelectListener onWheelWindowSelectListener;

    public WheelWindow setDefault(int index, int selectIndex) {
        // Only moves the wheel; selectIndex and selectText keep their values until that wheel next
        // stops.
        getWheelView(index).setDefault(selectIndex);
        return this;
    }


    public interface OnWheelWindowSelectListener {
        public void onWheelWindowSelect(int[] selectIndex, String[] selectText);
    }

    public WheelWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheelwindow, null);
        // 设置按钮点击事件
        View btnOk = view.findViewById(R.id.bt);
        btnOk.setOnClickListener(this);

        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        wheelViewLayout = (LinearLayout) view.findViewById(R.id.wheelview_layout);

        // 设置弹出窗体的属性
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(this);
        this.setContentView(view);
    }

    public void show() {
        showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
        // 设置背景颜色变暗
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.7 dims the whole activity window behind the popup; onDismiss sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // 关闭软键盘
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    // 确定按钮点击
    @Override
    public void onClick(View v) {
        // Dismissing first restores the background through onDismiss; the selection is then
        // delivered from the handler after this click returns.
        this.dismiss();
        handler.sendEmptyMessage(MSG_OK);
    }

    // 消失时，背景恢复
    @Override
    public void onDismiss() {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 初始化顶部标题
     */
    public WheelWindow setTitles(String[] titles) {
        for (String title : titles) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.title_textview, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            textView.setLayoutParams(layoutParams);
            textView.setText(title);
            titleLayout.addView(textView);
        }
        return this;
    }

    /**
     * 多级
     */
    public WheelWindow setData(List<List<String>> wheelViewData) {
        // Same steps as the array version, for columns held as lists.
        selectIndex = new int[wheelViewData.size()];
        selectText = new String[wheelViewData.size()];
        for (int i = 0; i < wheelViewData.size(); i++) {
            // 添加滚轮
            WheelView wheelView = (WheelView) LayoutInflater.from(context).inflate(R.layout.wheelview, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            layoutParams.weight = 1;
            wheelView.setLayoutParams(layoutParams);
            wheelView.setId(i);
            wheelView.setOnSelectListener(this);
            wheelView.setData(wheelViewData.get(i));
            wheelViewLayout.addView(wheelView);

            // 设置默认值
            // 滚轮中少于3个数值时，显示第1行。其它显示第2行
            if (wheelViewData.get(i).size() < 3) {
                wheelView.setDefault(0);
                selectText[i] = wheelViewData.get(i).get(0);
                selectIndex[i] = 0;
            } else {
                wheelView.setDefault(1);
                selectText[i] = wheelViewData.get(i).get(1);
                selectIndex[i] = 1;
            }
        }

        return this;
    }

    public void resetData(int index, List<String> data) {
        // index is the child position, which matches the wheel id given in setData.
        WheelView wheelView = (WheelView) wheelViewLayout.getChildAt(index);
        wheelView.resetData(data);
    }

    public void resetData(int index, String[] data) {
        WheelView wheelView = (WheelView) wheelViewLayout.getChildAt(index);
        wheelView.resetData(data);
    }


    public WheelView getWheelView(int index) {
        return (WheelView) wheelViewLayout.getChildAt(index);
    }


    public WheelWindow setOnWheelWindowSelectListener(OnWheelWindowSelectListener onWheelWindowSelectListener) {
        this.onWheelWindowSelectListener = onWheelWindowSelectListener;
        return this;
    }


    @Override
    public void selecting(WheelView wv, int id, String text) {
    }

    @Override
    public void endSelect(WheelView wv, int id, String text) {
        // id is the row where the wheel stopped, and the wheel's own id is its column.
        currentIndex = wv.getId();
        selectedId = id;
        selectedItem = text;
        handler.sendEmptyMessage(MSG_CHANGE);
    }

    public int getCurrentWvIndex() {
        return currentIndex;
    }

    /**
     * Returns the live array, not a copy, so callers can change the selection reported on OK.
     */
    public String[] getSelectText() {
        return selectText;
    }

    public int[] getSelectIndex() {
        return selectIndex;
    }
}
