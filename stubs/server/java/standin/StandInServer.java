/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server (JDK only) that the
 * tests and the start command (StartApp) run on a free local port; the app reaches it through
 * RunTime "server_url", from which AppInitializer makes the URLs below.
 *   GET  /hot_list?page&page_size&orderby&sort  the online videos of the data file (videos.json),
 *        ordered and paged: {"status":"1","data":[{"title","image","playcount","video_id"}...]}
 *   POST /report  report_type, report_content, report_contact: keeps each report as a file in the
 *        reports folder and answers {"status":"1"}; without content {"status":"0"}
 *   GET  /so/{type}/libarm.so  the Vitamio decoder of that type from the decoders folder,
 *        honouring "Range: bytes=from-" with 206 so that a broken download resumes
 *   GET  /update  {"status":"1","version":latest}, latest being the version it is set up with
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[-\\d.]+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File videos;
    private final File reports;
    private final File decoders;
    private volatile String latestVersion;
    private final AtomicInteger reportCount = new AtomicInteger();
    private HttpServer server;

    /**
     * videos: the data file; reports: where reports go; decoders: holds {type}/libarm.so.
     */
    public StandInServer(File videos, File reports, File decoders, String latestVersion) {
        this.videos = videos;
        this.reports = reports;
        this.decoders = decoders;
        this.latestVersion = latestVersion;
    }

    /** The server as the stubs/server folder sets it up, keeping reports in the given folder. */
    public static StandInServer standard(File reports, String latestVersion) {
        File dir = new File("stubs/server");
        return new StandInServer(new File(dir, "videos.json"), reports, new File(dir, "decoders"), latestVersion);
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /** Starts on a free local port; returns the base URL, the app's "server_url". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hot_list", this::hotList);
        server.createContext("/report", this::report);
        server.createContext("/so/", this::decoder);
        server.createContext("/update", x -> json(x, 200, "{\"status\":\"1\",\"version\":\"" + latestVersion + "\"}"));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void hotList(HttpExchange x) throws IOException {
        Map<String, String> q = params(x.getRequestURI().getRawQuery());
        List<Map<String, String>> list = new ArrayList<>();
        String text = new String(Files.readAllBytes(videos.toPath()), StandardCharsets.UTF_8);
        Matcher o = OBJECT.matcher(text);
        while (o.find()) {
            Map<String, String> video = new LinkedHashMap<>();
            Matcher f = FIELD.matcher(o.group(1));
            while (f.find()) {
                video.put(f.group(1), f.group(2));
            }
            list.add(video);
        }
        String orderBy = q.get("orderby");
        if (orderBy != null) {
            int sign = "desc".equals(q.get("sort")) ? -1 : 1;
            list.sort((a, b) -> sign * compare(a.getOrDefault(orderBy, ""), b.getOrDefault(orderBy, "")));
        }
        int size = Integer.parseInt(q.getOrDefault("page_size", "10"));
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
        StringBuilder data = new StringBuilder();
        for (int i = Math.max(from, 0); i < Math.min(from + size, list.size()); i++) {
            Map<String, String> v = list.get(i);
            data.append(data.length() > 0 ? "," : "").append("{\"title\":").append(v.getOrDefault("title", "\"\""))
                    .append(",\"image\":").append(v.getOrDefault("image", "\"\""))
                    .append(",\"playcount\":").append(v.getOrDefault("playcount", "0"))
                    .append(",\"video_id\":").append(v.getOrDefault("video_id", "\"\"")).append('}');
        }
        json(x, 200, "{\"status\":\"1\",\"data\":[" + data + "]}");
    }

    /** Numbers by value, other values as text. */
    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private void report(HttpExchange x) throws IOException {
        Map<String, String> form = params(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String content = form.getOrDefault("report_content", "").trim();
        if (!"POST".equals(x.getRequestMethod()) || content.isEmpty()) {
            json(x, 200, "{\"status\":\"0\",\"msg\":\"report_content is empty\"}");
            return;
        }
        reports.mkdirs();
        String report = "type: " + form.getOrDefault("report_type", "") + "\ncontent: " + content
                + "\ncontact: " + form.getOrDefault("report_contact", "") + "\n";
        Files.write(new File(reports, "report-" + System.currentTimeMillis() + "-" + reportCount.incrementAndGet()
                + ".txt").toPath(), report.getBytes(StandardCharsets.UTF_8));
        json(x, 200, "{\"status\":\"1\"}");
    }

    private void decoder(HttpExchange x) throws IOException {
        List<String> parts = Arrays.asList(x.getRequestURI().getPath().split("/"));
        File file = parts.size() == 4 && parts.get(3).equals("libarm.so") && parts.get(2).matches("\\d+")
                ? new File(decoders, parts.get(2) + "/libarm.so") : null;
        if (file == null || !file.isFile()) {
            json(x, 404, "{\"status\":\"0\",\"msg\":\"no decoder\"}");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        int from = 0;
        int to = bytes.length - 1;
        String range = x.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : RANGE.matcher(range.trim());
        if (r != null && r.matches()) {
            from = Integer.parseInt(r.group(1));
            if (!r.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(r.group(2)));
            }
            if (from >= bytes.length || from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                x.sendResponseHeaders(416, -1);
                x.close();
                return;
            }
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        x.getResponseHeaders().set("Content-Type", "application/octet-stream");
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        x.sendResponseHeaders(r != null && r.matches() ? 206 : 200, to - from + 1);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes, from, to - from + 1);
        }
    }

    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void json(HttpExchange x, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
