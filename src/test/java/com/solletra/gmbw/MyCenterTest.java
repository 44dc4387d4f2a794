/*
 * Robolectric tests for the personal centre: the profile tab with its counts and links, messages
 * with read dots and swipe delete, orders, feedback, the about page and settings. Each test first
 * sets the server up through call() as the account that account() made. It then builds activities
 * and reads their views, or reads server State under its lock. The token field is per test
 * instance: it stays null until account() logs in, and after that every call() carries it.
 */
package com.solletra.gmbw;

import static com.solletra.gmbw.Screens.texts;
import static com.solletra.gmbw.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solletra.gmbw.activity.ForgetPwdActivity;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.activity.MyCenterAboutusActivity;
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
import com.solletra.gmbw.util.SessionManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class MyCenterTest {
    private static final Random RANDOM = new Random();
    /**
     * Access token of the account made by account(). While it is null, call() sends requests
     * without a session, as the sign-up requests in account() do.
     */
    private String token;

    /** Registers a fresh phone account on the server and keeps its session as a phone login does; returns the phone. */
    private String account() throws Exception {
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        // No body is given, so this is a GET.
        call("/settings/getVCode?telephone=" + phone + "&validate=true", null);
        call("/settings/register", "telephone=" + phone + "&password=abc123&vCode=" + AppTestRunner.SERVER.lastSmsCode(phone));
        // The login answer holds the token under data.token.access_token.
        token = call("/clientUsers/loginByTelephone", "username=" + phone + "&password=abc123")
                .getJSONObject("data").getJSONObject("token").getString("access_token");
        // The session is copied the way a phone login leaves it; login type 1 is the phone type,
        // unlike WeChat 2 and QQ 3.
        SessionManager.getInstance().setAccessToken(token);
        SessionManager.getInstance().setTelephone(phone);
        SessionManager.getInstance().setLoginType(1);
        return phone;
    }

    /** A request to the server as the current account: GET, or a form POST when body is given. */
    private JSONObject call(String path, String body) throws Exception {
        return Screens.post(path, body, token);
    }

    /** The server's messages of an account, oldest first. */
    private static List<State.Message> messages(String phone) {
        State state = AppTestRunner.SERVER.state();
        synchronized (state) {
            List<State.Message> list = new ArrayList<>();
            // The account is found again on every pass, and messages are matched to it by userId.
            for (State.Message m : state.messages) if (m.userId == state.userByPhone(phone).userId) list.add(m);
            return list;
        }
    }

    private static List<State.Feedback> feedback(String phone) {
        State state = AppTestRunner.SERVER.state();
        synchronized (state) {
            List<State.Feedback> list = new ArrayList<>();
            for (State.Feedback f : state.feedback) if (f.userId == state.userByPhone(phone).userId) list.add(f);
            return list;
        }
    }

    /**
     * Joins every text shown under the window's decor view, so a check can test whether a phrase
     * appears anywhere on screen.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        // Takes the text from the TextView of the latest toast, or null when no toast was shown.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The app's own row view inside the swipe list's item at a position. */
    private static View row(RecyclerView list, int position) {
        // In the swipe list each item wraps the app's row in swipe_content, and the row is that
        // view's first child.
        return ((ViewGroup) list.getChildAt(position).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    /** MainActivity switched to the personal centre tab, once the user's info shows. */
    private static ActivityController<MainActivity> centre(String nick) throws Exception {
        // Tab index 3 is the personal centre. The method returns only once the nickname shows. For
        // a fresh account that is "用户" plus the last 4 digits of the phone, e.g. 13900000042 gives
        // 用户0042.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.bottomBar.getChildAt(3).performClick();
        waitFor("user info", () -> shown(main).contains(nick));
        return controller;
    }

    @Test
    public void centreShowsProfileAndOpensRows() throws Exception {
        String phone = account();
        // Two orders, one collected item, a nickname with an avatar, and a VIP end 30 days ahead.
        // The screen should show 2 reads, 1 collected and the VIP date.
        call("/order/initOrder", "contentId=1&paymentMethod=&amount=0");
        call("/order/initOrder", "contentId=3&paymentMethod=&amount=0");
        call("/content/collect", "contentId=7");
        call("/clientUsers/updateUserInfo", "nickName=" + URLEncoder.encode("小明", "UTF-8") + "&avatar=cover/2.png");
        State state = AppTestRunner.SERVER.state();
        synchronized (state) {
            state.userByPhone(phone).vipEnd = state.today().plusDays(30);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "gm/" + phone);
        dir.mkdirs();
        // Only gm-3.pdf is expected to count as a download, so the count must be 1 and other.pdf
        // must be ignored.
        new FileOutputStream(new File(dir, "gm-3.pdf")).close();
        new FileOutputStream(new File(dir, "other.pdf")).close();

        MainActivity main = centre("小明").get();
        final View root = main.fragments[3].getView();
        waitFor("download count", () -> "1".equals(((TextView) root.findViewById(R.id.tv_download_num)).getText().toString()));
        assertEquals("2", ((TextView) root.findViewById(R.id.tv_read_num)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_collect_num)).getText().toString());
        assertEquals("VIP于 " + state.today().plusDays(30) + " 到期", ((TextView) root.findViewById(R.id.tv_vip)).getText().toString());
        // The VIP account has the "become VIP" badge hidden.
        assertEquals(View.GONE, root.findViewById(R.id.iv_v).getVisibility());
        waitFor("avatar", () -> ((ImageView) root.findViewById(R.id.iv_portrait)).getDrawable() != null);

        // Rows and screens are paired by index: clicking rows[i] must start screens[i].
        int[] rows = {R.id.ll_info, R.id.iv_portrait, R.id.ll_updata, R.id.ll_my_collect, R.id.ll_download, R.id.ll_buy, R.id.ll_msg,
                R.id.ll_feedback, R.id.ll_aboutus, R.id.iv_v};
        Class<?>[] screens = {SupplyInfoActivity.class, SupplyInfoActivity.class, UpLoadListActivity.class, MyCenterCollectActivity.class,
                MyDownLoadAty.class, MyCenterBuyActivity.class, MyCenterMsgActivity.class, MyCenterFeedbackActivity.class, WebViewActivity.class,
                VipActivity.class};
        while (nextStarted() != null) ;
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            waitFor("click", () -> true);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // The title bar's right button opens settings.
        main.findViewById(R.id.rl_right).performClick();
        assertEquals(MyCenterSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void messageTapOpensPageAndMarksRead() throws Exception {
        final String phone = account();
        ActivityController<MyCenterMsgActivity> controller = Robolectric.buildActivity(MyCenterMsgActivity.class).setup();
        final RecyclerView list = controller.get().findViewById(R.id.rv_msg);
        // A new account starts with two messages, one of them the welcome message.
        waitFor("messages", () -> list.getChildCount() == 2);
        assertTrue(shown(controller.get()).contains("欢迎使用学习资料库"));
        // messages() lists oldest first while the screen lists newest first, so row 0 is server
        // index 1.
        long newest = messages(phone).get(1).messageId;
        row(list, 0).performClick();
        WebViewActivity page = Screens.next(WebViewActivity.class);
        // The message page is served by the stub server with the message id as its query, e.g.
        // /noti.html?id=5 for id 5.
        assertEquals(AppTestRunner.SERVER.url() + "/noti.html?id=" + newest, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        // Only the tapped message turns read; the older one stays unread.
        waitFor("read", () -> messages(phone).get(1).read);
        assertFalse(messages(phone).get(0).read);

        // back on the list, only the unread row keeps its dot
        controller.pause().resume();
        // The row dots are re-read after pause() and resume().
        waitFor("dots", () -> row(list, 0).findViewById(R.id.tv_red).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_red).getVisibility());
    }

    @Test
    public void unreadDotGoesOnceNoneIsUnread() throws Exception {
        String phone = account();
        ActivityController<MainActivity> controller = centre("用户" + phone.substring(7));
        final View dot = controller.get().fragments[3].getView().findViewById(R.id.iv_red);
        final View tabDot = controller.get().bottomBar.getChildAt(3).findViewById(R.id.iv_red);
        // With two unread messages, both the centre's dot and the tab's dot show.
        waitFor("dots", () -> dot.getVisibility() == View.VISIBLE && tabDot.getVisibility() == View.VISIBLE);

        // After one of the two messages is read, the dots are hidden by hand. They showing again
        // after resume proves the unread state was reloaded, since one message is still unread.
        call("/notificationMessage/readMessage", "messageId=" + messages(phone).get(0).messageId);
        dot.setVisibility(View.GONE);
        tabDot.setVisibility(View.GONE);
        controller.pause().resume();
        waitFor("dots again", () -> dot.getVisibility() == View.VISIBLE && tabDot.getVisibility() == View.VISIBLE);

        call("/notificationMessage/readMessage", "messageId=" + messages(phone).get(1).messageId);
        controller.pause().resume();
        // With nothing unread, the centre's dot turns INVISIBLE while the tab's dot turns GONE.
        waitFor("dots gone", () -> dot.getVisibility() == View.INVISIBLE && tabDot.getVisibility() == View.GONE);
    }

    @Test
    public void swipeMenuDeletesMessages() throws Exception {
        final String phone = account();
        MyCenterMsgActivity act = Robolectric.buildActivity(MyCenterMsgActivity.class).setup().get();
        final SwipeMenuRecyclerView list = act.findViewById(R.id.rv_msg);
        waitFor("messages", () -> list.getChildCount() == 2);
        long kept = messages(phone).get(0).messageId;
        // Row 0 is deleted twice, with left being the number of messages that should remain. The
        // first pass removes the newest message, so the older one (kept) must be the one left.
        for (int left = 1; left >= 0; left--) {
            final int n = left;
            // The right menu is opened on row 0 without animation time, and computeScroll() moves
            // it into place so its delete button can be clicked.
            list.smoothOpenRightMenu(0, 0);
            list.getChildAt(0).computeScroll(); // what the next frame's draw runs
            ((ViewGroup) list.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
            waitFor("deleted", () -> messages(phone).size() == n && list.getAdapter().getItemCount() == n);
            if (n == 1) assertEquals(kept, messages(phone).get(0).messageId);
        }
        // Once both messages are gone, the empty layout shows and the list has no rows.
        assertEquals(View.VISIBLE, act.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void purchasesListOrders() throws Exception {
        account();
        call("/order/initOrder", "contentId=1&paymentMethod=&amount=0");
        MyCenterBuyActivity act = Robolectric.buildActivity(MyCenterBuyActivity.class).setup().get();
        final RecyclerView list = act.findViewById(R.id.rv_list);
        waitFor("orders", () -> list.getChildCount() == 1);
        // Text 0 of the row is skipped. The next four are type, price, title and state, and an
        // amount of 0 shows as ￥0.00.
        assertEquals("[订阅, ￥0.00, 《小学语文古诗词》, 交易成功]", texts(list.getChildAt(0)).subList(1, 5).toString());
    }

    @Test
    public void orderTypeAndStateLabels() throws Exception {
        account();
        // Amounts are in cents: 990 shows as ￥9.90 and 38800 as ￥388. These alipay orders show
        // 交易失败.
        call("/order/initOrder", "contentId=2&paymentMethod=alipay&amount=990");
        call("/order/initOrder", "paymentMethod=alipay&amount=38800");
        MyCenterBuyActivity act = Robolectric.buildActivity(MyCenterBuyActivity.class).setup().get();
        final RecyclerView list = act.findViewById(R.id.rv_list);
        waitFor("orders", () -> list.getChildCount() == 2);
        // The VIP order is newer, so it comes first. It has no content, so its name row is hidden.
        List<String> vip = texts(list.getChildAt(0)), content = texts(list.getChildAt(1));
        assertEquals("VIP充值", vip.get(1));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_name).getVisibility());
        assertTrue(vip.get(2).startsWith("￥388"));
        assertEquals("交易失败", vip.get(3));
        assertEquals("[订阅, ￥9.90, 《小学数学口算天天练》, 交易失败]", content.subList(1, 5).toString());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        final String phone = account();
        final MyCenterFeedbackActivity act = Robolectric.buildActivity(MyCenterFeedbackActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        ((EditText) act.findViewById(R.id.phone)).setText("13912345678");
        act.findViewById(R.id.tv_post).performClick();
        // Posting finishes the screen, and the server then holds the text and the contact phone
        // under this account.
        waitFor("sent", () -> act.isFinishing());
        assertEquals("提交成功", toast());
        assertEquals("希望增加夜间模式", feedback(phone).get(0).suggestion);
        assertEquals("13912345678", feedback(phone).get(0).phone);
    }

    @Test
    public void feedbackRefusesEmptyTextAndEmoji() throws Exception {
        String phone = account();
        MyCenterFeedbackActivity act = Robolectric.buildActivity(MyCenterFeedbackActivity.class).setup().get();
        EditText text = act.findViewById(R.id.et_feedback);
        View post = act.findViewById(R.id.tv_post);
        // Posting is off while the text is empty, including after text was typed and then cleared.
        assertFalse(post.isEnabled());
        text.setText("好");
        text.setText("");
        assertFalse(post.isEnabled());
        // Each sample contains an emoji or a symbol. It enables posting, but the click only gives
        // the refusal toast.
        for (String s : new String[]{"\ud83d\ude00很好", "很好\ud83c\udf38很好", "很好\u2600"}) {
            text.setText(s);
            assertTrue(post.isEnabled());
            ShadowToast.reset();
            post.performClick();
            waitFor("click", () -> true);
            assertEquals(s, "请不要输入特殊字符和表情", ShadowToast.getTextOfLatestToast());
        }
        // Several more turns let any request that was sent be answered before the test checks that
        // no feedback was stored.
        for (int i = 0; i < 10; i++) waitFor("answers", () -> true);
        assertFalse(act.isFinishing());
        assertTrue(feedback(phone).isEmpty());
    }

    @Test
    public void aboutPageAndScreen() throws Exception {
        String phone = account();
        MainActivity main = centre("用户" + phone.substring(7)).get();
        while (nextStarted() != null) ;
        main.fragments[3].getView().findViewById(R.id.ll_aboutus).performClick();
        WebViewActivity page = Screens.next(WebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        // The about row opens the stub server's aboutUs.html, and the page itself contains 关于我们.
        assertEquals(AppTestRunner.SERVER.url() + "/aboutUs.html", url);
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            assertTrue(new String(out.toByteArray(), StandardCharsets.UTF_8).contains("关于我们"));
        }

        // The separate about screen shows the same heading, and its back button finishes it.
        MyCenterAboutusActivity about = Robolectric.buildActivity(MyCenterAboutusActivity.class).setup().get();
        assertTrue(shown(about).contains("关于我们"));
        about.findViewById(R.id.title_left_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsCacheVersionAndPassword() throws Exception {
        account();
        // A 2048-byte file under the glidegmbw cache folder is shown as 2.00KB (2048 / 1024).
        // Clearing the cache deletes it and shows 0B.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glidegmbw/x.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MyCenterSettingActivity act = Robolectric.buildActivity(MyCenterSettingActivity.class).setup().get();
        TextView size = act.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", size.getText().toString());
        assertEquals("1.2.9", ((TextView) act.findViewById(R.id.tv_ver)).getText().toString());
        act.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());

        while (nextStarted() != null) ;
        act.findViewById(R.id.ll_update_pwd).performClick();
        Intent started = nextStarted();
        // Change mode is sent as isForget 0. The default of 1 makes a missing extra fail the
        // check.
        assertEquals(0, started.getIntExtra("isForget", 1));
        assertTrue(shown(Robolectric.buildActivity(ForgetPwdActivity.class, started).setup().get()).contains("修改密码"));

        // third-party logins (WeChat 2, QQ 3) have no password to change
        for (int type = 2; type <= 3; type++) {
            SessionManager.getInstance().setLoginType(type);
            act.findViewById(R.id.ll_update_pwd).performClick();
            waitFor("toast", () -> toast() != null);
            assertEquals("第三方登陆不能修改密码哦", toast());
            assertNull(nextStarted());
        }
    }
}
