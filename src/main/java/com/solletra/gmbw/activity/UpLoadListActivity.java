/*
 * Lists the user's uploaded contents in a ListView backed by an UploadAdapter that starts empty.
 * loadUploads replaces the adapter's data and shows the empty layout when nothing came back.
 * deleteUpload posts a delete request and, on success, reloads the whole list through loadUploads.
 */
package com.solletra.gmbw.activity;

import android.view.View;
import android.widget.ListView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.UploadAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.UploadBean;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的上传。列表在每次 onResume 时重新加载；行的打开和删除确认由 UploadAdapter 处理。
 */
public class UpLoadListActivity extends BaseActivity implements View.OnClickListener {

    private UploadAdapter adapter;
    private View emptyLayout;

    @Override
    protected void initLayout() {
        View.inflate(this, R.layout.activity_upload_list, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        titleTv.setText("我的上传");
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setVisibility(View.VISIBLE);

        emptyLayout = findViewById(R.id.emptyLayout);
        // Starts with an empty list, so the ListView has a working adapter before the first
        // response arrives.
        adapter = new UploadAdapter(this, new ArrayList<UploadBean.DataBean>());
        ((ListView) findViewById(R.id.lv_upload)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the list is fetched without a separate
        // call at creation.
        loadUploads();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }

    private void loadUploads() {
        requestData(this, ApiRequests.getMyContents(), new HttpCallback<UploadBean>() {
            @Override
            public void onSucceed(int what, Response<UploadBean> response) {
                if (response.get().isSuccess()) {
                    List<UploadBean.DataBean> uploads = response.get().getData();
                    // A null data field is replaced with an empty list, so the adapter never
                    // receives null and the empty layout is shown.
                    adapter.setUploads(uploads != null ? uploads : new ArrayList<UploadBean.DataBean>());
                    // getCount is read after setUploads, so visibility follows the new data. An
                    // empty response hides the list content and shows emptyLayout.
                    emptyLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int what, Response<UploadBean> response) {
            }
        });
    }

    /**
     * UploadAdapter 的删除确认后调用。
     */
    public void deleteUpload(long contentId) {
        requestData(this, ApiRequests.deleteContent(contentId), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    showToast("删除成功");
                    // Refetches the full list instead of removing one row, which also updates the
                    // empty layout when the last upload is deleted.
                    loadUploads();
                } else {
                    showToast(response.get().getErrorDescription());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }
}
