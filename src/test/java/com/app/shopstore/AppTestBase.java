package com.app.shopstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.shopstore.app.app;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.stubserver.StubServer;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric against a fresh stubs/ server on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String USER = "13800000001", PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ApiConst.BASE_URL = server.baseUrl();
    }

    /** Screens of earlier tests are never destroyed, so their fragments stay on the process-wide event bus
     *  and would take this test's events (e.g. the album's pick); Glide, the user and the pushed fragments
     *  are process-wide too. Each test starts with a fresh bus and Glide, no user and no fragments. */
    @Before
    public void isolate() throws Exception {
        Field bus = BusManager.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(null, new Bus());
        Glide.tearDown();
        app.me = null;
        EmptyActivity.removeAllFragments();
    }

    /** Lets the app's requests in flight answer first: a late reply would land in the next test. */
    @After
    public void stopServer() {
        idleUntil("the app's requests answered", () -> quiet() && sleep(50) && quiet());
        server.stop();
    }

    /** No http or Glide worker thread of the app is busy. */
    public static boolean quiet() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getState() == Thread.State.RUNNABLE
                && (t.getName().equals("http") || t.getName().startsWith("glide-")));
    }

    /** Runs the main looper (and lets the network threads work) until cond holds. */
    public static void idleUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            sleep(20);
        }
    }

    static boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /** The next activity the app started, created and resumed as Android would. */
    public static Activity next() {
        Intent[] holder = new Intent[1];
        idleUntil("an activity start", () -> (holder[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = Class.forName(holder[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, holder[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens a screen the way the app does: ActivityManagerUtils → EmptyActivity with FragmentName. */
    public static EmptyActivity open(Class<?> fragment, Bundle extras) {
        ActivityManagerUtils.startActivity(RuntimeEnvironment.getApplication(), fragment, extras);
        return (EmptyActivity) next();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity) {
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(f);
        return (T) f;
    }

    /** Logs in through the real login screen; returns the MainFragment's activity it opens. */
    public static EmptyActivity login(String user, String password) {
        EmptyActivity activity = open(LoginFragment.class, null);
        type(activity, R.id.et_phoneNumber, user);
        type(activity, R.id.et_password, password);
        click(activity, R.id.btn_login);
        return (EmptyActivity) next();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static String screen(Activity a) {
        return String.join(" | ", texts(a.getWindow().getDecorView()));
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    public static View find(View root, String text) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Taps the shown text under root (or its nearest clickable ancestor). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        tap(v);
    }

    /** Taps v or its nearest ancestor that has a click listener; then the main looper runs. */
    public static void tap(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast, or null: blankj's ToastUtils shows it in android.R.id.message of a view of its own. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView tv = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The pop-up window the app showed last. */
    public static PopupWindow latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the latest shown pop-up once it holds text. */
    public static View pop(String text) {
        idleUntil("a pop-up with " + text, () -> latestPop() != null && latestPop().isShowing() && find(latestPop().getContentView(), text) != null);
        return latestPop().getContentView();
    }

    /** Waits until the latest toast says text. */
    public static void waitToast(String text) {
        idleUntil("toast " + text, () -> text.equals(toast()));
    }
}
