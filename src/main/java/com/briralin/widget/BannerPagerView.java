/*
 * Shows a row of remote images in a ViewPager with indicator dots along the bottom, and advances
 * one page every 5 seconds. addBannerUrls rebuilds the shared list of ImageViews and the dots
 * array, notifies the private adapter, which serves views straight from that list, and posts the
 * view itself as a Runnable on its Handler. Window attach and detach restart and cancel that
 * timer. onPageSelected swaps dot images using prePage as the last selected index, and a click on
 * a page reports that page's index through OnBannerClickListener.
 */
package com.briralin.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briralin.base.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, Runnable {

    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private IndexImagePagerAdapter adapter;
    private ImageView[] points;

    /**
     * Pages in display order; the adapter reads this list directly, so its size is the page count.
     */
    private List<ImageView> list = new ArrayList<>();

    /**
     * Bound to the Looper of the constructing thread; it carries this view as the auto-advance
     * Runnable.
     */
    private Handler handler = new Handler();
    /**
     * Index of the dot currently drawn as selected, so onPageSelected knows which dot to reset.
     */
    private int prePage;
    private OnBannerClickListener onBannerClickListener;
    /**
     * Drawable resource ids for the dots; 0 means unset, and addBannerUrls then leaves the dots
     * without an image.
     */
    private int commonPoint;
    private int selectPoint;

    public BannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context,android.R.color.darker_gray));
        viewPager = createViewPager();
        addView(viewPager);
        pointLayout = createPointLayout();
        addView(pointLayout);
    }

    public List<ImageView> getList(){
        return list;
    }

    private ViewPager createViewPager() {
        ViewPager vp = new ViewPager(getContext());
        // Keeps up to 4 pages on each side attached, so with 5 or fewer banners no page is removed
        // and re-added while paging.
        vp.setOffscreenPageLimit(4);
        // The adapter is kept in a field so addBannerUrls can notify it after rebuilding the list.
        vp.setAdapter(adapter = new IndexImagePagerAdapter());
        vp.setOnPageChangeListener(this);
        return vp;
    }

    private LinearLayout createPointLayout() {
        LinearLayout pointLayout = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = DensityUtils.dip2px(getContext(), 10);
        pointLayout.setLayoutParams(lp);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        return pointLayout;
    }

    /**
     * Replaces the dot row's layout params; only LEFT, RIGHT and CENTER_HORIZONTAL add a
     * horizontal rule, so any other value leaves the row at RelativeLayout's default left edge
     * with no side margin.
     */
    public void setPointGravity(int gravity) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        if (gravity == Gravity.LEFT) {
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.leftMargin = DensityUtils.dip2px(getContext(), 10);
        } else if (gravity == Gravity.RIGHT) {
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.rightMargin = DensityUtils.dip2px(getContext(), 10);
        } else if (gravity == Gravity.CENTER_HORIZONTAL) {
            lp.addRule(CENTER_HORIZONTAL);
        }
        lp.bottomMargin = DensityUtils.dip2px(getContext(), 10);
        pointLayout.setLayoutParams(lp);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
    }


    /**
     * The view id is the page index, which onClick reports back; the url is also kept as the tag.
     */
    private ImageView createImageView(int id, String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(id);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(url);
        imageView.setOnClickListener(this);
        ImageLoader.getInstance().load(url, imageView, 600, 300, false, true).into(imageView);
        return imageView;
    }

    /**
     * Size and margin are raw pixels, not dp: 20x20, with a 10 px left gap for every dot after the
     * first.
     */
    private ImageView createPoint(boolean isMargin) {
        ImageView point = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
        if (isMargin)
            lp.setMargins(10, 0, 0, 0);
        point.setLayoutParams(lp);
        return point;
    }

    public void addBannerUrls(String[] urls) {
        // The timer is stopped first so run() cannot advance the pager while the list is being
        // rebuilt.
        handler.removeCallbacks(this);
        list.clear();
        pointLayout.removeAllViews();
        // The reset matches the first dot, which is the one given selectPoint below.
        prePage = 0;
        // For null or empty input the pager is emptied and no timer is restarted.
        if(urls==null||urls.length==0) {
            adapter.notifyDataSetChanged();
            return;
        }
        points = new ImageView[urls.length];
        for (int i = 0; i < urls.length; i++) {
            list.add(createImageView(i, urls[i]));
            // Example: 3 urls give dots starting at x 0, 30 and 60 px in the row (20 px wide plus
            // a 10 px gap).
            pointLayout.addView(points[i] = createPoint(i != 0));
            if (commonPoint != 0) {
                points[i].setImageResource(commonPoint);
            }
        }
        if (selectPoint != 0) {
            points[0].setImageResource(selectPoint);
        }
        // Because getItemPosition returns POSITION_NONE, this notify drops and re-creates every
        // page.
        adapter.notifyDataSetChanged();
        handler.removeCallbacks(this);
        handler.postDelayed(this, 5000);
    }

    /**
     * The values only take effect for dots built by the next addBannerUrls call, though
     * onPageSelected reads them directly.
     */
    public void setPointIco(int commonPoint, int selectPoint) {
        this.commonPoint = commonPoint;
        this.selectPoint = selectPoint;
    }

    /**
     * Advances one page every 5000 ms and wraps from the last page to 0. With 3 banners the order
     * is 0, 1, 2, 0. It reposts itself and stops once its Activity is finishing or the view leaves
     * the window; back in the window it starts again.
     */
    @Override
    public void run() {
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentItem == list.size() - 1 ? 0 : currentItem + 1);
        // The repost comes before the finishing check, so the check cancels the post just made.
        handler.postDelayed(this, 5000);
        if(getContext() instanceof Activity)
            if(((Activity)getContext()).isFinishing()){
                handler.removeCallbacks(this);
            }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any pending post is removed first, so repeated attaches never queue two advancing
        // runnables.
        handler.removeCallbacks(this);
        if (list.size() != 0)
            handler.postDelayed(this, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // points is null until the first non-empty addBannerUrls call.
        if (points != null) {
            points[prePage].setImageResource(commonPoint);
            points[position].setImageResource(selectPoint);
        }
        prePage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    /**
     * Index is the page position in list; an out-of-range index throws from List.get.
     */
    public ImageView getImage(int index) {
        return list.get(index);
    }

    @Override
    public void onClick(View v) {
        // The id is the page index set in createImageView.
        if (onBannerClickListener != null)
            onBannerClickListener.onBannerClick(v.getId());
    }

    /**
     * Serves the prebuilt ImageViews from list instead of creating views, adding each on
     * instantiate and removing it on destroy so a view has one parent at a time.
     */
    private class IndexImagePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }
}
