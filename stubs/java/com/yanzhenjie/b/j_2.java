// Stands in for the NoHttp library (not served): the response headers.
package com.yanzhenjie.b;

public class j_2 {
    private final int code;
    private final String contentType;

    public j_2(int code, String contentType) {
        this.code = code;
        this.contentType = contentType;
    }

    /** The HTTP status code, 0 when no response arrived. */
    public int p() { return code; }

    public String getContentType() { return contentType; }
}
