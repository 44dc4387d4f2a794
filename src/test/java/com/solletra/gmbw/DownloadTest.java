/*
 * Exercises the app's download paths against the stub server and its object store. It covers
 * subscribed PDFs fetched through DownLoadService and the study tab; failures through
 * DownLoadService, FileDownloader and DownLoadAPKService; the my-downloads list; the per-user
 * record table; and the update flow. Most tests create a fresh account with login(), subscribe
 * through the server's API, start MainActivity so the storage settings are loaded, then tap views
 * and compare the downloaded bytes with the store's bytes. User files live under gm/<phone>/ on
 * Robolectric's external storage, which storage() mounts and makes writable before every test.
 * unguard() resets FileUtil's rapid-click stamp before each guarded tap, and started() drains the
 * started-activity queue until it finds a given screen.
 */
package com.solletra.gmbw;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solletra.gmbw.activity.BaseActivity;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.activity.MyDownLoadAty;
import com.solletra.gmbw.activity.PDFActivity;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.adapter.StudyAdapter;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.db.DownloadRecord;
import com.solletra.gmbw.dialog.ConfirmDialog;
import com.solletra.gmbw.dialog.UpdateDialog;
import com.solletra.gmbw.downLoad.DownLoadAPKService;
import com.solletra.gmbw.downLoad.DownLoadService;
import com.solletra.gmbw.downLoad.FileDownloader;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads (J28-J32) and the app update (J50) against the stub server and its object store. */
@RunWith(AppTestRunner.class)
public class DownloadTest {
    private static final State STATE = AppTestRunner.SERVER.state();
    /**
     * The Robolectric application of the current test, used for starts, services, receivers and
     * strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by login(). api() sends token, and userFile paths use phone as the folder name.
     */
    private String token, phone;

