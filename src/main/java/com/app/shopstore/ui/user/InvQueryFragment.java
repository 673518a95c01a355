/*
 * Lists invoice records between a start date and an end date, fetched with ApiShop.queryInvList
 * and shown in a RecyclerViewV2 with alternating row colors. initView fills both date labels,
 * builds one DatePickerDialog per label and binds the adapter to the data list. loadData reads the
 * dates back from the labels' text, so the labels are the state shared by the pickers, the query
 * button and the request. A query runs when the fragment becomes visible, when btn_query is tapped
 * and after each date is picked. An Ok response that parses replaces the list contents in place.
 */
package com.app.shopstore.ui.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.user.pop.DownloadInvImagePop;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InvQueryFragment extends BaseFragment {


    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    private List<InvQueryItem> data;
    private CommonAdapter adapter;
    /**
     * The only id that onCreateDialog and onCreateDialog1 accept; any other id gives null.
     */
    final int DATE_DIALOG = 1;
    /**
     * mYear1/mMonth1/mDay1 hold the end date, and mYear/mMonth/mDay hold the start date. Months
     * are zero-based, as Calendar and DatePicker use them.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private DatePickerDialog.OnDateSetListener mdateListener;
    private Dialog datedlg1;
    private Dialog datedlg2;
    private DatePickerDialog.OnDateSetListener mdateListener1;


    @Override public void initView() {
        Calendar ca = Calendar.getInstance();
        // Calendar is lenient by default, so going back two months from month index 0 or 1 rolls
        // into the previous year. For example index 0 becomes index 10 of the year before. A day
        // that the target month lacks rolls forward into the next month.
        ca.set(Calendar.MONTH,ca.get(Calendar.MONTH)-2);
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH); // Jan = 0, not 1
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // mMonth+1 turns the zero-based month into the shown number. Month index 10 and day 3
        // format as "-11-03" after the year.
        String day = String.format("%d-%02d-%02d", mYear,mMonth+1,mDay);
        if(tv_start_date!=null)tv_start_date.setText(day);
        Calendar ca1 = Calendar.getInstance();
        mYear1 = ca1.get(Calendar.YEAR);
        mMonth1 = ca1.get(Calendar.MONTH); // Jan = 0, not 1
        mDay1 = ca1.get(Calendar.DAY_OF_MONTH);
        String day1 = String.format("%d-%02d-%02d", mYear1,mMonth1+1,mDay1);
        if(tv_end_date!=null)tv_end_date.setText(day1);
        // The instance initializer below has already set mdateListener and mdateListener1 by now,
        // so the dialogs get non-null listeners.
        datedlg1=onCreateDialog(DATE_DIALOG);
        datedlg2=onCreateDialog1(DATE_DIALOG);
    
        // Four empty items show as blank rows until loadData replaces the list contents.
        data =new ArrayList<>();
        data.add(new InvQueryItem());
        data.add(new InvQueryItem());
        data.add(new InvQueryItem());
        data.add(new InvQueryItem());
        // The adapter holds this same data list, so later updates must mutate it and call
        // notifyDataSetChanged rather than assign a new list.
        adapter = listView.setAdpter(R.layout.inv_query_fragment_item,
                data, new ListItemCallback<InvQueryItem>() {
                    @Override
                    public void apply(ViewHolder holder, InvQueryItem item, int position) {
                        View view = holder.getConvertView();
    
                        LinearLayout lin_item = holder.getView(R.id.lin_item);
                        // Even positions get a gray background and odd positions white, so rows 0,
                        // 2, 4 are gray.
                        if(position%2==0){
                            lin_item.setBackgroundColor(R.color.gray);
                            lin_item.setBackgroundColor( Color.parseColor("#cccccc"));
                        }else{
                            lin_item.setBackgroundColor( Color.parseColor("#ffffff"));
                        }
            
                        holder.setText(R.id.tv_date,item.applydate);
                        holder.setText(R.id.tv_money,item.taxmoney);
                        holder.setText(R.id.tv_state,item.billstate);
                        ImageView iv_image = holder.getView(R.id.iv_image);
                        // The image is loaded only when picpath has text; with an empty path the
                        // ImageView is not touched.
                        if(!TextUtils.isEmpty(item.picpath)){
                            PicUtils.loadImage(item.picpath,iv_image);
                        }
    
                        LinearLayout lin_opt = holder.getView(R.id.lin_opt);
                        // Logs the item as JSON, then opens DownloadInvImagePop only when there is
                        // a picpath to show.
                        lin_opt.setOnClickListener(v -> {
                            log.write("item:"+JsonUtils.toString(item));
                            if(TextUtils.isEmpty(item.picpath))return;
                            DownloadInvImagePop downloadInvImagePop = new DownloadInvImagePop(getActivity(), item.picpath);
                            downloadInvImagePop.showFromCenter();
                        });
    
                    }
                });
    }
    @OnClick({R.id.btn_query})
    public void btn_query() {
        loadData();
    }
    
    
    /**
     * Set to 1 while a queryInvList request is outstanding and back to 0 in its callback. A call
     * made in between returns without sending a second request.
     */
    int loading=0;
    
    private void loadData() {
        showLoading("数据加载...");
        String strartDate = tv_start_date.getText().toString();
        String endDate = tv_end_date.getText().toString();
        if(loading==1)return;
        loading=1;
        // The dates go to the server exactly as the labels show them, in the %d-%02d-%02d form.
        ApiShop.queryInvList(strartDate,endDate, httpResp -> {
            loading = 0;
            hideLoading();
            // A null response, a non-Ok code or unparsable data leaves the current rows unchanged.
            if(httpResp==null)return;
            if(httpResp.code!=Result.Ok)return;
            List <InvQueryItem> temp_data = JsonUtils.convert_array(httpResp.data, InvQueryItem.class);
            if(temp_data==null)return;
         
            // Replaces the contents of the list the adapter holds, then redraws.
            data.clear();
            data.addAll(temp_data);
            adapter.notifyDataSetChanged();
    
        
        
        });
    }

    @Override public void onVisibleChanged(boolean visible) {

        // Reloads each time the fragment becomes visible, using whatever dates the labels hold.
        if(visible)loadData();
    }

    
    @Override public int getLayoutId() {

        return R.layout.inv_query_fragment;
    }

    /**
     * Builds the start-date picker, opened at mYear/mMonth/mDay. Its result goes to mdateListener.
     */
    protected  Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(getContext(),mdateListener, mYear, mMonth, mDay);
            default:
                break;
        }
        return null;
    }
    
    
    

    /**
     * Builds the end-date picker, opened at mYear1/mMonth1/mDay1. Its result goes to
     * mdateListener1.
     */
    protected  Dialog onCreateDialog1(int id) {
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(getContext(),mdateListener1, mYear1,  mMonth1, mDay1);
            default:
                break;
        }
        return null;
    }

    @OnClick({R.id.btn_start_date})
    public void tv_start_date(View view) {
        // Each tap reuses the dialog made in initView; it is skipped if initView has not built it
        // yet.
        if(datedlg1!=null)datedlg1.show();
    }
    @OnClick({R.id.btn_end_date})
    public void tv_end_date(View view) {

        if(datedlg2!=null)datedlg2.show();
    }

    /**
     * One row of the invoice list. applydate, taxmoney and billstate are shown as text, and
     * picpath drives both the thumbnail and the download popup.
     */
    public class InvQueryItem {

        public String btypeid;
        public String taxtype;
        public String taxmoney;
        public String picpath;
        public String billstate;
        public String applydate;

    }

    {

        // Instance initializer: it runs when the fragment is constructed, before initView, so both
        // listeners exist before the dialogs are built.
        mdateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int month, int dayOfMonth) {


                try {
                    mYear = year;
                    // The picker's month is zero-based and is stored as it comes; the +1 is
                    // applied only when formatting.
                    mMonth = month;
                    mDay = dayOfMonth;
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String day = String.format("%d-%02d-%02d", mYear,mMonth+1,mDay);
                if(tv_start_date!=null)tv_start_date.setText(day);

                // Picking a start date writes it to the label and then queries at once with the
                // current end date.
                loadData();
            }
        };

        mdateListener1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int month, int dayOfMonth) {

                try {
                    mYear1 = year;
                    mMonth1 = month;
                    mDay1 = dayOfMonth;


                } catch (Exception e) {
                    e.printStackTrace();
                }
                String day1 = String.format("%d-%02d-%02d", mYear1,mMonth1+1,mDay1);
                if(tv_end_date!=null)tv_end_date.setText(day1);
                // Picking an end date also queries at once, reading the start date from its label.
                loadData();

            }
        };


    }
}
