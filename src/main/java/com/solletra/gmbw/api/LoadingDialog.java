/*
 * Builds a centred progress dialog from a custom layout with an optional message;
 * HttpResponseListener shows it while a request runs.
 */
package com.solletra.gmbw.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solletra.gmbw.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Empty body, so focus changes trigger nothing extra here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 设置提示内容
     *
     * @param message 提示内容
     */
    public void setMessage(CharSequence message) {
        // Empty or null messages are ignored. The view is made visible again because create hides
        // it when the dialog is built without a message.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     * Touching outside never dismisses the dialog. canCancel decides whether the back key can
     * cancel it, and the listener, which may be null, runs on that cancel.
     */
    public static LoadingDialog create(Context context, CharSequence message, boolean canCancel, final DialogInterface.OnCancelListener listener) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);

        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = ((TextView) dialog.findViewById(R.id.message));
            txt.setText(message);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(canCancel);
        dialog.setOnCancelListener(listener);
        Window dialogWindow = dialog.getWindow();
        // Gravity and dim are written to the window's attributes and applied through
        // setAttributes; a dimAmount of 0.2 keeps the background only lightly dimmed.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.dimAmount = 0.2f;// 对话框不变黑
        dialog.getWindow().setAttributes(p);// 重新设置
        return dialog;
    }

}
