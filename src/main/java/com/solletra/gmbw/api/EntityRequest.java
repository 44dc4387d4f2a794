/*
 * Builds a NoHttp request whose response body is turned into a string, logged under tag "nova",
 * and parsed with fastjson into the class given at construction.
 */
package com.solletra.gmbw.api;

import android.util.Log;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class EntityRequest<T> extends RestRequest<T> {
    /**
     * Passed to JSON.parseObject, so it decides which type parseResponse returns for every
     * response of this request.
     */
    private Class<T> clazz;

    /**
     * 请求默认GET.
     *
     * @param url   url
     * @param clazz 解析的目标类型
     */
    public EntityRequest(String url,Class<T> clazz) {
        // Without a method argument the request is a GET.
        this(url, RequestMethod.GET, clazz);
    }

    /**
     * @param url    url
     * @param method {@link RequestMethod}.
     * @param clazz  解析的目标类型
     */
    public EntityRequest(String url, RequestMethod method,Class<T> clazz) {
        super(url, method);
        // Logs every URL when the request object is created, before it is sent.
        Log.i("nova","url: "+url);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(Headers headers, byte[] rawData) {
        // Decoding goes through NoHttp's StringRequest helper, which reads the charset from the
        // response headers.
        String data = StringRequest.parseResponseString(headers, rawData);
        Log.i("nova","请求: "+data);
        return com.alibaba.fastjson.JSON.parseObject(data, clazz);

    }
}
