/*
 * Shows a list of ColumnBean titles as rows, one of which is highlighted with a visible line, a
 * white background and a different title color. Callers push data through setItems and choose the
 * highlighted row with setSelectedPosition; both trigger a full rebind. onBindViewHolder then
 * compares each row's position with selectedPosition to pick its styling. A tap on a title only
 * reports the row position to the OnItemActionListener, with no data object, so a caller that
 * wants the tapped row highlighted must call setSelectedPosition itself.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solletra.gmbw.R;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.entity.ColumnBean;

import java.util.List;

public class ClassLeftAdapter extends RecyclerView.Adapter<ClassLeftAdapter.MyViewHolder> {
    private static final String TAG = "ClassLeftAdapter";
    private Context context;
    private List<ColumnBean> items;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted before any call to setSelectedPosition.
     */
    private int selectedPosition;
    private OnItemActionListener itemClickListener;

    public ClassLeftAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Skips the refresh when the row is already selected.
        if (selectedPosition == this.selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        // A full rebind is needed because two rows change: the old one loses its highlight and the
        // new one gains it.
        notifyDataSetChanged();
    }

    public void setItems(List<ColumnBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.view_line)
        View view_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ClassLeftAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(
                R.layout.item_class_left, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: " + selectedPosition + "----" + position);
        // Every property set in one branch is also set in the other, so a recycled holder never
        // keeps the styling of the row it showed before.
        if (selectedPosition == position) {
            holder.view_line.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.FBA428));
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.view_line.setVisibility(View.INVISIBLE);
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.F5F5F8));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.c464B51));
            holder.ll.setBackgroundColor(context.getResources().getColor(R.color.F5F5F8));
        }
        // Assumes setItems was given a non-null list; getItemCount returns 0 while items is null,
        // so no bind happens before that.
        holder.tv_name.setText(items.get(position).getTitle());
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    Log.d(TAG, "onClick: " + position);
                    // position is the value captured at bind time, and the listener gets null as
                    // its data object.
                    itemClickListener.onItemAction(v, position, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
