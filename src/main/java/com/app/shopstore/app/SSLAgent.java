package com.app.shopstore.app;

/**
 * Start-up switch for HTTPS trust; the work is done by app.installPlatformHttpsChecks().
 */
public class SSLAgent {
    private static final SSLAgent instance = new SSLAgent();

    public static SSLAgent getInstance() {
        return instance;
    }

    /** HttpsURLConnection's certificates and host names get the platform's default checks. */
    public void usePlatformHttpsChecks() {
        app.installPlatformHttpsChecks();
    }
}
