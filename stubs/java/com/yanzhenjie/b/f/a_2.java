// Stands in for the NoHttp library (not served): the network error (no connection) error.
package com.yanzhenjie.b.f;

public class a_2 extends Exception {
    public a_2(Throwable cause) { super(cause); }
}
