/*
 * Shows the after-sales product list with a running total, and lets the user search it, cancel or
 * delete the order, or move it into the shopping cart. initView reads billno and orderDate from
 * the arguments and wires a row binder into the RecyclerViewV2. loadData fetches rows through
 * ApiShop, refills the shared data list in place, and calls updateUI to recompute the total. Row
 * buttons and sub-unit taps open ReturnGoodsApplyFragment with the row serialized as JSON.
 * Becoming visible clears the search keyword and reloads, while btn_search reloads with the typed
 * keyword.
 */
package com.app.shopstore.ui.sale;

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
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.MyGridView;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.ShoppingCartFragment;
import com.app.shopstore.ui.order.bean.ProductInfoBean;
import com.app.shopstore.ui.order.bean.UnitInfoBean;
import com.app.shopstore.ui.sale.pop.BatchReportPopWindow;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaleOrderDetailInfoFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    /**
     * Backing list shared with the adapter; after initView it is only cleared, refilled or pruned
     * in place and never reassigned, so the adapter always sees the current rows.
     */
    private List<ProductInfoBean> data;
    private CommonAdapter adapter;
    @BindView(R.id.et_text)
    EditText et_text;

    /**
     * Order number and date from the fragment arguments; both stay null when no arguments are
     * passed. They are what the cancel, delete, cart and sub-unit actions send.
     */
    private String billno;
    private String orderDate;

    @Override
    public int getLayoutId() {
        setTitle("订单详情");
        return R.layout.order_detail_fragment_3;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        if (args != null) {
            billno = args.getString("billno");
            orderDate = args.getString("orderDate");
        }
        data = new ArrayList<ProductInfoBean>();
        // The binder runs on every row bind with recycled holders, so every visibility setting and
        // click listener is set again here for the current item.
        adapter = listView.setAdpter(R.layout.order_detail_fragment_3_item, data, new ListItemCallback<ProductInfoBean>() {
            @Override
            public void apply(ViewHolder holder, ProductInfoBean item, int position) {
                ImageView iv_image = holder.getView(R.id.iv_image);
                PicUtils.loadImage(item.Graph, iv_image);

                holder.setText(R.id.tv_name, item.pfullname);
                // Two decimals, so 3.456 shows as 3.46.
                holder.setText(R.id.tv_price, String.format("%.2f", item.price));

                holder.setText(R.id.tv_unit, item.Unit1);
                // The cast truncates, so a quantity of 2.7 shows as 2.
                holder.setText(R.id.tv_qty, "" + (int) item.qty);

                holder.setText(R.id.tv_thstate, item.thstate);
                holder.setText(R.id.tv_billno, item.number);
                holder.setText(R.id.tv_billdate, item.billdate);

                // 是否显示 批次号/用量 按钮
                LinearLayout btn_batch_report = holder.getView(R.id.btn_batch_report);

                // A flag of 0 hides the button, and any other value shows it; the next two flags
                // follow the same rule.
                if (item.pici == 0) {
                    btn_batch_report.setVisibility(View.GONE);
                } else {
                    btn_batch_report.setVisibility(View.VISIBLE);
                }

                LinearLayout btn_apply_return_goods = holder.getView(R.id.btn_apply_return_goods);
                if (item.btntuihuo == 0) {
                    btn_apply_return_goods.setVisibility(View.GONE);
                } else {
                    btn_apply_return_goods.setVisibility(View.VISIBLE);
                }

                // Opens ReturnGoodsApplyFragment for this row with type 0; the lin_tuiyajin
                // handler below sends the same keys with type 1.
                btn_apply_return_goods.setOnClickListener(v -> {
                    Bundle _bundle = new Bundle();
                    _bundle.putString("billno", item.number);
                    _bundle.putString("orderDate", item.billdate);
                    _bundle.putString("iteminfo", JsonUtils.toString(item));
                    _bundle.putInt("type", 0);
                    ActivityManagerUtils.startActivity(getContext(), ReturnGoodsApplyFragment.class, _bundle);
                });


                LinearLayout lin_tuiyajin = holder.getView(R.id.lin_tuiyajin);
                if (item.btnyjin == 0) {
                    lin_tuiyajin.setVisibility(View.GONE);
                } else {
                    lin_tuiyajin.setVisibility(View.VISIBLE);
                }

                lin_tuiyajin.setOnClickListener(v -> {
                    Bundle _bundle = new Bundle();
                    _bundle.putString("billno", item.number);
                    _bundle.putString("orderDate", item.billdate);
                    _bundle.putString("iteminfo", JsonUtils.toString(item));
                    _bundle.putInt("type", 1);
                    ActivityManagerUtils.startActivity(getContext(), ReturnGoodsApplyFragment.class, _bundle);
                });

                TextView tv_tuiqty = holder.getView(R.id.tv_tuiqty);
                tv_tuiqty.setText("" + item.levth);

                TextView tv_tuiyajin = holder.getView(R.id.tv_tuiyajin);
                tv_tuiyajin.setText("" + item.levyjin);
                // 开始装载子列表
                if (item.items != null) {
                    // This local listView shadows the field and holds the row's grid of units.
                    MyGridView listView = holder.getView(R.id.listView);
                    listView.setAdapter(new com.zhy.adapter.abslistview.CommonAdapter<UnitInfoBean>(getContext(), R.layout.order_detail_fragment_2_item_item, item.items) {
                        @Override
                        protected void convert(com.zhy.adapter.abslistview.ViewHolder unitHolder, UnitInfoBean bean, int unitPosition) {
                            TextView tvUnit = unitHolder.getView(R.id.tv_unit);
                            tvUnit.setText(bean.Unit1);

                            TextView tv_qty = unitHolder.getView(R.id.et_qty);
                            tv_qty.setText("" + bean.qty);

                            TextView tv_price = unitHolder.getView(R.id.tv_price);
                            tv_price.setText(String.format("%.2f", bean.price));

                            TextView tv_attach = unitHolder.getView(R.id.tv_attach);
                            // Units priced at exactly 0 show the tv_attach label.
                            if (bean.price == 0) {
                                tv_attach.setVisibility(View.VISIBLE);
                            } else {
                                tv_attach.setVisibility(View.GONE);
                            }

                            // Unlike the row buttons, this sends the fragment's own billno and
                            // orderDate, and no type key.
                            unitHolder.getConvertView().setOnClickListener(v -> {
                                Bundle _bundle = new Bundle();
                                _bundle.putString("billno", billno);
                                _bundle.putString("orderDate", orderDate);
                                _bundle.putString("iteminfo", JsonUtils.toString(item));
                                ActivityManagerUtils.startActivity(SaleOrderDetailInfoFragment.this.getContext(), ReturnGoodsApplyFragment.class, _bundle);
                            });
                        }
                    });
                }
                // Opens BatchReportPopWindow for the row's product id and name.
                btn_batch_report.setOnClickListener(v -> {
                    BatchReportPopWindow pop = new BatchReportPopWindow(getActivity(), item.PtypeId, item.pfullname);
                    pop.showFromCenter();
                });
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // Each time the page becomes visible the search keyword is dropped, so the full list is
        // reloaded.
        if (isVisible) {
            keyword = "";
            loadData();
        }
    }

    private String keyword = "";

    /**
     * The loading indicator is hidden as soon as the callback runs. On a null response, a non-Ok
     * code or unparsable data, the old rows and total stay as they were.
     */
    private void loadData() {
        showLoading("数据加载...");
        ApiShop.getSaleBackOrderList(keyword, (response) -> {
            hideLoading();
            if (response == null) return;
            if (response.code != Result.Ok) return;
            List<ProductInfoBean> items = JsonUtils.convert_array(response.data, ProductInfoBean.class);
            if (items == null) return;
            // The list is refilled in place because the adapter holds this same list; updateUI
            // must follow so the total matches the new rows.
            data.clear();
            data.addAll(items);
            adapter.notifyDataSetChanged();
            updateUI();
        });
    }

    @OnClick(R.id.btn_cancel_order)
    public void btn_cancel_order(View view) {
        // Confirming calls cancelOrder for billno, and the second listener is an empty cancel. On
        // success the server message is shown, and the host activity is finished if the fragment
        // is still attached.
        new CommomDialog(getActivity(), "确定要取消该订单?", "如果订单使用了优惠券，取消后优惠券将不再可用。", (v) -> {
            ApiShop.cancelOrder(billno, (response) -> {
                if (response == null) return;
                if (response.code != Result.Ok) return;
                ToastUtils.showShort(response.message);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }, (v) -> {
        }).showFromCenter();
    }

    @OnClick(R.id.btn_del_order)
    public void btn_del_order(View view) {
        // Same flow as cancelling, but it calls deleteOrder.
        new CommomDialog(getActivity(), "是否删除该订单?", "", (v) -> {
            ApiShop.deleteOrder(billno, (response) -> {
                if (response == null) return;
                if (response.code != Result.Ok) return;
                ToastUtils.showShort(response.message);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }, (v) -> {
        }).showFromCenter();
    }

    @OnClick(R.id.btn_go_shopping_cart)
    public void btn_go_shopping_cart(View view) {
        // The stored cart JSON decides the path. When it parses to a list, even an empty one, the
        // user must confirm and the bill state check must pass first; otherwise the rows go to the
        // cart at once.
        String json = LocalStorage.getItem("shopping_cart_items");
        List<ProductInfoBean> items = JsonUtils.convert_array(json, ProductInfoBean.class);
        if (items != null) {
            new CommomDialog(getActivity(), "是否修改此订单?", "", (v) -> {
                // The stored cart is overwritten with an empty list only after an Ok answer, so a
                // failed check leaves it untouched.
                ApiShop.checkBillstate(billno, 0, (response) -> {
                    if (response == null) return;
                    if (response.code != Result.Ok) return;
                    items.clear();
                    LocalStorage.setItem("shopping_cart_items", JsonUtils.toString(items));
                    Iterator<ProductInfoBean> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        ProductInfoBean item = iterator.next();
                        // Zero-priced entries are removed from data, which is also the list the
                        // adapter shows, so the adapter is told below.
                        if (item.price == 0) {
                            iterator.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // What is sent is data after pruning, serialized as JSON under select_items.
                    Bundle args = new Bundle();
                    args.putString("billno", billno);
                    args.putString("select_items", JsonUtils.toString(data));
                    ActivityManagerUtils.startActivity(getContext(), ShoppingCartFragment.class, args);
                });
            }, (v) -> {
            }).showFromCenter();
        } else {
            // This path has no confirmation or state check, and zero-priced rows are not removed.
            Bundle args = new Bundle();
            args.putString("billno", billno);
            args.putString("select_items", JsonUtils.toString(data));
            ActivityManagerUtils.startActivity(getContext(), ShoppingCartFragment.class, args);
        }
    }

    /**
     * Recomputed from zero on every updateUI call.
     */
    private double totalPrice = 0;

    /**
     * Sums price times qty over each row's sub-units. The row's own price is not added, and rows
     * without units add nothing. For example, units of 2.50 × 4 and 10.00 × 1 give 20.00.
     */
    private void updateUI() {
        totalPrice = 0;
        for (int i = 0; i < data.size(); i++) {
            ProductInfoBean item = data.get(i);
            if (item.items == null) {
                continue;
            }
            for (int j = 0; j < item.items.size(); j++) {
                UnitInfoBean subItem = item.items.get(j);
                double price = subItem.price * subItem.qty;
                totalPrice += price;
            }
        }
        // The view can be null if the answer arrives after the bindings are cleared.
        if (tv_totalPrice != null) {
            String total = String.format("%.2f", totalPrice);
            tv_totalPrice.setText(total);
        }
    }

    @OnClick(R.id.btn_search)
    public void btn_search() {
        // isEmpty rejects only an empty field; a single space passes and becomes the keyword.
        String text = et_text.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showLong("请输入商品名称!");
            return;
        }
        keyword = text;
        loadData();
    }

}
