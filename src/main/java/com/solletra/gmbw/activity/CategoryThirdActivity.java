/*
 * Shows the contents of one category in a vertical list and opens SynopsisActivity with the tapped
 * row's contentId. It reads categoryId and categoryName from the launching intent, sets up the
 * title bar, and loads the list at once unless the id is 0. Pull-to-refresh is handled by the
 * multi-purpose listener. A header pull resets pageNo and moves the Lottie progress. When the
 * header animation starts, the animation plays and loadList runs again. loadList's callback fills
 * the adapter and ends the refresh, and onHeaderFinish stops the animation. Footer pulls are ended
 * at once, so no further page is ever requested.
 */
package com.solletra.gmbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.ContentAdapter;
import com.solletra.gmbw.adapter.OnItemViewClickListener;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.util.DividerItemDecoration;
import com.yanzhenjie.nohttp.rest.Response;

public class CategoryThirdActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.result_pb)
    LottieAnimationView result_pb;

    private ContentAdapter adapter;
    private static final String TAG = "CategoryThirdActivity";
    /**
     * The body of the most recent successful HTTP response; null until the first load succeeds,
     * and read again by onHeaderFinish.
     */
    private ListContentBean listContent;
    /**
     * Stays 0: the only write in this class, in onHeaderPulling, sets it to 0.
     */
    private int pageNo;
    /**
     * Each request asks for up to 1000 items in one page, sent as the string "1000".
     */
    private int pageSize = 1000;
    /**
     * 0 when the intent has no "categoryId" extra; 0 means no request is made in onAfterCreate.
     */
    private int categoryId;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_category_third, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        setHeadVisible(true);
        setBottomBarVisible(false);
        // Example: ClassifictionAty starts this screen without extras when the tapped row's data
        // is not a ColumnBean, so categoryId is 0 and the list stays empty.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        // May be null when the extra is absent, in which case the title text is set from null.
        categoryName = getIntent().getStringExtra("categoryName");
        titleTv.setText(categoryName);
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_search_n));

        // This replaces the debouncing listener that BaseActivity_ViewBinding put on titleLeftBtn;
        // both end in onClick. rlRight gets its only click listener here.
        titleLeftBtn.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        // Loads the Lottie composition from the asset file "loading.json"; it is played and
        // stopped by the header callbacks below.
        result_pb.setAnimation("loading.json");
        headView.setBackgroundColor(getResources().getColor(R.color.white));

        adapter = new ContentAdapter(this, R.layout.item_classify_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // With categoryId 12 this requests category "12", page "0", size "1000".
        if (categoryId != 0) {
            loadList(String.valueOf(categoryId), String.valueOf(pageNo), String.valueOf(pageSize));
        }
        initListeners();
    }

    private void initListeners() {
        adapter.setItemClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemClick(int position, View v, Object data) {
                // Only clicks on the row view R.id.rl are handled; clicks on other child views are
                // ignored.
                switch (v.getId()) {
                    case R.id.rl:
                        Intent intent = new Intent(CategoryThirdActivity.this, SynopsisActivity.class);
                        // position indexes the adapter's current items, which each loadList
                        // success replaces.
                        intent.putExtra("contentId", adapter.getItems().get(position).getContentId());
                        startActivity(intent);
                        break;

                }
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e(TAG, "onRefresh: ");
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                Log.e(TAG, "onLoadmore: ");
            }
        });
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {

                Log.e(TAG, "onHeaderPulling: ");
                // The progress is half the pull fraction. A pull to exactly the trigger height
                // (percent 1.0) shows progress 0.5, and percent 0.4 shows 0.2.
                result_pb.setProgress(percent / 2.0f);
                // Every pull starts again from the first page.
                pageNo = 0;
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {

                Log.e(TAG, "onHeaderReleasing: ");
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int height, int maxDragHeight) {

                result_pb.playAnimation();
                // Looping keeps the animation running until onHeaderFinish cancels it.
                result_pb.loop(true);
                // The refresh reload is started from this callback rather than from onRefresh,
                // which only logs. The loadList callback's finishRefresh then leads to
                // onHeaderFinish.
                loadList(String.valueOf(categoryId), String.valueOf(pageNo), String.valueOf(pageSize));
                Log.e(TAG, "onHeaderStartAnimator: ");
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

                result_pb.cancelAnimation();
                Log.e(TAG, "onHeaderFinish: ");
                // Shows the items from the most recent response, since listContent holds whatever
                // the last loadList stored. An empty or unsuccessful answer leaves the list empty,
                // and a failed load leaves it as it was.
                if (listContent != null && listContent.isSuccess()) {
                    adapter.setItems(listContent.getData());
                }
            }

            @Override
            public void onFooterPulling(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int bottomHeight, int extendHeight) {
                // Ending load-more as soon as the footer is dragged means onLoadmore never starts
                // real loading.
                refreshLayout.finishLoadmore();
                Log.e(TAG, "onFooterPulling: ");
            }

            @Override
            public void onFooterReleasing(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int bottomHeight, int extendHeight) {
                Log.e(TAG, "onFooterReleasing: ");
            }

            @Override
            public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int height, int maxDragHeight) {
                Log.e(TAG, "onFooterStartAnimator: ");
            }

            @Override
            public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) {
                Log.e(TAG, "onFooterFinish: ");
            }

            @Override
            public void onStateChanged(RefreshLayout layout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                Log.e(TAG, "onLoadmore: ");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e(TAG, "onRefresh : ");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.rl_right:
                startActivity(new Intent(this, SearchHistoryActivity.class));
                break;
        }
    }

    /**
     * The third and fourth arguments go to the request as strings. onFailed changes nothing but
     * the refresh state.
     */
    private void loadList(String categoryId, String pageNo, String pageSize) {
        requestData(this, ApiRequests.getContents(categoryId, null, pageNo, pageSize, false), new HttpCallback<ListContentBean>() {
            @Override
            public void onSucceed(int what, Response<ListContentBean> response) {
                // The list is cleared before the response is checked, so after an unsuccessful
                // answer the screen shows no rows.
                adapter.clearItems();
                listContent = response.get();
                if (listContent != null && listContent.isSuccess()) {
                    adapter.setItems(listContent.getData());
                }

                // The check matters because the first load from onAfterCreate runs without a pull,
                // so there is no refresh to finish.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailed(int what, Response<ListContentBean> response) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
}
