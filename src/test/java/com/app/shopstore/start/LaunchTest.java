/*
 * Drives the app's start path under Robolectric and checks each screen it reaches: the splash
 * launched from the launcher intent, the consent pop, the hand-off to the login or main screen,
 * the login screen's own checks, the main screen's tabs, badges and BACK handling, and the
 * EmptyActivity host that carries each fragment. Tests that need data from an earlier run use
 * @LazyApplication(ON), so Launcher.saveBeforeStart can write storage before the Application is
 * created. startWith then launches and returns the next started screen. Results are read from the
 * shadow application's started-activity queue, from pops and toasts, and from the static app.me
 * and app.deviceId fields.
 */
package com.app.shopstore.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.Launcher;
import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.controls.NoScrollViewPager;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.login.ResetPasswordFragment;
import com.app.shopstore.ui.main.MainFragment;
import com.app.shopstore.ui.splash.SplashActivity;
import com.app.shopstore.ui.user.AboutFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/** J01 app start, J02 splash and consent, J03 version check, J04 saved login, J05 login screen, J10 tabs, J43 host. */
public class LaunchTest extends AppTestBase {
    /**
     * Replaced by every launch() call, so after startWith it holds the controller of that run and
     * tests can check whether the splash finished.
     */
    private ActivityController<SplashActivity> splash;

    /** The app started from its launcher icon (the Application is created first if not yet there). */
    private SplashActivity launch() {
        // setup() takes the splash through create, start and resume until it is visible, so its
        // start-up work is queued before the test goes on.
        splash = Robolectric.buildActivity(SplashActivity.class, Launcher.launcherIntent()).setup();
        return splash.get();
    }

