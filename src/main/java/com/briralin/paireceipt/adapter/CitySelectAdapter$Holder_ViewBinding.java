package com.briralin.paireceipt.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

/**
 * Fills CitySelectAdapter.Holder's view fields from its row view. Each lookup throws if
 * the id is absent or has the wrong type.
 */
public final class CitySelectAdapter$Holder_ViewBinding implements Unbinder {
    private CitySelectAdapter.Holder target;

    @UiThread
    public CitySelectAdapter$Holder_ViewBinding(CitySelectAdapter.Holder target, View source) {
        this.target = target;

        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    }

    @Override
    public void unbind() {
        CitySelectAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView1 = null;
    }
}
