// Stands in for the NoHttp library (not served): the request (URL, method, parameters, headers, cancel sign).
package com.yanzhenjie.b.h;

import com.yanzhenjie.b.j_2;
import com.yanzhenjie.b.y;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class i<T> {
    private final String url;
    final y method;
    /** Parameters already form-encoded: k=v&k=v. */
    final StringBuilder params = new StringBuilder();
    final Map<String, String> headers = new LinkedHashMap<>();
    Object sign;
    volatile boolean canceled;
    volatile HttpURLConnection connection;

    i(String url, y method) {
        this.url = url;
        this.method = method;
    }

    /** Parses the body; runs on the queue's worker thread. */
    public abstract T a(j_2 headers, byte[] body) throws Exception;

    /** Adds a header. */
    public void a(String name, String value) { headers.put(name, value); }

    /** Adds a string parameter; a null value is dropped. */
    public void c(String key, String value) {
        if (value == null) return;
        if (params.length() > 0) params.append('&');
        params.append(encode(key)).append('=').append(encode(value));
    }

    public void a(String key, int value) { c(key, Integer.toString(value)); }

    public void a(String key, long value) { c(key, Long.toString(value)); }

    public void a(String key, boolean value) { c(key, Boolean.toString(value)); }

    /** Sets the sign that the queue's cancel-by-sign matches. */
    public void b(Object sign) { this.sign = sign; }

    /** Cancels: no further callback is delivered and a running transfer is cut. */
    public void k() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    /** The URL the request goes to; a GET carries its parameters in the query string. */
    public String l() {
        if (method == y.POST || params.length() == 0) return url;
        return url + (url.indexOf('?') < 0 ? '?' : '&') + params;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
