/*
 * Connects LoginActivity to its layout. The constructor resolves the three bound fields and
 * attaches a click listener for each of the six annotated methods, passing the clicked view on
 * where the method takes one. unbind() clears the fields, detaches every listener and drops the
 * target, and it may run only once.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields keeps one clicked view only so that unbind() can remove its listener.
   */
  private View view2131558596;

  private View view2131558593;

  private View view2131558595;

  private View view2131558597;

  private View view2131558598;

  private View view2131558566;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    // iv_displayPsd is both the ivDisplayPsd field and the click source for displayPsd(), so it is
    // found once and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_displayPsd, "field 'ivDisplayPsd' and method 'displayPsd'");
    target.ivDisplayPsd = Utils.castView(view, R.id.iv_displayPsd, "field 'ivDisplayPsd'", ImageView.class);
    view2131558596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayPsd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deleteName, "method 'deleteName'");
    view2131558593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deletePwd, "method 'deletePwd'");
    view2131558595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onRegister'");
    view2131558597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onRegister and onPwd take a View, so the clicked view p0 is passed through; the other
        // handlers take no argument.
        target.onRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd, "method 'onPwd'");
    view2131558598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPwd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'login'");
    view2131558566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, because target is set to null as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so that the activity stops referring to the views after unbinding.
    target.etPhone = null;
    target.etPsd = null;
    target.ivDisplayPsd = null;

    // Listeners are removed before the references are dropped; the constructor set each of these
    // views, so none is null on the first unbind.
    view2131558596.setOnClickListener(null);
    view2131558596 = null;
    view2131558593.setOnClickListener(null);
    view2131558593 = null;
    view2131558595.setOnClickListener(null);
    view2131558595 = null;
    view2131558597.setOnClickListener(null);
    view2131558597 = null;
    view2131558598.setOnClickListener(null);
    view2131558598 = null;
    view2131558566.setOnClickListener(null);
    view2131558566 = null;

    this.target = null;
  }
}
