/*
 * Invoice application form. initView fills in a default range covering the previous month, then
 * asks ApiShop for that range's amount and tax totals and for the stored company and bank details.
 * Three event codes update the form: 1035 from SelectBankInfoFragment replaces the company fields,
 * 1018 carries the invoice type, and 1 brings in the album selection, whose image is then scaled
 * and compressed into imgbytes. onSubmit checks the type and amount and sends all fields plus the
 * Base64 image through saveApplyTax. On success it shows the server message in a dialog and then
 * finishes the host activity.
 */
package com.app.shopstore.ui.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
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
import com.app.shopstore.ui.order.alipay.Base64;
import com.app.shopstore.ui.order.pop.TicketSelectPopWindow;
import com.app.shopstore.ui.pop.PermissionPop;
import com.app.shopstore.ui.user.bean.CompanyInfoBean;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SupplyInvoiceFragment extends BaseFragment {

	@BindView(R.id.tv_levmoney)
	TextView tv_levmoney;

	@BindView(R.id.tv_tax_amount)
	TextView tv_tax_amount;

	@BindView(R.id.tv_amount)
	TextView tv_amount;

	@BindView(R.id.tv_start_date)
	TextView tv_start_date;

	@BindView(R.id.tv_end_date)
	TextView tv_end_date;

	@BindView(R.id.tv_ticket)
	TextView tv_ticket;

	@BindView(R.id.et_amount)
	EditText et_amount;


	@BindView(R.id.tv_fullname)
	TextView tv_fullname ;




	@BindView(R.id.tv_baddress)
	EditText tv_baddress ;

	@BindView(R.id.tv_bankname)
	EditText tv_bankname ;

	@BindView(R.id.tv_bankaccno)
	EditText tv_bankaccno ;

	@BindView(R.id.tv_taxno)
	EditText tv_taxno ;


	@BindView(R.id.iv_image)
	ImageView iv_image;

	@BindView(R.id.lin_bottom)
	LinearLayout lin_bottom;

	final int DATE_DIALOG = 1;



	private int mYear;
	private int mMonth;
	private int mDay;

	private Dialog datedlg1;

	private List<AlbumItemBean> images = new ArrayList<>();

	/**
	 * Set from the second part of a 1018 event; it stays 0 until one arrives and is sent as is.
	 */
	private int taxtype = 0;

	private int mYear1;
	private int mMonth1;
	private int mDay1;
	private Dialog datedlg2;


	PermissionPop pop ;


	/**
	 * Holds the bytes of the most recently compressed image. onImageCompressed writes it and
	 * onSubmit reads it; null means no image is sent.
	 */
	private  byte[] imgbytes ;

	//弹出日期选择框
	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
		///点击日期监听事件
		public void onDateSet(DatePicker view, int year, int month, int day) {
			try {
				mYear = year;
				mMonth = month;
				mDay = day;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// DatePicker months are zero-based, hence the +1: month index 2 with day 5 gives
			// "-03-05".
			String strDate = String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay);

			if (tv_start_date != null) {
			tv_start_date.setText(strDate);
			}
		}
	};





	private DatePickerDialog.OnDateSetListener mdateListener1 = new DatePickerDialog.OnDateSetListener() {
		///点击日期监听事件
		public void onDateSet(DatePicker view, int year, int month, int day) {
			try {
				mYear1 = year;
				mMonth1 = month;
				mDay1 = day;
			} catch (Exception e) {
				e.printStackTrace();
			}
			String strDate = String.format("%d-%02d-%02d", mYear1, mMonth1 + 1, mDay1);
			if (tv_end_date != null) {
				tv_end_date.setText(strDate);
			}
		}
	};




	private String imagePath = "";


	/**
	 * Set only by a 1035 event.
	 */
	private CompanyInfoBean companyInfo = null;

	@Override
	public int getLayoutId() {
		setTitle("我的管家-开票申请");
		this.registerEvent();
		return R.layout.supply_invoice_fragment;
	}

	@Override
	public void initView() {

		final Calendar c = Calendar.getInstance();
		//上个月
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 1);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		// Forces day 1 so the start date is the first of that month and the start dialog opens on
		// it.
		mDay = 1;
		String strDate =
				String.
						format("%d-%02d-%02d",
								mYear, mMonth + 1, 1);

		if (tv_start_date != null) {
		tv_start_date.setText(strDate);
		}

		final Calendar c1 = Calendar.getInstance();
		c1.set(Calendar.MONTH, c1.get(Calendar.MONTH) - 1);
		mYear1 = c1.get(Calendar.YEAR);
		mMonth1 = c1.get(Calendar.MONTH);


		// Besides returning the text, getDateLastDay stores the month and last day in mMonth1 and
		// mDay1, so the end dialog opens on that day.
		String strDate1 = getDateLastDay(mYear1, mMonth1);
		if (tv_end_date != null) {
		tv_end_date.setText(strDate1);
		}
		// DatePickerDialog copies its initial date when it is built, so it has to be created after
		// the fields above are set; later changes to them don't reach an existing dialog.
		datedlg1 = onCreateDialog(DATE_DIALOG);
		datedlg2 = onCreateDialog1(DATE_DIALOG);


		// Hides the bottom bar while the soft keyboard is open and shows it again when the
		// keyboard closes.
		AndroidBug5497Workaround.assistActivity(getActivity(), new AndroidBug5497Workaround.OnKeyboardToggleListener() {

			@Override
			public void onKeyboardShow(int keyboardHeight) {
				if (lin_bottom != null) {
				lin_bottom.setVisibility(View.GONE);
				}
			}

			@Override
			public void onKeyboardHide(int keyboardHeight) {
				if (lin_bottom != null) {
				lin_bottom.setVisibility(View.VISIBLE);
				}
			}

		});
		//金额/税额
		ApiShop.getBillTaxMoney(strDate, strDate1, response -> {
			if (response == null) return;
			if (response.code != Result.Ok){
				return;
			}
			BillTaxMoneyInfoBean data = JsonUtils.convert(response.data, BillTaxMoneyInfoBean.class);
			if (data == null) return;
			if (tv_amount != null) {
				tv_amount.setText(""+String.format("%.2f" , data.Total));
			}
			if (tv_tax_amount != null) {
				tv_tax_amount.setText(""+String.format("%.2f" , data.Levmoney));
			}
			// The net amount is Total minus Levmoney; for example a total of 113 and a tax of 13
			// show as 100.00.
			double value = data.Total - data.Levmoney;
			if (tv_levmoney != null) {
				tv_levmoney.setText(""+String.format("%.2f" , value));
			}
		});

		// Fills the same fields that a 1035 event later overwrites, so whichever of the two
		// arrives last decides what is shown.
		ApiShop.getBtypeTaxInfo(response -> {
			if (response == null) return;
			if (response.code != Result.Ok){
				return;
			}
			BillTaxInfoBean data = JsonUtils.convert(response.data, BillTaxInfoBean.class);
			if (data == null) return;
			if (tv_fullname != null) {
				tv_fullname.setText(data.bfullname);
			}
			if (tv_baddress != null) {
				tv_baddress.setText(data.baddress);
			}

			if (tv_bankname != null) {
				tv_bankname.setText(data.bankname);
			}

			if (tv_bankaccno != null) {
				tv_bankaccno.setText(data.bankaccno);
			}
			if (tv_taxno != null) {
				tv_taxno.setText(data.taxno);
			}
		});




	}


	public class BillTaxInfoBean {
		public String bfullname ;
		public String baddress ;
		public String bankname ;
		public String bankaccno ;
		public String taxno ;
	}

	public class BillTaxMoneyInfoBean {
		public double Total ;
		public double Levmoney ;
	}




	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG:
				return new DatePickerDialog(getContext(), mdateListener, mYear, mMonth, mDay);
		}
		return null;
	}


	protected Dialog onCreateDialog1(int id) {
		switch (id) {
			case DATE_DIALOG:
				return new DatePickerDialog(getContext(), mdateListener1, mYear1, mMonth1, mDay1);
		}
		return null;
	}


	/**
	 * Builds the last day of a month: it sets year and month, resets the day to 1 so a large
	 * current day can't roll into the next month, then sets the day to the actual maximum. For
	 * example, month index 1 in a non-leap year gives "-02-28".
	 */
	public String getDateLastDay(int year, int month) {
		//获取Calendar
		Calendar ca = Calendar.getInstance();
		//设置年
		ca.set(Calendar.YEAR, year);
		//设置月
		ca.set(Calendar.MONTH, month);
		//设置日
		ca.set(Calendar.DAY_OF_MONTH, 1);

		ca.set(Calendar.DATE, ca.getActualMaximum(Calendar.DATE));

		mMonth1 = ca.get(Calendar.MONTH);

		mDay1 = ca.get(Calendar.DAY_OF_MONTH);//该月最后一天
		return new SimpleDateFormat("yyyy-MM-dd").format(ca.getTime());
	}



	@OnClick(R.id.btn_end_date)
	public void btn_end_date(View view) {
	}

	@OnClick(R.id.btn_start_date)
	public void btn_start_date(View view) {
	}

	@OnClick(R.id.btn_select_ticket)
	public void btn_select_ticket(View view) {
		new TicketSelectPopWindow(getActivity()).showFromBottom();
	}


	/**
	 * Receives events because getLayoutId calls registerEvent; messenger.from picks the case.
	 */
	@Subscribe
	public void onEventMessage(EventMessenger messenger) {
		switch (messenger.from) {
			case 1018: {
				String strs = messenger.obj.toString();
				if(tv_ticket!=null){
					// The payload has the form "label;type", so "X;2" shows X and sets taxtype to
					// 2.
					String[] arr = strs.split(";");
					tv_ticket.setText(arr[0]);
					taxtype = Integer.parseInt(arr[1]);
				}
			}
			break;

			case 1:{
				// Copies the static selection from AlbumFragment and then clears it, so a later
				// event doesn't reuse the same images.
				images.clear();
				if (AlbumFragment.selectedImages != null) {
					images.addAll(AlbumFragment.selectedImages);
					AlbumFragment.selectedImages.clear();
				}
				this.updateImage();
			}
			break;
			case 1035:{
				// The payload is the JSON posted by SelectBankInfoFragment; the bank name and
				// account fields are left unchanged.
				CompanyInfoBean   companyInfo = JsonUtils.convert(messenger.obj.toString(), CompanyInfoBean.class);
				if (companyInfo == null) return;
				this.companyInfo = companyInfo;
				if (tv_fullname != null) {
					tv_fullname.setText( companyInfo.ENTNAME);
				}
				if (tv_baddress != null) {
					tv_baddress.setText(companyInfo.OPLOC );
				}
				if (tv_taxno != null) {
					tv_taxno.setText( companyInfo.UNCID);
				}

			}

		}
	}

	@OnClick(R.id.btn_upload_image)
	public void btn_upload_image(View view) {
		String content = "用于在添加、制作、上传、发布、分享、下载、搜索、识别图片和视频等场景中读取和写入相册和文件内容";
		log.write("content:" + content);

		// With the permission already granted, the album opens directly; otherwise a popup
		// explains the permission first and the album opens from its callback.
		if (EasyPermissions.hasPermissions(getContext(), PermissionsUtils.Album)) {
			ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, null);
		} else {
			pop = new PermissionPop(
					getActivity(),
					"读取手机存储权限使用说明",
					content,
					"不同意权限将不能使用相册!",
					permission -> {
						ActivityManagerUtils.startActivity(getContext(), AlbumFragment.class, null);
					}
			);
			pop.showFromCenter();
		}
	}


	@OnClick(R.id.btn_fullname)
	public void btn_fullname(View view) {
		// Opens the company search, whose choice comes back as a 1035 event.
		ActivityManagerUtils.startActivity(getActivity(), SelectBankInfoFragment.class, null);
	}

	boolean isUpCompleted = false ;

	@OnClick(R.id.btn_submit)
	public void btn_submit(View view) {
		onSubmit();
	}

	/**每300毫秒检查一次，图片上传完成后再提交*/
	private void waitThenSubmit(){
		do {
			try {
				while (!isUpCompleted) {
					Thread.sleep(300);
				}
				onSubmit();
				break;
			} catch (Exception e) {
			}
		}while(true);
	}



	public void onSubmit() {

		// The invoice type is checked first; without it nothing else is read.
		if (TextUtils.isEmpty(tv_ticket.getText().toString())) {
			ToastUtils.showShort("请选择发票种类!");
			hideLoading();
			return;
		}

		String fileimg = imagePath;

		//开票单位名称
		String fullname = tv_fullname.getText().toString();
		//开票单位地址
		String baddress = tv_baddress.getText().toString();


		//开票银行
		String bankname = tv_bankname.getText().toString();

		//开票银行账号
		String bankaccno = tv_bankaccno.getText().toString();


		//开票单位纳税人识别号
		String taxno = tv_taxno.getText().toString();

		//金额
		String money = et_amount.getText().toString();

		// Only the amount is validated, by ToolUtils.isDouble; the other fields are sent as they
		// are, even when empty.
		if (!ToolUtils.isDouble(money)) {
			ToastUtils.showShort("请输入正确的开票金额!");
			return;
		}

		// With no compressed image, an empty string is sent.
		String imgBase64 = "";
		if(imgbytes!=null){
			imgBase64 =Base64.encode(imgbytes);
		}

		ApiShop.saveApplyTax(
				taxtype ,
				fileimg ,
				fullname ,
				baddress ,
				bankname ,
				bankaccno ,
				taxno ,
				money ,
				imgBase64 ,
				response -> {
					// Any non-Ok response returns without a message. On success the dialog shows
					// the server message, and confirming it finishes the activity.
					hideLoading();
					if (response == null) return;
					if (response.code != Result.Ok){
						return;
					}
					new CommomDialog(getActivity(), "", response.message,
							dialog -> {
								if(getActivity()!=null)getActivity().finish();
							}).showFromCenter();
				});
	}

	/**
	 * Scales each selected image through BitmapUtils.scale with the 512 by 512 arguments into a
	 * file named by an MD5 of a new guid, then compresses it asynchronously.
	 */
	private void updateImage() {

		// With no signed-in user, the selected images are not processed.
		if (app.me == null) return;

		String btypeid = app.me.btypeid;
		isUpCompleted = false;
		// Each compression callback overwrites imgbytes, so when several images are selected, the
		// last one to finish is the one submitted.
		for (int i = 0; i < images.size(); ++i) {
			String imagePath = images.get(i).imagePath;
			if (imagePath == "") continue;
			try {
				String guid = ToolUtils.MD5(ToolUtils.getGuid()).toLowerCase();
				String tempPath = BitmapUtils.scale(imagePath, guid, 512, 512);
				BitmapUtils.compress(getContext(), tempPath, 64, result -> {
					onImageCompressed(guid, result);
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Shows the compressed file in iv_image and keeps its bytes for onSubmit.
	 */
	private void onImageCompressed(String guid, Object result) {
		File file = (File)result;
		PicUtils.loadImage(file, iv_image);
		imgbytes = FileUtils.readFile(file);
	}

	private void onImageUploaded(HttpResponse response) {
		if (response.data == null) return;
		imagePath = response.data.toString();
		isUpCompleted = true;
		log.write("imagePath:" + imagePath);
	}

}
