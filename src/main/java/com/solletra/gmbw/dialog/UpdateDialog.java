/*
 * Shows a progress dialog with an HTML-formatted message and an optional cancel button. The
 * setters store values that initViews reads once in onCreate, so they must be called before the
 * dialog is first shown. setProgress then moves the progress bar and needs onCreate to have run.
 */
package com.solletra.gmbw.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solletra.gmbw.R;

@SuppressLint("DefaultLocale")
public class UpdateDialog extends Dialog {

	Context context;
	ClickListener cancelListener;
	String title, hint;
	String cancelText;
	TextView messageView;
	TextView hintView;
	TextView cancelView;
	ProgressBar progressBar;

	public UpdateDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
	}

	Spanned message;

	public void setTitleAndMessage(String title, String message) {
		this.title = title;
		// Html.fromHtml turns the markup into styled text when the value is set, so message is
		// kept as a Spanned, not a String.
		this.message = Html.fromHtml(message);
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	public void setCancelListener(ClickListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * Must follow the first show(), because progressBar is only looked up in initViews.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog_progressbar);
		initViews();
	}

	@SuppressLint("DefaultLocale")
	public void initViews() {
		messageView = (TextView) findViewById(R.id.dialog_textview_edt_dialog_TextView);
		cancelView = (TextView) findViewById(R.id.dialog_textview_cancle);
		progressBar = (ProgressBar) findViewById(R.id.update_progress);
		if (message != null && !message.equals("")) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		// The cancel button is hidden for a null or empty text, or for "null" in any letter case,
		// such as "NULL". toLowerCase uses the default locale, which the DefaultLocale suppression
		// covers.
		if (cancelText == null || cancelText.equals("") || cancelText.toLowerCase().equals("null")) {
			cancelView.setVisibility(View.GONE);
		} else {
			cancelView.setText(cancelText);
			cancelView.setVisibility(View.VISIBLE);
		}
		// A tap calls cancelListener without dismissing, and the listener must have been set.
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelListener.onClick(v);
			}
		});
	}
}
