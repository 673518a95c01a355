/*
 * Robolectric tests of My orders, order detail, sales summary, My welfare and WeChat pay, run
 * against the server's seeded orders XS2024000001 to XS2024000004. The static helpers at the top
 * drive the UI as a user would, and InvoiceTest imports them. fromHome logs in and opens a Home
 * entry, and call turns a callback API into a blocking answer by idling until the callback fires.
 * admin posts back-office steps, and page and shownOrders read bill numbers from the order page
 * being shown. Tests add 65.00 orders with placeOrder, then check lists, toasts, dialogs and
 * server state through order. weChatAnswers sends a WeChat SDK response to WXEntryActivity, which
 * carries the result to the pay window.
 */
package com.app.shopstore.orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.ui.ask.AskMainFragment;
import com.app.shopstore.ui.main.HomeFragment;
import com.app.shopstore.ui.order.ShoppingCartFragment;
import com.app.shopstore.ui.user.OrderHistoryItemsFragment;
import com.app.shopstore.ui.user.OrderListFragment;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.http.QueryString;
import com.app.shopstore.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Issue 7: my orders (J21), order detail (J22), sales summary (J24), my welfare (J27). */
@Config(qualifiers = "w400dp-h4000dp")
public class OrdersTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers (shared with InvoiceTest)

    /** Logs in, taps the Home grid entry as the user does and returns the screen it opens. */
    static Activity fromHome(String entry) {
        // The Home fragment is a child page of one of the main activity's fragments, so both
        // fragment managers are searched.
        EmptyActivity main = login(USER, PASSWORD);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) // the tabs' pages
                if (c instanceof HomeFragment) tap(c.getView(), entry);
        // Returns whatever next() yields after the tap, the screen the entry started.
        return next();
    }

    /** Taps OK in the latest CommomDialog pop-up. */
    static void confirm() {
        // tv_ok is the OK button inside the pop-up's content view.
        latestPop().getContentView().findViewById(R.id.tv_ok).performClick();
        idleUntil("ok", () -> true);
    }

    /** Opens a date picker with opener and picks day. */
    static void pickDate(View opener, LocalDate day) {
        tap(opener);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0 while LocalDate months run 1 to 12: for 5 March,
        // updateDate gets (year, 2, 5).
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Pressing the positive button runs the app's date-set listener, which reloads the list or
        // total for the new date.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("date set", () -> true);
    }

    /** Runs an app call and waits for its answer. */
    static HttpResponse call(Consumer<HttpCallback> request) {
        // A lambda cannot assign a local variable, so the callback stores the response in a
        // one-slot array; if it never fires, idleUntil fails with "answer".
        HttpResponse[] r = new HttpResponse[1];
        request.accept(x -> r[0] = x);
        idleUntil("answer", () -> r[0] != null);
        return r[0];
    }

    /** Back-office step of the stub server (no app caller). */
    static HttpResponse admin(String path, Object... kv) {
        QueryString qs = new QueryString();
        // kv alternates names and values: ("billno", b, "state", 3) adds billno=b and state=3; an
        // odd length throws on kv[i + 1], and a non-String name throws on the cast.
        for (int i = 0; i < kv.length; i += 2) qs.add((String) kv[i], kv[i + 1]);
        return call(cb -> HttpClient.doPost(ApiConst.getUrlNew(path), qs, cb));
    }

    /** Places one 65.00 order of P001 through the app's API; returns its billno. */
    static String placeOrder(String paytype) {
        // One line of P001, quantity 1 at price 65, makes the 65.00 total that the detail test
        // checks.
        String json = "[{\"PtypeId\":\"P001\",\"Ordid\":1,\"Unit1\":\"桶\",\"price\":65,\"qty\":1}]";
        // The pay type sets where the order lands: the tests find 微信支付 orders under 待付款 and 余额支付
        // orders under 待配货.
        HttpResponse r = call(cb -> ApiShop.placeOrder2024("", "", "", paytype, "0", 0, json, cb));
        assertEquals(r.message, 200, r.code);
        return (String) ((Map<?, ?>) r.data).get("billno");
    }

    /** The order list page the user is looking at. */
    static View page(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof OrderListFragment && c.getUserVisibleHint()) return c.getView();
        throw new AssertionError("no visible order page");
    }

    /** Lets a request whose answer shows nothing come and go. */
    static void settle() {
        // A fixed 500 ms wall-clock wait for requests that show nothing, so tests can then check
        // that nothing changed.
        long end = System.currentTimeMillis() + 500;
        idleUntil("settle", () -> System.currentTimeMillis() > end);
    }

    static List<String> billnos(View v) {
        List<String> out = new ArrayList<>();
        // Only texts of XS and digits count as bill numbers; every other text on the page is
        // skipped.
        for (String t : texts(v)) if (t.matches("XS\\d+")) out.add(t);
        return out;
    }

    static List<String> shownOrders(Activity a, int count) {
        try {
            // Waits for the exact count; on timeout, the error is replaced by one that lists the
            // bill numbers actually shown.
            idleUntil(count + " orders", () -> billnos(page(a)).size() == count);
        } catch (AssertionError e) {
            throw new AssertionError(count + " orders: " + billnos(page(a)));
        }
        // Read again after the wait so the list returned matches the count just reached.
        return billnos(page(a));
    }

    // ---------------------------------------------------------------- J21

    @Test
    public void myOrdersListTheChosenDateRange() {
        Activity a = fromHome("我的订单");
        // The seeded orders are listed newest first.
        assertEquals(Arrays.asList("XS2024000004", "XS2024000003", "XS2024000002", "XS2024000001"), shownOrders(a, 4));
        LocalDate today = LocalDate.now();

        // "更多" opens the start-date picker of the list shown
        pickDate(find(a.getWindow().getDecorView(), "更多"), today.minusDays(15));
        // A start 15 days back keeps only the two newest seeded orders.
        assertEquals(Arrays.asList("XS2024000004", "XS2024000003"), shownOrders(a, 2));
        // an end before the start is sent as it is: nothing lies in it
        pickDate(page(a).findViewById(R.id.tv_end_date), today.minusDays(20));
        // The end field shows the date as LocalDate's ISO text, for example 2024-01-31.
        assertEquals(today.minusDays(20).toString(), ((TextView) page(a).findViewById(R.id.tv_end_date)).getText().toString());
        shownOrders(a, 0);
    }

    @Test
    public void moreOpensThePickerOfTheStartingPage() {
        login(USER, PASSWORD);
        // AskMainFragment's 已收货订单 link opens My orders on its 已收货 page instead of 全部.
        tap(open(AskMainFragment.class, null).getWindow().getDecorView(), "已收货订单"); // My orders on its 已收货 page
        Activity a = next();
        shownOrders(a, 3);
        pickDate(find(a.getWindow().getDecorView(), "更多"), LocalDate.now().minusDays(15));
        // From that page, 更多 still opens the start-date picker, and the 15-day start leaves one
        // received order.
        assertEquals(Arrays.asList("XS2024000003"), shownOrders(a, 1));
    }

    @Test
    public void eachStatusTabListsItsOrders() {
        Activity a = fromHome("我的订单");
        shownOrders(a, 4);
        // The 微信支付 order stays unpaid; both 余额支付 orders are paid at once, and the third is
        // cancelled next.
        String unpaid = placeOrder("微信支付"), paid = placeOrder("余额支付"), cancelled = placeOrder("余额支付");
        assertEquals(200, call(cb -> ApiShop.cancelOrder(cancelled, cb)).code);

        tap(a.getWindow().getDecorView(), "待付款");
        assertEquals(Arrays.asList(unpaid), shownOrders(a, 1));
        tap(a.getWindow().getDecorView(), "待配货");
        assertEquals(Arrays.asList(paid), shownOrders(a, 1));
        tap(a.getWindow().getDecorView(), "待收货");
        // XS2024000004 is the one seeded order awaiting receipt.
        assertEquals(Arrays.asList("XS2024000004"), shownOrders(a, 1));
        tap(a.getWindow().getDecorView(), "已收货");
        assertEquals(Arrays.asList("XS2024000003", "XS2024000002", "XS2024000001"), shownOrders(a, 3));
        tap(a.getWindow().getDecorView(), "全部");
        // Four seeded orders plus three placed here make seven under 全部, the only tab that lists
        // the cancelled order.
        List<String> all = shownOrders(a, 7);
        assertTrue(all.containsAll(Arrays.asList(unpaid, paid, cancelled)));
        assertTrue(texts(page(a)).stream().anyMatch(t -> t.startsWith("订单已取消")));
    }

    // ---------------------------------------------------------------- J22

    /** From the order list: the row tapped opens its detail. */
    static Activity detail(String billno, String tab) {
        Activity list = fromHome("我的订单");
        tap(list.getWindow().getDecorView(), tab);
        // Waits until the row is on the chosen tab's page before tapping its bill number.
        idleUntil(billno, () -> billnos(page(list)).contains(billno));
        tap(page(list), billno);
        Activity d = next();
        // The detail is ready once either product name shows, whether the order is a seeded one or
        // a placed P001 order.
        idleUntil("items", () -> screen(d).contains("金龙鱼") || screen(d).contains("五常"));
        return d;
    }

    @Test
    public void cancelPaidOrderFromItsDetail() {
        login(USER, PASSWORD);
        String billno = placeOrder("余额支付");
        Activity d = detail(billno, "待配货");
        assertEquals("65.00", ((TextView) d.findViewById(R.id.tv_totalPrice)).getText().toString());
        // A paid order's detail offers cancel but not delete.
        assertTrue(d.findViewById(R.id.btn_cancel_order).isShown());
        assertFalse(d.findViewById(R.id.btn_del_order).isShown());

        click(d, R.id.btn_cancel_order);
        confirm();
        idleUntil("closed", d::isFinishing);
        // Cancelling refunds the full 65.00 to the balance.
        assertEquals("订单已取消，已退回余额65.00元", toast());
        assertEquals("订单已取消", order(billno).get("billstate"));
    }

    @Test
    public void modifyPutsOrderInCartAndDeleteRemovesIt() {
        login(USER, PASSWORD);
        String billno = placeOrder("微信支付");
        Activity d = detail(billno, "待付款");
        // An unpaid order offers no cancel.
        assertFalse(d.findViewById(R.id.btn_cancel_order).isShown());

        click(d, R.id.btn_go_shopping_cart);
        confirm();
        Activity cart = next();
        assertTrue(fragment(cart) instanceof ShoppingCartFragment);
        // The cart gets the order's bill number as its "billno" argument, and the order's lines
        // are written to the stored cart JSON.
        assertEquals(billno, fragment(cart).getArguments().getString("billno"));
        assertTrue(LocalStorage.getItem("shopping_cart_items").contains("\"PtypeId\":\"P001\""));
        idleUntil("cart row", () -> screen(cart).contains("金龙鱼 大豆油 5L"));

        // The detail is still open under the cart, so its delete button can be pressed directly.
        click(d, R.id.btn_del_order);
        confirm();
        idleUntil("closed", d::isFinishing);
        assertEquals("订单已删除", toast());
        // A deleted order no longer appears in the server's list.
        assertNull(order(billno));
    }

    @Test
    public void cancelOfAnOrderPastCancellingIsRefused() {
        // dispatched: no action is offered
        Activity shipped = detail("XS2024000004", "待收货");
        // A dispatched order's detail offers none of the three actions.
        for (int id : new int[]{R.id.btn_cancel_order, R.id.btn_del_order, R.id.btn_go_shopping_cart})
            assertFalse(shipped.findViewById(id).isShown());

        // paid, then dispatched while its detail is open: the server refuses, the screen stays
        String billno = placeOrder("余额支付");
        Activity d = detail(billno, "待配货");
        // The back office sets state 3 while the detail is open, and the server then reports the
        // order as 待收货.
        assertEquals(200, admin("admin/setOrderState", "billno", billno, "state", 3).code);
        click(d, R.id.btn_cancel_order);
        confirm();
        // settle lets the refused cancel return; no toast is shown and the detail stays open.
        settle();
        assertFalse(d.isFinishing());
        assertNull(toast());
        assertEquals("待收货", order(billno).get("billstate"));
    }

    /** The order as the server lists it now, or null. */
    static Map<?, ?> order(String billno) {
        // Matches by billno in the list this query returns; the first match wins, and null means
        // no row has that number.
        for (Object o : (List<?>) call(cb -> ApiShop.getMyOrderList("", "", 5, cb)).data)
            if (billno.equals(((Map<?, ?>) o).get("billno"))) return (Map<?, ?>) o;
        return null;
    }

    // ---------------------------------------------------------------- J24

    @Test
    public void salesSummaryByDate() {
        Activity list = fromHome("我的订单");
        shownOrders(list, 4);
        // The summary is opened from the order list page with the 销售汇总 link.
        tap(page(list), "销售汇总");
        Activity s = next();
        assertTrue(fragment(s) instanceof OrderHistoryItemsFragment);
        // seed orders in range: 169.00 + 140.60 + 411.00 + 158.00
        idleUntil("total", () -> "878.60".equals(((TextView) s.findViewById(R.id.tv_total)).getText().toString()));

        // A start 5 days back leaves only the 158.00 order, whose item is 五常大米 10kg.
        pickDate(s.findViewById(R.id.tv_start_date), LocalDate.now().minusDays(5));
        idleUntil("narrowed", () -> "158.00".equals(((TextView) s.findViewById(R.id.tv_total)).getText().toString()));
        assertTrue(screen(s).contains("五常大米 10kg"));
        assertFalse(screen(s).contains("金龙鱼 大豆油 5L"));

        // export builds its rows and stops there: no file, no message
        click(s, R.id.btn_create_excel);
        assertNull(toast());
        assertFalse(s.isFinishing());
    }

    // ---------------------------------------------------------------- J27

    @Test
    public void myWelfareListsTheStoresCoupons() {
        Activity a = fromHome("我的福利");
        // Waits for the last coupon to load before reading the whole screen once.
        idleUntil("coupons", () -> screen(a).contains("满300元可用"));
        String s = screen(a);
        // The validity range is shown as two ISO dates joined by " - ": 5 days ago and 30 days
        // ahead.
        for (String t : new String[]{"我的福利", "满100元可用", "无门槛", "满80元可用", "已使用", "酒水券",
                LocalDate.now().minusDays(5) + " - " + LocalDate.now().plusDays(30)})
            assertTrue(t + " in " + s, s.contains(t));
        assertFalse(s.contains("满200元可用")); // another store's coupon
    }

    // ---------------------------------------------------------------- J49

    /** WeChat's answer to the mini-program pay as WeChat sends it: its SDK starts the app's exported WXEntryActivity. */
    static void weChatAnswers(String extMsg) {
        // The response carries only extMsg; toBundle packs it with the token key and content that
        // MMessageActV2 sends with it.
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = extMsg;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.content = "weixin";
        // The SDK's send starts the target activity given by the package and class names above.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // WeChat is another app, so the activity the intent resolves to must be exported.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0).activityInfo.exported);
        // WXEntryActivity finishes once it has passed the result on.
        assertTrue(next().isFinishing());
    }

    /** The pay window of an unpaid order's 去支付 in My orders, once shown. */
    static PopupWindow payWindow(Activity list) {
        tap(page(list).findViewById(R.id.btn_pay_order));
        // pop waits for a pop-up showing the 65.00 amount before the window is taken.
        pop("65.00");
        return latestPop();
    }

    @Test
    public void weChatMiniProgramResultReachesThePayWindow() {
        Activity list = fromHome("我的订单");
        String unpaid = placeOrder("银联微信支付");
        tap(list.getWindow().getDecorView(), "待付款");
        assertEquals(Arrays.asList(unpaid), shownOrders(list, 1));
        PopupWindow window = payWindow(list);
        // lin_winxin_yl is the option the mini-program result is tested through.
        tap(window.getContentView().findViewById(R.id.lin_winxin_yl));
        tap(window.getContentView().findViewById(R.id.btn_pay)); // launches the mini program
        weChatAnswers("0_订单已超时"); // not paid: the window closes, the list says why
        assertFalse(window.isShowing());
        // The text after the underscore in "0_订单已超时" is the reason shown in the new pop-up.
        idleUntil("the reason", () -> find(latestPop().getContentView(), "订单已超时") != null);
        confirm();

        window = payWindow(list);
        weChatAnswers("1_ok"); // paid: the window closes with no message
        assertFalse(window.isShowing());
        // After a paid answer, no new pop-up follows: the latest is still the closed pay window.
        assertSame(window, latestPop());

        window = payWindow(list);
        weChatAnswers("0"); // a status with no detail: not paid, the list's own message
        assertFalse(window.isShowing());
        // With no detail after the status, the list shows its own 支付失败! message.
        idleUntil("the message", () -> find(latestPop().getContentView(), "支付失败!") != null);
    }

    @Test
    public void weChatPayRegistersTheAppId() {
        Activity list = fromHome("我的订单");
        placeOrder("微信支付");
        tap(list.getWindow().getDecorView(), "待付款");
        shownOrders(list, 1);
        PopupWindow window = payWindow(list);
        tap(window.getContentView().findViewById(R.id.lin_winxin));
        tap(window.getContentView().findViewById(R.id.btn_pay));
        waitToast("请先安装微信客户端！"); // no WeChat here; the app was registered with WeChat first
        List<String> sent = new ArrayList<>();
        // Each broadcast's _mmessage_content is collected, and one of them must be the registerapp
        // request for the app id.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            sent.add(i.getStringExtra("_mmessage_content"));
        assertTrue(sent.toString(), sent.contains("weixin://registerapp?appid=YOUR_WX_APP_ID"));
    }
}
