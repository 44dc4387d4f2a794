package com.solletra.gmbw.api;

import android.util.Log;

import com.yanzhenjie.b.h.n;
import com.yanzhenjie.b.h.q;
import com.yanzhenjie.b.j_2;
import com.yanzhenjie.b.y;

import java.util.List;

/**
 * 解析list数据
 */
public class ListRequest<T> extends n {

    private Class<T> clazz;

    @Override
    public Object a(j_2 response, byte[] rawData) throws Exception {
        return parseList(response, rawData);
    }

    public ListRequest(String url, Class<T> clazz) {
        this(url, y.GET, clazz);
    }

    public ListRequest(String url, y method, Class<T> clazz) {
        super(url, method);
        this.clazz = clazz;
    }
    /**
     * Parses the body as an array of clazz; the body is logged at error level.
     */
    public List<T> parseList(j_2 response, byte[] rawData) {
        String data = q.c(response, rawData);
        Log.e("Response","请求: "+data);
        return com.alibaba.fastjson.JSON.parseArray(data, clazz);
    }
}
