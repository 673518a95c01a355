/*
 * Robolectric tests that drive the after-sales screens end to end. Each test logs in, opens a
 * screen, taps through forms, tabs and pops, and then checks what is shown, the toasts and the
 * server's records. The static helpers do three jobs: they find the centre's ViewPager pages by
 * their fragment tags, match list rows by the texts those rows show, and wait for pops that appear
 * after network replies. requests and submit call ApiShop directly, so a test can seed or read
 * server state without going through the forms. The expected order numbers, quantities and prices
 * come from the server's fixture data.
 */
package com.app.shopstore.sale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.ui.main.HomeFragment;
import com.app.shopstore.ui.main.MeFragment;
import com.app.shopstore.ui.sale.SaleOrderListFragment;
import com.app.shopstore.ui.sale.SearchReturnGoodsFragment;
import com.app.shopstore.utils.DownloadFileUtils;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.permission.PermissionsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J35 after-sales centre (+ SaleOrderListFragment, SearchReturnGoodsFragment), J36 batch reports,
 *  J37 return / deposit-refund application, J38 the "退押金" screens. */
@Config(qualifiers = "w400dp-h2400dp")
public class AfterSaleTest extends AppTestBase {
    /**
     * Rows are matched by these exact names, so they must equal the names the server returns.
     */
    static final String BEER = "雪花啤酒 勇闯天涯 500ml", OIL = "金龙鱼 大豆油 5L";

    /** Login → Home grid "售后无忧" → SaleFragment with the received products listed. */
    static Activity centre() {
        EmptyActivity main = login(USER, PASSWORD);
        // The home grid sits in a page fragment nested under the main screen's fragment, so both
        // levels are walked and only HomeFragment's view is tapped.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) // the tabs' pages
                if (c instanceof HomeFragment) tap(c.getView(), "售后无忧");
        // The activity started by the grid tap is the after-sales centre.
        Activity a = next();
        // Waits until order XS2024000003's BEER line is bound, so callers can tap it without
        // racing the first load.
        idleUntil("after-sale rows", () -> row(page(a, 0), "XS2024000003", BEER) != null);
        return a;
    }

