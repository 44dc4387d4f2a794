// Stands in for the NoHttp library (not served): the response listener, called on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onFinish(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
