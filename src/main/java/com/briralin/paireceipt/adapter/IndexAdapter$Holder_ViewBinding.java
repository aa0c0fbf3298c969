/*
 * Fills the view fields of one IndexAdapter.Holder from its row view and can clear them again
 * later. The constructor looks up each id under the source view and stores the view in the
 * matching holder field. Three-element arrays group the name, rate and row views of the three
 * commission slots. unbind nulls every field and can run only once per binding.
 */
package com.briralin.paireceipt.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

public final class IndexAdapter$Holder_ViewBinding implements Unbinder {
    private IndexAdapter.Holder target;

    @UiThread
    public IndexAdapter$Holder_ViewBinding(IndexAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view has the wrong type.
        // The quoted field description is what that error message names.
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.ivUpDown = Utils.findRequiredViewAsType(source, R.id.iv_up_down, "field 'ivUpDown'", ImageView.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
        target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
        target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
        target.linearLayout1 = Utils.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
        target.llCuxiao = Utils.findRequiredView(source, R.id.ll_cuxiao, "field 'llCuxiao'");
        // Array index i must line up with slot i in IndexAdapter.bindHolder: the names come from
        // ids 41, 43 and 45, and the rates from 42, 44 and 46.
        target.textViewNames = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.textView41, "field 'textViewNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView43, "field 'textViewNames'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView45, "field 'textViewNames'", TextView.class));
        target.textViewRates = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.textView42, "field 'textViewRates'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView44, "field 'textViewRates'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.textView46, "field 'textViewRates'", TextView.class));
        // linearLayout1 is bound both as its own field and as slot 0 here, so both fields refer to
        // the same view.
        target.linearLayouts = Utils.arrayOf(
                Utils.findRequiredView(source, R.id.linearLayout1, "field 'linearLayouts'"),
                Utils.findRequiredView(source, R.id.linearLayout2, "field 'linearLayouts'"),
                Utils.findRequiredView(source, R.id.linearLayout3, "field 'linearLayouts'"));
    }

    @Override
    public void unbind() {
        // The field is read into a local and cleared before the views are nulled, so a second
        // unbind call hits the null check and throws.
        IndexAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView1 = null;
        target.ivUpDown = null;
        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.textView5 = null;
        target.textView6 = null;
        target.linearLayout1 = null;
        target.llCuxiao = null;
        target.textViewNames = null;
        target.textViewRates = null;
        target.linearLayouts = null;
    }
}
