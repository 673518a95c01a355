/*
 * Keeps a shopping cart as a list of products, each holding order units with a quantity and a
 * price, stored as JSON under the local storage key "shopping_cart_items" and shown as a list
 * whose rows each contain a grid of units. The shared list `data` feeds the adapter, the stored
 * JSON and the total. After most edits the code saves the list and calls updateUI, which
 * recomputes the total and, through removeQtyIs0, prunes empty or expired units, saves again and
 * posts event 1020. Each time the fragment becomes visible it reloads the list from storage, then
 * refreshes user info and asks the server for current prices. Placing an order sends the units
 * with a non-zero quantity for scoring, refreshes the user's pay fields and opens the payment
 * screen with the results.
 */
package com.app.shopstore.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.bean.ScoreInfoBean;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.controls.MyGridView;
import com.app.shopstore.controls.PhotoPreviewPop;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.OrderInfoBean;
import com.app.shopstore.ui.order.bean.ProductInfoBean;
import com.app.shopstore.ui.order.bean.UnitInfoBean;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.ToolUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    /**
     * The cart itself; the adapter holds this same instance, so reloads clear and refill it
     * instead of replacing it.
     */
    private List<ProductInfoBean> data;
    private List<ProductInfoBean> items;
    private CommonAdapter adapter;
    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.btn_back)
    LinearLayout btn_back;
    /**
     * Sum of price times quantity from the last updateUI run; it is passed to the payment screen
     * as "totalPrice".
     */
    private double totalPrice = 0;
    /**
     * Bill number from the "billno" argument; it stays empty when the fragment is created without
     * arguments, and it is sent with the order and to the payment screen.
     */
    private String billNo = "";

    public ShoppingCartFragment() {

    }

    @Override
    public int getLayoutId() {
        setTitle("购物车");
        showTitleBar(false);
        return R.layout.shopping_cart_fragment;
    }

    @Override
    public void initView() {

        Bundle arguments =  getArguments();

        // With arguments the back button is shown and finishes the host activity when tapped;
        // without arguments it is hidden.
        if(arguments != null){
            billNo = arguments.getString("billno", "");
            btn_back.setVisibility(View.VISIBLE );
        }
        else
        {
            btn_back.setVisibility(View.GONE );

        }

        // When conversion yields null, an empty list is used, so later loops and the adapter never
        // see a null cart.
        data = JsonUtils.convert_array(LocalStorage.getItem("shopping_cart_items"), ProductInfoBean.class);
        if (data == null) data = new ArrayList<ProductInfoBean>();

        // This runs before the adapter exists, so updateUI's list refresh is skipped, but it still
        // prunes stale units before the first bind.
        updateUI();

        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));

        adapter = listView.setAdpter(R.layout.shopping_cart_fragment_item, data, new ListItemCallback<ProductInfoBean>() {
            @Override
            public void apply(ViewHolder holder, ProductInfoBean item, int i) {
                ImageView imageView = holder.getView(R.id.iv_image);
                PicUtils.loadImage(item.Graph, imageView);
                holder.setText(R.id.tv_name, item.pfullname);
                holder.setText(R.id.tv_summary, item.pcomment);

                // Tapping the picture opens a preview of just that one image, starting at index 0.
                imageView.setOnClickListener(view -> {
                    List<String> data = new ArrayList<String>();
                    data.add(item.Graph);
                    PhotoPreviewPop previewPop = new PhotoPreviewPop(getActivity(), data, 0);
                    previewPop.showFromCenter();
                });

                LinearLayout button = holder.getView(R.id.btn_del_item);
                button.setOnClickListener(btn -> {

                    // Removal happens only after confirmation; then the list, the stored JSON, the
                    // total and event 1020 are all updated together.
                    CommomDialog dialog = new CommomDialog(getActivity(), "确定要移出购物车?", "", res -> {
                        data.remove(item);
                        adapter.notifyDataSetChanged();

                        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));

                        updateUI();

                        postEvent(new EventMessenger(1020, 0));
                    }, cancel -> {
                    });
                    dialog.showFromCenter();
                });

                // Each product row builds its own grid adapter over its units and keeps it on the
                // product; a product with a null unit list shows no grid.
                if (item.items != null) {
                    MyGridView gridView = holder.getView(R.id.listView);
                    item.adapter = new com.zhy.adapter.abslistview.CommonAdapter<UnitInfoBean>(getContext(), R.layout.order_compeleted_fragment_item_item, item.items) {
                        @Override
                        protected void convert(com.zhy.adapter.abslistview.ViewHolder h, UnitInfoBean unit, int position) {

                            TextView tv_unit = h.getView(R.id.tv_unit);
                            tv_unit.setText(unit.Unit1);
                            EditText editText = h.getView(R.id.et_qty);
                            // A quantity of zero shows an empty field rather than "0".
                            if (unit.qty == 0) {
                                editText.setText("");
                            } else {
                                editText.setText(unit.qty + "");
                            }

                            ((TextView) h.getView(R.id.tv_price)).setText(String.format("%.2f", unit.price));

                            TextView tv_priceUnit = h.getView(R.id.tv_priceUnit);
                            // Products whose name contains this marker get a different price-unit
                            // label; other rows leave the label as it is.
                            if(item.pfullname.contains("积分商品"))
                                tv_priceUnit.setText("积分");

                            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean hasFocus) {
                                    // Typed input is committed only when the field loses focus,
                                    // not on each keystroke.
                                    if (!hasFocus) {
                                        String qty = editText.getText().toString();

                                        if (!ToolUtils.isDouble(qty)) {
                                            ToastUtils.showShort("请输入正确的数量!");
                                            return;
                                        }

                                        int n;
                                        try {
                                            // Whole numbers only: a decimal such as 1.5 passes
                                            // isDouble but is refused here.
                                            n = Integer.parseInt(qty);
                                        } catch (NumberFormatException e) {
                                            ToastUtils.showShort("请输入正确的数量!");
                                            return;
                                        }

                                        // Zero passes this check, and updateUI then removes the
                                        // unit, so typing 0 drops it from the cart.
                                        if (n < 0) {
                                            ToastUtils.showShort("数量必须大于1!");
                                            return;
                                        }
                                        unit.qty = n;

                                        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));

                                        updateUI();
                                    }
                                }
                            });
                            // The minus button stops at zero; a unit that reaches zero this way is
                            // removed by updateUI.
                            h.getView(R.id.btn_jian).setOnClickListener(v -> {
                                if (unit.qty == 0) return;

                                unit.qty--;

                                editText.setText(unit.qty + "");

                                LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));

                                updateUI();
                            });
                            // No upper limit is applied to the quantity here.
                            h.getView(R.id.btn_add).setOnClickListener(v -> {
                                unit.qty++;
                                editText.setText(unit.qty + "");

                                LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));

                                updateUI();
                            });
                        }
                    };
                    gridView.setAdapter(item.adapter);
                }
            }
        });
    }

    /**
     * Merges an incoming unit into the cart. A unit matches when its product has the same PtypeId
     * and the unit has the same Ordid. On a match with a positive incoming quantity, the
     * quantities are added and the price is replaced: an existing qty of 2 plus an incoming 3
     * gives 5. With an incoming quantity of zero, nothing changes. The whole product is appended
     * only when no match is found. The method neither saves nor refreshes the view, so the caller
     * must do that.
     */
    public void addItem(ProductInfoBean item, UnitInfoBean unit) {
        boolean findUnit = false;
        for (int i = 0; i < data.size(); i++) {
            ProductInfoBean productInfoBean = data.get(i);
            for (int j = 0; j < productInfoBean.items.size(); j++) {
                UnitInfoBean unitInfoBean = productInfoBean.items.get(j);
                if (item.PtypeId.equals(productInfoBean.PtypeId) && unit.Ordid == unitInfoBean.Ordid) {
                    if (unit.qty > 0)
                    {
                        productInfoBean.items.get(j).qty += unit.qty;
                        productInfoBean.items.get(j).price = unit.price;
                    }

                    findUnit = true;
                    break;
                }
            }
        }

        if (!findUnit) {

            data.add(item);
        }
    }

    public void loadData() {
        showLoading("正在加载...");

        List<UpdateInfo> infos = new ArrayList<>();
        // idnum numbers units from 1 in cart order across all products; for example, products with
        // 2 and 1 units give 1, 2, 3.
        int idnum = 1;
        for (int i = 0; i < data.size(); i++) {
            ProductInfoBean productInfoBean = data.get(i);
            for (int j = 0; j < productInfoBean.items.size(); j++) {
                UnitInfoBean unitInfoBean = productInfoBean.items.get(j);
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.ptypeid = productInfoBean.PtypeId;
                updateInfo.ordid = unitInfoBean.Ordid;
                updateInfo.idnum = idnum;
                idnum++;
                infos.add(updateInfo);
            }
        }

        ApiShop.updateShppingCartPrice(JsonUtils.toString(infos), res -> {

            hideLoading();

            // A null or failed response hides the spinner and leaves the prices unchanged.
            if (res == null) {
                return;
            }

            if (res.code != Result.Ok) {
                return;
            }

            List<UpdateResInfo> items = JsonUtils.convert_array(res.data, UpdateResInfo.class);
            if (items == null) return;

            // Prices are applied by position, walking the cart in the same order used to build the
            // request, so the reply needs one entry per unit in that order; the reply's idnum is
            // not read.
            int position = 0;
            for (int i = 0; i < data.size(); i++) {
                ProductInfoBean productInfoBean = data.get(i);
                for (int j = 0; j < productInfoBean.items.size(); j++) {
                    UnitInfoBean unitInfoBean = productInfoBean.items.get(j);
                    unitInfoBean.price = items.get(position).price;
                    position++;
                }
            }

            if(adapter != null) adapter.notifyDataSetChanged();

            updateUI();
            LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));
        });
    }

    @OnClick(R.id.btn_place_order)
    public void btn_place_order(View v) {

        List<OrderInfoBean> submit = new ArrayList<>();

        // An empty cart stops here, before any request is made.
        if (data.size() == 0) {
            ToastUtils.showShort("请先添加商品到购物车!");
            return;

        }

        for (int i = 0; i < data.size(); i++) {
            ProductInfoBean productInfoBean = data.get(i);
            for (int j = 0; j < productInfoBean.items.size(); j++) {
                UnitInfoBean unitInfoBean = productInfoBean.items.get(j);

                OrderInfoBean orderInfoBean = new OrderInfoBean();
                orderInfoBean.PtypeId = productInfoBean.PtypeId;
                orderInfoBean.price = unitInfoBean.price;
                orderInfoBean.Ordid = unitInfoBean.Ordid;
                orderInfoBean.Unit1 = unitInfoBean.Unit1;
                orderInfoBean.qty = unitInfoBean.qty;

                // Units with zero quantity are left out of the order.
                if(unitInfoBean.qty > 0)
                    submit.add(orderInfoBean);
            }
        }

        // Runs the score request, then a user-info refresh, then opens the payment screen; each
        // stage stops without feedback on a null response.
        ApiShop.getScore2024(billNo, JsonUtils.toString(submit), res -> {

            if (res == null) {
                return;
            }

            if (res.code != Result.Ok) {
                // A failed score request shows the server's message in a dialog.
                new CommomDialog(getActivity(), "", res.message, null).showFromCenter();

                return;
            }

            ApiShop.getUserInfo(userRes -> {
                if (userRes == null) {
                    return;
                }

                if (userRes.code != Result.Ok) {
                    ToastUtils.showShort("更新用户信息失败!");
                    return;
                }

                UserInfoBean bean = JsonUtils.convert(userRes.data, UserInfoBean.class);
                if (bean == null) {
                    ToastUtils.showShort("更新用户信息失败!");
                    return;
                }

                // Only these two fields are copied into the global user.
                app.me.ispay = bean.ispay;
                app.me.levmoney = bean.levmoney;

               ScoreInfoBean resBean = JsonUtils.convert(res.data, ScoreInfoBean.class);


                Bundle bundle = new Bundle();
                // totalPrice comes from the last updateUI run and is not recomputed here.
                bundle.putDouble("totalPrice", totalPrice);
                bundle.putString("data", JsonUtils.toString(submit));
                bundle.putDouble("score",  resBean.score);
                bundle.putString("billno", billNo );
                if(!TextUtils.isEmpty(resBean.billdiscount))
                {
                    bundle.putDouble("billdiscount", Double.parseDouble(resBean.billdiscount));
                }
                // The score message holds two parts split on "&": for "a&b" the first becomes
                // "discount" and the second "msg", and a message without "&" fills only
                // "discount".
                if(!TextUtils.isEmpty(res.message))
                {
                    String[] array = res.message.split("&");
                    if(array.length > 0 ) {
                        bundle.putString("discount", array[0]);
                    }

                    if(array.length > 1) {
                        bundle.putString("msg", array[1]);
                    }
                }

                ActivityManagerUtils.startActivity(getContext(), PayFragment.class, bundle);
            }, null);

        });
    }

    /**
     * Stores an empty string instead of a JSON array. The adapter is used without a null check, so
     * this must run only after initView.
     */
    public void clearShoppingCart() {
        LocalStorage.setItem("shopping_cart_items", "");
        data.clear();
        adapter.notifyDataSetChanged();

        updateUI();

        postEvent(new EventMessenger(1020, 0));
    }

    private void updateUI() {
        // Reset so each call sums from scratch; units with zero quantity add nothing.
        totalPrice = 0;

        for (int i = 0; i < data.size(); i++) {
            ProductInfoBean productInfoBean = data.get(i);
            for (int j = 0; j < productInfoBean.items.size(); j++) {
                UnitInfoBean unitInfoBean = productInfoBean.items.get(j);

                totalPrice += unitInfoBean.price * unitInfoBean.qty;
            }
        }

        if (tv_totalPrice != null) {
            tv_totalPrice.setText(String.format("%.2f", totalPrice));
        }
        // Pruning also saves the cart and posts event 1020, so every updateUI call persists and
        // notifies.
        removeQtyIs0();

        if (data.size() == 0) {
            if(tv_msg != null) tv_msg.setText("未选取任何产品");
        } else {
            if(tv_msg != null) tv_msg.setText("");
        }
    }

    @OnClick(R.id.btn_clear_shopping_cart)
    public void btn_clear_shopping_cart(View v) {
        new CommomDialog(getActivity(), "是否清空购物车?", "", res -> {
            clearShoppingCart();
        }, cancel -> {
        }).showFromCenter();
    }

    @OnClick(R.id.btn_back)
    public void btn_back(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            //fragment可见时执行加载数据或者进度条等

            if (data != null) data.clear();

            String jsonStr = LocalStorage.getItem("shopping_cart_items");

            log.write(jsonStr);

            List<ProductInfoBean> temp = JsonUtils.convert_array(jsonStr, ProductInfoBean.class);

            // When storage holds nothing convertible, the cart stays empty and no user or price
            // request is made.
            if (temp == null) {
                adapter.notifyDataSetChanged();

                updateUI();
                return;
            }

            if (data != null) {
                data.addAll(temp);
                if(adapter != null) adapter.notifyDataSetChanged();
            }

            updateUI();
            // Both requests are issued each time the fragment reappears with a convertible stored
            // cart.
            updateUser();
            loadData();
        }
    }

    /**
     * Refreshes the global user's ispay and levmoney from the server; a failed response shows a
     * toast and a null response is ignored.
     */
    public void updateUser() {
        ApiShop.getUserInfo(res -> {
            if (res == null) {
                return;
            }

            if (res.code != Result.Ok) {
                ToastUtils.showShort("更新用户信息失败!");
                return;
            }

            UserInfoBean bean = JsonUtils.convert(res.data, UserInfoBean.class);
            app.me.ispay = bean.ispay;
            app.me.levmoney = bean.levmoney;
        }, null);
    }

    /**
     * Walks every product and unit with iterators so that items can be removed during the walk.
     * Units with zero quantity or an age over 24 whole hours are removed, and products left
     * without units are dropped too. The result is then redrawn, saved and announced with event
     * 1020.
     */
    public void removeQtyIs0() {
        Iterator<ProductInfoBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            ProductInfoBean productInfoBean = iterator.next();

            Iterator<UnitInfoBean> unitIterator =  productInfoBean.items.iterator();
            while(unitIterator.hasNext()){
                UnitInfoBean unitInfoBean = unitIterator.next();

                if (unitInfoBean.qty == 0) {
                    unitIterator.remove();
                }
                else
                {
                    // The current time is in epoch seconds, so the unit's time is compared as
                    // seconds.
                    long now = (new Date()).getTime()/1000;

                    // drop units that have been in the cart for more than 24 hours
                    if((now-unitInfoBean.time)/3600 > 24 )
                    {
                        // Hours are truncated by integer division: a gap of 89999 seconds gives 24
                        // and keeps the unit, while 90000 gives 25 and removes it.
                        unitIterator.remove();
                    }
                }
            }

            if (productInfoBean.items.size() == 0) {
                iterator.remove();
            }
        }

        if(adapter != null) adapter.notifyDataSetChanged();

        LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(data));

        postEvent(new EventMessenger(1020, 0));
    }


    /**
     * Request entry for the price update: product id, unit id and the 1-based sequence number.
     */
    public class UpdateInfo {
        public String ptypeid;
        public int ordid;
        public int idnum;
    }

    /**
     * Reply entry; only price is read.
     */
    public class UpdateResInfo {
        public double price;
        public int idnum;
    }
}
