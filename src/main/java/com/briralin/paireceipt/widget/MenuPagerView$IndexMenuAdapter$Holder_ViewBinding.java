/*
 * Generated-style ButterKnife binding for the menu cell holder: the constructor finds the text and
 * round image views by id inside the inflated item and assigns them to the holder's fields, and
 * unbind clears those fields again. The constructor must run before unbind, and unbind works once.
 */
package com.briralin.paireceipt.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;
import com.briralin.widget.RoundImageView;

public final class MenuPagerView$IndexMenuAdapter$Holder_ViewBinding implements Unbinder {
  private MenuPagerView.IndexMenuAdapter.Holder target;

  @UiThread
  public MenuPagerView$IndexMenuAdapter$Holder_ViewBinding(MenuPagerView.IndexMenuAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // requested class, so a layout mismatch fails at bind time.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", RoundImageView.class);
  }

  @Override
  public void unbind() {
    MenuPagerView.IndexMenuAdapter.Holder target = this.target;
    // A second unbind lands here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.imageView1 = null;
  }
}
