/*
 * Binds a ReceiptDialog's views with Butter Knife. The constructor looks up six required views in
 * source by id and assigns them to the target's fields. unbind clears those fields and the target
 * reference. After that the binding is spent.
 */
package com.briralin.paireceipt.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class ReceiptDialog_ViewBinding<T extends ReceiptDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view is not of the
    // expected type; the quoted field name goes into that error.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.etPrice1 = Utils.findRequiredViewAsType(source, R.id.et_price1, "field 'etPrice1'", TextView.class);
    target.etPrice2 = Utils.findRequiredViewAsType(source, R.id.et_price2, "field 'etPrice2'", TextView.class);
    target.etDiscount = Utils.findRequiredViewAsType(source, R.id.et_discount, "field 'etDiscount'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView1 = null;
    target.etPrice1 = null;
    target.etPrice2 = null;
    target.etDiscount = null;
    target.imageView1 = null;
    target.btn = null;

    this.target = null;
  }
}
