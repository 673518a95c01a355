/*
 * Searches after-sales return applications by the product name typed into et_text. Any editor
 * action on the field runs loadData. loadData rejects an empty keyword, fetches the matching
 * applications and replaces the adapter's list. Each row shows the application's details and
 * offers a cancel button while it is pending. A successful cancel shows the server message and
 * searches again.
 */
package com.app.shopstore.ui.sale;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.sale.bean.BillBackItemInfoBean;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchReturnGoodsFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    @BindView(R.id.et_text)
    EditText et_text;

    private List<BillBackItemInfoBean> data;
    private CommonAdapter adapter;

    public int getLayoutId() {
        // The screen title is set when the layout id is requested.
        setTitle("售后无忧");
        return R.layout.return_goods_items_fragment;
    }

    @Override
    public void initView() {
        // The keyboard's search key (actionSearch) runs the query.
        et_text.setOnEditorActionListener((v, actionId, event) -> {
            loadData();
            // Returns true for every action id, so any editor action, and not only the search key,
            // runs a query and consumes the action.
            return true;
        });
        data = new ArrayList<>();
        adapter = listView.setAdpter(R.layout.return_goods_fragment1_item, data, new ListItemCallback<BillBackItemInfoBean>() {
            @Override
            public void apply(ViewHolder holder, BillBackItemInfoBean item, int position) {
                ImageView iv_image = holder.getView(R.id.iv_image);
                PicUtils.loadImage(item.filepath, iv_image);
                holder.setText(R.id.tv_name, item.pfullname);
                holder.setText(R.id.tv_billno, item.billno);
                holder.setText(R.id.tv_thbillno, item.thbillno);
                holder.setText(R.id.tv_thstate, item.thstate);
                holder.setText(R.id.tv_price, item.assprice + "");
                holder.setText(R.id.tv_unit1, item.unit1);
                // The casts drop the fraction, so a quantity of 2.5 shows as "2".
                holder.setText(R.id.tv_assqty, (int) item.assqty + "");
                holder.setText(R.id.tv_qty, (int) item.qty + "");
                holder.setText(R.id.tv_unit, item.unit2);
                holder.setText(R.id.tv_reason, item.applyreason);
                holder.setText(R.id.tv_summary, item.applydes);
                holder.setText(R.id.tv_applydate, item.applydate);

                final LinearLayout btnCancel = holder.getView(R.id.btn_cancel);
                // Cancel is offered only while thstate equals the pending-state text exactly; both
                // branches run because rows are recycled.
                if (item.thstate.equals("待处理"))
                    btnCancel.setVisibility(View.VISIBLE);
                else
                    btnCancel.setVisibility(View.GONE);
                btnCancel.setOnClickListener(v -> {
                    // A null reply or a non-Ok code is ignored without a message.
                    ApiShop.cancelApplySaleService(item.id, (HttpResponse response) -> {
                        if (response == null)
                            return;
                        if (response.code != Result.Ok)
                            return;
                        ToastUtils.showShort(response.message);
                        loadData();
                    });
                });
            }
        });
    }

    private void loadData() {
        // The loading indicator appears before the keyword check, so the empty-keyword branch must
        // hide it again.
        showLoading("数据加载...");
        String keyword = et_text.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            hideLoading();
            ToastUtils.showLong("请输入查询商品名称!");
            return;
        }

        // Only the keyword changes between calls; the other three filter arguments are fixed.
        ApiShop.getBillBackList("", "", 0, keyword, (HttpResponse response) -> {
            hideLoading();

            if (response == null)
                return;
            if (response.code != Result.Ok)
                return;
            List<BillBackItemInfoBean> temp = JsonUtils.convert_array(response.data, BillBackItemInfoBean.class);
            if (temp == null)
                return;
            // Replaces the previous results instead of adding to them.
            data.clear();
            data.addAll(temp);
            adapter.notifyDataSetChanged();
        });
    }
}
