// Stands in for the NoHttp library (not served): the request method.
package com.yanzhenjie.nohttp;

public enum RequestMethod { GET, POST }
