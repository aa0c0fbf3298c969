/*
 * Makes one MyReceiptFragment per tab title and gives each fragment its tab index as its status.
 * For example, three titles yield statuses 0, 1 and 2.
 */
package com.briralin.paireceipt.adapter;

import android.support.v4.app.FragmentManager;

import com.briralin.base.BaseFragment;
import com.briralin.base.BasePagerAdapter;
import com.briralin.paireceipt.fragment.MyReceiptFragment;

import java.util.List;

public class MyReceiptPagerAdapter extends BasePagerAdapter {

    public MyReceiptPagerAdapter(FragmentManager fm, String[] title) {
        super(fm, title);
    }

    @Override
    protected void addFragments(List<BaseFragment> fragmentList) {
        // The number of pages follows the length of getTitle(), so adding a title adds a page.
        for (int i = 0; i < getTitle().length; i++) {
            MyReceiptFragment fragment = new MyReceiptFragment();
            fragment.setStatus(i);
            fragmentList.add(fragment);
        }

    }
}
