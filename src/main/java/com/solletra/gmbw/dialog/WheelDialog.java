/*
 * Shows a single-column WheelView picker with OK and cancel. The items and starting selection are
 * stored by setters and applied in onCreate after the views and clicks are set up, so they must be
 * set before the first show(). OK reports the wheel's current index and text to WheelListener, if
 * one is set, then dismisses; cancel only dismisses.
 */
package com.solletra.gmbw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.view.WheelView;

import java.util.List;

public class WheelDialog extends Dialog {

	TextView cancelView, okView;
	WheelView wheelView;
	private List<String> items;
	/**
	 * Stays 0 when setSelection is never called.
	 */
	private int selection;
	public WheelDialog(Activity context) {
		super(context, R.style.Dialog_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_single_whell);

		initViews();
		bindClicks();
		// Runs last, after initViews has found wheelView, and uses whatever items and selection
		// were stored by then.
		setupWheel();
	}

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		okView = (TextView) findViewById(R.id.tv_ok);
		wheelView = (WheelView) findViewById(R.id.whellview_single);
	}

	private void setupWheel() {
		wheelView.setOffset(2);
		wheelView.setItems(items);
		wheelView.setSeletion(selection);
	}

	/**
	 * 实际使用时要手动设置
	 * 不然默认没数据的
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	public void setSelection(int selection){
		this.selection = selection;
	}

	private void bindClicks() {
		okView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelected(wheelView.getSeletedIndex(), wheelView.getSeletedItem());
				}
				dismiss();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Optional; the OK handler checks it for null before reporting.
	 */
	private WheelListener listener;

	public interface WheelListener {

		void onSelected(int index, String content);
	}
	public void setListener(WheelListener listener) {
		this.listener = listener;
	}

}
