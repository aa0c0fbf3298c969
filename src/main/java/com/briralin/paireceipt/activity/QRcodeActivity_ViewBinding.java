/*
 * Links QRcodeActivity's scanner view to the inflated layout, and clears that link in unbind.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.briralin.paireceipt.R;

public class QRcodeActivity_ViewBinding<T extends QRcodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QRcodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.zXingView = Utils.findRequiredViewAsType(source, R.id.zXingView, "field 'zXingView'", ZXingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zXingView = null;

    this.target = null;
  }
}
