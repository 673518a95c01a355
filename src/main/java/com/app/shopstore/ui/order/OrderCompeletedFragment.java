/*
 * Shows a list of products the user has bought before, or saved favourites when the "type"
 * argument is 15, and lets the user set per-unit quantities that are checked against stock before
 * they go into an in-memory cart. The products are fetched from ApiShop, filled into the shared
 * data list, and rendered by an outer adapter. Each row holds a nested unit list whose plus, minus
 * and quantity-entry handlers call ApiShop.checkinv and then update cart. The cart badge is
 * refreshed after each change. Becoming visible resets every quantity and replaces cart, so
 * showCartNumber and the quantity handlers depend on onVisibleChanged(true) having run first.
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
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.PhotoPreviewPop;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.ProductInfoBean;
import com.app.shopstore.ui.order.bean.SmallProductItemInfoBean;
import com.app.shopstore.ui.order.bean.UnitInfoBean;
import com.app.shopstore.ui.product.bean.UnitSmallInfoBean;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.AndroidBug5497Workaround;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.ToolUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderCompeletedFragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    /**
     * Adapter returned by listView.setAdpter; it renders the data list, so data is only cleared
     * and refilled in place and then notified, never replaced.
     */
    private CommonAdapter adapter;
    /**
     * Rows currently shown; filled by loadData and btn_search from the server response and read by
     * onVisibleChanged to reset quantities.
     */
    private List<ProductInfoBean> data;

    //Used for shopping cart selection display
    private List<ProductInfoBean> selectItems;

    @BindView(R.id.et_text)
    EditText et_text;

    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.lin_number)
    LinearLayout lin_number;

    /**
     * In-memory cart; assigned only in onVisibleChanged(true), and read by showCartNumber and the
     * quantity handlers.
     */
    private ShoppingCart cart;

    @BindView(R.id.btn_jinchang_yong)
    LinearLayout btn_jinchang_yong;
    @BindView(R.id.btn_ao_er_yong)
    LinearLayout btn_ao_er_yong;


    @Override
    public int getLayoutId() {
        // Sets the default title; initView replaces it when type is 15.
        setTitle("我买过的");
        return R.layout.order_compeleted_fragment;
    }

    /**
     * List mode from the fragment arguments (default 1, 15 for favourites); passed to
     * ApiShop.getBuyItems by loadData.
     */
    private int type = 1;
    /**
     * Sent only with keyword searches: 4 by default, 5 when type is 15.
     */
    private int flag = 4;

    @Override
    public void initView() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "type" key keeps the default of 1.
            type = bundle.getInt("type", 1);
        }


        // Favourites mode: changes the title, switches the search flag to 5 and hides the two
        // filter buttons; other types show them.
        if (type == 15) {
            setTitle("商品收藏");
            flag = 5;
            btn_jinchang_yong.setVisibility(View.GONE);
            btn_ao_er_yong.setVisibility(View.GONE);
        } else {
            btn_jinchang_yong.setVisibility(View.VISIBLE);
            btn_ao_er_yong.setVisibility(View.VISIBLE);
        }


        data = new ArrayList<>();
        selectItems = new ArrayList<>();

        // The keyboard show/hide callbacks are empty, so only assistActivity's own handling of the
        // activity applies.
        AndroidBug5497Workaround.assistActivity(getActivity(), new AndroidBug5497Workaround.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {

            }
        });


        // Binds each ProductInfoBean in data to a row; apply runs again for a row whenever the
        // adapter is notified.
        adapter = listView.setAdpter(  R.layout.order_compeleted_fragment_item, data, new ListItemCallback<ProductInfoBean>() {
            @Override
            public void apply(ViewHolder viewHolder, final ProductInfoBean item, int index) {


                ImageView iv_image = viewHolder.getView(R.id.iv_image);
                PicUtils.loadImage(item.Graph, iv_image);
                // Tapping the picture opens a preview holding only this product's image, starting
                // at index 0.
                iv_image.setOnClickListener(v -> {
                    List<String> list = new ArrayList<>();
                    list.add(item.Graph);
                    new PhotoPreviewPop(getActivity(), list, 0).showFromCenter();

                });


                viewHolder.setText(R.id.tv_name, item.pfullname);
                viewHolder.setText(R.id.tv_summary, item.pcomment);
                viewHolder.setText(R.id.tv_pptype, item.pptype);


                viewHolder.setText(R.id.tv_pdes, item.pdes);
                LinearLayout lin_pdes = viewHolder.getView(R.id.lin_pdes);
                // The description row is hidden when pdes is null or empty.
                if (TextUtils.isEmpty(item.pdes)) {
                    lin_pdes.setVisibility(View.GONE);
                } else {
                    lin_pdes.setVisibility(View.VISIBLE);
                }

                // An exception while filling the stock or reminder views is printed, and the row
                // still goes on to build its unit list below.
                try {

                    TextView tv_inv = viewHolder.getView(R.id.tv_inv);
                    LinearLayout lin_inv = viewHolder.getView(R.id.lin_inv);

                    // The stock line is shown only when kykc has text, as "库存:  " followed by the
                    // value.
                    if (!TextUtils.isEmpty(item.kykc)) {
                        tv_inv.setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_inv, "库存:  " + item.kykc);
                    } else {
                        tv_inv.setVisibility(View.GONE);
                    }

                    //已设置库存提醒
                    int dhtx = item.dhtx;
                    LinearLayout btn_tip_info = viewHolder.getView(R.id.btn_tip_info);

                    // The restock-reminder button is shown only when dhtx is 0; any other value
                    // hides it and leaves no click handler to use.
                    if (dhtx == 0) {
                        btn_tip_info.setVisibility(View.VISIBLE);
                        btn_tip_info.setOnClickListener(v -> {
                            waringStock(item.PtypeId);
                        });
                    } else {
                        btn_tip_info.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Products without a unit list get no nested list; every quantity handler below
                // reads item.items, so it must stay non-null once bound.
                if (item.items != null) {
                    RecyclerViewV2 listView = viewHolder.getView(R.id.listView);
                    listView.setColumns(1);
                    listView.isNested(true);

                    listView.setAdapter(new CommonAdapter<UnitInfoBean>(getContext(), R.layout.order_compeleted_fragment_item_item, item.items) {
                        @Override
                        protected void convert(ViewHolder viewHolder, final UnitInfoBean unitItem, int index) {
                            TextView tv_unit = viewHolder.getView(R.id.tv_unit);
                            tv_unit.setText(unitItem.Unit1);

                            EditText et_qty = viewHolder.getView(R.id.et_qty);
                            // A quantity of 0 shows an empty field rather than "0".
                            if (unitItem.qty == 0) {
                                et_qty.setText("");
                            } else {
                                et_qty.setText("" + unitItem.qty);
                            }

                            TextView tv_price = viewHolder.getView(R.id.tv_price);
                            // Two decimals, e.g. 3.5 becomes "3.50"; String.format uses the
                            // default locale for the separator.
                            tv_price.setText(String.format("%.2f", unitItem.price));

                            TextView tv_priceUnit = viewHolder.getView(R.id.tv_priceUnit);
                            // Only products whose name contains "积分商品" get "积分" as the price unit;
                            // for others this text is not set here.
                            if (item.pfullname.contains("积分商品")) {
                                tv_priceUnit.setText("积分");
                            }


                            // The typed quantity is applied only when the field loses focus, not
                            // on each keystroke.
                            et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        String qty = et_qty.getText().toString();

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
                                        // A negative value is not kept, sends no stock request and
                                        // does not touch the cart.
                                        if (n < 0) {
                                            ToastUtils.showShort("请输入正确的数量!");
                                            return;
                                        }
                                        // The new quantity is stored before the stock check, and
                                        // it stays at n even if the check answers with an error.
                                        unitItem.qty = n;
                                        List<UnitSmallInfoBean> list = new ArrayList<>();

                                        // Collects every unit of this product with a non-zero
                                        // quantity, e.g. units at 2 and 0 give one entry with qty
                                        // "2", so the check covers the whole product.
                                        for (int i = 0; i < item.items.size(); i++) {
                                            UnitSmallInfoBean bean = new UnitSmallInfoBean();
                                            if (item.items.get(i).qty != 0) {
                                                bean.qty = "" + item.items.get(i).qty;
                                                bean.ordid = String.valueOf(item.items.get(i).Ordid);
                                                bean.ptypeid = item.PtypeId;
                                                list.add(bean);
                                            }
                                        }

                                        String strjson = JsonUtils.toString(list);
                                        // On success the changed unit is written to cart and the
                                        // badge refreshed; an error code shows the server message
                                        // in a dialog.
                                        ApiShop.checkinv(strjson, res -> {
                                            // No answer (the request failed) changes nothing.
                                            if (res == null) return;
                                            if (res.code == Result.Ok) {
                                                //Add to trolley
                                                cart.updateItem(item, unitItem);
                                                //Refresh shopping cart
                                                showCartNumber();
                                            } else {
                                                CommomDialog dialog = new CommomDialog(getActivity(), "库存不足", res.message, o -> {
                                                });
                                                dialog.showFromCenter();
                                            }
                                        });
                                    }
                                }
                            });


                            // Minus button for one unit.
                            viewHolder.getView(R.id.btn_jian).setOnClickListener(view -> {

                                // At 0 the quantity does not go negative; only the badge is
                                // refreshed.
                                if (unitItem.qty == 0) {
                                    isCanRemove(item);
                                    showCartNumber();
                                    return;
                                }
                                // Each tap lowers the quantity by one and calls cart.removeItem;
                                // no stock check is made.
                                unitItem.qty--;
                                et_qty.setText("" + unitItem.qty);

                                //Remove from shopping cart
                                cart.removeItem(item, unitItem);

                                //Refresh shopping cart
                                showCartNumber();


                            });
                            viewHolder.getView(R.id.btn_add).setOnClickListener(view -> {
                                // The new quantity is shown before the stock check. The cart is
                                // updated only if the check returns 200; otherwise it is taken back.
                                unitItem.qty++;
                                et_qty.setText("" + unitItem.qty);


                                // The list already holds the raised quantity, e.g. 2 becomes 3 and
                                // "3" is sent, so the server checks the new total.
                                List<UnitSmallInfoBean> list = new ArrayList<>();
                                for (int i = 0; i < item.items.size(); i++) {
                                    UnitSmallInfoBean bean = new UnitSmallInfoBean();
                                    if (item.items.get(i).qty != 0) {
                                        bean.qty = "" + item.items.get(i).qty;
                                        bean.ordid = String.valueOf(item.items.get(i).Ordid);
                                        bean.ptypeid = item.PtypeId;
                                        list.add(bean);
                                    }
                                }

                                String strjson = JsonUtils.toString(list);
                                ApiShop.checkinv(strjson, res -> {
                                    log.write("res:" + JsonUtils.toString(res));
                                    if (res != null && res.code == Result.Ok) {

                                        //Add to trolley
                                        cart.updateItem(item, unitItem);

                                        //Refresh shopping cart
                                        showCartNumber();
                                    } else {
                                        // Undoes the raise so the shown quantity matches what was
                                        // last accepted.
                                        unitItem.qty--;
                                        et_qty.setText("" + unitItem.qty);
                                        // No answer (the request failed) is taken back with no message.
                                        if (res == null) return;
                                        CommomDialog dialog = new CommomDialog(getActivity(), "库存不足", res.message, o -> {
                                        });
                                        dialog.showFromCenter();
                                    }
                                });
                            });
                        }
                    });
                }

            }
        });


        loadData(type);
    }

    /**
     * Asks the user to confirm a restock reminder for PtypeId and submits it on confirmation.
     */
    public void waringStock(String PtypeId) {
        CommomDialog dialog = new CommomDialog(getActivity(), "到货提醒", "你关注的产品在入库后,我们会第一时间通知您!", o -> {
            // First callback submits the request with a loading indicator; the indicator is hidden
            // on any reply, and a null reply shows nothing.
            showLoading("正在提交...");
            ApiShop.waringStock(PtypeId, res -> {
                hideLoading();
                if (res == null) return;
                if (res.code != Result.Ok) {
                    // A non-OK code shows the server message in an untitled dialog and skips the
                    // success dialog.
                    CommomDialog errorDialog = new CommomDialog(getActivity(), "", res.message, o1 -> {
                    });
                    errorDialog.showFromCenter();
                    return;
                }
                CommomDialog dialog2 = new CommomDialog(getActivity(), "设置成功", res.message, o1 -> {
                });
                dialog2.showFromCenter();
            });
        }, o -> {


        });
        // Labels the dialog's two buttons; the second callback passed above does nothing.
        dialog.setButtonText("取消提醒", "确定提醒");
        dialog.showFromCenter();
    }


    // Show cart quantity
    public void showCartNumber() {


        // Badge is shown only for a count above 0; at 0 it is hidden rather than showing "0".
        int num = cart.getCount();
        if (num > 0) {
            lin_number.setVisibility(View.VISIBLE);
            tv_number.setText("" + num);
        } else {
            lin_number.setVisibility(View.GONE);
        }

        // Posts the count with code 1020 so other screens can receive the same number.
        EventMessenger postData = new EventMessenger(1020, num);
        postEvent(postData);
    }


    //Whether every unit of the product has a quantity of zero
    public boolean isCanRemove(ProductInfoBean bean) {
        // Returns true when every unit has quantity 0; an empty unit list also gives true.
        boolean isCanRemove = true;

        for (int i = 0; i < bean.items.size(); i++) {
            if (bean.items.get(i).qty != 0) {
                isCanRemove = false;
                break;
            }
        }
        return isCanRemove;
    }


    /**
     * Sends the locally stored cart to the server together with the list mode and shows the
     * products it returns.
     */
    public void loadData(int type) {
        showLoading("数据加载...");
        String strcart = LocalStorage.getItem("shopping_cart_items");
        List<ProductInfoBean> list = JsonUtils.convert_array(strcart, ProductInfoBean.class);

        List<SmallProductItemInfoBean> selectList = new ArrayList<>();
        // Flattens the stored cart into one entry per unit, zero quantities included, e.g. two
        // products with 3 and 1 units give 4 entries.
        for (int i = 0; i < list.size(); i++) {
            ProductInfoBean productInfo = list.get(i);
            for (int j = 0; j < productInfo.items.size(); j++) {
                SmallProductItemInfoBean item = new SmallProductItemInfoBean();
                item.ptypeId = productInfo.PtypeId;
                item.ordid = productInfo.items.get(j).Ordid;
                item.qty = "" + productInfo.items.get(j).qty;
                selectList.add(item);
            }
        }

        String strproduct = JsonUtils.toString(selectList);

        ApiShop.getBuyItems(type, strproduct, res -> {
            hideLoading();
            // A null reply, an error code or unparsable data leaves the current list as it is; the
            // loading indicator is already hidden.
            if (res == null) return;

            if (res.code != Result.Ok) {
                return;
            }

            List<ProductInfoBean> products = JsonUtils.convert_array(res.data, ProductInfoBean.class);
            if (products == null) {
                return;
            }

            // Refilled in place because the adapter holds this same list.
            data.clear();
            data.addAll(products);

            adapter.notifyDataSetChanged();

        });
    }

    @OnClick(R.id.btn_add_shopping_cart)
    public void btn_add_shopping_cart(View view) {
        Bundle bundle = new Bundle();
        // Passes selectItems to the cart screen as JSON under "select_items".
        bundle.putString("select_items", JsonUtils.toString(selectItems));

        ActivityManagerUtils.startActivity(getContext(), ShoppingCartFragment.class, bundle);
    }


    /**
     * params ： true:visible false:hide
     *
     * @param visible
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        // Each time the fragment becomes visible, every quantity returns to 0 and the cart starts
        // empty, so earlier choices are dropped.
        if (visible) {
            if (selectItems != null) {
                selectItems.clear();
            }

            //清空item的数量
            if (data != null) {
                // Zeroes the units on the bean objects themselves; the following notify redraws
                // their fields as empty.
                for (int i = 0; i < data.size(); i++) {
                    ProductInfoBean productInfo = data.get(i);
                    // A product without a unit list has nothing to reset, as its row shows none.
                    if (productInfo.items == null) continue;
                    for (int j = 0; j < productInfo.items.size(); j++) {
                        productInfo.items.get(j).qty = 0;
                    }
                }
            }

            if (adapter != null)
                adapter.notifyDataSetChanged();


            //Shopping cart emptying
            cart = new ShoppingCart();
            // Runs after the new cart is assigned, so the badge hides because the new cart is
            // empty.
            showCartNumber();
        }
    }

    @OnClick(R.id.btn_jinchang_yong)
    public void btn_jinchang_yong(View view) {
        // Reloads with the mode from the arguments.
        loadData(type);
    }

    @OnClick(R.id.btn_zhenchang_yong)
    public void btn_zhenchang_yong(View view) {
        // Loads mode 2 without changing the type field, so search and the other reload still use
        // the original mode.
        loadData(2);
    }

    @OnClick(R.id.btn_ao_er_yong)
    public void btn_ao_er_yong(View view) {
        // Same request as btn_zhenchang_yong: mode 2, with type left unchanged.
        loadData(2);
    }

    @OnClick(R.id.btn_search)
    public void btn_search(View view) {
        String searchkey = et_text.getText().toString();
        // An empty keyword falls back to a plain reload in the current mode.
        if (TextUtils.isEmpty(searchkey)) {
            loadData(type);
            return;
        }

        showLoading("数据加载...");
        String strcart = LocalStorage.getItem("shopping_cart_items");
        List<ProductInfoBean> list = JsonUtils.convert_array(strcart, ProductInfoBean.class);

        List<SmallProductItemInfoBean> selectList = new ArrayList<>();
        // Builds the same per-unit cart summary as loadData.
        for (int i = 0; i < list.size(); i++) {
            ProductInfoBean productInfo = list.get(i);
            for (int j = 0; j < productInfo.items.size(); j++) {
                SmallProductItemInfoBean item = new SmallProductItemInfoBean();
                item.ptypeId = productInfo.PtypeId;
                item.ordid = productInfo.items.get(j).Ordid;
                item.qty = "" + productInfo.items.get(j).qty;
                selectList.add(item);
            }
        }

        String strproduct = JsonUtils.toString(selectList);


        // Searches with flag rather than type; results replace the list in place, and failures
        // leave it unchanged.
        ApiShop.searchProducts(searchkey, flag, strproduct, res -> {
            hideLoading();
            if (res == null) return;

            if (res.code != Result.Ok) {
                return;
            }

            List<ProductInfoBean> products = JsonUtils.convert_array(res.data, ProductInfoBean.class);
            if (products == null) {
                return;
            }

            data.clear();
            data.addAll(products);

            adapter.notifyDataSetChanged();
        });
    }
}
