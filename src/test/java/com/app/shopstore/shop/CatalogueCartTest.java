package com.app.shopstore.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.ui.order.MyTongHangFragment;
import com.app.shopstore.ui.order.OrderCompeletedFragment;
import com.app.shopstore.ui.order.ShoppingCartFragment;
import com.app.shopstore.ui.product.ProductListFragment;
import com.app.shopstore.utils.LocalStorage;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Issue 5, jobs J13-J19: catalogue, lists, quantities with the stock check, reminder, preview, cart. */
@Config(qualifiers = "w480dp-h1600dp")
public class CatalogueCartTest extends AppTestBase {
    static final String OIL = "金龙鱼 大豆油 5L", PEANUT = "福临门 花生油 5L";

    // ---------------------------------------------------------------- helpers (also used by CheckoutTest)

    static View waitFor(View root, String text) {
        idleUntil("\"" + text + "\"", () -> find(root, text) != null);
        return find(root, text);
    }

    /** The smallest ancestor of v holding a view with id. */
    static View rowOf(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }

    /** Unit i of the product row whose name is shown as name: its qty field, +, - are under it. */
    static View unit(View root, String name, int i) {
        ViewGroup units = rowOf(find(root, name), R.id.btn_add).findViewById(R.id.listView);
        return units.getChildAt(i);
    }

    /** Types a quantity and leaves the field, which is when the screens commit it. */
    static void commitQty(View unit, String qty) {
        EditText et = unit.findViewById(R.id.et_qty);
        et.setText(qty);
        et.getOnFocusChangeListener().onFocusChange(et, false);
    }

    static String qty(View unit) {
        return ((EditText) unit.findViewById(R.id.et_qty)).getText().toString();
    }

    /** A list screen's quantity rule on the first unit of name: a decimal or a negative typed and left is refused
     *  and not kept, so "+" counts from 0; a "+" past stock, which the stock check refuses or does not answer, is
     *  taken back. */
    static void quantityRule(View root, String name, String stock) {
        commitQty(unit(root, name, 0), "1.5");
        waitToast("请输入正确的数量!");
        commitQty(unit(root, name, 0), "-2");
        waitToast("请输入正确的数量!");
        tap(unit(root, name, 0).findViewById(R.id.btn_add));
        assertEquals("1", qty(unit(root, name, 0)));
        commitQty(unit(root, name, 0), stock);
        idleUntil("the cart", () -> cart().contains("\"qty\":" + stock));
        tap(unit(root, name, 0).findViewById(R.id.btn_add));
        pop("库存不足");
        assertEquals(stock, qty(unit(root, name, 0)));
        String reachable = ApiConst.BASE_URL; // no answer at all: "+" is taken back the same way
        ApiConst.BASE_URL = "http://127.0.0.1:1/";
        tap(unit(root, name, 0).findViewById(R.id.btn_add));
        idleUntil("the count taken back", () -> stock.equals(qty(unit(root, name, 0))));
        ApiConst.BASE_URL = reachable;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity main, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) // the tabs' pages
                if (cls.isInstance(c)) return (T) c;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps a tab of the main screen's bottom bar. */
    static void tab(Activity main, String name) {
        tap(main.findViewById(R.id.view_bottom), name);
    }

    /** The cart badge on the main tab bar ("" when hidden). */
    static String badge(Activity main) {
        View bar = main.findViewById(R.id.view_bottom);
        return bar.findViewById(R.id.lin_number).isShown() ? ((TextView) bar.findViewById(R.id.tv_number)).getText().toString() : "";
    }

    /** Logs in and opens tab "逛逛"; the first child category (食用油) loads by itself. */
    static View catalogue(EmptyActivity main) {
        tab(main, "逛逛");
        View list = page(main, ProductListFragment.class).getView();
        waitFor(list, OIL);
        return list;
    }

    static String cart() {
        return LocalStorage.getItem("shopping_cart_items");
    }

    // ---------------------------------------------------------------- jobs

