/*
 * Binds UserInfoActivity's head image, two edit fields and phone text. It also wires two clicks:
 * iv_head goes to onHead, and imageView2 goes to onCode, which receives the clicked view. Each
 * clickable view is kept in its own field so that unbind can remove both listeners after clearing
 * the activity's fields.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View ivHeadView;

  private View imageView2View;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // iv_head is both a field and a click target, so a single lookup feeds castView and the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onHead'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHead();
      }
    });
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.editText2, "field 'editText2'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // imageView2 has no activity field; only this binding holds it, through imageView2View.
    view = Utils.findRequiredView(source, R.id.imageView2, "method 'onCode'");
    imageView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike onHead, which takes no argument, onCode receives the clicked view p0.
        target.onCode(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.editText1 = null;
    target.editText2 = null;
    target.tvPhone = null;

    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    imageView2View.setOnClickListener(null);
    imageView2View = null;

    this.target = null;
  }
}
