// Stands in for the NoHttp library (not served): the timeout error.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(Throwable cause) { super(cause); }
}
