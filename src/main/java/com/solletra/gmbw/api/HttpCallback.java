/*
 * Receives a request's response on success or on failure, tagged with its what id.
 */
package com.solletra.gmbw.api;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpCallback<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
