/*
 * Drives the app's start in Robolectric: each test builds GuideActivity, then uses Screens.next to
 * pick up and set up the activity that was just started, and Screens.waitFor to poll until a
 * screen shows a text or finishes. The first test follows the visitor path from login to
 * MainActivity's first tab. The second test relies on the session that SessionManager keeps
 * between launches in the same test: a second launch skips login, and an unknown token sends the
 * user back to login with the token cleared.
 */
package com.solletra.gmbw;

import android.view.ViewGroup;

import com.solletra.gmbw.activity.GuideActivity;
import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.fragment.OnlineFragment;
import com.solletra.gmbw.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start as the manifest joins it: MyApplication, the launcher, login, the home screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

    /** Launcher -> login (register page text from setting.json) -> visitor -> online tab with the server's data. */
    @Test
    public void visitorReachesOnlineTabWithServerData() throws Exception {
        // Only the launcher is built here; every later screen is reached through the intents the
        // app itself starts.
        Robolectric.buildActivity(GuideActivity.class).setup();
        final LoginActivity login = Screens.next(LoginActivity.class);
        // The register page text arrives after the screen is shown, so it is polled for rather
        // than asserted at once.
        Screens.waitFor("register page text", () -> Screens.texts(login.getWindow().getDecorView()).contains("欢迎来到学习资料库"));

        login.findViewById(R.id.tv_visitor_login).performClick();
        // The visitor login completes asynchronously, so the test waits for LoginActivity to
        // finish itself before checking the toast and config flag.
        Screens.waitFor("visitor login", login::isFinishing);
        assertEquals("访客登录", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.isConfigLoaded);
        final MainActivity main = Screens.next(MainActivity.class);
        // The bottom bar must hold four tabs, and the first fragment must be the online tab that
        // then loads server rows.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.bb)).getChildCount());
        assertTrue(main.fragments[0] instanceof OnlineFragment);
        Screens.waitFor("recommendations and category rows", () -> {
            List<String> texts = Screens.texts(main.getWindow().getDecorView());
            return texts.contains("小学语文古诗词") && texts.contains("查看更多");
        });
    }

    /** With a saved session the launcher goes straight on; a stale token fails with its toast and back to login. */
    @Test
    public void savedSessionOpensMainAndStaleTokenReturnsToLogin() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup();
        LoginActivity login = Screens.next(LoginActivity.class);
        login.findViewById(R.id.tv_visitor_login).performClick();
        Screens.waitFor("visitor login", login::isFinishing);
        Screens.next(MainActivity.class);

        // This second launch runs with the session that the visitor login above left in
        // SessionManager.
        Robolectric.buildActivity(GuideActivity.class).setup();
        login = Screens.next(LoginActivity.class);
        // LoginActivity is still started, but with a session it finishes at once and passes on to
        // MainActivity.
        assertTrue(login.isFinishing());
        Screens.next(MainActivity.class);

        // A token the server does not know, so MainActivity's first authenticated request gets the
        // expired-login answer this test waits for.
        SessionManager.getInstance().setAccessToken("stale");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor("401 toast", () -> "登录过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.isFinishing());
        Screens.next(LoginActivity.class);
        // Going back to login also empties the saved token.
        assertEquals("", SessionManager.getInstance().getToken());
    }
}
