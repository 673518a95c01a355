package com.app.shopstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.stubserver.StubServer;
import com.app.shopstore.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's start command: starts the stubs/ server on ApiConst.BASE_URL's port, then does the host's
 * part in Robolectric: the device's stored data (options), the real Application, SplashActivity from the
 * launcher, the activities the app starts, until the screen settles; prints the screen and writes a PNG.
 * Options: -Dstart.consent=1, -Dstart.user=... -Dstart.password=... (saved login, implies consent),
 * -Dstart.png=PATH (default target/start.png), -Dstart.settle=ms (default 2500).
 */
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class Start {
        @Test
        public void start() throws Exception {
            StubServer server = StubServer.start(URI.create(ApiConst.BASE_URL).getPort());
            try {
                Map<String, String> stored = new LinkedHashMap<>();
                String user = System.getProperty("start.user", "");
                if (!user.isEmpty() || "1".equals(System.getProperty("start.consent"))) stored.put("is_first_enter", "1");
                if (!user.isEmpty()) {
                    stored.put("username", user);
                    stored.put("password", System.getProperty("start.password", ""));
                    stored.put("isSavePassword", "true");
                    stored.put("loginType", "mobile");
                }
                if (!stored.isEmpty()) saveBeforeStart(stored);
                Activity top = launch(Long.getLong("start.settle", 2500));
                System.out.println("screen: " + top.getClass().getSimpleName() + " " + top.getIntent().getStringExtra("FragmentName"));
                for (View root : windows(top)) System.out.println("  window: " + String.join(" | ", visibleTexts(root)));
                Bitmap png;
                try {
                    png = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
                } catch (Throwable e) { // Robolectric 4.18.1 calls List.getFirst (Java 21) for a lone window
                    View decor = top.getWindow().getDecorView();
                    png = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                    decor.draw(new Canvas(png));
                }
                File file = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    png.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("png: " + file);
            } finally {
                server.stop();
            }
        }
    }

    /**
     * The device's stored data before the app starts: under @LazyApplication(ON), before anything creates
     * the Application, writes the app's LocalStorage (SharedPreferences "LocalStorage") into its data dir.
     */
    public static void saveBeforeStart(Map<String, String> stored) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
        stored.forEach((k, v) -> xml.append("    <string name=\"").append(esc(k)).append("\">").append(esc(v)).append("</string>\n"));
        File prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.app.shopstore-dataDir")
                .resolve("shared_prefs/LocalStorage.xml").toFile();
        prefs.getParentFile().mkdirs();
        Files.write(prefs.toPath(), xml.append("</map>\n").toString().getBytes(StandardCharsets.UTF_8));
        if (!new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/LocalStorage.xml").equals(prefs))
            throw new IllegalStateException("the app's data dir is not " + prefs.getParentFile().getParent());
    }

    /**
     * Creates the real Application, launches SplashActivity as the launcher does and follows the
     * activities the app starts (the one beneath paused and stopped, finished ones destroyed), with the
     * main looper's clock kept to real time, until the top window and its pop-ups show the same texts
     * for settleMs. Returns the top activity.
     */
    public static Activity launch(long settleMs) throws Exception {
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup());
        String last = null;
        long now = System.currentTimeMillis(), stableSince = now, end = now + 60000;
        while (true) {
            Thread.sleep(50);
            long t = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t - now));
            now = t;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ActivityController<? extends Activity> below = stack.peek();
                if (below != null) below.pause();
                stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                if (below != null) below.stop();
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (!c.get().isFinishing()) continue;
                boolean wasTop = c == stack.peek();
                if (wasTop) c.pause();
                c.stop().destroy();
                stack.remove(c);
                if (wasTop && !stack.isEmpty()) stack.peek().restart().resume();
            }
            if (stack.isEmpty()) throw new IllegalStateException("the app closed its last screen");
            StringBuilder sig = new StringBuilder(stack.peek().get().toString());
            for (View root : windows(stack.peek().get())) sig.append(visibleTexts(root));
            if (!sig.toString().equals(last) || next != null) {
                last = sig.toString();
                stableSince = now;
            } else if (now - stableSince >= settleMs || now > end) {
                return stack.peek().get();
            }
        }
    }

    /** The intent the launcher sends for the app's icon (creating the Application when not yet there). */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** The activity's window and the windows added after it (its dialogs and pop-ups), bottom first. */
    public static List<View> windows(Activity top) {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root == top.getWindow().getDecorView()) out.clear();
            if (root != null && root.isShown()) out.add(root);
        }
        return out;
    }

    /** The texts on screen under v (not those of off-screen pager pages or scrolled-out rows). */
    public static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(visibleTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
