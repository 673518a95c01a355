package com.app.shopstore.shop;

import static com.app.shopstore.shop.CatalogueCartTest.OIL;
import static com.app.shopstore.shop.CatalogueCartTest.badge;
import static com.app.shopstore.shop.CatalogueCartTest.cart;
import static com.app.shopstore.shop.CatalogueCartTest.catalogue;
import static com.app.shopstore.shop.CatalogueCartTest.commitQty;
import static com.app.shopstore.shop.CatalogueCartTest.page;
import static com.app.shopstore.shop.CatalogueCartTest.tab;
import static com.app.shopstore.shop.CatalogueCartTest.unit;
import static com.app.shopstore.shop.CatalogueCartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.ui.order.MyYouHuiQuanFragment;
import com.app.shopstore.ui.order.PayFragment;
import com.app.shopstore.ui.order.ShoppingCartFragment;
import com.app.shopstore.utils.http.HttpResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Issue 5, J20 and J28: checkout from the cart through PayFragment, and its rules. */
@Config(qualifiers = "w480dp-h1600dp")
public class CheckoutTest extends AppTestBase {
    static final String SLOT = "14:00-18:00", TOMORROW = LocalDate.now().plusDays(1).toString();

    /** Puts qty of the product's unit in the cart from the catalogue, then 购物车 → 去结算 → the pay screen. */
    static EmptyActivity checkout(EmptyActivity main, int unit, String qty) {
        View list = catalogue(main);
        commitQty(unit(list, OIL, unit), qty);
        idleUntil("the cart", () -> "1".equals(badge(main)));
        tab(main, "购物车");
        idleUntil("the cart total", () -> !"0.00".equals(text(page(main, ShoppingCartFragment.class).getView(), R.id.tv_totalPrice)));
        click(main, R.id.btn_place_order);
        EmptyActivity pay = (EmptyActivity) next();
        assertTrue(fragment(pay) instanceof PayFragment);
        return pay;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Tomorrow from the date picker, then 14:00-18:00 from the server's slots. */
    static void delivery(Activity pay) {
        click(pay, R.id.btn_send_date);
        ViewGroup days = latestPop().getContentView().findViewById(R.id.listView);
        idleUntil("the dates", () -> days.getChildCount() > 1);
        tap(days.getChildAt(1));
        assertTrue(text(pay, R.id.tv_send_date).startsWith(TOMORROW));
        click(pay, R.id.btn_select_time);
        tap(pop(SLOT), SLOT);
        idleUntil("the checked slot", () -> SLOT.equals(text(pay, R.id.tv_send_time)));
    }

    /** The store's orders of the last month, newest first, as the server holds them. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> orders() {
        HttpResponse[] r = new HttpResponse[1];
        ApiShop.getMyOrderList(LocalDate.now().minusDays(30).toString(), LocalDate.now().toString(), 5, res -> r[0] = res);
        idleUntil("the order list", () -> r[0] != null);
        return (List<Map<String, Object>>) r[0].data;
    }

    /** J20: the cart's lines become an order on the server (paid from the balance), shown in My orders; the cart empties. */
    @Test
    public void checkoutPlacesOrder() {
        EmptyActivity main = login(USER, PASSWORD);
        EmptyActivity pay = checkout(main, 0, "1");
        assertEquals("65.00", text(pay, R.id.tv_totalPrice));
        delivery(pay);
        click(pay, R.id.lin_balance_pay_1);
        click(pay, R.id.btn_pay);
        idleUntil("the paid order", () -> pay.isFinishing());
        waitToast("支付成功!");
        assertFalse(cart().contains("P001"));
        assertEquals("", badge(main));

        tap(main.getWindow().getDecorView(), "我的订单");
        View myOrders = next().getWindow().getDecorView();
        View row = waitFor(myOrders, TOMORROW + " " + SLOT);
        while (find(row, "已支付") == null) row = (View) row.getParent();
        assertNotNull(find(row, "53.0")); // 65 - 12 (1200 points at 100 per yuan)
    }

    /** Rule: an empty cart is not checked out. */
    @Test
    public void emptyCartCheckoutIsRefused() {
        EmptyActivity main = login(USER, PASSWORD);
        tab(main, "购物车");
        click(main, R.id.btn_place_order);
        waitToast("请先添加商品到购物车!");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Rule: 510 - 10 (满500减10) - 12 (points) = 488 on the pay screen, and the server charges the same. */
    @Test
    public void payScreenArithmeticMatchesServer() {
        EmptyActivity pay = checkout(login(USER, PASSWORD), 1, "2");
        assertEquals("510.00", text(pay, R.id.tv_totalPrice));
        assertEquals("12.00", text(pay, R.id.tv_score));
        assertEquals("488.00", text(pay, R.id.tv_last_amount));
        waitFor(pay.getWindow().getDecorView(), "本单可获得500积分；可用积分1200（100积分抵1元）；满减优惠10元");
        delivery(pay);
        click(pay, R.id.lin_balance_pay); // 货到支付
        click(pay, R.id.btn_pay);
        assertNotNull(find(pop("488.00"), "488.00"));
        assertEquals(488.0, (Double) orders().get(0).get("paymoney"), 0.001);
    }

    /** J28: a coupon picked on its own screen replaces the points deduction, and the order is charged with it. */
    @Test
    public void couponPick() {
        EmptyActivity pay = checkout(login(USER, PASSWORD), 1, "2");
        click(pay, R.id.btn_select_quan);
        EmptyActivity coupons = (EmptyActivity) next();
        assertTrue(fragment(coupons) instanceof MyYouHuiQuanFragment);
        tap(waitFor(coupons.getWindow().getDecorView(), "满300元可用"));
        assertTrue(coupons.isFinishing());
        assertEquals("满减券 20.00", text(pay, R.id.tv_quan));
        assertEquals("0.00", text(pay, R.id.tv_score));
        assertEquals("480.00", text(pay, R.id.tv_last_amount));
        delivery(pay);
        click(pay, R.id.lin_balance_pay);
        click(pay, R.id.btn_pay);
        pop("480.00");
        Map<String, Object> order = orders().get(0);
        assertEquals(480.0, (Double) order.get("paymoney"), 0.001);
        assertEquals(30.0, (Double) order.get("discountmoney"), 0.001); // 满减 10 + coupon 20
    }

    /** Rule: 余额支付 beyond the balance (64.20 of 50) is refused and no order is made. */
    @Test
    public void balanceTooSmallIsRefused() {
        EmptyActivity pay = checkout(login("13800000003", "654321"), 0, "1");
        assertEquals("50.00", text(pay, R.id.tv_balance));
        assertEquals("64.20", text(pay, R.id.tv_last_amount)); // 80 points = 0.80
        delivery(pay);
        click(pay, R.id.lin_balance_pay_1);
        click(pay, R.id.btn_pay);
        tap(pop("订单提交失败，请稍后重试。").findViewById(R.id.btn_ok));
        waitToast("余额不足，当前余额50.00元");
        assertTrue(pay.isFinishing());
        assertEquals(1, orders().size()); // the seed order only
    }

    /** Rule: Alipay's stand-in answers unpaid: the user is told, and the order stays unpaid on the server. */
    @Test
    public void billingStandInAnswersUnpaid() {
        EmptyActivity pay = checkout(login(USER, PASSWORD), 0, "1");
        delivery(pay);
        click(pay, R.id.lin_alipay);
        click(pay, R.id.btn_pay);
        View window = pop("53.00");
        window.findViewById(R.id.btn_pay).performClick();
        waitToast("放弃支付!");
        assertFalse(latestPop().isShowing());
        Map<String, Object> order = orders().get(0);
        assertEquals("未支付", order.get("paystate"));
        assertEquals("支付宝", order.get("paytype"));
    }
}
