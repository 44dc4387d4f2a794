/*
 * Drives a content home list: row 0 is an image banner, row 1 is a three-column grid, and each
 * later row is a titled category list. Callers push data in through setBannerData and setColumns,
 * and each of these refreshes the whole list. The nested grid and category adapters are created
 * empty on every bind; their contents come from an OnListBindListener, which receives each inner
 * adapter and an index through bindInnerList. Clicks on nested items and on a category's tv_all
 * view go to the inherited itemClickListener, and banner clicks start an activity directly.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.activity.WebViewActivity;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.listener.OnListBindListener;
import com.solletra.gmbw.entity.BannerBean;
import com.solletra.gmbw.entity.ColumnBean;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.entity.ListBannerBean;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.GridSpacingItemDecoration;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书（书城）
 */
public class OnlineAdapter extends BaseAdapter2 {
private static final String TAG = "OnlineAdapter";
    public OnlineAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Kept so that banner clicks can read contentId, url and sold-out state by index at click
     * time.
     */
    private ListBannerBean bannerData;
    private ArrayList<String> bannerPhotos;
    private ArrayList<String> bannerIndexes;

    public void setBannerData(ListBannerBean bannerData) {
        this.bannerData = bannerData;
        OssUtil.getInstance().init();
        bannerPhotos = new ArrayList<>();
        bannerIndexes = new ArrayList<>();
        // Builds two parallel lists of equal length: each photo path, and its index as a string.
        // For example, three banners give the indexes "0", "1" and "2".
        for (int i = 0; i < bannerData.getData().size(); i++) {
            bannerPhotos.add(bannerData.getData().get(i).getPhotos());
            bannerIndexes.add(String.valueOf(i));
        }
        // Rebinds every row, including the banner at position 0, which reads these lists.
        notifyDataSetChanged();
    }

    /**
     * Passed with each nested adapter to the OnListBindListener. This class itself adds nothing to
     * it.
     */
    private List<ListContentBean> todayList = new ArrayList<>();
    private List<ColumnBean> columnList = new ArrayList<>();

    /**
     * Replaces the column list reference. A null argument leaves only the banner row counted.
     */
    public void setColumns(List<ColumnBean> columns) {
        columnList = columns;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the banner. With 3 columns there are 4 rows: the banner, the
        // grid, then columns 1 and 2, because later rows read columnList at position minus 1.
        return columnList != null ? columnList.size() + 1 : 1;
    }


    @Override
    public void bindItem(CommonViewHolder holder, int position, Object item) {
        // Only logs the position. Row content is set in the bindViewHolder override.
        Log.d(TAG, "dataBinding: " + position);
    }

