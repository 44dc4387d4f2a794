/*
 * Static factories for AlertDialogs: a two-button confirm dialog and a dialog that wraps a given
 * view. Neither factory shows the dialog; the caller calls show().
 */
package com.solletra.gmbw.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class DialogHelper {
	public static AlertDialog createConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		// Both buttons share one listener, which tells them apart by its which argument,
		// DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE.
		builder.setNegativeButton("\u53d6\u6d88", listener);
		builder.setPositiveButton("\u786e\u5b9a", listener);
		return builder.create();
	}

	public static AlertDialog createViewDialog(Context context, View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (view != null) {
			builder.setView(view);
		}
		// Not cancelable, so the back key doesn't close it; the caller must dismiss it.
		builder.setCancelable(false);
		builder.setOnCancelListener(null);
		return builder.create();
	}

}
