/*
 * Lists the user's Receipt records and opens a receipt's detail when its row is tapped. bindHolder
 * formats the time, both amounts through AndroidUtils.getMoneyStr, and a status label from
 * getStatusText, which OtherReceiptAdapter also calls. The Context is kept only so the inner
 * Holder can build a ReceiptDialog.
 */
package com.briralin.paireceipt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Receipt;
import com.briralin.paireceipt.widget.ReceiptDialog;

/**
 * 我的小票：上传时间、状态、消费金额、返现金额。点一行用 ReceiptDialog 查看这张小票。
 */
public class MyReceiptAdapter extends BaseListAdapter<Receipt, MyReceiptAdapter.Holder> {

    private Context context;

    public MyReceiptAdapter(Context context) {
        this.context = context;
    }

    /**
     * 小票状态文字：3 审核中，4 已返现，其它已失效
     */
    static String getStatusText(int status) {
        // Package-private and static so OtherReceiptAdapter can reuse the same labels without an
        // instance of this adapter.
        switch (status) {
            case 3:
                return "审核中";
            case 4:
                return "已返现";
            default:
                return "已失效";
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_my_receipt;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(MyReceiptAdapter.Holder holder, Receipt item, int position) throws Exception {
        holder.textView1.setText(item.getCrTime());
        // Both amounts are prefixed with the yuan sign, and their number formatting is left
        // entirely to getMoneyStr.
        holder.textView2.setText("消费￥" + AndroidUtils.getMoneyStr(item.getTotalMoney()));
        holder.textView3.setText("返现￥" + AndroidUtils.getMoneyStr(item.getBackUserMoney()));
        holder.textView4.setText(getStatusText(item.getStatus()));
    }

    final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.textView4)
        TextView textView4;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target. The holder is its own listener, set once per
            // holder rather than on each bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The current adapter position passes through getRelPosition before getItem. Only the
            // item's id is handed to the dialog.
            Receipt item = getItem(getRelPosition(getAdapterPosition()));
            new ReceiptDialog(context, item.getId()).showDialog();
        }
    }
}
