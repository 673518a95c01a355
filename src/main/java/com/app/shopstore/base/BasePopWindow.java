package com.app.shopstore.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.app.shopstore.controls.dialog.LoadingDialog;
import com.app.shopstore.utils.log.log;

/**
 * Pop-up built on a PopupWindow. The constructor calls getLayoutId() (where subclasses set
 * mIsShowBackground / mIsOutsideClose and may call registerEvent()), inflates the layout into
 * mView and binds it with ButterKnife. initView() runs once, at the first showFromCenter() /
 * showFromBottom(). close() dismisses it and leaves the event bus.
 */
public abstract class BasePopWindow {

    public Activity mContext;
    public View mView;
    public PopupWindow popupWindow;
    /**
     * true: the pop covers the window with a semi-transparent backdrop.
     */
    public boolean mIsShowBackground = false;
    /**
     * false: touching outside the content does not close the pop.
     */
    public boolean mIsOutsideClose = true;

    /**
     * Holds mView; with mIsShowBackground it fills the window and is the backdrop.
     */
    private FrameLayout mRoot;
    private boolean mInitialized = false;
    private boolean mWantEvents = false;
    private boolean mRegistered = false;
    private Runnable mPendingShow;
    private LoadingDialog mLoading;

    public BasePopWindow(Activity activity) {
        mContext = activity;
        int layoutId = getLayoutId();
        mRoot = new FrameLayout(activity);
        mView = LayoutInflater.from(activity).inflate(layoutId, mRoot, false);
        mRoot.addView(mView);
        ButterKnife.bind(this, mView);

        int height = mIsShowBackground ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(mIsOutsideClose);
        if (mIsShowBackground) {
            mRoot.setBackgroundColor(0x80000000);
        }
        // Taps beside mView (on the backdrop) close the pop unless mIsOutsideClose is false.
        mView.setClickable(true);
        mRoot.setOnClickListener(v -> {
            if (mIsOutsideClose) close();
        });
        // A focusable PopupWindow closes on any touch outside it; keep it open when asked to.
        popupWindow.setTouchInterceptor((v, event) -> {
            if (mIsOutsideClose) return false;
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) return true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX(), y = event.getY();
                return x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight();
            }
            return false;
        });
        popupWindow.setOnDismissListener(this::onDismissed);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public Activity getContext() {
        return mContext;
    }

    public void showFromCenter() {
        show(Gravity.CENTER);
    }

    public void showFromBottom() {
        show(Gravity.BOTTOM);
    }

    private void show(int gravity) {
        if (mContext == null || mContext.isFinishing()) return;
        if (!mInitialized) {
            mInitialized = true;
            initView();
        }
        if (mWantEvents && !mRegistered) {
            BusManager.register(this);
            mRegistered = true;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
        lp.gravity = gravity == Gravity.BOTTOM ? (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) : Gravity.CENTER;
        mView.setLayoutParams(lp);
        if (popupWindow.isShowing()) return;

        View decor = mContext.getWindow().getDecorView();
        cancelPendingShow();
        mPendingShow = () -> {
            mPendingShow = null;
            if (mContext.isFinishing() || popupWindow.isShowing()) return;
            try {
                popupWindow.showAtLocation(decor, gravity, 0, 0);
            } catch (RuntimeException e) {
                log.write("pop show failed: " + e);
            }
        };
        if (decor.getWindowToken() != null) {
            mPendingShow.run();
        } else {
            // The activity window is not attached yet (e.g. called from onCreate): show once it is.
            decor.post(mPendingShow);
        }
    }

    private void cancelPendingShow() {
        if (mPendingShow != null) {
            mContext.getWindow().getDecorView().removeCallbacks(mPendingShow);
            mPendingShow = null;
        }
    }

    public void close() {
        cancelPendingShow();
        hideLoading();
        if (popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (RuntimeException e) {
                log.write("pop dismiss failed: " + e);
            }
        }
        unregister();
    }

    private void onDismissed() {
        // Also reached when the system dismisses the pop (BACK key, outside touch).
        hideLoading();
        unregister();
    }

    private void unregister() {
        if (mRegistered) {
            mRegistered = false;
            BusManager.unregister(this);
        }
    }

    /**
     * Registers this pop's @Subscribe methods on the shared bus now (subclasses call it in
     * getLayoutId); they stay registered until the pop closes and again on a later show.
     */
    public void registerEvent() {
        mWantEvents = true;
        if (!mRegistered) {
            BusManager.register(this);
            mRegistered = true;
        }
    }

    public void postEvent(EventMessenger messenger) {
        BusManager.postEvent(messenger);
    }

    public void showLoading(String message) {
        if (mContext == null || mContext.isFinishing()) return;
        if (mLoading == null) {
            mLoading = new LoadingDialog(mContext);
        }
        mLoading.show(message);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.hide();
        }
    }
}
