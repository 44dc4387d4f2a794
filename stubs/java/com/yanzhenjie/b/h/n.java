// Stands in for the NoHttp library (not served): the base of requests that parse their own body.
package com.yanzhenjie.b.h;

import com.yanzhenjie.b.y;

public abstract class n<T> extends i<T> {
    public n(String url, y method) { super(url, method); }
}
