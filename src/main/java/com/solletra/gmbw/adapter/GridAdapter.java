/*
 * Feeds a RecyclerView grid with one item_grid row per string in the list. Binding only wires each
 * row's image click to the optional GridItemClickListener, passing that row's position. The
 * strings themselves are never written into the row views. setItems replaces the list and redraws
 * every row.
 */
package com.solletra.gmbw.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.gmbw.R;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    private Activity activity;
    private List<String> items;
    private LayoutInflater inflater;
    private GridItemClickListener itemClickListener = null;

    /**
     * Receives the clicked image view and the adapter position that was captured when the row was
     * last bound.
     */
    public interface GridItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * 自定义view holder内部类
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tv);
            imageView = itemView.findViewById(R.id.iv);
        }
    }

    public GridAdapter(Activity activity, List<String> items) {

        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * 创建自定义的viewholder
     * @param parent 代表了holder所对应的view的父view
     */
    @Override public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public GridViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView, while leaving attachment to the RecyclerView itself.
        View view = inflater.inflate(R.layout.item_grid, parent, false);
        return new GridViewHolder(view);
    }

    public void setItems(List<String> list) {
        this.items = null;
        // The list is kept by reference, and notifyDataSetChanged makes every visible row rebind.
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * 绑定自定义的viewholder
     * @param holder 代表了holder所对应的view
     * @param position 代表了列表中项的位置
     */
    @Override public void onBindViewHolder(final GridViewHolder holder, final int position) {

        bindHolder(holder, position);
    }

    public void bindHolder(GridViewHolder holder, final int position) {
        // A new listener is set on every bind, so a recycled holder reports the position it was
        // last bound to. The listener field is read at click time, so a listener set after binding
        // still receives clicks.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * 获取集合对象items的长度
     */
    @Override public int getItemCount() {
        // items must be non-null, since its size is the row count.
        return items.size();
    }

    public void setItemClickListener(GridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
