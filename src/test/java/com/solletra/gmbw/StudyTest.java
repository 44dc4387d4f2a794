/*
 * Tests the study features end to end against the stub server: each test makes a fresh account,
 * subscribes it to a content and writes that content's PDF where the app reads it, then drives the
 * activities and checks the server's task lists. The server's State is static and shared with the
 * server's threads, so every read or write of it happens inside synchronized (STATE). The call
 * helper posts forms as the test's user with the token that account() stored, while SessionManager
 * carries the same token for the app's own requests. Order matters: account() must run before
 * subscribe(), which needs the session's user, and plan() or api() need a subscription.
 * STATE.dayOffset moves the server's today; the @After method puts it back.
 */
package com.solletra.gmbw;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.activity.PDFActivity;
import com.solletra.gmbw.activity.PushModeAty;
import com.solletra.gmbw.activity.PushRemindAty;
import com.solletra.gmbw.activity.SubscribeSettingAty;
import com.solletra.gmbw.api.HttpManager;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.util.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reading and study plans: the study tab, the PDF screen, push rules and reminders, against the stub server. */
@RunWith(AppTestRunner.class)
public class StudyTest {
    /**
     * The server's live model, read here to check the tasks and settings the app's requests left
     * behind.
     */
    private static final State STATE = AppTestRunner.SERVER.state();
    /**
     * Added to the clock in account() so that two accounts made in the same microsecond still get
     * different phone numbers.
     */
    private static int seq;
    /**
     * JUnit makes a new instance for each test, so this token belongs to the account of the
     * running test only.
     */
    private String token;

    @After
    public void backToToday() {
        // STATE is static, so a day shift left by one test would otherwise move the server's today
        // for every test after it.
        day(0);
    }

