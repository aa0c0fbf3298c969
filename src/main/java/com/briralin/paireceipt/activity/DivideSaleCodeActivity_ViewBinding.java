/*
 * Binds DivideSaleCodeActivity's views from its content view: imageView1 is looked up as an
 * ImageView, and the btn_sure view fills btnSure and sends its clicks to onSure. The constructor
 * does every lookup at once, and unbind clears the fields and the click listener before dropping
 * the target.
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

public class DivideSaleCodeActivity_ViewBinding<T extends DivideSaleCodeActivity> implements Unbinder {
  protected T target;

  private View view2131558566;

  @UiThread
  public DivideSaleCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    // The btn_sure view is found once and used both for the btnSure field and for the click
    // listener, and it is kept in view2131558566 so that unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onSure'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    view2131558566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call throws here instead of touching
    // fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView1 = null;
    target.btnSure = null;

    view2131558566.setOnClickListener(null);
    view2131558566 = null;

    this.target = null;
  }
}
