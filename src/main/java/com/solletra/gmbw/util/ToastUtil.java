/*
 * Shows long toasts from a context or from a view's context, plus short messages that reuse one
 * shared Toast built from FileUtil.app.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Created on the first showMessage call and kept for all later ones. showMessage changes its
	 * text and duration instead of building a new Toast.
	 */
	private static Toast toast;

	public static void show2(Context context, CharSequence str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG)
		.show();
	}

    public static void showRes(Context context, @StringRes int resId) {
		// A null context is skipped here, but show2 has no such check.
		if (context != null)
        	Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showOnView(View view, CharSequence str) {
    	Context context = view.getContext();
        show2(context, str);
    }

    public static void showResOnView(View view, @StringRes int resId) {
    	Context context = view.getContext();
        showRes(context, resId);
    }

	/** 复用同一个 Toast 显示短消息 */
	public static void showMessage(String message) {
		if (toast == null) {
			toast = Toast.makeText(FileUtil.app, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
