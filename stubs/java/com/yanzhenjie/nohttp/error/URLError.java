// Stands in for the NoHttp library (not served): the bad URL error.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(Throwable cause) { super(cause); }
}
