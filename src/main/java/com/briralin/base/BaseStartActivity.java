/*
 * Shows a full-screen splash image and, on a first launch, a swipeable image guide laid over it,
 * then opens the subclass's start activity and finishes. onCreate reads the "first" flag from the
 * "config" preferences and chooses between the guide and startToMain. The guide's enter button
 * hides the guide, starts the splash path and clears the flag. startToMain posts this activity, as
 * a Runnable, to the shared handler, so run() opens the next screen after a delay. onDestroy
 * removes that pending post. Subclasses supply the splash image, the guide images, the enter
 * button and the target class.
 */
package com.briralin.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带启动页的启动Activity
 */
public abstract class BaseStartActivity extends Activity implements Runnable {

    private final Handler handler = new Handler();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏

        RelativeLayout contentView = new RelativeLayout(this);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(param);
        contentView.setBackgroundColor(Color.WHITE);

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ScaleType.CENTER_CROP);
        // A resource id of 0 means no splash image, so the view stays empty on a white background.
        if (getStartPageRes() != 0)imageView.setImageResource(getStartPageRes());
        contentView.addView(imageView);

        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // The flag defaults to true when it has never been written, so the guide shows until the
        // enter button is pressed once. A null guide array skips the guide entirely.
        if (sp.getBoolean("first", true) && getGuidePagesRes() != null) {
            createGuidePage(contentView, imageView);
        } else {
            startToMain(imageView);
        }
        setContentView(contentView);
    }

    /**
     * The pager is added after the splash image, so it sits above it in the RelativeLayout. Hiding
     * the pager later reveals the splash underneath.
     */
    private void createGuidePage(RelativeLayout contentView, final ImageView imageView) {

        final ViewPager viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        // A limit equal to the page count keeps every prebuilt guide view attached while the user
        // swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        contentView.addView(viewPager);

        // This view is added to the layout, so it must have no parent yet. It stays hidden until
        // the last page is selected, unless the first page is already the last.
        final View enterButton = getEnterButton();
        enterButton.setVisibility(pagerAdapter.getCount() == 1 ? View.VISIBLE : View.GONE);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setVisibility(View.GONE);
                enterButton.setVisibility(View.GONE);
                startToMain(imageView);
                // The flag is written only here, so leaving the guide before pressing enter shows
                // it again on the next launch.
                getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("first", false).apply();
            }
        });
        contentView.addView(enterButton);
        // The listener shows the button only on the last page. With 3 pages, selecting position 2
        // shows it, and going back to 1 hides it again.
        viewPager.setOnPageChangeListener(new GuidePagerChangeListener(enterButton, pagerAdapter.getCount()));
    }

    /**
     * Fades the splash in over 1000 ms, then calls run() after 2000 ms, unless the screen is
     * destroyed first.
     */
    private void startToMain(ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1000);
            imageView.startAnimation(animation);
        }
        // The 2000 ms delay starts together with the 1000 ms fade, so the splash stays fully
        // visible for about one second before run() fires.
        handler.postDelayed(this, 2000);
    }

    @Override protected void onDestroy() {
        // Without this, a destroyed splash would still start the target activity when the delay
        // ends.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override public void run() {
        startActivity(new Intent(getApplicationContext(), getStartClass()));
        // Finishing removes the splash from the back stack, so back from the target screen does
        // not return here.
        finish();
    }

    /**
     * The empty override swallows back presses, so the splash and guide cannot be left with the
     * back key.
     */
    @Override public void onBackPressed() {
    }

    public abstract int[] getGuidePagesRes();

    public abstract View getEnterButton();

    public abstract Class getStartClass();

    public abstract int getStartPageRes();

    /**
     * Builds one stretched ImageView per guide resource up front and reuses them. instantiateItem
     * attaches the prebuilt view and returns that same view as the page key, which is why
     * isViewFromObject compares by identity.
     */
    private final class GuidePagerAdapter extends PagerAdapter {

        private List<ImageView> list;

        public GuidePagerAdapter() {
            this.list = new ArrayList<ImageView>();
            // This is called again here; onCreate has already checked that the result is non-null
            // before creating the adapter.
            int[] imgRes = getGuidePagesRes();
            for (int res : imgRes) {
                ImageView imageView = new ImageView(BaseStartActivity.this);
                imageView.setLayoutParams(
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(res);
                list.add(imageView);
            }
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override public int getCount() {
            return list.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private final class GuidePagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * size is the page count fixed at creation; the last index is size - 1.
         */
        private View enterButton;
        private int size;

        public GuidePagerChangeListener(View enterButton, int size) {
            this.enterButton = enterButton;
            this.size = size;
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
            enterButton.setVisibility(position == size - 1 ? View.VISIBLE : View.GONE);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
    }

}
