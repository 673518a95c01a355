package com.app.shopstore.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.app.shopstore.controls.dialog.LoadingDialog;

/**
 * Base of every screen. Inflates getLayoutId(), binds it with ButterKnife and calls initView()
 * once the view exists. The title-bar calls act on the host when it is an EmptyActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * Set to false inside getLayoutId to hide the host's back button.
     */
    public boolean isShowBack = true;

    private boolean mRegistered = false;
    private boolean mVisible = false;
    private LoadingDialog mLoading;

    public BaseFragment() {
    }

    /**
     * 0 = no layout (no view, initView is not called).
     */
    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    /**
     * Called when the fragment becomes visible to the user or stops being so (resume/pause,
     * hide/show, pager page change).
     */
    public void onVisibleChanged(boolean visible) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses call setTitle/registerEvent/... inside getLayoutId, so it runs once the host
        // activity exists.
        int layoutId = getLayoutId();
        if (!isShowBack) {
            EmptyActivity host = hostActivity();
            if (host != null) host.isShowBack(false);
        }
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        dispatchVisible(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters (FragmentPagerAdapter, default behaviour) mark the current page here.
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    private void dispatchVisible(boolean visible) {
        if (mVisible == visible) return;
        mVisible = visible;
        onVisibleChanged(visible);
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (mRegistered) {
            mRegistered = false;
            BusManager.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EmptyActivity forwards the back press here. Default: close the screen.
     */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * EmptyActivity forwards the first BACK key-down here. true reports the key as handled, so the
     * activity tracks it and calls onBackPressed on key-up.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    // ---- title bar (host EmptyActivity) ----

    private EmptyActivity hostActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EmptyActivity) {
            return (EmptyActivity) activity;
        }
        return null;
    }

    public void setTitle(String title) {
        EmptyActivity host = hostActivity();
        if (host == null) return;
        TextView titleView = host.getTitleView();
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public View getRightView(ViewType type) {
        EmptyActivity host = hostActivity();
        return host == null ? null : host.getRightView(type);
    }

    public View getRightBar() {
        EmptyActivity host = hostActivity();
        return host == null ? null : host.getRightBar();
    }

    public void showTitleBar(boolean isShow) {
        EmptyActivity host = hostActivity();
        if (host != null) host.showTitleBar(isShow);
    }

    public void showStatusBar(boolean isShow) {
        EmptyActivity host = hostActivity();
        if (host != null) host.showStatusBar(isShow);
    }

    // ---- loading ----

    public void showLoading(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        if (mLoading == null) {
            mLoading = new LoadingDialog(activity);
        }
        mLoading.show(message);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.hide();
        }
    }

    // ---- events ----

    /**
     * Registers this fragment's @Subscribe methods on the shared bus (once); undone in onDestroy.
     */
    public void registerEvent() {
        if (!mRegistered) {
            BusManager.register(this);
            mRegistered = true;
        }
    }

    public void postEvent(EventMessenger messenger) {
        BusManager.postEvent(messenger);
    }
}
