/*
 * Connects MyRedBagAdapter.Holder to its row. Construction assigns the four TextView fields from
 * source in one pass, and unbind nulls them again so a discarded holder stops referencing the row
 * views.
 */
package com.briralin.paireceipt.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briralin.paireceipt.R;

/**
 * Fills MyRedBagAdapter.Holder's view fields from its row view. Each lookup throws if
 * the id is absent or has the wrong type.
 */
public final class MyRedBagAdapter$Holder_ViewBinding implements Unbinder {
    private MyRedBagAdapter.Holder target;

    /**
     * Marked for the UI thread. target is stored so that unbind clears the same holder later.
     */
    @UiThread
    public MyRedBagAdapter$Holder_ViewBinding(MyRedBagAdapter.Holder target, View source) {
        this.target = target;

        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
        target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    }

    @Override
    public void unbind() {
        MyRedBagAdapter.Holder target = this.target;
        // A null target means unbind has already run, so a second call fails loudly here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.textView4 = null;
    }
}
