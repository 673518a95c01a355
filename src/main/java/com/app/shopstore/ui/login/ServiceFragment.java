/*
 * Shows a privacy policy, fetched over HTTP and rendered from HTML, and lets the user accept or
 * decline. Accepting stores is_first_enter in LocalStorage, opens LoginFragment and finishes the
 * current activity; declining exits the whole app.
 */
package com.app.shopstore.ui.login;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.http.HttpClient;
import com.blankj.utilcode.util.AppUtils;

public class ServiceFragment extends BaseFragment {
    @BindView(R.id.tv_content)
    TextView tv_content;
    private Handler mHandler = new Handler(app.getContext().getMainLooper());

    @Override
    public int getLayoutId() {
        setTitle("隐私政策");
        isShowBack = false;
        return R.layout.service_fragmet;
    }

    @Override
    public void initView() {
        try {
            // The catch only sees exceptions thrown while starting the request, not ones thrown
            // inside this callback.
            HttpClient.doGet("http://203.0.113.10:2329/", ret -> {
                tv_content.setText(Html.fromHtml(ret.data.toString()));
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_not_ok)
    public void btn_not_ok(View v) {
        AppUtils.exitApp();
    }

    @OnClick(R.id.btn_ok)
    public void btn_ok(View v) {
        // The flag is written before the login screen opens.
        LocalStorage.setItem("is_first_enter", "1");
        ActivityManagerUtils.startActivity(getContext(), LoginFragment.class, null);
        getActivity().finish();
    }
}
