/*
 * Logs at error level and turns a null message into the text "null" before it reaches Log.e.
 */
package com.solletra.gmbw.util;

import android.util.Log;

public class LogUtil {

    /** msg 可以为 null */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
