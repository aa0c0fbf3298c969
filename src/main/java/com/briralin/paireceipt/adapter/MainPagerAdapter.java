/*
 * Builds the main screen's three pages: index, scan and my. The title array goes to
 * BasePagerAdapter, and addFragments fills the page list.
 */
package com.briralin.paireceipt.adapter;

import android.support.v4.app.FragmentManager;

import com.briralin.base.BaseFragment;
import com.briralin.base.BasePagerAdapter;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.fragment.IndexFragment;
import com.briralin.paireceipt.fragment.MyFragment;

import java.util.List;

public class MainPagerAdapter extends BasePagerAdapter {

    public MainPagerAdapter(FragmentManager fm, String[] title) {
        super(fm, title);
    }

    @Override
    protected void addFragments(List<BaseFragment> fragmentList) {
        // The order of these additions is the page order, 0 to 2.
        fragmentList.add(new IndexFragment());
        fragmentList.add(new ScanFragment());
        fragmentList.add(new MyFragment());
    }

    /**
     * The scan tab's page: the support FragmentManager only takes public static fragment classes.
     */
    public static class ScanFragment extends BaseFragment {
        @Override
        public int getLayoutRes() {
            // ScanFragment has no behavior of its own and reuses the fragment_my layout.
            return R.layout.fragment_my;
        }
    }
}
