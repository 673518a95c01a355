/*
 * Builds the home screen: an image carousel filled from a banner request, a four-column grid of
 * eight shortcut entries that each open another screen, and buttons for logout, search by shop
 * name and phone dialing. initView builds the banner first, then leaves for the login screen if no
 * user is signed in; otherwise it fills the grid list and binds each cell through an item
 * callback. getMessageCount and getBanners run again on every visible change and share the data
 * list, adapter and banner fields with the grid and carousel. The message count sets the badge on
 * one grid entry and on the launcher icon and posts an event, and an incoming event with from 1032
 * asks for the count again.
 */
package com.app.shopstore.ui.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiCommon;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.MyLinearLayout;
import com.app.shopstore.controls.banner.ImageAdapter;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.ask.AskMainFragment;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.main.bean.BannerInfoBean;
import com.app.shopstore.ui.main.bean.MessageInfoBean;
import com.app.shopstore.ui.order.MyOrderFragment;
import com.app.shopstore.ui.order.MyTongHangFragment;
import com.app.shopstore.ui.order.OrderCompeletedFragment;
import com.app.shopstore.ui.sale.SaleFragment;
import com.app.shopstore.ui.user.MyFuLiFragment;
import com.app.shopstore.ui.user.MyInvFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.UIUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class HomeFragment extends BaseFragment implements OnBannerListener {

    /**
     * These fields are filled from the layout by the binding class; they are null before binding
     * and again after unbind.
     */
    @BindView(R.id.lin_banner)
    LinearLayout lin_banner;
    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.et_pfullname)
    EditText et_pfullname;
    @BindView(R.id.tv_contact)
    TextView tv_contact;


    /**
     * Built in code rather than in the layout, and added to lin_banner in initView, so it must
     * exist before that addView call.
     */
    private MyLinearLayout bannerContainer;
    private Banner banner;
    /**
     * Starts empty and is handed to the adapter at setup; fetched images reach the banner later
     * through setDatas.
     */
    private List<BannerInfoBean> bannerData;

    /**
     * Grid rows; a row's index is the position the click switch in initView reacts to.
     */
    private List<ItemInfo> data;
    private CommonAdapter adapter;

    /**
     * text and image are parallel arrays: entry i of each forms grid item i, so both must keep the
     * same length (8, the loop bound in initView) and the same order as the click switch.
     */
    private String[] text = {"我买过的","商品收藏","同行买过","我的福利","我的订单" ,
            "我想要问" ,"我要开票" ,"售后无忧",};
    private int[] image = {R.drawable.ic_dg_01,R.drawable.heart,R.drawable.ic_dg_02,R.drawable.ic_dg_03,R.drawable.ic_dg_04,
            R.drawable.ic_dg_05, R.drawable.ic_dg_06, R.drawable.ic_returngoods};



    /**
     * One grid cell: label, icon resource and a badge count that stays 0, which hides the badge,
     * unless getMessageCount sets it.
     */
    public class ItemInfo {
        public String text;
        public int image;
        public int number=0;

        public ItemInfo() {
        }
    }


    /**
     * Besides returning the layout, hides the title bar and registers for events so onEventMessage
     * can receive them.
     */
    @Override
    public int getLayoutId() {
        showTitleBar(false);
        registerEvent();
        return R.layout.home_fragment;
    }

    /**
     * The banner is built, attached and its request sent before the login check, so the fetch
     * still starts even when the activity is about to finish.
     */
    @Override
    public void initView() {
        log.write("initView");
        initBanner();
        lin_banner.addView(bannerContainer);

        // With no signed-in user this opens the login screen and finishes the host activity; the
        // grid is then never set up.
        if (app.me == null) {
            ActivityManagerUtils.startActivity(getContext(), LoginFragment.class,null);
            getActivity().finish();
            return;
        }

        tv_name.setText(app.me.username);

        // Builds the eight rows by index from the two parallel arrays.
        data = new ArrayList<ItemInfo>();
        for (int i = 0; i < 8; i++) {
            ItemInfo info = new ItemInfo();
            info.text = text[i];
            info.image = image[i];
            data.add(info);
        }

        // Four columns turn the eight entries into two rows of four.
        listView.setColumns(4);
        adapter = listView.setAdpter(R.layout.main_fragment_1_item, data, new ListItemCallback<ItemInfo>() {
            @Override
            public void apply(ViewHolder item, ItemInfo itemInfo, final int position) {

                ((ImageView) item.getView(R.id.iv_image)).setImageResource(itemInfo.image);
                ((TextView) item.getView(R.id.tv_name)).setText(itemInfo.text);

                LinearLayout numberView = item.getView(R.id.lin_number);

                // The badge shows only for a positive count; for example a count of 3 shows "3",
                // while 0 hides the whole badge view.
                if (itemInfo.number>0){
                    numberView.setVisibility(View.VISIBLE);
                    ((TextView) item.getView(R.id.tv_number)).setText(""+itemInfo.number);
                }else {
                    numberView.setVisibility(View.GONE);
                }


                // The listener is set again on every bind, using the position captured then, so
                // the switch below must follow the grid order.
                item.getConvertView().setOnClickListener(view -> {

                    switch (position) {
                        case 0:
                            // Declared in case 0 so later cases can reassign the same variable,
                            // since all cases of one switch share a scope.
                            Bundle bundle = new Bundle();
                            ActivityManagerUtils.startActivity(getContext(), OrderCompeletedFragment.class,null);

                            break;
                        case 1:
                            bundle = new Bundle();
                            // The second entry opens the same screen as the first, but passes type
                            // 15.
                            bundle.putInt("type",15);
                            ActivityManagerUtils.startActivity(getContext(), OrderCompeletedFragment.class,bundle);

                            break;
                        case 2:
                            bundle = new Bundle();
                            ActivityManagerUtils.startActivity(getContext(), MyTongHangFragment.class,bundle);

                            break;

                        case 3:
                            bundle = new Bundle();
                            ActivityManagerUtils.startActivity(getContext(), MyFuLiFragment.class,bundle);
                            // Asks for the count again right after opening this screen so this
                            // entry's badge can refresh.
                            getMessageCount();
                            break;
                        case 4:
                            bundle = new Bundle();
                            ActivityManagerUtils.startActivity(getContext(), MyOrderFragment.class,bundle);
                            break;
                        case 5:
                            ActivityManagerUtils.startActivity(getContext(), AskMainFragment.class,null);
                            break;
                        case 6:
                            ActivityManagerUtils.startActivity(getContext(), MyInvFragment.class,null);
                            break;

                        case 7:
                            bundle = new Bundle();
                            ActivityManagerUtils.startActivity(getContext(), SaleFragment.class,bundle);
                            break;
                        default:
                            break;
                    }
                });
            }
        });
    }

    /**
     * Creates the carousel in code: a 200dp-high container holding a banner that fills it, with a
     * circle indicator at the right, auto looping and this fragment as click listener, then starts
     * the data request.
     */
    private void initBanner() {

        bannerData=new ArrayList<>();

        bannerContainer = new MyLinearLayout(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dp2px(200));
        bannerContainer.setLayoutParams(containerParams);

        banner = new Banner(getContext());
        bannerContainer.addView(banner);

        // The adapter gets the still empty bannerData list; real items arrive through setDatas in
        // getBanners.
        banner.setAdapter(new ImageAdapter(bannerData));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        banner.setLayoutParams(params);

        banner.setIndicator(new CircleIndicator(getActivity()));
        banner.setIndicatorSelectedColorRes(R.color.white);
        banner.setIndicatorNormalColorRes(R.color.gray);
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        banner.setIndicatorSpace((int) BannerUtils.dp2px(10));
        banner.setIndicatorMargins(new IndicatorConfig.Margins((int) BannerUtils.dp2px(10)));
        banner.setIndicatorWidth(10, 20);

        // Clicks go to OnBannerClick, which does nothing.
        banner.setOnBannerListener(this);
        banner.isAutoLoop(true);

        //轮播图取数据
        getBanners();
    }

    /**
     * Each failure (null response, a code other than Ok, or data that does not convert) returns
     * without touching either badge.
     */
    public void getMessageCount() {

        ApiShop.getMessageCount(response -> {
            if (response == null) {
                return;
            }
            if (response.code != Result.Ok) {
                return;
            }

            MessageInfoBean bean = JsonUtils.convert(response.data, MessageInfoBean.class);
            if (bean == null) {
                return;
            }

            // The grid is redrawn only when the count really changed.
            if (data.get(3).number != bean.flcount) {
                // Index 3 is the fourth grid entry. A changed count is written, so a zero from
                // the server clears the earlier badge.
                data.get(3).number = bean.flcount;
                adapter.notifyDataSetChanged();
            }

            // shopcount goes to the launcher icon badge and is posted with code 1031 for any
            // subscriber.
            ShortcutBadger.applyCount(getContext(),bean.shopcount);
            postEvent(new EventMessenger(1031, bean.shopcount));
        });
    }

    /**
     * Splits the returned images by id: some go to the carousel, some are stored on the current
     * user, the rest are dropped.
     */
    private void getBanners() {
        ApiCommon.getBanners(response -> {

            if (response == null) {
                return;
            }
            if (response.code != Result.Ok) {
                return;
            }
            List<BannerInfoBean> beans = JsonUtils.convert_array(response.data, BannerInfoBean.class);


            if (beans == null) {
                return;
            }

            // ids below 5 are carousel images, the others are images used elsewhere in the app
            List<BannerInfoBean> showlist = new ArrayList<>();
            // Each id is checked against every rule; for example id 7, or any id above 9, is
            // neither shown nor stored.
            for (int i=0;i<beans.size();i++){
                BannerInfoBean bean= beans.get(i);

                if (bean.id<5){
                    showlist.add(bean);
                }

                // Without a signed-in user the stored-image ids are skipped, but carousel ids are
                // still collected, because that add comes first.
                if (app.me == null) {
                    continue;
                }

                if (bean.id==5){
                    app.me.ask1_image=beans.get(i).filepath;
                }
                if (bean.id==6){
                    app.me.about_image=beans.get(i).filepath;
                }

                if (bean.id==8){
                    app.me.jifen_image=beans.get(i).filepath;
                }

                if (bean.id==9){
                    app.me.yingyezhizi_image=beans.get(i).filepath;
                }

            }

            // setDatas hands over the new list and start begins the auto loop.
            if (banner != null) {
                banner.setDatas(showlist);
                banner.start();
            }
        });

    }

    @Override
    public void OnBannerClick(Object data, int position) {
    }

    /**
     * Each time the fragment becomes visible both requests repeat, so the carousel and counts
     * refresh when the user comes back.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            getBanners();
            getMessageCount();
        }
    }


    /**
     * Overwrites the stored username, password and login type with empty strings and clears the
     * in-memory user before opening the login screen.
     */
    @OnClick(R.id.btn_logout)
    public void btn_logout(View v){
        LocalStorage.setItem("username","");
        LocalStorage.setItem("password","");
        LocalStorage.setItem("loginType","");
        app.me=null;
        ActivityManagerUtils.startActivity(getContext(), LoginFragment.class,null);
        // getActivity can be null once the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }

    }


    @OnClick(R.id.btn_search_by_shop_name)
    public void btn_search_by_shop_name(View v){

        // The text is passed as typed, so it may be empty.
        String pfullname=et_pfullname.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("pfullname",pfullname);
        // from 2 sets this launch apart from the grid entry that opens the same screen with an
        // empty bundle.
        bundle.putInt("from",2);
        ActivityManagerUtils.startActivity(getContext(), MyTongHangFragment.class,bundle);
    }


    String[] permissions = {Manifest.permission.CALL_PHONE};

    @OnClick(R.id.btn_call)
    public void btn_call(View v){

        // Asks for confirmation first; on confirm, ACTION_DIAL opens the dialer with the number
        // from tv_contact filled in, and the user still places the call. The second callback, for
        // cancel, does nothing.
        new CommomDialog(getActivity(), "您将离开APP，转到电话拔号功能，请确认现在是否离开？", "", o ->{

                    Uri data = Uri.parse("tel:" + tv_contact.getText());
                    startActivity(new Intent(Intent.ACTION_DIAL, data));
        },  o -> {
        }).showFromCenter();
    }
    /**
     * Receives events through the bus registered in getLayoutId; only from 1032 triggers a fresh
     * count request.
     */
    @Subscribe
    public void onEventMessage(EventMessenger msg) {
        if (msg.from == 1032) {
            getMessageCount();
        }
    }

}
