/*
 * A translucent, modal loading dialog that shows a text message and that the user cannot dismiss;
 * code must call dismiss or hide to remove it.
 */
package com.app.shopstore.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.shopstore.R;

public class CustomDialog extends Dialog {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.controls_loading_pop_window);
        // setCancelable(false) must come after this, because setCanceledOnTouchOutside(true) also
        // turns cancelable on; ending with false stops outside taps from cancelling.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.8f;
        this.getWindow().setAttributes(params);
        setCancelable(false);
    }

    public void show(String message) {
        TextView textView = findViewById(R.id.tv_text);
        textView.setText(message);
        show();
    }


    @Override
    public void hide() {
        // Redirected to dismiss, so the dialog is torn down rather than only made invisible.
        dismiss();
    }

    public static Dialog show1(Context context, String message) {
        CustomDialog dialog = new CustomDialog(context);
        try {
            dialog.show(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }

    /**
     * 拦截所有按键（包括返回键），不关闭弹窗
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
