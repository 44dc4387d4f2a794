/*
 * Shows a single row with plus and minus buttons that step a counter held in the adapter itself,
 * not in any data item. Each bind reattaches both click listeners, which update the count and
 * write it into the row's number view. The minus side stops at zero.
 */
package com.solletra.gmbw.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.listener.OnItemActionListener;

public class CounterAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private OnItemActionListener listener;
    /**
     * The running value for the whole adapter. It starts at 0 and is changed only by the two click
     * handlers in bindHolder.
     */
    private int count;

    public CounterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CounterViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CounterViewHolder(inflater.inflate(R.layout.item_push_set_plan, parent, false));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only holder factory here, and it always
        // returns a CounterViewHolder.
        bindHolder((CounterViewHolder) holder, position);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void bindHolder(final CounterViewHolder holder, final int position) {
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments have no upper bound: two presses starting from 0 display 2.
                count++;
                holder.countView.setText(String.valueOf(count));
            }
        });

        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floors at zero: pressing minus at 0 changes neither the field nor the text.
                if (count > 0) {
                    count--;
                    holder.countView.setText(String.valueOf(count));
                }
            }
        });
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, so the single count field maps to the single visible counter.
        return 1;
    }

    class CounterViewHolder extends RecyclerView.ViewHolder {

        TextView countView;
        TextView labelView;
        TextView hintView;
        ImageView deleteView;
        ImageView minusView;
        ImageView addView;

        public CounterViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tv_number);
            deleteView = itemView.findViewById(R.id.iv_del);
            minusView = itemView.findViewById(R.id.iv_minus);
            addView = itemView.findViewById(R.id.iv_add);
        }
    }
}
