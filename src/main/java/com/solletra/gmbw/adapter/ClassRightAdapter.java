/*
 * Shows each top-level ColumnBean as a titled section whose children fill a nested grid with two
 * columns. onBindViewHolder sets the title, then gives the section's RecyclerView a new
 * GridLayoutManager and a new ContentAdapter built from getChildren(), so every rebind rebuilds
 * the nested list. The inner ContentAdapter shares the outer inflater and reads itemClickListener
 * when a cell is clicked, so a listener set later through setOnItemClickListener also reaches
 * grids already on screen. Taps report the child's index within its own section together with the
 * child bean.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solletra.gmbw.R;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.entity.ColumnBean;

import java.util.List;

public class ClassRightAdapter extends RecyclerView.Adapter<ClassRightAdapter.MyViewHolder> {
    private static final String TAG = "ClassRightAdapter";
    private Context context;
    private List<ColumnBean> items;
    private LayoutInflater inflater;
    /**
     * Used only by ContentAdapter's grid cells; the section rows themselves set no click handler.
     */
    private OnItemActionListener itemClickListener;

    public void setItems(List<ColumnBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ClassRightAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rv_content)
        RecyclerView rv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ClassRightAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(
                R.layout.item_class_right, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: ");
        holder.tv_title.setText(items.get(position).getTitle());
        // A new layout manager and adapter on every bind discard the previous section's grid, so a
        // recycled holder never shows stale children.
        holder.rv_content.setLayoutManager(new GridLayoutManager(context,2));
        holder.rv_content.setAdapter(new ContentAdapter(items.get(position).getChildren()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner class so it can reach the outer inflater and itemClickListener; each instance serves
     * one section's children.
     */
    class ContentAdapter extends RecyclerView.Adapter<ContentHolder> {
        private List<ColumnBean> children;

        public ContentAdapter(List<ColumnBean> children) {
            this.children = children;
        }

        @Override
        public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentHolder(inflater.inflate(
                    R.layout.item_tv, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentHolder holder, final int position) {
            holder.tv_title.setText(children.get(position).getTitle());
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is the index inside this section, so two sections both report 0
                        // for their first cell; the child bean passed here is what tells the taps
                        // apart.
                        itemClickListener.onItemAction(v, position, children.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A section whose getChildren() is null shows an empty grid instead of failing.
            return children == null ? 0 : children.size();
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        public ContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
