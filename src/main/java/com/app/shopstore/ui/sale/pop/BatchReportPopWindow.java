/*
 * Popup that lists batch report files for one ptypeid and saves a chosen file to the device. The
 * constructor stores ptypeid and pname. initView then shows the name, binds the list adapter to a
 * new empty list and calls loadData. loadData fetches the entries for that ptypeid and refills the
 * same list before refreshing the adapter. Each row's download button starts a download whose name
 * is built from ptypeid and the entry's date, shows a loading indicator until it ends, and on
 * success broadcasts a media scan request for the saved file.
 */
package com.app.shopstore.ui.sale.pop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.sale.bean.BatchReportInfoBean;
import com.app.shopstore.utils.DownloadFileUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BatchReportPopWindow extends BasePopWindow {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    /**
     * loadData clears and refills this same list object rather than replacing it, then notifies
     * the adapter that was built over it.
     */
    private List<BatchReportInfoBean> data;
    private CommonAdapter adapter;
    private String ptypeid,pname;

    @Override
    public int getLayoutId() {
        // Event registration and the background flag are set here, each time the base class asks
        // for the layout id.
        registerEvent();
        this.mIsShowBackground = true;

        return R.layout.batch_report_pop_window;
    }

    public BatchReportPopWindow(Activity context,String ptypeid,String pname) {
        super(context);
        this.ptypeid = ptypeid;
        this.pname = pname;
    }

    @Override
    public void initView() {
        tv_name.setText(pname);
        data = new ArrayList<>();
        adapter = listView.setAdpter(R.layout.batch_report_pop_window_item, data, new ListItemCallback<BatchReportInfoBean>() {
            @Override
            public void apply(ViewHolder holder, BatchReportInfoBean item, int position) {
                // Rows are numbered from 1; the expression evaluates left to right, so position 0
                // becomes the int 1 and then the string "1".
                holder.setText(R.id.tv_seq, position + 1 + "");
                holder.setText(R.id.tv_date, item.productdate);
                final LinearLayout btn_download = holder.getView(R.id.btn_download);
                // For example, ptypeid "P9" and productdate "D" give "P9_D"; two entries with the
                // same date therefore get the same file name.
                final String fileName = ptypeid + "_" + item.productdate;
                btn_download.setOnClickListener(view -> {
                    showLoading("正在下载...");
                    DownloadFileUtils.downloadFile(item.filepath, fileName, new DownloadFileUtils.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            hideLoading();
                            ToastUtils.showShort("下载成功，图片已保存相册DCIM目录！");
                            // 其次把文件插入到系统图库
                            File file = new File(DownloadFileUtils.filePath);
                            // The scanned path is read from DownloadFileUtils.filePath, not
                            // rebuilt from fileName here.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            mContext.sendBroadcast(intent);
                        }

                        // Progress is ignored; the loading indicator stays up until success or
                        // failure hides it.
                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            hideLoading();
                            ToastUtils.showShort("下载失败");
                        }
                    });
                });
            }
        });
        // Called only after the adapter is assigned, because the response callback calls
        // adapter.notifyDataSetChanged.
        loadData();
    }

    /**
     * A null response, a code other than Result.Ok or data that cannot be converted leaves the
     * current rows untouched. Only a successful conversion replaces them, so an empty array
     * empties the list.
     */
    public void loadData() {
        ApiShop.getBatchReport(ptypeid, response -> {
            if (response == null) {
                return;
            }
            if (response.code != Result.Ok) {
                return;
            }
            List<BatchReportInfoBean> itemInfos = JsonUtils.convert_array(response.data, BatchReportInfoBean.class);
            if (itemInfos == null) {
                return;
            }
            data.clear();
            data.addAll(itemInfos);
            adapter.notifyDataSetChanged();
        });
    }
}
