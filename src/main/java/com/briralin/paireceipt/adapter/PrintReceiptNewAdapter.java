/*
 * Lists the Goods of one receipt as rows of name, quantity and unit price, with no click handling.
 * It only renders whatever list it is given.
 */
package com.briralin.paireceipt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Goods;

/**
 * 小票商品列表（ReceiptDialog）：商品名、数量、单价
 */
public class PrintReceiptNewAdapter extends BaseListAdapter<Goods, PrintReceiptNewAdapter.Holder> {

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_print_receipt_new;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(PrintReceiptNewAdapter.Holder holder, Goods item, int position) throws Exception {
        holder.textView1.setText(item.getCdName());
        // Quantity gets an x prefix, so a num of 3 reads as x3.
        holder.textView2.setText("x" + item.getNum());
        // This is the per-item practical price as stored. It is not multiplied by the quantity.
        holder.textView3.setText("￥" + AndroidUtils.getMoneyStr(item.getCdPracticalPrice()));
    }

    final class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;

        public Holder(View itemView) {
            super(itemView);
            // The three text fields cannot be used until this bind has run.
            ButterKnife.bind(this, itemView);
        }
    }
}
