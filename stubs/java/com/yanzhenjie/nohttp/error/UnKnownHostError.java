// Stands in for the NoHttp library (not served): the unknown host error.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(Throwable cause) { super(cause); }
}
