/*
 * Lets the user delete their account through a confirm dialog followed by ApiShop.logout. The
 * order is confirm, then call, then a notice dialog whose confirm exits the app.
 */
package com.app.shopstore.ui.user;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.blankj.utilcode.util.AppUtils;

public class DeleteAccountFragment extends BaseFragment {

    @BindView(R.id.tv_content)
    TextView tv_content;
    @Override public int getLayoutId() {
        setTitle("删除帐户指南");
        return R.layout.delete_account_fragment;
    }

    @OnClick({R.id.lin_login_out})
    public void lin_login_out() {
        // Two-button dialog: the first callback runs logout(), the second does nothing, so
        // cancelling just closes the dialog.
        CommomDialog commomDialog = new CommomDialog(getActivity(), "你确定要删除帐户？",
                "", o -> {
            logout();
        }, o -> {

        });
        commomDialog.showFromCenter();
    }

    private void logout() {
        // A null response or a code other than Result.Ok returns silently, with no dialog and no
        // exit.
        ApiShop.logout(response -> {
            if(response==null)return;
            if(response.code!= Result.Ok)return;
            CommomDialog commomDialog = new CommomDialog(getActivity(), "操作提示",
                    "我们已清除该账户所有信息，如果还有异议，请致电客服:000-00000000", o -> {
                // Exits the whole app only after the user confirms the notice.
                AppUtils.exitApp();
            });

            commomDialog.showFromCenter();
        });
    }

    @Override public void initView() {

    }
}
