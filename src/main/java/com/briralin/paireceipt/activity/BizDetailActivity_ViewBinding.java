/*
 * Connects a BizDetailActivity to the views under a source view and undoes that link later. The
 * constructor looks up each required view by id, stores it in a field on the target, and gives
 * some views a debounced click listener that calls a method on the target. Each view that gets a
 * listener is also kept in a field of this binding. unbind uses those fields to detach the
 * listeners, nulls the target's view fields, and drops the target. It may run only once after
 * construction.
 */
package com.briralin.paireceipt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

/**
 * Holds the target and the clickable views between construction and unbind. T lets the same
 * binding serve BizDetailActivity or a subclass of it.
 */
public class BizDetailActivity_ViewBinding<T extends BizDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these view fields keeps one view that got a click listener in the constructor, so
   * unbind can detach that listener later.
   */
  private View view2131558534;

  private View view2131558542;

  private View view2131558548;

  private View view2131558540;

  private View view2131558536;

  private View view2131558553;

  private View view2131558543;

  private View view2131558533;

  private View view2131558551;

  @UiThread
  public BizDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", WebView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    // The iv_col view is stored as ivCol and also calls onCol. The ll_col view below calls onCol
    // too, so tapping either view runs the same handler.
    view = Utils.findRequiredView(source, R.id.iv_col, "field 'ivCol' and method 'onCol'");
    target.ivCol = Utils.castView(view, R.id.iv_col, "field 'ivCol'", ImageView.class);
    view2131558534 = view;
    // The debouncing listener drops a click that comes in while an earlier one is still pending.
    // Rapid taps therefore reach onCol once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCol();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    // llPromotion, rlVideo, llVideo, flVideo, ivVideoUpload and llPhone are kept as plain View
    // with no cast. The matching target fields are typed View.
    target.llPromotion = Utils.findRequiredView(source, R.id.ll_promotion, "field 'llPromotion'");
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvMbiz = Utils.findRequiredViewAsType(source, R.id.tv_mbiz, "field 'tvMbiz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onAddress'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view2131558542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    target.linearLayoutImg = Utils.findRequiredViewAsType(source, R.id.linearLayout_img, "field 'linearLayoutImg'", LinearLayout.class);
    target.rlVideo = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo'");
    // Tapping the fl_video container calls the target's video method.
    view = Utils.findRequiredView(source, R.id.fl_video, "field 'flVideo' and method 'video'");
    target.flVideo = view;
    view2131558548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    // Both iv_videoUpload and iv_add call onAdd.
    view = Utils.findRequiredView(source, R.id.iv_videoUpload, "field 'ivVideoUpload' and method 'onAdd'");
    target.ivVideoUpload = view;
    view2131558551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    target.llVideo = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onLlPhone'");
    target.llPhone = view;
    view2131558540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code, "field 'ivCode' and method 'onCode'");
    target.ivCode = Utils.castView(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
    view2131558536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCode();
      }
    });
    target.tvImgsHint = Utils.findRequiredViewAsType(source, R.id.tv_imgs_hint, "field 'tvImgsHint'", TextView.class);
    // iv_add, ll_col and iv_address are bound only for clicks and have no field on the target.
    // unbind therefore only clears their listeners.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onAdd'");
    view2131558553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_col, "method 'onCol'");
    view2131558533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCol();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_address, "method 'onAddress'");
    view2131558543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because this.target is cleared at the
    // end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the activity from holding views after unbind.
    target.webView1 = null;
    target.imageView1 = null;
    target.ivCol = null;
    target.tvName = null;
    target.tvViews = null;
    target.llPromotion = null;
    target.tvPromotion = null;
    target.tvMbiz = null;
    target.tvAddress = null;
    target.linearLayoutImg = null;
    target.rlVideo = null;
    target.flVideo = null;
    target.videoView = null;
    target.ivVideoUpload = null;
    target.llVideo = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.ivCode = null;
    target.tvImgsHint = null;

    // These fields were set in the constructor before any listener was attached, so each one is
    // non-null on the first unbind.
    view2131558534.setOnClickListener(null);
    view2131558534 = null;
    view2131558542.setOnClickListener(null);
    view2131558542 = null;
    view2131558548.setOnClickListener(null);
    view2131558548 = null;
    view2131558540.setOnClickListener(null);
    view2131558540 = null;
    view2131558536.setOnClickListener(null);
    view2131558536 = null;
    view2131558553.setOnClickListener(null);
    view2131558553 = null;
    view2131558543.setOnClickListener(null);
    view2131558543 = null;
    view2131558533.setOnClickListener(null);
    view2131558533 = null;
    view2131558551.setOnClickListener(null);
    view2131558551 = null;

    // Clearing the target marks this binding as used, which makes the check above reject a repeat
    // call.
    this.target = null;
  }
}
