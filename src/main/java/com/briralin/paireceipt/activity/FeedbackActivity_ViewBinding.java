/*
 * Binds FeedbackActivity's views: the name, address and phone text, the phone row, an image and
 * three text inputs. Each field uses its declared class except llPhone, which stays a plain View.
 * The btn_sure view has no activity field and is kept here only to send its clicks to onSure.
 * unbind nulls every field, removes that listener and drops the target.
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

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View view2131558566;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // llPhone is looked up without a type, so any kind of view with the id ll_phone is accepted.
    target.llPhone = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    // editText1 to editText3 are requested as TextView, so an EditText, which is a subclass, or a
    // plain TextView in the layout both pass the type check.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", TextView.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.editText2, "field 'editText2'", TextView.class);
    target.editText3 = Utils.findRequiredViewAsType(source, R.id.editText3, "field 'editText3'", TextView.class);
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onSure'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvAddress = null;
    target.llPhone = null;
    target.tvPhone = null;
    target.imageView1 = null;
    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;

    // Removing the listener also drops the anonymous listener's reference to target.
    view2131558566.setOnClickListener(null);
    view2131558566 = null;

    this.target = null;
  }
}
