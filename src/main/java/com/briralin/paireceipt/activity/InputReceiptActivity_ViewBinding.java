/*
 * Connects InputReceiptActivity to its layout: the constructor looks up editText1 and wires the
 * sure button to auditing(), and unbind() reverses both.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class InputReceiptActivity_ViewBinding<T extends InputReceiptActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the sure button so that unbind() can remove its listener after the target is released.
   */
  private View view2131558566;

  @UiThread
  public InputReceiptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'auditing'");
    view2131558566 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // start two audits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auditing();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails fast, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText1 = null;

    view2131558566.setOnClickListener(null);
    view2131558566 = null;

    this.target = null;
  }
}
