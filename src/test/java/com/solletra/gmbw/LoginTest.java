/*
 * Robolectric tests drive the sign-in, sign-up, phone-binding, password and logout screens against
 * the stub server in AppTestRunner.SERVER, then check both SessionManager and the server's State.
 * registered() creates accounts straight over HTTP, and login() fills in the real login form.
 * click() resets toasts and then idles the main looper, so toast() sees only what that click
 * showed; answers that need the server are awaited with waitToast() or waitServer().
 * assertStarted() and Screens.next() each consume the next started intent, so the order of checks
 * has to follow the order the app starts screens in. Every read or write of server State is done
 * while holding that State object's lock.
 */
package com.solletra.gmbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solletra.gmbw.activity.ForgetPwdActivity;
import com.solletra.gmbw.activity.GuideActivity;
import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.activity.MyCenterAboutusActivity;
import com.solletra.gmbw.activity.MyCenterSettingActivity;
import com.solletra.gmbw.activity.RegisterActivity;
import com.solletra.gmbw.activity.SupplyInfoActivity;
import com.solletra.gmbw.activity.WebViewActivity;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.util.SessionManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class LoginTest {
    /**
     * Random phones and open ids keep each test's accounts apart from any other accounts already
     * on the server.
     */
    private static final Random RANDOM = new Random();

    /**
     * UMShareAPI identities are static test state. Clearing them means that a later third-party
     * click with no identity set gets the cancel path again, as the start of
     * thirdPartySignInCancelOrLoginByWX expects.
     */
    @After
    public void forgetIdentities() {
        UMShareAPI.setIdentityForTest(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.setIdentityForTest(SHARE_MEDIA.QQ, null);
    }

    @Test
    public void phoneLoginStoresSessionAndGoesOn() throws Exception {
        String phone = registered("abc123");
        login(phone, "abc123");
        // The first login of a fresh account goes to SupplyInfoActivity with the extra isSupply
        // "1", rather than to MainActivity.
        assertEquals("1", assertStarted(SupplyInfoActivity.class).getStringExtra("isSupply"));
        final State.User user = user(phone);
        // The device token is registered by a separate request after login, so the test polls the
        // server until the user's osType reads "Android".
        waitServer("device token registered", () -> "Android".equals(user.osType));
        assertFalse(SessionManager.getInstance().getToken().isEmpty());
        assertEquals(phone, SessionManager.getInstance().getUserId());
        assertEquals("", SessionManager.getInstance().getUserLevel());

        // The user is marked updated and given a VIP end 30 days ahead, so the second login below
        // should go straight to MainActivity with level "vip". Both changes are made under the
        // state lock.
        synchronized (AppTestRunner.SERVER.state()) {
            user.updated = true;
            user.vipEnd = AppTestRunner.SERVER.state().today().plusDays(30);
        }
        // Without clearing, the saved session would let the login screen skip the form.
        SessionManager.getInstance().clearSession();
        login(phone, "abc123");
        assertStarted(MainActivity.class);
        assertEquals("vip", SessionManager.getInstance().getUserLevel());
    }

    @Test
    public void loginFormChecksInOrder() throws Exception {
        String phone = registered("abc123");
        // Checks run in a set order. A 4-digit phone fails the phone check first. A valid phone
        // with a 4-character password then fails the 6-18 length rule. Only after that does a
        // wrong password reach the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "1234");
        click(login, R.id.tv_ok);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "ab12");
        click(login, R.id.tv_ok);
        assertEquals("密码需是6-18位数字或字母组合", toast());
        type(login, R.id.et_pwd, "abc999");
        click(login, R.id.tv_ok);
        waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", SessionManager.getInstance().getToken());
    }

    @Test
    public void savedSessionSkipsLogin() throws Exception {
        String phone = registered("abc123");
        login(phone, "abc123");
        // The intents started by login() are dropped, so only the ones started by GuideActivity
        // remain.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(GuideActivity.class).setup();
        // With a saved session, the guide hands over to LoginActivity, which finishes at once and
        // starts MainActivity.
        assertTrue(Screens.next(LoginActivity.class).isFinishing());
        assertStarted(MainActivity.class);
    }

    @Test
    public void registerWithSmsCodeThenAutoLogin() throws Exception {
        String phone = newPhone();
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_send);
        waitToast("发送成功");
        // The code is the one the server recorded as sent by SMS to this phone.
        type(reg, R.id.et_identifying_code, AppTestRunner.SERVER.lastSmsCode(phone));
        type(reg, R.id.et_pwd, "abc123");
        click(reg, R.id.tv_ok);
        // Registering also logs in, so the register screen finishes by itself.
        Screens.waitFor("auto login", reg::isFinishing);
        assertEquals("1", assertStarted(SupplyInfoActivity.class).getStringExtra("isSupply"));
        // way is 1 for a phone sign-up, which registered() also checks. The tests below expect 2
        // after a WeChat sign-in and 3 after a QQ account is bound to a phone.
        assertEquals(1, user(phone).way);
        assertFalse(SessionManager.getInstance().getToken().isEmpty());
        assertEquals(phone, SessionManager.getInstance().getUserId());
    }

    @Test
    public void registerCodeCountdownAndErrors() throws Exception {
        String taken = registered("abc123"), phone = newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView send = reg.findViewById(R.id.tv_send);
        type(reg, R.id.et_phone, taken);
        click(reg, R.id.tv_send);
        waitToast("该手机号已注册");
        // A refused send leaves the button enabled and starts no countdown.
        assertTrue(send.isEnabled());

        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_send);
        waitToast("发送成功");
        // The countdown starts at 60s. 59s is allowed because one tick may already have passed.
        assertTrue(send.getText().toString().matches("(60|59)s"));
        assertFalse(send.isEnabled());
        // 30 s of looper time brings the countdown to 30s or 29s, and 31 s more (61 in total)
        // takes it past zero. There the label is restored and the button enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(send.getText().toString().matches("(30|29)s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        assertTrue(reg.findViewById(R.id.et_phone).isEnabled()); // the number can be corrected again

        String code = AppTestRunner.SERVER.lastSmsCode(phone);
        // The code chosen always differs from the real one: if the server sent 000000, 111111 is
        // typed instead.
        type(reg, R.id.et_identifying_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_pwd, "abc123");
        click(reg, R.id.tv_ok);
        waitToast("验证码错误");
        // A wrong code creates no user on the server.
        assertEquals(null, AppTestRunner.SERVER.state().userByPhone(phone));
    }

    @Test
    public void thirdPartySignInCancelOrLoginByWX() throws Exception {
        // The WeChat button is shown here only once the package com.tencent.mm is installed, so
        // this test installs it before building the screen.
        install("com.tencent.mm");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_wx).getVisibility());
        // With no identity set, the sign-in ends in the cancel toast and the login screen stays
        // open.
        click(login, R.id.iv_wx);
        waitToast("取消了");
        assertFalse(login.isFinishing());

        String openId = "wx" + RANDOM.nextInt(1000000000);
        UMShareAPI.setIdentityForTest(SHARE_MEDIA.WEIXIN, identity(openId));
        click(login, R.id.iv_wx);
        // Third-party sign-in answers later, so the test waits for any started intent before
        // asserting what it is.
        Screens.waitFor("bind phone screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The extra flag=true opens RegisterActivity in bind-phone mode.
        assertTrue(assertStarted(RegisterActivity.class).getBooleanExtra("flag", false));
        synchronized (AppTestRunner.SERVER.state()) {
            boolean found = false;
            // The server must already hold a way-2 user with this openId before any phone is
            // bound.
            for (State.User u : AppTestRunner.SERVER.state().users.values()) found |= openId.equals(u.openId) && u.way == 2;
            assertTrue(found);
        }

        // The session left by the WeChat sign-in is a third-party one, so settings refuses to
        // change the password.
        MyCenterSettingActivity setting = Robolectric.buildActivity(MyCenterSettingActivity.class).setup().get();
        click(setting, R.id.ll_update_pwd);
        assertEquals("第三方登陆不能修改密码哦", toast());
    }

    @Test
    public void bindPhoneAfterQQSignIn() throws Exception {
        String taken = registered("abc123"), phone = newPhone();
        // The QQ identity is set before the click so that sign-in succeeds instead of being
        // cancelled.
        UMShareAPI.setIdentityForTest(SHARE_MEDIA.QQ, identity("qq" + RANDOM.nextInt(1000000000)));
        install("com.tencent.mobileqq");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_qq);
        Screens.waitFor("bind phone screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RegisterActivity bind = Screens.next(RegisterActivity.class);
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.title_tv)).getText().toString());

        // A phone already registered cannot be bound.
        sendCodeAndConfirm(bind, taken);
        waitToast("该手机号已被绑定");

        // A new bind screen is built with the same flag=true extra for the second try.
        bind = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("flag", true)).setup().get();
        sendCodeAndConfirm(bind, phone);
        waitToast("绑定成功");
        assertStarted(SupplyInfoActivity.class);
        // Binding a fresh phone leaves a way-3 user under that phone, and the session's user id is
        // the phone.
        assertEquals(3, user(phone).way);
        assertEquals(phone, SessionManager.getInstance().getUserId());
    }

    @Test
    public void forgotAndChangePassword() throws Exception {
        String phone = registered("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        final ForgetPwdActivity forget = Screens.next(ForgetPwdActivity.class);
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.title_tv)).getText().toString());
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.tv_send);
        waitToast("发送成功");
        type(forget, R.id.et_identifying_code, AppTestRunner.SERVER.lastSmsCode(phone));
        type(forget, R.id.et_pwd, "newpw456");
        click(forget, R.id.tv_ok);
        waitToast("密码修改成功");
        assertTrue(forget.isFinishing());
        // The new password logs in, which shows the reset reached the server.
        login(phone, "newpw456");

        // The session now comes from a phone login, so the same settings row opens
        // ForgetPwdActivity in change mode instead of showing the toast.
        MyCenterSettingActivity setting = Robolectric.buildActivity(MyCenterSettingActivity.class).setup().get();
        click(setting, R.id.ll_update_pwd);
        ForgetPwdActivity change = Screens.next(ForgetPwdActivity.class);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void logoutFromSettings() throws Exception {
        String phone = registered("abc123");
        // The old device token makes the logout visible on the server: it must turn from "old"
        // into "".
        final State.User user = signedInWithOldToken(phone);
        final MyCenterSettingActivity setting = Robolectric.buildActivity(MyCenterSettingActivity.class).setup().get();
        click(setting, R.id.tv_exit);
        waitServer("token cleared on server", () -> "".equals(user.deviceToken));
        assertTrue(setting.isFinishing());
        assertEquals("", SessionManager.getInstance().getToken());
        LoginActivity login = Screens.next(LoginActivity.class);
        assertFalse(login.isFinishing());
        // The login screen opened after logout has the phone already filled in.
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
    }

    /** Logs the phone user in and gives the server an old device token, which logging out clears. */
    private static State.User signedInWithOldToken(String phone) throws Exception {
        login(phone, "abc123");
        final State.User user = user(phone);
        waitServer("device token registered", () -> "Android".equals(user.osType));
        // The state lock guards this write, as it does every other access to server State here.
        synchronized (AppTestRunner.SERVER.state()) {
            user.deviceToken = "old";
        }
        return user;
    }

    /** The token is cleared on the server even when the settings screen is gone before the request goes out (a slow network). */
    @Test
    public void logoutReachesTheServerAfterTheScreenIsGone() throws Exception {
        final State.User user = signedInWithOldToken(registered("abc123"));
        MyCenterAboutusActivity other = Robolectric.buildActivity(MyCenterAboutusActivity.class).setup().get();
        ActivityController<MyCenterSettingActivity> setting = Robolectric.buildActivity(MyCenterSettingActivity.class).setup();
        synchronized (AppTestRunner.SERVER.state()) {
            // A slow server: three requests hold the app's three connections, so the logout request waits in the queue.
            for (int k = 0; k < 3; k++) other.requestData(other, false, ApiRequests.hasUnRead(), null);
            // The click and the destroy both happen while this test holds the server's state lock.
            // The logout request can therefore only be answered after the settings screen is gone,
            // and waitServer polls after the lock is released.
            click(setting.get(), R.id.tv_exit);
            setting.pause().stop().destroy();
        }
        waitServer("token cleared on server", () -> "".equals(user.deviceToken));
    }

    @Test
    public void userAgreementFromLoginAndRegister() throws Exception {
        // The agreement page on the stub server. Both screens must point at this exact URL.
        String page = AppTestRunner.SERVER.url() + "/userAgreement/userAgreement.html";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_fw);
        WebViewActivity web = Screens.next(WebViewActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        // From login, WebViewActivity is started and loads the page itself; the test reads the URL
        // the WebView shadow recorded.
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_fw);
        // From register, only the started intent is checked: the URL travels in the "path" extra.
        assertEquals(page, assertStarted(WebViewActivity.class).getStringExtra("path"));
        // The stub server really serves the page.
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
    }

    /**
     * Fills in the bind form: phone, send code, wait for the send-success toast, type the server's
     * code, then confirm. No password is typed. The caller waits for the result toast.
     */
    private static void sendCodeAndConfirm(RegisterActivity bind, String phone) throws Exception {
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_send);
        waitToast("发送成功");
        type(bind, R.id.et_identifying_code, AppTestRunner.SERVER.lastSmsCode(phone));
        click(bind, R.id.tv_ok);
    }

    /** Logs in on the login screen and waits until it moves on. */
    private static LoginActivity login(String phone, String pwd) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen must not have finished on its own; a saved session would make it
        // skip the form.
        assertFalse(login.isFinishing());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.tv_ok);
        // Success is taken to be the login screen finishing.
        Screens.waitFor("login", login::isFinishing);
        return login;
    }

    /**
     * Consumes the next started intent. When none was started, null is compared with the expected
     * class name, so the result is an assertion failure rather than a NullPointerException. The
     * intent is returned so callers can read its extras.
     */
    private static Intent assertStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Registers the package with the shadow package manager, so that package lookups inside the
     * app find it.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The sign-in data handed back for the fake identity. access_token is built from the openId,
     * e.g. "at-wx42" for "wx42".
     */
    private static Map<String, String> identity(String openId) {
        Map<String, String> m = new HashMap<>();
        m.put("openid", openId);
        m.put("access_token", "at-" + openId);
        m.put("name", "昵称");
        m.put("gender", "m");
        return m;
    }

    /**
     * Returns null when no user has this phone.
     */
    private static State.User user(String phone) {
        synchronized (AppTestRunner.SERVER.state()) {
            return AppTestRunner.SERVER.state().userByPhone(phone);
        }
    }

    /**
     * Builds an 11-digit phone: "139" followed by 8 zero-padded digits, e.g. 42 becomes
     * 13900000042.
     */
    private static String newPhone() {
        return String.format("139%08d", RANDOM.nextInt(100000000));
    }

    /** A fresh phone registered on the server (code sent, then register). */
    private static String registered(String pwd) throws Exception {
        String phone = newPhone();
        // Asks the server to send a code (validate=true), then registers with the code it
        // recorded, skipping the app's screens.
        post("/settings/getVCode", "validate=true&telephone=" + phone);
        post("/settings/register", "telephone=" + phone + "&password=" + pwd + "&vCode=" + AppTestRunner.SERVER.lastSmsCode(phone));
        assertEquals(1, user(phone).way);
        return phone;
    }

    private static void post(String path, String form) throws Exception {
        // Passes a null token, so the request is sent without a session.
        Screens.post(path, form, null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Toasts are reset first so an older toast can't be mistaken for this click's. The idle
        // then runs what the click posted on the main looper.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // Reads the text from the toast's TextView when there is one, and otherwise falls back to
        // the toast's plain text.
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void waitServer(String what, final Callable<Boolean> condition) throws Exception {
        // The condition runs under the state lock on every check, so fields the server writes are
        // read consistently.
        Screens.waitFor(what, () -> {
            synchronized (AppTestRunner.SERVER.state()) {
                return condition.call();
            }
        });
    }

    private static void waitToast(final String text) throws Exception {
        Screens.waitFor("toast " + text, () -> text.equals(toast()));
    }
}
