/*
 * Drives the personal-centre screen. Each time it resumes or becomes visible it fetches the user
 * profile, and a successful profile response then fetches the unread-message flag. It also fetches
 * the study list to count how many of those entries already exist as local files. Showing the
 * fragment sets up the host activity's header and runs a silent version check. Tapping the update
 * row sets updateRequested before running a check that shows a toast, so a newer version opens an
 * AppUpdater instead of only showing a red dot. A local broadcast receiver, registered while the
 * view exists, passes download status to that AppUpdater.
 */
package com.solletra.gmbw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.MyCenterBuyActivity;
import com.solletra.gmbw.activity.MyCenterCollectActivity;
import com.solletra.gmbw.activity.MyCenterFeedbackActivity;
import com.solletra.gmbw.activity.MyCenterMsgActivity;
import com.solletra.gmbw.activity.MyCenterSettingActivity;
import com.solletra.gmbw.activity.MyDownLoadAty;
import com.solletra.gmbw.activity.SupplyInfoActivity;
import com.solletra.gmbw.activity.UpLoadListActivity;
import com.solletra.gmbw.activity.VipActivity;
import com.solletra.gmbw.activity.WebViewActivity;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.entity.PhoneUserBean;
import com.solletra.gmbw.entity.VersionBean;
import com.solletra.gmbw.util.AppUpdater;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.StorageUtil;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.util.Validator;
import com.solletra.gmbw.util.image.ImageLoader;
import com.solletra.gmbw.view.CircleImageView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

public class MyCenterFragment extends BaseFragment {

