package com.solletra.gmbw.api;

import com.yanzhenjie.b.h.m;

public interface HttpCallback<T> {

    /**
     * Reached for status codes 200, 304 and 500; other codes arrive in onFailed instead.
     */
    void onSucceed(int what, m<T> response);

    void onFailed(int what, m<T> response);
}
