// Stands in for the NoHttp library (not served): the bad URL error.
package com.yanzhenjie.b.f;

public class g extends Exception {
    public g(Throwable cause) { super(cause); }
}
