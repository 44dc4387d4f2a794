package com.solletra.gmbw.api;

import android.util.Log;

import com.yanzhenjie.b.h.n;
import com.yanzhenjie.b.h.q;
import com.yanzhenjie.b.j_2;
import com.yanzhenjie.b.y;

public class EntityRequest<T> extends n<T> {
    private Class<T> clazz;

    /**
     * 请求默认GET.
     *
     * @param url   url
     * @param clazz 解析的目标类型
     */
    public EntityRequest(String url,Class<T> clazz) {
        // Without a method argument the request is a GET.
        this(url, y.GET, clazz);
    }

    /**
     * @param url    url
     * @param method {@link y}.
     * @param clazz  解析的目标类型
     */
    public EntityRequest(String url, y method,Class<T> clazz) {
        super(url, method);
        Log.i("nova","url: "+url);
        this.clazz = clazz;
    }

    @Override
    public T a(j_2 response, byte[] rawData) {
        String data = q.c(response, rawData);
        Log.i("nova","请求: "+data);
        return com.alibaba.fastjson.JSON.parseObject(data, clazz);

    }
}