    static View page(Activity a, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so i is
        // the tab index (0 申请售后 to 3 申请记录). A page that has not been created yet gives null here
        // and getView then throws.
        return fragment(a).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_viewpager + ":" + i).getView();
    }

    /** The shown list row holding all these texts. */
    static View row(View root, String... has) {
        RecyclerView list = root.findViewById(R.id.listView);
        // Only the RecyclerView's attached children are checked, so a row scrolled off screen is
        // not found; the tall screen qualifier on the class keeps every row laid out.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).containsAll(Arrays.asList(has))) return list.getChildAt(i);
        return null;
    }

    static int rows(View root) {
        // Counts bound child views, not adapter items, so it agrees with the adapter only while
        // every row fits on screen.
        return ((RecyclerView) root.findViewById(R.id.listView)).getChildCount();
    }

    /** The content of the pop the app showed last, once it shows. */
    static View pop() {
        // Pops open after a network reply, so latestPop can be null or not yet showing when this
        // is first called.
        idleUntil("a pop", () -> {
            PopupWindow p = latestPop();
            return p != null && p.isShowing();
        });
        return latestPop().getContentView();
    }

    /** Picks an entry from a list pop once its rows show. */
    static void choose(String entry) {
        // pop() is fetched again on each poll because a list pop can show before its rows are
        // filled.
        idleUntil(entry, () -> find(pop(), entry) != null);
        tap(pop(), entry);
    }

    /** The store's after-sale requests of one list state, through the app's own call. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> requests(int state) {
        // The one-slot array lets the callback hand r.data out; the wait ends on the first reply
        // whose data is not null.
        Object[] got = new Object[1];
        ApiShop.getBillBackList("", "", state, "", (HttpResponse r) -> got[0] = r.data);
        idleUntil("getBillBackList", () -> got[0] != null);
        return (List<Map<String, Object>>) got[0];
    }

    static void submit(String billno, String ptypeid, int qty, String unit) {
        boolean[] done = new boolean[1];
        // Every seeded request uses reason "质量问题" with an empty summary and no photo. done is set
        // only on code 200, so a refused request keeps the wait running.
        ApiShop.submitApplySaleService(billno, ptypeid, qty, unit, "质量问题", "", "", 0, r -> done[0] = r.code == 200);
        idleUntil("submitApplySaleService", () -> done[0]);
    }

    /** From a row of the "申请售后" page: the application form. */
    static Activity applyFor(Activity centre, String button) {
        // button picks the form: "申请售后" opens the return form, "退押金" the deposit-refund form.
        tap(row(page(centre, 0), "XS2024000003", BEER), button);
        Activity a = next();
        // The return form lists units including 箱 and the deposit form shows the deposit item's
        // label, so either condition means the form has loaded.
        idleUntil("the form", () -> texts(a.findViewById(R.id.listView)).contains("箱") || screen(a).contains("啤酒瓶押金"));
        return a;
    }

    @Test
    public void centreListsReceivedProductsAndSearches() {
        Activity a = centre();
        assertEquals("订单售后", ((EmptyActivity) a).getTitleView().getText().toString());
        assertEquals(Arrays.asList("申请售后", "处理中", "已完成", "申请记录"), texts(a.findViewById(R.id.tab_layout)));
        View beer = row(page(a, 0), "XS2024000003", BEER, "箱", "3");
        assertTrue(texts(beer).containsAll(Arrays.asList("检验报告", "退押金", "申请售后")));
        assertEquals(7, rows(page(a, 0))); // received orders 1, 2, 3: seven product lines
        View sauce = row(page(a, 0), "XS2024000002", "海天 生抽 1.9L");
        assertFalse(texts(sauce).contains("退押金") || texts(sauce).contains("检验报告"));

        // An empty search is refused with a toast before the list changes.
        tap(page(a, 0), "搜索");
        waitToast("请输入商品名称!");
        type(a, R.id.et_text, "生抽");
        tap(page(a, 0), "搜索");
        idleUntil("search result", () -> rows(page(a, 0)) == 1);
        assertNotNull(row(page(a, 0), "海天 生抽 1.9L"));
    }

    @Test
    public void returnApplicationWithPhotoShowsInProcessingTab() throws Exception {
        Activity centre = centre();
        Activity form = applyFor(centre, "申请售后");
        assertEquals("退货申请", ((EmptyActivity) form).getTitleView().getText().toString());
        assertTrue(screen(form).contains(BEER) && screen(form).contains("XS2024000003"));

        // Tapping by text on the decor view finds the label wherever it sits in the form.
        tap(form.getWindow().getDecorView(), "退货单位");
        choose("瓶");
        type(form, R.id.et_qty, "6");
        tap(form.getWindow().getDecorView(), "退货原因");
        choose("质量问题");
        type(form, R.id.et_summary, "瓶盖松动");
        assertEquals("瓶", ((TextView) form.findViewById(R.id.tv_unit)).getText().toString());

        // The photo is attached before submitting so that the request carries a filepath, which is
        // checked in the last step.
        pickPhoto(form);
        tap(form.getWindow().getDecorView(), "提交申请");
        idleUntil("toast 申请已提交", () -> String.valueOf(toast()).startsWith("申请已提交"));
        // A successful submit closes the form.
        assertTrue(form.isFinishing());

        tap(centre.findViewById(R.id.tab_layout), "处理中");
        // The new request appears on tab 1 with state, quantity, unit, reason, summary and a
        // cancel button all in one row.
        idleUntil("the request", () -> row(page(centre, 1), BEER, "待处理", "6", "瓶", "质量问题", "瓶盖松动", "撤销申请") != null);
        assertTrue(String.valueOf(requests(1).get(0).get("filepath")).contains("/files/")); // the photo was sent
    }

    /** Album (J42) with one picture in the device's media store: pick it, "完成". */
    private void pickPhoto(Activity form) throws Exception {
        // A real 600×400 JPEG in the cache dir gives the album a file it can decode.
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crate.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Gallery.query reads this static field, so it must be set before the provider answers any
        // query.
        Gallery.path = jpg.getAbsolutePath();
        // Registering Gallery under MediaStore's authority routes the album's media queries to
        // this provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // With the album permission granted up front, the album opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsUtils.Album);
        form.findViewById(R.id.iv_up_image).performClick();
        Activity album = next();
        RecyclerView grid = album.findViewById(R.id.listView);
        // Gallery returns exactly one row, so the grid shows one picture.
        idleUntil("the album", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        tap(album.getWindow().getDecorView(), "完成");
        assertTrue(album.isFinishing());
    }

    /**
     * Answers every query with the same single row (the picture path and "Camera"), whatever the
     * uri, selection or sort. The columns come from the caller, and MatrixCursor.addRow throws if
     * the caller asks for anything other than two columns.
     */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{path, "Camera"});
            return c;
        }

        /**
         * onCreate returns true so the provider is registered; the write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void applicationFormChecksQuantityAndReason() {
        Activity form = applyFor(centre(), "申请售后");
        View screen = form.getWindow().getDecorView();
        // "1.5" is refused as a quantity before the reason is checked, which is why this toast
        // comes before the reason toast.
        type(form, R.id.et_qty, "1.5");
        tap(screen, "提交申请");
        waitToast("请输入正确的退货数量!");
        type(form, R.id.et_qty, "2");
        tap(screen, "提交申请");
        waitToast("请输入退货原因!");
        // Neither refused submit reached the server: list state 3 stays empty.
        assertTrue(requests(3).isEmpty());

        tap(screen, "退货单位");
        choose("箱");
        tap(screen, "退货原因");
        choose("发错货");
        type(form, R.id.et_qty, "4"); // 3 boxes were received
        tap(screen, "提交申请");
        // "可退: 36瓶" is the 3 received boxes counted in bottles at 12 per box (the deposit record's
        // "1箱折合: 12个" shows the same ratio), so 4 boxes, which is 48 bottles, is over the limit.
        idleUntil("the refusal", () -> find(pop(), "退货数量超出可退数量\n可退: 36瓶") != null);
        // A refusal keeps the form open for correction.
        assertFalse(form.isFinishing());
        assertTrue(requests(3).isEmpty());
    }

    @Test
    public void depositRefundApplication() {
        Activity centre = centre();
        Activity form = applyFor(centre, "退押金");
        assertEquals("退押金", ((EmptyActivity) form).getTitleView().getText().toString());
        // The deposit line is shown in 个, with 36 returnable at 0.50 each.
        assertTrue(texts(form.findViewById(R.id.listView)).containsAll(Arrays.asList("个", "36", "0.50")));

        tap(form.getWindow().getDecorView(), "退货单位");
        choose("箱"); // the deposit item's units
        type(form, R.id.et_qty, "1");
        tap(form.getWindow().getDecorView(), "退货原因");
        choose("其它");
        tap(form.getWindow().getDecorView(), "提交申请");
        idleUntil("toast 申请已提交", () -> String.valueOf(toast()).startsWith("申请已提交"));

        tap(centre.findViewById(R.id.tab_layout), "申请记录");
        idleUntil("the request", () -> row(page(centre, 3), BEER + "（啤酒瓶押金）", "其它") != null);
        // The record converts the box to base units: 1箱 is 12个.
        assertTrue(String.join("", texts(row(page(centre, 3), BEER + "（啤酒瓶押金）"))).contains("退货数量: 1箱折合: 12个"));
        tap(centre.findViewById(R.id.tab_layout), "申请售后");
        // After 12 are claimed, 36 − 12 = 24 remain returnable on the line.
        idleUntil("deposit left", () -> row(page(centre, 0), "XS2024000003", BEER, "24") != null);
    }

    @Test
    public void tabsListRequestsByStateAndCancelReturnsIt() {
        Activity a = centre();
        // Two requests are seeded through the API, one per order, instead of through the form.
        submit("XS2024000003", "P004", 1, "箱");
        submit("XS2024000001", "P001", 1, "桶");
        View tabs = a.findViewById(R.id.tab_layout);
        tap(tabs, "处理中");
        idleUntil("open requests", () -> rows(page(a, 1)) == 2);
        tap(row(page(a, 1), OIL), "撤销申请");
        waitToast("申请已取消");
        // Cancelling reloads tab 1, which then holds only the BEER request.
        idleUntil("reload", () -> rows(page(a, 1)) == 1 && row(page(a, 1), BEER, "待处理") != null);

        tap(tabs, "已完成");
        idleUntil("closed requests", () -> rows(page(a, 2)) == 1);
        // A cancelled request moves to tab 2 without its cancel button.
        View cancelled = row(page(a, 2), OIL, "已取消");
        assertFalse(texts(cancelled).contains("撤销申请"));
        tap(tabs, "申请记录");
        // Tab 3 keeps both requests, open and cancelled.
        idleUntil("all requests", () -> rows(page(a, 3)) == 2);
        tap(tabs, "申请售后");
        idleUntil("line state", () -> row(page(a, 0), "XS2024000003", BEER, "售后处理中", "2") != null);
    }

    @Test
    public void batchReportDownloadsIntoDcim() {
        Activity a = centre();
        tap(row(page(a, 0), "XS2024000003", BEER), "检验报告");
        View pop = pop();
        // The pop lists two reports for this product.
        idleUntil("reports", () -> ((RecyclerView) pop.findViewById(R.id.listView)).getChildCount() == 2);
        View first = ((RecyclerView) pop.findViewById(R.id.listView)).getChildAt(0);
        String date = ((TextView) first.findViewById(R.id.tv_date)).getText().toString();
        tap(first, "下载");
        waitToast("下载成功，图片已保存相册DCIM目录！");
        // DownloadFileUtils.filePath holds the path of the last saved file.
        File file = new File(DownloadFileUtils.filePath);
        // The saved name is the product id, an underscore, the report row's date and ".png".
        assertEquals("P004_" + date + ".png", file.getName());
        assertEquals("DCIM", file.getParentFile().getName());
        assertTrue(file.length() > 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index the saved file.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());

        // With the server stopped, the same download reports failure.
        server.stop();
        tap(first, "下载");
        waitToast("下载失败");
    }

    @Test
    public void saleOrderListOpensAnOrderToModifyCancelDelete() {
        login(USER, PASSWORD);
        String[] billno = new String[1];
        // Placing an order through the API gives the list a fresh bill number; the assert inside
        // the callback fails on any code other than 200.
        ApiShop.placeOrder("", "", "", "在线支付", 0, 0, "[{\"PtypeId\":\"P001\",\"Ordid\":2,\"qty\":1}]", r -> {
            assertEquals(r.message, 200, r.code);
            billno[0] = String.valueOf(((Map<?, ?>) r.data).get("billno"));
        });
        idleUntil("a new order", () -> billno[0] != null);
        Activity list = open(SaleOrderListFragment.class, null);
        idleUntil("orders", () -> row(list.getWindow().getDecorView(), billno[0]) != null);
        assertNotNull(row(list.getWindow().getDecorView(), "XS2024000004"));
        // the driver's number in the order's comment ("司机 张三 13900000001"), confirmed → the dialer
        tap(row(list.getWindow().getDecorView(), "XS2024000004").findViewById(R.id.btn_call_phone));
        // The dial intent starts only after the leave-app warning is confirmed.
        tap(pop("您将离开APP，转到电话拔号功能，请确认现在是否离开？"), "确定");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        row(list.getWindow().getDecorView(), billno[0]).performClick();
        Activity detail = next();
        tap(detail.getWindow().getDecorView(), "修改订单");
        tap(pop(), "确定"); // "是否修改此订单?" → checkBillstate → the cart
        // The screen opened by 修改订单 receives the order's billno as an argument.
        assertEquals(billno[0], fragment(next()).getArguments().getString("billno"));
        tap(detail.getWindow().getDecorView(), "取消订单");
        tap(pop(), "确定");
        waitToast("订单已取消");
        assertTrue(detail.isFinishing());
        // The cancelled order is still listed and can be opened again to delete it.
        row(list.getWindow().getDecorView(), billno[0]).performClick();
        Activity again = next();
        tap(again.getWindow().getDecorView(), "删除订单");
        tap(pop(), "确定");
        waitToast("订单已删除");
    }

    /** J35: 订单售后's title-bar 搜索 → the search of after-sale requests by product name. */
    @Test
    public void searchFindsRequestsByNameAndCancels() {
        Activity centre = centre();
        submit("XS2024000003", "P004", 1, "箱");
        // tv_right is the centre's title-bar action.
        TextView search = centre.findViewById(R.id.tv_right);
        assertEquals("搜索", search.getText().toString());
        search.performClick();
        Activity a = next();
        assertTrue(fragment(a) instanceof SearchReturnGoodsFragment);
        EditText box = a.findViewById(R.id.et_text);
        // Calling onEditorAction runs the keyboard's search action without a soft keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitToast("请输入查询商品名称!");
        box.setText("啤酒");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil("the request", () -> row(a.getWindow().getDecorView(), BEER, "待处理") != null);
        tap(row(a.getWindow().getDecorView(), BEER), "撤销申请");
        waitToast("申请已取消");
        // After the reload the cancelled request still matches the name search, now showing as
        // 已取消.
        idleUntil("reload", () -> row(a.getWindow().getDecorView(), BEER, "已取消") != null);
    }

    /** J38: Me → "退押金": a page for each of the four tabs, rows bind nothing, a list only once a date is picked. */
    @Test
    public void depositScreensGoAsFarAsTheirCode() {
        EmptyActivity main = login(USER, PASSWORD);
        // The Me tab is opened first so that MeFragment exists and has a view to click.
        tap(main.findViewById(R.id.view_bottom), "我的");
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) // the tabs' pages
                if (c instanceof MeFragment) c.getView().findViewById(R.id.btn_tuiyajin).performClick();
        Activity a = next();
        assertEquals("退押金", ((EmptyActivity) a).getTitleView().getText().toString());
        assertEquals(Arrays.asList("申请售后", "处理中", "已完成", "申请记录"), texts(a.findViewById(R.id.tab_layout)));
        assertEquals(4, ((ViewPager) a.findViewById(R.id.vp_viewpager)).getAdapter().getCount());
        RecyclerView blank = page(a, 0).findViewById(R.id.listView);
        idleUntil("ten blank rows", () -> blank.getChildCount() == 10);
        blank.getChildAt(0).performClick();
        assertEquals("退货申请", ((EmptyActivity) next()).getTitleView().getText().toString());

        tap(a.findViewById(R.id.tab_layout), "已完成"); // status 3: shipped, not yet received
        // Opening the start date shows a DatePickerDialog; confirming its preset date starts the
        // load.
        page(a, 2).findViewById(R.id.tv_start_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView shipped = page(a, 2).findViewById(R.id.listView);
        idleUntil("the shipped order's row", () -> shipped.getChildCount() == 1); // XS2024000004
    }
}
