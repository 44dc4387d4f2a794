// Stands in for the NoHttp library (not served): the no-cache-found error (nothing here reads a cache).
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
}
