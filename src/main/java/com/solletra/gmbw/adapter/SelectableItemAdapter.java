/*
 * Lists PushMod entries with a title, content text and a selection icon. The icon reflects each
 * item's isSelected flag at bind time. Taps on a row are reported by position through
 * OnItemActionListener, and the adapter never changes selection itself. A caller that toggles
 * isSelected must refresh the adapter for the icon to change.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.entity.PushMod;

import java.util.List;

public class SelectableItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list reference. Selection state is read from these objects on each bind.
     */
    private List<PushMod> items;
    private OnItemActionListener listener;

    public SelectableItemAdapter(Context context, List<PushMod> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a SelectableItemViewHolder.
        bindItem((SelectableItemViewHolder) holder, position);
    }

    public SelectableItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SelectableItemViewHolder(inflater.inflate(R.layout.item_push_set_scheme2, parent, false));
    }

    public void bindItem(final SelectableItemViewHolder holder, final int position) {
        holder.numberView.setText(items.get(position).getTitle());
        holder.contentView.setText(items.get(position).getContent());

        // Both states set an image, so a recycled row always matches its item: list_xz_n when
        // unselected and list_xz_p when selected.
        if (!items.get(position).isSelected()) {
            holder.chooseView.setImageResource(R.drawable.list_xz_n);
        } else {
            holder.chooseView.setImageResource(R.drawable.list_xz_p);
        }

        // The listener is attached on each bind and captures this bind's position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The third argument is always null here, so the receiver must look the item
                    // up by position.
                    listener.onItemAction(v, position, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Items must be non-null. An empty list shows no rows.
        return items.size();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    class SelectableItemViewHolder extends RecyclerView.ViewHolder {

        TextView numberView;
        TextView contentView;
        ImageView chooseView;
        LinearLayout layout;

        public SelectableItemViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_scheme_number);
            contentView = itemView.findViewById(R.id.tv_content);
            chooseView = itemView.findViewById(R.id.iv_choose);
            layout = itemView.findViewById(R.id.ll);
        }
    }
}
