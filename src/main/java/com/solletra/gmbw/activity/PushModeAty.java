/*
 * Lets the user set a study rule for one subscription in one of three modes, chosen by the "pos"
 * extra: mode 0 picks one method from a single-choice list plus a daily page count, mode 1 edits
 * repeat counts through PushSchemeAdapter, and mode 2 sets only a daily page count. onAfterCreate
 * reads the intent extras and must run before initModeViews, which builds the mode's views and
 * preselects values from the saved rule when its studyRule matches the mode. The add, minus and
 * item clicks change the shared studyPage and pushMods, and updateConfirmButton recomputes
 * confirm's enabled state after each change. Confirm sends one of three requests for
 * subscriptionId.
 */
package com.solletra.gmbw.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.PushSchemeAdapter;
import com.solletra.gmbw.adapter.SelectableItemAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.entity.PushMod;
import com.solletra.gmbw.entity.PushMod2;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.util.ActivityStack;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.util.Validator;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class PushModeAty extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tv_confrim)
    TextView tvConfrim;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_day_text)
    TextView tv_day_text;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    /**
     * Saved rule of the subscription, or null; when present its subscription id overrides the
     * extra and its settings preselect values in initModeViews.
     */
    private MyStudentBean.DataBean studyData;
    /**
     * Mode definition from the "data" extra; its fields are read directly, so the extra must be
     * present.
     */
    private PushType.DataBean.PushTypeBean pushType;
    private SelectableItemAdapter pushModAdapter;
    /**
     * methods and methodTitles are parallel; mode 0 reads methodTitles at each index of methods,
     * so it must be at least as long.
     */
    private List<String> methods;
    private List<String> methodTitles;
    /**
     * Mode 0 choices; after any item click exactly one is selected.
     */
    private List<PushMod> pushMods = new ArrayList<>();
    /**
     * Mode 1 counts; confirm sends only the first two.
     */
    private List<PushMod2> countMods = new ArrayList<>();
    private int selectedIndex;
    private PushSchemeAdapter countAdapter;
    private long contentId;
    /**
     * Daily page count shown in tvNumber; minus never takes it below 0.
     */
    private int studyPage = 1;
    /**
     * 0 means no upper limit for add and for the mode 0 confirm check.
     */
    private int totalPage;
    /**
     * Page the user is on; sent with every request and used to compute the pages still available.
     */
    private int currentPage = 1;
    /**
     * Mode 0, 1 or 2; the default -1 matches no case, so no list is built and confirm does
     * nothing.
     */
    private int positionType;
    private long subscriptionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        View.inflate(this, R.layout.activity_push_mode_aty, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Registered as primary so ActivityStack.finishAllPrimary in onLoadingFinished closes this
        // screen too.
        ActivityStack.pushPrimary(this);
        studyData = (MyStudentBean.DataBean) getIntent().getSerializableExtra("MyStudyBean");
        contentId = getIntent().getLongExtra("contentId", 0);
        totalPage = getIntent().getIntExtra("totalPage", 0);
        pushType = (PushType.DataBean.PushTypeBean) getIntent().getSerializableExtra("data");
        String titles = getIntent().getStringExtra("title");
        positionType = getIntent().getIntExtra("pos", -1);
        currentPage = getIntent().getIntExtra("currentPage", 1);
        subscriptionId = getIntent().getLongExtra("subscriptionId", 0);
        if (studyData != null) {
            subscriptionId = studyData.getSubscriptionId();
        }
        titleTv.setText(titles);
        titleLeftBtn.setImageResource(R.drawable.nav_ic_back);
        titleLeftBtn.setVisibility(View.VISIBLE);
        MyApplication.getInstance().addFinishableActivity(this);
        setBottomBarVisible(false);
        methods = pushType.getMethod();
        methodTitles = pushType.getMethodTitle();
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_list.setNestedScrollingEnabled(false);
        // Adds 10 px below every item and 10 px above the first only, so the gaps are equal
        // including at the top.
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 10;
                }
            }
        });
        // Starts at 1; initModeViews may replace it with the saved page count.
        studyPage = 1;
        tvNumber.setText(studyPage + "");
        // Confirm starts disabled; initModeViews then sets its state through updateConfirmButton.
        setButtonEnabled(tvConfrim, false);
        initModeViews();

    }

    @OnClick(R.id.title_left_btn)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn://点击返回按钮返回上一页
                finish();
                break;
        }
    }

    /**
     * Builds the views for positionType; needs pushType, methods and methodTitles set by
     * onAfterCreate first.
     */
    private void initModeViews() {
        // Only the first two lines of the description are shown, each indented with two tabs.
        // The limit -1 keeps empty lines, so text ending in a line break still gives two.
        if (pushType.getDescription().contains("\n")) {
            // Because the text contains a line break, split has at least two elements, so split[1]
            // exists. For "a\nb\nc" the view shows "a" and "b"; for "a\n" it shows "a" and an
            // empty line.
            String[] split = pushType.getDescription().split("\n", -1);
            tv_content.setText("\t\t" + split[0] + "\n" + "\t\t" + split[1]);
        } else {
            tv_content.setText("\t\t" + pushType.getDescription());
        }
        switch (positionType) {
            case 0: {

                // Saved rule 1 belongs to mode 0, so its page count is restored; otherwise the
                // starting value 1 stays.
                if (studyData != null && studyData.getStudyRule() == 1) {
                    studyPage = studyData.getStudyPage();
                    tvNumber.setText(String.valueOf(studyPage));
                } else {
                    tvNumber.setText(String.valueOf(studyPage));
                }
                for (int i = 0; i < methods.size(); i++) {
                    PushMod mod = new PushMod();
                    if (studyData != null && studyData.getStudyRule() == 1) {
                        // studySetting1 holds a 1-based method number: "2" selects i = 1. If it is
                        // empty no item is selected and confirm stays disabled until the user taps
                        // one; a non-numeric value makes parseInt throw.
                        if (Validator.isNotEmpty(studyData.getStudySetting1())) {
                            int index = Integer.parseInt(studyData.getStudySetting1());
                            if (i == index - 1) {
                                mod.setSelected(true);
                            }
                        }
                    } else {
                        // Without a saved mode 0 rule the first method is preselected.
                        if (i == 0) {
                            mod.setSelected(true);
                        } else {
                            mod.setSelected(false);
                        }
                    }
                    mod.setContent(methods.get(i));
                    mod.setTitle(methodTitles.get(i));
                    pushMods.add(mod);
                }
                // Runs after pushMods is filled, since mode 0's state depends on a selected item.
                updateConfirmButton();
                pushModAdapter = new SelectableItemAdapter(this, pushMods);
                rv_list.setAdapter(pushModAdapter);
                pushModAdapter.setListener(new OnItemActionListener() {
                    @Override
                    public void onItemAction(View view, int position, Object data) {
                        // Tapping an unselected item selects it and clears the rest; tapping the
                        // selected one leaves it selected.
                        selectedIndex = position;
                        if (!pushMods.get(position).isSelected()) {
                            pushMods.get(position).setSelected(true);
                            for (int i = 0; i < pushMods.size(); i++) {
                                if (!(i == position)) {
                                    pushMods.get(i).setSelected(false);
                                }
                            }
                        }
                        pushModAdapter.notifyDataSetChanged();
                        updateConfirmButton();
                    }
                });
                break;
            }
            case 1: {
                // Mode 1 hides the page counter; only the count list is used.
                rlSelect.setVisibility(View.GONE);
                for (int i = 0; i < methods.size(); i++) {
                    PushMod2 mod = new PushMod2();
                    mod.setTitle(methods.get(i));
                    // Saved rule 2 holds the counts: studySetting1 for the first item and
                    // studySetting2 for every later one; otherwise each count starts at 1, which
                    // keeps confirm enabled.
                    if (studyData != null && studyData.getStudyRule() == 2) {
                        if (i == 0) {
                            mod.setCount(Integer.parseInt(studyData.getStudySetting1()));
                        } else {
                            mod.setCount(Integer.parseInt(studyData.getStudySetting2()));
                        }
                    } else {
                        mod.setCount(1);
                    }
                    countMods.add(mod);
                }
                updateConfirmButton();
                countAdapter = new PushSchemeAdapter(this, countMods);
                rv_list.setAdapter(countAdapter);
                break;
            }
            case 2: {
                // Mode 2 relabels the counter, shows it, hides the list and moves confirm 60 dp
                // down; the cast requires tvConfrim's parent to be a RelativeLayout.
                tv_day_text.setText("设定每天阅读的页数");
                tv_unit.setText("页");
                if (studyData != null && studyData.getStudyRule() == 3) {
                    studyPage = studyData.getStudyPage();
                    tvNumber.setText(String.valueOf(studyPage));
                } else {
                    tvNumber.setText(String.valueOf(studyPage));
                }
                updateConfirmButton();
                rlSelect.setVisibility(View.VISIBLE);
                llList.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvConfrim.getLayoutParams();
                layoutParams.topMargin = CommonUtils.dpToPxApp(60.0F);
                tvConfrim.setLayoutParams(layoutParams);
                break;
            }
        }
    }

    @Override
    @OnClick({R.id.iv_add, R.id.iv_minus, R.id.tv_confrim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_minus:
                // Stops at 0; a count of 0 disables confirm in modes 0 and 2.
                if (studyPage > 0) {
                    studyPage--;
                    tvNumber.setText(String.valueOf(studyPage));
                }
                updateConfirmButton();//用于刷新状态
                break;
            case R.id.iv_add:
                // Without a limit the count grows freely; with one it stops at totalPage, so with
                // totalPage 5 and studyPage 5 a press changes nothing.
                if (totalPage == 0) {
                    studyPage++;
                    tvNumber.setText(String.valueOf(studyPage));
                    updateConfirmButton();
                } else if (totalPage != 0 && studyPage < totalPage) {
                    studyPage++;
                    tvNumber.setText(String.valueOf(studyPage));
                    updateConfirmButton();
                }
                break;
            case R.id.tv_confrim:
                switch (positionType) {
                    case 0:
                        // The pages still available are totalPage - currentPage + 1. For example,
                        // with totalPage 20 and currentPage 15, at most 6 are allowed. A larger
                        // value is clamped and nothing is sent, so the user must press confirm
                        // again. A totalPage of 0 means no upper limit, as for iv_add.
                        if (totalPage != 0 && studyPage > (totalPage - currentPage + 1)) {
                            ToastUtil.showMessage("每日学习页数已超过可学习总页数");
                            studyPage = totalPage - currentPage + 1;
                            tvNumber.setText(String.valueOf(studyPage));
                            return;
                        }
                        // Falls back to 0 if nothing is selected, though confirm is disabled then;
                        // sent 1-based, the same numbering as studySetting1.
                        int index = 0;
                        for (int i = 0; i < pushMods.size(); i++) {
                            if (pushMods.get(i).isSelected()) {
                                index = i;
                                break;
                            }
                        }
                        submitPageRange(studyPage, index + 1, currentPage);
                        break;
                    case 1:
                        // With fewer than two count items nothing is sent.
                        if (countMods.size() > 1)
                            submitCountRule(countMods.get(0).getCount(), countMods.get(1).getCount(), currentPage);
                        break;
                    case 2:
                        // Mode 2 limits by studyData.getPage() instead of totalPage, and not at
                        // all when studyData is null. With page 30 and currentPage 28 at most 3
                        // are allowed; a larger value is clamped and confirm must be pressed
                        // again.
                        if (studyData != null && studyPage > studyData.getPage() - currentPage + 1) {
                            ToastUtil.showMessage("每日学习页数已超过可学习总页数");
                            studyPage = studyData.getPage() - currentPage + 1;
                            tvNumber.setText(String.valueOf(studyPage));
                            return;
                        }
                        submitDailyPages(studyPage, currentPage);
                        break;
                }
                break;
        }
    }

    /**
     * Decides whether confirm is enabled, from the current mode's
     * state.
     */
    public void updateConfirmButton() {
        //判断是否需要设置按钮可操作
        boolean canClick = false;
        boolean canClick_day = false;
        boolean canClick_tick = false;
        switch (positionType) {
            case 0:
                // Mode 0 needs a nonzero page count and a selected method.
                canClick_day = studyPage == 0 ? false : true;
                for (int i = 0; i < pushMods.size(); i++) {
                    if (pushMods.get(i).isSelected()) {
                        canClick_tick = true;
                        break;
                    }
                }
                if (canClick_day && canClick_tick) {
                    canClick = true;
                }
                break;
            case 1:
                // Mode 1 is enabled only if every count is nonzero; an empty countMods leaves it
                // enabled.
                canClick_tick = true;
                for (int i = 0; i < countMods.size(); i++) {
                    if (countMods.get(i).getCount() != 0) {
                        canClick_tick = true;
                    } else {
                        canClick_tick = false;
                        break;
                    }
                }
                canClick = canClick_tick;
                break;
            case 2:
                canClick = studyPage == 0 ? false : true;
                break;
        }
        if (canClick) {
            setButtonEnabled(tvConfrim, true);
        } else {
            setButtonEnabled(tvConfrim, false);
        }
    }

    @Override
    public void onLoadingFinished() {
        super.onLoadingFinished();
        // Finishes every activity registered with pushPrimary, including this one.
        ActivityStack.finishAllPrimary();
    }

    /**
     * 提交信息
     */
    private void submitPageRange(int num, int selectedindex, int currentPage) {
        // Sends the daily page count, the 1-based method number and currentPage for
        // subscriptionId.
        requestData(this, ApiRequests.scienceMemory(subscriptionId, num, selectedindex, currentPage), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int i, Response<BaseBean> response) {
                // Success only shows a loading view with an empty message.
                if (response.get().isSuccess()) {
                    showLoadingWithMessage("");
                } else {
                    String errorDescription = response.get().getErrorDescription();
                    // An error naming a repeated subscription shows a fixed toast and closes both
                    // this screen and SubscribeSettingAty.currentInstance; any other error text is
                    // shown as-is, so getErrorDescription must be non-null on failure.
                    if (errorDescription.contains("repetition subscription")) {
                        ToastUtil.showMessage("修改订阅规则失败");
                        finish();
                        SubscribeSettingAty.currentInstance.finish();
                    } else {
                        ToastUtil.showMessage(errorDescription);
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<BaseBean> response) {

            }
        });
    }

    private void submitCountRule(int num1, int num2, int currentPage) {
        // Sends the first two repeat counts and currentPage; the response is handled as in
        // submitPageRange.
        requestData(this, ApiRequests.memoryRepeat(subscriptionId, num1, num2, currentPage), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int i, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    showLoadingWithMessage("");
                } else {
                    String errorDescription = response.get().getErrorDescription();
                    if (errorDescription.contains("repetition subscription")) {
                        ToastUtil.showMessage("修改订阅规则失败");
                        finish();
                        SubscribeSettingAty.currentInstance.finish();
                    } else {
                        ToastUtil.showMessage(errorDescription);
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<BaseBean> response) {

            }
        });
    }

    private void submitDailyPages(int pages, int currentPage) {
        // Sends only the daily page count and currentPage; the response is handled as in
        // submitPageRange.
        requestData(this, ApiRequests.settingPlan(subscriptionId, pages, currentPage), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int i, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    showLoadingWithMessage("");
                } else {
                    String errorDescription = response.get().getErrorDescription();
                    if (errorDescription.contains("repetition subscription")) {
                        ToastUtil.showMessage("修改订阅规则失败");
                        finish();
                        SubscribeSettingAty.currentInstance.finish();
                    } else {
                        ToastUtil.showMessage(errorDescription);
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<BaseBean> response) {

            }
        });
    }

    @Override
    public void setButtonEnabled(TextView view, boolean isEnable) {
        if (isEnable) {
            view.setBackground(getResources().getDrawable(R.drawable.btn_ok_y));
            view.setEnabled(true);
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.btn_ok_n));
            view.setEnabled(false);
        }
    }
}
