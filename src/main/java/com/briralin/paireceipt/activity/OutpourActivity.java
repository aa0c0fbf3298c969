/*
 * Withdrawal screen that only supplies its layout and its action bar title "提现". It adds no
 * behaviour of its own.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;

import com.briralin.base.BaseActivity;
import com.briralin.paireceipt.R;

public class OutpourActivity extends BaseActivity {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_outpour;
    }

    @Override
    public String getActionBarText() {
        return "提现";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
