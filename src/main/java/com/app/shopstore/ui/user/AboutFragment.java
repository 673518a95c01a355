/*
 * Shows an about image loaded from app.me.about_image into iv_image, or starts LoginFragment when
 * app.me is null.
 */
package com.app.shopstore.ui.user;

import android.widget.ImageView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.PicUtils;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.iv_image) ImageView iv_image;

    @Override public int getLayoutId() {
        setTitle("关于我们");
        return R.layout.about_fragment;
    }


    @Override public void initView() {
        // With no app.me there is no image URL, so the login screen is opened and the image load
        // is skipped; this runs on every initView.
        if(app.me==null){
            ActivityManagerUtils.startActivity(getContext(), LoginFragment.class,null);
            return;
        }
        PicUtils.loadImage(app.me.about_image,iv_image);
    }
}
