package com.app.shopstore.app;

/**
 * Start-up switch for HTTPS trust; the work is done by app.ignoreSSLHandshake().
 */
public class SSLAgent {
    private static final SSLAgent instance = new SSLAgent();

    public static SSLAgent getInstance() {
        return instance;
    }

    /** Trusts every certificate and host name for HttpsURLConnection. */
    public void trustAllHttpsCertificates() {
        app.ignoreSSLHandshake();
    }
}
