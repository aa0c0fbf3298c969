/*
 * Makes one NextMemberFragment per tab title and passes each fragment its tab index as its status.
 * For example, three titles give statuses 0, 1 and 2.
 */
package com.briralin.paireceipt.adapter;

import android.support.v4.app.FragmentManager;

import com.briralin.base.BaseFragment;
import com.briralin.base.BasePagerAdapter;
import com.briralin.paireceipt.fragment.NextMemberFragment;

import java.util.List;

public class NextMemberPagerAdapter extends BasePagerAdapter {

    public NextMemberPagerAdapter(FragmentManager fm, String[] title) {
        super(fm, title);
    }

    @Override
    protected void addFragments(List<BaseFragment> fragmentList) {
        // The number of pages is taken from getTitle(), so each title gets exactly one page, in
        // the same order.
        for (int i = 0; i < getTitle().length; i++) {
            NextMemberFragment fragment = new NextMemberFragment();
            fragment.setStatus(i);
            fragmentList.add(fragment);
        }

    }
}
