/*
 * Wires MyFragment to its layout. The constructor looks up each view by id in source, stores the
 * ones the fragment uses in the fragment's fields, and gives every clickable view a debouncing
 * listener. Those listeners forward to onHead, onMyClick or onCode. Clickable views are also kept
 * in this binder's own fields so unbind can detach their listeners. unbind clears the fragment's
 * view fields, detaches every listener and drops the target. Because of that, a second unbind call
 * throws instead of repeating the work.
 */
package com.briralin.paireceipt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;
import com.briralin.widget.RoundImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind. Null here means the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Each of these view fields holds a view that got a click listener, only so unbind can remove
   * that listener. ivHead and btnApply are also fragment fields, while the rest exist only here.
   */
  private View headView;

  private View btnApplyView;

  private View outpour1View;

  private View outpour2View;

  private View outpour11View;

  private View outpour22View;

  private View myReceiptView;

  private View otherReceiptView;

  private View next1View;

  private View next2View;

  private View redBagView;

  private View favouriteView;

  private View certificationView;

  private View feedbackView;

  private View aboutUsView;

  private View shopCertView;

  private View codeView;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivTopRight2 = Utils.findRequiredViewAsType(source, R.id.iv_top_right2, "field 'ivTopRight2'", ImageView.class);
    // ivHead is both a field and a click target, so the view is found once, cast for the field and
    // kept for the listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onHead'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
    headView = view;
    // ButterKnife's debouncing listener drops a click that comes before its posted re-enable has
    // run, so a quick double tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHead(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCountLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_count_left1, "field 'tvCountLeft1'", TextView.class);
    target.tvCountLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_count_left2, "field 'tvCountLeft2'", TextView.class);
    target.tvCountRight1 = Utils.findRequiredViewAsType(source, R.id.tv_count_right1, "field 'tvCountRight1'", TextView.class);
    target.tvCountRight2 = Utils.findRequiredViewAsType(source, R.id.tv_count_right2, "field 'tvCountRight2'", TextView.class);
    target.tvCountRight3 = Utils.findRequiredViewAsType(source, R.id.tv_count_right3, "field 'tvCountRight3'", TextView.class);
    target.tvCountCanLeft = Utils.findRequiredViewAsType(source, R.id.tv_count_can_left, "field 'tvCountCanLeft'", TextView.class);
    target.tvCountCanRight = Utils.findRequiredViewAsType(source, R.id.tv_count_can_right, "field 'tvCountCanRight'", TextView.class);
    target.tvMyReceiptCount1 = Utils.findRequiredViewAsType(source, R.id.tv_myReceipt_count1, "field 'tvMyReceiptCount1'", TextView.class);
    target.tvMyReceiptCount2 = Utils.findRequiredViewAsType(source, R.id.tv_myReceipt_count2, "field 'tvMyReceiptCount2'", TextView.class);
    target.tvOtherReceiptCount1 = Utils.findRequiredViewAsType(source, R.id.tv_otherReceipt_count1, "field 'tvOtherReceiptCount1'", TextView.class);
    // Bound as a plain View with no cast, since the fragment only toggles its visibility.
    target.llMember = Utils.findRequiredView(source, R.id.ll_member, "field 'llMember'");
    // Like ivHead, this view is both a fragment field and a click target routed to onMyClick.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onMyClick'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", TextView.class);
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.textViewJs1 = Utils.findRequiredViewAsType(source, R.id.textView_js1, "field 'textViewJs1'", TextView.class);
    target.textViewJs2 = Utils.findRequiredViewAsType(source, R.id.textView_js2, "field 'textViewJs2'", TextView.class);
    target.tvRedMoney = Utils.findRequiredViewAsType(source, R.id.tv_redMoney, "field 'tvRedMoney'", TextView.class);
    target.tvRedCount = Utils.findRequiredViewAsType(source, R.id.tv_redCount, "field 'tvRedCount'", TextView.class);
    // This view and the ones bound after it are only click targets and are not stored in the
    // fragment. Each one forwards to onMyClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_outpour1, "method 'onMyClick'");
    outpour1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outpour2, "method 'onMyClick'");
    outpour2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outpour11, "method 'onMyClick'");
    outpour11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outpour22, "method 'onMyClick'");
    outpour22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myReceipt, "method 'onMyClick'");
    myReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_otherReceipt, "method 'onMyClick'");
    otherReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next1, "method 'onMyClick'");
    next1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next2, "method 'onMyClick'");
    next2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // The linearLayout0 to linearLayout5 rows also share onMyClick, where each id selects its own
    // screen.
    view = Utils.findRequiredView(source, R.id.linearLayout0, "method 'onMyClick'");
    redBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout1, "method 'onMyClick'");
    favouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout2, "method 'onMyClick'");
    certificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout3, "method 'onMyClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout4, "method 'onMyClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout5, "method 'onMyClick'");
    shopCertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // The QR code row is the only one forwarded to onCode.
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onCode'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCode(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields leaves the fragment with no references into the destroyed view
    // hierarchy.
    target.ivTopRight2 = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvCountLeft1 = null;
    target.tvCountLeft2 = null;
    target.tvCountRight1 = null;
    target.tvCountRight2 = null;
    target.tvCountRight3 = null;
    target.tvCountCanLeft = null;
    target.tvCountCanRight = null;
    target.tvMyReceiptCount1 = null;
    target.tvMyReceiptCount2 = null;
    target.tvOtherReceiptCount1 = null;
    target.llMember = null;
    target.btnApply = null;
    target.textViewJs1 = null;
    target.textViewJs2 = null;
    target.tvRedMoney = null;
    target.tvRedCount = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // fragment reachable. The binder's own reference to each view is then dropped.
    headView.setOnClickListener(null);
    headView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
    outpour1View.setOnClickListener(null);
    outpour1View = null;
    outpour2View.setOnClickListener(null);
    outpour2View = null;
    outpour11View.setOnClickListener(null);
    outpour11View = null;
    outpour22View.setOnClickListener(null);
    outpour22View = null;
    myReceiptView.setOnClickListener(null);
    myReceiptView = null;
    otherReceiptView.setOnClickListener(null);
    otherReceiptView = null;
    next1View.setOnClickListener(null);
    next1View = null;
    next2View.setOnClickListener(null);
    next2View = null;
    redBagView.setOnClickListener(null);
    redBagView = null;
    favouriteView.setOnClickListener(null);
    favouriteView = null;
    certificationView.setOnClickListener(null);
    certificationView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    shopCertView.setOnClickListener(null);
    shopCertView = null;
    codeView.setOnClickListener(null);
    codeView = null;

    // Done last, so the guard above only trips after a full unbind.
    this.target = null;
  }
}
