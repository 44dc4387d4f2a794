// Stands in for the NoHttp library (not served): the factory of queues and requests.
package com.yanzhenjie.b;

import com.yanzhenjie.b.e.c;
import com.yanzhenjie.b.e.d;
import com.yanzhenjie.b.h.i;
import com.yanzhenjie.b.h.l;

import org.json.JSONObject;

public class q {
    /** A new request queue, already started. */
    public static l c() {
        l queue = new l();
        queue.c();
        return queue;
    }

    public static c b(int threads) { return new c(); }

    public static d a(String url, y method, String dir, String fileName, boolean range, boolean deleteOld) { return new d(); }

    public static i<JSONObject> b(String url) { return b(url, y.GET); }

    /** A request whose result is the body parsed as a JSONObject. */
    public static i<JSONObject> b(String url, y method) {
        return new com.yanzhenjie.b.h.n<JSONObject>(url, method) {
            @Override
            public JSONObject a(j_2 headers, byte[] body) throws Exception {
                return new JSONObject(com.yanzhenjie.b.h.q.c(headers, body));
            }
        };
    }
}
