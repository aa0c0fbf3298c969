/*
 * Binds MainBizAdapter.Holder's name label and checkbox from the row view, and clears both in
 * unbind. R.id.checkBox1 must be a CheckBox in the row layout, or construction throws.
 */
package com.briralin.paireceipt.bean;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

/**
 * Fills MainBizAdapter.Holder's view fields from its row view. Each lookup throws if
 * the id is absent or has the wrong type.
 */
public final class MainBizAdapter$Holder_ViewBinding implements Unbinder {
    private MainBizAdapter.Holder target;

    @UiThread
    public MainBizAdapter$Holder_ViewBinding(MainBizAdapter.Holder target, View source) {
        this.target = target;

        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.checkBox1, "field 'checkBox1'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MainBizAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Reset before the fields so the binding can be released only once.
        this.target = null;

        target.textView1 = null;
        target.checkBox1 = null;
    }
}
