package com.app.shopstore.ui.user;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.ui.user.pop.YueBackPop;
import com.app.shopstore.ui.user.pop.YueBackPop_ViewBinding;

/**
 * 余额提现 screen. It shows YueBackPop's layout and runs YueBackPop's logic on it: the pop's binding
 * is pointed at this fragment's view, so btn_submit checks the amount, calls shop/getBackYue and,
 * on success, closes this screen. Argument "money" (double) is the withdrawable balance.
 */
public class YueBackFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        setTitle("余额提现");
        return R.layout.yue_back_pop;
    }

    @Override
    public void initView() {
        YueBackPop pop = new YueBackPop(getActivity(), getArguments().getDouble("money"), o -> {
            if (getActivity() != null) getActivity().finish();
        });
        new YueBackPop_ViewBinding(pop, getView());
        pop.initView();
    }
}
