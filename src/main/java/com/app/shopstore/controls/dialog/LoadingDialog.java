/*
 * Shows a loading message in a centred pop-up that outside taps do not close; show sets the text
 * and opens the pop-up, and hide closes it.
 */
package com.app.shopstore.controls.dialog;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BasePopWindow;

public class LoadingDialog extends BasePopWindow {

    @BindView(R.id.tv_text)
    TextView tv_text;

    public LoadingDialog(Activity activity) {
        super(activity);
    }


    @Override
    public int getLayoutId() {
        mIsOutsideClose = false;//点击外部不关闭
        return R.layout.controls_loading_pop_window;
    }

    @Override
    public void initView() {
    }

    public void show(String message) {
        // If tv_text is not bound, the pop-up still opens, showing the layout's own text.
        if (tv_text != null) {
            tv_text.setText(message);
        }
        super.showFromCenter();
    }

    public void hide() {
        super.close();
    }
}
