/*
 * Each row is inflated from item_msg and wrapped in a Holder whose three TextViews are bound by
 * ButterKnife.bind. bindHolder then copies a Msg's getTitle, getCrTime and getContentText into
 * them, in that order.
 */
package com.briralin.paireceipt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Msg;

/**
 * 系统消息：标题、时间、内容
 */
public class MsgAdapter extends BaseListAdapter<Msg, MsgAdapter.Holder> {

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_msg;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(MsgAdapter.Holder holder, Msg item, int position) throws Exception {
        holder.textView1.setText(item.getTitle());
        // The creation time is shown exactly as getCrTime returns it; nothing here formats it.
        holder.textView2.setText(item.getCrTime());
        holder.textView3.setText(item.getContentText());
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
            ButterKnife.bind(this, itemView);
        }
    }
}
