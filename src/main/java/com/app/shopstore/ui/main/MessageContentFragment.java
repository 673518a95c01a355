/*
 * Shows one message from the fragment arguments, as text when "type" is 0 and as an image
 * otherwise, then calls updateMessageState with the message id. The server response is ignored.
 */
package com.app.shopstore.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.utils.PicUtils;

public class MessageContentFragment extends BaseFragment {
    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.iv_image)
    ImageView iv_image;

    @Override
    public void initView() {
        // Arguments must be present; missing int keys read as 0, so an absent "type" shows the
        // text view.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        int itemType = bundle.getInt("type");
        setTitle(title);

        String msg = bundle.getString("body");

        tv_content.setText(msg);

        int id = bundle.getInt("id");

        if (itemType == 0) {
            tv_content.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.GONE);
        } else {
            // Image messages hide the text and clear the title, and the image address comes from
            // "path".
            setTitle("");

            tv_content.setVisibility(View.GONE);
            iv_image.setVisibility(View.VISIBLE);
            PicUtils.loadImage(bundle.getString("path"), iv_image);
        }

        onSubmit(id);


    }

    public void onSubmit(int id) {
        ApiShop.updateMessageState(id, response -> {});
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_content_fragment;
    }


}
