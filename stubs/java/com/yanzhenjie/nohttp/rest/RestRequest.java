// Stands in for the NoHttp library (not served): the base of requests that parse their own body.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public abstract class RestRequest<T> extends Request<T> {
    public RestRequest(String url, RequestMethod method) { super(url, method); }
}
