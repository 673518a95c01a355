/*
 * Runs the barcode scanner service end to end. Setup creates a temp file named by the
 * shopstore.serialport system property to act as the serial line and sends a boot broadcast. It
 * then asserts that QRService was the service started, and creates and starts it. Text appended to
 * the file comes back as bus events with from 1012, collected in scans. It is also sent to
 * websocket clients on port 8082, and it plays a sound or vibrates by the "qrscan" preferences.
 * Teardown stops the service's server and destroys the service unless the test did so, then
 * deletes the file.
 */
package com.app.shopstore.utils.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.EventMessenger;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** J44 QRService fed through the SerialPort stand-in, J45 QRBootReceiver starting it and QRDataReceivered's event 1012. */
public class QRServiceTest extends AppTestBase {
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent; firstScan waits until the first entry arrives.
     */
    private final List<String> scans = new ArrayList<>(); // event 1012 payloads
    private File port;
    private QRDataReceivered receiver;
    private ServiceController<QRService> service;

    @Subscribe
    public void onEvent(EventMessenger msg) {
        if (msg.from == 1012) scans.add((String) msg.obj);
    }

    @Before
    public void bootDevice() throws IOException {
        port = File.createTempFile("qrscan", ".tty");
        // Set before the boot broadcast, so the service it starts reads this file.
        System.setProperty("shopstore.serialport", port.getPath());
        // Every media source reports a 500 ms length and no preparation delay, so the service's
        // MediaPlayer can be prepared and started under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        receiver = new QRDataReceivered();
        // Initialised before any scan is written, since this receiver raises event 1012.
        receiver.init(ctx);
        BusManager.register(this);
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent[] start = new Intent[1];
        // getNextStartedService removes the intent from the queue, so the lambda keeps it in
        // start[0] for the checks below.
        idleUntil("QRService started", () -> (start[0] = shadowOf(ctx).getNextStartedService()) != null);
        assertEquals(QRService.class.getName(), start[0].getComponent().getClassName());
        // Starts the command with flags 0 and start id 1.
        service = Robolectric.buildService(QRService.class, start[0]).create().startCommand(0, 1);
    }

    @After
    public void shutDown() {
        BusManager.unregister(this);
        receiver.release();
        // destroyFreesPortAndReceiver destroys the service itself and sets this field to null, so
        // it is not destroyed twice.
        if (service != null) { // not yet destroyed by the test
            // Stopping the server frees port 8082 before the next test binds it.
            service.get().server.stop();
            service.destroy();
        }
        System.clearProperty("shopstore.serialport");
        port.delete();
    }

    /** The scanner sends bytes down the serial line. */
    private void serial(String text) throws IOException {
        // APPEND keeps earlier bytes in place, so each call adds to the line like further output
        // from the scanner.
        Files.write(port.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    private String firstScan() {
        idleUntil("event 1012", () -> !scans.isEmpty());
        return scans.get(0);
    }

    private MediaPlayer player() throws ReflectiveOperationException {
        // mMediaPlayer is private, so the test reads it by reflection.
        Field f = QRService.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(service.get());
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void scanIsBroadcastSentToSocketAndVoiced() throws Exception {
        // A plain GET on the root must answer "Hello!!!", which shows the server is up before the
        // websocket is opened.
        try (java.util.Scanner s = new java.util.Scanner(new URL("http://127.0.0.1:8082/").openStream(), "UTF-8")) {
            assertEquals("Hello!!!", s.nextLine());
        }
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocket ws = AsyncHttpClient.getDefaultInstance().websocket("ws://127.0.0.1:8082/live", null, null).get(10, TimeUnit.SECONDS);
        ws.setStringCallback(received::add);
        try {
            shadowOf(ctx).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The imei request reads the device id from the telephony service, which needs
            // READ_PHONE_STATE granted first.
            shadowOf((TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
            ws.send("{\"type\":\"imei\"}");
            assertEquals("{\"type\":\"imei\", \"data\":\"860000000000001\"}", received.poll(10, TimeUnit.SECONDS));

            // The "\r\n" ending is not part of the code the service reports.
            serial("6901234000011\r\n");
            assertEquals("6901234000011", firstScan());
            assertEquals("{\"type\":\"code\", \"data\":\"6901234000011\"}", received.poll(10, TimeUnit.SECONDS));
            MediaPlayer player = player();
            // No sound preference is set in this test, so the default plays the sound.
            idleUntil("the scan sound (on by default)", () -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        } finally {
            ws.close();
        }
    }

    /** The scanner's server is for apps on this device: it listens on 127.0.0.1 alone, so even 127.0.0.2, another
     *  address of this machine that a server on all addresses answers, gets no connection. */
    @Test
    public void serverAnswersThisDeviceOnly() throws Exception {
        try (Socket s = new Socket("127.0.0.2", 8082)) {
            fail("port 8082 answers on 127.0.0.2");
        } catch (ConnectException expected) {
        }
    }

    /** A destroyed service lets go of its port and its broadcast receiver. */
    @Test
    public void destroyFreesPortAndReceiver() {
        // Kept before destroy so the test can check that exactly this receiver was unregistered.
        BroadcastReceiver keys = service.get().keyCodeReceiver;
        service.destroy();
        service = null;
        assertTrue(shadowOf(ctx).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() == keys));
        // Polls until a connection to 8082 is refused, which throws IOException and ends the wait.
        idleUntil("port 8082 closed", () -> {
            try (Socket s = new Socket("127.0.0.1", 8082)) {
                return false;
            } catch (IOException closed) {
                return true;
            }
        });
    }

    @Test
    public void scanSplitAcrossReadsArrivesWhole() throws Exception {
        serial("69012340");
        // The pause lets the service read the first half alone, so the test checks that both
        // halves are joined into one code.
        Thread.sleep(10);
        serial("00042\r\n");
        assertEquals("6901234000042", firstScan());
    }

    @Test
    public void optionsComeFromSettings() throws Exception {
        // commit() writes at once, before any scan, so the service reads the new settings when the
        // scan arrives.
        ctx.getSharedPreferences("qrscan", Context.MODE_PRIVATE).edit()
                .putBoolean("scan_hint_voice", false).putBoolean("scan_vibration", true).commit();
        serial("QR-7\n");
        assertEquals("QR-7", firstScan());
        // Vibration is on and lasts 200 ms, while the voice hint is off, so the player is never
        // started.
        idleUntil("a 200 ms vibration", () -> vibrator().isVibrating() && vibrator().getMilliseconds() == 200);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
    }
}
