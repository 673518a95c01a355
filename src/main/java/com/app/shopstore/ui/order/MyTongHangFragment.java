/*
 * Shows a searchable product list in which each product row nests one line per unit, with a
 * quantity box and minus and plus buttons. Raising a quantity, by typing or by plus, is first
 * checked with ApiShop.checkinv, and only an Ok answer passes it to the shared ShoppingCart and
 * refreshes the cart badge. The list is filled by one of three server calls: searchProducts with
 * the search text and flag, getTongHangBuyItems, or getBuyItems with a numeric code. Each call is
 * sent the cart saved in LocalStorage as a flat JSON list of product id, unit id and quantity.
 * initView has to run before any load because it creates data and adapter, and
 * onVisibleChanged(true) has to run before any quantity change because it creates cart.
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

/**
 * Product list screen in which the search box and three bound buttons each reload the rows, while
 * per-unit edits go through a stock check and then the cart.
 */
public class MyTongHangFragment extends BaseFragment {


    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.tv_number)
    TextView tv_number;

    @BindView(R.id.lin_number)
    LinearLayout lin_number;

    @BindView(R.id.lin_bottom)
    LinearLayout lin_bottom;
    /**
     * Created once in initView and handed to the adapter; every loader clears and refills this
     * same list, so the adapter keeps rendering it without being rebuilt.
     */
    private List<ProductInfoBean> data ;
    private CommonAdapter adapter;

    /**
     * A new instance replaces this each time the fragment becomes visible; it stays null until the
     * first onVisibleChanged(true), and the quantity handlers and showCartNumber rely on that call
     * having happened.
     */
    private ShoppingCart cart;
    /**
     * Sent to searchProducts; it starts at 1, and initView sets it to 3 when from is 1 or to 2
     * when from is 2.
     */
    private int flag = 1;

    @Override
    public int getLayoutId() {

        // Title set here can be replaced later in initView, depending on the from argument.
        setTitle("我的同行");

        return R.layout.my_tong_hang_fragment;
    }


    @Override
    public void initView() {

        // Expects the fragment to be created with arguments: pfullname pre-fills the search box,
        // and from chooses flag and title.
        Bundle  bundle = getArguments();
        String search = bundle.getString("pfullname");
        int from = bundle.getInt("from",0);

        if (!TextUtils.isEmpty(search))
        {
            et_text.setText(search);

        }

        // Example: from 1 gives flag 3, from 2 gives flag 2, and from 0 (the default when the key
        // is absent) keeps flag 1 and the title from getLayoutId.
        if (from == 1)
        {
            flag =3;
            setTitle("我想逛逛");
        }
        else if (from == 2)
        {
            flag = 2;
            setTitle("查询结果");
        }

        data = new ArrayList<>();

        // Bottom bar is hidden while the soft keyboard is open and shown again when it closes;
        // lin_bottom is null-checked because unbind clears that field.
        AndroidBug5497Workaround.assistActivity(getActivity(), new AndroidBug5497Workaround.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                if (lin_bottom != null)
                {
                    lin_bottom.setVisibility(View.GONE);
                }

            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                if (lin_bottom != null)
                {
                    lin_bottom.setVisibility(View.VISIBLE);

                }

            }
        });
        // Each product row binds its image and texts, shows or hides the description, stock and
        // reminder parts, and then builds a nested one-column list of its units.
        adapter = listView.setAdpter(R.layout.order_compeleted_fragment_item, data, new ListItemCallback<ProductInfoBean>() {
            @Override
            public void apply(ViewHolder holder, ProductInfoBean item, int position) {
                ImageView v = holder.getView(R.id.iv_image);
                PicUtils.loadImage(item.Graph,v);

                // Tapping the image opens a preview of that one picture, starting at index 0.
                v.setOnClickListener((view)->{

                    List<String> urlList = new ArrayList<>();
                    urlList.add(item.Graph);
                    PhotoPreviewPop menuPop = new PhotoPreviewPop(getActivity(), urlList, 0);

                    menuPop.showFromCenter();

                });
                holder.setText(R.id.tv_name,item.pfullname);
                holder.setText(R.id.tv_summary,item.pcomment);
                holder.setText(R.id.tv_pptype,item.pptype);
                holder.setText(R.id.tv_pdes,item.pdes);

                LinearLayout lin = holder.getView(R.id.lin_pdes);
                // Description block is hidden when pdes is null or empty.
                if (TextUtils.isEmpty(item.pdes))
                {
                    lin.setVisibility(View.GONE);
                }
                else
                    lin.setVisibility(View.VISIBLE);
                // Stock text and reminder button are set inside a try block, so a failure there
                // only prints a stack trace and the unit list below is still bound.
                try {

                    TextView tv_inv = holder.getView(R.id.tv_inv);
                    LinearLayout lin_inv = holder.getView(R.id.lin_inv);


                    // kykc is shown as text without being parsed; a null or empty value hides the
                    // stock line.
                    if (!TextUtils.isEmpty(item.kykc))
                    {
                        tv_inv.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_inv,"库存:  "+item.kykc);

                    }
                    else
                        tv_inv.setVisibility(View.GONE);

                    int dhtx = item.dhtx;
                    LinearLayout btn_zhidao = holder.getView(R.id.btn_tip_info);

                    // A dhtx of 0 shows the reminder button, which calls waringStock with this
                    // product's PtypeId; any other value hides the button.
                    if (dhtx == 0 )
                    {
                        btn_zhidao.setVisibility(View.VISIBLE);

                        btn_zhidao.setOnClickListener((o)->{

                            waringStock(item.PtypeId);

                        });

                    }
                    else {
                        btn_zhidao.setVisibility(View.GONE);

                    }

                }catch (Exception e) {e.printStackTrace();}




                // Products with no unit list get no nested adapter.
                if (item.items != null) {

                    RecyclerViewV2 list =   holder.getView(R.id.listView);
                    list.setColumns(1);
                    list.isNested(true);
                    // A new adapter is made each time this row is bound, over the product's own
                    // items list, so counts edited here are stored in those UnitInfoBean objects.
                    list.setAdapter(new CommonAdapter<UnitInfoBean>(getContext(),R.layout.order_compeleted_fragment_item_item,item.items) {

                        @Override
                        protected void convert(ViewHolder holder, UnitInfoBean item1, int position) {

                            TextView tv_unit = holder.getView(R.id.tv_unit);
                            tv_unit.setText(item1.Unit1);
                            EditText et_qty = holder.getView(R.id.et_qty);
                            // A count of 0 leaves the box empty instead of showing 0.
                            if (item1.qty == 0)
                            {
                                et_qty.setText("");
                            }
                            else
                                et_qty.setText(""+item1.qty);

                            TextView tv_price =  holder.getView(R.id.tv_price);
                            // Price is shown with two decimals; for example, 12.5 is shown as
                            // 12.50.
                            tv_price.setText(String.format("%.2f",item1.price));

                            TextView tv_priceUnit = holder.getView(R.id.tv_priceUnit);
                           // Only products whose full name contains this marker text change the
                           // price unit label; other products keep the layout's label.
                           if (item.pfullname.contains("积分商品"))
                           {
                               tv_priceUnit.setText("积分");
                           }

                            // Typed quantities are applied only when the box loses focus, not on
                            // each keystroke.
                            et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {

                                     if (!hasFocus)
                                     {

                                         String qty = et_qty.getText().toString();
                                         // Text has to pass ToolUtils.isDouble and then
                                         // Integer.parseInt, so input such as 2.5, or a number
                                         // beyond int range, gets the same toast as any other bad
                                         // input.
                                         boolean isdouble =  ToolUtils.isDouble(qty);
                                         if (isdouble)
                                         {
                                             int n;
                                             try {
                                                 n = Integer.parseInt(qty);
                                             } catch (NumberFormatException e) {
                                                 ToastUtils.showShort("请输入正确的数量!");
                                                 return;
                                             }
                                             // Negative values are rejected before they are kept,
                                             // and before any stock check or cart change.
                                             if (n<0)
                                             {

                                                 ToastUtils.showShort("请输入正确的数量!");
                                                 return;
                                             }
                                             // The unit takes the new count now, before the stock
                                             // answer arrives; only an Ok check also passes it to
                                             // the cart.
                                             item1.qty = n;
                                             // 验证库存

                                             List<UnitSmallInfoBean> temp = new ArrayList<>();
                                             // Every unit of this product with a nonzero count is
                                             // sent, not only the edited one; for example, units
                                             // with counts 2, 0 and 5 send two entries, with the
                                             // quantities as strings.
                                             for (int i = 0; i < item.items.size(); i++) {
                                                 UnitSmallInfoBean jayBeanTmep = new UnitSmallInfoBean();
                                                 if (item.items.get(i).qty != 0)
                                                 {
                                                     jayBeanTmep.qty = "" + item.items.get(i).qty;
                                                     jayBeanTmep.ordid = String.valueOf(item.items.get(i).Ordid);
                                                     jayBeanTmep.ptypeid = item.PtypeId;
                                                     temp.add(jayBeanTmep);
                                                 }
                                             }

                                             String itemsJson = JsonUtils.toString(temp);
                                             // An Ok code updates the cart and badge; any other
                                             // code shows the server's message in a dialog.
                                             ApiShop.checkinv(itemsJson, res->{
                                                 // No answer (the request failed) changes nothing.
                                                 if (res == null) return;
                                                 if (res.code == Result.Ok)
                                                 {

                                                     cart.updateItem(item,item1);
                                                     showCartNumber();

                                                 }
                                                 else {
                                                     new CommomDialog(getActivity(), "库存不足", res.message, o -> {}).showFromCenter();

                                                 }
                                             });



                                         }
                                         else
                                         {
                                             ToastUtils.showShort("请输入正确的数量!");
                                         }

                                     }

                                }
                            });
                            // Minus does nothing at 0; otherwise it lowers the count by one and
                            // calls cart.removeItem at once, with no stock check.
                            holder.getView(R.id.btn_jian).setOnClickListener((v)->{

                               if (item1.qty == 0)
                               {
                                   return;
                               }
                               item1.qty--;

                                et_qty.setText(""+item1.qty);

                               cart.removeItem(item,item1);
                               showCartNumber();

                            });

                            // The count is raised and displayed before the stock check. A failed
                            // check takes the raised count back, as the cart never had it.
                            holder.getView(R.id.btn_add).setOnClickListener((v)->{
                                item1.qty++;

                                et_qty.setText(""+item1.qty);

                                // 验证库存

                                List<UnitSmallInfoBean> temp = new ArrayList<>();
                                // The payload is the same one the focus handler builds, made after
                                // the increment so the raised count is the one checked.
                                for (int i = 0; i < item.items.size(); i++) {
                                    UnitSmallInfoBean jayBean = new UnitSmallInfoBean();
                                    if (item.items.get(i).qty != 0)
                                    {
                                        jayBean.qty = "" + item.items.get(i).qty;
                                        jayBean.ordid = String.valueOf(item.items.get(i).Ordid);
                                        jayBean.ptypeid = item.PtypeId;
                                        temp.add(jayBean);
                                    }
                                }

                                String itemsJson = JsonUtils.toString(temp);
                                ApiShop.checkinv(itemsJson, res->{
                                    // Whole response is written to the log, whether it is null or
                                    // not.
                                    log.write("res:"+ JsonUtils.toString(res));
                                    if (res != null && res.code == Result.Ok)
                                    {

                                        cart.updateItem(item,item1);
                                        showCartNumber();

                                    }
                                    else {
                                        item1.qty--;
                                        et_qty.setText(""+item1.qty);
                                        // No answer (the request failed) is taken back with no message.
                                        if (res == null) return;
                                        new CommomDialog(getActivity(), "库存不足", res.message, o -> {}).showFromCenter();

                                    }


                                });


                            });


                        }
                    });

                }
            }
        });

        if (!TextUtils.isEmpty(search))
        {
            btn_search(null);
        }
        else {
            loadData();
        }



    }

    /**
     * Asks first in a dialog; only the first callback passed to it submits the reminder for
     * itemid. It shows a loading state during the call, then shows the server's message in an
     * untitled dialog on a non-Ok code or under a success title on Ok. A null response only hides
     * the loading state.
     */
    public void waringStock(String itemid)
    {
        CommomDialog dialog = new CommomDialog(getActivity(), "到货提醒", "你关注的产品在入库后,我们会第一时间通知您!", o -> {

                showLoading("正在提交...");

                ApiShop.waringStock(itemid,res->{

                    hideLoading();

                    if (res == null) return;
                    if (res.code != Result.Ok)
                    {

                        new CommomDialog(getActivity(), "", res.message, o1 -> {}).showFromCenter();

                        return;


                    }

                    new CommomDialog(getActivity(), "设置成功", res.message, o1 -> {}).showFromCenter();



                });


        }, o -> {});
        dialog.setButtonText("取消提醒","确定提醒");
        dialog.showFromCenter();


    }

    /**
     * Returns true when every unit has a count of 0, including when the product has no units, and
     * stops at the first nonzero count.
     */
    public boolean isCanRemove(ProductInfoBean product)
    {

        for (int i = 0; i < product.items.size(); i++) {

            if (product.items.get(i).qty != 0)
            {
                return false;
            }

        }

        return  true;
    }

    /**
     * Sends the saved cart to getTongHangBuyItems and replaces the rows with the result; a null
     * response, a non-Ok code or data that does not parse leaves the current rows and only hides
     * the loading state.
     */
    public void  loadData()
    {
        showLoading("数据加载...");

        // Each unit of each saved product becomes one entry; for example, two products with 2 and
        // 3 units send 5 entries.
        String cartJson = LocalStorage.getItem("shopping_cart_items");
        List<ProductInfoBean>  temps  = JsonUtils.convert_array(cartJson ,ProductInfoBean.class);
        List<SmallProductItemInfoBean> tmp = new ArrayList<>();
        for (int i = 0; i < temps.size(); i++) {

            ProductInfoBean product = temps.get(i);
            for (int j = 0; j < product.items.size(); j++) {
                SmallProductItemInfoBean item = new SmallProductItemInfoBean();
                item.ptypeId = product.PtypeId;
                item.ordid = product.items.get(j).Ordid;
                item.qty = "" + product.items.get(j).qty;
                tmp.add(item);
            }
        }
        String itemsJson = JsonUtils.toString(tmp);


        ApiShop.getTongHangBuyItems( itemsJson,res->{

            hideLoading();
            if (res == null) return;
            if (res.code != Result.Ok)
            {
                return;
            }

            List<ProductInfoBean> productInfoBeans =  JsonUtils.convert_array(res.data,ProductInfoBean.class);
            if(productInfoBeans == null) return;

            data.clear();
            data.addAll(productInfoBeans);

            adapter.notifyDataSetChanged();
        });


    }

    @OnClick(R.id.btn_add_shopping_cart)
    public void btn_add_shopping_cart(View v)
    {

        Bundle bundle = new Bundle();
        // Opens the shopping cart screen with an empty Bundle.
        ActivityManagerUtils.startActivity(getContext(),ShoppingCartFragment.class,bundle);



    }

    /**
     * Also called with a null view from initView when a search text was passed in. Empty text
     * falls back to loadData(); otherwise it runs searchProducts with the text, flag and saved
     * cart, and replaces the rows only on an Ok response with a list that parses.
     */
    @OnClick(R.id.btn_search)
    public void btn_search(View  v)
    {


        String text = et_text.getText().toString();
        if (TextUtils.isEmpty(text))
        {
           loadData();
            return;
        }

        showLoading("数据加载...");

        String cartJson = LocalStorage.getItem("shopping_cart_items");
        List<ProductInfoBean>  temps  = JsonUtils.convert_array(cartJson ,ProductInfoBean.class);
        List<SmallProductItemInfoBean> tmp = new ArrayList<>();
        for (int i = 0; i < temps.size(); i++) {

            ProductInfoBean product = temps.get(i);
            for (int j = 0; j < product.items.size(); j++) {
                SmallProductItemInfoBean item = new SmallProductItemInfoBean();
                item.ptypeId = product.PtypeId;
                item.ordid = product.items.get(j).Ordid;
                item.qty = "" + product.items.get(j).qty;
                tmp.add(item);
            }
        }
        String itemsJson = JsonUtils.toString(tmp);



        ApiShop.searchProducts(text, flag,itemsJson,res-> {


            hideLoading();
            if (res == null) return;
            if (res.code != Result.Ok)
            {
                return;
            }

                List<ProductInfoBean> productInfoBeans =  JsonUtils.convert_array(res.data,ProductInfoBean.class);
                if(productInfoBeans == null) return;

                data.clear();
                data.addAll(productInfoBeans);

                adapter.notifyDataSetChanged();

        });


    }

    /**
     * On becoming visible, every displayed unit count is reset to 0 and a fresh ShoppingCart
     * replaces the old one, so rows start empty and the badge is taken from the new cart.
     */
    @Override
    public void onVisibleChanged(boolean visible) {

        if (visible)
        {

            if (data != null)
            {
                for (int i = 0; i < data.size(); i++) {

                    ProductInfoBean product = data.get(i);

                    // A product without a unit list has nothing to reset, as its row shows none.
                    if (product.items == null) continue;
                    for (int j = 0; j < product.items.size(); j++) {

                        product.items.get(j).qty = 0;

                    }



                }

            }

            // Guarded because this can run before initView has created the adapter.
            if (adapter != null) adapter.notifyDataSetChanged();

            cart = new ShoppingCart();

            showCartNumber();
        }

    }

    /**
     * Badge is shown only for a positive count, but event 1020 is posted with every count,
     * including 0.
     */
    public void showCartNumber()
    {

        int count = cart.getCount();
        if (count > 0)
        {
            lin_number.setVisibility(View.VISIBLE);
            tv_number.setText(""+count);
        }
        else
            lin_number.setVisibility(View.GONE);

        postEvent(new EventMessenger(1020,count));


    }

    /**
     * These three buttons reload through loadData(int) with codes 4, 2 and 5, which go unchanged
     * to getBuyItems.
     */
    @OnClick(R.id.btn_jinchang_yong)
    public void btn_jinchang_yong(View  v)
    {
        loadData(4);
    }

    @OnClick(R.id.btn_zhenchang_yong)
    public void btn_zhenchang_yong(View  v)
    {
        loadData(2);
    }


    @OnClick(R.id.btn_ao_er_yong)
    public void btn_ao_er_yong(View  v)
    {
        loadData(5);
    }



    /**
     * Builds the same cart payload as the other loaders but fetches with getBuyItems and the given
     * code; rows are replaced only on an Ok response whose data parses as a list.
     */
    public void loadData(int from)
    {

        showLoading("数据加载...");

        // 传递购物车中的数据
        String cartJson = LocalStorage.getItem("shopping_cart_items");
        List<ProductInfoBean>  temps  = JsonUtils.convert_array(cartJson ,ProductInfoBean.class);
        List<SmallProductItemInfoBean> tmp = new ArrayList<>();
        for (int i = 0; i < temps.size(); i++) {
           ProductInfoBean product = temps.get(i);
            for (int j = 0; j < product.items.size(); j++) {
                SmallProductItemInfoBean item = new SmallProductItemInfoBean();
                item.ptypeId = product.PtypeId;
                item.ordid = product.items.get(j).Ordid;
                item.qty = "" + product.items.get(j).qty;
                tmp.add(item);
            }
        }
        String itemsJson = JsonUtils.toString(tmp);


        ApiShop.getBuyItems(from, itemsJson,res-> {
            hideLoading();
            if (res == null) return;
            if (res.code != Result.Ok)
            {

                return;
            }

            List<ProductInfoBean> productInfoBeans =  JsonUtils.convert_array(res.data,ProductInfoBean.class);
            if(productInfoBeans == null) return;

            data.clear();
            data.addAll(productInfoBeans);

            adapter.notifyDataSetChanged();


        });

    }


}
