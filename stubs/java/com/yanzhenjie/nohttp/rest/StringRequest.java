// Stands in for the NoHttp library (not served): the String body decoder.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

import java.nio.charset.Charset;

/**
 * NoHttp's StringRequest is a queueable RestRequest<String>; this stub keeps only the static
 * decoder.
 */
public class StringRequest {
    /** The body as a String in the Content-Type charset, UTF-8 when none or an unknown one is named. */
    public static String parseResponseString(Headers headers, byte[] body) {
        if (body == null || body.length == 0) return "";
        Charset charset = Charset.forName("UTF-8");
        String type = headers == null ? null : headers.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
