/*
 * Shows a list of Feedback records inside the BaseListAdapter framework: getLayoutRes picks the
 * row layout, createHolder wraps each inflated row in a Holder, and bindHolder writes one item's
 * shop name, time, content and status into that holder's four text views.
 */
package com.briralin.paireceipt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Feedback;

/**
 * 我的投诉：店铺名、处理状态（status 0 待处理，其它已处理）、内容、时间
 */
public class MyFeedbackAdapter extends BaseListAdapter<Feedback, MyFeedbackAdapter.Holder> {

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_my_feedback;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(MyFeedbackAdapter.Holder holder, Feedback item, int position) throws Exception {
        holder.textView1.setText(item.getSsName());
        holder.textView2.setText(item.getCrTime());
        holder.textView3.setText(item.getContentText());
        // Only a status of exactly 0 shows the pending label, so negative or unexpected codes also
        // read as handled.
        holder.textView4.setText(item.getStatus() == 0 ? "待处理" : "已处理");
    }

    final class Holder extends RecyclerView.ViewHolder {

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
            // This must run before bindHolder reads the text fields, which are null until binding
            // assigns them.
            ButterKnife.bind(this, itemView);
        }
    }
}
