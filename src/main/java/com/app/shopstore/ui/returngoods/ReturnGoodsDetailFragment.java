/*
 * Detail screen for a return request: getLayoutId sets the title before handing back the layout,
 * and initView adds nothing.
 */
package com.app.shopstore.ui.returngoods;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;

public class ReturnGoodsDetailFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        setTitle("退货申请");
        return R.layout.return_goods_detail_fragment;
    }
    @Override
    public void initView() {

    }
}