    @Override
    protected void onViewHolderCreated(CommonViewHolder holder, int viewType) {
        // Registers tv_category_look for item clicks once per created holder.
        holder.bindItemClick(R.id.tv_category_look);
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Defers to BaseAdapter2 with the view type, which here is a layout resource id returned
        // by getItemViewType.
        return super.createHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final int position) {
        if (position == 0) {
            // With no banner data, the banner view is left as it was, with no adapter or models
            // set on this bind.
            if (bannerData == null || bannerData.getData() == null || bannerData.getData().size() == 0) {
                return;
            }

            BGABanner banner = holder.findView(R.id.banner_home);
            banner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(final BGABanner banner, final View itemView, @Nullable
                        Object model, final int index) {
                    if (itemView instanceof ImageView) {
                        // Loads the image at this banner index, sized to the full screen width by
                        // 400 dp in pixels.
                        Glide.with(context).load(MyApplication.getInstance().photoBucketUrl + bannerData.getData().get(index).getPhotos() + MyApplication.getImageResizeSuffix(MyApplication.screenWidth, CommonUtils.dpToPxApp(400))).into((ImageView) itemView);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Reads the field at click time, so a click follows the latest banner
                            // data that was set, not the data present when the item was filled.
                            if (bannerData == null || bannerData.getData() == null)
                                return;
                            // A nonzero contentId opens the synopsis screen when isSoldOutState()
                            // is true and otherwise only shows a toast. With contentId 0, a
                            // non-null url opens the web view with a fixed title; with neither,
                            // nothing happens.
                            if (bannerData.getData().get(index).getContentId() != 0) {
                                if (bannerData.getData().get(index).isSoldOutState()) {
                                    Intent intent = new Intent(context, SynopsisActivity.class);
                                    intent.putExtra("contentId", bannerData.getData().get(index).getContentId());
                                    context.startActivity(intent);
                                } else {
                                    ToastUtil.showMessage("该书已下架");
                                }
                            } else if (bannerData.getData().get(index).getUrl() != null) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("path", bannerData.getData().get(index).getUrl());
                                intent.putExtra("title", "详情");
                                context.startActivity(intent);
                            }
                        }
                    });

                }
            });
            // Autoplay is turned on and the models are supplied only after setBannerData has built
            // these lists.
            if (bannerPhotos != null) {
                banner.setAutoPlayAble(true);
                banner.setData(bannerPhotos, bannerIndexes);
            }

        } else if (position == 1) {

            // Row 1 shares its layout with the category rows, so both sections are toggled
            // explicitly on every bind.
            holder.findView(R.id.rl_today).setVisibility(View.VISIBLE);
            holder.findView(R.id.rl_type).setVisibility(View.GONE);

            final RecyclerView recyclerView = holder.findView(R.id.rv_list);
            // Adding a decoration only when none exists stops the spacing from stacking when the
            // same holder is bound again.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
            }

            // A new grid adapter is built on every bind, so it holds items only after the bind
            // listener fills it.
            final ContentAdapter3 adapter = new ContentAdapter3(context,R.layout.item_grid);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);

            adapter.setItemClickListener(new OnItemViewClickListener() {
                @Override
                public void onItemClick(int itemPosition, View itemView, Object item) {
                    // Only clicks on rl_grid are forwarded, and they carry the inner adapter's
                    // item rather than a row of this adapter.
                    if (itemView.getId() == R.id.rl_grid) {
                        Log.d(TAG, "onClick: "+adapter.getItems().get(itemPosition).getContentId());
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(itemPosition, itemView, adapter.getItems().get(itemPosition));
                        }
                    }
                }
            });
            // Index 0 identifies the grid row to the listener.
            bindInnerList(todayList, adapter, position - 1);
        } else {
            holder.findView(R.id.rl_today).setVisibility(View.GONE);
            holder.findView(R.id.rl_type).setVisibility(View.VISIBLE);
            TextView tv = holder.findTextView(R.id.tv_category);
            // The title comes from the column at position minus 1, so row 2 shows
            // columnList.get(1).
            tv.setText(columnList.get(position - 1).getTitle());
            final RecyclerView recyclerView = holder.findView(R.id.rv_list);
            // The holder may last have shown the grid row, whose spacing decoration is removed here.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            // Built fresh on each bind with a vertical linear layout, and filled by the listener
            // in the same way as the grid.
            final OnlineInnerAdapter adapter = new OnlineInnerAdapter(context, R.layout.item_classify_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            adapter.setItemClickListener(new OnItemViewClickListener() {
                @Override
                public void onItemClick(int itemPosition, View itemView, Object item) {
                    if (itemView.getId() == R.id.rl) {
                        Log.d(TAG, "onClick: "+adapter.getItems().get(itemPosition).getContentId());
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(itemPosition, itemView, adapter.getItems().get(itemPosition));
                        }
                    }
                }
            });
            holder.findTextView(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the column itself together with its index. For example, row 3
                        // passes index 2 and columnList.get(2).
                        itemClickListener.onItemClick(position - 1, v, columnList.get(position -1));
                    }
                }
            });
            // Passes the same index used for the title, so the listener and the header refer to
            // the same column.
            bindInnerList(todayList, adapter, position - 1);
        }

    }

    /**
     * Delegates filling a nested adapter to the listener. With no listener set, the nested list
     * stays empty.
     */
    private void bindInnerList(List<ListContentBean> list, BaseAdapter2 adapter, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        if (listener != null) {
            listener.onListBound(list, adapter, position);
        }
    }

    /**
     * Separate from the inherited itemClickListener. It only handles filling the nested lists.
     */
    private OnListBindListener listener;

    public void setListener(OnListBindListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout ids as view types, so only two types exist: the banner layout for row 0
        // and the shared list layout for all other rows.
        if (position == 0) {
            return R.layout.layout_banner;
        } else {
            return R.layout.layout_recycleview;
        }
    }

}
