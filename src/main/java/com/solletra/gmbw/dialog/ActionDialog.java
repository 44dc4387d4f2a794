/*
 * Shows a fullscreen-styled dialog with a ListView of MenuItem rows built in code, and reports
 * each tapped row by its position. Callers set the items, listener and text color before the
 * dialog is first shown, because onCreate gives the list held at that moment to a new
 * ActionAdapter. Each row view has its own click listener. It runs the item's listener, if there
 * is one, then passes the tap through performItemClick to the list's item listener and on to
 * ItemClickListener. A tap on the root layout itself dismisses the dialog.
 */
package com.solletra.gmbw.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.util.CommonUtils;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class ActionDialog extends Dialog {
	private Context context;
	private RelativeLayout root;
	private ListView list;
	private ActionAdapter adapter;
	private LayoutInflater inflater;

	/**
	 * Starts empty so the adapter always has a list, even when setItems is never called; the
	 * adapter holds this same list object.
	 */
	private ArrayList<MenuItem> items = new ArrayList<>();
	private ItemClickListener itemListener = null;
	/**
	 * Zero means unset. The adapter replaces it with the R.color.c5d5d5d color on the first row it
	 * builds and keeps that value from then on.
	 */
	private int textColor;

	public ActionDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItemListener(ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * A null argument is ignored, so the current list stays. The list is kept by reference, and it
	 * only reaches the adapter if this is called before onCreate.
	 */
	public void setItems(ArrayList<MenuItem> items) {
		if (items != null) {
			this.items = items;
		}
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_action);
		root = (RelativeLayout) findViewById(R.id.dialog_rl_main);
		// A tap on the root layout closes the dialog without calling itemListener.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		list = (ListView) findViewById(R.id.lv_menu);

		adapter = new ActionAdapter(context, items);
		list.setAdapter(adapter);

		// Gives the row position to itemListener. The per-row click listeners set in getView run
		// first and pass the tap on here.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemListener != null) {
					itemListener.onItemClick(view, position);
				}
			}

		});
	}

	/**
	 * Receives the tapped row view and that row's position in the items list.
	 */
	public interface ItemClickListener {

		void onItemClick(View view, int position);
	}

	/**
	 * Adapter over the dialog's MenuItem list. As an inner class it reads the dialog's list field
	 * and its shared textColor.
	 */
	class ActionAdapter extends BaseAdapter {
		ArrayList<MenuItem> items = new ArrayList<>();
		Context context;

		public ActionAdapter(Context context, ArrayList<MenuItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public MenuItem getEntry(int pos) {
			return items.get(pos);
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids come straight from MenuItem.getId, so they are only as distinct as the ids
			// that callers assign; an id never set is 0.
			return items.get(position).getId();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final MenuItem item = items.get(position);
			ViewHolder holder;
			// A new row is a RelativeLayout holding a 1 dp divider line and a centered label 50 dp
			// high, with the holder stored as the tag so a reused view finds its label again.
			if (view == null) {
				holder = new ViewHolder();
				RelativeLayout layout = new RelativeLayout(context);
				RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.label = new TextView(context);
				// The background depends on position. With three items, row 0 gets the top-corner
				// drawable, row 1 plain white and row 2 the bottom-corner drawable. With a single
				// item, position 0 matches first, so that row gets only the top corners.
				if (position == 0) {
					layout.setBackgroundResource(R.drawable.bg_corners_top);
				} else if (position == items.size() - 1) {
					layout.setBackgroundResource(R.drawable.bg_corners_bottom);
				} else {
					layout.setBackgroundColor(context.getResources().getColor(R.color.white));
				}

				layout.setLayoutParams(lpa);

				View line = new View(context);
				RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(1.0F));
				line.setLayoutParams(lpLine);
				// The first row's divider is transparent, so no line shows above the top of the
				// menu.
				if (position != 0) {
					line.setBackgroundColor(context.getResources().getColor(R.color.E9E9E9));
				} else {
					line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				}
				layout.addView(line);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(50.0F));
				layoutParams.addRule(RelativeLayout.BELOW, 0);
				layoutParams.addRule(RelativeLayout.ABOVE, 1);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// These side margins are raw pixels, unlike the dp-converted height above.
				layoutParams.setMargins(50, 0, 50, 0);
				holder.label.setLayoutParams(layoutParams);
				// With no color set, the first row built stores the default color in the dialog's
				// field, and every later row uses that value.
				if (textColor == 0) {
					textColor = context.getResources().getColor(R.color.c5d5d5d);
				}
				holder.label.setTextColor(textColor);
				holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				holder.label.setGravity(Gravity.CENTER);
				layout.addView(holder.label);
				layout.setTag(holder);
				view = layout;
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// An empty text skips setText and leaves whatever the label already shows. Text must
			// be non-null here, because equals is called on it.
			if (!item.getText().equals("")) {
				holder.label.setText(item.getText());
			}

			// A MenuItem listener replaces the row click. Otherwise the row gets a listener whose
			// switch on the id has only an empty default. Either way the row's click consumes the
			// tap, so it then hands the row on to the list's item click (and so to itemListener).
			if (item.getListener() != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						item.getListener().onClick(v);
						// Passes the row's position and MenuItem id to the list's
						// OnItemClickListener set in onCreate.
						list.performItemClick(v, position, getItemId(position));
					}
				});
			} else {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (item.getId()) {
							default:
								break;
						}
						list.performItemClick(v, position, getItemId(position));
					}
				});
			}

			return view;
		}

		class ViewHolder {
			TextView label;
		}
	}
}
