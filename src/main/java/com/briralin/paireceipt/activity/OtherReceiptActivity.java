/*
 * Shows the reward receipt screen as three fixed tabs on the shared tab layout. All paging comes
 * from OtherReceiptPagerAdapter.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.briralin.base.BasePagerAdapter;
import com.briralin.base.BaseTabActivity;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.OtherReceiptPagerAdapter;

public class OtherReceiptActivity extends BaseTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_tab;
    }

    @Override
    public String getActionBarText() {
        return "奖励小票";
    }

    @Override
    protected int getTabMode() {
        return TabLayout.MODE_FIXED;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The tabs are "under review", "cashed back" and "all". The adapter is expected to map
        // each title to a page in this order.
        return new OtherReceiptPagerAdapter(getSupportFragmentManager(), new String[]{"审核中", "已返现", "全部"});
    }
}
