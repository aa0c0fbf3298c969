/*
 * Connects AboutUsActivity's layout views to its field and click handlers, and undoes that
 * connection. The constructor looks up each required view in source, sets target.tvName, and
 * attaches a debouncing click listener that forwards to the matching activity method. Each view is
 * kept in its own field so that unbind can detach the listeners later.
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

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  private View view2131558528;

  private View view2131558530;

  private View view2131558531;

  private View view2131558532;

  private View view2131558529;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onName'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view2131558528 = view;
    // DebouncingOnClickListener drops a click that comes too soon after a previous one, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onName(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'onMyClick'");
    view2131558530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_liuyan, "method 'onLiuyan'");
    view2131558531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiuyan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rexian, "method 'onRexian'");
    view2131558532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRexian(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'updateVersion'");
    view2131558529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;

    view2131558528.setOnClickListener(null);
    view2131558528 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
    view2131558531.setOnClickListener(null);
    view2131558531 = null;
    view2131558532.setOnClickListener(null);
    view2131558532 = null;
    view2131558529.setOnClickListener(null);
    view2131558529 = null;

    this.target = null;
  }
}
