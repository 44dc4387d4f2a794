// Stands in for the NoHttp library (not served): the response.
package com.yanzhenjie.b.h;

import com.yanzhenjie.b.j_2;

public interface m<T> {
    i<T> a();

    /** The HTTP status code. */
    int b();

    /** True when the transfer and the parse threw nothing. */
    boolean c();

    boolean d();

    j_2 e();

    T f();

    Exception g();

    long i();
}
