/*
 * Builds an AlertDialog around a custom layout whose visible parts depend on a mode number given
 * to the constructor. The setters only store the title, prompt and listeners. show() inflates a
 * new view, applies the mode and stored values in bindViews, creates the dialog and then sizes it.
 * Because the views are built inside show(), the public view fields, getInput and hideButtons work
 * only after show(), and setter calls made after it take effect on the next show().
 */
package com.solletra.gmbw.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.gmbw.R;

public class PromptDialog {

	AlertDialog dialog;
	private Context context;
	private LayoutInflater inflater;

	private View contentView;
	/**
	 * Public so callers can change these views after show(); each show() replaces them with views
	 * from a new inflation.
	 */
	public View divider, levelDivider;
	public TextView title, promptText;
	public EditText inputField;
	public Button cancelButton, confirmButton;
	public ImageView icon;

	private String titleText;
	private String prompt;
	private String inputText;
	private View.OnClickListener cancelListener, confirmListener;
	private DialogInterface.OnCancelListener cancelDismissListener;
	/**
	 * Fixed in the constructor. The MODE_ constants are private, so outside callers pass the raw
	 * numbers 0 to 4.
	 */
	private int mode;
	public int screenWidth, screenHeight;

	private static final int MODE_DEFAULT = 0;
	private static final int MODE_NO_INPUT_BUTTONS = 1;
	private static final int MODE_NO_PROMPT = 2;
	private static final int MODE_NO_TITLE_INPUT = 3;
	private static final int MODE_ICON = 4;

	/**
	 * Uses MODE_DEFAULT, which hides only the input field.
	 */
	public PromptDialog(Context context) {
		this(context, MODE_DEFAULT);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public PromptDialog(Context context, int mode) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mode = mode;
	}

	private void bindViews() {
		contentView = inflater.inflate(R.layout.default_dialog, null);
		title = (TextView) contentView.findViewById(R.id.tv_title);
		// A fixed placeholder title that stays unless setTitle gave a non-empty text.
		title.setText("\u6807\u9898");
		inputField = (EditText) contentView.findViewById(R.id.et_nickname);
		cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);
		confirmButton = (Button) contentView.findViewById(R.id.bt_confirm);
		divider = contentView.findViewById(R.id.view_line);
		promptText = (TextView) contentView.findViewById(R.id.tv_prompt);
		icon = (ImageView) contentView.findViewById(R.id.iv_dialog);
		levelDivider = contentView.findViewById(R.id.view_line_level);

		// The screen's pixel sizes are captured here for setSize to scale.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		// Mode 0 and any unknown value hide only the input. Mode 1 also hides cancel and its
		// divider. Mode 2 keeps the input and hides the prompt. Mode 3 hides the title and input.
		// Mode 4 hides the title and input and shows the icon.
		switch (mode) {
			case MODE_DEFAULT:
				inputField.setVisibility(View.GONE);
				break;
			case MODE_NO_INPUT_BUTTONS:
				inputField.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				break;
			case MODE_NO_PROMPT:
				promptText.setVisibility(View.GONE);
				break;
			case MODE_NO_TITLE_INPUT:
				title.setVisibility(View.GONE);
				inputField.setVisibility(View.GONE);
				break;
			case MODE_ICON:
				title.setVisibility(View.GONE);
				inputField.setVisibility(View.GONE);
				icon.setVisibility(View.VISIBLE);
				break;
			default:
				inputField.setVisibility(View.GONE);
				break;
		}

		// Buttons get listeners only if these were set. Nothing here dismisses on a tap, so the
		// listeners close the dialog through dismiss().
		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		}

		if (confirmListener != null) {
			confirmButton.setOnClickListener(confirmListener);
		}

		if (titleText != null && !"".equals(titleText)) {
			title.setText(titleText);
		}

		if (prompt != null && !"".equals(prompt)) {
			promptText.setText(prompt);
		}

	}

	public void show() {
		bindViews();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (contentView != null) {
			builder.setView(contentView);
		}
		dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		// Back presses and outside taps don't cancel it, so cancelDismissListener runs only when
		// cancel() is called on the dialog.
		dialog.setCancelable(false);
		dialog.setOnCancelListener(cancelDismissListener);
		dialog.show();
		// setSize needs the created window, so it runs after show(). On a screen 1080 px wide,
		// 0.75 gives 810 px; 0 keeps the height at WRAP_CONTENT.
		setSize(0.75, 0);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelDismissListener = listener;
	}

	public void setTitle(String text) {
		titleText = text;
	}

	public void setPrompt(String text) {
		prompt = text;
	}

	/**
	 * Reads the field of the current inflated view, so it must follow show(). It returns the text
	 * even in modes that hide the field.
	 */
	public String getInput() {
		inputText = inputField.getText().toString();
		return inputText;
	}

	/**
	 * Each value is a fraction of the screen size captured in bindViews, and 0 means WRAP_CONTENT.
	 * For example, 0.5 on a screen 1920 px tall gives 960 px. A created dialog is required.
	 */
	public void setSize(double width, double height) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		if (width == 0) {
			params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			params.width = (int) (screenWidth * width);
		}
		if (height == 0) {
			params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			params.height = (int) (screenHeight * height);
		}
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Acts like mode 1 on the buttons but changes the current views, so it must follow show().
	 */
	public void hideButtons() {
		cancelButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}

}
