/*
 * Binds CertificationActivity's views with ButterKnife. It sends clicks on the confirm button,
 * both ID-card images, the banner, and the gender and birth rows to the activity's handlers. Each
 * clickable view keeps a private reference here so unbind can detach its listener. The gender and
 * birth rows are click-only and are never stored on the activity. unbind may run only once.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class CertificationActivity_ViewBinding<T extends CertificationActivity> implements Unbinder {
  /**
   * Set by the constructor. A null value tells unbind that the bindings were already released.
   */
  protected T target;

  private View btnSureView;

  private View imageView2View;

  private View imageView3View;

  private View ivAdView;

  private View llGenderView;

  private View llBirthView;

  /**
   * Every lookup is required: a missing id or a view of another type throws, and the quoted
   * description names the affected field or method.
   */
  @UiThread
  public CertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // linearLayout1 and scrollView1 are bound with no cast, matching their View type in the
    // activity.
    target.linearLayout1 = Utils.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
    target.scrollView1 = Utils.findRequiredView(source, R.id.scrollView1, "field 'scrollView1'");
    // btn_sure is both the btnSure field and the onSure trigger. The single found instance is cast
    // for the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onSure'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSure();
      }
    });
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.etSfz = Utils.findRequiredViewAsType(source, R.id.et_sfz, "field 'etSfz'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    // Both image views call setImg with the clicked view, whose id tells the activity which card
    // was picked.
    view = Utils.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'setImg'");
    target.imageView2 = Utils.castView(view, R.id.imageView2, "field 'imageView2'", ImageView.class);
    imageView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView3, "field 'imageView3' and method 'setImg'");
    target.imageView3 = Utils.castView(view, R.id.imageView3, "field 'imageView3'", ImageView.class);
    imageView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImg(p0);
      }
    });
    // The banner image is bound and routed to onAd, which ignores taps until a banner has loaded.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onAd'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    ivAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAd();
      }
    });
    // ll_gender and ll_birth are only click targets, and their handlers take no view.
    view = Utils.findRequiredView(source, R.id.ll_gender, "method 'onGender'");
    llGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birth, "method 'onBirth'");
    llBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirth();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local and checking it for null makes a second unbind fail with
    // IllegalStateException, rather than touching views that were already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearLayout1 = null;
    target.scrollView1 = null;
    target.btnSure = null;
    target.textView1 = null;
    target.etName = null;
    target.etPhone = null;
    target.etSfz = null;
    target.tvGender = null;
    target.tvBirth = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.ivAd = null;

    // Listeners come off before the references are dropped, because these fields are the only
    // handles on the clickable views held here.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    imageView2View.setOnClickListener(null);
    imageView2View = null;
    imageView3View.setOnClickListener(null);
    imageView3View = null;
    ivAdView.setOnClickListener(null);
    ivAdView = null;
    llGenderView.setOnClickListener(null);
    llGenderView = null;
    llBirthView.setOnClickListener(null);
    llBirthView = null;

    this.target = null;
  }
}
