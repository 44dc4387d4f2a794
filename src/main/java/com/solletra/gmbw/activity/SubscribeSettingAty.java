/*
 * Screen for choosing how subscribed content is pushed. It lists push types from the client
 * config, keeps exactly one marked selected after a tap, and either opens PushModeAty for the
 * chosen type or, for the last item, asks for confirmation and sends a no-push request.
 * onAfterCreate reads the intent extras, sets up the header and list, then calls loadSubscription,
 * whose success triggers loadPushTypes. Each onResume runs refreshSubscription, which replaces
 * studentData, subscriptionId and totalPage from the server so later PushModeAty launches carry
 * current values. The static currentInstance is the context used for the confirmation dialog.
 */
package com.solletra.gmbw.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.SubscribeAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.entity.SubscriptionDetailBean;
import com.solletra.gmbw.util.ActivityStack;
import com.solletra.gmbw.util.CommonUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题订阅设置页面
 */
public class SubscribeSettingAty extends BaseActivity {
    /**
     * Push types from the server. The last item means "不推送". The list is replaced wholesale in
     * loadPushTypes.
     */
    private List<PushType.DataBean.PushTypeBean> pushTypes = new ArrayList<>();
    /**
     * Created over the initial empty pushTypes; loadPushTypes later swaps in the server's list
     * through setData.
     */
    private SubscribeAdapter pushTypeAdapter;
    /**
     * Index of the chosen push type, set by a tap or by loadPushTypes, and sent to PushModeAty as
     * "pos".
     */
    private int selectedPosition;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * 0 when the intent has no "contentId"; used for both subscription detail requests.
     */
    private long contentId;
    /**
     * Comes first from the intent's "data" extra and is later replaced by refreshSubscription;
     * when non-null its studyRule decides the initial selection and it is forwarded as
     * "MyStudyBean".
     */
    private MyStudentBean.DataBean studentData;
    private int totalPage; //总页数
    /**
     * Taken from the intent with a default of 1 and only forwarded to PushModeAty.
     */
    private int currentPage = 1;

    /**
     * Stays 0 until refreshSubscription or the intent sets it. noPushSubscription sends this value.
     */
    private long subscriptionId = 0L;//用户主题订阅ID

    /**
     * 当前实例
     */
    public static SubscribeSettingAty currentInstance;

