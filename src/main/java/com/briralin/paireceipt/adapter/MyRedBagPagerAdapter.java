/*
 * Makes one MyRedBagFragment per tab title and gives each fragment its tab index as its status.
 * For example, two titles yield statuses 0 and 1.
 */
package com.briralin.paireceipt.adapter;

import android.support.v4.app.FragmentManager;

import com.briralin.base.BaseFragment;
import com.briralin.base.BasePagerAdapter;
import com.briralin.paireceipt.fragment.MyRedBagFragment;

import java.util.List;

public class MyRedBagPagerAdapter extends BasePagerAdapter {

    public MyRedBagPagerAdapter(FragmentManager fm, String[] title) {
        super(fm, title);
    }

    @Override
    protected void addFragments(List<BaseFragment> fragmentList) {
        // The number of pages follows the length of getTitle(), so the titles and pages stay one
        // to one.
        for (int i = 0; i < getTitle().length; i++) {
            MyRedBagFragment fragment = new MyRedBagFragment();
            fragment.setStatus(i);
            fragmentList.add(fragment);
        }

    }
}
