/*
 * Shows ContentBean items in swipeable RecyclerView rows built on the swipe library's
 * RecyclerSwipeAdapter. Each row has a main area and a revealed right-hand area; taps on either
 * are passed, with the bound position, to one SwipeItemClickListener, and a tap on the main area
 * also closes every open row. Binding ends by registering the row with the library's item manager
 * so open and closed states follow positions through recycling.
 */
package com.solletra.gmbw.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.solletra.gmbw.R;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.ImageLoader;

import java.util.List;

public class SwipeContentAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter implements View.OnClickListener {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ContentBean> dataList;
    private SwipeItemClickListener itemClickListener = null;
    /**
     * Gates both tap handlers; it starts true and nothing in this class sets it false.
     */
    private boolean swipeEnabled = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSwipeItem((SwipeViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public SwipeContentAdapter(Activity activity, List<ContentBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(this.activity);

    }

    /**
     * Tells the swipe library which child of each row is the SwipeLayout it should track.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.sl;
    }

    /**
     * Stores the caller's list reference, not a copy, and redraws every row.
     */
    public void setData(List<ContentBean> newData) {
        dataList = null;
        dataList = newData;
        notifyDataSetChanged();
    }

    public SwipeViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View collectItem = inflater.inflate(R.layout.item_pop, viewGroup,
                false);
        return new SwipeViewHolder(collectItem);
    }

    public void bindSwipeItem(final SwipeViewHolder viewHolder, final int position) {

        // Listeners are re-created on each bind and capture the position passed in; the listener
        // gets the tapped view itself, so it can tell the main and right areas apart.
        viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (swipeEnabled) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                        // Closing happens only when a listener exists, so with no listener a
                        // tapped row stays open.
                        mItemManger.closeAllItems();
                    }
                }
            }
        });

        viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (swipeEnabled) {
                    if (itemClickListener != null) {
                        // The right area forwards the tap but leaves every row's swipe state as it
                        // is.
                        itemClickListener.onItemClick(v, position);
                    }
                }
            }
        });


        viewHolder.titleView.setText(dataList.get(position).getTitle());
        viewHolder.detailView.setText(dataList.get(position).getSummary());
        viewHolder.authorView.setText(dataList.get(position).getAuthor());

        // Set in both branches because a recycled row keeps its previous visibility.
        if (dataList.get(position).isPurchased()) {
            viewHolder.isReadView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isReadView.setVisibility(View.GONE);
        }

        // The cover load is skipped when images is null or empty, and the placeholder is shown.
        if (null != dataList.get(position).getImages() && !"".equals(dataList.get(position).getImages())) {
            // The URL is the photo bucket base, then the image path, then a resize suffix from 180
            // dp and 240 dp in pixels.
            String imageUrl = MyApplication.getInstance().photoBucketUrl
                    + dataList.get(position).getImages()
                    + MyApplication.getImageResizeSuffix(
                    CommonUtils.dpToPxApp(180.0F), CommonUtils.dpToPxApp(240.0F));
            ImageLoader.load(activity,imageUrl,viewHolder.coverImage);
        } else {
            viewHolder.coverImage.setImageResource(R.drawable.image_back);
        }
        // Must run on every bind so the item manager can restore or reset the swipe state for this
        // position on a recycled view.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from the constructor or setData, because size() is called on
        // it directly.
        return dataList.size();
    }

    @Override
    public void onClick(View view) {
    }

    public void setOnItemClickListener(SwipeItemClickListener itemListener) {

        itemClickListener = itemListener;
    }

    public interface SwipeItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class SwipeViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView detailView;
        TextView authorView;
        TextView isReadView;
        SwipeLayout swipeLayout;
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        ImageView coverImage;

        /**
         * Looks up each child once; the id used for swipeLayout must match the one
         * getSwipeLayoutResourceId returns.
         */
        public SwipeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            detailView = itemView.findViewById(R.id.tv_detail);
            authorView = itemView.findViewById(R.id.tv_author);
            isReadView = itemView.findViewById(R.id.tv_isread);
            coverImage = itemView.findViewById(R.id.iv_collect);
            swipeLayout = itemView.findViewById(R.id.sl);
            leftLayout = itemView.findViewById(R.id.ll_left);
            rightLayout = itemView.findViewById(R.id.ll_right);
        }
    }
}
