/*
 * Connects MeFragment to its inflated layout. The constructor finds each required view by id,
 * assigns the display views to the fragment's fields, and attaches a DebouncingOnClickListener to
 * each tappable view that forwards the tap to the matching handler. It keeps its own reference to
 * every tappable view so that unbind can later detach those listeners. Unbinding can happen only
 * once, because it clears the target.
 */
package com.app.shopstore.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is set to null in unbind, which is what marks these bindings as already
   * cleared.
   */
  private MeFragment target;

  /**
   * One field per tappable view, held only so that unbind can remove its listener; the fragment
   * itself never sees these views.
   */
  private View btnGetYueView;
  private View btnItem2View;
  private View btnItem4View;
  private View btnItem5View;
  private View btnItem6View;
  private View btnItem7View;
  private View btnClearBankinfoView;
  private View btnSubmitBankinfoView;
  private View btnSelectBankView;
  private View btnYingshiView;
  private View tvServiceView;
  private View btnTuiyajinView;
  private View btnHistoryOrderView;
  private View linLoginOutView;

  /**
   * findRequiredViewAsType and findRequiredView throw when an id is missing from source or the
   * view has the wrong type, so the layout must contain every id listed here. Field names and
   * handler names are passed as text only for that error message.
   */
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // The same local is reused for every tappable view; its value is copied into the matching
    // field before the next lookup overwrites it.
    View view;
    target.tv_fullname = Utils.findRequiredViewAsType(source, R.id.tv_fullname, "field 'tv_fullname'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.iv_headimage = Utils.findRequiredViewAsType(source, R.id.iv_headimage, "field 'iv_headimage'", ImageView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.et_realname = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'et_realname'", EditText.class);
    target.et_bankno = Utils.findRequiredViewAsType(source, R.id.et_bankno, "field 'et_bankno'", EditText.class);
    target.tv_bankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tv_bankname'", TextView.class);
    // The view with id btn_get_yue triggers btn_item1, so the id and the handler name differ here,
    // unlike the other buttons.
    view = Utils.findRequiredView(source, R.id.btn_get_yue, "method 'btn_item1'");
    btnGetYueView = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so a double tap does not, for
    // example, send two server requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_item1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item2, "method 'btn_item2'");
    btnItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_item2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item4, "method 'btn_item4'");
    btnItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_item4(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item5, "method 'btn_item5'");
    btnItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_item5(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item6, "method 'btn_item6'");
    btnItem6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_item6(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_item7, "method 'btn_item7'");
    btnItem7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_item7(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_bankinfo, "method 'btn_clear_bankinfo'");
    btnClearBankinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_clear_bankinfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_bankinfo, "method 'btn_submit_bankinfo'");
    btnSubmitBankinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_submit_bankinfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_bank, "method 'btn_select_bank'");
    btnSelectBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_select_bank(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yingshi, "method 'btn_yingshi'");
    btnYingshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_yingshi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'tv_service'");
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_service(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tuiyajin, "method 'btn_tuiyajin'");
    btnTuiyajinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // These three handlers take no View argument, so the tapped view p0 is not forwarded.
        target.btn_tuiyajin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history_order, "method 'btn_history_order'");
    btnHistoryOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_history_order();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_login_out, "method 'lin_login_out'");
    linLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lin_login_out();
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws instead of doing nothing, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from reaching views of a layout that has been
    // torn down; the null checks in initView and onEventMessage depend on these fields.
    target.tv_fullname = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.tv_type = null;
    target.iv_headimage = null;
    target.tv_contact = null;
    target.et_idcard = null;
    target.et_realname = null;
    target.et_bankno = null;
    target.tv_bankname = null;

    // Each listener is removed before its reference is dropped, so a tap that arrives later cannot
    // call into the released fragment.
    btnGetYueView.setOnClickListener(null);
    btnGetYueView = null;
    btnItem2View.setOnClickListener(null);
    btnItem2View = null;
    btnItem4View.setOnClickListener(null);
    btnItem4View = null;
    btnItem5View.setOnClickListener(null);
    btnItem5View = null;
    btnItem6View.setOnClickListener(null);
    btnItem6View = null;
    btnItem7View.setOnClickListener(null);
    btnItem7View = null;
    btnClearBankinfoView.setOnClickListener(null);
    btnClearBankinfoView = null;
    btnSubmitBankinfoView.setOnClickListener(null);
    btnSubmitBankinfoView = null;
    btnSelectBankView.setOnClickListener(null);
    btnSelectBankView = null;
    btnYingshiView.setOnClickListener(null);
    btnYingshiView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    btnTuiyajinView.setOnClickListener(null);
    btnTuiyajinView = null;
    btnHistoryOrderView.setOnClickListener(null);
    btnHistoryOrderView = null;
    linLoginOutView.setOnClickListener(null);
    linLoginOutView = null;
  }
}