    @Override
    protected void initLayout() {
        View.inflate(this, R.layout.activity_subscribe_setting_aty, contentFrame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so subscriptionId and totalPage are refetched after returning from
        // PushModeAty.
        refreshSubscription();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        currentInstance = this;
        ActivityStack.pushPrimary(this);
        MyApplication.getInstance().addFinishableActivity(this);
        studentData = (MyStudentBean.DataBean) getIntent().getSerializableExtra("data");
        totalPage = getIntent().getIntExtra("totalPage", 0);
        setHeadVisible(true);
        setBottomBarVisible(false);
        contentId = getIntent().getLongExtra("contentId", 0L);
        currentPage = getIntent().getIntExtra("currentPage", 1);
        subscriptionId = getIntent().getLongExtra("subscriptionId", 0L);
        titleTv.setText("订阅设置");
        tvRightBtn.setText("确认");
        tvRightBtn.setTextColor(getResources().getColor(R.color.white));
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        tvRightBtn.setBackground(getResources().getDrawable(R.drawable.bg_corners_yellow));
        titleLeftBtn.setImageResource(R.drawable.nav_ic_back);
        titleLeftBtn.setVisibility(View.VISIBLE);
        // 3dp converted to pixels for the right button's side padding; the button is then hidden.
        int padding = CommonUtils.dpToPx(this, 3.0F);
        tvRightBtn.setPadding(padding, 0, padding, 0);
        tvRightBtn.setVisibility(View.GONE);
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        pushTypeAdapter = new SubscribeAdapter(pushTypes, this);
        rv_list.setAdapter(pushTypeAdapter);
        pushTypeAdapter.setItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View v, int pos, Object data) {
                switch (v.getId()) {
                    case R.id.rl_layout:
                        // A tap selects the row and clears every other flag so one item stays
                        // selected; an already selected row is left untouched but still proceeds
                        // below.
                        selectedPosition = pos;
                        if (!pushTypes.get(pos).isSelected()) {
                            pushTypes.get(pos).setSelected(true);
                            for (int i = 0; i < pushTypes.size(); i++) {
                                if (i != pos) {
                                    pushTypes.get(i).setSelected(false);
                                }
                            }
                            pushTypeAdapter.notifyDataSetChanged();
                        }
                        if (pushTypes == null || pushTypes.size() == 0) {
                            return;
                        }
                        // 最后一项为不推送
                        if (pos == pushTypes.size() - 1) {
                            // Choosing "确定" sends the no-push request; the negative button has no
                            // listener and only closes the dialog.
                            AlertDialog.Builder noPushDialog = new AlertDialog.Builder(currentInstance);
                            noPushDialog.setTitle("提示");
                            noPushDialog.setMessage("是否确定不推送资料？");
                            noPushDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    noPushSubscription();
                                }
                            });
                            noPushDialog.setNegativeButton("取消", null);
                            noPushDialog.create().show();
                        } else {
                            // Any other row opens PushModeAty with the chosen type and this
                            // screen's context; selectedPosition equals pos here.
                            Intent intent = new Intent(SubscribeSettingAty.this, PushModeAty.class);
                            intent.putExtra("title", pushTypes.get(selectedPosition).getTitle());
                            intent.putExtra("data", pushTypes.get(selectedPosition));
                            intent.putExtra("contentId", contentId);
                            intent.putExtra("pos", selectedPosition);
                            intent.putExtra("totalPage", totalPage);
                            intent.putExtra("currentPage", currentPage);
                            intent.putExtra("subscriptionId", subscriptionId);
                            if (studentData != null) {
                                intent.putExtra("MyStudyBean", studentData);
                            }
                            startActivity(intent);
                        }
                        break;
                    // Taps on the choose icon are ignored.
                    case R.id.iv_choose:
                        break;
                }
            }
        });
        loadSubscription(contentId);
    }

    @OnClick(R.id.title_left_btn)
    public void OnClick(View view){
        if(view.getId() == R.id.title_left_btn){
            finish();
        }
    }

    /**
     * 获取订阅详情后加载推送方式
     *
     * @param contentId:内容ID
     */
    private void loadSubscription(long contentId) {
        // The detail body is not read here; a successful response only starts loadPushTypes, and a
        // failure leaves the list empty.
        requestData(this, false, ApiRequests.getStudyNews(contentId), new HttpCallback<SubscriptionDetailBean>() {
            @SuppressLint("NewApi")
            @Override
            public void onSucceed(int requestCode, Response<SubscriptionDetailBean> response) {
                loadPushTypes();
            }

            @Override
            public void onFailed(int requestCode, Response<SubscriptionDetailBean> response) {

            }
        });
    }

    /**
     * 获取推送方式列表并设置选中项
     */
    private void loadPushTypes() {
        requestData(this, ApiRequests.getClientConfig(), new HttpCallback<PushType>() {
            @Override
            public void onSucceed(int requestCode, Response<PushType> response) {
                // Only a response flagged as successful updates the list; otherwise the previous
                // list stays.
                if (response.get().isSuccess()) {
                    PushType.DataBean data = response.get().getData();
                    pushTypes = data.getPushType();

                    if (studentData != null) {
                        //0——不推送（列表最后一项），其余对应第 studyRule-1 项
                        for (int i = 0; i < pushTypes.size(); i++) {
                            if (studentData.getStudyRule() == 0) {
                                selectedPosition = pushTypes.size() - 1;
                            } else {
                                selectedPosition = studentData.getStudyRule() - 1;
                            }
                        }
                        pushTypes.get(selectedPosition).setSelected(true);
                    } else {
                        // Without student data the last item the server marks selected wins; if
                        // none is marked, selectedPosition keeps its earlier value, 0 on first
                        // load.
                        for (int i = 0; i < pushTypes.size(); i++) {
                            if (pushTypes.get(i).isSelected()) {
                                selectedPosition = i;
                            }
                        }
                        pushTypes.get(selectedPosition).setSelected(true);
                    }
                    pushTypeAdapter.setData(pushTypes);
                    pushTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int requestCode, Response<PushType> response) {

            }
        });
    }

    @Override
    public void onLoadingFinished() {
        // The screen closes whenever the base class reports that loading finished.
        super.onLoadingFinished();
        finish();
    }

    /**
     * 不推送内容Api
     */
    private void noPushSubscription() {
        // Success only shows a loading message with empty text; failure does nothing and the
        // screen stays open.
        requestData(this, ApiRequests.noPush(subscriptionId), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int requestCode, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    showLoadingWithMessage("");
                }
            }

            @Override
            public void onFailed(int requestCode, Response<BaseBean> response) {

            }
        });
    }

    /**
     * Copies the detail into MyStudentBean.DataBean by serializing it to JSON with fastjson and
     * parsing it back, so fields with matching names carry over. The push list is not reloaded, so
     * the current selection stays.
     */
    private void refreshSubscription() {
        requestData(this, false, ApiRequests.getStudyNews(contentId), new HttpCallback<SubscriptionDetailBean>() {
            @Override
            public void onSucceed(int requestCode, Response<SubscriptionDetailBean> response) {
                if (response.get().isSuccess()) {
                    SubscriptionDetailBean.DataBean dataBean = response.get().getData();
                    String json = com.alibaba.fastjson.JSON.toJSONString(dataBean);
                    studentData = com.alibaba.fastjson.JSON.parseObject(json, MyStudentBean.DataBean.class);
                    subscriptionId = studentData.getSubscriptionId();
                    totalPage = studentData.getPage();
                }
            }

            @Override
            public void onFailed(int requestCode, Response<SubscriptionDetailBean> response) {

            }
        });
    }
}
