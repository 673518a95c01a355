package com.app.shopstore.constant;

/**
 * Where the app talks to. BASE_URL is the shop server (settable; system property
 * "shopstore.server" gives the default). route() points every other absolute http(s) address
 * the code names (fixed IPs, the company look-up API, outside images) at BASE_URL's origin,
 * keeping path and query, so one server serves everything.
 */
public class ApiConst {
    public static String BASE_URL = System.getProperty("shopstore.server", "http://127.0.0.1:8090/");

    public static String getUrlNew(String path) {
        String base = BASE_URL.endsWith("/") ? BASE_URL : BASE_URL + "/";
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String route(String url) {
        if (url == null) return null;
        String origin = origin(BASE_URL);
        String own = origin(url);
        if (own == null || origin == null || own.equalsIgnoreCase(origin)) return url;
        return origin + url.substring(own.length());
    }

    /** "scheme://host[:port]" of an absolute http(s) URL, else null. */
    private static String origin(String url) {
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) return null;
        int start = url.indexOf("://") + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) end++;
        return url.substring(0, end);
    }
}
