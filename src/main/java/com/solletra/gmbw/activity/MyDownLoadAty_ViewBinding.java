/*
 * Connects MyDownLoadAty to its layout: it looks up the list, the empty-state image and the
 * delete-all text by id and stores them in the activity's fields. It sends title-back clicks to
 * the activity's onClick through a debouncing listener. unbind reverses all of this.
 */
package com.solletra.gmbw.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solletra.gmbw.R;

public class MyDownLoadAty_ViewBinding extends BaseActivity_ViewBinding {
	private MyDownLoadAty target;

	private View titleLeftView;

	@UiThread
	public MyDownLoadAty_ViewBinding(MyDownLoadAty target) {
		// Uses the window's decor view as the root searched for every id.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyDownLoadAty_ViewBinding(final MyDownLoadAty target, View source) {
		super(target, source);
		this.target = target;
		target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
		target.iv_null = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'iv_null'", ImageView.class);
		target.mAllDelete = Utils.findRequiredViewAsType(source, R.id.deleted, "field 'mAllDelete'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'onClick'");
		titleLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		MyDownLoadAty target = this.target;
		// A second unbind finds target already null and throws, so bindings can be cleared only
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.rv_list = null;
		target.iv_null = null;
		target.mAllDelete = null;
		// The listener is removed before the view reference is dropped so the view no longer holds
		// the activity.
		titleLeftView.setOnClickListener(null);
		titleLeftView = null;
		super.unbind();
	}
}
