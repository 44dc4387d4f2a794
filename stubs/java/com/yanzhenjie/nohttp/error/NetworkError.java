// Stands in for the NoHttp library (not served): the network error (no connection) error.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) { super(cause); }
}