    @Before
    public void storage() {
        // Every test starts with storage mounted and writable;
        // failedDownloadsReportFailureAndLeaveNoFile unmounts it for a while and mounts it again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** J28: Synopsis "打开文件" on a subscription without its file downloads it through the running DownLoadService. */
    @Test
    public void synopsisDownloadsSubscribedPdfIntoUserFolder() throws Exception {
        login();
        subscribe(1);
        main();
        // Robolectric only records startService calls, so the service that MainActivity asked for
        // is built from that recorded intent. The assertSame checks it registered itself as the
        // shared instance that the screens use.
        DownLoadService service = Robolectric.buildService(DownLoadService.class, shadowOf(app).getNextStartedService()).create().get();
        assertSame(service, DownLoadService.getInstance());

        SynopsisActivity syn = Robolectric.buildActivity(SynopsisActivity.class,
                new Intent(app, SynopsisActivity.class).putExtra("contentId", 1L)).setup().get();
        TextView buy = syn.findViewById(R.id.tv_buy);
        // Waits for the detail answer, which is what sets the button's label.
        Screens.waitFor("detail", () -> "打开文件".equals(buy.getText().toString()));
        unguard();
        buy.performClick();
        // started waits until the PDF screen opens, which comes after the finished download; by
        // then the progress dialog is closed and the completion toast shown.
        assertEquals(1L, started(PDFActivity.class).getLongExtra("contentId", 0));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("下载中...", ((TextView) progress.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(progress.isShowing());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The store's object for content 1 must land byte for byte in the logged-in user's own
        // folder.
        assertArrayEquals(AppTestRunner.SERVER.store().get("pdf/gm-1.pdf"), Files.readAllBytes(userFile(phone, "gm-1.pdf").toPath()));
    }

    /** J28: the study tab's row tap downloads the file, marks the row downloaded and opens the PDF. */
    @Test
    public void studyTabDownloadsAndMarksTheRow() throws Exception {
        login();
        subscribe(3);
        StudyAdapter adapter = studyTab(main());
        // As these tests use it, isDownLoad is 0 for not downloaded, 1 while downloading and 2
        // once downloaded.
        assertEquals(0, adapter.getData().get(0).getIsDownLoad());
        unguard();
        row(adapter).findViewById(R.id.rl).performClick();
        assertEquals(3L, started(PDFActivity.class).getLongExtra("contentId", 0));
        assertEquals(2, adapter.getData().get(0).getIsDownLoad());
        assertArrayEquals(AppTestRunner.SERVER.store().get("pdf/gm-3.pdf"), Files.readAllBytes(userFile(phone, "gm-3.pdf").toPath()));
    }

    /** J28: with no network for the download-number request, the row's dialog closes and a later tap downloads. */
    @Test
    public void studyTabDownloadWorksAfterTheNetworkFailed() throws Exception {
        login();
        subscribe(3);
        StudyAdapter adapter = studyTab(main());
        // The default selector is kept so finally can put it back; left in place, the dead proxy
        // would keep failing the download-number request in every later test.
        java.net.ProxySelector direct = java.net.ProxySelector.getDefault();
        // Binding and then closing the socket gives a loopback address with nothing listening, so
        // connecting through it as a proxy is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        final java.net.Proxy none = new java.net.Proxy(java.net.Proxy.Type.HTTP, closed.getLocalSocketAddress());
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            public List<java.net.Proxy> select(java.net.URI uri) {
                // Only the download-number request goes through the dead proxy; every other URL,
                // the file itself included, connects directly.
                return java.util.Collections.singletonList("/content/downloadNumber".equals(uri.getPath()) ? none : java.net.Proxy.NO_PROXY);
            }

            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
        Dialog dialog;
        try {
            unguard();
            row(adapter).findViewById(R.id.rl).performClick();
            dialog = ShadowDialog.getLatestDialog();
            Screens.waitFor("no network", () -> app.getString(R.string.error_please_check_network).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            java.net.ProxySelector.setDefault(direct);
        }
        // The progress dialog the failed tap opened must have closed, not stayed on screen.
        assertFalse(dialog.isShowing());
        unguard();
        row(adapter).findViewById(R.id.rl).performClick();
        assertEquals(3L, started(PDFActivity.class).getLongExtra("contentId", 0));
        assertTrue(userFile(phone, "gm-3.pdf").exists());
    }

    /** Failure path: an unknown key (study tab), a stream cut short, an error status: failure reported, no file left. */
    @Test
    public void failedDownloadsReportFailureAndLeaveNoFile() throws Exception {
        login();
        State.Content c = new State.Content();
        synchronized (STATE) {
            // A content id not yet in the map, built from its current size. Its files key has no
            // object in the store, so its download must fail.
            c.contentId = 900000 + STATE.contents.size();
            c.ownerId = STATE.userByPhone(phone).userId;
            c.title = "丢失的文件";
            c.files = "pdf/missing-" + c.contentId + ".pdf";
            c.page = 1;
            STATE.contents.put(c.contentId, c);
        }
        subscribe(c.contentId);
        StudyAdapter adapter = studyTab(main());
        // Right after the tap the row is marked downloading (1), and the failure puts it back to
        // 0.
        row(adapter).findViewById(R.id.iv_down_state).performClick();
        assertEquals(1, adapter.getData().get(0).getIsDownLoad());
        Screens.waitFor("failure toast", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, adapter.getData().get(0).getIsDownLoad());
        assertFalse(userFile(phone, "missing-" + c.contentId + ".pdf").exists());

        final List<Integer> states = new ArrayList<>();
        // DownLoadService reports progress as global broadcasts carrying a "state" extra; state 3
        // is the failure these asserts wait for, and 2 must never appear.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                states.add(intent.getIntExtra("state", 0));
            }
        }, new android.content.IntentFilter(DownLoadService.downloadAction));
        // The cut-short server answers 200 and then breaks off mid-body, so the failure has to
        // come from the truncated stream rather than from the status code.
        DownLoadService.getInstance().download(app, cutShortUrl(), "cut.pdf", 5);
        Screens.waitFor("failure broadcast", () -> states.contains(3));
        assertFalse(states.contains(2));
        assertFalse(userFile(phone, "cut.pdf").exists());
        // storage not mounted: the download fails instead of staying started
        states.clear();
        // With storage unmounted the same call must still end in a failure broadcast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DownLoadService.getInstance().download(app, AppTestRunner.SERVER.url() + "/download/none.pdf", "none.pdf", 5);
        Screens.waitFor("unmounted failure broadcast", () -> states.contains(3));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        File dir = new File(Environment.getExternalStorageDirectory(), "fd");
        final String[] heard = new String[1];
        // The object key doesn't exist, so the server's error status must reach onFailure and
        // leave no file behind.
        FileDownloader.getInstance().download(AppTestRunner.SERVER.url() + "/download/none.apk", dir.getPath(), listener(heard));
        Screens.waitFor("FileDownloader failure", () -> heard[0] != null);
        assertEquals("failed", heard[0]);
        assertFalse(new File(dir, "none.apk").exists());
        heard[0] = null;
        // Nothing listens on loopback port 1, so the connection itself is refused.
        FileDownloader.getInstance().download("http://127.0.0.1:1/x.apk", dir.getPath(), listener(heard));
        Screens.waitFor("FileDownloader refused", () -> heard[0] != null);
        assertEquals("failed", heard[0]);
        heard[0] = null;
        FileDownloader.getInstance().download(cutShortUrl(), dir.getPath(), listener(heard));
        Screens.waitFor("FileDownloader cut short", () -> heard[0] != null);
        assertEquals("failed", heard[0]);
        assertFalse(new File(dir, "cut.pdf").exists());

        // Registered before the service runs, so neither of its broadcasts is missed.
        final List<String> actions = apkBroadcasts();
        Robolectric.buildIntentService(DownLoadAPKService.class, new Intent().putExtra("fileName", "none.apk")
                .putExtra("path", AppTestRunner.SERVER.url() + "/download/none.apk")).create().handleIntent();
        Screens.waitFor("APK failure broadcast", () -> actions.contains(DownLoadAPKService.failAction));
        assertFalse(actions.contains(DownLoadAPKService.finishAction));
        actions.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.buildIntentService(DownLoadAPKService.class, new Intent().putExtra("fileName", "lzp.apk")
                .putExtra("path", AppTestRunner.SERVER.url() + "/download/none.apk")).create().handleIntent();
        Screens.waitFor("APK unmounted failure broadcast", () -> actions.contains(DownLoadAPKService.failAction));
    }

    /** J29: my downloads lists subscriptions whose file is in this user's folder, opens one, deletes it after the confirm. */
    @Test
    public void myDownloadsListsOpensAndDeletes() throws Exception {
        login();
        subscribe(1);
        subscribe(3);
        // The download-number call marks content 1 downloaded on the server, which the delete at
        // the end must undo.
        api("/content/downloadNumber", "contentId=1");
        put(phone, "gm-1.pdf");
        // Content 3's file goes into another user's folder, so only content 1 may be listed.
        put("13700000000", "gm-3.pdf");
        MyDownLoadAty aty = Robolectric.buildActivity(MyDownLoadAty.class).setup().get();
        RecyclerView rv = aty.findViewById(R.id.rv_list);
        Screens.waitFor("list", () -> rv.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand instead of waiting for a layout pass.
        View row = bind(rv);
        assertTrue(Screens.texts(row).contains("小学语文古诗词"));
        // Delete-all stays hidden unless isTestServer is set.
        assertEquals(View.GONE, aty.findViewById(R.id.deleted).getVisibility());

        unguard();
        row.findViewById(R.id.rl).performClick();
        assertEquals(1L, started(PDFActivity.class).getLongExtra("contentId", 0));
        unguard();
        row.findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("deleted", () -> aty.findViewById(R.id.iv_null).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(userFile(phone, "gm-1.pdf").exists());
        assertEquals(0, api("/studySubscription/getStudyNews", "newsId=1").getJSONObject("data").getIntValue("isDownLoad"));
    }

    /** J29: delete all is offered on the test server only, and empties the user's folder. */
    @Test
    public void deleteAllOnlyOnTestServer() throws Exception {
        login();
        subscribe(1);
        put(phone, "gm-1.pdf");
        // The static flag is restored in finally, so it cannot leak into later tests.
        boolean was = MyApplication.isTestServer;
        MyApplication.isTestServer = true;
        try {
            MyDownLoadAty aty = Robolectric.buildActivity(MyDownLoadAty.class).setup().get();
            View all = aty.findViewById(R.id.deleted);
            Screens.waitFor("delete all shown", () -> all.getVisibility() == View.VISIBLE);
            all.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.waitFor("emptied", () -> aty.findViewById(R.id.iv_null).getVisibility() == View.VISIBLE);
            assertFalse(new File(Environment.getExternalStorageDirectory(), "gm/" + phone).exists());
            assertEquals(View.GONE, all.getVisibility());
        } finally {
            MyApplication.isTestServer = was;
        }
    }

    /** StorageUtil.deleteGmDir removes the gm folder with the users' files in it. */
    @Test
    public void deleteGmDirRemovesFilledFolder() throws Exception {
        // No login is needed: the call works on the folders alone.
        put("13700000000", "gm-1.pdf");
        assertTrue(StorageUtil.deleteGmDir());
        assertFalse(StorageUtil.gmDirExists());
    }

    /** J30: records saved as BaseActivity.saveNewsBean saves them are listed and deleted per user. */
    @Test
    public void downloadRecordsArePerUser() throws Exception {
        // saveNewsBean is not public, so it is called by reflection.
        Method save = BaseActivity.class.getDeclaredMethod("saveNewsBean", MyStudentBean.DataBean.class);
        save.setAccessible(true);
        // Built but never created; the activity is only a receiver for the saved method.
        MyDownLoadAty aty = Robolectric.buildActivity(MyDownLoadAty.class).get();
        // Content 7 is saved for two users, and twice for the second. The lookups below show that
        // records are kept per user and content.
        SessionManager.getInstance().setTelephone("13700000001");
        save.invoke(aty, bean(7, "数据结构入门"));
        SessionManager.getInstance().setTelephone("13700000002");
        save.invoke(aty, bean(9, "四级高频词汇"));
        save.invoke(aty, bean(7, "数据结构入门"));
        assertEquals(7, MyApplication.downloadDao.findByUserAndContentId("13700000002", "7").getContentId());

        List<DownloadRecord> a = MyApplication.downloadDao.findAllByUserName("13700000001");
        assertEquals(1, a.size());
        assertEquals("数据结构入门", a.get(0).getName());
        assertEquals("pdf/gm-7.pdf", a.get(0).getFiles());
        assertEquals(9, MyApplication.downloadDao.findByUserAndContentId("13700000002", "9").getContentId());
        // A lookup with no record comes back as an object with content id 0, not as null.
        assertEquals(0, MyApplication.downloadDao.findByUserAndContentId("13700000001", "9").getContentId());
        // Deleting 7 for the second user leaves its 9, and deleting it for the first user empties
        // that user's list.
        MyApplication.downloadDao.delete("13700000002", "7");
        MyApplication.downloadDao.delete("13700000001", "7");
        assertTrue(MyApplication.downloadDao.findAllByUserName("13700000001").isEmpty());
        assertEquals(1, MyApplication.downloadDao.findAllByUserName("13700000002").size());
    }

    /** J50 + J31: the update row asks, DownLoadAPKService fetches the APK with UpdateDialog's progress, then the install intent. */
    @Test
    public void updateDownloadsApkAndInstalls() throws Exception {
        login();
        // centre waits until the personal centre has run its own update check.
        View update = centre(main()).findViewById(R.id.ll_update);
        update.performClick();
        Screens.waitFor("confirm", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("检测到新版本，立即更新吗?"));
        confirm.findViewById(R.id.dialog_textview_ok).performClick();
        UpdateDialog progress = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        while (shadowOf(app).getNextStartedActivity() != null) ;
        Intent service = shadowOf(app).getNextStartedService();
        // Skips services started earlier, such as DownLoadService, until the APK service's intent
        // turns up.
        while (!DownLoadAPKService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals("lzp.apk", service.getStringExtra("fileName"));
        // The APK download runs on this thread; the progress bar, dialog and install intent are
        // checked after it returns.
        Robolectric.buildIntentService(DownLoadAPKService.class, service).create().handleIntent();
        Intent install = started(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "gm/lzp.apk");
        assertEquals("file://" + apk, install.getDataString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
        assertFalse(progress.isShowing());
        // The saved APK must equal what a direct fetch of the same path returns.
        assertArrayEquals(get(service.getStringExtra("path")), Files.readAllBytes(apk.toPath()));
    }

    /** The version compare: major, minor and patch as numbers against 1.2.9; no dialog when up to date. */
    @Test
    public void updateOfferedOnlyForNewerVersion() throws Exception {
        login();
        View update = centre(main()).findViewById(R.id.ll_update);
        String seed = STATE.androidVersion;
        try {
            for (String v : new String[]{"1.2.9", "1.2.10", "1.1.30", "2.0.0", "0.9.9", "1.10.0"}) {
                STATE.androidVersion = v;
                Dialog before = ShadowDialog.getLatestDialog();
                int toasts = ShadowToast.shownToastCount();
                update.performClick();
                // Each tap ends either in a new toast or in a new confirm dialog, so the wait
                // stops on whichever comes first.
                Screens.waitFor(v, () -> ShadowToast.shownToastCount() > toasts || offered(before));
                boolean offered = offered(before);
                // The update is offered exactly for 1.2.10, 2.0.0 and 1.10.0, because each part is
                // compared as a number against 1.2.9. So 1.2.10 is newer even though it sorts
                // lower as text, and 1.1.30 is older even though its patch number is larger.
                assertEquals(v, v.equals("1.2.10") || v.equals("2.0.0") || v.equals("1.10.0"), offered);
                // Dismissing the dialog keeps it from being taken for the next version's dialog.
                if (offered) ShadowDialog.getLatestDialog().dismiss();
                else assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            STATE.androidVersion = seed;
        }
    }

    private static boolean offered(Dialog before) {
        // A dialog counts only if it replaced the one seen before the tap.
        return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ConfirmDialog;
    }

    /** J32: FileDownloader fetches a URL into a file named after its last segment. */
    @Test
    public void fileDownloaderFetchesUrlIntoFile() throws Exception {
        login();
        String url = api("/clientAppVersion/getClientAppVersion", "").getJSONObject("data").getString("androidUrl");
        File dir = new File(Environment.getExternalStorageDirectory(), "fd");
        final String[] heard = new String[1];
        FileDownloader.getInstance().download(url, dir.getPath(), listener(heard));
        Screens.waitFor("FileDownloader finish", () -> heard[0] != null);
        // Named after the last path segment; for example a URL ending /app/lzp.apk saves as
        // lzp.apk in dir.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        assertEquals(file.getAbsolutePath(), heard[0]);
        assertArrayEquals(get(url), Files.readAllBytes(file.toPath()));
    }

    // --- helpers ---

    /** A fresh phone account registered and logged in over the server's API, saved as the app's session. */
    private void login() throws Exception {
        // The phone is 137 followed by the last eight digits of the nanosecond clock, so each test
        // registers a new account. For example, a nanoTime ending …123456789 gives 13723456789.
        // floorMod keeps the digits non-negative.
        phone = "137" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
        api("/settings/getVCode", "validate=true&telephone=" + phone);
        // The verification code is read from the server's own record of the last SMS sent to this
        // phone.
        api("/settings/register", "password=abc123&telephone=" + phone + "&vCode=" + AppTestRunner.SERVER.lastSmsCode(phone));
        token = api("/clientUsers/loginByTelephone", "password=abc123&username=" + phone)
                .getJSONObject("data").getJSONObject("token").getString("access_token");
        SessionManager.getInstance().setAccessToken(token);
        SessionManager.getInstance().setTelephone(phone);
        SessionManager.getInstance().setLoginType(1);
    }

    private void subscribe(long contentId) throws Exception {
        // An order with an empty payment method is what subscribes the account here; the test
        // fails at once if the server reports no success.
        assertTrue(api("/order/initOrder", "paymentMethod=&contentId=" + contentId).getBooleanValue("success"));
    }

    private JSONObject api(String path, String form) throws Exception {
        return Screens.post(path, form, token);
    }

    private static byte[] get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads 8 KB at a time until end of stream.
        for (int n; (n = c.getInputStream().read(b)) != -1; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** MainActivity, once it has the storage settings (getOssSettings -> OssUtil.init). */
    private static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the settings answer has filled bucketName, without which file downloads have
        // nowhere to fetch from.
        Screens.waitFor("storage settings", () -> MyApplication.getInstance().bucketName != null);
        return main;
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bb)).getChildAt(index).performClick();
        // Idling the main looper lets the tab's fragment switch finish before its view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static StudyAdapter studyTab(MainActivity main) throws Exception {
        tab(main, 1);
        // The study list is a ListView whose adapter is a StudyAdapter; the wait expects the
        // single subscription made before the call.
        StudyAdapter adapter = (StudyAdapter) ((ListView) main.fragments[1].getView().findViewById(R.id.rv_list)).getAdapter();
        Screens.waitFor("study list", () -> adapter.getCount() == 1);
        return adapter;
    }

    /** The personal centre, once its own update check has shown the red dot (the seed's version is newer). */
    private static View centre(MainActivity main) throws Exception {
        tab(main, 3);
        View v = main.fragments[3].getView();
        Screens.waitFor("update check", () -> v.findViewById(R.id.iv_red_update).getVisibility() == View.VISIBLE);
        return v;
    }

    private static View row(StudyAdapter adapter) {
        // A fresh row view for position 0 with no convert view; taps on it act on the adapter's
        // own data.
        return adapter.getView(0, null, null);
    }

    private static View bind(RecyclerView rv) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Uses the view type of position 0, so the holder matches that row's layout.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(0));
        a.bindViewHolder(h, 0);
        return h.itemView;
    }

    /** The next started activity of this type (null: any), waiting for it. */
    private Intent started(Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        Screens.waitFor("started " + type, () -> {
            // Pops started intents until one matches; those that don't match are thrown away, and
            // an intent with no component matches only a null type.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (type == null || i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static File userFile(String user, String name) {
        return new File(Environment.getExternalStorageDirectory(), "gm/" + user + "/" + name);
    }

    private static void put(String user, String name) throws Exception {
        File f = userFile(user, name);
        f.getParentFile().mkdirs();
        // Copies the store's object pdf/<name> into the user's folder, as a finished download
        // would leave it.
        Files.write(f.toPath(), AppTestRunner.SERVER.store().get("pdf/" + name));
    }

    private static MyStudentBean.DataBean bean(long id, String title) {
        MyStudentBean.DataBean b = new MyStudentBean.DataBean();
        b.setNewsId(id);
        b.setTitle(title);
        // The files key follows the same pdf/gm-<id>.pdf pattern as the store's seeded objects.
        b.setFiles("pdf/gm-" + id + ".pdf");
        return b;
    }

    /** Lets the next guarded tap through FileUtil.isRapidClick's one-second window. */
    private static void unguard() throws Exception {
        Field f = FileUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // Zero makes the last click look long ago, so the next click is not treated as rapid.
        f.setLong(null, 0);
    }

    /** "failed" for FileDownloader's failure signal (onFailure), else the finished file's path. */
    private static FileDownloader.DownloadListener listener(final String[] heard) {
        return new FileDownloader.DownloadListener() {
            public void onStart() {
            }

            public void onFailure() {
                heard[0] = "failed";
            }

            public void onProgress(int progress) {
            }

            public void onFinish(String path) {
                heard[0] = path;
            }
        };
    }

    private List<String> apkBroadcasts() {
        final List<String> actions = new ArrayList<>();
        // Unlike DownLoadService, the APK service's results are heard through
        // LocalBroadcastManager.
        android.content.IntentFilter filter = new android.content.IntentFilter(DownLoadAPKService.failAction);
        filter.addAction(DownLoadAPKService.finishAction);
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);
        return actions;
    }

    /** A one-shot server whose chunked answer breaks off after 100 bytes. */
    private static String cutShortUrl() throws Exception {
        final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = ss.accept()) {
                java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                // Reads and drops the request headers, up to the blank line that ends them.
                for (String l; (l = r.readLine()) != null && !l.isEmpty(); ) ;
                OutputStream o = s.getOutputStream();
                // Declares a chunk of hex 1000, which is 4096 bytes, but sends only 100 of them.
                o.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes("UTF-8"));
                o.write(new byte[100]);
                o.flush();
                // The listening socket closes after the one accepted connection, and leaving the
                // try block closes that connection, cutting the body short.
                ss.close();
            } catch (Exception ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + ss.getLocalPort() + "/cut.pdf";
    }
}