    /** J26: a push type, plus and minus, confirm: the rule changes and both screens close. Then "no push". */
    @Test
    public void pushRuleScreensSetTheRuleAndClose() throws Exception {
        account();
        State.Subscription sub = subscribe(1);
        SubscribeSettingAty set = settings("计划学习");
        PushModeAty mode = started(PushModeAty.class);
        // The count starts at 1 here: two adds and one minus leave 2, the pages per day that the
        // rule then uses.
        tap(mode.findViewById(R.id.iv_add));
        tap(mode.findViewById(R.id.iv_add));
        tap(mode.findViewById(R.id.iv_minus));
        assertEquals("2", text(mode, R.id.tv_number));
        tap(mode.findViewById(R.id.tv_confrim));
        waitFor("both screens closed", () -> mode.isFinishing() && set.isFinishing());
        // With 2 pages a day from page 1, today gets pages 1 and 2 and tomorrow pages 3 and 4.
        assertEquals("[1, 2]", pages(sub, 0, 0).toString());
        assertEquals("[3, 4]", pages(sub, 0, 1).toString());

        SubscribeSettingAty noPush = settings("不推送");
        // Choosing no push asks for confirmation first; the positive button applies it, and
        // today's study pages are gone.
        tap(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("closed", noPush::isFinishing);
        assertEquals("[]", pages(sub, 0, 0).toString());
    }

    /** Rules 1 and 2 through PushModeAty and their daily pages; the same rule again is refused. */
    @Test
    public void eachRuleMakesItsDailyPages() throws Exception {
        account();
        State.Subscription sub = subscribe(1);
        settings("科学记忆");
        PushModeAty mode = started(PushModeAty.class);
        tap(mode.findViewById(R.id.iv_add));
        // The option is chosen by its shown text; the server stores it as studySetting1 "2".
        click(mode.getWindow().getDecorView(), "方案二");
        tap(mode.findViewById(R.id.tv_confrim));
        waitFor("closed", mode::isFinishing);
        synchronized (STATE) {
            assertEquals("2", sub.studySetting1);
        }
        assertEquals("[1, 2]", pages(sub, 0, 0).toString());
        assertEquals("[3, 4]", pages(sub, 0, 1).toString());

        settings("重复记忆");
        PushModeAty repeat = started(PushModeAty.class);
        ViewGroup rows = repeat.findViewById(R.id.rv_list);
        // Row 0 gets two adds and row 1 one; the pages asserted below are what the server makes of
        // that setting.
        tap(rows.getChildAt(0).findViewById(R.id.iv_add));
        tap(rows.getChildAt(0).findViewById(R.id.iv_add));
        tap(rows.getChildAt(1).findViewById(R.id.iv_add));
        tap(repeat.findViewById(R.id.tv_confrim));
        waitFor("closed", repeat::isFinishing);
        // Content 1 has 6 pages, so four pages a day run on and wrap past the last page: 1–4, then
        // 5, 6, 1, 2, then 3–6.
        assertEquals("[1, 2, 3, 4]", pages(sub, 0, 0).toString());
        assertEquals("[5, 6, 1, 2]", pages(sub, 0, 1).toString());
        assertEquals("[3, 4, 5, 6]", pages(sub, 0, 2).toString());

        SubscribeSettingAty set = settings("重复记忆");
        PushModeAty again = started(PushModeAty.class);
        // The screen first loads the saved counts; confirming before they show would not send the
        // same rule.
        waitFor("saved counts shown", () -> Screens.texts(again.getWindow().getDecorView()).contains("3"));
        tap(again.findViewById(R.id.tv_confrim));
        waitFor("refused and closed", () -> again.isFinishing() && set.isFinishing());
        // The server refuses a rule identical to the current one; both screens still close, and
        // the failure shows as a toast.
        assertEquals("修改订阅规则失败", toast());
    }

    /** Rule 1 with no page count known (no totalPage: no limit) and a description ending in a line break. */
    @Test
    public void pushModeWithoutPageCountOrSecondLine() throws Exception {
        account();
        State.Subscription sub = subscribe(1);
        settings("科学记忆");
        // This pops the intent that settings() caused SubscribeSettingAty to start, so it can be
        // changed and the screen built from it here instead of through started().
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PushType.DataBean.PushTypeBean type = (PushType.DataBean.PushTypeBean) intent.getSerializableExtra("data");
        type.setDescription("按遗忘曲线安排每天新学的页数与复习。\n");
        // Without totalPage the screen has no page limit, and its add button still works.
        intent.removeExtra("totalPage");
        PushModeAty mode = Robolectric.buildActivity(PushModeAty.class, intent.putExtra("data", type)).setup().get();
        // The description is shown with two tabs in front of each line, including the empty line
        // after the final line break.
        assertEquals("\t\t按遗忘曲线安排每天新学的页数与复习。\n\t\t", text(mode, R.id.tv_content));
        tap(mode.findViewById(R.id.iv_add));
        tap(mode.findViewById(R.id.tv_confrim));
        waitFor("closed", mode::isFinishing);
        assertEquals("[1, 2]", pages(sub, 0, 0).toString());
    }

    /** J23: the study tab lists the subscriptions with today's pages and whether each file is here. */
    @Test
    public void studyTabListsSubscriptions() throws Exception {
        account();
        // Content 1 gets a plan of 2 pages a day; content 3 is subscribed without a plan, and its
        // file is then removed.
        plan(subscribe(1), 2);
        subscribe(3);
        new File(file(3)).delete();
        ListView list = rows(studyTab().get(), 2);
        // The row for the missing file comes first here, with no read row and the download icon;
        // the row for the file that is present shows its pending page count.
        View notHere = list.getChildAt(0), here = list.getChildAt(1);
        assertEquals("初中英语核心词汇", text(notHere, R.id.tv_title));
        assertEquals(View.GONE, notHere.findViewById(R.id.ll_read).getVisibility());
        assertEquals(R.drawable.ic_xz, res(notHere.findViewById(R.id.iv_down_state)));
        assertEquals("小学语文古诗词", text(here, R.id.tv_title));
        // The count and its label are separate TextViews, so their texts are joined before the
        // comparison.
        assertEquals("2 页未学习", text(here, R.id.tv_nor_look) + text(here, R.id.studyName));
        assertEquals(R.drawable.ic_yxz, res(here.findViewById(R.id.iv_down_state)));
    }

    /** J24: "start learning" opens the first subscription with tasks today whose file is here. */
    @Test
    public void startLearningOpensTodaysFirstTask() throws Exception {
        account();
        // Only content 1 has tasks today, and content 3 has none, so the start button must open
        // content 1.
        plan(subscribe(1), 1);
        subscribe(3);
        MainActivity main = studyTab().get();
        rows(main, 2);
        tap(main.findViewById(R.id.fl_study));
        assertEquals(1, started(PDFActivity.class).getIntent().getLongExtra("contentId", 0));
    }

    /** J16, J17: the downloaded PDF opens, pages with the arrows to the last page and back to page 1 from the menu. */
    @Test
    public void pdfOpensPagesAndGoesBackToPageOne() throws Exception {
        account();
        subscribe(11);
        PDFActivity pdf = pdf(11).get();
        assertEquals("日语五十音图", text(pdf, R.id.title_tv));
        // The previous arrow on page 1 only shows a toast.
        tap(pdf.findViewById(R.id.iv_last));
        assertEquals("已经是第一页了", toast());
        // Content 11 has 4 pages: three taps reach 4/4, and the fourth tap only shows the end
        // toast.
        for (int i = 0; i < 4; i++) tap(pdf.findViewById(R.id.iv_next));
        assertEquals("4/4", page(pdf));
        assertEquals("木有了", toast());
        // The menu button is guarded against rapid clicks, so it needs the delayed tap.
        guardedTap(pdf.findViewById(R.id.rl_right));
        // the menu's first row has the rounded top corners, its last row the rounded bottom ones
        ListView menu = dialog().findViewById(R.id.lv_menu);
        waitFor("menu rows", () -> menu.getChildCount() == 2);
        assertEquals(R.drawable.bg_corners_top, Shadows.shadowOf(menu.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_corners_bottom, Shadows.shadowOf(menu.getChildAt(1).getBackground()).getCreatedFromResId());
        click(dialog().getWindow().getDecorView(), "返回第一页");
        assertEquals("1/4", page(pdf));
    }

    /** J18: today's study tasks in page order, each completed with the confirm button, then the done dialog. */
    @Test
    public void todaysTasksCompleteInOrder() throws Exception {
        account();
        // Content 3 has 8 pages; a plan of 2 pages a day from page 2 gives today the tasks for
        // pages 2 and 3.
        State.Subscription sub = plan(subscribe(3), 2);
        PDFActivity pdf = pdf(3).get();
        // Once the tasks are loaded, the screen jumps from page 1 to the first task's page.
        waitFor("first task page", () -> "2/8".equals(page(pdf)));
        guardedTap(pdf.findViewById(R.id.iv_ok));
        waitFor("second task page", () -> "3/8".equals(page(pdf)));
        assertEquals("[3]", pages(sub, 0, 0).toString());
        guardedTap(pdf.findViewById(R.id.iv_ok));
        // The done dialog is told apart by its title image.
        waitFor("done dialog", () -> dialog().findViewById(R.id.iv_title) != null);
        assertEquals("[]", pages(sub, 0, 0).toString());
        tap(dialog().findViewById(R.id.tv_confrim));
        assertTrue(pdf.isFinishing());
    }

    /** Rule: study, then review (science memory), then reinforce; a task done on another day is expired. */
    @Test
    public void studyThenReviewThenReinforceAndExpired() throws Exception {
        account();
        State.Subscription sub = subscribe(1);
        // Sets up the server directly: a science memory rule with 1 page a day, today's page 1
        // studied, and page 4 marked for reinforcement.
        api("/studySubscription/scienceMemory", sub, "pageSize", "1", "setting", "2", "page", "1");
        api("/studySubscription/studyComplete", sub, "task_id", "" + taskId(sub, 1), "page", "1");
        api("/studySubscription/studyReinforce", sub, "page", "4");
        // On the next day, page 2 is new, page 1 is due for review, and page 4 is due for
        // reinforcement, so the screen goes through the three phases in that order.
        day(1);
        PDFActivity pdf = pdf(1).get();
        waitFor("study page 2", () -> "2/6".equals(page(pdf)));
        guardedTap(pdf.findViewById(R.id.iv_ok));
        // Each phase starts with a banner; the next confirm is only sent once the banner is gone.
        announced("开始科学记忆内容复习");
        guardedTap(pdf.findViewById(R.id.iv_ok));
        waitFor("review page 1", () -> "1/6".equals(page(pdf)));
        guardedTap(pdf.findViewById(R.id.iv_ok));
        announced("开始昨日点选内容复习");
        guardedTap(pdf.findViewById(R.id.iv_ok));
        waitFor("reinforce page 4", () -> "4/6".equals(page(pdf)));
        // pages() counts days from the real date, so 1 here means the server's shifted today,
        // where no review task is left undone.
        assertEquals("[]", pages(sub, 1, 1).toString());

        day(2);
        // Moving the server one more day makes the open reinforce task belong to a past day, so
        // confirming it shows the expired dialog and leaves it undone.
        guardedTap(pdf.findViewById(R.id.iv_ok));
        waitFor("expired dialog", () -> dialog().findViewById(R.id.iv_title) != null);
        assertEquals(R.drawable.task_expired, res(dialog().findViewById(R.id.iv_title)));
        assertEquals("[4]", pages(sub, 2, 1).toString());
    }

    /** J19: the reinforce button marks the page on the server, and the mark shows on that page. */
    @Test
    public void reinforceMarksThePage() throws Exception {
        account();
        State.Subscription sub = subscribe(3);
        PDFActivity pdf = pdf(3).get();
        View mark = pdf.findViewById(R.id.iv_improveRead);
        // Marks page 2, not page 1.
        tap(pdf.findViewById(R.id.iv_next));
        guardedTap(mark);
        waitFor("marked", () -> res(mark) == R.drawable.tab_yjq);
        // A mark makes a marked-page record for today and a reinforce task two days later, both
        // for page 2.
        assertEquals("[2]", pages(sub, 3, 0).toString());
        assertEquals("[2]", pages(sub, 2, 1).toString());
        tap(pdf.findViewById(R.id.iv_next));
        // The mark icon follows the shown page: page 3 is unmarked, and going back to page 2 shows
        // the mark again.
        assertEquals(R.drawable.tab_xyjq, res(mark));
        tap(pdf.findViewById(R.id.iv_last));
        assertEquals(R.drawable.tab_yjq, res(mark));
    }

    /** J20: the page is saved on pause and on back, and the next opening starts there. */
    @Test
    public void readingPositionIsSavedAndRestored() throws Exception {
        account();
        State.Subscription sub = subscribe(3);
        ActivityController<PDFActivity> c = pdf(3);
        // Two nexts from page 1 leave the screen on page 3.
        tap(c.get().findViewById(R.id.iv_next));
        tap(c.get().findViewById(R.id.iv_next));
        c.pause();
        waitFor("saved on pause", () -> current(sub) == 3);
        c.resume();
        // Resuming reloads the document behind a loading dialog; the page is only checked after
        // that dialog hides.
        Dialog loading = dialog();
        waitFor("reloaded", () -> !loading.isShowing());
        assertEquals("3/8", page(c.get()));
        tap(c.get().findViewById(R.id.iv_next));
        // The title's back button also saves, here page 4, and then closes the screen.
        tap(c.get().findViewById(R.id.title_left_btn));
        waitFor("saved on back", () -> current(sub) == 4);
        assertTrue(c.get().isFinishing());
        // A new screen for the same content opens at the saved page.
        assertEquals("4/8", page(pdf(3).get()));
    }

    /** A screen closed before its first page (the file is not here) saves the page it was given, not the next one. */
    @Test
    public void positionStaysWhenClosedBeforeTheFirstPage() throws Exception {
        account();
        State.Subscription sub = subscribe(3);
        new File(file(3)).delete();
        synchronized (STATE) {
            // The position the server hands the screen when it opens.
            sub.currentPage = 3;
        }
        ActivityController<PDFActivity> c = Robolectric.buildActivity(PDFActivity.class, open(3)).setup();
        // With no file present the screen closes without showing a page.
        waitFor("closed, not downloaded", () -> c.get().isFinishing());
        synchronized (STATE) {
            // The server's page is zeroed so that the value written by the pause can be seen.
            sub.currentPage = 0; // so that the save on pause shows
        }
        c.pause();
        waitFor("saved on pause", () -> current(sub) != 0);
        // The value saved is the one received, 3, and not a page after it.
        assertEquals(3, current(sub));
    }

    /** Left after a confirm, the screen shows no phase banner when the task lists answer. */
    @Test
    public void noBannerAfterTheScreenIsLeft() throws Exception {
        account();
        State.Subscription sub = subscribe(1);
        // Same setup as the three-phase test: on the next day the screen opens on study page 2,
        // with a review to follow.
        api("/studySubscription/scienceMemory", sub, "pageSize", "1", "setting", "2", "page", "1");
        api("/studySubscription/studyComplete", sub, "task_id", "" + taskId(sub, 1), "page", "1");
        day(1);
        PDFActivity pdf = pdf(1).get();
        waitFor("study page 2", () -> "2/6".equals(page(pdf)));
        // Counts the logged answers to the review task list, so the test can wait for one that
        // arrives after the screen is left.
        Callable<Long> reviews = () -> ShadowLog.getLogsForTag("HttpResponseListener").stream().filter(l -> l.msg.contains("listTodayReviewTasks")).count();
        long before = reviews.call();
        guardedTap(pdf.findViewById(R.id.iv_ok));
        // Leaving right after the confirm, before the review list has answered.
        tap(pdf.findViewById(R.id.title_left_btn));
        assertTrue(pdf.isFinishing());
        waitFor("review list answered", () -> reviews.call() > before);
        // The latest dialog must not show the review banner once the answer has come back to the
        // finished screen.
        assertEquals(null, find(dialog().getWindow().getDecorView(), "开始科学记忆内容复习"));
    }

    /** J21: after MainActivity's config sync a protected PDF asks for its password, again after a wrong one. */
    @Test
    public void protectedPdfAsksForItsPassword() throws Exception {
        account();
        subscribe(5);
        // Cleared so that the wait below sees the sync done by this MainActivity and not one from
        // an earlier test.
        ApiConfig.dataSynced = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("config synced", () -> ApiConfig.dataSynced);
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, open(5)).setup().get();
        // A wrong password gets a toast, and the dialog is shown again for the next attempt.
        password("1111");
        waitFor("wrong password", () -> "密码错误".equals(toast()));
        password("1234");
        // With the right password the 5-page document opens on page 1.
        waitFor("opened", () -> "1/5".equals(page(pdf)));
    }

    /** J22: the next-task dialog returns RESULT_OK and the study tab opens the next subscription's task. */
    @Test
    public void finishedPdfLeadsToTheNextTask() throws Exception {
        account();
        plan(subscribe(1), 1);
        // Both contents have one task a day; the start button opens content 3 first here, and
        // content 1 is left for after the result.
        plan(subscribe(3), 1);
        ActivityController<MainActivity> c = studyTab();
        rows(c.get(), 2);
        tap(c.get().findViewById(R.id.fl_study));
        PDFActivity pdf = started(PDFActivity.class);
        assertEquals(3, pdf.getIntent().getLongExtra("contentId", 0));
        waitFor("task page", () -> "2/8".equals(page(pdf)));
        guardedTap(pdf.findViewById(R.id.iv_ok));
        // The next-task dialog has a confirm button but no title image, which tells it apart from
        // the done dialog.
        waitFor("next-task dialog", () -> dialog().findViewById(R.id.tv_confrim) != null && dialog().findViewById(R.id.iv_title) == null);
        tap(dialog().findViewById(R.id.tv_confrim));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pdf).getResultCode());
        // Robolectric does not route the result back on its own, so it is handed to MainActivity
        // by hand before the resume that acts on it.
        Shadows.shadowOf(c.get()).receiveResult(pdf.getIntent(), Activity.RESULT_OK, null);
        c.pause().resume();
        assertEquals(1, started(PDFActivity.class).getIntent().getLongExtra("contentId", 0));
    }

    /** J25: a deletion on the study tab reaches the server and the study dot follows (update broadcast). */
    @Test
    public void deleteFromStudyTabRefreshesTheDot() throws Exception {
        account();
        State.Subscription sub = plan(subscribe(1), 1);
        MainActivity main = studyTab().get();
        View dot = dot(main);
        waitFor("dot", () -> dot.getVisibility() == View.VISIBLE);
        // The only row is deleted, and the deletion is confirmed in the dialog.
        tap(rows(main, 1).getChildAt(0).findViewById(R.id.deleted));
        tap(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After the deletion's update, the study tab's red dot hides, the subscription is gone
        // from the server, and the empty view shows.
        waitFor("dot gone", () -> dot.getVisibility() == View.GONE);
        synchronized (STATE) {
            assertFalse(STATE.subscriptions.contains(sub));
        }
        assertEquals("删除成功", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty).getVisibility());
    }

    /** J27: the study dot and the notification follow hasTodayTargetPage. */
    @Test
    public void studyDotAndNotificationFollowTodaysTasks() throws Exception {
        account();
        State.Subscription sub = plan(subscribe(1), 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View dot = dot(c.get());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for both the dot and exactly one notification, since both come from the same check
        // of today's tasks.
        waitFor("dot and notification", () -> dot.getVisibility() == View.VISIBLE && Shadows.shadowOf(nm).size() == 1);
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("今天有学习任务待完成", Shadows.shadowOf(shown).getContentText());
        // a tap lands on the study tab
        Intent tapped = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        // The notification's saved intent builds a MainActivity that shows the study fragment,
        // fragments[1].
        assertTrue(Robolectric.buildActivity(MainActivity.class, tapped).setup().get().fragments[1].isVisible());
        // The plan starts at page 2 with one page a day, so finishing page 2 leaves no task today,
        // and the resume then clears the dot and the notification.
        api("/studySubscription/studyComplete", sub, "task_id", "" + taskId(sub, 2), "page", "2");
        c.pause().resume();
        waitFor("dot and notification gone", () -> dot.getVisibility() == View.GONE && Shadows.shadowOf(nm).size() == 0);
    }

    /** J47: MainActivity started as a push would (flag, contentId, pending tab as PDFActivity sets it) opens the study tab and the PDF, once. */
    @Test
    public void pushOpensStudyTabAndItsPdfOnce() throws Exception {
        account();
        subscribe(1);
        // The pending tab is set in SessionManager just as PDFActivity would set it.
        SessionManager.getInstance().setPendingTab(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", true).putExtra("contentId", 1L)).setup();
        PDFActivity pdf = started(PDFActivity.class);
        assertEquals(1, pdf.getIntent().getLongExtra("contentId", 0));
        assertTrue(c.get().fragments[1].isVisible());
        waitFor("opened", () -> "1/6".equals(page(pdf)));
        // Counts the logged getStudyNews requests; a resume that acted on the push again would add
        // one.
        Callable<Long> asked = () -> ShadowLog.getLogsForTag("nova").stream().filter(l -> l.msg.contains("/studySubscription/getStudyNews")).count();
        long before = asked.call();
        c.pause().resume(); // back from the PDF
        assertEquals(before, (long) asked.call());
    }

    /** J45: from the study tab's menu, reminders show the labels and the user's choices and save them for getUserInfo. */
    @Test
    public void reminderSettingsSaveAndComeBack() throws Exception {
        State.User u = account();
        synchronized (STATE) {
            // The user's saved reminder choices are set on the server, and getUserInfo then passes
            // them to the session.
            u.pushTimeEveryDayAlerts = "2";
            u.collectionPushAlert = 3;
        }
        MainActivity main = studyTab().get();
        // The app has read the choices once the session's max alert count equals the server's 3.
        waitFor("choices from getUserInfo", () -> SessionManager.getInstance().getMaxAlertCount() == 3);
        tap(main.findViewById(R.id.rl_more));
        click(dialog().getWindow().getDecorView(), "推送提醒设置");
        PushRemindAty aty = started(PushRemindAty.class);
        waitFor("labels", () -> find(aty.getWindow().getDecorView(), "20:00") != null);
        assertTrue(box(aty, "20:00").isChecked());
        assertEquals("3", text(aty, R.id.tv_num));
        // the grids leave each cell room for its label and box
        for (int grid : new int[]{R.id.rv_tips, R.id.rv_nor_date, R.id.rv_nor_time}) {
            RecyclerView rv = aty.findViewById(grid);
            // The longer wait gives RecyclerView time to lay out every cell, so each label has a
            // width to compare against.
            Screens.waitFor("grid laid out", 20, () -> rv.getChildCount() == rv.getAdapter().getItemCount());
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView label = rv.getChildAt(i).findViewById(R.id.tv_time);
                // A label fits when its measured text is no wider than the view.
                assertTrue(label.getText() + " fits", label.getPaint().measureText(label.getText().toString()) <= label.getWidth());
            }
        }
        // Touching the boxes toggles them through the same path as a user's touch; the saved
        // values asserted below come from these touches and the add.
        Screens.touch(box(aty, "12:00"), 0);
        Screens.touch(box(aty, "周三"), 0);
        Screens.touch(box(aty, "18:00"), 0);
        Screens.touch(((View) aty.findViewById(R.id.tv_num).getParent()).findViewById(R.id.cb), 0); // the rows have cb ids too
        // The add raises the count from 3 to 4.
        tap(aty.findViewById(R.id.iv_add));
        tap(aty.findViewById(R.id.tv_right_btn));
        waitFor("saved and closed", aty::isFinishing);
        synchronized (STATE) {
            assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(u.pushTimeEveryDayAlerts, u.notFinishDayAlerts, u.notFinishTimeAlerts));
            assertEquals(4, u.collectionPushAlert);
            assertTrue(u.collectionPushCheck);
        }
        // After the save the app asks getUserInfo again, and the new choices reach the session.
        waitFor("session from getUserInfo", () -> "2".equals(SessionManager.getInstance().getNotFinishDayAlerts()));
        assertEquals(4, SessionManager.getInstance().getMaxAlertCount());
    }

    /** Reminders: save before the settings have come does nothing; with none saved, the daily time shown checked is saved. */
    @Test
    public void reminderSaveWaitsAndKeepsTheShownDefault() throws Exception {
        State.User u = account();
        MainActivity main = studyTab().get();
        // With no choices saved, the session's max alert count is 1.
        waitFor("choices from getUserInfo", () -> SessionManager.getInstance().getMaxAlertCount() == 1);
        tap(main.findViewById(R.id.rl_more));
        click(dialog().getWindow().getDecorView(), "推送提醒设置");
        PushRemindAty aty;
        // With the client stopped, the screen opens without its settings, and a save there must do
        // nothing.
        HttpManager.getInstance().stop(); // no answer yet
        try {
            aty = started(PushRemindAty.class);
            tap(aty.findViewById(R.id.tv_right_btn));
        } finally {
            // Restarted in finally, so that a failure here cannot leave the client stopped for
            // later tests.
            HttpManager.getInstance().start();
        }
        assertFalse(aty.isFinishing());
        waitFor("labels", () -> find(aty.getWindow().getDecorView(), "12:00") != null);
        // With nothing saved, the 12:00 daily time shows as checked, and saving stores it as "1".
        assertTrue(box(aty, "12:00").isChecked());
        tap(aty.findViewById(R.id.tv_right_btn));
        waitFor("saved and closed", aty::isFinishing);
        synchronized (STATE) {
            assertEquals("1", u.pushTimeEveryDayAlerts);
        }
    }

    // ---- helpers ----

    /** A fresh phone account, logged in on the app's session. */
    private State.User account() throws Exception {
        // Example: a nanoTime of 123456789012345 and seq 0 give 123456789012 microseconds, whose
        // remainder mod 10^8 is 56789012, so the phone is 13756789012.
        String phone = String.format("137%08d", (System.nanoTime() / 1000 + seq++) % 100000000L);
        call("/settings/getVCode", "telephone", phone);
        // The code comes from the SMS the server recorded for the request just above, so getVCode
        // has to run first.
        call("/settings/register", "telephone", phone, "password", "abc123", "vCode", AppTestRunner.SERVER.lastSmsCode(phone));
        // The token is kept in the field so that later call()s act as this user.
        token = call("/clientUsers/loginByTelephone", "username", phone, "password", "abc123")
                .getJSONObject("data").getJSONObject("token").getString("access_token");
        // The app reads the same token from SessionManager, so its own requests belong to this
        // account as well.
        SessionManager.getInstance().setAccessToken(token);
        SessionManager.getInstance().setTelephone(phone);
        synchronized (STATE) {
            return STATE.userByPhone(phone);
        }
    }

    /** Subscribes the user to a free content (free order) and puts its PDF where the app looks for it. */
    private State.Subscription subscribe(long contentId) throws Exception {
        // Content is ordered with an empty payment method, and the order must succeed.
        assertTrue(call("/order/initOrder", "contentId", "" + contentId, "paymentMethod", "").getBooleanValue("success"));
        File file = new File(file(contentId));
        file.getParentFile().mkdirs();
        synchronized (STATE) {
            try (OutputStream out = new FileOutputStream(file)) {
                // The bytes come from the server's file store under the content's files key, so
                // the app finds a ready copy and does not need to download it.
                out.write(AppTestRunner.SERVER.store().get(STATE.contents.get(contentId).files));
            }
            // The user is looked up by the session's getUserId through userByPhone, so account()
            // must have set the session first.
            long user = STATE.userByPhone(SessionManager.getInstance().getUserId()).userId;
            // Returns the new subscription for this user and content; an AssertionError follows if
            // the order made none.
            for (State.Subscription s : STATE.subscriptions) if (s.contentId == contentId && s.userId == user) return s;
        }
        throw new AssertionError("not subscribed");
    }

    private String file(long contentId) {
        synchronized (STATE) {
            // The app's path is external storage, then gm, the session's user id, and the
            // content's files value without its first four characters.
            return Environment.getExternalStorageDirectory() + "/gm/" + SessionManager.getInstance().getUserId() + "/" + STATE.contents.get(contentId).files.substring(4);
        }
    }

    /** The plan rule, n pages a day from page 2 (so a PDF screen that has loaded its tasks leaves page 1). */
    private State.Subscription plan(State.Subscription sub, int n) throws Exception {
        // Page 2 is the start so that a screen that has applied its tasks is visibly off page 1.
        api("/studySubscription/settingPlan", sub, "pageSize", "" + n, "page", "2");
        return sub;
    }

    private void api(String path, State.Subscription sub, String... kv) throws Exception {
        // Example: api(p, sub, "page", "4") posts subscriptionId=<sub's id>&page=4, and fails with
        // the path as message unless the answer reports success.
        String[] all = new String[kv.length + 2];
        all[0] = "subscriptionId";
        all[1] = "" + sub.subscriptionId;
        System.arraycopy(kv, 0, all, 2, kv.length);
        assertTrue(path, call(path, all).getBooleanValue("success"));
    }

    private static void day(int offset) {
        synchronized (STATE) {
            STATE.dayOffset = offset;
        }
    }

    /** Pages of the undone tasks of a kind (0 study, 1 review, 2 reinforce, 3 marked) on a day (0 = the real today). */
    private static List<Integer> pages(State.Subscription sub, int kind, int day) {
        List<Integer> out = new ArrayList<>();
        synchronized (STATE) {
            // Unlike taskId, this counts days from the real date and ignores dayOffset, so callers
            // add any shift themselves.
            for (State.Task t : sub.tasks) if (t.kind == kind && !t.done && t.day.equals(LocalDate.now().plusDays(day))) out.add(t.page);
        }
        return out;
    }

    /** Today's study task for a page. */
    private static long taskId(State.Subscription sub, int page) {
        synchronized (STATE) {
            // Uses the server's today, which includes dayOffset.
            for (State.Task t : sub.tasks) if (t.kind == 0 && t.page == page && t.day.equals(STATE.today())) return t.taskId;
        }
        throw new AssertionError("no task");
    }

    private static int current(State.Subscription sub) {
        synchronized (STATE) {
            return sub.currentPage;
        }
    }

    private static ActivityController<MainActivity> studyTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The study tab is the bottom bar's second child, the same child that holds the red dot.
        tap(((ViewGroup) c.get().findViewById(R.id.bb)).getChildAt(1));
        return c;
    }

    private static ListView rows(MainActivity main, int n) throws Exception {
        ListView list = main.findViewById(R.id.rv_list);
        // Waits for exactly n rows, so extra rows also keep it waiting.
        waitFor(n + " rows", () -> list.getChildCount() == n);
        return list;
    }

    private static View dot(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.bb)).getChildAt(1).findViewById(R.id.iv_red);
    }

    /** SubscribeSettingAty as the PDF screen's menu opens it (content 1), with a push type chosen. */
    private static SubscribeSettingAty settings(String type) throws Exception {
        // Opens content 1's PDF and its menu, so the test must be subscribed to content 1.
        guardedTap(pdf(1).get().findViewById(R.id.rl_right));
        click(dialog().getWindow().getDecorView(), "更改推送规则");
        SubscribeSettingAty set = started(SubscribeSettingAty.class);
        RecyclerView types = set.findViewById(R.id.rv_list);
        // All four types must be in the adapter before the search for the wanted one begins.
        waitFor("push types", () -> types.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4 && find(types, type) == null; i++) {
            types.scrollToPosition(i); // only the rows on screen are laid out
            // Lets the scroll lay out rows before the next search; at most four positions are
            // tried.
            idle(100);
        }
        click(types, type);
        return set;
    }

    private static Intent open(long contentId) {
        return new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("contentId", contentId);
    }

    /** The PDF screen for a content, once it shows a page. */
    private static ActivityController<PDFActivity> pdf(long contentId) throws Exception {
        ActivityController<PDFActivity> c = Robolectric.buildActivity(PDFActivity.class, open(contentId)).setup();
        // A page is shown once the counter reads like "1/6".
        waitFor("a page", () -> page(c.get()).contains("/"));
        return c;
    }

    private static String page(PDFActivity pdf) {
        return text(pdf, R.id.tv_pages);
    }

    private static void password(String password) throws Exception {
        // The dialog must be showing and hold the password field, since other dialogs such as the
        // loading one may be the latest.
        waitFor("password dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.pwd) != null);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.pwd)).setText(password);
        tap(d.findViewById(R.id.sure));
    }

    /** Waits for the two-second banner that starts a phase, and for its end. */
    private static void announced(String text) throws Exception {
        waitFor(text, () -> find(dialog().getWindow().getDecorView(), text) != null);
        // The banner is captured before waiting, so the wait tracks that dialog and not whichever
        // dialog is latest.
        Dialog banner = dialog();
        waitFor(text + " ended", () -> !banner.isShowing());
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The activity of a type the app started last, created and resumed (the shadow gives the newest first). */
    private static <T extends Activity> T started(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            // Drains every queued start; the newest comes first, so the first match is kept and
            // older matching intents are dropped.
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (found[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The activity is built from the app's own intent, so it sees the extras the app passed.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The latest toast's text (BaseActivity.showToast sets a TextView as the toast's view). */
    private static String toast() {
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        // A toast without a TextView view falls back to the shadow's recorded text.
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String text(Object in, int id) {
        // Looks up the id in an activity or inside a view, whichever is passed.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int res(View image) {
        // Compares drawables by the resource id they were inflated from.
        return Shadows.shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** POSTs a form to the stub server as the test's user. */
    private JSONObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Only values are URL-encoded; keys go as written. Example: ("page", "4", "setting", "2")
        // becomes page=4&setting=2.
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        return Screens.post(path, body.toString(), token);
    }

    /** Screens.waitFor with the main looper's clock moving on (animations, delayed posts). */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        Screens.waitFor(what, 100, condition);
    }

    private static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view that FileUtil.isRapidClick guards: a second (real clock) after the last such tap. */
    private static void guardedTap(View v) throws Exception {
        // The guard uses the real clock, so idling the looper does not satisfy it; a real
        // one-second sleep does.
        Thread.sleep(1000);
        tap(v);
    }

    /** Clicks a view and lets the main looper run (ButterKnife ignores a second click before that). */
    private static void tap(View v) {
        v.performClick();
        // Running the queued work lets the click's effects land and clears the state that would
        // make a second click be ignored.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view that handles clicks on the shown text. */
    private static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + Screens.texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    /** The checkbox of a reminder grid's cell. */
    private static CheckBox box(Activity a, String label) {
        // The label and its checkbox share the same parent cell.
        return ((View) find(a.getWindow().getDecorView(), label).getParent()).findViewById(R.id.cb);
    }

    private static View find(View v, String text) {
        // Matches on the whole text only, so "12:00" does not match a longer label that contains
        // it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Depth-first in child order; the first match wins, which is why ambiguous ids such as cb
        // are looked up through a known parent.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
