/*
 * Request that decodes the response body as a JSON array into a list of the given element class,
 * using GET by default.
 */
package com.solletra.gmbw.api;

import android.util.Log;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

/**
 * 解析list数据
 */
public class ListRequest<T> extends RestRequest {

    private Class<T> clazz;

    @Override
    public Object parseResponse(Headers headers, byte[] rawData) throws Exception {
        return parseList(headers, rawData);
    }

    public ListRequest(String url, Class<T> clazz) {
        this(url, RequestMethod.GET, clazz);
    }

    public ListRequest(String url, RequestMethod method, Class<T> clazz) {
        super(url, method);
        this.clazz = clazz;
    }
    /**
     * Decodes the bytes to text using the response headers, logs it, then has fastjson map each
     * array element to clazz. parseResponse returns this list as the request's result.
     */
    public List<T> parseList(Headers headers, byte[] rawData) {
        String data = StringRequest.parseResponseString(headers, rawData);
        Log.e("Response","请求: "+data);
        return com.alibaba.fastjson.JSON.parseArray(data, clazz);
    }
}
