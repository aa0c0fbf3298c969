/*
 * Shows a list of strings as tappable rows with one-pixel dividers. setData rebuilds every row
 * from scratch, and each row's listener holds its own index and text. A tap closes the dialog and
 * then reports that row. showDialog shows the window and then narrows it.
 */
package com.briralin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.widget.R;

import java.util.List;

/**
 * 文字列表对话框：点一行先关闭对话框，再回调该行的下标和文字。
 */
public class ListDialog extends Dialog {

    private Context context;
    private LinearLayout llList;
    private OnDialogItemClick onDialogItemClick;

    public ListDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_list, null);
        llList = (LinearLayout) view.findViewById(R.id.ll_list);
        setContentView(view);
    }

    /**
     * 替换全部条目
     */
    public void setData(List<String> data) {
        llList.removeAllViews();
        // An empty list leaves the dialog with no rows.
        for (int i = 0; i < data.size(); i++) {
            // Dividers go only between rows, so n items give n - 1 lines.
            if (i != 0) {
                View line = new View(context);
                line.setBackgroundResource(R.color.line);
                llList.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            // These final copies fix each listener to its own row; the loop variable i can't be
            // captured.
            final int position = i;
            final String text = data.get(i);
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.widget_item_list_dialog, llList, false);
            textView.setText(text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback, so a listener can open another dialog
                    // without this one still showing.
                    dismiss();
                    if (onDialogItemClick != null) {
                        onDialogItemClick.onDialogItemClick(position, text);
                    }
                }
            });
            llList.addView(textView);
        }
    }

    public void setOnDialogItemClick(OnDialogItemClick onDialogItemClick) {
        this.onDialogItemClick = onDialogItemClick;
    }

    public void showDialog() {
        // The window exists after show(), so its attributes are read and updated afterwards.
        show();
        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth() - 120; // 宽度为屏幕宽度减120
        getWindow().setAttributes(lp);
    }

    public interface OnDialogItemClick {
        void onDialogItemClick(int postition, String text);
    }
}
