/*
 * Dialog that loads one shop ticket by id and shows its item list, total, paid and discount
 * amounts, and a code image. The constructor inflates and binds the layout, sets up a vertical
 * list with dividers, and starts the request at once, so data may arrive before or after
 * showDialog. The button only dismisses.
 */
package com.briralin.paireceipt.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.utils.FullyLinearLayoutManager;
import com.briralin.base.widget.recyclerview.RecycleViewDivider;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.PrintReceiptNewAdapter;
import com.briralin.paireceipt.bean.Receipt;
import com.briralin.paireceipt.utils.Constants;
import android.support.v7.widget.LinearLayoutManager;

public class ReceiptDialog extends Dialog {
    private Context context;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.et_price1)
    TextView etPrice1;
    @BindView(R.id.et_price2)
    TextView etPrice2;
    @BindView(R.id.et_discount)
    TextView etDiscount;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.btn)
    TextView btn;
    private PrintReceiptNewAdapter iAdapter;

    /**
     * Ticket id, sent as the id parameter of each findData request.
     */
    private String id;

    @SuppressLint("InflateParams")
    public ReceiptDialog(Context context, String id) {
        super(context, R.style.dialog);
        this.context = context;
        this.id = id;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_receipt, null);
        ButterKnife.bind(this, view);
        // The adapter is attached before findData, so the response can fill it.
        recyclerView1.setLayoutManager(new FullyLinearLayoutManager(context));
        recyclerView1.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 0, ContextCompat.getColor(context, R.color.line)));
        iAdapter = new PrintReceiptNewAdapter();
        recyclerView1.setAdapter(iAdapter);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        findData();
    }

    public void showDialog() {
        show();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is the screen width minus 120 pixels, set after show() once the window exists.
        lp.width = d.getWidth() - 120; // 宽度为屏幕宽度减120
        getWindow().setAttributes(lp);
    }

    private Receipt bean;

    /**
     * Public, so it can be called again to reload the same ticket; each successful response
     * refills the list and every amount field.
     */
    public void findData() {
        RequestParams params = new RequestParams(Constants.URL_SHOP_TICKET_FIND_BY_ID);
        params.addParamter("id", id);
        HttpUtils.getInstance().get(params, new CommonCallback<Receipt>() {
            @Override
            public void onSuccess(Receipt response, String responseStr) {
                // The fields below are read from response.getData(), not from response itself.
                bean = response.getData();
                iAdapter.addAll(bean.getList(), true);
                etPrice1.setText(AndroidUtils.getMoneyStr(bean.getTotalMoney()));
                etPrice2.setText(AndroidUtils.getMoneyStr(bean.getPayMoney()));
                etDiscount.setText(AndroidUtils.getMoneyStr(bean.getDiscut()));
                // The code image comes from the ticket's mind code URL.
                ImageLoader.getInstance().loadImage(bean.getMindCodeUrl(), imageView1, false);
            }
        });
    }
}
