package com.solletra.gmbw;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.solletra.gmbw.activity.BaseActivity;
import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.activity.MyCenterAboutusActivity;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.util.ActivityStack;
import com.solletra.gmbw.util.OssUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen jobs: tabs, exit, storage settings, client config, device token, unread dot. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    /** Logs in through LoginActivity (a fresh visitor when phone is null) and returns the MainActivity it opens. */
    static MainActivity login(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse("a saved session skipped the login screen", login.isFinishing());
        if (phone == null) {
            login.findViewById(R.id.tv_visitor_login).performClick();
        } else {
            ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
            ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
            ((CheckBox) login.findViewById(R.id.cb_ok)).setChecked(true);
            login.findViewById(R.id.tv_ok).performClick();
        }
        Screens.waitFor("login", login::isFinishing);
        return Screens.next(MainActivity.class);
    }

    /** The newest user on the server: the visitor a test has just logged in. */
    static State.User newestUser() {
        synchronized (AppTestRunner.SERVER.state()) {
            State.User last = null;
            for (State.User u : AppTestRunner.SERVER.state().users.values()) last = u;
            return last;
        }
    }

    private static boolean dot(MainActivity main, int tab) {
        return main.bottomBar.getChildAt(tab).findViewById(R.id.iv_red).isShown();
    }

    @Test
    public void tabsSwitch() throws Exception {
        final MainActivity main = login("13800000001", "abc123");
        for (int tab : new int[]{1, 2, 3, 0}) {
            main.bottomBar.getChildAt(tab).performClick();
            Screens.waitFor("tab " + tab, () -> main.fragments[tab].isAdded() && !main.fragments[tab].isHidden());
            for (int other = 0; other < 4; other++) {
                assertTrue(other == tab || !main.fragments[other].isAdded() || main.fragments[other].isHidden());
            }
        }
    }

    /** Recreated (a rotation, or the process brought back), the home screen has one fragment per tab, and the old screen is let go. */
    @Test
    public void recreatedHomeKeepsOneFragmentPerTab() throws Exception {
        login("13800000001", "abc123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().bottomBar.getChildAt(3).performClick();
        MainActivity old = c.get();
        final MainActivity main = c.recreate().get();
        final ViewGroup frame = main.findViewById(R.id.frame_lyout);
        for (int tab : new int[]{0, 3, 2, 0}) {
            main.bottomBar.getChildAt(tab).performClick();
            Screens.waitFor("tab " + tab, () -> main.fragments[tab].getView() != null && main.fragments[tab].getView().isShown());
            int shown = 0;
            for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
            assertEquals("tab " + tab, 1, shown);
        }
        assertEquals(3, frame.getChildCount());
        java.lang.reflect.Field stack = BaseActivity.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        assertFalse(((List<?>) stack.get(null)).contains(old));
        assertTrue(((List<?>) stack.get(null)).contains(main));
    }

    /** A test of its own, in a fresh app: a phone user's screens go on asking the server after their session is cleared. */
    @Test
    public void visitorIsSentToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final MainActivity guest = login(null, null);
        for (int tab = 1; tab < 4; tab++) {
            guest.bottomBar.getChildAt(tab).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("reLogin", false));
            assertFalse(guest.fragments[tab].isAdded());
        }
    }

    /** The receivers LocalBroadcastManager holds for an action. */
    @SuppressWarnings("unchecked")
    private static int receivers(String action) throws Exception {
        java.lang.reflect.Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> list = ((java.util.Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        return list == null ? 0 : list.size();
    }

    /** The online and personal centre tabs let go of their receivers when the screen is destroyed. */
    @Test
    public void tabReceiversEndWithTheScreen() throws Exception {
        login("13800000001", "abc123");
        int oss = receivers("OSS_SUCCESS"), apk = receivers("download_progerss");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().bottomBar.getChildAt(3).performClick();
        Screens.waitFor("centre", () -> controller.get().fragments[3].getView() != null);
        assertEquals(oss + 1, receivers("OSS_SUCCESS"));
        assertEquals(apk + 1, receivers("download_progerss"));
        controller.pause().stop().destroy();
        assertEquals(oss, receivers("OSS_SUCCESS"));
        assertEquals(apk, receivers("download_progerss"));
    }

    @Test
    public void backTwiceSendsTheExitBroadcast() throws Exception {
        MainActivity main = login(null, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Not delivered here: every BaseActivity's receiver ends the process.
        Intent exit = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.broader.esc".equals(i.getAction())) exit = i;
        }
        assertTrue(exit != null && shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(exit));
    }

    /** ActivityStack: finishing the second or third stack's screens leaves the first stack's screens tracked. */
    @Test
    public void eachStackFinishesItsOwnScreens() throws Exception {
        ActivityStack.finishAllPrimary();
        MyCenterAboutusActivity first = Robolectric.buildActivity(MyCenterAboutusActivity.class).setup().get();
        MyCenterAboutusActivity second = Robolectric.buildActivity(MyCenterAboutusActivity.class).setup().get();
        MyCenterAboutusActivity third = Robolectric.buildActivity(MyCenterAboutusActivity.class).setup().get();
        ActivityStack.pushPrimary(first);
        ActivityStack.pushSecondary(second);
        ActivityStack.pushTertiary(third);
        ActivityStack.finishAllSecondary();
        ActivityStack.finishAllTertiary();
        assertTrue(second.isFinishing() && third.isFinishing());
        assertFalse(first.isFinishing());
        assertEquals(first, ActivityStack.peekPrimary());
        ActivityStack.finishAllPrimary();
        assertTrue(first.isFinishing());
    }

    @Test
    public void storageSettingsReachOssUtil() throws Exception {
        final List<String> seen = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(MyApplication.getInstance().accessKeyId);
            }
        }, new IntentFilter("OSS_SUCCESS"));
        login(null, null);
        Screens.waitFor("OSS_SUCCESS", () -> seen.contains("stubKeyId"));
        String key;
        synchronized (AppTestRunner.SERVER.state()) {
            key = AppTestRunner.SERVER.state().contents.get(1L).files;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(OssUtil.getInstance().getSignedUrl(key)).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void clientConfigIsStored() throws Exception {
        login(null, null);
        final android.content.SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("session", 0);
        synchronized (AppTestRunner.SERVER.state()) {
            // Held so that the config this start asks for answers after the stored copy is removed.
            Robolectric.buildActivity(MainActivity.class).setup();
            session.edit().remove("setting").commit();
        }
        Screens.waitFor("config", () -> !session.getString("setting", "").isEmpty());
        assertEquals("欢迎来到学习资料库", JSON.parseObject(session.getString("setting", "")).getString("registerPageText"));
    }

    @Test
    public void deviceTokenIsRegisteredOnResume() throws Exception {
        // As a push SDK would, the test stores the token under AppConfig.DEVICE_TOKEN_KEY.
        MyApplication.getPreferences().edit().putString(AppConfig.DEVICE_TOKEN_KEY, "push-token-46").commit();
        login(null, null);
        final State.User user = newestUser();
        Screens.waitFor("token", () -> {
            synchronized (AppTestRunner.SERVER.state()) {
                return "push-token-46".equals(user.deviceToken);
            }
        });
        assertEquals("Android", user.osType);
    }

    @Test
    public void personalCentreDotFollowsUnreadMessages() throws Exception {
        final MainActivity main = login(null, null);
        State.User user = newestUser();
        Screens.waitFor("dot", () -> dot(main, 3));
        synchronized (AppTestRunner.SERVER.state()) {
            for (State.Message m : AppTestRunner.SERVER.state().messages) if (m.userId == user.userId) m.read = true;
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Screens.waitFor("no dot", () -> !dot(main, 3));
    }
}
