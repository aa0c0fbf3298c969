/*
 * Connects an IndexHeadView to the views in its inflated layout. The constructor looks up each id
 * in source, casts the view and stores it in the target's fields, and attaches debouncing click
 * listeners that forward to the target's handler methods. It keeps a reference to every view given
 * a listener, so that unbind can detach those listeners, null the target's fields and drop the
 * target; calling unbind again after that throws.
 */
package com.briralin.paireceipt.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;
import com.briralin.widget.BannerPagerView;

public class IndexHeadView_ViewBinding<T extends IndexHeadView> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear their listeners; views without click handlers are not stored
   * here.
   */
  private View tvAddressView;
  private View ivAdView;
  private View ivAd3View;
  private View ivAd4View;
  private View llSearchView;
  private View ivScanView;

  @UiThread
  public IndexHeadView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'selectCity'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    // These three views have no click handler, so only the target field is filled.
    target.textViewFee = Utils.findRequiredViewAsType(source, R.id.textView_fee, "field 'textViewFee'", TextView.class);
    target.bannerPagerView1 = Utils.findRequiredViewAsType(source, R.id.bannerPagerView1, "field 'bannerPagerView1'", BannerPagerView.class);
    target.menuPagerView = Utils.findRequiredViewAsType(source, R.id.menuPagerView, "field 'menuPagerView'", MenuPagerView.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onAd'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    ivAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad3, "field 'ivAd3' and method 'onAd3'");
    target.ivAd3 = Utils.castView(view, R.id.iv_ad3, "field 'ivAd3'", ImageView.class);
    ivAd3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAd3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad4, "field 'ivAd4' and method 'onAd4'");
    target.ivAd4 = Utils.castView(view, R.id.iv_ad4, "field 'ivAd4'", ImageView.class);
    ivAd4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAd4();
      }
    });
    // Both ll_search and iv_scan forward the clicked view, and onMyClick switches on its id to
    // choose the screen.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onMyClick'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onMyClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAddress = null;
    target.textViewFee = null;
    target.bannerPagerView1 = null;
    target.menuPagerView = null;
    target.ivAd = null;
    target.ivAd3 = null;
    target.ivAd4 = null;

    // Listeners are removed as well as the fields being nulled, because each listener still holds
    // the target.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    ivAdView.setOnClickListener(null);
    ivAdView = null;
    ivAd3View.setOnClickListener(null);
    ivAd3View = null;
    ivAd4View.setOnClickListener(null);
    ivAd4View = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;

    this.target = null;
  }
}
