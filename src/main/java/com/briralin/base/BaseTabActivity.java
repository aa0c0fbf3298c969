/*
 * Builds a tab screen from the viewPager and tabLayout views in the activity's content, filling
 * them from the subclass's adapter. It can also jump to a page named in a push intent, both on
 * creation and when a new intent reaches a running instance.
 */
package com.briralin.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;

import com.briralin.base.widget.MyViewPager;

public abstract class BaseTabActivity extends BaseActivity {
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    /**
     * Intent extra key holding the zero-based page index to open for a push intent.
     */
    public static final String   PAGE = "page";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so both views must already be in the content view by
        // then, or the casts below see null.
        initView();
    }

    private void initView() {
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        BasePagerAdapter pagerAdapter = getPagerAdapter();
        // With no adapter, the screen has no pages, but the tab mode and push handling still
        // apply.
        if (pagerAdapter != null) {
            pagerAdapter.initFragment();
            // Keeps every tab's page alive, so switching tabs does not rebuild it.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setAdapter(pagerAdapter);
            String[] title = pagerAdapter.getTitle();
            if (title != null) {
                for (String tab : title) {
                    tabLayout.addTab(tabLayout.newTab().setText(tab));
                }
            }
            tabLayout.setTabsFromPagerAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        // The mode comes from the subclass as one of TabLayout's mode constants.
        tabLayout.setTabMode(getTabMode());
        toPushPage(getIntent());
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    protected abstract BasePagerAdapter getPagerAdapter();

    protected abstract int getTabMode();

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        toPushPage(intent);
    }

    private void toPushPage(Intent intent) {
        // A push intent without a PAGE extra gets -1 and is ignored.
        if(intent.getBooleanExtra(IS_PUSH,false)){
            final int page = intent.getIntExtra(PAGE,-1);
            if(page!=-1){
                // Waits 1000 ms before switching. For example, IS_PUSH true with PAGE 2 selects
                // the third tab one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        viewPager.setCurrentItem(page);
                    }
                },1000);
            }
        }

    }
}
