// Stands in for the NoHttp library (not served): the factory of queues and requests.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

public class NoHttp {
    /** A new request queue, already started. */
    public static RequestQueue newRequestQueue() {
        RequestQueue queue = new RequestQueue();
        queue.start();
        return queue;
    }

    /**
     * Both download factories ignore their arguments and return inert objects, so nothing is ever
     * downloaded, unlike the library, which runs downloads into the given folder.
     */
    public static DownloadQueue newDownloadQueue(int threads) { return new DownloadQueue(); }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) { return new DownloadRequest(); }

    public static Request<JSONObject> createJsonObjectRequest(String url) { return createJsonObjectRequest(url, RequestMethod.GET); }

    /** A request whose result is the body parsed as a JSONObject. */
    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new RestRequest<JSONObject>(url, method) {
            @Override
            public JSONObject parseResponse(Headers headers, byte[] body) throws Exception {
                return new JSONObject(StringRequest.parseResponseString(headers, body));
            }
        };
    }
}
