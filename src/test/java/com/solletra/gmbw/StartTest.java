package com.solletra.gmbw;

import com.solletra.gmbw.activity.GuideActivity;
import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesLogin() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup();
        final LoginActivity login = Screens.next(LoginActivity.class);
        Screens.waitFor("register page text", () -> Screens.texts(login.getWindow().getDecorView()).toString().contains("学"));
        System.out.println("LOGIN: " + Screens.texts(login.getWindow().getDecorView()));
        login.findViewById(R.id.tv_visitor_login).performClick();
        Screens.waitFor("main", () -> login.isFinishing());
        final MainActivity main = Screens.next(MainActivity.class);
        for (int i = 0; i < 100; i++) { Screens.waitFor("x", () -> true); Thread.sleep(30); }
        System.out.println("MAIN: " + Screens.texts(main.getWindow().getDecorView()));
    }
}
