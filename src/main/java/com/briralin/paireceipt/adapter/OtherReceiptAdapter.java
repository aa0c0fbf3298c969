/*
 * Shows the receipts of downline members as commission entries. Each row pairs the member's avatar
 * and name with the commission time and amount. It reads the member-specific and
 * commission-specific Receipt getters instead of the ones MyReceiptAdapter uses. It still reuses
 * MyReceiptAdapter's getStatusText, so both lists label the same status codes identically. Tapping
 * a row opens a ReceiptDialog for that receipt's id, using the Context held from the constructor.
 */
package com.briralin.paireceipt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Receipt;
import com.briralin.paireceipt.widget.ReceiptDialog;
import com.briralin.widget.RoundImageView;

/**
 * 下级会员的小票（佣金记录）：会员头像和名字、佣金时间、佣金、状态。
 * 点一行用 ReceiptDialog 查看这张小票。
 */
public class OtherReceiptAdapter extends BaseListAdapter<Receipt, OtherReceiptAdapter.Holder> {

    private Context context;

    public OtherReceiptAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_other_receipt;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(OtherReceiptAdapter.Holder holder, Receipt item, int position) throws Exception {
        ImageLoader.getInstance().loadImage(item.gettUsPic(), holder.imageView1, true);
        holder.textView1.setText(item.gettUsUsername());
        holder.textView2.setText(item.getCommTm());
        holder.textView3.setText("佣金￥" + AndroidUtils.getMoneyStr(item.getCommAmt()));
        // For example, status 4 here shows the same cashed-back label as in the user's own receipt
        // list.
        holder.textView4.setText(MyReceiptAdapter.getStatusText(item.getStatus()));
    }

    final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageView1)
        RoundImageView imageView1;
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
            itemView.setOnClickListener(this);
            // The circle shape and the click listener are both set once per holder, not on each
            // bind.
            imageView1.setType(RoundImageView.TYPE_CIRCLE);
        }

        @Override
        public void onClick(View v) {
            // Same lookup as MyReceiptAdapter: the position goes through getRelPosition before
            // getItem.
            Receipt item = getItem(getRelPosition(getAdapterPosition()));
            new ReceiptDialog(context, item.getId()).showDialog();
        }
    }
}
