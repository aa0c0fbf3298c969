/*
 * Paged icon menu: addData splits a flat list of name/icon maps into pages of onePageMenuCount
 * items, builds one five-column grid RecyclerView per page, and shows the pages in a ViewPager
 * with a row of indicator dots at the bottom. The view listens to its own pager so that
 * onPageSelected can swap the selected and plain dot icons. lstView, points and prePage are shared
 * between addData, the pager adapter and the page listener. Cell clicks are turned back into an
 * index in the original list before reaching OnMenuItemClickListener.
 */
package com.briralin.paireceipt.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briralin.base.BaseListAdapter;
import com.briralin.base.image.ImageLoader;
import com.briralin.paireceipt.R;
import com.briralin.widget.DensityUtils;
import com.briralin.widget.MyGridLayoutManager;
import com.briralin.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Page views in page order; MenuPageAdapter reads this list directly, so it must only change
     * together with notifyDataSetChanged.
     */
    private List<View> lstView = new ArrayList<>();
    private MenuPageAdapter pagerAdapter;
    private ViewPager viewPager1;
    private LinearLayout pointLayout;
    private ImageView[] points;
    /**
     * Drawable resource ids for the dots; 0 means no icon has been set, and addData then leaves
     * the dots empty.
     */
    private int commonPoint, selectPoint;
    /**
     * Index of the page whose dot currently shows selectPoint, so onPageSelected knows which dot
     * to reset.
     */
    private int prePage;

    /**
     * 单页 菜单数，默认每页5个
     */
    private int onePageMenuCount = 5;
    public static final String STR_IMG_URL = "imgUrl";//菜单图标
    public static final String STR_NAME = "name";//菜单名称

    public MenuPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        viewPager1 = createViewPager();
        addView(viewPager1);
        pointLayout = createPointLayout();
        addView(pointLayout);
    }

    private OnMenuItemClickListener onMenuItemClickListener;

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Must be set before addData: both the page split and the click index in Holder.onClick use
     * this value, so changing it afterwards maps clicks to the wrong items.
     */
    public void setOnePageMenuCount(int onePageMenuCount) {
        this.onePageMenuCount = onePageMenuCount;
    }

    private ViewPager createViewPager() {
        ViewPager viewPager = new ViewPager(getContext());
        // Keeps up to four pages on each side of the current one attached instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new MenuPageAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        return viewPager;
    }

    /**
     * 1菜单图标
     * 2.菜单名称
     */
    public void addData(List<Map<String, String>> datas) {
        // Old pages and dots are discarded first so repeated calls replace the menu instead of
        // appending to it.
        lstView.clear();
        pointLayout.removeAllViews();
        prePage = 0;
        // With null or empty data the pager is refreshed to zero pages and no dots are added.
        if (datas == null || datas.size() == 0) {
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        int pageCount;
        // Ceiling division: 12 items at 5 per page gives 12 / 5 + 1 = 3 pages, while 10 items
        // gives exactly 2.
        if (datas.size() % onePageMenuCount == 0) {
            pageCount = datas.size() / onePageMenuCount;
        } else {
            pageCount = datas.size() / onePageMenuCount + 1;
        }
        points = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            List<Map<String, String>> pageItems = new ArrayList<>();
            int pageItemCount = onePageMenuCount;
            // Only the last page can be short: for 12 items the third page (i = 2) holds 12 - 5 *
            // 2 = 2 items. A single page holds the whole list.
            if (i == pageCount - 1) {
                if (i == 0) {
                    pageItemCount = datas.size();
                } else {
                    pageItemCount = datas.size() - onePageMenuCount * i;
                }
            }
            for (int j = 0; j < pageItemCount; j++) {
                // onePageMenuCount * i + j is the item's index in the full list, e.g. page 1, cell
                // 3 reads item 8.
                pageItems.add(datas.get(onePageMenuCount * i + j));
            }
            RecyclerView recyclerViewMenu = new RecyclerView(getContext());
            // The grid always has five columns, whatever onePageMenuCount is.
            recyclerViewMenu.setLayoutManager(new MyGridLayoutManager(getContext(), 5));
            IndexMenuAdapter indexMenuAdapter = new IndexMenuAdapter();
            indexMenuAdapter.addAll(pageItems,true);
            recyclerViewMenu.setAdapter(indexMenuAdapter);
            lstView.add(recyclerViewMenu);
            // Every dot except the first gets a left margin, which spaces the row evenly.
            pointLayout.addView(points[i] = createPoint(i != 0));
            if (commonPoint != 0) {
                points[i].setImageResource(commonPoint);
            }
        }
        // The first page starts selected, matching prePage = 0.
        if (selectPoint != 0) {
            points[0].setImageResource(selectPoint);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    private LinearLayout createPointLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 10);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    private ImageView createPoint(boolean isMargin) {
        ImageView imageView = new ImageView(getContext());
        // Dot size and margin are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
        if (isMargin) {
            layoutParams.setMargins(10, 0, 0, 0);
        }
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private class MenuPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(lstView.get(position));
            return lstView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged, so the new views built by addData actually appear.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return lstView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Only icons set before addData are applied when the dots are created; later page changes use
     * whatever values are current.
     */
    public void setPointIco(int commonPoint, int selectPoint) {
        this.commonPoint = commonPoint;
        this.selectPoint = selectPoint;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // points stays null until the first non-empty addData.
        if (points != null) {
            points[prePage].setImageResource(commonPoint);
            points[position].setImageResource(selectPoint);
        }
        prePage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class IndexMenuAdapter extends BaseListAdapter<Map<String, String>, IndexMenuAdapter.Holder> {

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.item_index_menu;
        }

        @Override
        public RecyclerView.ViewHolder createHolder(View v, int viewType) {
            return new Holder(v);
        }

        @Override
        public void bindHolder(Holder holder, Map<String, String> data, int position) throws Exception {
            ImageLoader.getInstance().loadImage(data.get(STR_IMG_URL),holder.imageView1,false);
            holder.textView1.setText(data.get(STR_NAME));
        }

        final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.textView1)
            TextView textView1;
            @BindView(R.id.imageView1)
            RoundImageView imageView1;

            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                imageView1.setType(RoundImageView.TYPE_CIRCLE);
            }

            @Override
            public void onClick(View v) {
                // Maps the cell back to the full list: adapter position plus current page times
                // page size, e.g. cell 2 on page 1 with 5 per page gives 7.
                if (onMenuItemClickListener != null)
                    onMenuItemClickListener.onMenuItemClick(getAdapterPosition() + viewPager1.getCurrentItem() * onePageMenuCount);
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int pos);
    }
}
