/*
 * Wires the views of a Certification2Activity layout into the activity's fields with ButterKnife,
 * and sends their clicks to the activity's handler methods. The constructor looks up each required
 * view in the source view and assigns it. For each clickable view it installs a
 * DebouncingOnClickListener that forwards to the target. The private View fields keep those
 * clickable views so that unbind can later detach the listeners. unbind may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;
import com.briralin.photoview.GridImageView;

public class Certification2Activity_ViewBinding<T extends Certification2Activity> implements Unbinder {
  /**
   * Activity that receives the bindings. The constructor sets it and unbind clears it, and unbind
   * uses a null value here to detect a second call.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove their click listeners. ll_classify, ll_address,
   * tv_xieyi and btn_sure are held here without being assigned to any field of the target.
   */
  private View etAddress2View;

  private View imageView2View;

  private View imageView3View;

  private View llClassifyView;

  private View llAddressView;

  private View tvXieyiView;

  private View btnSureView;

  @UiThread
  public Certification2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tvCause'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // et_address2 is both a bound field and a click target. It is found once as a plain View and
    // cast for the field, and that same instance receives the onAddress listener.
    view = Utils.findRequiredView(source, R.id.et_address2, "field 'etAddress2' and method 'onAddress'");
    target.etAddress2 = Utils.castView(view, R.id.et_address2, "field 'etAddress2'", TextView.class);
    etAddress2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress(p0);
      }
    });
    target.etMan = Utils.findRequiredViewAsType(source, R.id.et_man, "field 'etMan'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", TextView.class);
    // imageView2 and imageView3 share the setImg handler. The clicked view is passed through, so
    // the activity can tell the two apart by id.
    view = Utils.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'setImg'");
    target.imageView2 = Utils.castView(view, R.id.imageView2, "field 'imageView2'", ImageView.class);
    imageView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView3, "field 'imageView3' and method 'setImg'");
    target.imageView3 = Utils.castView(view, R.id.imageView3, "field 'imageView3'", ImageView.class);
    imageView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImg(p0);
      }
    });
    target.gridImageView1 = Utils.findRequiredViewAsType(source, R.id.gridImageView1, "field 'gridImageView1'", GridImageView.class);
    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.checkBox1, "field 'checkBox1'", CheckBox.class);
    // From here on the views are click-only: no activity field is set, only the private reference
    // that unbind uses.
    view = Utils.findRequiredView(source, R.id.ll_classify, "method 'onClassify'");
    llClassifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClassify(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'selectCity'");
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity(p0);
      }
    });
    // findOne and onSure take no argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'findOne'");
    tvXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onSure'");
    btnSureView = view;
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
    // Reading the field into a local first lets the null check reject a repeated unbind with
    // IllegalStateException before anything is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCause = null;
    target.etName = null;
    target.tvClassify = null;
    target.tvAddress = null;
    target.etAddress2 = null;
    target.etMan = null;
    target.etPhone = null;
    target.etPwd = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.gridImageView1 = null;
    target.checkBox1 = null;

    // Listeners are detached before the references are cleared, because these fields are this
    // object's only handle on those views. Each anonymous listener still references the target
    // until it is removed.
    etAddress2View.setOnClickListener(null);
    etAddress2View = null;
    imageView2View.setOnClickListener(null);
    imageView2View = null;
    imageView3View.setOnClickListener(null);
    imageView3View = null;
    llClassifyView.setOnClickListener(null);
    llClassifyView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;

    // Clearing target last marks the binding as released for the check above.
    this.target = null;
  }
}
