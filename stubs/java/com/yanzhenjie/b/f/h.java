// Stands in for the NoHttp library (not served): the unknown host error.
package com.yanzhenjie.b.f;

public class h extends Exception {
    public h(Throwable cause) { super(cause); }
}
