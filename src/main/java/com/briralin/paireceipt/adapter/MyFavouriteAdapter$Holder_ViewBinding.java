/*
 * Fills the view fields of one MyFavouriteAdapter.Holder from a row built from the item_index
 * layout, and can clear them later. The ids match IndexAdapter's binding except that iv_pos is
 * bound and textView6 is not. linearLayout1 is bound only as array slot 0 here. unbind clears
 * every field exactly once, and a second call throws.
 */
package com.briralin.paireceipt.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public final class MyFavouriteAdapter$Holder_ViewBinding implements Unbinder {
    private MyFavouriteAdapter.Holder target;

    @UiThread
    public MyFavouriteAdapter$Holder_ViewBinding(MyFavouriteAdapter.Holder target, View source) {
        this.target = target;

        // Every lookup is required, so the layout must contain each id even though the holder
        // hides most of these views.
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.ivUpDown = Utils.findRequiredViewAsType(source, R.id.iv_up_down, "field 'ivUpDown'", ImageView.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
        target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
        // ivPos is bound as a plain View because the holder only changes its visibility.
        target.ivPos = Utils.findRequiredView(source, R.id.iv_pos, "field 'ivPos'");
        target.llCuxiao = Utils.findRequiredView(source, R.id.ll_cuxiao, "field 'llCuxiao'");
        // These slot arrays are bound so the holder can hide them at creation.
        target.textViewNames = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.textView41, "field 'textViewNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView43, "field 'textViewNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView45, "field 'textViewNames'", TextView.class));
        target.textViewRates = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.textView42, "field 'textViewRates'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView44, "field 'textViewRates'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView46, "field 'textViewRates'", TextView.class));
        target.linearLayouts = Utils.arrayOf(
                Utils.findRequiredView(source, R.id.linearLayout1, "field 'linearLayouts'"),
                Utils.findRequiredView(source, R.id.linearLayout2, "field 'linearLayouts'"),
                Utils.findRequiredView(source, R.id.linearLayout3, "field 'linearLayouts'"));
    }

    @Override
    public void unbind() {
        // The target is cleared first, so any later unbind fails the null check instead of
        // repeating the work.
        MyFavouriteAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView1 = null;
        target.ivUpDown = null;
        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.textView5 = null;
        target.ivPos = null;
        target.llCuxiao = null;
        target.textViewNames = null;
        target.textViewRates = null;
        target.linearLayouts = null;
    }
}
