/*
 * Lets the user edit push reminder settings through three grids of alert options, an on/off
 * checkbox and a counter. On create, stored values are read from SessionManager and the option
 * lists are requested from the server. Only when that request succeeds are the three
 * PushRemindAdapter instances built, with the stored comma strings parsed into their checked
 * values. Tapping save joins each adapter's checked values back into comma strings and sends them
 * with the counter and checkbox state. A successful save then refetches the user info and copies
 * its alert strings into SessionManager.
 */
package com.solletra.gmbw.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.PushRemindAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.PhoneUserBean;
import com.solletra.gmbw.entity.PushSetting;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.view.SpaceItemDecoration;
import com.yanzhenjie.nohttp.rest.Response;

public class PushRemindAty extends BaseActivity{
    @BindView(R.id.rv_tips)
    RecyclerView rv_tips;

    @BindView(R.id.rv_nor_date)
    RecyclerView rv_nor_date;

    @BindView(R.id.rv_nor_time)
    RecyclerView rv_nor_time;

    @BindView(R.id.tv_num)
    TextView tv_num;

    @BindView(R.id.cb)
    CheckBox cb;

    @BindView(R.id.iv_add)
    ImageView iv_add;

    @BindView(R.id.iv_minus)
    ImageView iv_minus;

    /**
     * Option arrays sized to each server option list in loadPushOptions; they start zero-filled
     * and are handed to the adapters.
     */
    private int[] pushTimeEveryDayAlerts;
    private int[] notFinishDayAlerts;
    private int[] notFinishTimeAlerts;

    private int alertCount;
    private int maxAlertCount;
    /**
     * Comma-separated alert values read from SessionManager, parsed into the adapters' initial
     * checked values once the options load.
     */
    private String pushTimeEveryDayText;
    private String notFinishDayText;
    private String notFinishTimeText;

    private PushRemindAdapter pushTimeEveryDayAdapter;
    private PushRemindAdapter notFinishDayAdapter;
    private PushRemindAdapter notFinishTimeAdapter;

    /**
     * Mirrors the checkbox; it is sent as the collection push flag on save and copied to the
     * session afterwards.
     */
    private boolean pushEnabled = false;

    /**
     * Empty bean until loadPushOptions replaces it with the server data.
     */
    PushSetting.PushBean pushSetting=new PushSetting.PushBean();

