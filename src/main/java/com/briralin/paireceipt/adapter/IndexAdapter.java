/*
 * Shows a list of shops. Each row shows an image, name, formatted distance, an optional label, up
 * to three name and rate pairs, a promotion text that can be expanded or collapsed, and a views
 * count. bindHolder fills a recycled row from a Shop, and Holder handles the clicks. Tapping the
 * promotion text or its arrow flips the Shop's single-line flag and redraws the list. Any other
 * tap on the row opens BizDetailActivity for that shop. The expanded state is stored on the Shop
 * item rather than on the row, so it follows the data when rows are recycled.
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
import com.briralin.paireceipt.utils.OtherUtils;

import java.util.List;

public class IndexAdapter extends BaseListAdapter<Shop, IndexAdapter.Holder> {


    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_index;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(IndexAdapter.Holder holder, Shop item, int position) throws Exception {
        ImageLoader.getInstance().loadImage(item.getSsUrlRoot(), holder.imageView1,false);
        holder.textView1.setText(item.getSsName());
        // The distance is formatted by OtherUtils.formatKm before display.
        holder.textView2.setText(OtherUtils.formatKm(item.getDistance()));
        // Visibility is set on both branches because a recycled row may still carry the previous
        // shop's state. A null or empty label hides the view.
        if (!TextUtils.isEmpty(item.getMbName())) {
            holder.textView3.setText(item.getMbName());
            holder.textView3.setVisibility(View.VISIBLE);
        } else
            holder.textView3.setVisibility(View.GONE);
        List<Shop> lst = item.getRoyaltieList();
        if (lst != null && !lst.isEmpty()) {
            // Only the first three entries are drawn, and any more are ignored. An entry with an
            // empty name or rate hides its slot. For example, [A/5%, blank name, C/3%] shows slots
            // 0 and 2 and hides slot 1.
            for (int i = 0; i < lst.size(); i++) {
                if (i < 3) {
                    if (TextUtils.isEmpty(lst.get(i).getName()) || TextUtils.isEmpty(lst.get(i).getRate()))
                        holder.linearLayouts[i].setVisibility(View.GONE);
                    else {
                        // The name gets ": " appended, so an entry A with rate 5% reads "A: "
                        // followed by "5%".
                        holder.textViewNames[i].setText(lst.get(i).getName() + ": ");
                        holder.textViewRates[i].setText(lst.get(i).getRate());
                        holder.linearLayouts[i].setVisibility(View.VISIBLE);
                    }
                }
            }
            // Rows are recycled, so slots past the list length are hidden here. A null or empty
            // list hides all three, below.
            if (lst.size() == 1) {
                holder.linearLayouts[1].setVisibility(View.GONE);
                holder.linearLayouts[2].setVisibility(View.GONE);
            }
            if (lst.size() == 2) {
                holder.linearLayouts[2].setVisibility(View.GONE);
            }
        } else {
            holder.linearLayouts[0].setVisibility(View.GONE);
            holder.linearLayouts[1].setVisibility(View.GONE);
            holder.linearLayouts[2].setVisibility(View.GONE);
        }
        holder.textView5.setText(item.getPromotion());
        // One flag drives both the line mode and the arrow icon: down while collapsed to one line,
        // up while expanded.
        holder.textView5.setSingleLine(item.isSingleLine());
        holder.ivUpDown.setImageResource(item.isSingleLine() ? R.mipmap.ic_arrow_down_g : R.mipmap.ic_arrow_up_g);
        // The promotion row is hidden when the promotion text is null or empty.
        holder.llCuxiao.setVisibility(TextUtils.isEmpty(item.getPromotion()) ? View.GONE : View.VISIBLE);
        holder.textView6.setText(item.getViews());
    }

    /**
     * Holds one row's views and routes its clicks. The views are filled by the generated
     * IndexAdapter$Holder_ViewBinding.
     */
    final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageView1)
        ImageView imageView1;
        @BindView(R.id.linearLayout1)
        View linearLayout1;
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.textView5)
        TextView textView5;
        @BindView(R.id.textView6)
        TextView textView6;
        @BindView(R.id.iv_up_down)
        ImageView ivUpDown;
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
            // The row, the arrow and the promotion text all share this listener. onClick tells
            // them apart by view id.
            itemView.setOnClickListener(this);
            ivUpDown.setOnClickListener(this);
            textView5.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is passed through getRelPosition before the item lookup.
            // MyFavouriteAdapter looks its item up by the raw position instead.
            Shop item = getItem(getRelPosition(getAdapterPosition()));
            switch (v.getId()) {
                case R.id.textView5:
                case R.id.iv_up_down:
                    if (item.isSingleLine())
                        item.setIsSingleLine(false);
                    else
                        item.setIsSingleLine(true);
                    // Redraws every row, so this row is bound again with the flipped flag and its
                    // new arrow.
                    notifyDataSetChanged();
                    break;
                default:
                    Intent intent = new Intent(v.getContext(), BizDetailActivity.class);
                    // The detail screen receives the shop's ssId under the "id" extra.
                    intent.putExtra("id", item.getSsId());
                    v.getContext().startActivity(intent);
                    break;
            }
        }
    }

}
