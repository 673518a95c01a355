/*
 * assistActivity installs a global layout listener on the first child of the window content. On
 * each layout where the visible bottom edge has moved, it sets that child's height to the visible
 * height or back to MATCH_PARENT. It then reports the gap to the listener and asks for a new
 * layout.
 */
package com.app.shopstore.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen (transparent status bar) windows do not shrink for the soft keyboard: this resizes
 * the content to the visible area and reports keyboard show/hide with the keyboard height.
 */
public class AndroidBug5497Workaround {

    public interface OnKeyboardToggleListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static void assistActivity(Activity activity, OnKeyboardToggleListener listener) {
        if (activity == null) return;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Needs setContentView to have run; without a content child nothing is installed.
        if (content == null || content.getChildCount() == 0) return;
        View child = content.getChildAt(0);
        // A one-element array lets the lambda remember the last visible bottom between calls;
        // starting at 0 makes the first layout with a nonzero bottom proceed.
        int[] lastUsable = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int usable = r.bottom;
            // Skips layouts where the visible bottom did not change, including those caused by
            // this listener's own requestLayout.
            if (usable == lastUsable[0]) return;
            lastUsable[0] = usable;
            int full = child.getRootView().getHeight();
            int keyboard = full - usable;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A gap over a quarter of the root height counts as a keyboard: root 2000, visible
            // bottom 1200, gap 800 > 500, so the height becomes 1200; a gap of 100 is reported as
            // hidden.
            if (keyboard > full / 4) {
                lp.height = full - keyboard;
                if (listener != null) listener.onKeyboardShow(keyboard);
            } else {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (listener != null) listener.onKeyboardHide(keyboard);
            }
            child.requestLayout();
        });
    }
}
