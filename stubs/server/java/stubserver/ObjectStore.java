// Stand-in for the Aliyun OSS object store that the app's server hands out: one bucket on this server, reached with
// path-style URLs http://127.0.0.1:<port>/<bucket>/<key>; requests signed the OSS V1 way (HMAC-SHA1) are checked.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ObjectStore {
    public final String bucket;
    final String keyId, secret;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    ObjectStore(String bucket, String keyId, String secret) {
        this.bucket = bucket;
        this.keyId = keyId;
        this.secret = secret;
    }

    /** The stored bytes of an object, or null. */
    public byte[] get(String key) {
        return objects.get(key);
    }

    void put(String key, byte[] data, String type) {
        objects.put(key, data);
        types.put(key, type == null ? "application/octet-stream" : type);
    }

    /**
     * PUT stores an object, GET/HEAD return it (an x-oss-process query such as image/resize gets the stored image as
     * it is). A request with an Authorization header or a presigned query must carry this store's key id and a valid
     * signature (a presigned one also an Expires still to come); an anonymous GET is let through except for PDFs,
     * which stay private as on the real bucket.
     */
    void handle(HttpExchange ex, String key) throws IOException {
        Map<String, String> q = StubServer.form(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        String denied = authorize(ex, method, key, q);
        if (denied != null) {
            error(ex, 403, denied);
        } else if (method.equals("PUT")) {
            byte[] data = StubServer.readAll(ex.getRequestBody());
            String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
            if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest(data)))) {
                error(ex, 400, "InvalidDigest");
                return;
            }
            put(key, data, ex.getRequestHeaders().getFirst("Content-Type"));
            ex.getResponseHeaders().set("ETag", etag(data));
            ex.getResponseHeaders().set("x-oss-request-id", requestId());
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = objects.get(key);
            if (data == null) {
                error(ex, 404, "NoSuchKey");
                return;
            }
            ex.getResponseHeaders().set("ETag", etag(data));
            ex.getResponseHeaders().set("x-oss-request-id", requestId());
            StubServer.send(ex, 200, types.get(key), method.equals("HEAD") ? null : data);
        } else {
            error(ex, 405, "MethodNotAllowed");
        }
    }

    private String authorize(HttpExchange ex, String method, String key, Map<String, String> q) {
        Headers h = ex.getRequestHeaders();
        String auth = h.getFirst("Authorization");
        if (auth != null) {
            if (!auth.startsWith("OSS " + keyId + ":")) return "InvalidAccessKeyId";
            String signature = auth.substring(("OSS " + keyId + ":").length());
            // No check is made on how far the Date lies from the clock, while OSS refuses a
            // request whose Date is more than 15 minutes off with RequestTimeTooSkewed.
            return signature.equals(sign(method, h, String.valueOf(h.getFirst("Date")), key, q)) ? null : "SignatureDoesNotMatch";
        }
        if (q.containsKey("Signature")) {
            if (!keyId.equals(q.get("OSSAccessKeyId"))) return "InvalidAccessKeyId";
            String expires = q.get("Expires");
            if (expires == null || !expires.matches("\\d+") || Long.parseLong(expires) * 1000 < System.currentTimeMillis()) {
                return "AccessDenied";
            }
            return q.get("Signature").equals(sign(method, h, expires, key, q)) ? null : "SignatureDoesNotMatch";
        }
        return (method.equals("GET") || method.equals("HEAD")) && !key.toLowerCase(Locale.ROOT).endsWith(".pdf") ? null : "AccessDenied";
    }

    /** OSS V1: VERB, Content-MD5, Content-Type, Date (or Expires), x-oss-* headers, /bucket/key[?x-oss-process=...]. */
    private String sign(String method, Headers h, String date, String key, Map<String, String> q) {
        StringBuilder s = new StringBuilder(method).append('\n').append(orEmpty(h.getFirst("Content-MD5"))).append('\n')
                .append(orEmpty(h.getFirst("Content-Type"))).append('\n').append(date).append('\n');
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            String name = e.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) ossHeaders.put(name, e.getValue().get(0).trim());
        }
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) s.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        s.append('/').append(bucket).append('/').append(key);
        // Only x-oss-process is signed as part of the resource here; OSS also signs other
        // subresources, such as acl, uploadId, partNumber and the response-* overrides.
        if (q.containsKey("x-oss-process")) s.append("?x-oss-process=").append(q.get("x-oss-process"));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void error(HttpExchange ex, int status, String code) throws IOException {
        // Message repeats the code here, where OSS gives a readable sentence, and HostId is fixed
        // rather than being the bucket's host name.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + requestId() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
        StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String etag(byte[] data) {
        StringBuilder b = new StringBuilder("\"");
        for (byte x : digest(data)) b.append(String.format("%02X", x));
        return b.append('"').toString();
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String requestId() {
        return Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
