/*
 * Lists favourite entries in the same item_index row layout as the shop list. Each list item is a
 * Shop that wraps the displayed shop, reached through getShop(). The Holder constructor hides
 * every part of the row this list does not use, and bindHolder fills only the image, the name and
 * the promotion. Tapping a row opens BizDetailActivity for the wrapped shop.
 */
package com.briralin.paireceipt.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.image.ImageLoader;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.activity.BizDetailActivity;
import com.briralin.paireceipt.bean.Shop;

public class MyFavouriteAdapter extends BaseListAdapter<Shop, MyFavouriteAdapter.Holder> {


    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_index;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(MyFavouriteAdapter.Holder holder, Shop item, int position) throws Exception {
        // Every field is read through item.getShop(), so an item whose nested shop is null throws
        // a NullPointerException here.
        ImageLoader.getInstance().loadImage(item.getShop().getSsUrlRoot(), holder.imageView1,false);
        holder.textView1.setText(item.getShop().getSsName());
        holder.textView5.setText(item.getShop().getPromotion());
        // The promotion row shows only when the promotion text is non-empty, and it is set on
        // every bind because rows are recycled.
        holder.llCuxiao.setVisibility(TextUtils.isEmpty(item.getShop().getPromotion()) ? View.GONE : View.VISIBLE);
    }

    final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageView1)
        ImageView imageView1;
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.iv_up_down)
        ImageView ivUpDown;
        @BindView(R.id.iv_pos)
        View ivPos;
        @BindView(R.id.ll_cuxiao)
        View llCuxiao;
        @BindViews({R.id.textView41, R.id.textView43, R.id.textView45})
        TextView[] textViewNames;
        @BindViews({R.id.textView42, R.id.textView44, R.id.textView46})
        TextView[] textViewRates;
        @BindViews({R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3})
        View[] linearLayouts;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Hiding happens once, when the row is created. This holds across recycling because
            // bindHolder never makes these views visible again.
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            textViewNames[0].setVisibility(View.GONE);
            textViewNames[1].setVisibility(View.GONE);
            textViewNames[2].setVisibility(View.GONE);
            textViewRates[0].setVisibility(View.GONE);
            textViewRates[1].setVisibility(View.GONE);
            textViewRates[2].setVisibility(View.GONE);
            linearLayouts[0].setVisibility(View.GONE);
            linearLayouts[1].setVisibility(View.GONE);
            linearLayouts[2].setVisibility(View.GONE);
            ivUpDown.setVisibility(View.GONE);
            ivPos.setVisibility(View.GONE);
            // The promotion is always shown in full. No toggle listener is attached, unlike
            // IndexAdapter.
            textView5.setSingleLine(false);
        }

        @Override
        public void onClick(View v) {
            // The raw adapter position is used directly as the item index.
            Shop item = getItem(getAdapterPosition());
            Intent intent = new Intent(v.getContext(), BizDetailActivity.class);
            intent.putExtra("id", item.getShop().getSsId());
            v.getContext().startActivity(intent);
        }
    }

}
