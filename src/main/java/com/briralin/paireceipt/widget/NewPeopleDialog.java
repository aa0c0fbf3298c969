/*
 * Non-cancelable dialog that shows a red packet amount and lets the user claim it. setRedBag fills
 * in the amount and keeps the packet for later. The main button notifies the listener, dismisses,
 * and sends a receive request with the packet id; on success the button is hidden and a hint area
 * is shown. The close icon only dismisses.
 */
package com.briralin.paireceipt.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.RedBag;
import com.briralin.paireceipt.utils.Constants;

public class NewPeopleDialog extends Dialog implements View.OnClickListener {

    private View view;
    private Context context;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.ll_hint)
    View llHint;
    @BindView(R.id.btn)
    TextView btn;

    private RedBag redBag;

    /**
     * Must be called before the button is tapped, because onClick reads redBag.getId() without a
     * null check.
     */
    public void setRedBag(RedBag redBag) {
        this.redBag = redBag;
        textView3.setText(AndroidUtils.getMoneyStr(redBag.getMoney()));
    }

    public NewPeopleDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_new_people, null);
        ButterKnife.bind(this, view);
        view.findViewById(R.id.btn).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Back presses and outside taps do not close it; only the close icon or the button do.
        setCancelable(false);
        setContentView(view);
    }

    private OnBtnClickListener click;

    public NewPeopleDialog setOnBtnClickListener(OnBtnClickListener click) {
        this.click = click;
        return this;
    }

    public void showDialog() {
        // show() runs first so the window exists before its width is set to the full screen width.
        show();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth(); // 宽度为屏幕宽度
        getWindow().setAttributes(lp);
    }


    public interface OnBtnClickListener {
        void onBtnClick();
    }

    @Override
    public void onClick(View v) {
        // The dialog dismisses only when a listener is set, but the receive request is sent either
        // way.
        if (v.getId() == R.id.btn) {
            if (click != null) {
                click.onBtnClick();
                dismiss();
            }
            receive(redBag.getId());
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    private void receive(String id) {
        RequestParams params = new RequestParams(Constants.URL_USER_RED_PACKET_RECEIVE);
        params.addParamter("id", id);
        HttpUtils.getInstance().get(params, new CommonCallback<RedBag>() {
            @Override
            public void onSuccess(RedBag response, String responseStr) {
                btn.setVisibility(View.GONE);
                llHint.setVisibility(View.VISIBLE);
            }
        });
    }
}
