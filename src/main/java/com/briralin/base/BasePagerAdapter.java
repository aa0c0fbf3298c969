/*
 * Pager adapter over a list of BaseFragment that the subclass fills in addFragments when
 * initFragment is called; until then getCount is 0. Page titles come from the constructor's array
 * by position, so it needs an entry for each fragment.
 */
package com.briralin.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragmentList = new ArrayList<>();

    private String[] title;
    public BasePagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.title=title;
    }

    /**
     * Appends to the same list without clearing it, and returns this for chaining.
     */
    public  BasePagerAdapter initFragment(){
        addFragments(fragmentList);
        return this;
    }
    protected abstract void addFragments(List<BaseFragment> list);

    public String[] getTitle() {
        return title;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
