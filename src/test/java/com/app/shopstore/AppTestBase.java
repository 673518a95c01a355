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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.stubserver.StubServer;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.utils.ActivityManagerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and lets the network threads work) until cond holds. */
    public static void idleUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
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
}
