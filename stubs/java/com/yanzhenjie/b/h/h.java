// Stands in for the NoHttp library (not served): the response listener, called on the main thread.
package com.yanzhenjie.b.h;

public interface h<T> {
    void a(int what);

    void b(int what);

    void a(int what, m<T> response);

    void b(int what, m<T> response);
}
