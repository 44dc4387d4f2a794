// Stands in for the NoHttp library (not served): the response implementation.
package com.yanzhenjie.b.h;

import com.yanzhenjie.b.j_2;

public class o<T> implements m<T> {
    private final i<T> request;
    private final boolean fromCache;
    private final j_2 headers;
    private final T result;
    private final long millis;
    private final Exception exception;

    public o(i<T> request, boolean fromCache, j_2 headers, T result, long millis, Exception exception) {
        this.request = request;
        this.fromCache = fromCache;
        this.headers = headers;
        this.result = result;
        this.millis = millis;
        this.exception = exception;
    }

    public i<T> a() { return request; }

    public int b() { return headers.p(); }

    public boolean c() { return exception == null; }

    public boolean d() { return fromCache; }

    public j_2 e() { return headers; }

    public T f() { return result; }

    public Exception g() { return exception; }

    public long i() { return millis; }
}