    @Override
    protected void initLayout() {
        View.inflate(this, R.layout.activity_push_remind_aty, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        titleTv.setText("推送提醒设置");
        tvRightBtn.setText("保存");
        tvRightBtn.setTextColor(getResources().getColor(R.color.white));
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageResource(R.drawable.nav_ic_back);
        titleLeftBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setBackground(getResources().getDrawable(R.drawable.bg_corners_yellow));
        // Three dp of horizontal padding for the save button, converted to pixels for this
        // screen's density.
        int padding=CommonUtils.dpToPx(this,3);
        tvRightBtn.setPadding(padding,0,padding,0);

        maxAlertCount= SessionManager.getInstance().getMaxAlertCount();
        notFinishDayText=SessionManager.getInstance().getNotFinishDayAlerts();
        notFinishTimeText=SessionManager.getInstance().getNotFinishTimeAlerts();
        pushTimeEveryDayText=SessionManager.getInstance().getPushTimeEveryDayAlerts();
        pushEnabled=SessionManager.getInstance().isPushEnabled();
        // The add and minus controls are enabled only while push is on, both here and in the
        // checkbox listener below.
        cb.setChecked(pushEnabled);
        iv_add.setEnabled(pushEnabled);
        iv_minus.setEnabled(pushEnabled);
        // The counter starts from the stored maxAlertCount.
        alertCount=maxAlertCount;

        // Each grid gets 30 dp spacing; the tips and time grids use three columns, the date grid
        // four.
        rv_tips.addItemDecoration(new SpaceItemDecoration(CommonUtils.dpToPx(this, 30)));
        rv_nor_date.addItemDecoration(new SpaceItemDecoration(CommonUtils.dpToPx(this, 30)));
        rv_nor_time.addItemDecoration(new SpaceItemDecoration(CommonUtils.dpToPx(this, 30)));

        rv_tips.setLayoutManager(new GridLayoutManager(this, 3));
        rv_nor_date.setLayoutManager(new GridLayoutManager(this, 4));
        rv_nor_time.setLayoutManager(new GridLayoutManager(this,3));

        tv_num.setText(alertCount + "");

        // The request is asynchronous, so the grids stay empty until its response arrives.
        loadPushOptions();

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pushEnabled=isChecked;
                if(isChecked){
                    iv_add.setEnabled(true);
                    iv_minus.setEnabled(true);
                }else{
                    iv_add.setEnabled(false);
                    iv_minus.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.title_left_btn, R.id.tv_right_btn, R.id.iv_minus, R.id.iv_add})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                // The three adapters exist only after loadPushOptions has succeeded; until
                // then the tap does nothing.
                if (pushTimeEveryDayAdapter == null) break;
                // Only the first adapter is checked, because all three are assigned together in
                // the same success branch.
                String pushTimeEveryDayAlerts = joinIntArray(pushTimeEveryDayAdapter.getCheckedValues());
                String notFinishDayAlerts = joinIntArray(notFinishDayAdapter.getCheckedValues());
                String notFinishTimeAlerts = joinIntArray(notFinishTimeAdapter.getCheckedValues());
                savePushSettings(pushTimeEveryDayAlerts,notFinishDayAlerts,notFinishTimeAlerts,alertCount,pushEnabled);
                break;
            case R.id.iv_minus:
                // The counter stays at zero or above; at 0 a minus tap leaves tv_num showing 0.
                if(alertCount>0){
                    alertCount--;
                    tv_num.setText(alertCount + "");
                }
                break;
            case R.id.iv_add:
                alertCount++;
                tv_num.setText(alertCount + "");
                break;
        }
    }

    // comma-joined values, entries equal to 100 are left out
    private String joinIntArray(int[] intArray){
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i< intArray.length;i++){
            if(intArray[i]!=100)
                buffer.append(intArray[i]+",");

        }
        if(buffer.length()>1){
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();
    }

    /**
     * Inverse of joinIntArray: "" yields an empty array, and each piece that fails to parse
     * becomes -1, so "3,x,7" gives {3,-1,7}. String.split drops trailing empty strings, so "1,2,"
     * gives {1,2}.
     */
    private int[] parseIntArray(String str){
        int intArray[];
        if(!str.equals("")){
            String[] split = str.split(",");
            intArray=new int[split.length];
            for(int i=0;i<split.length;i++){
                try{
                    intArray[i]= Integer.parseInt(split[i]);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    intArray[i]=-1;
                }
            }
        }else{
            intArray=new int[0];
        }

        return intArray;
    }

    private void loadPushOptions() {

        // Only a response whose isSuccess is true builds the adapters. The type codes 0, 1 and 2
        // passed to PushRemindAdapter tell the three grids apart.
        requestData(this, ApiRequests.getClientUserPushSettings(), new HttpCallback<PushSetting>() {
            @Override
            public void onSucceed(int what, Response<PushSetting> response) {
                if(response.get().isSuccess()){
                    PushSetting pushSetting = response.get();

                    PushRemindAty.this.pushSetting = pushSetting.getData();
                    // Each array's length equals the size of the matching server option list.
                    pushTimeEveryDayAlerts=new int[PushRemindAty.this.pushSetting.getPushTimeEveryDayAlerts().size()];
                    notFinishDayAlerts=new int[PushRemindAty.this.pushSetting.getNotFinishDayAlerts().size()];
                    notFinishTimeAlerts=new int[PushRemindAty.this.pushSetting.getNotFinishTimeAlerts().size()];

                    int pushTimeEveryDayCheckedValues[] = parseIntArray(pushTimeEveryDayText);
                    int notFinishDayCheckedValues[] = parseIntArray(notFinishDayText);
                    int notFinishTimeCheckedValues[] = parseIntArray(notFinishTimeText);

                    pushTimeEveryDayAdapter = new PushRemindAdapter(PushRemindAty.this, 0, pushTimeEveryDayAlerts, PushRemindAty.this.pushSetting, pushTimeEveryDayCheckedValues);
                    notFinishDayAdapter = new PushRemindAdapter(PushRemindAty.this, 1, notFinishDayAlerts, PushRemindAty.this.pushSetting, notFinishDayCheckedValues);
                    notFinishTimeAdapter = new PushRemindAdapter(PushRemindAty.this, 2, notFinishTimeAlerts, PushRemindAty.this.pushSetting, notFinishTimeCheckedValues);

                    rv_tips.setAdapter(pushTimeEveryDayAdapter);
                    rv_nor_date.setAdapter(notFinishDayAdapter);
                    rv_nor_time.setAdapter(notFinishTimeAdapter);
                }
            }

            @Override
            public void onFailed(int what, Response<PushSetting> response) {

            }
        });
    }

    private void savePushSettings(final String pushTimeEveryDayAlerts, final String notFinishDayAlerts, final String notFinishTimeAlerts, final int maxAlertCount, final boolean collectionPushAlert){
        // On success, the session copy is refreshed from the server's user info rather than from
        // the strings sent here.
        requestData(this, ApiRequests.updateUserPushInfo(pushTimeEveryDayAlerts,notFinishDayAlerts,notFinishTimeAlerts, maxAlertCount, collectionPushAlert), new HttpCallback<BaseBean>() {

            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if(response.get().isSuccess()){
                    showEmptyLoading();
                    copyUserSettingsToSession();
                }

            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        });
    }

    /**
     * Closes the screen whenever the base class reports that loading has finished.
     */
    @Override
    public void onLoadingFinished() {
        this.finish();
    }

    /**
     * Fetches the user profile and copies its three alert strings and its collection push alert
     * into SessionManager. A response with null data leaves the session unchanged.
     */
    private void copyUserSettingsToSession() {
        requestData(this, false, ApiRequests.getUserInfo(), new HttpCallback<PhoneUserBean>() {
            private PhoneUserBean userBean;

            @Override
            public void onSucceed(int what, Response<PhoneUserBean> response) {
                userBean = response.get();
                if (userBean.getData() == null) return;
                SessionManager.getInstance().setPushTimeEveryDayAlerts(userBean.getData().getPushTimeEveryDayAlerts());
                SessionManager.getInstance().setNotFinishDayAlerts(userBean.getData().getNotFinishDayAlerts());
                SessionManager.getInstance().setNotFinishTimeAlerts(userBean.getData().getNotFinishTimeAlerts());
                SessionManager.getInstance().setCollectionPushAlert(userBean.getData().getCollectionPushAlert());
                // The checkbox state comes from this activity, not from the response.
                SessionManager.getInstance().setCollectionPushCheck(pushEnabled);

            }

            @Override
            public void onFailed(int what, Response<PhoneUserBean> response) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields and wires the @OnClick method through
        // PushRemindAty_ViewBinding, which looks the views up in the window's decor view.
        ButterKnife.bind(this);
    }

}
