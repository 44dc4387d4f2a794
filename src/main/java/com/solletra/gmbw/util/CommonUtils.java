/*
 * Small helpers that turn dp into px, either with a given context's density or with the system
 * density, and show a short toast.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class CommonUtils {

    /** dp 转 px */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return dpToPxApp(dp);
    }

    /** 按系统屏幕密度把 dp 转 px */
    public static int dpToPxApp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
