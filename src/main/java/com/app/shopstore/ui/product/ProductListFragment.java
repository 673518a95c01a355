/*
 * Shows a product catalogue: a column of top-level categories that expand into child categories,
 * beside a product list where each product's units take quantities that go into a shopping cart
 * after a server stock check. Each time the fragment becomes visible, getCategorys loads the
 * top-level list, then loads the first category's children and shows the products of the first
 * child. Tapping a top-level row expands it through initCategory and collapses the row recorded in
 * preItem, preItemRv and preDirect. Tapping a child row calls getProductsByCategory, which sends
 * the locally stored cart along with the category. Quantity edits and the plus and minus buttons
 * change the ShoppingCart and post its count through showCartNumber; cart is only created in
 * onVisibleChanged, so that call must come before any of these handlers run.
 */
package com.app.shopstore.ui.product;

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
import com.app.shopstore.controls.MyGridView;
import com.app.shopstore.controls.MyTabLayoutV2;
import com.app.shopstore.controls.PhotoPreviewPop;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.MyTongHangFragment;
import com.app.shopstore.ui.order.ShoppingCart;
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

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment {

    private String[] titles = {};
    /**
     * Stays true until a child row is first tapped; while true, every bound child row overwrites
     * mbtn_item_click, so the first tap has a view to clear even though selectItem was already set
     * by getCategorys.
     */
    private boolean isFirst = true;

    /**
     * Also sets the screen title as a side effect of the layout lookup.
     */
    @Override
    public int getLayoutId() {
        setTitle("产品列表");
        return R.layout.product_list_fragment;
    }

    @BindView(R.id.tab_layout)
    MyTabLayoutV2 tab_layout;

    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    @BindView(R.id.lvCategory)
    RecyclerViewV2 lvCategory;
    private List<ItemInfoBean> items_search;
    private List<String> items_cate;
    private List<ProductInfoBean> selectItems;

    /**
     * adapter drives listView over data (products); cadapter drives lvCategory over cdata
     * (top-level categories).
     */
    private CommonAdapter adapter;
    private CommonAdapter cadapter;


    /**
     * Both lists are refilled in place with clear and addAll, so the adapters keep the same list
     * objects they were created with.
     */
    private List<ProductInfoBean> data;
    private List<CategoryInfoBean> cdata;
    private List<ItemInfoBean> categorys;

    @BindView(R.id.btn_back)
    LinearLayout btn_back;

    @BindView(R.id.view_root)
    LinearLayout view_root;

    @BindView(R.id.et_pfullname)
    EditText et_pfullname;

    private List<CategoryInfoBean> csdata;

    /**
     * One category row, filled from server JSON by JsonUtils.convert_array. islist marks a
     * top-level row as expanded and isSelected marks the child row last chosen. The initializer
     * gives defaults, so the blank filler rows added by getCategorys have an empty name and empty
     * child list.
     */
    public class CategoryInfoBean {
        public String pfullname;
        public List<CategoryInfoBean> list;
        public boolean islist;
        public boolean isSelected;

        {
            pfullname = "";
            list = new ArrayList<>();
            islist = false;
            isSelected = false;
        }
    }

    /**
     * The child category whose products are shown; set by a child-row tap or, on load, by
     * getCategorys to the first child.
     */
    private CategoryInfoBean selectItem;

    /**
     * View of the child row currently highlighted, cleared when another child row is tapped.
     */
    private LinearLayout mbtn_item_click;

    @Override
    public void initView() {
        // The back button shows only when the fragment was given arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            btn_back.setVisibility(View.VISIBLE);
        } else {
            btn_back.setVisibility(View.GONE);
        }
        // Keyboard show and hide are passed on as events 1023 and 1024.
        AndroidBug5497Workaround.assistActivity(getActivity(), new AndroidBug5497Workaround.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShow(int visibleHeight) {
                postEvent(new EventMessenger(1023));
            }

            @Override
            public void onKeyboardHide(int visibleHeight) {
                postEvent(new EventMessenger(1024));
            }
        });
        titles = new String[10];

        for (int i = 0; i < titles.length; i++) {
            titles[i] = "hello";
        }

        items_cate = new ArrayList<>();
        data = new ArrayList<>();
        cdata = new ArrayList<>();
        selectItems = new ArrayList<>();

        //初始化层次分类
        cadapter = lvCategory.setAdpter(R.layout.product_list_fragment_c_item, cdata, (holder, info, position) -> {
            // Binds each top-level category row together with its nested child list.
            TextView pfullname = holder.getView(R.id.tv_name);
            pfullname.setText(info.pfullname);

            LinearLayout btn_item_click = holder.getView(R.id.btn_item_click);
            TextView tv_direct = holder.getView(R.id.tv_direct);
            RecyclerViewV2 listView = holder.getView(R.id.listView);
            // Runs on every bind with the row's current islist, so a recycled row redraws its own
            // expanded or collapsed state; position is passed as -1.
            initCategory(R.layout.product_list_fragment_c_item, R.layout.product_list_fragment_csub_item, listView, tv_direct, info, -1);
            // Keeps at most one top-level row expanded: a different previously expanded row is
            // marked collapsed, its arrow reset to ">" and its nested list emptied with an adapter
            // over a new empty list.
            btn_item_click.setOnClickListener(v -> {
                //收起上一个展开的分类
                if (preItem != null) {
                    // Rows are matched by name, so tapping the expanded row again skips the
                    // collapse step and the toggle below closes it.
                    if (!preItem.pfullname.equals(info.pfullname)) {
                        preItem.islist = false;
                        if (preDirect != null) {
                            preDirect.setText(">");
                        }
                        if (preItemRv != null) {
                            List<CategoryInfoBean> _cdata = new ArrayList<>();
                            preItemRv.setAdpter(R.layout.product_list_fragment_c_item, _cdata, (holder1, info1, position1) -> {
                            });
                        }
                    }
                }

                // Toggles this row and records it with its nested list and arrow view, so the next
                // tap on another row can collapse it.
                info.islist = !info.islist;
                preItem = info;
                preItemRv = listView;
                preDirect = tv_direct;
                listView.isNested(true);
                initCategory(R.layout.product_list_fragment_c_item, R.layout.product_list_fragment_csub_item, listView, tv_direct, info, position);
            });


        });

        // Binds each product row: image, texts, stock line, arrival-reminder button and a grid of
        // its units.
        adapter = listView.setAdpter(R.layout.product_list_fragment_item, data, (holder, item, position) -> {

            final ImageView image = holder.getView(R.id.iv_image);
            PicUtils.loadImage(item.Graph, image);

            // Tapping the image opens a preview holding just that one image.
            image.setOnClickListener((v) ->
            {
                List<String> items = new ArrayList<>();
                items.add(item.Graph);

                new PhotoPreviewPop(getActivity(), items, 0).showFromCenter();
            });

            holder.setText(R.id.tv_name, item.pfullname);
            holder.setText(R.id.tv_summary, item.pcomment);
            holder.setText(R.id.tv_pptype, item.pptype);
            holder.setText(R.id.tv_pdes, item.pdes);
            LinearLayout lin_pdes = holder.getView(R.id.lin_pdes);
            // The description block is hidden when pdes is empty.
            if (TextUtils.isEmpty(item.pdes)) {
                lin_pdes.setVisibility(View.GONE);
            } else {
                lin_pdes.setVisibility(View.VISIBLE);
            }
            // A failure in the stock or reminder part is printed and binding goes on to the unit
            // grid.
            try {

                TextView tv_inv = holder.getView(R.id.tv_inv);

                // The stock line shows only when kykc is non-empty.
                if (!TextUtils.isEmpty(item.kykc)) {
                    tv_inv.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_inv, "库存:  " + item.kykc);
                } else {
                    tv_inv.setVisibility(View.GONE);
                }
                int dhtx = item.dhtx;
                LinearLayout btn_tip_info = holder.getView(R.id.btn_tip_info);
                // Only dhtx equal to 0 offers the arrival reminder, which submits this product's
                // PtypeId.
                if (dhtx == 0) {
                    //可以入到货提醒
                    btn_tip_info.setVisibility(View.VISIBLE);
                    btn_tip_info.setOnClickListener((v) -> {
                        waringStock(item.PtypeId);
                    });
                } else {
                    btn_tip_info.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A product without a unit list gets no unit grid.
            if (item.items == null) {
                return;
            }

            MyGridView lvunits = holder.getView(R.id.listView);
            // One grid cell per unit, each with a quantity field, minus and plus buttons and a
            // price.
            lvunits.setAdapter(new com.zhy.adapter.abslistview.CommonAdapter<UnitInfoBean>(getContext(), R.layout.order_compeleted_fragment_item_item, item.items) {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder unitHolder, UnitInfoBean unit, final int position) {
                    TextView tv_unit = unitHolder.getView(R.id.tv_unit);
                    tv_unit.setText(unit.Unit1);

                    final EditText et_qty = unitHolder.getView(R.id.et_qty);
                    // A zero quantity shows as an empty field rather than "0".
                    if (unit.qty == 0) {
                        et_qty.setText("");
                    } else {
                        et_qty.setText("" + unit.qty);
                    }

                    TextView tv_price = unitHolder.getView(R.id.tv_price);
                    // Price shown with two decimals, e.g. 12.5 becomes "12.50".
                    tv_price.setText(String.format("%.2f", unit.price));
                    TextView tv_priceUnit = unitHolder.getView(R.id.tv_priceUnit);

                    // When the product name contains 积分商品 the price unit label reads 积分.
                    if (item.pfullname.contains("积分商品")) {
                        tv_priceUnit.setText("积分");
                    }

                    // The typed quantity is committed only when the field loses focus, not on each
                    // keystroke.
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
                                    // Whole numbers only: a decimal such as 1.5 passes isDouble
                                    // but is refused here.
                                    n = Integer.parseInt(qty);
                                } catch (NumberFormatException e) {
                                    ToastUtils.showShort("请输入正确的数量!");
                                    return;
                                }

                                // Negative numbers are refused before unit.qty changes.
                                if (n < 0) {
                                    ToastUtils.showShort("请输入正确的数量!");
                                    return;
                                }
                                // unit.qty keeps the entered value even when the stock check below
                                // refuses; only the cart update depends on the answer.
                                unit.qty = n;

                                // The stock check covers all units of this product with a nonzero
                                // quantity: units with quantities 2, 0 and 3 give two entries, "2"
                                // and "3", each with its unit's Ordid and the product's PtypeId.
                                List<UnitSmallInfoBean> temp = new ArrayList<UnitSmallInfoBean>();
                                for (int i = 0; i < item.items.size(); i++) {
                                    UnitSmallInfoBean small = new UnitSmallInfoBean();
                                    if (item.items.get(i).qty == 0) {
                                        continue;
                                    }
                                    small.qty = "" + item.items.get(i).qty;
                                    small.ordid = String.valueOf(item.items.get(i).Ordid);
                                    small.ptypeid = item.PtypeId;
                                    temp.add(small);
                                }
                                log.write("UnitSmallInfoBean:" + JsonUtils.toString(temp));
                                String sdata = JsonUtils.toString(temp);
                                ApiShop.checkinv(sdata, response -> {
                                    // No answer (the request failed) changes nothing.
                                    if (response == null) return;
                                    log.write("res:" + response.toString());
                                    // On success the cart takes this unit's new quantity and the
                                    // cart count is posted again.
                                    if (response.code == Result.Ok) {
                                        //这里处理回调
                                        cart.updateItem(item, unit);
                                        showCartNumber();
                                    } else {
                                        // A refusal shows the server message in a dialog whose
                                        // callback does nothing.
                                        new CommomDialog(getActivity(), "库存不足", response.message, (object) -> {

                                        }).showFromCenter();
                                    }
                                });
                            }
                        }
                    });

                    // At zero the button does nothing, so the quantity never goes below zero; a
                    // decrease goes straight to the field and the cart with no stock check.
                    unitHolder.getView(R.id.btn_jian).setOnClickListener((v) -> {
                        if (unit.qty == 0) {
                            return;
                        }
                        unit.qty--;
                        et_qty.setText("" + unit.qty);
                        cart.removeItem(item, unit);
                        showCartNumber();
                    });
                    // The quantity is incremented locally first so that the stock check includes
                    // the new value. The cart follows only on success; a refusal takes it back.
                    unitHolder.getView(R.id.btn_add).setOnClickListener((v) -> {
                        unit.qty++;
                        et_qty.setText("" + unit.qty);

                        // Built after the increment, so the request carries the new quantity
                        // alongside the other nonzero units.
                        List<UnitSmallInfoBean> temp = new ArrayList<UnitSmallInfoBean>();
                        for (int i = 0; i < item.items.size(); i++) {
                            UnitSmallInfoBean small = new UnitSmallInfoBean();
                            if (item.items.get(i).qty == 0) {
                                continue;
                            }
                            small.qty = "" + item.items.get(i).qty;
                            small.ordid = String.valueOf(item.items.get(i).Ordid);
                            small.ptypeid = item.PtypeId;
                            temp.add(small);
                        }

                        log.write("UnitSmallInfoBean:" + JsonUtils.toString(temp));

                        ApiShop.checkinv(JsonUtils.toString(temp), response -> {
                            log.write("res:" + JsonUtils.toString(response));
                            if (response != null && response.code == Result.Ok) {
                                cart.updateItem(item, unit);
                                showCartNumber();
                            } else {
                                // Takes back the increment on refusal or failure, restoring the
                                // field to the previous value.
                                unit.qty--;
                                et_qty.setText("" + unit.qty);
                                // No answer (the request failed) is taken back with no message.
                                if (response == null) return;
                                new CommomDialog(getActivity(), "库存不足", response.message, (object) -> {

                                }).showFromCenter();
                            }
                        });
                    });
                }
            });


        });
    }

    /**
     * 到货预警
     */
    public void waringStock(String ptypeId) {
        // Asks for confirmation first; the first callback shows a loading indicator, submits the
        // reminder and shows the server message in a dialog, and the second callback does nothing.
        CommomDialog dialog = new CommomDialog(getActivity(), "到货提醒", "你关注的产品在入库后,我们会第一时间通知您!", (object) -> {
            showLoading("正在提交...");
            ApiShop.waringStock(ptypeId, response -> {
                // The loading indicator is hidden before any check, so a failed request with a
                // null response also dismisses it.
                hideLoading();
                if (response == null) {
                    return;
                }
                if (response.code != Result.Ok) {
                    new CommomDialog(getActivity(), "", response.message, (object1) -> {
                    }).showFromCenter();
                    return;
                }
                new CommomDialog(getActivity(), "设置成功", response.message, (object1) -> {
                }).showFromCenter();
            });
        }, (object) -> {
        });
        // Labels the dialog's two buttons; which one calls which callback is decided inside
        // CommomDialog.
        dialog.setButtonText("取消提醒", "确定提醒");
        dialog.showFromCenter();
    }

    public class ItemInfoBean {
        public String name;
        public String image;
    }

    /**
     * The top-level row last tapped, its nested child list and its arrow view, kept so that
     * tapping another row can collapse this one.
     */
    private CategoryInfoBean preItem = null;
    private RecyclerViewV2 preItemRv = null;
    private TextView preDirect = null;

    /**
     * 初始化分类
     *
     * @param lvData
     */
    public void initCategory(int resourceId, int lvId, RecyclerViewV2 listView, TextView tv_direct, CategoryInfoBean lvData, int position) {
        // Blank filler rows have no name and get no arrow.
        if (TextUtils.isEmpty(lvData.pfullname)) {
            tv_direct.setVisibility(View.GONE);
        }
        List<CategoryInfoBean> _cdata = new ArrayList<>();
        // Expanded rows fetch their children by the row's name and bind them with the lvId layout;
        // collapsed rows show ">" and get an empty list with the resourceId layout.
        if (lvData.islist) {
            //展开: 加载子分类
            tv_direct.setText("v");
            // The request is asynchronous; a failed request, an error code or unparsable data
            // leaves the nested list as it was.
            ApiShop.getCategorys(lvData.pfullname, response -> {
                if (response == null) {
                    return;
                }
                if (response.code != Result.Ok) {
                    return;
                }
                List<CategoryInfoBean> data = JsonUtils.convert_array(response.data, CategoryInfoBean.class);
                if (data == null) {
                    return;
                }

                listView.setAdpter(lvId, data, (holder, child, childPosition) -> {
                    TextView pfullname = holder.getView(R.id.tv_name);
                    pfullname.setText(child.pfullname);

                    LinearLayout btn_item_click = holder.getView(R.id.btn_item_click);

                    // A child row shows selected when it is the child last tapped. A re-expanded
                    // category fetches new child objects, so the names are compared.
                    if (selectItem != null && selectItem.isSelected && TextUtils.equals(selectItem.pfullname, child.pfullname)) {
                        btn_item_click.setSelected(true);
                        mbtn_item_click = btn_item_click;
                    } else {
                        btn_item_click.setSelected(false);
                    }

                    // Until the first child tap, each bound child row becomes mbtn_item_click, so
                    // the last row bound is the one cleared on that tap.
                    if (isFirst) {
                        mbtn_item_click = btn_item_click;
                    }

                    // Clears the previous selection and its highlight, marks this child as
                    // selected and loads its products.
                    btn_item_click.setOnClickListener((v) -> {
                        isFirst = false;
                        if (selectItem != null) {
                            selectItem.isSelected = false;
                            mbtn_item_click.setSelected(false);
                        }

                        selectItem = child;
                        selectItem.isSelected = true;
                        btn_item_click.setSelected(true);
                        mbtn_item_click = btn_item_click;
                        getProductsByCategory(child.pfullname);
                    });
                });

            });
        } else {
            tv_direct.setText(">");
            listView.setAdpter(resourceId, _cdata, (holder, child, childPosition) -> {
                TextView pfullname = holder.getView(R.id.tv_name);
                pfullname.setText(child.pfullname);
            });
        }
    }

    /**
     * True when every unit's quantity is zero, and also for an empty unit list; bean.items must
     * not be null.
     */
    public boolean isCanRemove(ProductInfoBean bean) {
        for (int i = 0; i < bean.items.size(); i++) {
            if (bean.items.get(i).qty != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取分类
     * indicate 为 0 时加载第一级分类, 否则加载第一个子分类的产品
     */
    public void getCategorys(String pfullname, int indicate) {
        ApiShop.getCategorys(pfullname, response -> {
            if (response == null) {
                return;
            }
            if (response.code != Result.Ok) {
                return;
            }
            List<CategoryInfoBean> data = JsonUtils.convert_array(response.data, CategoryInfoBean.class);
            if (data == null) {
                return;
            }

            if (indicate == 0) {
                cdata.clear();
                cdata.addAll(data);


                //末尾追加空白分类项
                for (int i = 0; i < 5; i++) {
                    CategoryInfoBean item = new CategoryInfoBean();
                    cdata.add(item);
                }

                cadapter.notifyDataSetChanged();
                // An empty top level stops here, with no child or product load.
                if (data.size() > 0) {
                    getCategorys(data.get(0).pfullname, 1);
                }
            } else {
                // No children, or a first child with a blank name, leaves the product list
                // unchanged.
                if (data.isEmpty()) {
                    return;
                }
                String _pfullname = data.get(0).pfullname;
                if (TextUtils.isEmpty(_pfullname)) {
                    return;
                }

                selectItem = data.get(0);
                getProductsByCategory(_pfullname);
            }
        });
    }

    /**
     * 获取分类下的产品
     */
    public void getProductsByCategory(String tag) {
        // Shows a loading indicator, reads the cart saved under "shopping_cart_items", flattens it
        // into one entry per unit and sends it with the category name. Example: one cart product
        // with units of quantity 3 and 0 sends two entries, "3" and "0"; zero-quantity units are
        // included here, unlike the stock check.
        showLoading("正在加载...");

        List<ProductInfoBean> cartProducts = JsonUtils.convert_array(LocalStorage.getItem("shopping_cart_items"), ProductInfoBean.class);

        List<SmallProductItemInfoBean> items = new ArrayList<SmallProductItemInfoBean>();

        for (int i = 0; i < cartProducts.size(); i++) {
            ProductInfoBean product = cartProducts.get(i);
            for (int l = 0; l < product.items.size(); l++) {
                SmallProductItemInfoBean _item = new SmallProductItemInfoBean();
                _item.ptypeId = product.PtypeId;
                _item.ordid = product.items.get(l).Ordid;
                _item.qty = "" + product.items.get(l).qty;
                items.add(_item);
            }
        }

        ApiShop.getProductsByCategory(tag, JsonUtils.toString(items), response -> {
            // Hidden first, so every outcome of the request dismisses the indicator.
            hideLoading();
            if (response == null) {
                return;
            }
            if (response.code != Result.Ok) {
                return;
            }
            List<ProductInfoBean> data = JsonUtils.convert_array(response.data, ProductInfoBean.class);
            if (data == null) {
                return;
            }
            this.data.clear();
            this.data.addAll(data);
            log.write("products:" + JsonUtils.toString(data));
            adapter.notifyDataSetChanged();

            // Each new product list starts from the top.
            if (listView != null) {
                listView.scrollToPosition(0);
            }
        });
    }


    /**
     * Replaced with a new ShoppingCart each time the fragment becomes visible.
     */
    private ShoppingCart cart;

    /**
     * False until the first time the fragment becomes visible.
     */
    private boolean nInit = false;

    /**
     * Every time the fragment becomes visible the categories reload, which ends by showing the
     * first child's products again. On every visibility after the first, selectItems is cleared
     * and every loaded unit's quantity is set to zero, so the current rows show empty fields until
     * the new products arrive. The cart is then recreated and its count posted.
     */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            getCategorys("", 0);
            if (!nInit) {
                nInit = true;
            } else {
                if(selectItems  != null) selectItems.clear();

                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        ProductInfoBean item = data.get(i);
                        // A product without a unit list has nothing to reset, as its row shows none.
                        if (item.items == null) continue;
                        for (int l = 0; l < item.items.size(); l++) {
                            item.items.get(l).qty = 0;
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            cart = new ShoppingCart();
            showCartNumber();
        }
    }


    /**
     * Posts event 1020 carrying the cart's item count; cart must already exist, which
     * onVisibleChanged(true) ensures.
     */
    public void showCartNumber() {
        int count = cart.getCount();
        postEvent(new EventMessenger(1020, count));
    }


    /**
     * Finishes the hosting activity; the button is only visible when the fragment was given
     * arguments.
     */
    @OnClick(R.id.btn_back)
    public void btn_back(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Opens MyTongHangFragment with the typed text under "pfullname", even when empty, and "from"
     * set to 1.
     */
    @OnClick(R.id.btn_search_by_shop_name)
    public void btn_search_by_shop_name(View view) {
        String pfullname = et_pfullname.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("pfullname", pfullname);
        bundle.putInt("from", 1);
        ActivityManagerUtils.startActivity(getContext(), MyTongHangFragment.class, bundle);
    }


}
