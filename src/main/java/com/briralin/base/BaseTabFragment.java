/*
 * Fragment version of the tab screen: after the view is created, it finds viewPager and tabLayout
 * inside the fragment's own view and fills them from the subclass's adapter.
 */
package com.briralin.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.briralin.base.widget.MyViewPager;

/**
 * 带tab的页面
 */
public abstract class BaseTabFragment extends BaseFragment {

    private TabLayout tabLayout;
    private MyViewPager viewPager;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // No null check here, so subclasses must return an adapter, unlike in the activity
        // version.
        BasePagerAdapter pagerAdapter = getPagerAdapter();
        // Called before getCount and setAdapter, so whatever the adapter prepares is ready before
        // the pager reads it.
        pagerAdapter.initFragment();
        // Keeps every page alive, so switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(getTabMode());
        String[] title = pagerAdapter.getTitle();
        if (title != null) {
            for (String tab : title) {
                tabLayout.addTab(tabLayout.newTab().setText(tab));
            }
        }
        // Binds tab taps and page swipes to each other; this happens before the adapter's tabs are
        // applied on the next line.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    protected abstract BasePagerAdapter getPagerAdapter();

    protected abstract int getTabMode();

}
