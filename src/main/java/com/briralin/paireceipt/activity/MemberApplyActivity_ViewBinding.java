/*
 * Connects MemberApplyActivity's view fields to views found in a source view, and routes clicks on
 * the submit button, the banner image and the agreement text to onSure, onAd and findOne. The
 * constructor does every lookup and listener hookup at once. unbind reverses it by nulling the
 * fields, detaching the three listeners and dropping the target, and it can run only once.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class MemberApplyActivity_ViewBinding<T extends MemberApplyActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131558566;

  private View view2131558567;

  private View view2131558577;

  @UiThread
  public MemberApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error.
    target.linearLayout1 = Utils.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
    target.scrollView1 = Utils.findRequiredView(source, R.id.scrollView1, "field 'scrollView1'");
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onSure'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view2131558566 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first has been
    // handled, so a fast double tap calls onSure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSure();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.checkBox1, "field 'checkBox1'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onAd'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    view2131558567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAd();
      }
    });
    // tv_xieyi has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'findOne'");
    view2131558577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findOne();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearLayout1 = null;
    target.scrollView1 = null;
    target.textView1 = null;
    target.btnSure = null;
    target.etName = null;
    target.etPhone = null;
    target.checkBox1 = null;
    target.ivAd = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity after unbind.
    view2131558566.setOnClickListener(null);
    view2131558566 = null;
    view2131558567.setOnClickListener(null);
    view2131558567 = null;
    view2131558577.setOnClickListener(null);
    view2131558577 = null;

    this.target = null;
  }
}
