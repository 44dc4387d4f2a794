/*
 * Builds a feed list with three row kinds: a banner carousel at position 0, a three-column
 * recommendation grid at position 1 and one category block for each position from 2 on. Row data
 * lives in a SparseArray keyed by position and filled by setBanners, setGridItems and
 * setListItems. getItemViewType picks the row kind from the position alone, and each holder's bind
 * reads its key back with a cast. Grid and category rows host nested RecyclerViews with their own
 * adapters; their clicks, the category links and the grid header go to the one outer listener,
 * while banner taps start activities directly.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.activity.WebViewActivity;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BannerBean;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.GridSpacingItemDecoration;
import com.solletra.gmbw.util.HtmlTextUtil;
import com.solletra.gmbw.util.ImageLoader;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0: 轮播图, 1: 推荐网格, 2 起: 分类列表
    private SparseArray items = new SparseArray();

    /**
     * Row kinds returned by getItemViewType start at 1, while the SparseArray keys start at 0: key
     * 0 holds the banner list, key 1 the grid list, and keys 2 and up one ListContentBean each.
     */
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_GRID = 2;
    private static final int TYPE_CATEGORY = 3;


    /**
     * Parallel lists built in setBanners: entry i holds the photo path of banner i and the text of
     * i, and both are handed to the banner view.
     */
    private ArrayList<String> photoUrls, bannerIndexes;

    private OnItemViewClickListener itemClickListener;

    private Context context;


    public void setItemClickListener(OnItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnlineAdapter1(Context context) {
        this.context = context;
        OssUtil.getInstance().init();
    }

    public void setBanners(List<BannerBean> banners) {
        photoUrls = new ArrayList<>();
        bannerIndexes = new ArrayList<>();
        // Example: three banners give photoUrls of their three photo paths and bannerIndexes of
        // "0", "1" and "2".
        for (int i = 0; i < banners.size(); i++) {
            photoUrls.add(banners.get(i).getPhotos());
            bannerIndexes.add(String.valueOf(i));
        }
        items.put(0, banners);
        notifyDataSetChanged();

    }

    public void setGridItems(List<ContentBean> gridContents) {
        items.put(1, gridContents);
        notifyDataSetChanged();
    }


    public void setListItems(List<ListContentBean> lists) {
        // Block i goes to key i + 2, so two blocks fill keys 2 and 3. Keys are only overwritten
        // here, so a later call with fewer blocks leaves the old higher keys and their rows in
        // place.
        int size = lists.size();

        for (int i = 0; i < size; i++) {
            items.put(i + 2, lists.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // viewType is one of the three constants from getItemViewType, and each of them has a
        // branch here.
        if (viewType == TYPE_BANNER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner, null);
            holder = new BannerViewHolder(view);
        } else if (viewType == TYPE_GRID) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_recommend_item_layout, null);
            holder = new GridViewHolder(view);
        } else if (viewType == TYPE_CATEGORY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_bottom_layout, null);
            holder = new CategoryViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, and each bind looks up its own key with the adapter
        // position.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind(position);
        } else if (holder instanceof GridViewHolder) {
            ((GridViewHolder) holder).bind(position);
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the keys present, so positions line up with keys only once keys 0 and 1 are
        // filled.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BANNER;
        } else if (position == 1) {
            return TYPE_GRID;
        } else {
            return TYPE_CATEGORY;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView title;
        public TextView viewAll;
        private CategoryContentAdapter adapter;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_category);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            viewAll = itemView.findViewById(R.id.tv_all);

            // The nested adapter copies the outer listener at holder creation, so rows of this
            // block keep that value even if setItemClickListener is called afterwards.
            adapter = new CategoryContentAdapter(itemClickListener);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

        }

        public void bind(final int position) {
            // Positions from 2 on hold a ListContentBean, and the nested adapter then swaps in
            // that block's data list.
            final ListContentBean listContent = (ListContentBean) items.get(position);
            title.setText(listContent.getTitle());

            adapter.setContents(listContent.getData());


            // Re-set on each bind so the click reports this row's position and block, not those of
            // the block a recycled holder showed before.
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, v, listContent);
                    }
                }
            });
        }
    }


    public class GridViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView categoryTitle;
        private ContentAdapter3 gridAdapter;


        public GridViewHolder(View itemView) {
            super(itemView);
            categoryTitle = itemView.findViewById(R.id.tv_category_look);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The guard keeps a second spacing decoration from stacking on the same RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
            }
            gridAdapter = new ContentAdapter3(context, R.layout.item_grid);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(gridAdapter);
        }

        public void bind(final int position) {
            // Key 1 holds the grid's ContentBean list, set by setGridItems.
            List list = (List) items.get(position);
            gridAdapter.setItems(list);
            // Inside the callback, position is the grid cell index and shadows the outer row
            // position. Only clicks whose view has the id rl_grid are forwarded, together with the
            // ContentBean at that cell.
            gridAdapter.setItemClickListener(new OnItemViewClickListener() {
                @Override
                public void onItemClick(int position, View view, Object o) {
                    if (view.getId() == R.id.rl_grid) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, view, gridAdapter.getItems().get(position));
                        }
                    }
                }
            });
            categoryTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Header taps report position 1 with a null item, which lets the listener
                        // tell them apart from a grid cell click.
                        itemClickListener.onItemClick(1, v, null);
                    }
                }
            });
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public BGABanner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_home);

        }

        public void bind(int position) {
            List list = (List) items.get(position);
            // The adapter is set on every bind, but banner data is passed only once setBanners has
            // filled photoUrls and bannerIndexes.
            banner.setAdapter(new BannerItemAdapter(list));
            if (photoUrls == null || bannerIndexes == null) return;
            banner.setAutoPlayAble(true);
            banner.setData(photoUrls, bannerIndexes);
        }

    }

    /**
     * Fills each banner page from the BannerBean list at the same index as photoUrls, since
     * setBanners builds both from the same list in order.
     */
    public class BannerItemAdapter implements BGABanner.Adapter {
        List<BannerBean> banners;


        public BannerItemAdapter(List<BannerBean> banners) {
            this.banners = banners;
        }

        @Override
        public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, final int position) {
            // The image URL is the application's photo bucket base plus the banner's photo path
            // plus a resize suffix for full screen width by 400 dp.
            String url = MyApplication.getInstance().photoBucketUrl + banners.get(position).getPhotos() + MyApplication.getImageResizeSuffix(MyApplication.screenWidth, CommonUtils.dpToPxApp(400));
            ImageLoader.loadBannerImage(context, url, (ImageView) itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banners != null) {
                        // A contentId of 0 marks a banner that links to a web page instead of a
                        // book; in that branch a null URL makes the tap do nothing.
                        if (banners.get(position).getContentId() != 0) {
                            if (banners.get(position).isSoldOutState()) {
                                Intent intent = new Intent(context, SynopsisActivity.class);
                                intent.putExtra("contentId", banners.get(position).getContentId());
                                context.startActivity(intent);
                            } else {
                                ToastUtil.showMessage("该书已下架");
                            }

                        } else {
                            if (banners.get(position).getUrl() != null) {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("path", banners.get(position).getUrl());
                                intent.putExtra("title", "详情");
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Lists one category block's ContentBean rows with a single layout. It uses the outer
     * adapter's context to load images and reports row clicks to the listener it was given.
     */
    public class CategoryContentAdapter extends RecyclerView.Adapter {
        private OnItemViewClickListener itemClickListener;
        private List<ContentBean> contents = new ArrayList<>();

        public CategoryContentAdapter(OnItemViewClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setContents(List<ContentBean> contents) {
            // Replaces the list reference; a recycled category holder calls this on each bind, so
            // the rows show the block just bound.
            this.contents = contents;
            this.notifyDataSetChanged();
        }


        /**
         * viewType is ignored, and every row uses item_classify_list.
         */
        public Holder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_list, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((Holder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        public void bindHolder(Holder holder, final int position) {
            holder.bind(position);

        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.view2)
            public View mView;
            @BindView(R.id.tv_title)
            public TextView mTitle;
            @BindView(R.id.tv_name)
            public TextView mName;
            @BindView(R.id.tv_price)
            public TextView mPrice;
            @BindView(R.id.tv_content)
            public TextView mContent;
            @BindView(R.id.iv_item_classify_list)
            public ImageView mImg;
            @BindView(R.id.tv_buy)
            public TextView mBuy;
            @BindView(R.id.rl)
            public LinearLayout mLayout;

            public Holder(View itemView) {
                super(itemView);
                // Fills the @BindView fields by id from the row view.
                ButterKnife.bind(this, itemView);

            }

            public void bind(final int position) {
                final ContentBean content = contents.get(position);
                mTitle.setText(content.getTitle());
                mName.setText(content.getAuthor());
                mContent.setText(HtmlTextUtil.fromHtml(content.getSummary()));
                // The divider view is hidden on the last row only; both branches are needed
                // because a recycled holder may have been the last row before.
                if (position == contents.size() - 1) {
                    mView.setVisibility(View.INVISIBLE);
                } else {
                    mView.setVisibility(View.VISIBLE);
                }
                // getPrice() is divided by 100 before formatting, so 1990 becomes 19.9, which
                // FileUtil.formatFloat then turns into text after the ¥ sign.
                mPrice.setText("￥" + FileUtil.formatFloat(content.getPrice() / 100f));

                // A null or empty image path skips the load and shows the placeholder.
                if (content.getImages() != null && !"".equals(content.getImages())) {
                    // The image is requested resized to 180 by 240 dp, converted to pixels.
                    String url = MyApplication.getInstance().photoBucketUrl + content.getImages() + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(180), CommonUtils.dpToPxApp(240));
                    ImageLoader.loadImage(context, url, mImg);
                } else {
                    mImg.setImageResource(R.drawable.image_back);
                }
                // The purchased badge is set both ways so that a recycled holder does not keep the
                // previous book's state.
                if (content.isPurchased()) {
                    mBuy.setVisibility(View.VISIBLE);
                } else {
                    mBuy.setVisibility(View.GONE);
                }
                mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the listener captured in this adapter's constructor and reports the
                        // row index within the block along with its ContentBean.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, view, content);
                        }
                    }
                });
            }
        }
    }
}
