/*
 * Shows City names in rows and turns a tap into one of two things: opening the next
 * CitySelectActivity level, or delivering the final pick. Each Holder reads the hosting activity's
 * intent to learn its level and the names chosen so far. It also passes receiverName down to every
 * new level, so the final event reaches the caller of the first page.
 */
package com.briralin.paireceipt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.event.EventUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.activity.CitySelectActivity;
import com.briralin.paireceipt.bean.City;

/**
 * 省 / 市 / 区县列表。CitySelectActivity 的 "url" 为 0、1、2 分别是省、市、区县页：
 * 点省或市打开下一级页（"id" 为所点地区，已选的名字用空格连起来放在 s_name），
 * 点区县把 "省 市 区县" 和区县 id 发给 receiverName（ACTION_SELECT），并关闭所有选择页。
 */
public class CitySelectAdapter extends BaseListAdapter<City, CitySelectAdapter.Holder> {

    /**
     * Copied into each next level's intent under RECEIVER_NAME, and used as the addressee of the
     * final selection event.
     */
    private String receiverName;

    public CitySelectAdapter(String receiverName) {
        this.receiverName = receiverName;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_city_select;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(CitySelectAdapter.Holder holder, City item, int position) throws Exception {
        holder.textView1.setText(item.getName());
    }

    final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textView1)
        TextView textView1;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            City item = getItem(getRelPosition(getAdapterPosition()));
            // The row's context must be an Activity, because its intent supplies the level and the
            // names chosen so far.
            Activity activity = (Activity) v.getContext();
            int level = activity.getIntent().getIntExtra("url", 0);
            String preName = activity.getIntent().getStringExtra(CitySelectActivity.SELECT_NAME);
            // When the intent carries no SELECT_NAME, the name is just the tapped item's name.
            // Otherwise it is appended with a space: a preName of "A" and an item named "B" give
            // "A B".
            String name = preName == null ? item.getName() : preName + " " + item.getName();
            // Levels 0 and 1 open level + 1, with id set to the tapped item's id; for example, a
            // tap on a level 1 page starts level 2. Level 2, and any higher value, ends the
            // selection instead.
            if (level < 2) {
                // 下一级
                Intent intent = new Intent(activity, CitySelectActivity.class);
                intent.putExtra("url", level + 1);
                intent.putExtra("id", item.getId());
                intent.putExtra(CitySelectActivity.RECEIVER_NAME, receiverName);
                intent.putExtra(CitySelectActivity.SELECT_NAME, name);
                activity.startActivity(intent);
            } else {
                EventReceiver receiver = new EventReceiver(receiverName);
                receiver.setAction(CitySelectActivity.ACTION_SELECT);
                receiver.put(CitySelectActivity.SELECT_ID, item.getId());
                receiver.put(CitySelectActivity.SELECT_NAME, name);
                EventUtils.postEvent(receiver);
                // 关闭省、市、区县三个选择页
                EventReceiver finish = new EventReceiver(CitySelectActivity.class.getSimpleName());
                finish.setAction(BaseActivity.ACTION_FINISH);
                EventUtils.postEvent(finish);
            }
        }
    }
}
