package com.solletra.gmbw.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.ConsumeAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.ConsumeListBean;
import com.solletra.gmbw.util.DividerItemDecoration;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase record list. It reloads on every onResume, so returning to the screen refetches the
 * records.
 */
public class MyCenterBuyActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    private ConsumeAdapter adapter;
    private List<ConsumeListBean.DataBean> consumeList = new ArrayList<>();
    @BindView(R.id.emptyLayout)
    public LinearLayout mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_mycenter_buy, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        titleTv.setText("消费记录");
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setOnClickListener(this);
        titleLeftBtn.setVisibility(View.VISIBLE);
        adapter = new ConsumeAdapter(this, consumeList);
        rv_list.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        rv_list.setAdapter(adapter);
        rv_list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
    /**
     * A non-empty list hides the empty view and replaces the adapter data. A null or empty list
     * only shows the empty view; the adapter keeps its previous rows. A failed request or a false
     * isSuccess changes nothing.
     */
    private void loadOrders() {
        requestData(this, ApiRequests.getOrderEntity(), new HttpCallback<ConsumeListBean>() {

            @Override
            public void onSucceed(int what, Response<ConsumeListBean> response) {
                if (response.get().isSuccess()) {
                    // Replaces the field, so it no longer refers to the list passed to the
                    // adapter's constructor.
                    consumeList = response.get().getData();
                    if (consumeList != null && consumeList.size() > 0) {
                        mEmpty.setVisibility(View.GONE);
                        adapter.setData(consumeList);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<ConsumeListBean> response) {
            }
        });
    }

}
