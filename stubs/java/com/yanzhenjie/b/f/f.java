// Stands in for the NoHttp library (not served): the timeout error.
package com.yanzhenjie.b.f;

public class f extends Exception {
    public f(Throwable cause) { super(cause); }
}
