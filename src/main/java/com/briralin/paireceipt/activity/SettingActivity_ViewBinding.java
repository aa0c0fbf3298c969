/*
 * Binds the settings screen: the tvCache field and four clickable views. linearLayout1 and
 * linearLayout2 both go to onMyClick, which receives the clicked view and switches on its id.
 * btn_sure goes to logout and ll_clear to clearCache. Each clickable view is kept in a private
 * field so unbind can remove its listener. unbind then drops the target, so a second call throws.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View view2131558554;

  private View view2131558617;

  private View view2131558566;

  private View view2131558618;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout1, "method 'onMyClick'");
    view2131558554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because onMyClick decides where to go from its id.
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout2, "method 'onMyClick'");
    view2131558617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'logout'");
    view2131558566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'clearCache'");
    view2131558618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCache = null;

    view2131558554.setOnClickListener(null);
    view2131558554 = null;
    view2131558617.setOnClickListener(null);
    view2131558617 = null;
    view2131558566.setOnClickListener(null);
    view2131558566 = null;
    view2131558618.setOnClickListener(null);
    view2131558618 = null;

    this.target = null;
  }
}