    /** Under @LazyApplication(ON): the stored data of an earlier run, then the launcher start; the next screen. */
    private Activity startWith(String... kv) throws Exception {
        // kv alternates keys and values, e.g. ("is_first_enter", "1", "username", USER) gives two
        // entries; an odd count throws at kv[i + 1]. The LinkedHashMap keeps the given order.
        Map<String, String> stored = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) stored.put(kv[i], kv[i + 1]);
        // This must run before launch(): with lazy loading the Application is only created by
        // buildActivity, so it finds these values already stored.
        Launcher.saveBeforeStart(stored);
        launch();
        return next();
    }


    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the
     * activity has no view with that id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** After the app's start, HTTPS host names still get the platform's check: a session with no peer certificate names no host. */
    @Test
    public void appStartKeepsHttpsHostCheck() {
        // Every method of this proxy session throws SSLPeerUnverifiedException, so a verifier that
        // looks at the peer certificate has nothing to match the host against.
        SSLSession noPeer = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> { throw new SSLPeerUnverifiedException("no peer certificate"); });
        // The default verifier is read after this test's Application has started, so whatever the
        // start-up left installed is the one asked.
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("shop.example", noPeer));
    }

    @Test
    public void firstRunAsksConsentThenLogsInByHand() {
        SplashActivity s = launch();
        // Runs two seconds of queued main-looper work, after which the consent pop must already be
        // showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The pop's texts are joined with " | " and only the start of the joined string is
        // checked, so the heading must be its first text.
        assertTrue(String.join(" | ", texts(latestPop().getContentView())).startsWith("服务协议和隐私政策"));
        assertEquals("", app.deviceId); // no push registration before consent
        // Nothing has been started yet, because the splash waits for consent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Accepting stores is_first_enter as "1", the same value the lazy tests preload to skip
        // this pop.
        tap(latestPop().getContentView().findViewById(R.id.btn_ok));
        assertEquals("1", LocalStorage.getItem("is_first_enter"));
        assertTrue(texts(latestPop().getContentView()).contains("正在加载..."));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app's timer sees the consent
        EmptyActivity login = (EmptyActivity) next(); // push id → current version → no saved login
        assertFalse(app.deviceId.isEmpty());
        assertTrue(fragment(login) instanceof LoginFragment);
        // The splash stays alive on this path, unlike the saved-login paths below, where it
        // finishes.
        assertFalse(s.isFinishing());

        type(login, R.id.et_phoneNumber, USER);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_save_password);
        click(login, R.id.btn_login);
        EmptyActivity main = (EmptyActivity) next();
        assertTrue(fragment(main) instanceof MainFragment);
        assertTrue(login.isFinishing());
        assertEquals("示例便利店", app.me.bfullname);
        // The four stored items are compared as one string, so a failure shows all of them at
        // once, loginType included.
        assertEquals(USER + "/" + PASSWORD + "/true/mobile", LocalStorage.getItem("username") + "/" + LocalStorage.getItem("password")
                + "/" + LocalStorage.getItem("isSavePassword") + "/" + LocalStorage.getItem("loginType"));
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void consentGivenAndSavedLoginOpenMainTabs() throws Exception {
        // Consent given and a saved name, password and save flag: the splash logs in by itself and
        // opens the main screen.
        EmptyActivity main = (EmptyActivity) startWith("is_first_enter", "1", "username", USER, "password", PASSWORD, "isSavePassword", "true");
        assertFalse(app.deviceId.isEmpty()); // registered at the app's start, no timer second
        // The splash finishes once the main screen opens.
        assertTrue(splash.get().isFinishing());
        assertTrue(fragment(main) instanceof MainFragment);
        assertSame(main, ActivityManagerUtils.getInstance().getCurrentActivity()); // the app tracks its activities
        assertEquals(USER, app.me.username);
        // The five tab labels must appear together and in this order among the screen's texts.
        assertTrue(screen(main).contains("首页 | 逛逛 | 购物车 | 消息 | 我的"));
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void savedPasswordOffOpensLoginWithNameOnly() throws Exception {
        // The password is stored but the save flag is "false": only the name is filled in, no
        // login is made and app.me stays null.
        Activity login = startWith("is_first_enter", "1", "username", USER, "password", PASSWORD, "isSavePassword", "false");
        assertTrue(fragment(login) instanceof LoginFragment);
        assertEquals(USER, text(login, R.id.et_phoneNumber));
        assertEquals("", text(login, R.id.et_password));
        assertNull(app.me);
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void refusedSavedLoginOpensLogin() throws Exception {
        // The saved password is wrong: the server refuses it, the login screen opens and the
        // splash still finishes.
        Activity login = startWith("is_first_enter", "1", "username", USER, "password", "000000", "isSavePassword", "true");
        assertTrue(fragment(login) instanceof LoginFragment);
        assertTrue(splash.get().isFinishing());
        assertNull(app.me);
    }

    /** No server answers at the start (version check and saved login both fail): the login screen opens. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void serverUnreachableAtStartOpensLogin() throws Exception {
        // Port 1 on the loopback address has no listener, so both the version check and the saved
        // login fail to connect.
        ApiConst.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        Activity login = startWith("is_first_enter", "1", "username", USER, "password", PASSWORD, "isSavePassword", "true");
        assertTrue(fragment(login) instanceof LoginFragment);
        assertEquals(USER, text(login, R.id.et_phoneNumber));
        assertTrue(splash.get().isFinishing());
        assertNull(app.me);
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void newerVersionShowsUpdateInsteadOfLogin() throws Exception {
        // Called directly instead of through startWith, because the package info has to change
        // between storing the values and launching.
        Launcher.saveBeforeStart(Map.of("is_first_enter", "1", "username", USER, "password", PASSWORD, "isSavePassword", "true"));
        // A versionCode of 0 makes the installed app older than the server's 1.0.0, so the version
        // check offers an update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.app.shopstore").versionCode = 0; // an older app installed
        launch();
        // The pop only shows after the version check answers, so the test polls for it.
        idleUntil("the update pop", () -> latestPop() != null && latestPop().isShowing());
        assertEquals("最新版本:1.0.0", ((TextView) latestPop().getContentView().findViewById(R.id.tv_latestVer)).getText().toString());
        tap(latestPop().getContentView().findViewById(R.id.view_cancel)); // optional update: cancel only warns
        waitToast("请更新App版本!");
        // No screen was started: the start ends at the update pop, before the saved login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(app.me);
    }

    @Test
    public void loginScreenChecksFieldsAndShowsServerMessage() {
        // Hosts LoginFragment in an EmptyActivity with no arguments, without going through the
        // splash.
        EmptyActivity login = open(LoginFragment.class, null);
        click(login, R.id.btn_login);
        waitToast("请输入手机号!");
        type(login, R.id.et_phoneNumber, USER);
        click(login, R.id.btn_login);
        waitToast("请输入密码!");
        assertFalse(latestPop() != null && latestPop().isShowing()); // no "正在登录..." : nothing sent
        type(login, R.id.et_password, "000000");
        click(login, R.id.btn_login);
        waitToast("用户名或密码错误"); // the server's message
        // A refused login starts no screen and sets no user.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(app.me);
    }

    /** The BACK key as the window delivers it: key-down, then key-up, through the decor view. */
    private static void back(Activity a) {
        // Sending both key events through the decor view reaches the activity's key handling as a
        // real BACK press would.
        View decor = a.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs the work the key press posted, such as finishing the activity or showing a pop.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void mustResetAccountGoesToResetPassword() {
        EmptyActivity login = open(LoginFragment.class, null);
        // The server answers a login of this account with code 202, which sends the user to the
        // reset screen.
        type(login, R.id.et_phoneNumber, "13800000002");
        type(login, R.id.et_password, "x");
        click(login, R.id.btn_login);
        Activity reset = next(); // login answered 202
        assertTrue(fragment(reset) instanceof ResetPasswordFragment);
        // The reset screen receives the phone number typed on the login screen.
        assertEquals("13800000002", text(reset, R.id.et_phoneNumber));
        assertNull(app.me);

        // With no user set, opening the main screen starts a login again, and for this account it
        // ends on the reset screen once more.
        EmptyActivity main = open(MainFragment.class, new Bundle()); // no user yet: it logs in again
        assertTrue(fragment(next()) instanceof ResetPasswordFragment);
        // The pager has no pages: the tabs are not built while there is no user.
        assertEquals(0, ((NoScrollViewPager) main.findViewById(R.id.vp_viewpager)).getChildCount());
    }

    @Test
    public void mainTabsBadgesAndBack() {
        LocalStorage.setItem("shopping_cart_items", "[{\"ptypeid\":\"P001\",\"pfullname\":\"可乐\",\"items\":[{\"Unit1\":\"箱\",\"qty\":2,\"price\":10.0,\"time\":"
                + System.currentTimeMillis() / 1000 + "}]}]");
        EmptyActivity main = login(USER, PASSWORD);
        View bar = main.findViewById(R.id.view_bottom);
        assertEquals("1", ((TextView) bar.findViewById(R.id.tv_number)).getText().toString()); // products in the cart
        // The unread count arrives from the server after login, so the test waits until its view
        // is shown.
        idleUntil("the unread count", () -> bar.findViewById(R.id.lin_number1).isShown());
        assertEquals("2", ((TextView) bar.findViewById(R.id.tv_number1)).getText().toString());

        tap(main.getWindow().getDecorView(), "同行买过");
        Activity peers = next();
        back(peers); // a screen of its own: back closes it
        assertTrue(peers.isFinishing());

        NoScrollViewPager pager = main.findViewById(R.id.vp_viewpager);
        ((ViewGroup) bar.findViewById(R.id.tab_layout)).getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        back(main); // another tab: back goes home
        assertEquals(0, pager.getCurrentItem());
        back(main); // home: asks whether to leave
        View ask = latestPop().getContentView();
        assertEquals("是否退出应用?", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        tap(ask.findViewById(R.id.tv_ok));
        // Leaving starts the home screen through a CATEGORY_HOME intent.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** The main screen rebuilt by the system (e.g. on rotation) shows its tabs and home page again. */
    @Test
    public void mainTabsComeBackWhenRecreated() {
        login(USER, PASSWORD);
        ActivityManagerUtils.startActivity(RuntimeEnvironment.getApplication(), MainFragment.class, new Bundle());
        ActivityController<EmptyActivity> host = Robolectric.buildActivity(EmptyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Destroys the activity and builds it again from its saved state, as the system does on a
        // configuration change.
        host.recreate();
        // The home page is loaded again only once "我买过的" is among the screen's texts.
        idleUntil("the home page", () -> screen(host.get()).contains("我买过的"));
        assertTrue(screen(host.get()).contains("首页 | 逛逛 | 购物车 | 消息 | 我的"));
    }

    @Test
    public void aboutLinkOpensHostedScreenWithTitleAndBack() {
        // The splash's lin_server link opens the about screen.
        tap(launch().findViewById(R.id.lin_server));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The FragmentName extra names the fragment class that the EmptyActivity hosts.
        assertEquals(AboutFragment.class.getName(), intent.getStringExtra("FragmentName"));
        ActivityController<EmptyActivity> host = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        EmptyActivity about = host.get();
        assertTrue(fragment(about) instanceof AboutFragment);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertTrue(EmptyActivity.fragments.indexOf(AboutFragment.class.getName()) >= 0);
        assertTrue(fragment(next()) instanceof LoginFragment); // no user: the about screen asks for a login

        about.findViewById(R.id.tv_back).performClick();
        assertTrue(about.isFinishing());
        // Finishing alone does not run the rest of the lifecycle under Robolectric, so pause, stop
        // and destroy are driven by hand.
        host.pause().stop().destroy();
        assertFalse(EmptyActivity.fragments.contains(AboutFragment.class.getName()));
    }
}
