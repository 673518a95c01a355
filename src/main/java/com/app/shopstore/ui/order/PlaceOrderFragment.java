/*
 * Declares PlaceOrderFragment, an empty subclass that adds nothing to BaseFragment.
 */
package com.app.shopstore.ui.order;

import com.app.shopstore.base.BaseFragment;

public class PlaceOrderFragment extends BaseFragment {
}
