/*
 * Shows one image under a fixed title: the "url" fragment argument when it is non-empty, otherwise
 * app.me.ask1_image.
 */
package com.app.shopstore.ui.ask;

import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.utils.PicUtils;

public class Ask1Fragment extends BaseFragment {

    @BindView(R.id.iv_image)
    ImageView iv_image;

    @Override
    public int getLayoutId() {
        setTitle("我想要问");
        return R.layout.ask_1_fragment;
    }

    @Override
    public void initView() {
        // The default "" treats a missing key like an empty value, so both fall back; getArguments
        // itself must not be null.
        String url = getArguments().getString("url", "");
        if (!TextUtils.isEmpty(url))
            PicUtils.loadImage(url, iv_image);
        else
            PicUtils.loadImage(app.me.ask1_image, iv_image);
    }
}
