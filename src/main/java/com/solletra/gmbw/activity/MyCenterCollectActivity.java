package com.solletra.gmbw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.SwipeContentAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites list. It reloads on every resume and after each successful un-favourite.
 */
public class MyCenterCollectActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;
    @BindView(R.id.rv_collection)
    RecyclerView rv_collection;
    private SwipeContentAdapter adapter;
    /**
     * page stays 0, so every request asks for the first page of up to 1000 items; no later pages
     * are fetched.
     */
    private int pageSize = 1000;
    private int page;
    /**
     * Replaced on each successful load. Click handlers index into this field, so positions refer
     * to the latest loaded list.
     */
    List<ContentBean> collectList = new ArrayList<>();
    @BindView(R.id.emptyLayout)
    public LinearLayout mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_mycenter_collect, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        titleTv.setText("我的收藏");
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setOnClickListener(this);
        titleLeftBtn.setVisibility(View.VISIBLE);
        adapter = new SwipeContentAdapter(this, collectList);
        rv_collection.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_collection.setAdapter(adapter);
        rv_collection.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new SwipeContentAdapter.SwipeItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_left:
                        // Disabled items show a "book taken down" toast instead of opening
                        // SynopsisActivity.
                        if (collectList.get(position).isEnabled()) {
                            Intent intent = new Intent(MyCenterCollectActivity.this, SynopsisActivity.class);
                            intent.putExtra("contentId", collectList.get(position).getContentId());
                            startActivity(intent);
                        } else {
                            ToastUtil.showMessage("该书已下架");
                        }
                        break;
                    case R.id.ll_right:
                        // Taps flagged by FileUtil.isRapidClick are dropped, so quick repeated
                        // taps don't stack confirmation dialogs.
                        if (FileUtil.isRapidClick()) {
                            return;
                        } else {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MyCenterCollectActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("是否确定取消收藏");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The contentId is read when confirm is pressed.
                                    // adapter.closeAllItems closes the swiped row right away, before the
                                    // unCollect request answers; the list reloads only after success.
                                    cancelCollection(collectList.get(position).getContentId());
                                    adapter.closeAllItems();
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both values are sent as strings: page 0, size 1000.
        loadCollections(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    /**
     * A null or empty result shows the empty view and clears the rows.
     */
    private void loadCollections(String page, String size) {
        requestData(this, ApiRequests.getMyCollection(page, size), new HttpCallback<ListContentBean>() {


            @Override
            public void onSucceed(int what, Response<ListContentBean> response) {
                if (response.get().isSuccess()) {
                    collectList = response.get().getData();
                    if (collectList != null && collectList.size() > 0) {
                        mEmpty.setVisibility(View.GONE);
                        adapter.setData(collectList);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                        adapter.setData(new ArrayList<ContentBean>());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ListContentBean> response) {
            }
        });
    }

    /**
     * Shows the toast and reloads only when the server reports success; failures are silent.
     */
    private void cancelCollection(long contentId) {
        requestData(this, ApiRequests.unCollect(contentId), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    ToastUtil.showMessage("取消成功");
                    loadCollections(String.valueOf(page), String.valueOf(pageSize));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }


}
