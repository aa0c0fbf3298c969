/*
 * Connects IndexFragmentBackup to its inflated layout. The constructor looks up each required view
 * by id, casts it into the matching field and attaches debounced click listeners. Those listeners
 * forward to selectCity, onAd, onAd3, onAd4 and onMyClick. Every view given a listener is kept in
 * a field, so unbind can detach it and clear the fragment's fields.
 */
package com.briralin.paireceipt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;
import com.briralin.paireceipt.widget.MenuPagerView;
import com.briralin.widget.BannerPagerView;

public class IndexFragmentBackup_ViewBinding<T extends IndexFragmentBackup> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
     * already released.
     */
    protected T target;

    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View view2131558640;
    private View view2131558542;
    private View view2131558567;
    private View view2131558645;
    private View view2131558646;
    private View view2131558642;

    @UiThread
    public IndexFragmentBackup_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'selectCity'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view2131558542 = view;
        // DebouncingOnClickListener drops clicks that come in a quick burst, so a double tap opens
        // the city picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCity();
            }
        });
        target.textViewFee = Utils.findRequiredViewAsType(source, R.id.textView_fee, "field 'textViewFee'", TextView.class);
        target.bannerPagerView1 = Utils.findRequiredViewAsType(source, R.id.bannerPagerView1, "field 'bannerPagerView1'", BannerPagerView.class);
        target.menuPagerView = Utils.findRequiredViewAsType(source, R.id.menuPagerView, "field 'menuPagerView'", MenuPagerView.class);

        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onAd'");
        target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        view2131558567 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAd();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_ad3, "field 'ivAd3' and method 'onAd3'");
        target.ivAd3 = Utils.castView(view, R.id.iv_ad3, "field 'ivAd3'", ImageView.class);
        view2131558645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAd3();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_ad4, "field 'ivAd4' and method 'onAd4'");
        target.ivAd4 = Utils.castView(view, R.id.iv_ad4, "field 'ivAd4'", ImageView.class);
        view2131558646 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAd4();
            }
        });

        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);

        // Both ll_search and iv_scan route to onMyClick with the clicked view, which switches on
        // its id.
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onMyClick'");
        view2131558640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onMyClick'");
        view2131558642 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Calling unbind a second time throws because target is already null. The fragment's
        // fields are nulled, then each listener is detached, and target is cleared last.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvAddress = null;
        target.textViewFee = null;
        target.bannerPagerView1 = null;
        target.menuPagerView = null;
        target.ivAd = null;
        target.ivAd3 = null;
        target.ivAd4 = null;
        target.recyclerView1 = null;

        view2131558542.setOnClickListener(null);
        view2131558542 = null;

        view2131558567.setOnClickListener(null);
        view2131558567 = null;

        view2131558645.setOnClickListener(null);
        view2131558645 = null;

        view2131558646.setOnClickListener(null);
        view2131558646 = null;

        view2131558640.setOnClickListener(null);
        view2131558640 = null;

        view2131558642.setOnClickListener(null);
        view2131558642 = null;

        this.target = null;
    }
}
