/*
 * Hosts the app's five-tab main screen. A tab bar and a non-swipeable view pager share one list of
 * child fragments, and tab clicks drive the pager while currentPosition tracks the active tab for
 * back handling. Pages are attached only once a logged-in user exists in app.me; otherwise each
 * onResume logs in again with stored credentials and attaches them on success. Bus events update
 * the cart and message badges and the bottom bar's visibility. A timer polls the message count,
 * sets the launcher badge and posts the count as an event that this same fragment consumes.
 */
package com.app.shopstore.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.controls.NoScrollViewPager;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.tablayout.TabLayoutCallback;
import com.app.shopstore.controls.tablayout.TabLayoutView;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.login.ResetPasswordFragment;
import com.app.shopstore.ui.main.bean.MessageInfoBean;
import com.app.shopstore.ui.order.ShoppingCart;
import com.app.shopstore.ui.order.ShoppingCartFragment;
import com.app.shopstore.ui.product.ProductListFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainFragment extends BaseFragment {
    @BindView(R.id.vp_viewpager)
    NoScrollViewPager vp_viewpager;
    @BindView(R.id.tab_layout)
    TabLayoutView tab_layout;
    @BindView(R.id.lin_number)
    LinearLayout lin_number;
    @BindView(R.id.tv_number)
    TextView tv_number;

    @BindView(R.id.lin_number1)
    LinearLayout lin_number1;
    @BindView(R.id.tv_number1)
    TextView tv_number1;

    @BindView(R.id.view_bottom)
    RelativeLayout view_bottom;
    private ArrayList<Fragment> fragments;
    private String mYear = "3024", mMonth = "6", mDay = "25";
    private ItemsPagerAdapter adapter;
    /**
     * Each row pairs two drawables for one tab, with rows in the same order as titles and
     * fragments, so index 2 is the cart tab everywhere.
     */
    private int[][] resimg = new int[][]{{R.drawable.ic_home_hover, R.drawable.ic_home_normal},{R.drawable.jifen_tab_hover_2, R.drawable.jifen_tab_normal_2}
            , {R.drawable.jifen_tab_hover_4, R.drawable.jifen_tab_normal_4}, {R.drawable.jifen_tab_hover_5, R.drawable.jifen_tab_normal_5}
            , {R.drawable.ic_me_hover, R.drawable.ic_me_normal}};
    private String[] titles = new String[]{"首页", "逛逛", "购物车", "消息", "我的"};
    /**
     * Index of the shown tab, changed by tab clicks and onBackPressed; 0 means the home tab, where
     * back offers to leave the app.
     */
    private int currentPosition=0;
    @Override
    public int getLayoutId() {
        isShowBack=false;
        showTitleBar(false);
        showStatusBar(true);
        // Subscribing here, before the layout is inflated, means onEventMessage receives events
        // from the start of the fragment's life.
        registerEvent();
        return R.layout.main_fragment;
    }


    @Override
    public void initView() {
        fragments = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        ProductListFragment productListFragment = new ProductListFragment();
        ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();
        MessageFragment messageFragment = new MessageFragment();
        MeFragment meFragment = new MeFragment();
        fragments.add(homeFragment);
        fragments.add(productListFragment);
        fragments.add(shoppingCartFragment);
        fragments.add(messageFragment);
        fragments.add(meFragment);
        // Starting index 0 matches the pager's first item, so tab bar and pager begin in step.
        tab_layout.setTabData(resimg, titles, 0);
        tab_layout.setCallback(new TabLayoutCallback() {
            @Override
            public void onClickItem(View view, int position) {
               // Recorded before the switch so onBackPressed knows whether to return home or offer
               // exit; false switches pages without animation.
               currentPosition=position;
                vp_viewpager.setCurrentItem(position, false);
                // Index 3 holds MessageFragment, so opening it posts event 1032 on the bus.
                if(position==3){
                    postEvent(new EventMessenger(1032));
                }
            }
        });
        adapter = new ItemsPagerAdapter(getChildFragmentManager(), getActivity(), fragments);

        // Keeps three pages on each side alive: from tab 0, pages 1 to 3 stay created and tab 4 is
        // built on demand.
        vp_viewpager.setOffscreenPageLimit(3);
        // With no user yet, the pager stays empty until checkUserInfo logs in and attaches the
        // adapter.
        if (app.me != null) {
            vp_viewpager.setAdapter(adapter);
            vp_viewpager.setCurrentItem(0);
        }

        Bundle bundle=getArguments();
        // Any positive value triggers navigation, though gotoSpecifiedUi acts only on the value 1.
        int specified_ui=bundle.getInt("specified_ui",0);
        if (specified_ui > 0) {
            gotoSpecifiedUi(bundle);
        }
        // Starts the message-count polling as soon as the view is set up.
        getBadgerNumber();
    }

    //重新检查
    public void checkUserInfo() {
        // Runs on every onResume but does work only while no user is held in memory.
        if (app.me == null) {
            showLoading("加载数据...");
            String username = LocalStorage.getItem("username");
            String password= LocalStorage.getItem("password");
            ApiShop.login(username, password, response -> {
                hideLoading();
                // On a null response the loader is hidden and nothing else happens, so the next
                // resume retries.
                if (response == null) return;
                if (response.code != Result.Ok) {
                    // Code 202 opens ResetPasswordFragment with the username; every other failure
                    // code returns silently.
                    if (response.code == 202) {
                        Bundle bd=new Bundle();
                        bd.putString("username",username);
                        ActivityManagerUtils.startActivity(getContext(), ResetPasswordFragment.class,bd);
                    }
                    return;
                }
                UserInfoBean useinfo = JsonUtils.convert(response.data, UserInfoBean.class);
                // Data that cannot be converted sends the user back to login and closes the host
                // activity.
                if (useinfo == null) {
                    ToastUtils.showShort("获取用户信息失败，请联系管理员!");
                    ActivityManagerUtils.startActivity(getContext(), LoginFragment.class,null);
                    getActivity().finish();
                    return;
                }
                // Credentials are kept both on app.me and in LocalStorage, with loginType set to
                // "mobile".
                app.me = useinfo;
                app.me.username=username;
                app.me.password=password;
                LocalStorage.setItem("username",username);
                LocalStorage.setItem("password",password);
                LocalStorage.setItem("loginType","mobile");
                // Same attach as in initView, done here once the login has produced a user.
                vp_viewpager.setAdapter(adapter);
                vp_viewpager.setCurrentItem(0);
            }, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkUserInfo();
    }

    public void gotoSpecifiedUi(Bundle bundle) {

        // Clears EmptyActivity's fragments before opening the requested screen.
        EmptyActivity.removeAllFragments();
        if (bundle.getInt("specified_ui", 0) == 1) {
            String title=bundle.getString("title");
            String body=bundle.getString("body");
            Bundle bd=new Bundle();
            bd.putString("title",title);
            bd.putString("body",body);
            ActivityManagerUtils.startActivity(getContext(), MessageContentFragment.class,bundle);
        }
    }

    @Override
    public void onBackPressed() {
        if (currentPosition == 0) {
            new CommomDialog(getActivity(), "是否退出应用?", "", obj -> {
                    // The positive choice sends the user to the home screen with a HOME intent
                    // instead of finishing the activity; the negative choice does nothing.
                    Intent intent=new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
            }, obj -> {

            }).showFromCenter();
        }
        else {
            // Tab bar, pager and currentPosition are all reset so the three stay in step.
            tab_layout.setCurrentItem(0);
            vp_viewpager.setCurrentItem(0, false);
            currentPosition=0;
        }
    }


    public void showCartNumber() {

        // The count comes from a fresh ShoppingCart; zero or less hides the badge, while 3 shows
        // it with the text "3".
        ShoppingCart cart = new ShoppingCart();
        int number = cart.getCount();
        if(number>0){
            lin_number.setVisibility(View.VISIBLE);
            tv_number.setText(number + "");
        }
        else {
            lin_number.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Refreshes the cart badge whenever this fragment becomes visible.
        if(visible){
            showCartNumber();
        }
    }

    /**
     * Fed by event 1031; a count of zero or less hides the message badge.
     */
    public void showMessageNumber(int number) {
        if(number>0){
            lin_number1.setVisibility(View.VISIBLE);
            tv_number1.setText(number + "");
        }
        else{
            lin_number1.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the prebuilt fragments from the shared list, so getItem returns the same instances
     * created in initView.
     */
    public class ItemsPagerAdapter extends FragmentPagerAdapter {

        Context mContext;

        List<Fragment> fragments;

        public ItemsPagerAdapter(FragmentManager fm, Context context, List<Fragment> frg) {
            super(fm);
            this.mContext = context;
            this.fragments = frg;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return fragments.get(position);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Subscribe
    public void onEventMessage(EventMessenger message) {

        // Codes not listed here are ignored; 1023 and 1024 hide and show the bottom container,
        // with a null check for when views are not bound.
        switch (message.from) {
            case 1020://购物车更新
                showCartNumber();
                break;
            case 1023:
                if(view_bottom!=null) {
                    view_bottom.setVisibility(View.GONE);
                }
                break;
            case 1024:
                if(view_bottom!=null) {
                    view_bottom.setVisibility(View.VISIBLE);
                }
                break;
            case 1031:
                // The payload goes through toString, so a count of 5 becomes "5" and then 5;
                // non-numeric text throws NumberFormatException.
                int count=Integer.parseInt(message.obj.toString());
                showMessageNumber(count);
                break;



        }
    }
    /*日期 规则 yyyy-MM-dd*/
    public boolean checkUseDate(String year, String month, String day) {

        boolean b = false;
        // Parsing is lenient by default, so "2024-6-25" from year 2024, month 6, day 25 parses as
        // June 25.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date t1 = null;
        try {
            t1 = format.parse(String.format("%s-%s-%s", year, month, day));
            Calendar c1 = Calendar.getInstance();
            c1.setTime(t1);

            // Formatting today and parsing it back drops the time of day, so the comparison is by
            // date only.
            SimpleDateFormat formart1 = new SimpleDateFormat("yyyy-MM-dd");
            String st = formart1.format(new Date());
            Date t2 = null;
            try {
                t2 = formart1.parse(st);
            } catch (ParseException e) {

            }

            Calendar c2 = Calendar.getInstance();
            c2.setTime(t2);
            // Today after the given date sets b; for 2024-06-25 the method returns true on the
            // 25th and false from the 26th.
            b = c2.after(c1);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure of the given date counts as not usable.
            return false;
        }
        return !b;
    }

/**
 * Polling timer; at most one is kept, and it is cancelled in onDestroy and before each restart.
 */
Timer timer;
@Override
public void onDestroy() {

    // Cancelling here stops the polling from calling back after the fragment is destroyed.
    if(timer!=null){
        timer.cancel();
        timer=null;
    }
    super.onDestroy();
}
public void getBadgerNumber(){
    // A second call replaces the running timer instead of adding a parallel one.
    if(timer!=null){
        timer.cancel();
        timer=null;
    }
    timer=new Timer();
    // Runs on the Timer's own thread: first at delay 0, then every 30*60*1000 = 1,800,000 ms, that
    // is every thirty minutes.
    timer.schedule(new TimerTask() {
        @Override
        public void run() {
            getMessageCount();
        }
    }, 0,30*60*1000);

}

public void getMessageCount(){
        log.write("getMessageCount");
    // Failures are dropped silently; on success shopcount sets the launcher badge and is posted as
    // event 1031, which onEventMessage passes to showMessageNumber.
    ApiShop.getMessageCount(response -> {
        if (response == null) return;
        if (response.code != Result.Ok) return;
        MessageInfoBean messageInfoBean = JsonUtils.convert(response.data, MessageInfoBean.class);
        if (messageInfoBean == null) return;
        log.write("shopcount:"+messageInfoBean.shopcount);
        ShortcutBadger.applyCount(getContext(),messageInfoBean.shopcount);
        postEvent(new EventMessenger(1031, messageInfoBean.shopcount));
    });
}
}