    @BindView(R.id.iv_red)
    ImageView iv_red;
    @BindView(R.id.iv_red_update)
    ImageView iv_red_update;
    @BindView(R.id.iv_portrait)
    CircleImageView iv_portrait;
    @BindView(R.id.iv_vip_icon)
    ImageView iv_vip;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.tv_collect_num)
    TextView tv_collect_num;
    @BindView(R.id.tv_download_num)
    TextView tv_download_num;
    @BindView(R.id.tv_ver)
    TextView tv_ver;
    @BindView(R.id.iv_v)
    ImageView iv_v;
    @BindView(R.id.tv_read_num)
    TextView tv_read_num;
    @BindView(R.id.tv_name)
    TextView tv_name;

    private LocalBroadcastManager localBroadcastManager;
    LayoutInflater inflater;

    private PhoneUserBean phoneUser;
    /**
     * True only from a tap on the update row until that check's response or failure arrives.
     * Inside checkUpdate it chooses between opening the updater and only showing the red dot.
     */
    private boolean updateRequested = false;
    /**
     * Overwritten on every getLocalVersionName call, which first resets it to "" so a failed
     * lookup does not leave an earlier value behind.
     */
    private String localVersionName;
    /**
     * Null until a tapped check finds a newer version. The download receiver passes status along
     * only when this is set, so earlier broadcasts are dropped.
     */
    private AppUpdater appUpdater;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // With a null root the inflated view is returned unattached, and the layout's own layout_
        // attributes have no parent to apply to.
        return inflater.inflate(R.layout.fragment_mycenter, null);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceState) {
        // Loaded from the APK assets each time initView runs; createFromAsset throws a
        // RuntimeException if the font file is missing.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/uDIN1451Mittelschrift.ttf");
        tv_collect_num.setTypeface(typeface);
        tv_read_num.setTypeface(typeface);
        tv_download_num.setTypeface(typeface);
        // The framework calls onHiddenChanged only when the hidden state changes, not on the first
        // display. Calling it here applies the header setup and the silent update check at view
        // creation too.
        onHiddenChanged(false);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the sender's actions exactly, and they are passed to
        // appUpdater without any change.
        intentFilter.addAction("download_failed");
        intentFilter.addAction("download_finisht");
        intentFilter.addAction("download_progerss");
        localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
        tv_ver.setText(getVersionName(mainActivity));

    }
    /**
     * Returns "" when the package lookup throws; otherwise it returns whatever versionName the
     * package declares, which can be null if none is set.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try
        {
            versionName = context.getApplicationContext().getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, which onCreateView runs.
        localBroadcastManager.unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Each resume refreshes the profile, the message dot and the downloaded count. The responses
     * only overwrite view contents, so repeated refreshes just redraw the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        loadDownloadCount();
    }
    @OnClick({R.id.ll_info, R.id.ll_updata, R.id.ll_my_collect, R.id.ll_collect, R.id.ll_buy,R.id.ll_read,
            R.id.ll_msg, R.id.ll_feedback, R.id.ll_aboutus,R.id.ll_download,R.id.ll_update,R.id.iv_v,R.id.iv_portrait})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Same target as the ll_info row. Before the first profile response phoneUser is null,
            // so the "user" extra is left out and SupplyInfoActivity must cope without it.
            case R.id.iv_portrait:
                Intent intentPortrait = new Intent(getActivity(), SupplyInfoActivity.class);
                if (phoneUser != null) {
                    intentPortrait.putExtra("user", phoneUser.getData());
                }
                intentPortrait.putExtra("isSupply", "0");
                startActivity(intentPortrait);
                break;
            case R.id.ll_info://资料完善
                Intent intent = new Intent(getActivity(), SupplyInfoActivity.class);
                if (phoneUser != null) {
                    intent.putExtra("user", phoneUser.getData());
                }
                intent.putExtra("isSupply", "0");
                startActivity(intent);
                break;
            case R.id.ll_updata://我的上传
                startActivity(new Intent(getActivity(), UpLoadListActivity.class));
                break;
            case R.id.ll_my_collect://我的收藏
                startActivity(new Intent(getActivity(), MyCenterCollectActivity.class));
                break;
            case R.id.ll_download://我的下载
                startActivity(new Intent(getActivity(), MyDownLoadAty.class));
                break;
            case R.id.ll_buy://我的购买
                startActivity(new Intent(getActivity(), MyCenterBuyActivity.class));
                break;
            case R.id.ll_msg://我的消息
                startActivity(new Intent(getActivity(), MyCenterMsgActivity.class));
                break;
            case R.id.ll_feedback://意见反馈
                startActivity(new Intent(getActivity(), MyCenterFeedbackActivity.class));
                break;
            case R.id.ll_aboutus://关于我们
                // 跳转到web页
                Intent aboutIntent = new Intent(getActivity(), WebViewActivity.class);
                // The about page URL is built from serverUrl at tap time, so it follows whatever
                // value MyApplication holds at that moment.
                aboutIntent.putExtra("path", MyApplication.serverUrl + "/aboutUs.html");
                aboutIntent.putExtra("title", "软件须知");
                startActivity(aboutIntent);
                break;
            case R.id.ll_update://版本更新
                // Must be set before checkUpdate runs, because onSucceed reads it to decide
                // whether a newer version starts the updater or only shows the red dot.
                updateRequested = true;
                getLocalVersionName();
                checkUpdate(true);
                break;
            case R.id.iv_v://VIP充值
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a refresh; becoming invisible does nothing.
        if (isVisibleToUser) {
            loadUserInfo();
            loadDownloadCount();
        }
    }

    /**
     * 检查更新
     *
     * @param isShowToast
     */
    private void checkUpdate(boolean isShowToast) {
        // isShowToast only affects the "已经是最新版本" toast shown when no newer version exists. The red
        // dot is shown or hidden either way. Failures only clear updateRequested.
        executeRequest(getActivity(), ApiRequests.getClientAppVersion(), new HttpCallback<VersionBean>() {
            @Override
            public void onSucceed(int what, Response<VersionBean> response) {
                if (response.get().isSuccess()) {
                    String data = response.get().getData().getAndroidVersion();
                    if (isNewerVersion(data)) {
                        //显示红点
                        if (updateRequested) {
                            // Stored in the field so downloadReceiver can pass later download
                            // broadcasts to this instance.
                            appUpdater = new AppUpdater(getActivity(), response.get().getData().getAndroidUrl(), "lzp.apk");
                            appUpdater.promptUpdateDirect(true);
                        } else {
                            // A silent check, such as the one from onHiddenChanged, never starts a
                            // download; it only marks the row.
                            iv_red_update.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //不显示红点
                        if (isShowToast) {
                            ToastUtil.showMessage("已经是最新版本");
                        }
                        iv_red_update.setVisibility(View.GONE);
                    }
                }
                // Cleared on every success callback, including one whose body reports isSuccess
                // false. That keeps a later silent check from opening the updater.
                updateRequested = false;

            }

            @Override
            public void onFailed(int what, Response<VersionBean> response) {
                // A tap whose check failed must not open the updater on a later silent check.
                updateRequested = false;
            }
        });
    }

    /**
     * Compares the first, then the second and third dot-separated parts of the version. Both names
     * need the form x.y.z with integer parts; otherwise substring or parseInt throws. Example: local
     * "1.2.3" against "1.3.0", "2.0.0" and "1.2.10" gives true, because the parts are compared as
     * numbers, not text.
     */
    private boolean isNewerVersion(String newVersion) {
        String oldVersion = getLocalVersionName();
        String oldSecond = oldVersion.substring(oldVersion.indexOf(".") + 1, oldVersion.lastIndexOf("."));
        String oldThird = oldVersion.substring(oldVersion.lastIndexOf(".") + 1, oldVersion.length());
        if (newVersion.contains(".")) {
            String newSecond = newVersion.substring(newVersion.indexOf(".") + 1, newVersion.lastIndexOf("."));
            String newThird = newVersion.substring(newVersion.lastIndexOf(".") + 1, newVersion.length());
            int newFirst = Integer.parseInt(newVersion.substring(0, newVersion.indexOf("."))), oldFirst = Integer.parseInt(oldVersion.substring(0, oldVersion.indexOf(".")));
            // A different major number decides the result on its own: "2.0.0" against local
            // "1.9.9" gives true, and "1.9.9" against "2.0.0" gives false.
            if (newFirst != oldFirst) return newFirst > oldFirst;
            if (Integer.parseInt(newSecond) > Integer.parseInt(oldSecond)) {
                return true;
            } else if (Integer.parseInt(newSecond) == Integer.parseInt(oldSecond)) {
                if (Integer.parseInt(newThird) > Integer.parseInt(oldThird)) {
                    return true;
                }
            }
        } else {
            // A version with no dot is compared as a whole number against the local third part
            // only: "5" against local "1.2.3" gives true because 5 > 3. Text that
            // Validator.isNumeric rejects gives false.
            if (Validator.isNumeric(newVersion)) {
                if (Integer.parseInt(newVersion) > Integer.parseInt(oldThird)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取本地版本名
     */
    private String getLocalVersionName() {
        localVersionName = "";
        try {
            // When the fragment is detached, getActivity() returns null. The resulting
            // NullPointerException is caught below, logged, and "" is returned.
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            localVersionName = pinfo.versionName;
            if (localVersionName == null || localVersionName.length() <= 0) {
                // Returns "" when versionName is null or empty, while the localVersionName field
                // itself keeps the null.
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return localVersionName;
    }

    public String getVersionCode() {
        String versionCode = "";
        // 获取 packagemanager 的实例
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            // Turns the int versionCode into its decimal string, for example 12 becomes "12"; ""
            // is returned if the lookup fails.
            versionCode = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        executeRequest(getActivity(), ApiRequests.getUserInfo(), new HttpCallback<PhoneUserBean>() {
            @Override
            public void onSucceed(int what, Response<PhoneUserBean> response) {
                //消息提醒
                loadMessageStatus();
                // Each response replaces the cached profile. Later taps on the portrait or info
                // row pass this latest data to SupplyInfoActivity.
                phoneUser = response.get();
                if (phoneUser != null) {
                    if (tv_read_num != null) {
                        tv_read_num.setText(phoneUser.getData().getPurchaseNumber() + "");
                    }
                    if (tv_name != null) {
                        tv_name.setText(phoneUser.getData().getNickName());
                    }

                    if (phoneUser.getData().getAvatar() != null) {
                        // An avatar value starting with "http" is loaded as a full URL. Any other
                        // value is treated as a key, added to photoBucketUrl and given a resize
                        // suffix for a 200 dp square.
                        if (phoneUser.getData().getAvatar().startsWith("http")) {
                            ImageLoader.getInstance().loadNetworkImage(phoneUser.getData().getAvatar(),
                                    iv_portrait, true, false);
                        } else {
                            ImageLoader.getInstance().loadImage(MyApplication.getInstance().photoBucketUrl + phoneUser.getData().getAvatar() + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(200.0F),
                                    CommonUtils.dpToPxApp(200.0F)), iv_portrait, true, false);
                        }
                    }

                    if (phoneUser.getData().isIsVip()) {  // 是会员
                        iv_vip.setVisibility(View.VISIBLE);
                        iv_v.setVisibility(View.GONE);
                        tv_vip.setVisibility(View.VISIBLE);
                        // Compares against the four-letter text "null" that the server can send,
                        // not a null reference; in that case the label is shown without a date.
                        if (!phoneUser.getData().getVipEndDate().equals("null")) {
                            if (tv_vip != null) {
                                tv_vip.setText("VIP于 " + phoneUser.getData().getVipEndDate() + " 到期");
                            }
                        } else {
                            if (tv_vip != null) {
                                tv_vip.setText("VIP于  到期");
                            }
                        }
                    } else {
                        iv_vip.setVisibility(View.GONE);
                        iv_v.setVisibility(View.VISIBLE);
                        tv_vip.setVisibility(View.GONE);
                    }
                    if (tv_collect_num != null) {
                        tv_collect_num.setText(String.valueOf(phoneUser.getData().getCollectionNumber()));
                    }
                    // Stores "vip" or "" in SessionManager so code outside this fragment can read
                    // the membership state without another request.
                    if(response.get().getData().isIsVip()){
                        SessionManager.getInstance().setMemberType("vip");
                    }else{
                        SessionManager.getInstance().setMemberType("");
                    }
                    // The reminder settings are copied from the profile into SessionManager on
                    // every successful refresh, replacing the stored values.
                    SessionManager.getInstance().setPushTimeEveryDayAlerts(phoneUser.getData().getPushTimeEveryDayAlerts());
                    SessionManager.getInstance().setNotFinishDayAlerts(phoneUser.getData().getNotFinishDayAlerts());
                    SessionManager.getInstance().setNotFinishTimeAlerts(phoneUser.getData().getNotFinishTimeAlerts());
                    SessionManager.getInstance().setCollectionPushAlert(phoneUser.getData().getCollectionPushAlert());
                }
            }

            @Override
            public void onFailed(int what, Response<PhoneUserBean> response) {

            }
        });
    }

    /**
     * 获取消息状态
     */
    private void loadMessageStatus() {
        executeRequestWithFlag(getActivity(), false, ApiRequests.hasUnRead(), new HttpCallback<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.get().optBoolean("success")) {
                    //显示红点
                    if (response.get().optBoolean("data")) {
                        iv_red.setVisibility(View.VISIBLE);
                        if (mainActivity.bottomBar != null) {
                            mainActivity.bottomBar.setPointViseible(3);
                        }
                    } else {
                        iv_red.setVisibility(View.INVISIBLE);
                        if (mainActivity.bottomBar != null) {
                            mainActivity.bottomBar.setPointGone(3);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {

            }
        });
    }

    /**
     * 获取已下载文件数
     */
    private void loadDownloadCount() {
        executeRequestWithFlag(getActivity(), false, ApiRequests.listMyStudy(), new HttpCallback<MyStudentBean>() {
            @Override
            public void onSucceed(int what, Response<MyStudentBean> response) {
                if (response.get().isSuccess()) {
                    List<MyStudentBean.DataBean> data = response.get().getData();
                    // Counts matching pairs of study entry and local file name. For example, with
                    // 3 entries of which 2 have their file on disk, the count is 2. An entry that
                    // matches two file names adds 2, and an empty list shows 0.
                    int i = 0;
                    if (data.size() > 0) {
                        //sd卡已下载数量
                        if (tv_download_num != null) {
                            tv_download_num.setText(String.valueOf(StorageUtil.countFiles(SessionManager.getInstance().getUserId())));
                        }
                        //判断我学习的数据中是否有已下载的数据
                        List<String> fileNames = StorageUtil.listFileNames(SessionManager.getInstance().getUserId());
                        for (MyStudentBean.DataBean myStudentBeanData : data) {
                            for (String fileName : fileNames) {
                                if (getFileName(myStudentBeanData.getFiles()).equals(fileName)) {
                                    i++;
                                }
                            }
                        }
                    }
                    //已下载数量
                    if (tv_download_num != null) {
                        // This count of study entries found on disk is the value left on screen
                        // after every successful response.
                        tv_download_num.setText(String.valueOf(i));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<MyStudentBean> response) {

            }
        });
    }

    /**
     * Keeps only the part after the first slash: "a/b.pdf" gives "b.pdf", "a/b/c.pdf" gives "b",
     * and a name without a slash is returned unchanged.
     */
    private String getFileName(String path) {
        String fileName = path;
        if (path.contains("/")) {
            String[] split = path.split("/");
            fileName = split[1];
        }
        return fileName;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reconfigures the host activity's shared header each time this fragment is shown. The
            // right-button listener is replaced, so it opens the settings screen until another
            // fragment sets its own.
            mainActivity.headView.setBackgroundColor(getResources().getColor(R.color.white));
            mainActivity.titleTv.setText("");
            mainActivity.titleTv.setVisibility(View.VISIBLE);
            mainActivity.ivRightBtn.setVisibility(View.VISIBLE);
            mainActivity.ivRightBtn.setImageResource(R.drawable.nav_ic_sz_n);
            mainActivity.setHeadVisible(true);
            mainActivity.rlRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MyCenterSettingActivity.class));
                }
            });
            // The return value is ignored; the call only refreshes localVersionName before the
            // silent check, which reads the version again anyway.
            getLocalVersionName();
            checkUpdate(false);
        }
    }

    /**
     * 下载状态广播接收
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Every registered action is passed on together with its "progress" extra, which
            // defaults to 0 when the broadcast carries none.
            if (appUpdater != null) appUpdater.onDownloadStatus(action, intent.getIntExtra("progress", 0));

            if (action.equals("download_finisht") || action.equals("download_failed")) {
            } else if (action.equals("download_progerss")) {
            }
        }
    };

}
