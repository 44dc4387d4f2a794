/*
 * Builds and immediately shows AlertDialogs: a confirmation with cancel and confirm buttons, or
 * one holding a caller's view.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class DialogUtil {

    public static AlertDialog showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null)
            builder.setTitle(title);

        if (msg != null)
            builder.setMessage(msg);

        // One listener serves both buttons; its which argument is DialogInterface.BUTTON_NEGATIVE
        // or BUTTON_POSITIVE.
        builder.setNegativeButton("取消", listener);
        builder.setPositiveButton("确定", listener);
        return builder.show();
    }

    /**
     * 显示自制的View
     */
    public static AlertDialog showViewDialog(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // With a null view the dialog is shown without content.
        if (view != null)
            builder.setView(view);
        return builder.show();
    }
}
