// Stands in for the NoHttp library (not served): the logger.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    /**
     * Always logs, unlike NoHttp's Logger, which prints only once debugging is turned on with
     * Logger.setDebug(true).
     */
    public static void d(Object msg) { Log.d("NoHttp", String.valueOf(msg)); }
}
