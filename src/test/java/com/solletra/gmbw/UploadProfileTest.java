/*
 * Robolectric tests that drive the upload tab, the list of one's own uploads and the profile form
 * through their views, then check the outcome in the state and object store of
 * AppTestRunner.SERVER. Each test first calls login(), which creates a fresh anonymous user and
 * sets the token and user fields that http() and mine() rely on. The helpers hand pickers' and
 * choosers' results back to the starting activity by hand with receiveResult. Every read or write
 * of STATE holds its monitor. Tests that spoil the object store secret to force a failure put it
 * back and run OssUtil's init again.
 */
package com.solletra.gmbw;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solletra.gmbw.activity.ClassifictionAty;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.activity.SupplyInfoActivity;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.activity.UpLoadListActivity;
import com.solletra.gmbw.adapter.InterestAdapter;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33 upload, J34 my uploads, J39 profile form. */
@RunWith(AppTestRunner.class)
public class UploadProfileTest {
    /**
     * Shared with the server for the whole run; every access below holds its monitor.
     */
    private static final State STATE = AppTestRunner.SERVER.state();
    /**
     * Both fields are set by login(), so each test must call it before http() or mine().
     */
    private String token;
    private State.User user;

    @Test
    public void uploadRegistersSharedPdf() throws Exception {
        login();
        View tab = uploadTab();
        // The returned bytes are those of a PDF the server already stores, so the uploaded copy
        // can be compared byte for byte.
        byte[] pdf = pickPdf(tab);
        chooseCategory(tab);
        fill(tab, "我的讲义", "李四", "第一章", "1.5");
        ((CheckBox) tab.findViewById(R.id.cb_share)).setChecked(true);
        tab.findViewById(R.id.tv_submit).performClick();
        // Polls until the toast reads "上传成功" ("upload succeeded").
        Screens.waitFor("addContent", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        State.Content c = mine();
        assertTrue(c.files, c.files.matches("pdf/[^/]+\\.pdf")); // one folder level: StudyFragment names the local file by it
        assertArrayEquals(pdf, AppTestRunner.SERVER.store().get(c.files));
        // The price typed as "1.5" comes back as 150, so it is held in hundredths: 1.5 × 100 =
        // 150.
        assertEquals(Arrays.asList("我的讲义", "李四", "第一章", 150, true), Arrays.asList(c.title, c.author, c.summary, c.price, c.share));
        assertTrue(c.categoryId > 0);
        // A null form makes http() send a GET. Because the upload was shared, the public content
        // search must list its id; size=100 asks for a large page.
        assertTrue(http("/content/getContents?size=100&searchParam=%E6%88%91%E7%9A%84%E8%AE%B2%E4%B9%89", null)
                .getJSONArray("data").toString().contains("\"contentId\":" + c.contentId));
    }

    @Test
    public void uploadNeedsFieldsAndSendsNothingWhenFileFails() throws Exception {
        // The submit checks run in a fixed order: file, then title, then category. Each failing
        // check shows its toast and stops before anything is sent.
        login();
        View tab = uploadTab();
        TextView submit = (TextView) tab.findViewById(R.id.tv_submit);
        submit.performClick();
        assertEquals("请选择PDF文件", ShadowToast.getTextOfLatestToast());
        pickPdf(tab);
        submit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        fill(tab, "讲义", "王五", "简介", "0");
        submit.performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled()); // nothing went to the object store
        chooseCategory(tab);
        String secret = MyApplication.getInstance().accessKeySecret;
        // A wrong secret makes the object store refuse the file. init() must run again so that
        // OssUtil picks up the changed value; both are restored at the end of the test.
        MyApplication.getInstance().accessKeySecret = "wrong";
        OssUtil.getInstance().init();
        submit.performClick();
        Screens.waitFor("upload failure", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.isEnabled());
        // No addContent request was logged, so the failed file upload ended the submit before the
        // server was told of any content.
        assertTrue(ShadowLog.getLogsForTag("nova").stream().noneMatch(l -> l.msg.contains("/content/addContent"))); // request urls
        MyApplication.getInstance().accessKeySecret = secret;
        OssUtil.getInstance().init();
    }

