/*
 * Hosts one fragment chosen at runtime: initView reads a class name from the "FragmentName" intent
 * extra, creates that class by reflection, gives it the whole extras bundle as arguments and
 * places it in R.id.fragment_container. The hosted fragment can reach the title bar, status bar
 * and their child views through the public getters and show methods. Back key, back press, window
 * focus and activity results go on to the hosted fragment, which is cast to BaseFragment for key,
 * back and focus calls. A static list keeps fragment class names newest first, and onDestroy
 * removes the hosted fragment's name from it.
 */
package com.app.shopstore.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.utils.UIUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyActivity extends BaseActivity {
    @BindView(R.id.view_title)
    FrameLayout view_title;
    @BindView(R.id.view_title1)
    LinearLayout view_title1;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_back)
    LinearLayout tv_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.btn_right_bar)
    LinearLayout btn_right_bar;

    @BindView(R.id.system_status_bar)
    LinearLayout system_status_bar;
    @BindView(R.id.system_title_bar)
    FrameLayout system_title_bar;
    private String fragmentName;

    public TextView getTitleView() {
        return tv_title;
    }


    /**
     * Only ViewType.TextView gives the text view; any other value, null included, gives the image
     * view.
     */
    public View getRightView(ViewType type) {
        if (type == ViewType.TextView)
            return tv_right;
        else
            return iv_right;
    }

    public View getRightBar() {
        return btn_right_bar;
    }

    public void isShowBack(boolean flag) {

        if (tv_back != null) {
            if (flag) {
                tv_back.setVisibility(View.VISIBLE);
            } else {
                tv_back.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }


    public void setFullScreen() {
    }

    @Override
    public void initView() {
        if (tv_back != null)
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log.write("back.");
                    finish();
                }
            });
        UIUtils.setStatusBarTransparent(this);
        UIUtils.setLightStatusBar(this, true);
        if (isShowStatusBar) {
            UIUtils.setStatusBarHeight(system_status_bar);
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent has no extras, so this activity must be started
        // with a bundle that holds FragmentName as a fully qualified class name.
        fragmentName = extras.getString("FragmentName");
        try {
            log.write("fragmentName:" + fragmentName);
            // An empty or missing name leaves the container empty and fragment null, so back
            // presses and focus changes are not passed on.
            if (!TextUtils.isEmpty(fragmentName)) {
                // Needs a public no-argument constructor; a failure in loading, building or
                // casting is caught below and only printed, and fragment stays null.
                fragment = (Fragment) Class.forName(fragmentName).newInstance();
                // FragmentName itself is also passed to the fragment as one of its arguments.
                fragment.setArguments(extras);
                FragmentUtils.replace(getSupportFragmentManager(), fragment, R.id.fragment_container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set only in initView; each method that passes events on checks it for null, because it stays
     * null when no fragment was created.
     */
    private Fragment fragment = null;

    @Override
    public void onDestroy() {
        log.write("empty destroy.");
        if (fragment != null) {
            FragmentUtils.remove(fragment);
            // List.remove(Object) drops the first match, which is the newest push of that name
            // because pushFragment inserts at index 0.
            fragments.remove(fragment.getClass().getName());
            fragment = null;
        }

        super.onDestroy();
    }

    public void showStatusBar(boolean isShow) {
        if (system_status_bar != null) {
            if (isShow) {
                system_status_bar.setVisibility(View.VISIBLE);
            } else {
                system_status_bar.setVisibility(View.GONE);
            }
            isShowStatusBar = isShow;
        }
    }

    public void showTitleBar(final boolean isShow) {
        if (system_title_bar != null) {
            if (isShow) {
                system_title_bar.setVisibility(View.VISIBLE);
            } else {
                system_title_bar.setVisibility(View.GONE);
            }
            isShowTitleBar = isShow;
        }
    }

    public FrameLayout getTitleLayout() {
        return view_title;
    }

    public LinearLayout getTitleParentView() {
        return view_title1;
    }

    /**
     * Static, so one list is shared by every EmptyActivity instance.
     */
    public static List<String> fragments = new ArrayList<>();

    public static String getTopFragment() {
        // Index 0 holds the most recent push; with nothing recorded this returns "".
        if (fragments.size() == 0) return "";
        return fragments.get(0);
    }

    public static void pushFragment(String fragment) {
        fragments.add(0, fragment);
    }

    public static void removeAllFragments() {
        fragments.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super call's result is ignored. A first back press (repeat count 0) goes to the
        // hosted BaseFragment, whose answer decides whether the event is consumed. With no
        // fragment, the press is consumed and nothing else happens. Any other key returns false.
        super.onKeyDown(keyCode, event);
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (fragment != null)
                return ((BaseFragment) fragment).onKeyDown(keyCode, event);
            else
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        log.write("onBackPressed empty activity.");
        // super.onBackPressed is never called, so the activity does not finish here by itself;
        // with no fragment the press does nothing.
        if (fragment != null)
            ((BaseFragment) fragment).onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The fragment hears about the focus change before the activity's own handling runs.
        if (fragment != null)
            ((BaseFragment) fragment).onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
