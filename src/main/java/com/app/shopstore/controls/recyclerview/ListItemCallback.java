/*
 * Fills one list row's views from its item and list position.
 */
package com.app.shopstore.controls.recyclerview;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public interface ListItemCallback<T> {
    void apply(ViewHolder viewHolder, T item, int position);
}
