/*
 * Backs a popup list of strings shown in item_pop rows. The adapter itself is the click listener
 * of every row view. It forwards each click, with the position read from the view's tag, to an
 * optional OnItemClickListener.
 */
package com.solletra.gmbw.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solletra.gmbw.R;

import java.util.List;

public class PopItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Activity activity;
    /**
     * Must be non-null whenever the list is laid out, because getItemCount reads its size.
     */
    private List<String> items;
    private LayoutInflater inflater;

    private PopItemAdapter.OnItemClickListener listener = null;

    public PopItemAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PopItemViewHolder) holder, position);
    }

    public PopItemAdapter.PopItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pop, parent, false);
        PopItemViewHolder viewHolder = new PopItemViewHolder(view);
        // One listener is shared by all rows, so the clicked row is told apart only by its tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindHolder(PopItemViewHolder holder, int position) {
    }

    /**
     * Stores the given list reference and refreshes every row.
     */
    public void setItems(List<String> items) {
        this.items = null;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast unboxes the tag, so each row view must carry an Integer tag; with a null
            // tag the unboxing throws.
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(PopItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked row view and the position taken from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class PopItemViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public PopItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
        }
    }
}
