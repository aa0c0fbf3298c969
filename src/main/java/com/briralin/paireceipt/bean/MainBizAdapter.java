/*
 * Lets the user pick Classify entries from a list. bindHolder mirrors each item's isSelect into a
 * checkbox. The Holder's click handler changes the items' isSelect flags and then redraws the
 * whole list. The selection is stored in the Classify objects themselves, so it can be read back
 * from the list items.
 */
package com.briralin.paireceipt.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.paireceipt.R;

/**
 * 主营类别选择列表（MainBizActivity）。点一行切换它的 isSelect：
 * 单选时只留下刚点的一项，多选时各项独立切换。
 */
public class MainBizAdapter extends BaseListAdapter<Classify, MainBizAdapter.Holder> {

    private boolean isSingle;

    public MainBizAdapter(boolean isSingle) {
        this.isSingle = isSingle;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_main_biz;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(MainBizAdapter.Holder holder, Classify item, int position) throws Exception {
        holder.textView1.setText(item.getName());
        holder.checkBox1.setChecked(item.isSelect());
    }

    final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.checkBox1)
        CheckBox checkBox1;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Classify item = getItem(getRelPosition(getAdapterPosition()));
            // The new value is computed before the loop because single mode also resets this item.
            // For example, tapping an already selected item leaves every item unselected.
            boolean select = !item.isSelect();
            if (isSingle) {
                for (Classify c : getList()) {
                    c.setIsSelect(false);
                }
            }
            item.setIsSelect(select);
            // A full refresh is needed because single mode may have unchecked rows other than the
            // one tapped.
            notifyDataSetChanged();
        }
    }
}
