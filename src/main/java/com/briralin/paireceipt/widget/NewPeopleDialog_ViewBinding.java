/*
 * Wires NewPeopleDialog's six text views, its hint container and its button from a source view,
 * and unbind nulls all of them. Unlike the holder bindings, it is generic over subclasses of
 * NewPeopleDialog and exposes target as protected. A subclass binding can extend it, and it must
 * call super.unbind, as @CallSuper requires.
 */
package com.briralin.paireceipt.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class NewPeopleDialog_ViewBinding<T extends NewPeopleDialog> implements Unbinder {
  protected T target;

  @UiThread
  public NewPeopleDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    // llHint is fetched without a type check, so any View fits here. The other lookups fail if the
    // view has the wrong class.
    target.llHint = Utils.findRequiredView(source, R.id.ll_hint, "field 'llHint'");
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.llHint = null;
    target.btn = null;

    // Here target is cleared after the fields, yet a second unbind still throws at the check
    // above.
    this.target = null;
  }
}
