/*
 * Connects PDFActivity to its layout. It stores the PDF view, the reinforce image and the page
 * text in the activity's fields, and attaches one debouncing listener to each of six clickable
 * views. Every listener forwards to the same target.onClick, which must tell the views apart by
 * id. Each clickable view is kept in its own field so unbind can detach it. unbind clears the
 * activity fields, then the listeners, then calls the parent.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.solletra.gmbw.R;

public class PDFActivity_ViewBinding extends BaseActivity_ViewBinding {
	private PDFActivity target;

	private View reinforceView;
	private View nextView;
	private View lastView;
	private View titleLeftView;
	private View rightView;
	private View okView;

	@UiThread
	public PDFActivity_ViewBinding(PDFActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PDFActivity_ViewBinding(final PDFActivity target, View source) {
		super(target, source);
		this.target = target;
		target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
		// iv_improveRead is both a bound field and a click source, so it is found once and then
		// cast to ImageView for mReinforce.
		View view = Utils.findRequiredView(source, R.id.iv_improveRead, "field 'mReinforce' and method 'onClick'");
		target.mReinforce = Utils.castView(view, R.id.iv_improveRead, "field 'mReinforce'", ImageView.class);
		reinforceView = view;
		// ButterKnife's DebouncingOnClickListener drops clicks that arrive right after another, so
		// a double tap triggers onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mPage = Utils.findRequiredViewAsType(source, R.id.tv_pages, "field 'mPage'", TextView.class);
		// The next, last, back, right and ok views are click sources only and get no field on the
		// activity.
		view = Utils.findRequiredView(source, R.id.iv_next, "method 'onClick'");
		nextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_last, "method 'onClick'");
		lastView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
		titleLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_right, "method 'onClick'");
		rightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_ok, "method 'onClick'");
		okView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		PDFActivity target = this.target;
		// Throws if unbind was already called, because target was cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mPdfView = null;
		target.mReinforce = null;
		target.mPage = null;
		// Each listener is removed before its view reference is nulled, so no view keeps a link
		// back to the activity.
		reinforceView.setOnClickListener(null);
		reinforceView = null;
		nextView.setOnClickListener(null);
		nextView = null;
		lastView.setOnClickListener(null);
		lastView = null;
		titleLeftView.setOnClickListener(null);
		titleLeftView = null;
		rightView.setOnClickListener(null);
		rightView = null;
		okView.setOnClickListener(null);
		okView = null;
		super.unbind();
	}
}
