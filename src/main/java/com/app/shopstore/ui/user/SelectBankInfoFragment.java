/*
 * Lets the user search companies by name and pick one, then sends the picked company's details
 * back as an event. The search button calls loadData, which puts the typed keyword into a query
 * URL, posts it, replaces the contents of the shared data list with the returned items and
 * refreshes the adapter built in initView. Tapping a row posts that row's id to a second query.
 * The parsed result is written as JSON into an EventMessenger with code 1035 and posted, and the
 * host activity is finished. SupplyInvoiceFragment handles code 1035 by filling its company
 * fields.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.user.bean.BankItemInfoBean;
import com.app.shopstore.ui.user.bean.CompanyInfoBean;
import com.app.shopstore.utils.AliYunHttpUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SelectBankInfoFragment extends BaseFragment {

	@BindView(R.id.listView)
	RecyclerViewV2 listView;

	private CommonAdapter adapter;

	@BindView(R.id.et_pfullname)
	EditText et_pfullname;

	/**
	 * The adapter receives this same list instance in initView, so loadData must change it in
	 * place with clear and addAll; assigning a new list would leave the adapter showing old rows.
	 */
	private List<BankItemInfoBean> data;

	private String appcode = "YOUR_APPCODE";

	@Override
	public int getLayoutId() {
		setTitle("公司信息");
		registerEvent();
		return R.layout.select_bank_info_fragment;
	}

	@Override
	public void initView() {

		data = new ArrayList<>();

		adapter = listView.setAdpter(R.layout.select_bank_info_fragment_item, data, new ListItemCallback<BankItemInfoBean>() {
			@Override
			public void apply(ViewHolder holder, BankItemInfoBean item, int position) {
				holder.setText(R.id.tv_comname, item.entname);
				holder.getConvertView().setOnClickListener(v -> {
					String id =item.id;
					String url = "https://api.yonyoucloud.com/apis/dst/enterpriseTicketQuery/enterpriseTicketInfo?id=" + id ;
					AliYunHttpUtils.doPost(url, null, appcode, response -> {
						CompanyInfoBean companyInfo = JsonUtils.convert(response.data.toString(), CompanyInfoBean.class);
						// If the response can't be converted, the tap does nothing and the screen
						// stays open.
						if (companyInfo == null) return;
						String jdata = JsonUtils.toString(companyInfo);
						EventMessenger msg = new EventMessenger(1035 , jdata);
						postEvent(msg);
						if(getActivity()!=null)getActivity().finish();
					});


				});
			}
		});



	}


	public void loadData() {
		try {


			String pfullname = et_pfullname.getText().toString() ;
			int page = 1;
			int psize = 100;
			// Always asks for page 1 with size 100. For a keyword "ab c" the URL ends
			// "size=100&keyword=ab+c&pageNum=1", because URLEncoder turns a space into "+".
			String url = "https://api.yonyoucloud.com/apis/dst/enterpriseTicketQuery/enterpriseSearchByName?size=" + psize + "&keyword=" + URLEncoder.encode(pfullname, "UTF-8") + "&pageNum=" + page;

			this.showLoading("开始加载...");
			AliYunHttpUtils.doPost(
					url,
					null,
					appcode,
					response -> {

						// Hides the spinner before parsing, so it closes even when the response is
						// thrown away below.
						hideLoading();
						ResInfoBean res = JsonUtils.convert(response.data.toString(), ResInfoBean.class);
						// If any level of the response is missing, the previous results stay on
						// screen unchanged.
						if (res == null) return;
						if (res.data == null) return;
						if (res.data.items == null) return;
						data.clear();
						data.addAll(res.data.items);
						int count = data.size();
						adapter.notifyDataSetChanged();
					});



		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Describes the search response read by JsonUtils.convert; only data.items is used.
	 */
	public class ResInfoBean {
		public String message ;
		public int error_code ;
		public boolean success ;
		public BankInfoBean data ;
	}
	public class BankInfoBean {
		public int total ;
		public int num ;
		public double searchtime ;
		public int viewtotal ;
		public List<BankItemInfoBean> items ;
	}

	@OnClick(R.id.btn_search_by_shop_name)
	public void btn_search_by_shop_name(View view) {
		loadData();
	}

}
