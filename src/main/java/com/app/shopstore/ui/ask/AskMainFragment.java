/*
 * A menu screen whose six buttons each open another screen through
 * ActivityManagerUtils.startActivity, passing either no extras or a Bundle with a page index or an
 * image url. The click methods are wired to the buttons by the generated
 * AskMainFragment_ViewBinding.
 */
package com.app.shopstore.ui.ask;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.ui.order.MyOrderFragment;
import com.app.shopstore.utils.ActivityManagerUtils;

public class AskMainFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        // The title is set as a side effect whenever the layout id is requested.
        setTitle("我想要问");
        return R.layout.ask_main_fragment;
    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.btn_a1)
    public void btn_a1(View v) {
        ActivityManagerUtils.startActivity(getContext(), Ask1Fragment.class,null);
    }

    @OnClick(R.id.btn_a2)
    public void btn_a2(View v) {
        ActivityManagerUtils.startActivity(getContext(), Ask2Fragment.class,null);
    }

    @OnClick(R.id.btn_a3)
    public void btn_a3(View v) {
        Bundle bundle = new Bundle();
        // MyOrderFragment gets the extra "pageIndex" set to 4 for this button.
        bundle.putInt("pageIndex",4);
        ActivityManagerUtils.startActivity(getContext(), MyOrderFragment.class,bundle);
    }

    @OnClick(R.id.btn_a4)
    public void btn_a4(View v) {
        ActivityManagerUtils.startActivity(getContext(), Ask4Fragment.class,null);
    }

    @OnClick(R.id.btn_a5)
    public void btn_a5(View v) {
        Bundle bundle = new Bundle();
        // btn_a5 and btn_a6 reuse Ask1Fragment and differ from btn_a1 only in the "url" extra read
        // from app.me, so app.me must be set before these are clicked.
        bundle.putString("url",app.me.jifen_image);
        ActivityManagerUtils.startActivity(getContext(), Ask1Fragment.class,bundle);
    }

    @OnClick(R.id.btn_a6)
    public void btn_a6(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url",app.me.yingyezhizi_image);
        ActivityManagerUtils.startActivity(getContext(), Ask1Fragment.class,bundle);
    }
}
