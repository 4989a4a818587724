/*
 * Runs a JDK HttpServer on a loopback port whose /echo handler answers with the method, the raw
 * query, the request body and a running hit count, and sends NetworkRequests to it through RunTime
 * keys. The answers show three things. Option 0 posts the params as a form body. Option 1 sends
 * them as a GET query, and repeated GETs share one cached answer until HttpClientManager is
 * cleared. A 500 reply gives the callback null. Each callback also records whether it ran on the
 * main looper.
 */
package com.lanreza.vmplayer.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.util.RunTime;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The answer of a request comes to its callback on the main thread: the form of a POST, the
 * cached answer of a cacheable GET until the cache is cleared, null when the server fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    /**
     * Filled by the callback and cleared at the start of ask, so answers.get(0) is the answer to
     * the request ask has just made.
     */
    private final List<Object> answers = new ArrayList<Object>();

    @Test
    public void answersComeOnTheMainThreadCachedUntilClearedAndNullOnFailure() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The hit count tells a real request from a cached one: the same number twice means
            // the server was not asked again.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + body + " " + hits.incrementAndGet()).getBytes("UTF-8");
            // A path ending in fail answers 500, which is the only difference between test_fail
            // and test_ok.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("fail") ? 500 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort() + "/echo";
            RunTime.Set("test_ok", base);
            RunTime.Set("test_fail", base + "fail");

            // A POST carries the params in the body, so the query is null and the body reads
            // a=1&b=x+y, the space encoded as +. This is hit 1.
            assertEquals("POST null a=1&b=x+y 1", ask("test_ok", 0));
            // A GET moves the params into the query and leaves the body empty, hence the double
            // space before hit 2.
            assertEquals("GET a=1&b=x+y  2", ask("test_ok", 1));
            // Still hit 2: this second GET is answered from the cache.
            assertEquals("GET a=1&b=x+y  2", ask("test_ok", 1));
            HttpClientManager.getInstance().clear();
            // After clear, the same GET reaches the server again and becomes hit 3.
            assertEquals("GET a=1&b=x+y  3", ask("test_ok", 1));
            // A 500 reply gives null in the callback, not the body the server sent.
            assertNull(ask("test_fail", 0));
        } finally {
            server.stop(0);
        }
    }

    private Object ask(String key, int opt) {
        answers.clear();
        NetworkRequest request = new NetworkRequest();
        request.load(key, opt, body -> {
            // Off the main looper a marker string is recorded instead of the body, so a wrong
            // thread fails the equality checks.
            answers.add(Looper.myLooper() == Looper.getMainLooper() ? body : "not on the main thread");
            return true;
        });
        request.params.add("a", 1);
        request.params.add("b", "x y");
        request.execute((Context) RuntimeEnvironment.getApplication());
        TestMedia.waitUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }
}