    @Test
    public void myUploadsOpenAndDelete() throws Exception {
        login();
        State.Content c = new State.Content();
        // This adds a private (share=false) upload for this user straight into the server state,
        // so that the list has exactly one row.
        synchronized (STATE) {
            // Adds up to six digits from nanoTime to a base of 900000000, so that repeated runs
            // get different ids.
            c.contentId = 900000000L + System.nanoTime() % 1000000;
            c.ownerId = user.userId;
            c.title = "私人笔记";
            c.summary = "只给自己看";
            // Borrows the file of whatever content comes first, so the store must already hold at
            // least one; opening the synopsis then finds a real file.
            c.files = STATE.contents.values().iterator().next().files;
            c.page = 1;
            c.share = false;
            STATE.contents.put(c.contentId, c);
        }
        final UpLoadListActivity list = Robolectric.buildActivity(UpLoadListActivity.class).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_upload);
        // The extra argument 20 sets a longer limit for this wait; only this user's upload may be
        // listed.
        Screens.waitFor("uploads", 20, () -> lv.getChildCount() == 1);
        final View row = lv.getChildAt(0);
        assertEquals(Arrays.asList("私人笔记", "只给自己看"), Screens.texts(row).subList(0, 2));
        // A touch with no horizontal travel on the left part is a tap, which starts
        // SynopsisActivity.
        Screens.touch(row.findViewById(R.id.ll_left), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SynopsisActivity.class.getName(), open.getComponent().getClassName());
        final SynopsisActivity synopsis = Robolectric.buildActivity(SynopsisActivity.class, open).setup().get();
        Screens.waitFor("synopsis", () -> Screens.texts(synopsis.getWindow().getDecorView()).contains("私人笔记"));
        // a left swipe shows 删除 and opens nothing
        Screens.touch(row, -row.getWidth() / 2);
        assertNull(shadowOf(list).getNextStartedActivity());
        // The tap on ll_right is repeated on every poll until the confirm dialog is the latest one
        // shown.
        Screens.waitFor("confirm dialog", () -> {
            Screens.touch(row.findViewById(R.id.ll_right), 0);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming empties the adapter, removes the content from the server (mine() is null),
        // and shows the empty layout.
        Screens.waitFor("deleted", () -> lv.getAdapter().getCount() == 0);
        assertNull(mine());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void profileShowsSavedValuesAndSaves() throws Exception {
        login();
        // These values are set on the server before the form loads, so the form must show them.
        // interest "2" ticks only the second item (checked below).
        synchronized (STATE) {
            user.realName = "张三";
            user.sex = "女";
            user.grade = "本科";
            user.interest = "2";
        }
        MainActivity main = main();
        // Tab 3 is the personal centre. The wait ends once it shows the visitor name "游客" for the
        // anonymous account.
        main.bottomBar.getChildAt(3).performClick();
        Screens.waitFor("personal centre", () -> main.fragments[3].getView() != null
                && "游客".equals(((TextView) main.fragments[3].getView().findViewById(R.id.tv_name)).getText().toString()));
        main.fragments[3].getView().findViewById(R.id.ll_info).performClick();
        final SupplyInfoActivity form = Screens.next(SupplyInfoActivity.class);
        // Clears the record of started activities, so the checks below see only what the form
        // itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final InterestAdapter interests = (InterestAdapter) interestGrid(form).getAdapter();
        // Waits until the form has loaded the name and more than one interest.
        Screens.waitFor("profile and interests", () -> text(form, R.id.et_name).equals("张三") && interests.getItemCount() > 1);
        assertEquals(Arrays.asList("女", "本科", false, true), Arrays.asList(text(form, R.id.tv_sex), text(form, R.id.tv_education),
                interests.getItems().get(0).isSelect(), interests.getItems().get(1).isSelect()));

        // Opens the single wheel dialog; row 0 is "男", which tv_ok writes into tv_sex.
        form.findViewById(R.id.rl_sex).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.whellview_single)).setSeletion(0);
        wheel.findViewById(R.id.tv_ok).performClick();
        assertEquals("男", text(form, R.id.tv_sex));
        RecyclerView rv = interestGrid(form);
        RecyclerView.Adapter raw = rv.getAdapter();
        // Builds and binds a holder for position 0 by hand, so the click goes through the
        // adapter's own item listener and ticks the first interest. Together with the saved "2",
        // this gives "1,2".
        RecyclerView.ViewHolder first = raw.createViewHolder(rv, 0);
        raw.bindViewHolder(first, 0);
        first.itemView.performClick();

        form.findViewById(R.id.iv_portrait).performClick();
        // The portrait click must start a picker; its result is handed back with a file holding
        // the bytes below.
        Intent pick = shadowOf(form).getNextStartedActivity();
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("a.png", image))));
        // the uploaded avatar is handed to Glide for the portrait
        Screens.waitFor("avatar upload", () -> form.findViewById(R.id.iv_portrait).getTag() != null);
        form.findViewById(R.id.tv_ok).performClick();
        // The form finishes only once the save has gone through, so finishing stands for "saved".
        Screens.waitFor("saved", form::isFinishing);
        synchronized (STATE) {
            // Expected: sex changed by the wheel, the name and grade kept, interests "1,2" from
            // the added first item, and updated set by the save.
            assertEquals(Arrays.asList("男", "张三", "本科", "1,2", true), Arrays.asList(user.sex, user.realName, user.grade, user.interest, user.updated));
            assertTrue(user.avatar, user.avatar.startsWith("avatars/"));
            // The avatar key lies under "avatars/", and the object store holds exactly the picked
            // bytes.
            assertArrayEquals(image, AppTestRunner.SERVER.store().get(user.avatar));
        }
        assertNull(shadowOf(form).getNextStartedActivity()); // "0" returns to the personal centre

        // With isSupply "1", saving starts MainActivity (checked at the end) instead of only
        // finishing.
        final SupplyInfoActivity supply = Robolectric.buildActivity(SupplyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplyInfoActivity.class).putExtra("isSupply", "1")).setup().get();
        final RecyclerView grid = interestGrid(supply);
        // Also waits until every adapter item has a child view, because the loop below reaches
        // items through grid.getChildAt(i).
        Screens.waitFor("nick and interests", 20, () -> text(supply, R.id.et_nick).length() > 0
                && grid.getAdapter().getItemCount() > 1 && grid.getChildCount() == grid.getAdapter().getItemCount());
        // the interests' area (fl, with its side padding) ends under the grid, with no empty row below it
        View fl = (View) grid.getParent();
        // For example, a grid 300 high whose bottom is 310 inside an fl 400 high leaves 90, which
        // is below 300 and passes; a spare empty row would leave about a row's height.
        assertTrue(fl.getHeight() + " high for a grid of " + grid.getHeight(), fl.getHeight() - grid.getBottom() < grid.getHeight());
        // every interest unticked is saved as none
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Clicking a ticked child unticks it; this relies on child i showing item i.
            if (((InterestAdapter) grid.getAdapter()).getItems().get(i).isSelect()) grid.getChildAt(i).performClick();
        }
        supply.findViewById(R.id.tv_ok).performClick();
        Screens.waitFor("saved", supply::isFinishing);
        synchronized (STATE) {
            // With nothing ticked, the saved interest is the empty string.
            assertEquals("", user.interest);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(supply).getNextStartedActivity().getComponent().getClassName());
    }

    /** J39: an avatar the object store refuses shows the failure toast and no portrait. */
    @Test
    public void refusedAvatarShowsFailure() throws Exception {
        login();
        main();
        String secret = MyApplication.getInstance().accessKeySecret;
        // Appending "0" makes the secret wrong; the finally block restores it and re-runs init()
        // even if an assertion fails.
        MyApplication.getInstance().accessKeySecret = secret + "0";
        OssUtil.getInstance().init();
        try {
            SupplyInfoActivity form = Robolectric.buildActivity(SupplyInfoActivity.class).setup().get();
            form.findViewById(R.id.iv_portrait).performClick();
            Intent pick = shadowOf(form).getNextStartedActivity();
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("b.png", new byte[]{1, 2, 3}))));
            Screens.waitFor("refused avatar", () -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
            // A refused upload leaves the portrait's tag null, so no image was loaded into it.
            assertNull(form.findViewById(R.id.iv_portrait).getTag());
        } finally {
            MyApplication.getInstance().accessKeySecret = secret;
            OssUtil.getInstance().init();
        }
    }

    /** The interests' grid, which SupplyInfoActivity adds last to fl. */
    private static RecyclerView interestGrid(SupplyInfoActivity form) {
        // The grid is taken as fl's last child, so any view added to fl after it would break this
        // lookup.
        ViewGroup fl = (ViewGroup) form.findViewById(R.id.fl);
        return (RecyclerView) fl.getChildAt(fl.getChildCount() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A fresh visitor account whose token the app's session holds. */
    private void login() throws Exception {
        // An empty (non-null) form makes http() send a POST with no fields.
        JSONObject data = http("/clientUsers/loginByAnonymous", "").getJSONObject("data");
        token = data.getJSONObject("token").getString("access_token");
        // The same token goes to the app's session, so the app's own requests act as this user.
        SessionManager.getInstance().setAccessToken(token);
        synchronized (STATE) {
            // Keeps the server's own User object, so field writes here are seen by the server, and
            // the server's changes are seen here.
            user = STATE.users.get(data.getJSONObject("user").getLong("userId"));
        }
    }

    /** The main screen once the object store settings have arrived (OssUtil is then set up). */
    private static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uploads need OssUtil set up, which happens once bucketName has arrived from the server.
        Screens.waitFor("oss settings", () -> MyApplication.getInstance().bucketName != null);
        return main;
    }

    /** Tab 2 of the main screen once the object store settings have arrived. */
    private View uploadTab() throws Exception {
        MainActivity main = main();
        main.bottomBar.getChildAt(2).performClick();
        Screens.waitFor("upload tab", () -> main.fragments[2].getView() != null);
        return main.fragments[2].getView();
    }

    private byte[] pickPdf(View tab) throws Exception {
        // The fragment's views belong to MainActivity, which started the picker and must receive
        // its result.
        MainActivity main = (MainActivity) tab.getContext();
        tab.findViewById(R.id.tv_file).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals("application/pdf", pick.getType());
        byte[] pdf;
        synchronized (STATE) {
            // Any stored PDF serves as the file to pick; the first content's file is used.
            pdf = AppTestRunner.SERVER.store().get(STATE.contents.values().iterator().next().files);
        }
        // Robolectric does not deliver the picker's result by itself, so it is handed to main
        // here. The tab then shows the file name.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("notes.pdf", pdf))));
        assertEquals("notes.pdf", ((TextView) tab.findViewById(R.id.tv_file)).getText().toString());
        return pdf;
    }

    /** Picks the first leaf category in ClassifictionAty started in choose mode. */
    private void chooseCategory(View tab) throws Exception {
        MainActivity main = (MainActivity) tab.getContext();
        tab.findViewById(R.id.tv_category).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        // The chooser must be started in choose mode, where tapping a leaf finishes it with a
        // result instead of browsing.
        assertTrue(choose.getBooleanExtra("choose", false));
        ClassifictionAty aty = Robolectric.buildActivity(ClassifictionAty.class, choose).setup().get();
        RecyclerView right = (RecyclerView) aty.findViewById(R.id.rv_list);
        Screens.waitFor("categories", () -> right.getAdapter().getItemCount() > 0);
        // Row 0 of the outer list and leaf 0 of its inner list are created and bound by hand, and
        // the leaf's title is then clicked.
        RecyclerView.ViewHolder row = right.getAdapter().createViewHolder(right, 0);
        right.getAdapter().bindViewHolder(row, 0);
        RecyclerView inner = (RecyclerView) row.itemView.findViewById(R.id.rv_content);
        RecyclerView.ViewHolder leaf = inner.getAdapter().createViewHolder(inner, 0);
        inner.getAdapter().bindViewHolder(leaf, 0);
        leaf.itemView.findViewById(R.id.tv_title).performClick();
        assertTrue(aty.isFinishing());
        // Passes the chooser's result code and intent on to main, which writes the chosen leaf's
        // title into tv_category.
        shadowOf(main).receiveResult(choose, shadowOf(aty).getResultCode(), shadowOf(aty).getResultIntent());
        assertEquals(((TextView) leaf.itemView.findViewById(R.id.tv_title)).getText().toString(),
                ((TextView) tab.findViewById(R.id.tv_category)).getText().toString());
    }

    private static void fill(View tab, String title, String author, String summary, String price) {
        int[] ids = {R.id.et_title, R.id.et_author, R.id.et_summary, R.id.et_price};
        String[] values = {title, author, summary, price};
        // ids and values are paired by index: title, author, summary, price.
        for (int i = 0; i < ids.length; i++) ((TextView) tab.findViewById(ids[i])).setText(values[i]);
    }

    /** This test's user's upload, or null. */
    private State.Content mine() {
        synchronized (STATE) {
            // Returns the first content owned by this test's fresh user, which is only what this
            // test created.
            for (State.Content c : STATE.contents.values()) if (c.ownerId == user.userId) return c;
        }
        return null;
    }

    private static File file(String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // FileOutputStream truncates, so a reused name such as "a.png" holds only the new bytes.
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** GET, or POST with the given form body; with this test's token. */
    private JSONObject http(String path, String form) throws Exception {
        // The token is null until login() sets it, so the login call itself goes out without one.
        return Screens.post(path, form, token);
    }
}
