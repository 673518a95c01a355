/*
 * Application subclass that holds process-wide static state (its own instance, the logged-in user,
 * the push device id and flags) and runs startup. onCreate stores the instance, sets up HTTPS
 * checks, initializes the utility library and registers lifecycle callbacks that keep
 * ActivityManagerUtils in step with the activity stack. It then registers with Alibaba Cloud push
 * at once if LocalStorage "is_first_enter" is "1"; otherwise a TaskTimer polls that flag and
 * registers once it turns "1". A successful registration stores the device id both in the static
 * field and in LocalStorage, then posts bus event 1034. installPlatformHttpsChecks sets
 * process-wide HttpsURLConnection defaults that delegate to the platform's own checks.
 */
package com.app.shopstore.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.CommonCallback;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.TaskTimer;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class app extends Application {
    /**
     * This returns null until onCreate has run.
     */
    public static app getContext() {
        return mInstance;
    }

    private static app mInstance;

    public static int specified_ui;

    public static UserInfoBean me;

    public static ReentrantLock lock = new ReentrantLock(true);
    /**
     * The condition belongs to the fair lock, so any await or signal on it must happen while
     * holding lock.
     */
    public static Condition getDeviceId = lock.newCondition();
    public static String deviceId = "";//阿里云

    public static int pageIndex = 0;

    public static String dbFileName = "goods_shpment.db";

    @Override
    public void onCreate() {
        super.onCreate();
        log.write("start Application.");
        // The instance must be stored before initAliCloudPushChannel runs, because that method
        // calls getContext().
        mInstance = this;

        deviceId = "";
        //HTTPS证书和主机名按系统默认校验
        SSLAgent.getInstance().usePlatformHttpsChecks();
        Utils.init(this);
        registerActivity();

        // Only the exact string "1" counts as registered; any other stored value defers push setup
        // to the polling timer.
        if (LocalStorage.getItem("is_first_enter").equals("1"))
            initAliCloudPushChannel(null);
        else
            startTimer();
    }

    TaskTimer timer;

    private void startTimer() {
        timer = new TaskTimer();
        // Each tick re-reads the flag. On the first tick that sees "1", push is initialized once,
        // then the timer is stopped and dropped so it cannot register again.
        timer.start((ii) -> {
            boolean isRegister = LocalStorage.getItem("is_first_enter").equals("1");
            if (isRegister) {
                initAliCloudPushChannel(null);
                timer.stop();
                timer = null;
            }
        });
    }

    ExecutorService cachedThreadPool = null;

    public void registerActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Activities are added on create, made current on resume and removed on destroy,
                // so the manager's list tracks the live stack.
                ActivityManagerUtils.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManagerUtils.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManagerUtils.getInstance().removeActivity(activity);
            }
        });
    }

    public static void initAliCloudPushChannel(CommonCallback callback) {
        log.write("initAliCloudPushChannel");
        PushServiceFactory.init(app.getContext());
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // 清除缓存的设备ID，每次都重新注册
        LocalStorage.setItem(AppUtils.getAppPackageName() + "ali_push_device_id", "");
        // This reads back the key just blanked; when it comes back empty, the register branch
        // below runs.
        String deviceId = LocalStorage.getItem(AppUtils.getAppPackageName() + "ali_push_device_id");
        if (TextUtils.isEmpty(deviceId)) {
            com.alibaba.sdk.android.push.CommonCallback commonCallback = new com.alibaba.sdk.android.push.CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    log.write("initAliCloudPushChannel onSuccess");
                    // Both the static id and the stored copy are written before the event is
                    // posted, so subscribers handling code 1034 can read the new app.deviceId.
                    app.deviceId = pushService.getDeviceId();
                    LocalStorage.setItem(AppUtils.getAppPackageName() + "ali_push_device_id", pushService.getDeviceId());
                    BusManager.postEvent(new EventMessenger(1034));
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    // On failure deviceId stays at the empty string set in onCreate, and nothing
                    // here retries.
                    log.write("阿里云推送初始化失败:" + errorMessage);
                }
            };
            pushService.register(app.getContext(), commonCallback);
        } else {
            app.deviceId = deviceId;
            log.write("device id:" + deviceId);
        }
    }


    static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isAgreePrivacyProvisions = false;

    public static void installPlatformHttpsChecks() {
        try {
            // The platform verifier is captured before the default is replaced below, so the
            // wrapper delegates to the original and not to itself.
            final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession sslSession) {
                    return platformHostnameVerifier.verify(hostname, sslSession);
                }
            };
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            trustManagerFactory.init((KeyStore) null);
            // The first trust manager is assumed to be an X509TrustManager; if it is not, the cast
            // throws and the catch below skips the rest.
            final X509TrustManager platformTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[1];
            trustManagers[0] = new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrustManager.getAcceptedIssuers();
                }

                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrustManager.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrustManager.checkServerTrusted(chain, authType);
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered during the handshake.
            sslContext.init(null, trustManagers, new SecureRandom());
            // This and the next line change the defaults for every HttpsURLConnection created
            // afterwards in the process. Because they run last, an earlier exception leaves both
            // defaults untouched.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
        }
    }
}
