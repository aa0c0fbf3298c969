/*
 * Binds the register screen's views to fields of a RegisterActivity and sends clicks on three of
 * them to its getCode, onSure and toAgreement methods. The constructor finds each view in source,
 * casts it where a typed field needs it, and keeps every clickable view in a private field so
 * unbind can detach its listener. unbind clears the target's fields, then the listeners, then the
 * target itself, so it can run only once: a second call throws.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;
import com.briralin.widget.CountDownTextView;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held here as well as in the target, because the tv_agree view has no
   * target field and unbind needs each one to remove its listener.
   */
  private View view2131558614;

  private View view2131558566;

  private View view2131558616;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One view serves as both the countDownTextView field and the getCode click source. The
    // description string only appears in the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.countDownTextView, "field 'countDownTextView' and method 'getCode'");
    target.countDownTextView = Utils.castView(view, R.id.countDownTextView, "field 'countDownTextView'", CountDownTextView.class);
    view2131558614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onSure'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
    view2131558566 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on btn_sure calls
    // onSure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSure();
      }
    });
    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.checkBox1, "field 'checkBox1'", CheckBox.class);
    // llAgree stays a plain View with no cast, so any view type in the layout is accepted.
    target.llAgree = Utils.findRequiredView(source, R.id.ll_agree, "field 'llAgree'");
    // tv_agree is bound only for its click, and view2131558616 is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'toAgreement'");
    view2131558616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreement();
      }
    });
    // The array order is fixed here: index 0 name, 1 code, 2 and 3 the two password boxes. Any
    // indexing into editTexts depends on this order.
    target.editTexts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.et_name, "field 'editTexts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.et_code, "field 'editTexts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.et_psd1, "field 'editTexts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.et_psd2, "field 'editTexts'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countDownTextView = null;
    target.btnSure = null;
    target.checkBox1 = null;
    target.llAgree = null;
    target.editTexts = null;

    // Listeners are set to null before the references are dropped, so the views stop holding the
    // anonymous listeners that reference the target.
    view2131558614.setOnClickListener(null);
    view2131558614 = null;
    view2131558566.setOnClickListener(null);
    view2131558566 = null;
    view2131558616.setOnClickListener(null);
    view2131558616 = null;

    this.target = null;
  }
}