    /** J13: categories from the server, a tap on another category and its child lists its products. */
    @Test
    public void catalogueByCategory() {
        View list = catalogue(login(USER, PASSWORD));
        assertNotNull(find(list, "粮油类"));
        assertNotNull(find(list, PEANUT));
        tap(list, "酒饮类");
        tap(waitFor(list, "啤酒"));
        waitFor(list, "雪花啤酒 勇闯天涯 500ml");
        assertNull(find(list, OIL));
        assertNotNull(find(list, "52.00")); // 箱 price of the row
    }

    /** J14: Home "同行买过" lists what peer stores buy; the search keeps to that scope. */
    @Test
    public void peersBoughtAndSearch() {
        EmptyActivity main = login(USER, PASSWORD);
        tap(main.getWindow().getDecorView(), "同行买过");
        EmptyActivity peers = (EmptyActivity) next();
        assertTrue(fragment(peers) instanceof MyTongHangFragment);
        View root = peers.getWindow().getDecorView();
        waitFor(root, "可口可乐 330ml");
        type(peers, R.id.et_text, "花生");
        click(peers, R.id.btn_search);
        idleUntil("the search result", () -> find(root, "可口可乐 330ml") == null);
        assertNotNull(find(root, PEANUT));
    }

    /** J15: Home "我买过的" lists the store's own history, "商品收藏" its favourites. */
    @Test
    public void boughtBeforeAndFavourites() {
        EmptyActivity main = login(USER, PASSWORD);
        tap(main.getWindow().getDecorView(), "我买过的");
        EmptyActivity bought = (EmptyActivity) next();
        assertTrue(fragment(bought) instanceof OrderCompeletedFragment);
        waitFor(bought.getWindow().getDecorView(), "五常大米 10kg");
        assertNotNull(find(bought.getWindow().getDecorView(), "雪花啤酒 勇闯天涯 500ml"));

        tap(main.getWindow().getDecorView(), "商品收藏");
        View fav = next().getWindow().getDecorView();
        waitFor(fav, "香菇干 500g");
        assertNotNull(find(fav, PEANUT));
        assertNull(find(fav, "五常大米 10kg"));
    }

    /** J17: "+" passes the server's stock check, then the unit is in the cart and the tab badge counts it. */
    @Test
    public void quantityEntersCartAfterStockCheck() {
        EmptyActivity main = login(USER, PASSWORD);
        View list = catalogue(main);
        tap(unit(list, OIL, 0).findViewById(R.id.btn_add));
        idleUntil("the badge", () -> "1".equals(badge(main)));
        assertTrue(cart(), cart().contains("\"PtypeId\":\"P001\"") && cart().contains("\"qty\":1"));
        tap(unit(list, OIL, 0).findViewById(R.id.btn_jian));
        assertEquals("", badge(main));
        assertFalse(cart().contains("P001"));
    }

    /** J17 rule: more than the stock (11 箱 = 44 桶 of 40) is refused with the server's reason, the cart untouched. */
    @Test
    public void stockShortIsRefused() {
        EmptyActivity main = login(USER, PASSWORD);
        View list = catalogue(main);
        commitQty(unit(list, PEANUT, 1), "11");
        View dialog = pop("库存不足");
        assertNotNull(find(dialog, "福临门 花生油 5L 可用库存40桶，所选数量合计44桶"));
        assertFalse(cart().contains("P002"));
        assertEquals("", badge(main));
    }

    /** J17 rule on the catalogue (40 桶 of peanut oil in stock). */
    @Test
    public void catalogueQuantityRule() {
        quantityRule(catalogue(login(USER, PASSWORD)), PEANUT, "40");
    }

    /** J15 rule on 我买过的 (200 袋 of rice in stock). */
    @Test
    public void boughtBeforeQuantityRule() {
        tap(login(USER, PASSWORD).getWindow().getDecorView(), "我买过的");
        View root = next().getWindow().getDecorView();
        waitFor(root, "五常大米 10kg");
        quantityRule(root, "五常大米 10kg", "200");
    }

    /** J14 rule on 同行买过 (480 罐 of cola in stock). */
    @Test
    public void peersBoughtQuantityRule() {
        tap(login(USER, PASSWORD).getWindow().getDecorView(), "同行买过");
        View root = next().getWindow().getDecorView();
        waitFor(root, "可口可乐 330ml");
        quantityRule(root, "可口可乐 330ml", "480");
    }

