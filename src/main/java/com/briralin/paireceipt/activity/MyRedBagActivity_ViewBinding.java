/*
 * Binds MyRedBagActivity's two text fields and sends clicks on the view with id textView to
 * onOUtpour. That clickable view is held only in textViewView, not on the activity, so unbind can
 * detach its listener after clearing the two fields.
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

public class MyRedBagActivity_ViewBinding<T extends MyRedBagActivity> implements Unbinder {
  protected T target;

  private View textViewView;

  @UiThread
  public MyRedBagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    // The id textView is separate from textView1 and textView2. If that view is missing, the
    // lookup fails with a description that names onOUtpour.
    view = Utils.findRequiredView(source, R.id.textView, "method 'onOUtpour'");
    textViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOUtpour();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView1 = null;
    target.textView2 = null;

    textViewView.setOnClickListener(null);
    textViewView = null;

    this.target = null;
  }
}
