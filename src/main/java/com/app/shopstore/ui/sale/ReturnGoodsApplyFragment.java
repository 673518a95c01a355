/*
 * A return application screen, which also serves deposit refunds when the type argument is 1.
 * initView reads the order number, date, JSON product and mode from the fragment arguments, then
 * fills the header and a one-column unit list; in deposit mode it first asks the server for the
 * deposit item and appends that row when the answer comes. The unit and reason buttons fetch their
 * options and open pop-ups, and the choices return through the event handler as JSON text. The
 * album's result also arrives there, is scaled and compressed into imgbytes, and btn_submit sends
 * it as Base64 with the form fields.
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
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.album.AlbumFragment;
import com.app.shopstore.controls.album.photo.AlbumItemBean;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.alipay.Base64;
import com.app.shopstore.ui.order.bean.ProductInfoBean;
import com.app.shopstore.ui.order.bean.UnitInfoBean;
import com.app.shopstore.ui.pop.PermissionPop;
import com.app.shopstore.ui.sale.pop.ReasonPopWindow;
import com.app.shopstore.ui.sale.pop.UnitPopWindow;
import com.app.shopstore.ui.sale.pop.YajinInfoBean;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.AndroidBug5497Workaround;
import com.app.shopstore.utils.BitmapUtils;
import com.app.shopstore.utils.FileUtils;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.ToolUtils;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.app.shopstore.utils.permission.PermissionsUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ReturnGoodsApplyFragment extends BaseFragment {
    @BindView(R.id.tv_billno)
    TextView tv_billno;
    @BindView(R.id.tv_orderDate)
    TextView tv_orderDate;
    @BindView(R.id.iv_image)
    ImageView iv_image;

    @BindView(R.id.tv_name)
    TextView tv_name;

    CommonAdapter adapter;
    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    private List<AlbumItemBean> images = new ArrayList<>();

    @BindView(R.id.iv_up_image)
    ImageView iv_up_image;
    PermissionPop pop;
    @BindView(R.id.et_qty)
    EditText et_qty;
    @BindView(R.id.et_summary)
    EditText et_summary;
    /**
     * Product id from the argument JSON; submission always sends it, and the unit lookup uses it
     * outside deposit mode.
     */
    private String ptypeid;
    /**
     * 0 means a goods return and 1 a deposit refund, as the inline comment says. It picks the
     * title, how the list is filled and which id the unit lookup uses, and it is sent with the
     * application.
     */
    private int type = 0;
    /**
     * Set only when the deposit request returns at least one item; until then it is null, so a
     * unit lookup in deposit mode made earlier sends null.
     */
    private String new_ptypeid;
    @BindView(R.id.view_bottom)
    LinearLayout view_bottom;
    @Override
    public int getLayoutId() {
        // The title and the event registration happen here because this runs when the layout is
        // requested.
        setTitle("退货申请");
        registerEvent();
        return R.layout.return_goods_apply_fragment;
    }

    @Override
    public void initView() {

        // Arguments must be set when the fragment is created; the bundle is read with no null
        // check.
        Bundle bundle= getArguments();
        String billno = bundle.getString("billno");
        String orderDate = bundle.getString("orderDate");
        String iteminfo = bundle.getString("iteminfo");
        type = bundle.getInt("type",0);//0其他,退货,1=退押金
        if(type==1)
        {
            setTitle("退押金");
        }

        // If the JSON does not convert, the method returns before the adapter and the keyboard
        // listener are set up.
        ProductInfoBean item = JsonUtils.convert(iteminfo, ProductInfoBean.class);
        if(item == null) return;
        ptypeid = item.PtypeId;
        tv_billno.setText(billno);
        // In return mode this date is later replaced by the orderDate argument.
        tv_orderDate.setText(item.billdate);

        // The adapter holds item.items itself, so rows appended to that list show up after
        // notifyDataSetChanged.
        adapter = new CommonAdapter<UnitInfoBean>(getContext(), R.layout.return_goods_apply_fragment_item, item.items) {
            @Override
            protected void convert(ViewHolder holder, UnitInfoBean obj, int position) {
                TextView tv_unit =  holder.getView(R.id.tv_unit);
                tv_unit.setText(obj.Unit1);

                TextView tv_qty =  holder.getView(R.id.tv_qty);
                tv_qty.setText(obj.qty+"");

                TextView tv_price =  holder.getView(R.id.tv_price);
                // Prices show two decimals, so 12.5 becomes "12.50".
                tv_price.setText(String.format("%.2f", obj.price));

                 TextView tv_attach =  holder.getView(R.id.tv_attach);
                 // Rows with a zero price show the tv_attach marker; any other price hides it.
                 if(obj.price==0)
                 {
                     tv_attach.setVisibility(View.VISIBLE);
                 }else
                     tv_attach.setVisibility(View.GONE);
            }
        };
       listView.setColumns(1);
       listView.setAdapter(adapter);
       if(type==1)
       {
           showLoading("正在加载...");
           // Runs asynchronously. Only the first deposit item is used, and a null or empty list
           // leaves the screen as it was apart from hiding the loader.
           ApiShop.getbackyajin(ptypeid, billno, (HttpResponse response)->
           {
               hideLoading();
               List<YajinInfoBean> items = JsonUtils.convert_array(response.data,YajinInfoBean.class);
               if(items==null) return;
               if(items.size()==0) return;
               YajinInfoBean yajin = items.get(0);
               PicUtils.loadImage(yajin.picpath, iv_image);
               tv_name.setText(yajin.pfullname);
               new_ptypeid =yajin.Ptypeid;

               UnitInfoBean unit = new UnitInfoBean();
               unit.qty = yajin.qty;
               unit.Unit1 = yajin.unitname;
               unit.price = yajin.price;
               // Appends to the adapter's own list, so the refresh below shows the deposit row
               // under any rows that came from the argument.
               item.items.add(unit);
               if(adapter!=null)
                   adapter.notifyDataSetChanged();
           });
       }else {
           PicUtils.loadImage(item.Graph, iv_image);
           tv_name.setText(item.pfullname);
           tv_billno.setText(billno);
           tv_orderDate.setText(orderDate);

           UnitInfoBean unit = new UnitInfoBean();
           // If qty is fractional, the cast drops the fraction, so 2.7 becomes 2.
           unit.qty = (int) item.qty;
           unit.Unit1 = item.Unit1;
           unit.price = item.price;
           item.items.add(unit);
       }
        // In deposit mode the request is still pending when this runs, which is why its callback
        // refreshes the adapter again.
        if(adapter!=null)
            adapter.notifyDataSetChanged();

        // Hides the bottom bar while the keyboard is open and restores it afterwards. The null
        // checks matter because unbinding sets the bound views to null, and the callback can still
        // fire after that.
        AndroidBug5497Workaround.assistActivity(getActivity(), new AndroidBug5497Workaround.OnKeyboardToggleListener(){

                    @Override
                    public void onKeyboardShow(int keyboardHeight) {
                        if(view_bottom!=null)
                        {
                            view_bottom.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onKeyboardHide(int keyboardHeight) {
                        if(view_bottom!=null)
                        {
                            view_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    @OnClick(R.id.btn_submit)
    public void btn_submit(View v)
    {
        // The order number is read back from the header text rather than from the arguments.
        String billno =  tv_billno.getText().toString();
        String qtyS = et_qty.getText().toString();
        // Input that fails ToolUtils.isNumber stops the submission with a toast, before the reason
        // is checked.
        if(!ToolUtils.isNumber(qtyS))
        {
            ToastUtils.showShort("请输入正确的退货数量!");
            return;
        }
        int qty = Integer.parseInt(qtyS);
        // The unit text is not validated, so an unselected unit is sent as whatever the label
        // holds.
        String unit = tv_unit.getText().toString();
        String reason =  tv_reason.getText().toString();
        String summary = et_summary.getText().toString();
        if(TextUtils.isEmpty(reason))
        {
            ToastUtils.showShort("请输入退货原因!");
            return;
        }

        // Without a picked image, an empty string is sent in place of the Base64 data.
        String base64 ="";
        if(imgbytes!=null)
        {
            base64 = Base64.encode(imgbytes);
        }
        // On failure the server message is shown in a dialog and the screen stays open; on success
        // the message is toasted and the host activity is finished.
        ApiShop.submitApplySaleService(billno,ptypeid,qty,unit, reason,summary,base64,type,(HttpResponse response) -> {
            if(response==null) return;
            if(response.code!= Result.Ok)
            {
                if(response.message!=null)
                    response.message = response.message.replace("\\n","\n");
                new CommomDialog(getActivity(), "", response.message, (Object v1) -> {
                }).showFromCenter();
                return;
            }
            ToastUtils.showShort(response.message);
            // The response can arrive after the fragment has detached, when getActivity returns
            // null.
            if(getActivity()!=null)
                getActivity().finish();
        });
    }
    private List<TextInfoBean> units = new ArrayList<>();
    @OnClick(R.id.btn_select_unit)
    public void btn_select_unit(View v)
    {
       // This local shadows the field so that deposit mode can look up units for the deposit item;
       // the pop-up is still given the field's value.
       String ptypeid = this.ptypeid;
       if(type==1)
           ptypeid = new_ptypeid;
       ApiShop.getUnitItems(ptypeid,(HttpResponse response)->{

            hideLoading();
            if(response==null) return;
            if(response.code!= Result.Ok) return;
            List<TextInfoBean> items = JsonUtils.convert_array(response.data,TextInfoBean.class);
            if(items==null) return;
            // The list is cleared and refilled so that each click shows the server's current
            // options; the pop-up receives this same list.
            units.clear();
            units.addAll(items);
            UnitPopWindow pop = new UnitPopWindow(getActivity(), this.ptypeid,units);
            pop.showFromBottom();
        });

    }
    private List<TextInfoBean> reasonitems = new ArrayList<>();
    @OnClick(R.id.btn_select_reason)
    public void btn_select_reason(View v)
    {
        // Null, failed or unparsable responses are ignored silently, and no pop-up appears.
        ApiShop.getReasonItems("", (HttpResponse response)->{
            if(response==null) return;
            if(response.code!= Result.Ok) return;
            List<TextInfoBean> items = JsonUtils.convert_array(response.data,TextInfoBean.class);
            if(items==null) return;
            reasonitems.clear();
            reasonitems.addAll(items);
            ReasonPopWindow pop = new ReasonPopWindow(getActivity(), reasonitems);
            pop.showFromBottom();
        });

    }
    /**
     * Events are sorted by message.from. Codes 1029 and 1030 carry a TextInfoBean as JSON from the
     * unit and reason pop-ups, and code 1 says the album has finished. Other codes are ignored.
     */
    @Subscribe
    public void onEventMessage(EventMessenger message) {
        switch (message.from) {
            case 1029://选择单位
                // message.obj must be non-null here, because toString is called on it directly.
                TextInfoBean item = JsonUtils.convert(message.obj.toString(), TextInfoBean.class);
                if(item == null) return;
                if (tv_unit != null)
                    tv_unit.setText(item.Unit1);
                break;
            case 1030://选择退货原因
                TextInfoBean reason = JsonUtils.convert(message.obj.toString(), TextInfoBean.class);
                if(reason == null) return;
                if (tv_reason != null)
                    tv_reason.setText(reason.resonname);
                break;
            case 1://相册选图完成
                // The album's static selection is copied and then cleared, so a later event cannot
                // process the same pictures twice.
                images.clear();
                if(AlbumFragment.selectedImages!=null)
                {
                    this.images.addAll(AlbumFragment.selectedImages);
                    AlbumFragment.selectedImages.clear();
                }
                updateImage();
                break;
            default:
                break;
        }
    }
    @OnClick(R.id.iv_up_image)
    public void iv_up_image(View v)
    {
        log.write("content:"+"用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容");
        // With the album permission already held, the album opens at once; otherwise an
        // explanation pop-up is shown, and its callback opens the album.
        if (EasyPermissions.hasPermissions(getContext(), PermissionsUtils.Album)) {
            // Have permission, do the thing!
            ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, null);
        } else {
            // Ask for one permission
            pop = new PermissionPop(getActivity(), "读取手机存储权限使用说明", "用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容", "不同意权限将不能使用相册!", (Object  v3) -> {
                ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, null);
            });
            pop.showFromCenter();
        }
    }
    /**
     * Bytes of the last compressed image, sent as Base64 on submit; null means there is no image,
     * and btn_clear_img sets it to null.
     */
    private byte[] imgbytes;
    /**
     * Does nothing when app.me is null. Each selected image is scaled to 512 by 512 and then
     * compressed asynchronously, and every callback overwrites the preview and imgbytes, so with
     * several images the last one to finish is the one kept.
     */
    private void updateImage() {

        if (app.me == null) return;
        for (int i = 0; i < images.size(); i++) {
            String filePath = null;

            AlbumItemBean item = images.get(i);
            filePath = item.imagePath;
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    // The scaled file gets a random lowercase MD5 name built from a GUID, so
                    // repeated picks do not overwrite one another.
                    filePath = BitmapUtils.scale(filePath,
                            ToolUtils.MD5(ToolUtils.getGuid()).toLowerCase(), 512, 512);
                    BitmapUtils.compress( getContext(),filePath, 64, (object) ->
                    {
                        File file = (File)object;
                        PicUtils.loadImage(file, iv_up_image);
                        imgbytes  = FileUtils.readFile(file);
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showShort("图片处理失败!");
                }
            }
        }
    }
    @OnClick(R.id.btn_clear_img)
    public void btn_clear_img(View v)
    {
        // Dropping the bytes makes the next submission send an empty image string; the preview
        // goes back to the default picture.
        imgbytes = null;
        if (iv_up_image != null) {
            iv_up_image.setImageResource(R.drawable.default_512);
        }
    }
}
