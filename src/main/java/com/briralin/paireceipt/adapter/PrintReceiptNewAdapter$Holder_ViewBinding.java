/*
 * Assigns PrintReceiptNewAdapter.Holder's three text views from its row view and clears them in
 * unbind. Unlike the four-field holders, it manages only three fields: goods name, quantity and
 * price.
 */
package com.briralin.paireceipt.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

/**
 * Fills PrintReceiptNewAdapter.Holder's view fields from its row view. Each lookup throws if
 * the id is absent or has the wrong type.
 */
public final class PrintReceiptNewAdapter$Holder_ViewBinding implements Unbinder {
    private PrintReceiptNewAdapter.Holder target;

    /**
     * If a later lookup fails, the fields already assigned stay set on target, so the holder can
     * be left partly filled.
     */
    @UiThread
    public PrintReceiptNewAdapter$Holder_ViewBinding(PrintReceiptNewAdapter.Holder target, View source) {
        this.target = target;

        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    }

    @Override
    public void unbind() {
        PrintReceiptNewAdapter.Holder target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
    }
}
