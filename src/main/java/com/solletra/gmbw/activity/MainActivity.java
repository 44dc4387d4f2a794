package com.solletra.gmbw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.solletra.gmbw.ApiConfig;
import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.api.HttpManager;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.OSSBean;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.fragment.MyCenterFragment;
import com.solletra.gmbw.fragment.OnlineFragment;
import com.solletra.gmbw.fragment.StudyFragment;
import com.solletra.gmbw.fragment.UpLoadFragment;
import com.solletra.gmbw.util.NotificationUtil;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.view.ButtomBar;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Home screen: hosts four tab fragments in one container, keeps the study and personal-center tab
 * badges current, and fetches storage and push settings once on create.
 */
public class MainActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static final String UPDATE_ACTION = "com.solletra.gmbw.update.broadcast";
    private UpdateBroadcast updateReceiver;
    /**
     * Assigned in onCreate and not cleared in onDestroy, so it refers to the most recently created
     * MainActivity.
     */
    public static MainActivity instance;
    public long contentId;
    private static final String TAG = "MainActivity";
    public Fragment[] fragments;
    public boolean fromPush;
    public FragmentTransaction fragmentTransaction;
    private static final String OSS_SUCCESS_ACTION = "OSS_SUCCESS";
    public long pendingContentId = -1;
    /**
     * Requested as a group under PERMISSION_REQUEST_CODE, but only WRITE_EXTERNAL_STORAGE is
     * checked first.
     */
    private static String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Must run first: it builds fragments and the tab bar, which showSelectedTab and the badge
        // callbacks use.
        initTabs();
        loadOssSettings();
        loadPushSettings();
        // Defaults to 0 when the launching intent carries no "contentId".
        contentId = getIntent().getLongExtra("contentId", 0);
        updateReceiver = new UpdateBroadcast();
        // Balanced by unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(updateReceiver, new IntentFilter(UPDATE_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStudyPoint();
        loadMyCenterPoint();
        boolean pendingTab = SessionManager.getInstance().hasPendingTab();
        fromPush = getIntent().getBooleanExtra("flag", false);
        // The study tab opens only for a push launch ("flag" extra) while the session still holds
        // a pending tab. Clearing the flag and the extra stops later resumes with the same intent
        // from switching tabs again, as the study notification sets the pending tab anew.
        if (fromPush && pendingTab) {
            bottomBar.setTabSelect(1);
            selectedTab = 1;
            showSelectedTab();
            SessionManager.getInstance().setPendingTab(false);
            getIntent().removeExtra("flag");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        // Cancels outstanding requests signed with this activity so their callbacks stop after
        // destruction.
        HttpManager.getInstance().cancelBySign(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initLayout() {

    }

    /**
     * If write storage is already granted, nothing is requested, even when phone state or camera
     * is still missing.
     */
    public void requestStoragePermission(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    private void initTabs() {
        requestStoragePermission(this);
        setBottomBarVisible(true);
        setHeadVisible(true);
        // Array order is tab order (0 online, 1 study, 2 upload, 3 personal center). Tab
        // positions, showSelectedTab and badge indexes 1 and 3 all rely on it.
        fragments = new Fragment[]{new OnlineFragment(), new StudyFragment(), new UpLoadFragment(),
                new MyCenterFragment()};
        // After a recreation the fragment manager has restored the fragments added before, tagged
        // with their tab index. Those take the place of the new ones and are hidden, as the bar
        // starts on tab 0 again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
                transaction.hide(restored);
            }
        }
        // Only fragment 0 is added here; showSelectedTab adds the rest the first time their tab is
        // chosen.
        if (!fragments[0].isAdded()) {
            transaction.add(R.id.frame_lyout, fragments[0], "0");
        }
        transaction.show(fragments[0]).commit();
        bottomBar.setTabColors(R.color.black, R.color.gray);
        // Set before createTabs. Must equal the length of fragments, images and titles.
        bottomBar.tabCount = 4;
        bottomBar.createTabs();
        int[] unselectedImages = {R.drawable.selector_online, R.drawable.selector_study,
                R.drawable.selector_up, R.drawable.selector_center};
        bottomBar.setTabImage(unselectedImages);
        bottomBar.setTabColors(R.color.FBA428, R.color.C999999);
        String[] titles = {"在线资料", "我的学习", "上传资料", "个人中心"};
        bottomBar.setTabText(titles);
        // fromPush is assigned only in onResume, which runs after this, so on first creation this
        // takes the else branch unless something else has set it.
        if (fromPush) {
            bottomBar.setTabSelect(1);
            selectedTab = 1;
            showSelectedTab();
        } else {
            bottomBar.setTabSelect(0);
        }
        bottomBar.setTabText(titles);
        // Tab position maps directly to a fragment index. A position outside 0-3 leaves
        // selectedTab unchanged, so showSelectedTab does nothing.
        bottomBar.setOnTabClickListener(new ButtomBar.OnTabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                switch (position) {
                    case 0:
                        selectedTab = 0;
                        break;
                    case 1:
                        selectedTab = 1;
                        break;
                    case 2:
                        selectedTab = 2;
                        break;
                    case 3:
                        selectedTab = 3;
                        break;
                }
                showSelectedTab();
            }
        });
        // isNotificationEnabled returns true when its reflection fails, so the toast appears only
        // when the app-op is actually reported as not allowed.
        if (!isNotificationEnabled()) {
            ToastUtil.showMessage("通知权限被关闭，请到权限设置中打开");
        }
        Log.d(TAG, "init: " + isNotificationEnabled());
    }

    /**
     * shownTab holds the index currently shown. On a change, the old fragment is hidden, the
     * new one is added on first use and then shown. Re-selecting the same tab runs no transaction.
     */
    private void showSelectedTab() {
        if (shownTab != selectedTab) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragments[shownTab]);
            if (!fragments[selectedTab].isAdded()) {
                fragmentTransaction.add(R.id.frame_lyout, fragments[selectedTab], String.valueOf(selectedTab));
            }
            fragmentTransaction.show(fragments[selectedTab]).commit();
            fragments[selectedTab].setUserVisibleHint(true);
        }
        shownTab = selectedTab;
    }

    /**
     * Copies storage settings into MyApplication, then announces OSS_SUCCESS_ACTION and
     * initialises OssUtil. A failed request is ignored: earlier values stay and nothing is
     * announced.
     */
    private void loadOssSettings() {
        requestData(this, false, ApiRequests.getOssSettings(), new HttpCallback<OSSBean>() {
            @Override
            public void onSucceed(int what, Response<OSSBean> response) {
                MyApplication.getInstance().accessKeyId = response.get().getData().getOssAccessKeyID();
                MyApplication.getInstance().accessKeySecret = response.get().getData().getOssAccessKeySecret();
                MyApplication.getInstance().ossEndpoint = response.get().getData().getOssEndPoint();
                MyApplication.getInstance().bucketName = response.get().getData().getOssBucketName();
                MyApplication.getInstance().bucketUrl = response.get().getData().getOssBaseUrl();
                MyApplication.getInstance().photoBucketUrl = response.get().getData().getOssPhotoBaseUrl();
                MyApplication.getInstance().photoBucketName = response.get().getData().getOssPhotoBucketName();
                // Sent only after every field above is assigned, so receivers and OssUtil.init
                // read complete settings.
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent(OSS_SUCCESS_ACTION));
                OssUtil.getInstance().init();
            }

            @Override
            public void onFailed(int what, Response<OSSBean> response) {

            }
        });
    }

    /**
     * Tab 3 badge is shown only when both "success" and "data" are true. A false "success" leaves
     * the badge as it was.
     */
    private void loadMyCenterPoint() {
        requestData(this, false, ApiRequests.hasUnRead(), new HttpCallback<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.get().optBoolean("success")) {
                    if (response.get().optBoolean("data")) {
                        if (bottomBar != null) {
                            bottomBar.setPointViseible(3);
                        }
                    } else {
                        if (bottomBar != null) {
                            bottomBar.setPointGone(3);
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
     * Tab 1 badge and app badge count. A true "data" raises badgeCount to 1 only from 0, keeping
     * any higher count; false resets it to 0. The notification and launcher badge update only when
     * "success" is true.
     */
    private void loadStudyPoint() {
        requestData(this, false, ApiRequests.hasTodayTargetPage(), new HttpCallback<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.get().optBoolean("success")) {
                    if (response.get().optBoolean("data")) {
                        if (bottomBar != null) {
                            bottomBar.setPointViseible(1);
                        }
                        if (MyApplication.badgeCount == 0) {
                            MyApplication.badgeCount = 1;
                        }
                    } else {
                        MyApplication.badgeCount = 0;
                        if (bottomBar != null) {
                            bottomBar.setPointGone(1);
                        }
                    }
                    NotificationUtil.showNotification(getApplicationContext(), MyApplication.badgeCount, R.mipmap.icon);
                    setLauncherBadge(MyApplication.badgeCount);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {

            }
        });
    }

    /**
     * Any non-null UPDATE_ACTION broadcast reloads the study badge; the intent's extras are not
     * read.
     */
    public class UpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                loadStudyPoint();
            }
        }
    }

    /**
     * Writes a fixed text to gm/data.txt on external storage, and only when media is mounted. An
     * existing file is deleted first, so the write starts from an empty file.
     */
    private void writeTestFile() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String fileName = "data.txt";
            fileName = Environment.getExternalStorageDirectory() + "/gm/"
                    + fileName;
            File file = new File(fileName);
            Log.d("=====TAG=====", "onClick: " + Environment.getExternalStorageDirectory());
            if (!file.getParentFile().exists()) {
                System.out.println("父文件夹不存在，创建之");
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream stream = null;
            try {
                file.createNewFile();
                stream = new FileOutputStream(fileName);
                String data = "你好啊，今天天气不错！";
                stream.write(data.getBytes());
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the count, including 0, to a launcher badge provider through "change_badge". On
     * devices without that provider, the call throws and is caught, so nothing changes.
     */
    public void setLauncherBadge(int count) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.solletra.gmbw");
            bundle.putString("class", "com.solletra.gmbw.activity.GuideActivity");
            bundle.putInt("badgenumber", count);
            MyApplication.getInstance().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the push config under the "setting" key and marks ApiConfig.dataSynced, only when the
     * response reports success.
     */
    private void loadPushSettings() {
        requestData(this, false, ApiRequests.getClientConfig(), new HttpCallback<PushType>() {
            @Override
            public void onSucceed(int what, Response<PushType> response) {
                if (response.get().isSuccess()) {
                    PushType.DataBean pushType = response.get().getData();
                    SessionManager.getInstance().savePushType(pushType, "setting");
                    ApiConfig.dataSynced = true;
                }
            }

            @Override
            public void onFailed(int what, Response<PushType> response) {

            }
        });
    }

    /**
     * OP_POST_NOTIFICATION and checkOpNoThrow(int, int, String) are hidden AppOpsManager members,
     * so they are reached by reflection. Any failure, such as a missing field or method, returns
     * true.
     */
    @SuppressLint("NewApi")
    private boolean isNotificationEnabled() {
        AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so Field.get ignores its argument.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private long lastBackPressTime = 0;// 定义一个long类型的值，存储第一次按下返回键的时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. Because lastBackPressTime starts at 0, the
            // first press always shows the hint and records the time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showMessage("再按一次退出！");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent();
                intent.setAction("com.broader.esc");
                sendBroadcast(intent);
                finish();
            }
            return true;// 消费掉该事件
        }
        return super.onKeyDown(keyCode, event);
    }

    boolean initialized = true;

}
