/*
 * Walks the app through its first screens and records each one: it launches GuideActivity, waits
 * for the login screen, taps visitor login, then waits for the main screen. At each stop, show
 * prints the visible texts and saves a PNG snapshot.
 */
package com.solletra.gmbw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solletra.gmbw.activity.GuideActivity;
import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the stub server runs on 127.0.0.1 (AppTestRunner), the app starts from the
 * manifest's launcher, and the first screens' texts are printed and saved as PNGs under target/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + AppTestRunner.SERVER.url());
        Robolectric.buildActivity(GuideActivity.class).setup();
        final LoginActivity login = Screens.next(LoginActivity.class);
        // The login screen counts as ready once its view tree holds more than three texts.
        Screens.waitFor("login screen", () -> Screens.texts(login.getWindow().getDecorView()).size() > 3);
        show(login, "target/start-login.png");

        login.findViewById(R.id.tv_visitor_login).performClick();
        // Login must finish before Screens.next can pick up the MainActivity it started.
        Screens.waitFor("visitor login", login::isFinishing);
        final MainActivity main = Screens.next(MainActivity.class);
        Screens.waitFor("online tab", () -> Screens.texts(main.getWindow().getDecorView()).contains("查看更多"));
        // Each pass calls waitFor with a condition that is already true, then sleeps 20 ms. Fifty
        // passes give images about one second before the snapshot.
        for (int i = 0; i < 50; i++) {
            Screens.waitFor("images", () -> true);
            Thread.sleep(20);
        }
        show(main, "target/start-main.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + ": " + Screens.texts(root));
        // A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }
}