    /** J18: the reminder is confirmed, the server keeps it, and the reloaded row no longer offers it. */
    @Test
    public void arrivalReminder() {
        View list = catalogue(login(USER, PASSWORD));
        tap(list, "酒饮类");
        tap(waitFor(list, "啤酒"));
        String beer = "青岛啤酒 经典 500ml";
        tap(rowOf(waitFor(list, beer), R.id.btn_tip_info).findViewById(R.id.btn_tip_info));
        tap(pop("你关注的产品在入库后,我们会第一时间通知您!"), "确定提醒");
        assertNotNull(find(pop("设置成功"), "商品到货后将通过消息通知您"));
        tap(list, "啤酒");
        idleUntil("the reloaded row", () -> find(list, beer) != null && !rowOf(find(list, beer), R.id.btn_tip_info).findViewById(R.id.btn_tip_info).isShown());
    }

    /** J19: a product image opens the enlarged preview of that one image; a tap closes it. */
    @Test
    public void photoPreview() {
        View list = catalogue(login(USER, PASSWORD));
        tap(rowOf(find(list, OIL), R.id.iv_image).findViewById(R.id.iv_image));
        PopupWindow w = latestPop();
        assertTrue(w.isShowing());
        ViewPager pager = w.getContentView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        tap(pager.findViewById(R.id.photoView));
        assertFalse(w.isShowing());
    }

    /** J16: the cart tab shows what was added, totals follow +, a product is removed, then the cart cleared. */
    @Test
    public void cartTotalsDeleteClear() {
        EmptyActivity main = login(USER, PASSWORD);
        View list = catalogue(main);
        tap(unit(list, OIL, 0).findViewById(R.id.btn_add));
        idleUntil("oil in the cart", () -> "1".equals(badge(main)));
        tap(unit(list, PEANUT, 0).findViewById(R.id.btn_add));
        idleUntil("peanut oil in the cart", () -> "2".equals(badge(main)));

        tab(main, "购物车");
        View cartView = page(main, ShoppingCartFragment.class).getView();
        TextView total = cartView.findViewById(R.id.tv_totalPrice);
        idleUntil("the total", () -> "164.00".equals(total.getText().toString()));
        tap(unit(cartView, OIL, 0).findViewById(R.id.btn_add));
        assertEquals("229.00", total.getText().toString());

        tap(rowOf(find(cartView, PEANUT), R.id.btn_del_item).findViewById(R.id.btn_del_item));
        tap(pop("确定要移出购物车?").findViewById(R.id.tv_ok));
        assertEquals("130.00", total.getText().toString());
        assertEquals("1", badge(main));

        click(main, R.id.btn_clear_shopping_cart);
        tap(pop("是否清空购物车?").findViewById(R.id.tv_ok));
        assertEquals("0.00", total.getText().toString());
        assertNotNull(find(cartView, "未选取任何产品"));
        assertEquals("", badge(main));
    }

    /** J16 rule: in the cart a decimal or a negative typed and left is refused and not kept, so "+" counts on from 1. */
    @Test
    public void cartQuantityRule() {
        EmptyActivity main = login(USER, PASSWORD);
        tap(unit(catalogue(main), OIL, 0).findViewById(R.id.btn_add));
        idleUntil("oil in the cart", () -> "1".equals(badge(main)));
        tab(main, "购物车");
        View cartView = page(main, ShoppingCartFragment.class).getView();
        waitFor(cartView, OIL);
        commitQty(unit(cartView, OIL, 0), "1.5");
        waitToast("请输入正确的数量!");
        commitQty(unit(cartView, OIL, 0), "-2");
        waitToast("数量必须大于1!");
        tap(unit(cartView, OIL, 0).findViewById(R.id.btn_add));
        assertEquals("130.00", ((TextView) cartView.findViewById(R.id.tv_totalPrice)).getText().toString());
        assertTrue(cart(), cart().contains("\"qty\":2"));
    }
}
