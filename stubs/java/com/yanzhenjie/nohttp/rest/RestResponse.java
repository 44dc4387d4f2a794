// Stands in for the NoHttp library (not served): the response implementation.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class RestResponse<T> implements Response<T> {
    private final Request<T> request;
    private final boolean fromCache;
    private final Headers headers;
    private final T result;
    private final long millis;
    private final Exception exception;

    public RestResponse(Request<T> request, boolean fromCache, Headers headers, T result, long millis, Exception exception) {
        this.request = request;
        this.fromCache = fromCache;
        this.headers = headers;
        this.result = result;
        this.millis = millis;
        this.exception = exception;
    }

    public Request<T> request() { return request; }

    public int responseCode() { return headers.getResponseCode(); }

    public boolean isSucceed() { return exception == null; }

    public boolean isFromCache() { return fromCache; }

    public Headers getHeaders() { return headers; }

    public T get() { return result; }

    public Exception getException() { return exception; }

    public long getNetworkMillis() { return millis; }
}
