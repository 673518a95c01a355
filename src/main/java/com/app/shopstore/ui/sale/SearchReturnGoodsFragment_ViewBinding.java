/*
 * Looks up listView and et_text in the layout and stores them in SearchReturnGoodsFragment. unbind
 * clears both fields and the stored target, and it throws if called again after the bindings have
 * been cleared.
 */
package com.app.shopstore.ui.sale;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class SearchReturnGoodsFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind.
     */
    private SearchReturnGoodsFragment target;

    public SearchReturnGoodsFragment_ViewBinding(SearchReturnGoodsFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
        target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    }

    @Override
    public void unbind() {
        SearchReturnGoodsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
        target.et_text = null;
    }
}
