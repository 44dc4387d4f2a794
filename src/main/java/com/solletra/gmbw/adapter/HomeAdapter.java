/*
 * Lays out a fixed three-row screen: a header row, a row holding a nested vertical list with one
 * CounterAdapter counter, and a row holding a second nested vertical list. getItemViewType maps
 * positions to three private type codes, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder configures the nested RecyclerView inside each list row. The header row gets no
 * binding.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solletra.gmbw.R;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These type codes only need to differ from each other; nothing else in this class depends on
     * their values.
     */
    private static final int TYPE_HEAD = 0x299;
    private static final int TYPE_TITLE_LIST = 0x10c;
    private static final int TYPE_LIST = 0x102;

    private LayoutInflater inflater;
    private Context context;

    public HomeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadViewHolder(inflater.inflate(R.layout.item_head_push_mode, parent, false));

            // Both list row types inflate the same layout_rv. They differ only in which views
            // their holders keep.
            case TYPE_TITLE_LIST:
                return new TitleListViewHolder(inflater.inflate(R.layout.layout_rv, parent, false));

            case TYPE_LIST:
            // Any unknown type falls through to the plain list row.
            default:
                return new ListViewHolder(inflater.inflate(R.layout.layout_rv, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleListViewHolder) {
            TitleListViewHolder h = (TitleListViewHolder) holder;
            // Each bind builds a fresh layout manager and a fresh CounterAdapter, so rebinding
            // this row starts its counter again from zero.
            h.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            h.recyclerView.setAdapter(new CounterAdapter(context));
            h.titleView.setVisibility(View.GONE);
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder h = (ListViewHolder) holder;
            // This row gets only a layout manager. No adapter is set on it in this class.
            h.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public int getItemCount() {
        // This count matches the three positions handled in getItemViewType. Position 2 is the
        // only one that reaches its default branch.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_HEAD;

            case 1:
                return TYPE_TITLE_LIST;

            default:
                return TYPE_LIST;
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        TextView numberView;
        RecyclerView recyclerView;

        public ListViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            recyclerView = itemView.findViewById(R.id.rv_list);
        }
    }

    class TitleListViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView recyclerView;

        public TitleListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.rv_list);
        }
    }

}
