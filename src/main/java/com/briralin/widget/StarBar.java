/*
 * A five-star rating row in which the rating is the number of leading stars drawn yellow. Each
 * star's view id is its 1-based position, so when clicking is enabled a click passes that id
 * straight to setRate. setRate recolors every star and notifies OnStarChangeListener, whether it
 * is called from a click or from code.
 */
package com.briralin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarBar extends LinearLayout implements View.OnClickListener {

    private int num;
    private OnStarChangeListener onStarChangeListener;
    /**
     * False by default, so clicks are ignored until setEnable(true).
     */
    private boolean clickable;


    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            addView(createStar(i + 1));
        }
    }

    private ImageView createStar(int id) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(id);
        // Zero width with weight 1 splits the row evenly among the five stars; the 5 px margin is
        // in raw pixels.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        lp.leftMargin = 5;
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.mipmap.ic_star_grey);
        imageView.setOnClickListener(this);
        return imageView;
    }

    /**
     * Example: setRate(3) turns children 0 to 2 yellow and 3 to 4 grey; setRate(0) turns all five
     * grey.
     */
    public void setRate(int num) {
        this.num = num;
        for (int i = 0; i < num; i++) {
            ((ImageView) getChildAt(i)).setImageResource(R.mipmap.ic_star_yellow);
        }
        for (int j = num; j < getChildCount(); j++) {
            ((ImageView) getChildAt(j)).setImageResource(R.mipmap.ic_star_grey);
        }
        if (onStarChangeListener != null)
            onStarChangeListener.onStartChage(num);
    }

    public void setEnable(boolean clickable){
        this.clickable = clickable;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    public void onClick(View v) {
        if(clickable)
            setRate(v.getId());
    }

    public int getNum() {
        return num;
    }

    public interface OnStarChangeListener {
        void onStartChage(int rate);
    }
}
