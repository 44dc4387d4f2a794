/*
 * Shows a list of Interestings as tags that each carry their own selected flag. toggleSelect flips
 * the flag on one item and rebinds only that row, and getSelectedItems collects the flagged items.
 * Both work on the same list that setItems installed and getItems returns, so the flags live in
 * the caller's objects. A tap only reports the row position to the OnItemActionListener; the tag
 * changes its look only when the caller then calls toggleSelect.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solletra.gmbw.R;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.entity.Interestings;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.MyViewHolder> {
    private Context context;
    private List<Interestings> items;
    private LayoutInflater inflater;
    private OnItemActionListener itemClickListener;

    public InterestAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Interestings> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Requires setItems to have been called with a list that holds pos; otherwise the get call
     * throws.
     */
    public void toggleSelect(int pos){
        if(items.get(pos).isSelect()){
            items.get(pos).setSelect(false);
        }else{
            items.get(pos).setSelect(true);
        }
        // Rebinding one row is enough because only this item's flag changed.
        notifyItemChanged(pos);
    }

    public List<Interestings> getItems() {
        return items;
    }

    /**
     * Returns a new list in list order, e.g. flags false, true, true give the second and third
     * items. Unlike getItemCount, it does not handle a null items list.
     */
    public List<Interestings> getSelectedItems() {
        List<Interestings> interestings = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect()) {
                interestings.add(items.get(i));
            }
        }
        return interestings;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_choose)
        ImageView iv_choose;
        @BindView(R.id.rl_interest)
        RelativeLayout rl_interest;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(
                R.layout.item_interest, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The selected style and the unselected style set the same three properties, so a recycled
        // holder never keeps the previous row's look.
        if (items.get(position).isSelect()) {
            holder.tv_title.setBackground(context.getResources().getDrawable(R.drawable.interst_tv_pro));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.iv_choose.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setBackground(context.getResources().getDrawable(R.drawable.bg_corners_white_two));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.text_1e));
            holder.iv_choose.setVisibility(View.GONE);
        }
        holder.tv_title.setText(items.get(position).getName());
        holder.rl_interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the bind-time position and no data object; the caller looks the item
                    // up itself, for example through getItems.
                    itemClickListener.onItemAction(v, position, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so binding never reaches items before setItems.
        return items == null?0:items.size();
    }

    public void setOnItemClickListener(OnItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
