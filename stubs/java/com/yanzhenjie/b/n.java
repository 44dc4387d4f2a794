// Stands in for the NoHttp library (not served): the logger.
package com.yanzhenjie.b;

import android.util.Log;

public class n {
    public static void d(Object msg) { Log.d("NoHttp", String.valueOf(msg)); }
}
