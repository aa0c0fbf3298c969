/*
 * Start screen configuration for BaseStartActivity. It picks the activity to open from the stored
 * token, and supplies the start image, the guide page images and an enter button built in code.
 */
package com.briralin.paireceipt.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.base.BaseStartActivity;
import com.briralin.base.data.DBManager;
import com.briralin.paireceipt.R;

public class StartActivity extends BaseStartActivity {


    @Override
    public Class getStartClass() {
        // DBManager.token is read on each call. A non-null token opens MainActivity, otherwise
        // LoginActivity.
        return DBManager.token != null ? MainActivity.class : LoginActivity.class;
    }

    @Override
    public int getStartPageRes() {
        return R.mipmap.ic_start1;
    }

    @Override
    public int[] getGuidePagesRes() {
        // Three guide pages, the first being the same image as the start page.
        return new int[]{R.mipmap.ic_start1, R.mipmap.ic_start2, R.mipmap.ic_start3};
    }

    @Override
    public View getEnterButton() {


        TextView btnEnter = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 设置底部
        // setMargins and setPadding take raw pixels, so the 30 bottom margin and the 40/20 padding
        // are not scaled by screen density.
        params.setMargins(0, 0, 0, 30);
        btnEnter.setPadding(40, 20, 40, 20);
        btnEnter.setLayoutParams(params);
        btnEnter.setBackgroundResource(R.drawable.bg_theme_r10_normal);
        btnEnter.setTextColor(ContextCompat.getColor(this, R.color.font_white));
        btnEnter.setText("立即开启");

        return btnEnter;
    }

}
