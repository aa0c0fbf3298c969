/*
 * Renders the user's RedBag list. Each row shows the amount, the time obtained, the expiry time
 * and a status word, and the status word is colored from resources. The constructor's Context is
 * kept only for ContextCompat.getColor in bindHolder, and rows have no click handling.
 */
package com.briralin.paireceipt.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.RedBag;

/**
 * 我的红包：金额、获得时间、有效期、状态（与 MyRedBagActivity 的页签一致：3 已激活，2 未激活，4 已使用）。
 * 已激活用主题色，其它灰色。
 */
public class MyRedBagAdapter extends BaseListAdapter<RedBag, MyRedBagAdapter.Holder> {

    private Context context;

    public MyRedBagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_my_red_bag;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void bindHolder(MyRedBagAdapter.Holder holder, RedBag item, int position) throws Exception {
        holder.textView1.setText("￥" + AndroidUtils.getMoneyStr(item.getMoney()));
        // A null time becomes an empty string, so the label shows just its prefix rather than the
        // text null that concatenation would produce.
        holder.textView2.setText("获得时间 " + (item.getCrTime() == null ? "" : item.getCrTime()));
        holder.textView3.setText("有效期至 " + (item.getPassTime() == null ? "" : item.getPassTime()));
        String status;
        switch (item.getStatus()) {
            case 3:
                status = "已激活";
                break;
            case 2:
                status = "未激活";
                break;
            case 4:
                status = "已使用";
                break;
            // Status codes other than 2, 3 and 4 show an empty status text instead of a fallback
            // word.
            default:
                status = "";
                break;
        }
        holder.textView4.setText(status);
        // The color is set on every bind, not only for status 3, because holders are recycled.
        // Without this, a row that showed an activated bag would keep the theme color when reused
        // for a used one.
        holder.textView4.setTextColor(ContextCompat.getColor(context,
                item.getStatus() == 3 ? R.color.theme : R.color.font_grey));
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
            ButterKnife.bind(this, itemView);
        }
    }
}
