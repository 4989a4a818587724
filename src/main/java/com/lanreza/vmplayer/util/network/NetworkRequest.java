package com.lanreza.vmplayer.util.network;

import android.content.Context;
import android.os.Handler;

import com.lanreza.vmplayer.util.RunTime;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP call to the URL stored in RunTime under a key. Use: load, params.add, execute.
 * opt > 0 is a cacheable read: a GET with the params as query string, whose answer is kept in
 * HttpClientManager for opt hours when the callback accepts it (returns true). opt 0 is a
 * form-encoded POST that is never cached.
 */
public class NetworkRequest {

    /**
     * Called on the main thread with the response body, or null or "" on failure. Returns true
     * when the body is usable, so that a cacheable request may keep it.
     */
    public interface NetworkCallback {
        boolean onResponse(String body);
    }

    /**
     * Request parameters, in the order added.
     */
    public static class Params {

        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        public void add(String key, Object value) {
            values.put(key, value);
        }

        String encode() throws Exception {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return text.toString();
        }
    }

    public final Params params = new Params();

    private String url;

    private int opt;

    private NetworkCallback callback;

    public void load(String urlKey, int opt, NetworkCallback callback) {
        this.url = RunTime.Get(urlKey);
        this.opt = opt;
        this.callback = callback;
    }

    /**
     * Runs the call on a background thread and delivers the answer through the main looper.
     */
    public void execute(Context context) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestUrl = null;
                String body = null;
                boolean cached = false;
                try {
                    String query = params.encode();
                    requestUrl = opt > 0 && query.length() > 0 ? url + "?" + query : url;
                    if (opt > 0) {
                        body = HttpClientManager.getInstance().get(requestUrl);
                        cached = body != null;
                    }
                    if (body == null) {
                        body = request(requestUrl, opt > 0 ? null : query);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String cacheKey = opt > 0 && !cached ? requestUrl : null;
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean usable = callback.onResponse(result);
                        if (usable && cacheKey != null && result != null && !result.equals("")) {
                            HttpClientManager.getInstance().put(cacheKey, result, opt);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * GET when form is null, otherwise a POST of form. The body of a 2xx answer, else null.
     */
    private static String request(String requestUrl, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
