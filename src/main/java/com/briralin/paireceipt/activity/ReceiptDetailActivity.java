/*
 * Receipt detail screen that only provides its layout and the action bar title "小票详情".
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;

import com.briralin.base.BaseActivity;
import com.briralin.paireceipt.R;

public class ReceiptDetailActivity extends BaseActivity {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_receipt_detail;
    }

    @Override
    public String getActionBarText() {
        return "小票详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
