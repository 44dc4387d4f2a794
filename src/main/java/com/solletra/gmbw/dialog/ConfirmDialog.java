/*
 * Shows a message with OK and cancel buttons and passes each tap to a ClickListener. The setters
 * only store values. initViews runs once from onCreate and applies them, so they must be set
 * before the dialog is first shown; later setter calls don't change the visible views.
 */
package com.solletra.gmbw.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solletra.gmbw.R;

@SuppressLint("DefaultLocale")
public class ConfirmDialog extends Dialog {

	Context context;
	ClickListener okListener;
	ClickListener cancelListener;
	String message;
	String okText, cancelText;
	TextView messageView;
	TextView okView;
	TextView cancelView;

	public ConfirmDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	public void setOkText(String text) {
		this.okText = text;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	public void setOkListener(ClickListener listener) {
		this.okListener = listener;
	}

	public void setCancelListener(ClickListener listener) {
		this.cancelListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog_textview);
		initViews();
	}

	@SuppressLint("DefaultLocale")
	public void initViews() {
		messageView = (TextView) findViewById(R.id.dialog_textview_edt_dialog_TextView);
		okView = (TextView) findViewById(R.id.dialog_textview_ok);
		cancelView = (TextView) findViewById(R.id.dialog_textview_cancle);
		// The message view is made visible only for a non-empty message. A null or empty OK or
		// cancel text leaves the layout's own text on that button.
		if (message != null && !message.equals("")) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		if (okText != null && !okText.equals("")) {
			okView.setText(okText);
		}
		if (cancelText != null && !cancelText.equals("")) {
			cancelView.setText(cancelText);
		}
		// Neither button dismisses the dialog by itself; the listeners decide that. Both listeners
		// must be set before a tap arrives, since they are called without a null check.
		okView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				okListener.onClick(v);
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelListener.onClick(v);
			}
		});
	}
}
