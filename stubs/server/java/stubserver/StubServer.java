// Stand-in for the app's own HTTP server (with its SMS gateway, which only logs codes, and its object store):
// a small in-memory server on 127.0.0.1 built on the JDK's HttpServer.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final ObjectStore store;
    private final byte[] apk;

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server listening on " + server.url());
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        JSONObject seed = Seed.load();
        JSONObject oss = seed.getJSONObject("oss");
        store = new ObjectStore(oss.getString("bucket"), oss.getString("accessKeyId"), oss.getString("accessKeySecret"));
        state = new State(seed, store, url());
        apk = Seed.fill(state, store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to a phone (what the SMS gateway stand-in logged), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSms.get(phone);
        }
    }

    /** The server's data; read it under synchronized (state) while requests may run. */
    public State state() {
        return state;
    }

    /** The object store's objects (bucket state().store.bucket). */
    public ObjectStore store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/" + store.bucket + "/")) {
                store.handle(ex, path.substring(store.bucket.length() + 2));
                return;
            }
            JSONObject pages = state.seed.getJSONObject("pages");
            if (path.equals("/download/" + state.seed.getJSONObject("appVersion").getString("apk"))) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/userAgreement/userAgreement.html")) {
                html(ex, 200, "用户协议", pages.getString("userAgreement"));
            } else if (path.equals("/aboutUs.html")) {
                html(ex, 200, "关于我们", pages.getString("aboutUs"));
            } else if (path.equals("/noti.html")) {
                State.Message m;
                synchronized (state) {
                    m = state.message(State.longParam(form(ex.getRequestURI().getRawQuery()), "id"));
                }
                if (m == null) {
                    html(ex, 404, "消息", "<p>消息不存在</p>");
                } else {
                    html(ex, 200, m.title, "<h3>" + escape(m.title) + "</h3><p>" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.time))
                            + "</p>" + m.body);
                }
            } else {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                }
                JSONObject body;
                int status = 200;
                synchronized (state) {
                    State.User user = state.userOf(ex.getRequestHeaders().getFirst("Authorization"));
                    if (user == null && !State.OPEN.contains(path)) {
                        status = 401;
                        body = State.err("unauthorized", "请重新登录");
                    } else {
                        body = state.answer(path, user, p);
                        if (body == null) {
                            status = 404;
                            body = State.err("not found", "not found: " + path);
                        }
                    }
                }
                send(ex, status, "application/json;charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", State.err("server error", String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body>" + body + "</body></html>";
        send(ex, status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.getResponseHeaders().set("Content-Length", "0");
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Parses a query string or form body; later keys win. */
    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
