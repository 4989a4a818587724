package com.lanreza.vmplayer.util.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the cached answers of cacheable NetworkRequests, keyed by request URL, each until its
 * expiry time.
 */
public class HttpClientManager {

    private static HttpClientManager instance;

    private final Map<String, String> bodies = new HashMap<String, String>();

    private final Map<String, Long> expiries = new HashMap<String, Long>();

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /**
     * The cached answer for url, or null when there is none or it has expired.
     */
    synchronized String get(String url) {
        Long expiry = expiries.get(url);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            bodies.remove(url);
            expiries.remove(url);
            return null;
        }
        return bodies.get(url);
    }

    synchronized void put(String url, String body, int hours) {
        bodies.put(url, body);
        expiries.put(url, System.currentTimeMillis() + hours * 3600000L);
    }

    /**
     * Drops all cached answers.
     */
    public synchronized void clear() {
        bodies.clear();
        expiries.clear();
    }
}
