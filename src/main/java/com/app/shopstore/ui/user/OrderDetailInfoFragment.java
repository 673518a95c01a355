/*
 * Shows one order's products and their units, keeps the order total, and lets the user cancel,
 * delete or reorder the order. initView reads the order number from the arguments, attaches a
 * two-level adapter to the data list and starts loadData. The server reply refills that list in
 * place. The first product's pcomment then decides which action buttons stay visible, and updateUI
 * recomputes the total. Each button handler asks for confirmation in a CommomDialog and then calls
 * the order API with the same billno. The reorder path also rewrites the locally stored cart
 * before it opens the cart screen.
 */
package com.app.shopstore.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.MyGridView;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.ShoppingCartFragment;
import com.app.shopstore.ui.order.bean.ProductInfoBean;
import com.app.shopstore.ui.order.bean.UnitInfoBean;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OrderDetailInfoFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;

    @BindView(R.id.btn_cancel_order)
    LinearLayout btn_cancel_order;

    @BindView(R.id.btn_go_shopping_cart)
    LinearLayout btn_go_shopping_cart;

    @BindView(R.id.btn_del_order)
    LinearLayout btn_del_order;

    private CommonAdapter adapter;
    private List<ProductInfoBean> data;
    /**
     * Sum of qty × price over every unit of every product. initView resets it, and after that only
     * updateUI writes it.
     */
    private double totalPrice;

    /**
     * Order number taken from the "billno" argument; every API call on this screen uses it.
     */
    private String billno;

    @Override
    public int getLayoutId() {
        // Setting the screen title is a side effect of supplying the layout id.
        setTitle("订单详情");

        return R.layout.order_detail_fragment_2;
    }

    @Override
    public void initView() {
        // The fragment must be started with an arguments Bundle; without one getArguments returns
        // null and the next line throws.
        Bundle mBundle = getArguments();
        billno = mBundle.getString("billno");
        totalPrice = 0;
        data = new ArrayList<>();


        // The adapter renders the data list. loadData later clears and refills that same list
        // object and then calls notifyDataSetChanged, so the list is never replaced by a new one.
        adapter = listView.setAdpter(R.layout.order_detail_fragment_2_item, data, new ListItemCallback<ProductInfoBean>() {
            @Override
            public void apply(ViewHolder holder, ProductInfoBean item, int position) {

                ImageView iv_image = holder.getView(R.id.iv_image);
                PicUtils.loadImage(item.Graph, iv_image);

                holder.setText(R.id.tv_name, item.pfullname);

                if (item.items != null) {
                    //商品单位列表
                    MyGridView listView = holder.getView(R.id.listView);

                    // Each product row gets its own grid of units; a row with null items gets an
                    // empty grid.
                    com.zhy.adapter.abslistview.CommonAdapter unitAdapter = new com.zhy.adapter.abslistview.CommonAdapter<UnitInfoBean>(getContext(), R.layout.order_detail_fragment_2_item_item, item.items) {
                        @Override
                        protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, UnitInfoBean unit, int position) {
                            ((TextView) holder.getView(R.id.tv_unit)).setText(unit.Unit1);
                            ((TextView) holder.getView(R.id.et_qty)).setText(unit.qty + "");
                            ((TextView) holder.getView(R.id.tv_price)).setText(String.format("%.2f", unit.price));

                            TextView tv_priceUnit = holder.getView(R.id.tv_priceUnit);

                            // Products whose name contains the points-goods marker label their
                            // price in points.
                            if (item.pfullname.contains("积分商品")) {
                                tv_priceUnit.setText("积分");
                            }


                            //赠品
                            TextView tv_attach = holder.getView(R.id.tv_attach);
                            // Only a unit priced exactly 0 shows the attach marker; for example
                            // 0.0 shows it and 0.01 hides it.
                            if (unit.price == 0) {
                                tv_attach.setVisibility(View.VISIBLE);
                            } else {
                                tv_attach.setVisibility(View.GONE);
                            }
                        }
                    };
                    listView.setAdapter(unitAdapter);

                } else {
                    ((MyGridView) holder.getView(R.id.listView)).setAdapter(null);
                }
            }
        });

        loadData(billno);
    }

    private void loadData(String billno) {
        // The loading indicator shown here is dismissed at the top of the callback, before any
        // check, so it also closes when the call fails.
        showLoading("数据加载...");

        ApiShop.getMyOrderItemsList(billno, response -> {
            hideLoading();
            // A null, non-Ok or unparsable reply returns early and leaves the list, the buttons
            // and the total as they were.
            if (response == null)
                return;
            if (response.code != Result.Ok)
                return;
            List<ProductInfoBean> products = JsonUtils.convert_array(response.data, ProductInfoBean.class);
            if (products == null)
                return;

            data.clear();
            data.addAll(products);
            adapter.notifyDataSetChanged();

            if (data.size() > 0) {
                // All products are read as sharing one order status, taken from the first product.
                // A null or non-numeric pcomment makes parseInt throw, and an empty list hides no
                // button.
                int pcomment = Integer.parseInt(data.get(0).pcomment);

                //根据订单状态隐藏操作按钮
                if (pcomment == 0) {
                    // Status 0 keeps reorder and delete, and status 1 keeps only cancel. Any other
                    // value hides all three buttons; for example, 2 leaves no action at all.
                    btn_cancel_order.setVisibility(View.GONE);
                } else if (pcomment == 1) {
                    btn_go_shopping_cart.setVisibility(View.GONE);
                    btn_del_order.setVisibility(View.GONE);
                } else {
                    btn_cancel_order.setVisibility(View.GONE);
                    btn_go_shopping_cart.setVisibility(View.GONE);
                    btn_del_order.setVisibility(View.GONE);
                }
            }

            // Runs after a successful load, so the total always matches the refreshed list.
            updateUI();
        });
    }

    /**
     * Holds the open cancel dialog so a second tap closes the previous one before showing a new
     * one. The delete dialog is not tracked this way.
     */
    CommomDialog dlg = null;

    @OnClick(R.id.btn_cancel_order)
    public void btn_cancel_order(View view) {
        if (dlg != null) {
            dlg.close();
            dlg = null;
        }

        // Confirming only calls the API. On a null or non-Ok reply nothing is shown and the screen
        // stays open.
        dlg = new CommomDialog(getActivity(), "确定要取消该订单?", "如果订单使用了优惠券，取消后优惠券将不再可用。", dialog -> {
            //取消订单
            ApiShop.cancelOrder(billno, response -> {
                if (response == null)
                    return;
                if (response.code != Result.Ok)
                    return;

                ToastUtils.showShort(response.message);
                // The reply can arrive after the fragment has left its activity, so finish is
                // called only while an activity is still attached.
                if (getActivity() != null)
                    getActivity().finish();
            });
        }, dialog -> {
        });
        dlg.showFromCenter();
    }

    @OnClick(R.id.btn_del_order)
    public void btn_del_order(View view) {
        new CommomDialog(getActivity(), "是否删除该订单?", "", dialog -> {
            //删除订单
            ApiShop.deleteOrder(billno, response -> {
                if (response == null)
                    return;
                if (response.code != Result.Ok)
                    return;

                ToastUtils.showShort(response.message);
                if (getActivity() != null)
                    getActivity().finish();
            });

        }, dialog -> {

        }).showFromCenter();
    }

    @OnClick(R.id.btn_go_shopping_cart)
    public void btn_go_shopping_cart(View view) {
        // If the stored cart parses to a non-null list, the user goes through a confirmation that
        // checks the bill state and replaces the stored cart. If it parses to null, the cart
        // screen opens directly with every product, including zero-priced ones.
        List<ProductInfoBean> shopping_cart_data = JsonUtils.convert_array(LocalStorage.getItem("shopping_cart_items"), ProductInfoBean.class);
        if (shopping_cart_data != null) {
            //提示
            new CommomDialog(getActivity(), "是否修改此订单?", "", dialog -> {
                //修改这个账单
                ApiShop.checkBillstate(billno, 0, response -> {
                    if (response == null)
                        return;
                    // The stored cart is rewritten only after the server answers Ok for this bill
                    // checked with state 0.
                    if (response.code != Result.Ok)
                        return;

                    //清空购物车
                    shopping_cart_data.clear();

                    // tmp holds the same products as data, so the timestamps below also apply to
                    // the list this screen shows, but the removals below do not.
                    List<ProductInfoBean> tmp = new ArrayList<>(data);
                    for (int i = 0; i < tmp.size(); i++) {
                        List<UnitInfoBean> units = tmp.get(i).items;
                        if (units != null) {
                            for (int j = 0; j < units.size(); j++) {
                                // Stamps the time in seconds since the epoch using long division;
                                // for example, 5,999 ms gives 5.
                                tmp.get(i).items.get(j).time = new Date().getTime() / 1000;
                            }
                        }
                    }
                    // The stored cart is written before the removal loop. It therefore keeps
                    // zero-priced products, while the selection passed on below does not.
                    LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(tmp));

                    Iterator<ProductInfoBean> it = tmp.iterator();
                    while (it.hasNext()) {
                        ProductInfoBean item = it.next();
                        // Filters on the product's own price, not on the prices of its units.
                        if (item.price == 0) {
                            it.remove();
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("billno", billno);
                    // The cart screen receives the billno and the filtered product list as JSON.
                    bundle.putString("select_items", JsonUtils.toString(tmp));
                    ActivityManagerUtils.startActivity(getContext(), ShoppingCartFragment.class, bundle);
                });
            }, dialog -> {
            }).showFromCenter();

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("billno", billno);
            bundle.putString("select_items", JsonUtils.toString(data));
            ActivityManagerUtils.startActivity(getContext(), ShoppingCartFragment.class, bundle);
        }
    }

    private void updateUI() {
        // Reset first so that a repeated load does not add onto an older sum.
        totalPrice = 0;
        for (int i = 0; i < data.size(); i++) {
            ProductInfoBean product = data.get(i);
            if (product.items == null)
                continue;

            for (int j = 0; j < product.items.size(); j++) {
                UnitInfoBean unit = product.items.get(j);
                // For example, units of 2 × 3.50 and 1 × 0 add 7.00; a product with null items
                // adds nothing.
                totalPrice += unit.qty * unit.price;
            }
        }

        if (tv_totalPrice != null) {
            // Two decimals, so 7.0 shows as "7.00".
            tv_totalPrice.setText(String.format("%.2f", totalPrice));
        }
    }
}
