/*
 * Builds the lower-level promoter screen whose tabs come from the server instead of being fixed.
 * findjs loads the categories behind a dialog, removes any existing tabs and fragments, and builds
 * a new pager adapter with one NextMemberFragment per category. It then links the tab bar to the
 * pager.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;

import com.briralin.base.BaseFragment;
import com.briralin.base.BasePagerAdapter;
import com.briralin.base.BaseTabActivity;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.widget.MyViewPager;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.MemberLst;
import com.briralin.paireceipt.fragment.NextMemberFragment;
import com.briralin.paireceipt.utils.Constants;

import java.util.List;

public class NextMemberActivity extends BaseTabActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findjs();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_tab;
    }

    @Override
    public String getActionBarText() {
        return "下级推广员";
    }

    @Override
    protected int getTabMode() {
        return TabLayout.MODE_FIXED;
    }

    /**
     * No adapter is returned here. The real adapter is created and set on the view pager inside
     * findjs, once the category list has arrived.
     */
    @Override
    protected BasePagerAdapter getPagerAdapter() {
        return null;
    }

    private void findjs() {
        RequestParams params = new RequestParams(Constants.URL_FINDJS);
        HttpUtils.getInstance().getWithDialog(params, new CommonCallback<MemberLst>() {
            @Override
            public void onSuccess(MemberLst response, String responseStr) {

                final List<MemberLst> list = response.getData();
                // The titles array is passed to the adapter while still empty. addFragments fills
                // it in place, so this same array instance must be shared.
                final String[] title = new String[list.size()];

                final TabLayout tabLayout = getTabLayout();
                tabLayout.removeAllTabs();
                // Five or fewer categories fit as fixed tabs. Six or more switch the tab bar to
                // scrolling.
                tabLayout.setTabMode(list.size() <= 5 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
                tabLayout.invalidate();

                MyViewPager viewPager = getViewPager();
                // Using the category count as the offscreen limit keeps every page alive, so
                // moving between tabs does not reload them.
                viewPager.setOffscreenPageLimit(list.size());
                // When a previous adapter exists, its fragments are removed first so the fragment
                // manager does not hold stale pages after a reload. commitAllowingStateLoss avoids
                // an exception if the state has already been saved.
                if (viewPager.getAdapter() != null) {
                    BasePagerAdapter basePagerAdapter = (BasePagerAdapter) viewPager.getAdapter();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    for (int i = 0; i < basePagerAdapter.getCount(); i++) {
                        ft.remove(basePagerAdapter.getItem(i));
                    }
                    ft.commitAllowingStateLoss();
                }
                BasePagerAdapter pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), title) {
                    @Override
                    protected void addFragments(List<BaseFragment> fragmentList) {
                        // Tabs are cleared again so that each category adds exactly one tab, even
                        // if this method runs more than once.
                        tabLayout.removeAllTabs();
                        for (int i = 0; i < list.size(); i++) {
                            MemberLst type = list.get(i);
                            NextMemberFragment fragment = new NextMemberFragment();
                            // The category code must be a numeric string, because Integer.valueOf
                            // throws NumberFormatException otherwise.
                            fragment.setStatus(Integer.valueOf(type.getCode()));
                            // The title joins the hyjs name with the count. For example, "A" with
                            // count 4 becomes "A(4)".
                            title[i] = type.getHyjs() + "(" + type.getCount() + ")";
                            tabLayout.addTab(tabLayout.newTab().setText(title[i]));
                            fragmentList.add(fragment);
                        }
                    }
                };
                // initFragment is called before setAdapter so the fragment list and titles are
                // ready when the pager first asks for pages.
                pagerAdapter.initFragment();
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);

            }
        });
    }
}
