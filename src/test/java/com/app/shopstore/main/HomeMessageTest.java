/*
 * Robolectric tests that drive the logged-in main screen through its tab pages and the screens it
 * opens. They check what the stub server's data puts on screen, in requested activity starts and
 * in launcher badge broadcasts. Each test logs in through AppTestBase.login and finds a tab page's
 * view with page. It then acts through clicks and waits with idleUntil for asynchronous results
 * before asserting. started and launcherBadge read what Robolectric recorded instead of real
 * launches, and ProfileBankYueTest reuses the static helpers.
 */
package com.app.shopstore.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.controls.tablayout.TabLayoutView;
import com.app.shopstore.ui.ask.Ask1Fragment;
import com.app.shopstore.ui.ask.AskMainFragment;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.main.HomeFragment;
import com.app.shopstore.ui.main.MeFragment;
import com.app.shopstore.ui.main.MessageContentFragment;
import com.app.shopstore.ui.main.MessageFragment;
import com.app.shopstore.ui.main.UserCenterFragment;
import com.app.shopstore.ui.order.MyOrderFragment;
import com.app.shopstore.ui.order.MyTongHangFragment;
import com.app.shopstore.ui.order.OrderCompeletedFragment;
import com.app.shopstore.ui.sale.SaleFragment;
import com.app.shopstore.ui.user.MyFuLiFragment;
import com.app.shopstore.ui.user.MyInvFragment;
import com.app.shopstore.utils.LocalStorage;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Issue 6: home dashboard, dialing, messages, unread badges, the 我想要问 hub, UserCenterFragment. */
@Config(qualifiers = "h800dp") // a phone tall enough for both rows of the home grid
public class HomeMessageTest extends AppTestBase {

    // ---- helpers ----

