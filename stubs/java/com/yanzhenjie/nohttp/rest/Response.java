// Stands in for the NoHttp library (not served): the response.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public interface Response<T> {
    Request<T> request();

    /** The HTTP status code. */
    int responseCode();

    /** True when the transfer and the parse threw nothing. */
    boolean isSucceed();

    boolean isFromCache();

    Headers getHeaders();

    T get();

    Exception getException();

    long getNetworkMillis();
}
