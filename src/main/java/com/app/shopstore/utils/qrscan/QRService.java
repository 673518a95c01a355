/*
 * Drives a serial-port barcode scanner. A scan-key broadcast or a start_scan broadcast queues a
 * scan on a background handler thread. The scan raises a sysfs trigger node and schedules a 3 s
 * timeout that lowers it again. A read thread waits for bytes from the port and passes them to
 * onDataReceived. That method lowers the trigger, sends the text to the connected WebSocket
 * client, broadcasts it and types it into the current input field; preferences read through
 * SPUtils add Enter, Tab, sound, vibration and continuous rescanning. A loopback HTTP server on
 * port 8082 also answers device-id requests.
 */
package com.app.shopstore.utils.qrscan;

import android.Manifest;
import android.app.Instrumentation;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import android_serialport_api.SerialPort;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.internal.view.IInputMethodManager;
import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.blankj.utilcode.util.LogUtils;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QRService extends Service {

    public static final String TAG = "QRService";

    private Context mContext = this;

    public static final String QR_SerialPort = "/dev/ttyHSL1";
    public static final int BAUDRATE_115200 = 115200;
    public static final int BAUDRATE_9600 = 9600;

    /**
     * Writing "1" to this node raises the scanner trigger and "0" lowers it; see setHigh and
     * setLow.
     */
    public static final String QR_STRING = "/sys/devices/soc.0/slm753_dev.70/qr_trig";

    /**
     * This value is compared with the keycode extra of ACTION_SYSTEM_KEYCODE broadcasts to start a
     * scan.
     */
    public static final int SCAN_KEYCODE = 261;

    public SerialPort mSerialPort;

    private OutputStream mOutputStream;

    private InputStream mInputStream;

    public ReadThread thread;

    private static final String low = "0";
    private static final String high = "1";

    public boolean isLoop = true;

    public StringBuilder mStringBuilder = null;

    public static final String SYSYTEM_KEYCODE_ACTION = "ACTION_SYSTEM_KEYCODE";

    private static final String ACTION_QR_DATA_RECEIVED = "ACTION_QR_DATA_RECEIVED";
    private static final String QR_DATA ="qr_data";


    private static final int MSG_START_SCAN = 0;

    private static final String ACTION_START_SCAN = "start_scan";


    public KeyCodeReceiver keyCodeReceiver;

    /** Scan status */
    private boolean isScan = false;
    /**
     * This handler is bound to the thread that creates the service, so the scan timeout runs
     * there, while startScan requests run on mHandler's background thread.
     */
    private final Handler handler = new Handler();
    private Handler mHandler;
    private HandlerThread mHandlerThread;


    private boolean isRunningTask = false;

    /**
     * It is fetched when the service is constructed and fetched again in onDataReceived if it is
     * still null.
     */
    private IInputMethodManager imm = getInputMethodManager();

    /**
     * One Intent is reused for every broadcast; putExtra overwrites the previous code.
     */
    private Intent intent = new Intent(ACTION_QR_DATA_RECEIVED);

    private MediaPlayer mMediaPlayer;


    AsyncHttpServer server = new AsyncHttpServer();

    Instrumentation inst = new Instrumentation();

    public QRService() {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, "onStartCommand");
        // Both init steps run on every start request, not only the first. START_STICKY asks the
        // system to recreate the service after it is killed.
        initNet();
        init();
        return START_STICKY;
    }

    /**
     * The most recently connected /live client; only this socket receives scan results.
     */
    static WebSocket firstSocket;

    static List<WebSocket> sockets = new ArrayList<>();

    private void initNet() {

        server.get("/", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                response.send("Hello!!!");
            }
        });


        // Only apps on this device (loopback) can connect
        AsyncServer.getDefault().listen(InetAddress.getLoopbackAddress(), 8082, server.getListenCallback());

        server.websocket("/live", new AsyncHttpServer.WebSocketRequestCallback() {
            @Override
            public void onConnected(WebSocket webSocket, AsyncHttpServerRequest request) {
                // Each new connection replaces the previous recipient.
                firstSocket = webSocket;
                webSocket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {
                        try {
                            if (e != null)
                                Log.e("WebSocket", "Error");
                        } finally {
                            Log.e("WebSocket", "remove");
                            // The socket is cleared only if it is still the current one, so an
                            // older socket closing does not drop a newer client.
                            if (firstSocket == webSocket)
                                firstSocket = null;
                        }
                    }
                });
                webSocket.setStringCallback(new WebSocket.StringCallback() {
                    public void onStringAvailable(String s) {
                        // Any text containing "imei" gets a reply of the form {"type":"imei",
                        // "data":"<id>"}; without READ_PHONE_STATE the data is empty.
                        if (s.indexOf("imei") != -1) {
                            try {
                                if (ContextCompat.checkSelfPermission(app.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                    webSocket.send("{\"type\":\"imei\", \"data\":\"\"}");
                                    return;
                                }
                                TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                String deviceId = phoneMgr.getDeviceId();
                                webSocket.send("{\"type\":\"imei\", \"data\":\"" + deviceId + "\"}");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });


    }

    private void init(){
        mMediaPlayer = MediaPlayer.create(this, R.raw.qrcode_completed);
        try {
            // If opening the port fails, the streams stay null and ReadThread exits at once, but
            // broadcasts still toggle the trigger.
            mSerialPort = new SerialPort(new File(QR_SerialPort), BAUDRATE_9600, 0);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            LogUtils.d(TAG, "SerialPort open!!!");
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The thread is started after the port opens, because it checks mInputStream only once, at
        // the start.
        thread = new ReadThread();
        thread.start();

        keyCodeReceiver = new KeyCodeReceiver();
        keyCodeReceiver.init();

        mHandlerThread = new HandlerThread("Handler_Thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_START_SCAN){
                    startScan();
                }
            }
        };
    }

    private boolean isContin(){
        // SPUtils returns an Object that is cast to Boolean. Continuous scanning defaults to off;
        // the scanner being open defaults to on.
        return (Boolean) SPUtils.get(this,"cont_scan", false);
    }
    private boolean isOpen(){
       return (Boolean) SPUtils.get(this,"open_scan", true);
    }
    /**
     * 当扫描仪正在扫描中
     *
     * @return 当扫描仪正在扫描时返回{@code true}
     */
    private boolean isScanRunning() {
        return isScan;
    }

    /**
     * 设置扫描状态为未扫描状态或扫描中状态
     *
     * @param value 为{@code true}设置为扫描中{@code true}
     */
    private synchronized void setScanStatus(boolean value) {
        isScan = value;
    }

    private synchronized void startScan(){
        // If a scan is running, the trigger is lowered first so the scanner sees a new rising
        // edge. Either way, scan() restarts the timeout.
        if (!isScanRunning()) {
            // TRY scan
            scan();
        } else {
            // Scanning end
            setLow();
            // RETRY scan
            scan();
        }
    }

    private synchronized void scan(){
        // Removing the pending timeout first keeps at most one queued; e.g. a second press 1 s
        // after the first moves the timeout to about 3 s after the second press.
        handler.removeCallbacks(mRunnable);
        SystemClock.sleep(100);
        setScanStatus(true);
        setHigh();
        handler.postDelayed(mRunnable, 3000);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs on the main thread, so a continuous rescan here calls startScan there
            // rather than on mHandler.
            synchronized (mRunnable) {
                setScanStatus(false);
                setLow();
                SystemClock.sleep(200);
                if (isContin()) startScan();
                return;
            }
        }
    };

    public boolean getIsRunningTask(){
        return this.isRunningTask;
    }

    public synchronized void setIsRuningTask(boolean isRunningTask){
        this.isRunningTask = isRunningTask;
    }

    public void writeValueToNode(String filepath, String v){
        try {
            // Each call opens, writes and closes the node, so the new value replaces the old one;
            // failures are only logged.
            BufferedWriter mBufferedWriter = new BufferedWriter(new FileWriter(filepath));
            mBufferedWriter.write(v);
            mBufferedWriter.close();
            LogUtils.i(TAG, "writeValueToNode:" + filepath + ">" + v);
        } catch (IOException e) {
            LogUtils.i(TAG, "writeValueToNode Excption!");
            e.printStackTrace();
        }
    }

    private synchronized void setLow(){
        try {
            // Both setLow and setHigh pause 100 ms before writing, which spaces out trigger edges.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeValueToNode(QR_STRING, low);
    }

    private synchronized void setHigh(){
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeValueToNode(QR_STRING, high);
    }

    /**
     * Runs on ReadThread with the bytes from one read.
     */
    private void onDataReceived(byte[] buffer, int size) {
        LogUtils.i(TAG, "Thread Name = " + Thread.currentThread().getName());
        // The trigger is lowered as soon as data arrives; the posted timeout still fires later and
        // lowers it again.
        setLow();
        byte[] data = Arrays.copyOf(buffer,size);
        // BigInteger drops leading zero bytes in this hex log, e.g. bytes 0x00 0x41 print as 41.
        LogUtils.i(TAG, "Result data = " + new BigInteger(1,data).toString(16));
        // The bytes are decoded with the default charset and trimmed, so surrounding whitespace
        // and control characters such as CR and LF are removed.
        String s = new String(data, 0, size).trim();

        if (firstSocket != null)
            firstSocket.send("{\"type\":\"code\", \"data\":" + JSONObject.quote(s) + "}");


        intent.putExtra(QR_DATA, s);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(UserHandle.USER_CURRENT);
        parcel.setDataPosition(0);
        UserHandle userHandle = new UserHandle(parcel);
        // QRDataReceivered picks this broadcast up and posts it as event 1012.
        mContext.sendBroadcast(intent);

        int length = s.length();
        try {
            if (isKeybaradOut()) {
                if (imm == null) imm = getInputMethodManager();
                // The scanner ROM's own IInputMethodManager method (char or int parameter), absent from AOSP: called by name.
                java.lang.reflect.Method send = null;
                // The method is matched by name only. If there are several overloads, the last one
                // found is used; if there are none, typing is skipped.
                for (java.lang.reflect.Method m : IInputMethodManager.class.getMethods()) if (m.getName().equals("sendCharacterToCurClient")) send = m;
                for (int i = 0; send != null && i < length; ++i) {
                    // Method.invoke widens the boxed char to int when the parameter is an int.
                    send.invoke(imm, s.charAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A reflective failure is rethrown unchecked on ReadThread, which ends that thread's
            // read loop.
            throw new RuntimeException(e);
        }

        // Enter and then Tab are sent after the typed text, in that order.
        if (isAddEnter()){
            sendKeyCode(KeyEvent.KEYCODE_ENTER);
        }

        if (isAddTab()){
            sendKeyCode(KeyEvent.KEYCODE_TAB);
        }

        if (isHintVoice()){
            mMediaPlayer.start();
        }

        if (isVibration()){
            Vibrator vibrator = getVibrator();
            vibrator.vibrate(200);
        }

        // The status is cleared here. A rescan also needs the scanner to be open, not only
        // continuous mode.
        setScanStatus(false);
        if (isContin() && isOpen()){
            startScan();
        }

    }

    private Vibrator getVibrator(){
        return (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    private IInputMethodManager getInputMethodManager() {
        return IInputMethodManager.Stub
                .asInterface(ServiceManager.getService(Context.INPUT_METHOD_SERVICE));
    }


    private boolean isKeybaradOut(){
        // Defaults: keyboard output and voice are on; Enter, Tab and vibration are off.
        return (boolean) SPUtils.get(this, "keyboard_out_scan_data", true);
    }

    private boolean isHintVoice(){
        return (Boolean) SPUtils.get(this ,"scan_hint_voice", true);
    }

    private boolean isAddEnter(){
        return (Boolean) SPUtils.get(this ,"add_enter", false);
    }

    private boolean isAddTab(){
        return (Boolean) SPUtils.get(this ,"add_tab", false);
    }

    private boolean isVibration(){
        return (Boolean) SPUtils.get(this ,"scan_vibration", false);
    }

    private synchronized void sendKeyCode(final int keyCode){
        LogUtils.i(TAG, "sendKeyCode");
        try {
            // sendCharacterSync injects a key down and key up for this code. Any failure is
            // logged, not thrown.
            inst.sendCharacterSync(keyCode);
            LogUtils.i(TAG, "sendKeyCode = " + keyCode);
        }catch (Exception e){
            LogUtils.i(TAG, "sendKeyCode ERR");
        }
    }

    public void setKeyPress(final int keyCode) {
        try {
            Process p = Runtime.getRuntime().exec("/system/xbin/su");
            // The command ends with exit, so the su shell terminates and waitFor can return; a
            // non-zero exit status is only logged.
            String cmd = "input keyevent "+  keyCode + "\n" + "exit\n";
            OutputStream out = p.getOutputStream();
            out.write(cmd.getBytes());
            if(p.waitFor() != 0)
            {
                LogUtils.d(TAG, "SecurityException");
            }
        }catch(IOException e)
        {
            e.printStackTrace();
        }catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (mSerialPort != null) {
            try {
                // Closing the port and interrupting the thread make ReadThread's sleep or read
                // fail, and both paths return.
                mSerialPort.close();
                thread.interrupt();
                mInputStream.close();
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mMediaPlayer != null)
            mMediaPlayer.release();

        // The receiver is unregistered only if init created it.
        if (keyCodeReceiver != null)
            mContext.unregisterReceiver(keyCodeReceiver);
        if (mHandlerThread != null)
            mHandlerThread.quitSafely();
        server.stop();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Polls available() every 10 ms instead of blocking in read, then waits 100 ms so a whole code
     * usually arrives in one read. Each read takes at most 512 bytes, and every read with data is
     * handled as a separate scan.
     */
    class ReadThread extends Thread {
        private byte buffer[] = new byte[512];
        @Override
        public void run() {
            LogUtils.i(TAG, "ReadThread Start");
            if (mInputStream == null) return;
            while (!interrupted()) {
                int size = 0;

                try {
                    // Wait for data, then give the scanner time to send the rest
                    while(mInputStream.available() < 1){
                        Thread.sleep(10);
                    }
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return; // interrupted (onDestroy)
                } catch (IOException e) {
                    e.printStackTrace();
                    return; // port closed (onDestroy)
                }
                try {
                    size = mInputStream.read(buffer);
                    LogUtils.i(TAG, "Read Byte Length = " + size);
                    if(size > 0) {
                        onDataReceived(buffer, size);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return; // port closed (onDestroy)
                }
            }
        }


    }

    /**
     * Both actions are ignored while open_scan is false. A key broadcast starts a scan only for
     * SCAN_KEYCODE.
     */
    private final class KeyCodeReceiver extends BroadcastReceiver {

        private void init(){
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(SYSYTEM_KEYCODE_ACTION);
            mIntentFilter.addAction(ACTION_START_SCAN);
            mContext.registerReceiver(this, mIntentFilter);
            LogUtils.i(TAG, "KeyCodeReceiver.init");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (isOpen()) {
                if (action.equals(SYSYTEM_KEYCODE_ACTION)) {
                    // A missing extra gives 0, which never equals SCAN_KEYCODE.
                    final int keycode = intent.getIntExtra("keycode", 0);
                    LogUtils.i(TAG, "Keycode = " + keycode);
                    if (keycode == SCAN_KEYCODE) {
                        mHandler.sendEmptyMessage(MSG_START_SCAN);
                        LogUtils.i(TAG, "KeyCode = " + keycode);
                    }
                } else if (action.equals(ACTION_START_SCAN)) {
                    mHandler.sendEmptyMessage(MSG_START_SCAN);
                }
            }
        }
    }


}
