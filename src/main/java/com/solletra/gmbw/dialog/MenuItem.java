/*
 * Holds one ActionDialog row: label text, an optional click listener and an id. The setters return
 * this so calls chain. Text starts null and ActionDialog calls equals on it, so every item shown
 * there needs text.
 */
package com.solletra.gmbw.dialog;

import android.view.View;

public class MenuItem {
	private String text;
	private View.OnClickListener listener;
	private int id;

	public String getText() {
		return text;
	}

	public MenuItem setText(String text) {
		this.text = text;
		return this;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public MenuItem setListener(View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}

	public int getId() {
		return id;
	}

	public MenuItem setId(int id) {
		this.id = id;
		return this;
	}

}
