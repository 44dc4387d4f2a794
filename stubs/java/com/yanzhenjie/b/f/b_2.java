// Stands in for the NoHttp library (not served): the no-cache-found error (nothing here reads a cache).
package com.yanzhenjie.b.f;

public class b_2 extends Exception {
}
