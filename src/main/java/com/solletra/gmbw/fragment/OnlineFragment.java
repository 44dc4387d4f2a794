/*
 * Shows the online home tab: one RecyclerView adapter holds a banner strip, a recommendation grid
 * and a list of category columns, and network requests fill each part. initView paints the cached
 * banner and recommendation JSON first. refreshAll then asks for recommendation categories and
 * dashboard columns, and it runs from initData, visible-hint changes, onResume and
 * pull-to-refresh. Each dashboard column starts its own content request, whose result is routed
 * back by index. Banners load only on the local OSS_SUCCESS broadcast or on pull-to-refresh, and
 * each time the fragment is shown it reconfigures the host activity's header.
 */
package com.solletra.gmbw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.CategoryThirdActivity;
import com.solletra.gmbw.activity.ClassifictionAty;
import com.solletra.gmbw.activity.SearchHistoryActivity;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.adapter.OnItemViewClickListener;
import com.solletra.gmbw.adapter.OnlineAdapter1;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.downLoad.DownLoadService;
import com.solletra.gmbw.entity.BannerBean;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.ColumnBean;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.entity.ListBannerBean;
import com.solletra.gmbw.entity.ListColumnBean;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.util.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class OnlineFragment extends BaseFragment {

    /**
     * Local broadcast action; on receipt the fragment fetches banner page 1 with size 2.
     */
    private static final String OSS_SUCCESS_ACTION = "OSS_SUCCESS";
    /**
     * Keys under which SpUtils keeps the last banner and recommendation lists as fastjson arrays,
     * read back in initView before any request returns.
     */
    private static final String SP_KEY_BANNER = "save_line_temp_data_banner";
    private static final String SP_KEY_RECOMMEND = "save_line_temp_data_recommend";

    @BindView(R.id.rv_home)
    RecyclerView rv_home;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.result_pb)
    LottieAnimationView resultPb;
    @BindView(R.id.online_fl)
    FrameLayout online_fl;

    private OnlineAdapter1 adapter;
    private List<BannerBean> banners = new ArrayList<>();//轮播图

    private List<ContentBean> recommendList = new ArrayList<>();//推荐数据
    /**
     * One placeholder per dashboard column, in response order; its index doubles as the request
     * what that loadColumnContents uses to place that column's items.
     */
    private List<ListContentBean> columnContents = new ArrayList<>();
    /**
     * Columns from the latest successful dashboard request; each success reassigns this field.
     */
    private List<ColumnBean> columns = new ArrayList<>();

    /**
     * The filter built in initView admits only OSS_SUCCESS, so the action check mirrors it.
     */
    private BroadcastReceiver ossReceiver = new
            BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(OSS_SUCCESS_ACTION)) {
                        loadBanners(1, 2);
                    }
                }
            };

    private LocalBroadcastManager broadcastManager;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container applies the layout params set on the root
        // element.
        return inflater.inflate(R.layout.fragment_online_test, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        adapter = new OnlineAdapter1(getActivity());
        rv_home.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_home.setAdapter(adapter);

        // Cached JSON is shown at once so the page is not blank while requests run; an empty or
        // missing string skips that restore.
        String bannerCache = SpUtils.getString(getContext(), SP_KEY_BANNER);
        String recommendCache = SpUtils.getString(getContext(), SP_KEY_RECOMMEND);

        if (!TextUtils.isEmpty(bannerCache)) {
            adapter.setBanners(com.alibaba.fastjson.JSON.parseArray(bannerCache, BannerBean.class));
        }

        if (!TextUtils.isEmpty(recommendCache)) {
            adapter.setGridItems(com.alibaba.fastjson.JSON.parseArray(recommendCache, ContentBean.class));
        }

        // Registered here and unregistered in onDestroyView, so banner broadcasts only reach the
        // fragment while its views exist.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OSS_SUCCESS_ACTION);
        broadcastManager.registerReceiver(ossReceiver, intentFilter);
        // Called directly so the header setup also runs on first creation; the framework calls
        // onHiddenChanged only when the hidden state changes.
        onHiddenChanged(false);

        // Starts DownLoadService each time the view is created; calling startService on a running
        // service delivers another start request rather than creating a second instance.
        Intent intent = new Intent(mainActivity, DownLoadService.class);
        mainActivity.startService(intent);

        // Only loads the animation; the refresh listener set in loadData drives its progress and
        // playback.
        resultPb.setAnimation("loading.json");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, which onCreateView runs.
        broadcastManager.unregisterReceiver(ossReceiver);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshAll();
    }

    /**
     * Set by the first setUserVisibleHint call, whatever its argument; until then onResume skips
     * refreshAll, so initData's call is the only initial refresh.
     */
    private boolean hintShown;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set even for false, so once any hint call has happened, every later resume refreshes.
        hintShown = true;
        if (isVisibleToUser) {
            refreshAll();
        }
    }

    /**
     * Banners are not included here. The two requests are issued back to back, and neither waits
     * for the other.
     */
    private void refreshAll() {
        loadHomeColumns();
        loadColumnList();
    }

    @Override
    public void onResume() {
        super.onResume();

        //每次resume都上传一次deviceToken
        String deviceToken = MyApplication.getPreferences().getString("deviceToken", "");
        // Sent on every resume; an unset token goes out as the empty default, and both callbacks
        // ignore the outcome.
        uploadDeviceToken(deviceToken);

        // This refresh runs even if initData or setUserVisibleHint(true) has just issued the same
        // requests.
        if (hintShown) {
            refreshAll();
        }
    }

    @Override
    protected void loadData() {
        // Clicks are routed by the id of the clicked child view, with object carrying the bound
        // item; ids not listed here are ignored.
        adapter.setItemClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemClick(int position, View view, Object object) {
                Intent intent;
                switch (view.getId()) {
                    case R.id.tv_category_look:
                        intent = new Intent(mainActivity, ClassifictionAty.class);
                        startActivity(intent);
                        break;
                    // rl and rl_grid both open SynopsisActivity; when object is not a ContentBean,
                    // the intent carries no contentId.
                    case R.id.rl:
                        intent = new Intent(getActivity(), SynopsisActivity.class);
                        if (object != null && object instanceof ContentBean) {
                            intent.putExtra("contentId", ((ContentBean) object).getContentId());
                        }
                        startActivity(intent);
                        break;
                    // Passes the column's categoryId, and its title as the category name.
                    case R.id.tv_all:
                        intent = new Intent(getActivity(), CategoryThirdActivity.class);
                        if (object != null && object instanceof ListContentBean) {
                            ListContentBean listContentBean = (ListContentBean) object;
                            intent.putExtra("categoryId", listContentBean.getCategoryId());
                            intent.putExtra("categoryName", listContentBean.getTitle());
                        }
                        startActivity(intent);
                        break;
                    case R.id.rl_grid:
                        intent = new Intent(getActivity(), SynopsisActivity.class);
                        if (object != null && object instanceof ContentBean) {
                            intent.putExtra("contentId", ((ContentBean) object).getContentId());
                        }
                        startActivity(intent);
                        break;
                }
            }
        });

        // Drives the Lottie loading view from the pull gesture. The onRefresh callback reloads banners
        // and both category requests.
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                resultPb.cancelAnimation();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                System.out.println("state == onRefresh");
                loadBanners(1, 2);
                refreshAll();
            }

            @Override
            public void onStateChanged(RefreshLayout refresh, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader layout, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderPulling(RefreshHeader layout, float percent, int offset, int headerHeight, int extendHeight) {
                // Maps the pull fraction onto the first half of the animation: percent 0.6 gives
                // progress 0.3, and a full pull reaches 0.5 before the looping playback takes
                // over.
                resultPb.setProgress(percent / 2);
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader layout, int headerHeight, int extendHeight) {
                // Loops from the moment the header is released until onHeaderFinish cancels it.
                resultPb.playAnimation();
                resultPb.loop(true);
            }

            @Override
            public void onHeaderFinish(RefreshHeader layout, boolean isDragging) {
                resultPb.cancelAnimation();
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean overscrolling) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int offset, int headerHeight) {

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int headerHeight, int extendHeight) {
                // Ends load-more as soon as the footer is pulled, and onLoadmore only stops the
                // animation, so this listener fetches nothing from the footer.
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int headerHeight, int extendHeight) {
            }
        });
    }

    /**
     * Runs only on the OSS broadcast and on pull-to-refresh, both times with page 1 and size 2; a
     * failure leaves the banners on screen unchanged.
     */
    private void loadBanners(final int pageNum, final int pageSize) {
        executeRequestWithFlag(getActivity(), false, ApiRequests.getBanners(pageNum, pageSize), new HttpCallback<ListBannerBean>() {
            @Override
            public void onSucceed(int what, Response<ListBannerBean> response) {
                if (response.isSucceed()) {
                    if (banners != null) {
                        banners.clear();
                    }
                    banners = response.get().getData();
                    // A non-empty list is shown and cached; an empty or null result blanks the
                    // adapter but keeps the old cache, so the next initView restores the previous
                    // banners.
                    if (banners != null && banners.size() > 0) {
                        if (adapter != null) {
                            adapter.setBanners(banners);
                        }
                        if (getContext() != null) {
                            SpUtils.putString(getContext(), SP_KEY_BANNER, com.alibaba.fastjson.JSON.toJSONString(banners));
                        }
                    } else {
                        if (adapter != null) {
                            adapter.setBanners(new ArrayList<BannerBean>());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ListBannerBean> response) {
            }
        });
    }

    /**
     * pos is sent as the request's what and comes back as the callback's what, which picks the
     * placeholder to fill; the third column (pos 2) updates columnContents.get(2).
     */
    private void loadColumnContents(final int pos, String categoryId, String pageNum, String pageSize) {
        executeRequestFlags(getActivity(), pos, ApiRequests.getContents(categoryId, null, pageNum, pageSize, true), true, false, new HttpCallback<ListContentBean>() {
            @Override
            public void onSucceed(int what, Response<ListContentBean> response) {
                if (response.isSucceed()) {
                    List<ContentBean> contents = response.get().getData();
                    // Null or empty data becomes an empty list, so a placeholder never holds null;
                    // the whole adapter is redrawn, since it is told only that something changed.
                    columnContents.get(what).setData(contents == null || contents.size() <= 0 ? new ArrayList<ContentBean>() : contents);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ListContentBean> response) {
            }
        });
    }

    /**
     * Unlike the banners, the cache is overwritten on every response where isSucceed() is true, whatever
     * the data.
     */
    private void loadRecommendations(String categoryId, String pageNum, String pageSize) {
        executeRequestWithFlag(getActivity(), false, ApiRequests.getContents(categoryId, null, pageNum, pageSize, true), new HttpCallback<ListContentBean>() {
            @Override
            public void onSucceed(int what, Response<ListContentBean> response) {
                if (response.isSucceed()) {
                    // Stored as returned, null included, then handed to the adapter and cached.
                    recommendList = response.get().getData();
                    if (adapter != null) {
                        adapter.setGridItems(recommendList);
                    }
                    if (getContext() != null) {
                        SpUtils.putString(getContext(), SP_KEY_RECOMMEND, com.alibaba.fastjson.JSON.toJSONString(recommendList));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ListContentBean> response) {
            }
        });
    }

    private void uploadDeviceToken(String deviceToken) {
        executeRequestWithFlag(getActivity(), false, ApiRequests.registerToken(deviceToken), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }

    /**
     * The local columns hides the field, which stays unchanged. The result only decides whether
     * recommendations load, with an empty categoryId, page 0 and size 6. Unlike the other loaders,
     * no isSucceed() check is made here.
     */
    private void loadHomeColumns() {
        executeRequest(getActivity(), ApiRequests.getTodayRecommendCategories(), new HttpCallback<ListColumnBean>() {
            @Override
            public void onSucceed(int what, Response<ListColumnBean> response) {
                // Failures do nothing, so the grid keeps its cached or earlier items.
                List<ColumnBean> columns = response.get().getData();
                if (columns != null && columns.size() > 0) {
                    loadRecommendations("", String.valueOf(0), String.valueOf(6));
                }
            }

            @Override
            public void onFailed(int what, Response<ListColumnBean> response) {
            }
        });
    }

    /**
     * Builds the column list in two stages: placeholders with empty data go to the adapter at
     * once, then each column's contents arrive separately through loadColumnContents. If 3 columns
     * come back, 3 placeholders are shown and 3 content requests go out with what 0, 1 and 2, each
     * asking for page 0 with size 1000.
     */
    private void loadColumnList() {
        executeRequestWithFlag(getActivity(), false, ApiRequests.getDashboardCategories(), new HttpCallback<ListColumnBean>() {
            @Override
            public void onSucceed(int what, Response<ListColumnBean> response) {
                // Runs before the success check, and onFailed does the same, so the
                // pull-to-refresh header closes on either outcome before any column contents load.
                refreshLayout.finishRefresh();
                if (response.isSucceed()) {
                    if (columns != null) {
                        columns.clear();
                    }
                    // Cleared before the new data is checked, so a successful but empty response
                    // ends with no columns.
                    columnContents.clear();
                    columns = response.get().getData();
                    if (columns != null && columns.size() > 0) {
                        for (int i = 0; i < columns.size(); i++) {
                            ListContentBean column = new ListContentBean();
                            ColumnBean columnBean = columns.get(i);
                            // setPos gets this request's what, which is the same for every column;
                            // the index i is what routes each content response.
                            column.setPos(what);
                            column.setTitle(columnBean.getTitle());
                            column.setCategoryId(columnBean.getCategoryId());
                            column.setData(new ArrayList<ContentBean>());
                            columnContents.add(column);
                            loadColumnContents(i, String.valueOf(columnBean.getCategoryId()), String.valueOf(0), String.valueOf(1000));
                        }
                        if (adapter != null) {
                            adapter.setListItems(columnContents);
                        }
                    } else {
                        if (adapter != null) {
                            adapter.setListItems(new ArrayList<ListContentBean>());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ListColumnBean> response) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * When shown, the fragment moves focus to online_fl and rewrites the host activity's header
     * for this tab: white background, this tab's title, the search icon on the right, and a
     * right-area click that opens SearchHistoryActivity. Hiding changes nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Making the frame focusable in touch mode lets requestFocus succeed while the device
            // is in touch mode, pulling focus into this fragment's root.
            online_fl.setFocusable(true);
            online_fl.setFocusableInTouchMode(true);
            online_fl.requestFocus();
            mainActivity.headView.setBackgroundColor(getResources().getColor(R.color.white));
            mainActivity.titleTv.setText("在线资料");
            mainActivity.titleTv.setVisibility(View.VISIBLE);
            mainActivity.ivTitle.setVisibility(View.GONE);
            mainActivity.ivRightBtn.setVisibility(View.VISIBLE);
            mainActivity.ivRightBtn.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.nav_ic_search_n));
            mainActivity.setHeadVisible(true);
            // Each time the tab is shown, a new listener replaces the previous one.
            mainActivity.rlRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.startActivity(new Intent(mainActivity, SearchHistoryActivity.class));
                }
            });
        }
    }
}
