/*
 * Lists push types in a RecyclerView so the user can pick subscriptions. Each row shows a title, a
 * tab-indented description and a checked or unchecked image taken from the item's selected flag,
 * and every row but the last shows an arrow. Tapping a row only reports it to the
 * OnItemActionListener. No flag changes here, so a new check image appears only after the caller
 * updates the item and the rows are rebound.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.listener.OnItemActionListener;

import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.SubscribeViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<PushType.DataBean.PushTypeBean> items;
    /**
     * Stays null until setItemClickListener is called, and row taps are ignored while it is null.
     */
    private OnItemActionListener listener;

    public SubscribeAdapter(List<PushType.DataBean.PushTypeBean> items, Context context) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setData(List<PushType.DataBean.PushTypeBean> list){
        // The list is kept by reference. notifyDataSetChanged rebinds every row, which is how
        // changed selected flags reach the images.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override public SubscribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void onBindViewHolder(final SubscribeViewHolder holder,
                                                                                     final int position) {
        bindHolder(holder, position);
    }

    public SubscribeViewHolder createHolder(ViewGroup parent, int viewType) {

        return new SubscribeViewHolder(
                inflater.inflate(R.layout.item_subscribe, parent, false));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public void bindHolder(SubscribeViewHolder holder, final int position) {

        holder.titleText.setText(items.get(position).getTitle()); // 标题
        // Two tab characters indent the start of the description.
        holder.descriptionText.setText("\t\t" + items.get(position).getDescription()); // 描述
        // 勾选
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    // The third argument is null, so the listener gets only the row view and its
                    // bound position.
                    listener.onItemAction(v, position, null);
                }
            }
        });

        // Both branches set an image, so a recycled holder never keeps the previous row's check
        // state.
        if (!items.get(position).isSelected()) {
            holder.chooseImage.setImageResource(R.drawable.list_xz_n);
        } else {
            holder.chooseImage.setImageResource(R.drawable.list_xz_p);
        }
        // 屏蔽最后一个箭头
        if (position == items.size()-1)
            holder.arrowImage.setVisibility(View.GONE);
        else
            holder.arrowImage.setVisibility(View.VISIBLE);
    }

    @Override public int getItemCount() {
        // items.size() also decides which row hides its arrow: with three items, only position 2
        // does.
        return items.size();
    }

    /**
     * Looks up its views once at creation, and bindHolder only refills them.
     */
    class SubscribeViewHolder extends RecyclerView.ViewHolder  {

        ImageView arrowImage;
        ImageView chooseImage;
        RelativeLayout rootLayout;
        TextView titleText, descriptionText;

        public SubscribeViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_title);
            descriptionText = itemView.findViewById(R.id.tv_introduce);
            arrowImage = itemView.findViewById(R.id.iv_arrow);
            chooseImage = itemView.findViewById(R.id.iv_choose);
            rootLayout = itemView.findViewById(R.id.rl_layout);
        }
    }

    public void setItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