    static Application application() {
        // Robolectric's application instance; shadowOf on it exposes the queue of requested
        // activity starts and the log of sent broadcasts that the helpers below read.
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app asked for, without starting it. */
    static Intent started() {
        // A one-element array lets the lambda store the polled intent, since a captured local must
        // be effectively final.
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call yields
        // a different start. A start queued earlier and never consumed would be returned here
        // instead of the one just triggered.
        idleUntil("an activity start", () -> (i[0] = shadowOf(application()).getNextStartedActivity()) != null);
        return i[0];
    }

    /**
     * Searches two levels: the activity's fragments, then each one's child fragments, where the
     * tab pages live. The first instance of cls wins; if none is attached the test fails with the
     * class name.
     */
    static View page(Activity main, Class<? extends Fragment> cls) {
        for (Fragment f : ((EmptyActivity) main).getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) // the tabs' pages
                if (cls.isInstance(c)) return c.getView();
        throw new AssertionError(cls.getSimpleName() + " not in the tabs");
    }

    static void clickOn(View v) {
        v.performClick();
        // The condition is already true, so this call ends at idleUntil's first check instead of
        // waiting on a result.
        idleUntil("the click", () -> true);
    }

    /** Taps a bottom tab (found by class: tab fragments reuse the id tab_layout). */
    static void tab(Activity main, int index) {
        // Only children of view_bottom that are TabLayoutView are clicked, each at the same child
        // index; the tests use index 3 for the messages page and 4 for the MeFragment page.
        ViewGroup bottom = main.findViewById(R.id.view_bottom);
        for (int i = 0; i < bottom.getChildCount(); i++)
            if (bottom.getChildAt(i) instanceof TabLayoutView) clickOn(((ViewGroup) bottom.getChildAt(i)).getChildAt(index));
    }

    static String tabBadge(Activity main) {
        // Returns "" unless the badge container is VISIBLE, so a hidden badge compares as empty
        // even if its TextView still holds old text.
        return main.findViewById(R.id.lin_number1).getVisibility() == View.VISIBLE
                ? ((TextView) main.findViewById(R.id.tv_number1)).getText().toString() : "";
    }

    static View row(RecyclerView list, String text) {
        // Only rows currently attached to the RecyclerView are scanned, and the first row whose
        // texts include the text is returned.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** A launcher that takes ShortcutBadger's default badge broadcast. */
    static void installBadgeLauncher() {
        // A made-up receiver registered for the badge-count action, so the app's badge broadcast
        // has a receiver to resolve; launcherBadge then reads it from Robolectric's broadcast log.
        ComponentName receiver = new ComponentName("launcher.test", "launcher.test.BadgeReceiver");
        shadowOf(application().getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(application().getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    static int launcherBadge() {
        List<Intent> sent = shadowOf(application()).getBroadcastIntents();
        // Walks from the newest broadcast backwards so the latest count wins: counts sent as 2
        // then 1 give 1. -1 means no badge broadcast was sent.
        for (int i = sent.size() - 1; i >= 0; i--)
            if (sent.get(i).hasExtra("badge_count")) return sent.get(i).getIntExtra("badge_count", -1);
        return -1;
    }

    // ---- J11 home dashboard ----

    @Test
    public void homeShowsBannersWelfareBadgeAndGridOpensItsScreens() {
        EmptyActivity main = login(USER, PASSWORD);
        View home = page(main, HomeFragment.class);
        assertEquals(USER, ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        // The banner is reached by position, the first child of the first child of lin_banner; a
        // change to that layout breaks the casts.
        Banner banner = (Banner) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.lin_banner)).getChildAt(0)).getChildAt(0);
        // Waits for both the three banners and app.me's image fields, since the next assertion
        // reads ask1_image from app.me.
        idleUntil("banners", () -> banner.getRealCount() == 3 && app.me.yingyezhizi_image != null);
        assertTrue(app.me.ask1_image, app.me.ask1_image.startsWith(server.baseUrl()));

        RecyclerView grid = home.findViewById(R.id.listView);
        // Grid child 3 is the welfare cell, and its badge text arrives asynchronously after the
        // grid itself.
        idleUntil("welfare badge", () -> texts(grid.getChildAt(3)).contains("3"));
        // screens[i] is the FragmentName expected from the i-th grid cell; cells 0 and 1 both open
        // OrderCompeletedFragment and differ only by the type extra checked for cell 1.
        Class<?>[] screens = {OrderCompeletedFragment.class, OrderCompeletedFragment.class, MyTongHangFragment.class,
                MyFuLiFragment.class, MyOrderFragment.class, AskMainFragment.class, MyInvFragment.class, SaleFragment.class};
        assertEquals(8, grid.getChildCount());
        // Each click queues one start that started() consumes, so starts are paired with cells in
        // order.
        for (int i = 0; i < 8; i++) {
            grid.getChildAt(i).performClick();
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getStringExtra("FragmentName"));
            // The default 0 makes a missing type extra fail rather than pass.
            if (i == 1) assertEquals(15, intent.getIntExtra("type", 0));
        }
    }

    /** The welfare badge follows the server: once the entries have been viewed, the next count (zero) clears it. */
    @Test
    public void welfareBadgeClearsOnceEntriesViewed() {
        EmptyActivity main = login(USER, PASSWORD);
        RecyclerView grid = page(main, HomeFragment.class).findViewById(R.id.listView);
        idleUntil("welfare badge", () -> texts(grid.getChildAt(3)).contains("3"));
        // Opens the welfare entries screen, whose opening makes the server see the entries as
        // viewed.
        clickOn(grid.getChildAt(3));
        Activity welfare = next();
        // the count asked when the entry opened is answered before the messages tab asks again
        idleUntil("the entries", () -> screen(welfare).contains("满300元可用") && quiet());
        // Selecting the messages tab asks for the welfare count again; the server now answers
        // zero.
        tab(main, 3);
        // The full text list is compared, so any badge text left beside the label, including "0",
        // fails.
        idleUntil("no welfare badge", () -> texts(grid.getChildAt(3)).equals(List.of("我的福利")));
    }

    // ---- J12 dialing ----

    @Test
    public void callButtonConfirmedOpensDialerWithServiceNumber() {
        EmptyActivity main = login(USER, PASSWORD);
        clickOn(page(main, HomeFragment.class).findViewById(R.id.btn_call));
        assertTrue(texts(latestPop().getContentView()).contains("您将离开APP，转到电话拔号功能，请确认现在是否离开？"));
        // Only confirming with tv_ok requests the dialer, so started() sees nothing before this
        // click.
        latestPop().getContentView().findViewById(R.id.tv_ok).performClick();
        Intent dial = started();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());
    }

    @Test
    public void orderRowCallsItsDriver() {
        EmptyActivity main = login(USER, PASSWORD);
        // Tab 4 is the page holding the order-history button.
        tab(main, 4);
        clickOn(page(main, MeFragment.class).findViewById(R.id.btn_history_order));
        EmptyActivity orders = (EmptyActivity) next();
        View[] call = new View[1];
        // Retries until an order row with a visible call button has loaded; shownWithId skips
        // buttons hidden on rows without a driver.
        idleUntil("an order with a driver", () -> (call[0] = shownWithId(orders.getWindow().getDecorView(), R.id.btn_call_phone)) != null);
        clickOn(call[0]);
        clickOn(latestPop().getContentView().findViewById(R.id.tv_ok));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The assertion message shows the actual URI; the pattern allows any two final digits.
        assertTrue(dial.getData().toString(), dial.getData().toString().matches("tel:139000000\\d\\d"));
    }

    /**
     * Depth-first search, parent before children in child order; isShown needs the view and every
     * ancestor visible. Returns null when no match is shown.
     */
    static View shownWithId(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    // ---- J25 messages ----

    @Test
    public void messagesListOpenOneThenReadAll() {
        EmptyActivity main = login(USER, PASSWORD);
        tab(main, 3);
        RecyclerView list = page(main, MessageFragment.class).findViewById(R.id.listView);
        // The stub server serves three messages for this user.
        idleUntil("message list", () -> list.getChildCount() == 3);
        // Opening a message also marks it read on the server, which the read-all count below
        // depends on.
        row(list, "到货通知").performClick();
        EmptyActivity content = (EmptyActivity) next();
        assertTrue(fragment(content) instanceof MessageContentFragment);
        assertEquals("到货通知", content.getTitleView().getText().toString());
        assertTrue(screen(content).contains("您关注的商品【五常大米 10kg】已到货，欢迎选购。"));

        // the opened message is read on the server: read-all finds only the other unread one
        clickOn(page(main, MessageFragment.class).findViewById(R.id.btn_readAll));
        // "1" rather than 2 shows the opened message was no longer unread when read-all ran.
        waitToast("已将1条消息标记为已读");
        // Re-selecting the tab makes the app fetch the unread count again, which is now zero.
        tab(main, 3);
        idleUntil("tab badge cleared", () -> tabBadge(main).isEmpty());
    }

    // ---- J26 unread-count polling ----

    @Test
    public void startPollsUnreadCountIntoTabAndLauncherBadge() {
        // Installed before login, so a receiver exists when the first unread-count broadcast goes
        // out.
        installBadgeLauncher();
        EmptyActivity main = login(USER, PASSWORD);
        // After login the unread count, 2 for this user, reaches the tab badge and then the
        // launcher broadcast.
        idleUntil("tab badge", () -> "2".equals(tabBadge(main)));
        idleUntil("launcher badge", () -> launcherBadge() == 2);
    }

    /** Rule: a message read once counts once (opening it again does not lower the count further). */
    @Test
    public void messageOpenedTwiceLowersUnreadCountOnce() {
        installBadgeLauncher();
        EmptyActivity main = login(USER, PASSWORD);
        idleUntil("tab badge", () -> "2".equals(tabBadge(main)));
        tab(main, 3);
        RecyclerView list = page(main, MessageFragment.class).findViewById(R.id.listView);
        idleUntil("message list", () -> list.getChildCount() == 3);
        // Opens the same message twice; each pass finishes the content screen and re-selects tab 3
        // so the count is fetched again.
        for (int i = 0; i < 2; i++) {
            row(list, "优惠促销").performClick();
            EmptyActivity content = (EmptyActivity) next();
            // a picture message: image shown, text and title hidden
            assertEquals(View.VISIBLE, content.findViewById(R.id.iv_image).getVisibility());
            assertEquals("", content.getTitleView().getText().toString());
            content.finish();
            tab(main, 3);
        }
        // The count goes from 2 to 1, not 0, after the second opening.
        idleUntil("tab badge 1", () -> "1".equals(tabBadge(main)));
        idleUntil("launcher badge 1", () -> launcherBadge() == 1);
    }

    // ---- J31 我想要问 hub ----

    @Test
    public void askHubShowsInfoImagesFromBanners() {
        EmptyActivity main = login(USER, PASSWORD);
        // The hub's image links come from the banner data, so the test waits for it before opening
        // the hub.
        idleUntil("banner images", () -> app.me.yingyezhizi_image != null);
        ((RecyclerView) page(main, HomeFragment.class).findViewById(R.id.listView)).getChildAt(5).performClick();
        EmptyActivity ask = (EmptyActivity) next();
        assertTrue(fragment(ask) instanceof AskMainFragment);
        assertEquals("我想要问", ask.getTitleView().getText().toString());

        click(ask, R.id.btn_a1);
        EmptyActivity ask1 = (EmptyActivity) next();
        assertTrue(fragment(ask1) instanceof Ask1Fragment);
        ImageView image = ask1.findViewById(R.id.iv_image);
        // The image is loaded from the server after the screen opens, so a drawable shows the load
        // finished.
        idleUntil("ask1 image from the server", () -> image.getDrawable() != null);

        // btn_a5 and btn_a6 request a screen whose url extra equals the matching banner image
        // field in app.me.
        click(ask, R.id.btn_a5);
        assertEquals(app.me.jifen_image, started().getStringExtra("url"));
        click(ask, R.id.btn_a6);
        assertEquals(app.me.yingyezhizi_image, started().getStringExtra("url"));
        click(ask, R.id.btn_a3);
        Intent orders = started();
        assertEquals(MyOrderFragment.class.getName(), orders.getStringExtra("FragmentName"));
        // btn_a3 opens the orders screen on page index 4; the default 0 makes a missing extra
        // fail.
        assertEquals(4, orders.getIntExtra("pageIndex", 0));
    }

    @Test
    public void userCenterLogoutKeepsUsernameAndOpensLogin() {
        login(USER, PASSWORD);
        // open builds UserCenterFragment directly in an EmptyActivity, without going through the
        // tabs.
        EmptyActivity center = open(UserCenterFragment.class, null);
        assertEquals("用户中心", center.getTitleView().getText().toString());
        click(center, R.id.btn_logout);
        assertEquals(LoginFragment.class.getName(), started().getStringExtra("FragmentName"));
        // Logout clears the in-memory user and the stored password but keeps the username, then
        // finishes the center screen.
        assertNull(app.me);
        assertEquals("", LocalStorage.getItem("password"));
        assertEquals(USER, LocalStorage.getItem("username"));
        assertTrue(center.isFinishing());
    }
}
