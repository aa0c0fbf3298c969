/*
 * Lists downline Member records. bindHolder hands the avatar URL to the shared ImageLoader
 * instance and fills four text rows. The Holder makes its avatar view a circle once at
 * construction rather than on every bind.
 */
package com.briralin.paireceipt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Member;
import com.briralin.widget.RoundImageView;

/**
 * 下级会员：头像、名字、加入时间、贡献的佣金、他的下级人数
 */
public class NextMemberAdapter extends BaseListAdapter<Member, NextMemberAdapter.Holder> {

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_next_member;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(NextMemberAdapter.Holder holder, Member item, int position) throws Exception {
        ImageLoader.getInstance().loadImage(item.getUsPic(), holder.imageView1, true);
        holder.textView1.setText(item.getUsUsername());
        holder.textView2.setText(item.getCreateDate());
        // Commission goes through getMoneyStr, like the amount columns in the other adapters.
        holder.textView3.setText("佣金￥" + AndroidUtils.getMoneyStr(item.getCommission()));
        // A null count displays as 0 rather than the word null, and a count of 7 reads as 7
        // people.
        holder.textView4.setText("下级 " + (item.getNextNum() == null ? "0" : item.getNextNum()) + " 人");
    }

    final class Holder extends RecyclerView.ViewHolder {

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
            // Set once here because holders are reused, and the shape depends only on the view,
            // not on the bound member.
            imageView1.setType(RoundImageView.TYPE_CIRCLE);
        }
    }
}
