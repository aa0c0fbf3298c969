/*
 * Builds a tab bar: a background image behind a horizontal row of equally wide tabs, each an icon
 * above a label. The setters store icons, icon URLs, colors and texts and also apply them to tabs
 * that already exist, while addTabs reads the stored values as it builds, so the setters work
 * before or after addTabs. Tab 0 starts selected. Each tab's view id is its index, so a click
 * routes through setCurrentTab, which restyles the old and new tab and reports the index and
 * label. preClickTab holds the selected index and preClickTabTemp the one before it.
 */
package com.briralin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.base.image.ImageLoader;

public class TabView extends RelativeLayout implements View.OnClickListener {

    /**
     * Index of the tab selected before the latest change; it is 0 until the first change.
     */
    public int getPreClickTabTemp() {
        return preClickTabTemp;
    }
    private LinearLayout tabLayout;
    private int preClickTab;
    private ImageView[] tabIcos;
    private TextView[] tabTexts;
    private int[] selectIco;
    private int commonTextColor;
    private int selectTextColor;
    private int preClickTabTemp;
    private String[] texts;
    private int[] commonIco;
    private OnTabClickListener onTabClickListener;
    private ImageView backgroundImg;
    private String[] selectIcoUrls;
    private String[] commonIcoUrls;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // The background image and the tab row are built with the same attrs as this view.
        backgroundImg = new ImageView(context, attrs);
        backgroundImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundImg);
        tabLayout = new LinearLayout(context, attrs);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout);
    }

    public TabView setBackgroundImageRes(int res) {
        backgroundImg.setImageResource(res);
        return this;
    }

    public TabView setTextColor(int commonTextColor, int selectTextColor) {
        this.commonTextColor = commonTextColor;
        this.selectTextColor = selectTextColor;
        if (tabTexts != null) {
            for (int i = 0; i < tabTexts.length; i++) {
                // Tab 0 gets the select color here, whichever tab is currently selected.
                tabTexts[i].setTextColor(i == 0 ? selectTextColor : commonTextColor);
            }
        }
        return this;
    }

    public TabView setTabText(String[] texts) {
        this.texts = texts;
        if (tabTexts != null) {
            for (int i = 0; i < tabTexts.length; i++) {
                // texts is indexed once per built tab, so it needs at least as many entries as
                // there are tabs.
                tabTexts[i].setText(texts[i]);
            }
        }
        return this;
    }

    public TabView setTabIcoRes(int[] commonIco, int[] selectIco) {
        this.commonIco = commonIco;
        this.selectIco = selectIco;
        if (tabIcos != null) {
            for (int i = 0; i < tabIcos.length; i++) {
                // Tab 0 shows selectIco[0] and every other tab shows commonIco at its own index.
                tabIcos[i].setImageResource(i == 0 ? selectIco[0] : commonIco[i]);
            }
        }
        return this;
    }
    public TabView setTabIcoUrls(String[] commonIcoUrls, String[] selectIcoUrls) {
        this.commonIcoUrls = commonIcoUrls;
        this.selectIcoUrls = selectIcoUrls;
        if (tabIcos != null) {
            for (int i = 0; i < tabIcos.length; i++) {
                // Same selection rule as setTabIcoRes, loading each icon through ImageLoader.
                ImageLoader.getInstance().loadImage(i == 0 ? selectIcoUrls[0] : commonIcoUrls[i],tabIcos[i],false);
            }
        }
        return this;
    }

    /**
     * Creates icon and text arrays of size num; tab i's RelativeLayout gets id i, which onClick
     * passes to setCurrentTab.
     */
    public TabView addTabs(int num) {
        tabIcos = new ImageView[num];
        tabTexts = new TextView[num];
        for (int i = 0; i < num; i++) {
            RelativeLayout tabItem = createTabLayout(i);
            LinearLayout verticalLayout = createVerticalLayout();
            verticalLayout.addView(tabIcos[i] = createTabIco(i));
            verticalLayout.addView(tabTexts[i] = createTabText(i));
            tabItem.addView(verticalLayout);
            this.tabLayout.addView(tabItem);
        }
        return this;
    }

    public void clearTab() {
        tabLayout.removeAllViews();
        // The selected index returns to 0 to match tabs built later, which start with tab 0 styled
        // as selected.
        preClickTab = 0;
    }

    private RelativeLayout createTabLayout(int id) {
        RelativeLayout tabItem = new RelativeLayout(getContext());
        // Zero width with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        tabItem.setLayoutParams(lp);
        tabItem.setId(id);
        tabItem.setOnClickListener(this);
        return tabItem;
    }

    private LinearLayout createVerticalLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, DensityUtils.dip2px(getContext(), 5));
        return linearLayout;
    }

    private ImageView createTabIco(int position) {
        ImageView imageView = new ImageView(getContext());
        // Zero height with weight 1 lets the icon take whatever height the label leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        lp.weight=1f;
        imageView.setLayoutParams(lp);
        int padding = DensityUtils.dip2px(getContext(), 3);
        imageView.setPadding(0,padding,0,padding);
        // When both the resource pair and the URL pair are set, the resource is applied and then
        // the URL load is started.
        if(commonIco!= null&&selectIco!=null){
            imageView.setImageResource(position == 0 ? selectIco[0] : commonIco[position]);
        }
        if(commonIcoUrls!=null&&selectIcoUrls!=null){
            ImageLoader.getInstance().loadImage(position == 0 ? selectIcoUrls[0] : commonIcoUrls[position],imageView,false);
        }
        return imageView;
    }

    private TextView createTabText(int position) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        // A color value of 0 counts as unset, so both colors must be nonzero for either to be
        // applied.
        if (commonTextColor != 0 && selectTextColor != 0)
            textView.setTextColor(position == 0 ? selectTextColor : commonTextColor);
        if (texts != null)
            textView.setText(texts[position]);
        return textView;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Picking the already selected index does nothing and fires no callback. Restyling uses only
     * the resource icon arrays. Example: with tab 0 selected, setCurrentTab(2) gives tab 0
     * commonIco[0] and the common color, gives tab 2 selectIco[2] and the select color, sets
     * preClickTabTemp to 0 and preClickTab to 2, then calls onTabClick(2, label of tab 2).
     */
    public void setCurrentTab(int index) {
        if (preClickTab != index) {
            tabIcos[preClickTab].setImageResource(commonIco[preClickTab]);
            tabTexts[preClickTab].setTextColor(commonTextColor);

            tabIcos[index].setImageResource(selectIco[index]);
            tabTexts[index].setTextColor(selectTextColor);

            preClickTabTemp = preClickTab;
            preClickTab = index;

            if (onTabClickListener != null)
                onTabClickListener.onTabClick(index, tabTexts[index].getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is the tab index assigned in createTabLayout.
        setCurrentTab(v.getId());
    }

    public interface OnTabClickListener {
        void onTabClick(int id, String text);
    }
}
