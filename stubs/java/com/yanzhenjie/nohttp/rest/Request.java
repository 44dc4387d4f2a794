// Stands in for the NoHttp library (not served): the request (URL, method, parameters, headers, cancel sign).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    final RequestMethod method;
    /** Parameters already form-encoded: k=v&k=v. */
    final StringBuilder params = new StringBuilder();
    final Map<String, String> headers = new LinkedHashMap<>();
    Object sign;
    volatile boolean canceled;
    volatile HttpURLConnection connection;

    Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Parses the body; runs on the queue's worker thread. */
    public abstract T parseResponse(Headers headers, byte[] body) throws Exception;

    /** Adds a header. */
    public void addHeader(String name, String value) { headers.put(name, value); }

    /** Adds a string parameter; a null value is dropped. */
    public void add(String key, String value) {
        if (value == null) return;
        if (params.length() > 0) params.append('&');
        params.append(encode(key)).append('=').append(encode(value));
    }

    public void add(String key, int value) { add(key, Integer.toString(value)); }

    public void add(String key, long value) { add(key, Long.toString(value)); }

    public void add(String key, boolean value) { add(key, Boolean.toString(value)); }

    /** Sets the sign that the queue's cancel-by-sign matches. */
    public void setCancelSign(Object sign) { this.sign = sign; }

    /** Cancels: no further callback is delivered and a running transfer is cut. */
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    /** The URL the request goes to; a GET carries its parameters in the query string. */
    public String url() {
        if (method == RequestMethod.POST || params.length() == 0) return url;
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
