/*
 * Starts SplashActivity under Robolectric to follow the first-run flow and the online update. The
 * first test taps the consent pop and checks that push registration fills app.deviceId and stores
 * it. updatePop forces an installed versionCode of 0 and marks consent as given, so the start goes
 * straight to the version check and shows the update pop. The two update tests then tap update.
 * One checks the installer intent and the FileProvider uri it carries; the other stops the server
 * first and checks the failure toast.
 */
package com.app.shopstore.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.R;
import com.app.shopstore.ui.login.LoginFragment;
import com.app.shopstore.ui.splash.SplashActivity;
import com.app.shopstore.utils.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J47 push registration, J03 online update, J46 the FileProvider that hands the package to the installer. */
public class UpdatePushTest extends AppTestBase {

    @Test
    public void pushRegistrationUnblocksSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 300 ms lets the splash show its first-run pop before the click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        latestPop().getContentView().findViewById(R.id.btn_ok).performClick(); // first-run consent
        // The device id is still empty right after consent; it is filled only once the app's timer
        // has moved on.
        assertEquals("", app.deviceId);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app's timer sees the consent
        assertTrue(fragment(next()) instanceof LoginFragment); // 1034 → version check → no saved login
        assertFalse(app.deviceId.isEmpty());
        assertEquals(app.deviceId, LocalStorage.getItem("com.app.shopstoreali_push_device_id"));
    }

    /** A start with consent given and an installed version older than the server's: the update pop. */
    private View updatePop() {
        // An installed versionCode of 0 is lower than the server's version, so the version check
        // offers the update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.app.shopstore").versionCode = 0;
        // Marks consent as given, so the consent pop does not appear and become the latest pop.
        LocalStorage.setItem("is_first_enter", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil("the update pop", () -> latestPop() != null && latestPop().isShowing());
        View v = latestPop().getContentView();
        assertEquals("最新版本:1.0.0", ((TextView) v.findViewById(R.id.tv_latestVer)).getText().toString());
        return v;
    }

    @Test
    public void updateDownloadsAndOpensInstaller() throws Exception {
        View pop = updatePop();
        pop.findViewById(R.id.view_update).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue of started activities.
        idleUntil("the installer", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Progress at 100 shows the download finished before the installer was started.
        assertEquals(100, ((ProgressBar) pop.findViewById(R.id.progressBar)).getProgress());
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer can read the content uri only with this grant flag set.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        assertEquals("com.app.shopstore.fileprovider", uri.getAuthority());
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst()); // the provider maps the uri back to the downloaded package
            assertEquals("shopstore_update.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(c.getLong(c.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void failedDownloadSaysSo() {
        View pop = updatePop();
        // Stopping the server after the pop is up makes only the download fail, not the version
        // check.
        server.stop();
        pop.findViewById(R.id.view_update).performClick();
        idleUntil("the failure toast", () -> toast() != null);
        assertEquals("下载失败", toast());
        // No installer is started after a failed download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
