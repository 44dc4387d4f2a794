// Stands in for the NoHttp library (not served): the request method.
package com.yanzhenjie.b;

public enum y { GET, POST }
