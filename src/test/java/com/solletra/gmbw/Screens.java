/*
 * Static helpers shared by the tests. waitFor polls a condition while running the main looper, so
 * answers from the request threads get handled. next opens the activity the app started last, post
 * calls the stub server directly, touch sends real touch events through the window, and texts
 * collects visible text. cancelRequests reaches into HttpManager's queue by reflection to drop
 * pending requests between tests.
 */
package com.solletra.gmbw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** Helpers for driving the app's screens in tests. */
public final class Screens {
    private Screens() {
    }

    /**
     * Cancels every request the app's queue still holds, whatever its sign: a tab's request sent before
     * the tab is attached has none, and its late answer would run in the next test.
     */
    @SuppressWarnings("unchecked")
    static void cancelRequests() {
        try {
            // Both fields are private, so reflection is the only way to reach the set of requests
            // the queue still holds.
            java.lang.reflect.Field queue = com.solletra.gmbw.api.HttpManager.class.getDeclaredField("queue");
            java.lang.reflect.Field live = com.yanzhenjie.nohttp.rest.RequestQueue.class.getDeclaredField("live");
            queue.setAccessible(true);
            live.setAccessible(true);
            for (com.yanzhenjie.nohttp.rest.Request<?> r : (Set<com.yanzhenjie.nohttp.rest.Request<?>>) live.get(queue.get(com.solletra.gmbw.api.HttpManager.getInstance()))) {
                // Every held request is cancelled, whatever its sign, so no late answer runs in
                // the next test.
                r.cancel();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test run here.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, 0, condition);
    }

    /**
     * The same, with the main looper's clock moved on by clockMillis each round, so that frames (layout),
     * animations and delayed posts run too.
     */
    public static void waitFor(String what, long clockMillis, Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep give up after about ten seconds, plus the time spent
        // idling.
        for (int i = 0; i < 500; i++) {
            // With clockMillis 0 this runs only what is already due, without moving time forward.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(clockMillis));
            if (condition.call()) {
                return;
            }
            // The sleep gives worker threads time to answer before the next round.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The activity the app started last, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is taken off the queue even when it does not match, so a mismatch cannot be
        // retried.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        // setup creates, starts and resumes the activity from the intent the app sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A test's own call to the stub server: a form POST (a GET when form is null), with the bearer token
     * when one is given; the JSON answer, which must come with status 200.
     */
    public static JSONObject post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.SERVER.url() + path).openConnection();
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            // Sending a body turns the request into a POST; with no form it stays a GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 200 fails here, before the body is read.
        if (c.getResponseCode() != 200) throw new AssertionError(path + " answered " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Reads in 8 KB chunks until read returns -1, then decodes the whole body as UTF-8
            // JSON.
            for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /**
     * A finger on the view's centre, moved dx pixels sideways before it lifts (a tap when dx is 0), through
     * its window as a user's touch goes. The view is first scrolled into sight as a user would; it has to
     * show there, with room to be touched.
     */
    public static void touch(View v, int dx) throws Exception {
        // The clock moves 20 ms each round so that frames run and the view gets laid out.
        waitFor("layout", 20, v::isLaidOut);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when no part of the view shows, so a hidden or
        // clipped-away view fails here.
        if (!v.getGlobalVisibleRect(shown)) throw new AssertionError("not on the screen: " + v);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 10 ms apart, each a fifth of dx further: dx 100 gives x + 20, x + 40, up to
        // x + 100, where the finger lifts at t + 60.
        for (int i = 1; dx != 0 && i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Runs whatever the touch posted, such as click handlers, before returning.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Gone or invisible views are skipped together with everything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only text a user could read is listed.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
