/*
 * Binds SearchShopActivity's only view field, the EditText editText1, in the constructor and
 * clears it in unbind. A second call to unbind throws because the target is already null by then.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class SearchShopActivity_ViewBinding<T extends SearchShopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If editText1 is missing or is not an EditText, this lookup throws.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText1 = null;

    this.target = null;
  }
}
