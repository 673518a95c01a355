/*
 * User centre screen whose only action is logging out. btn_logout clears the saved password, login
 * type and remember-password flag, keeps the saved username, drops app.me, opens LoginFragment and
 * finishes the hosting activity.
 */
package com.app.shopstore.ui.main;

import android.view.View;

import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;

public class UserCenterFragment extends BaseFragment {

    @Override
    public int getLayoutId() {


        setTitle("用户中心");
        return R.layout.user_center_fragment;
    }

    @Override
    public void initView() {

    }


    @OnClick(R.id.btn_logout)
    public void btn_logout(View view) {

        String userName = LocalStorage.getItem("username");
        LocalStorage.setItem("password","");LocalStorage.setItem("loginType","");LocalStorage.setItem("isSavePassword","false");

        app.me = null;
        ActivityManagerUtils.startActivity(getContext(), LoginFragment.class, null);
        // getActivity is null once the fragment is detached. Otherwise, finishing the activity
        // keeps it from being reached again with Back after logout.
        if(getActivity()!= null) {

            getActivity().finish();
        }
    }
}
