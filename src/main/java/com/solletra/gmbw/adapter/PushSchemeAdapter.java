/*
 * Shows editable push schemes, one row per PushMod2, each with a title, a count with plus and
 * minus buttons, and a unit label. Count changes are written straight into the PushMod2 objects of
 * the list passed to the constructor. The whole list is then redrawn and
 * PushModeAty.updateConfirmButton is called. A tap on a row's root layout reports its position
 * through OnItemActionListener.
 */
package com.solletra.gmbw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.PushModeAty;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.entity.PushMod2;

import java.util.List;

public class PushSchemeAdapter extends RecyclerView.Adapter {

    /**
     * Held as the concrete activity type because the click handlers call its updateConfirmButton.
     */
    private PushModeAty activity;
    private LayoutInflater inflater;
    private OnItemActionListener listener;
    /**
     * The constructor keeps this reference rather than a copy, so count edits also show in the
     * caller's list.
     */
    private List<PushMod2> schemes;

    public PushSchemeAdapter(PushModeAty activity, List<PushMod2> schemes) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.schemes = schemes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a PushSchemeViewHolder.
        bindScheme((PushSchemeViewHolder) holder, position);
    }

    public PushSchemeViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PushSchemeViewHolder(inflater.inflate(R.layout.item_push_set_scheme, parent, false));
    }

    public void bindScheme(final PushSchemeViewHolder holder, final int position) {
        // Title, count and unit are all set again on each bind, so recycled rows never show stale
        // values.
        holder.schemeNumberView.setText(schemes.get(position).getTitle());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes null as the third argument, so receivers get only the view and the
                    // position.
                    listener.onItemAction(v, position,null);
                }
            }
        });
        // The count shown comes from the model, which is why the click handlers change the model
        // and then refresh rather than editing this text.
        holder.countView.setText(String.valueOf(schemes.get(position).getCount()));
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row. That refreshes countView and re-captures
                // position for the listeners. updateConfirmButton follows every change.
                schemes.get(position).setCount(schemes.get(position).getCount() + 1);
                notifyDataSetChanged();
                activity.updateConfirmButton();
            }
        });
        // Row 0 counts days (天), and all later rows count times (次).
        holder.unitView.setText(position == 0 ? "天" : "次");
        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts never go below zero. Minus at zero changes nothing, confirm included.
                if (schemes.get(position).getCount() > 0) {
                    schemes.get(position).setCount(schemes.get(position).getCount() - 1);
                    notifyDataSetChanged();
                    activity.updateConfirmButton();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per scheme. The list must be non-null.
        return schemes.size();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    class PushSchemeViewHolder extends RecyclerView.ViewHolder{

        TextView schemeNumberView;
        TextView countView;
        TextView unitView;
        ImageView addView;
        ImageView minusView;
        RelativeLayout rootLayout;

        public PushSchemeViewHolder(View itemView) {
            super(itemView);
            schemeNumberView = itemView.findViewById(R.id.tv_scheme_number);
            countView = itemView.findViewById(R.id.tv_number);
            unitView = itemView.findViewById(R.id.tv_danwei);
            addView = itemView.findViewById(R.id.iv_add);
            minusView = itemView.findViewById(R.id.iv_minus);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }

}
