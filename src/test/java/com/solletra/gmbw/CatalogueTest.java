/*
 * Drives the catalogue screens end to end under Robolectric against the shared stub server. Each
 * test logs in through HomeTest.login, waits with Screens.waitFor until the expected texts appear,
 * then taps views and checks which activity starts with which extras. Helpers find views by their
 * visible text, fake finger drags with synthesised MotionEvents, and read the banner pager's
 * private page positions by reflection. Tests that change the server's State do so inside
 * synchronized(STATE) and restore it in finally, so later tests see the seed data. The h4000dp
 * qualifier makes the screen 4000 dp tall, so lists lay out far more rows than a phone would show.
 */
package com.solletra.gmbw;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solletra.gmbw.activity.CategoryThirdActivity;
import com.solletra.gmbw.activity.ClassifictionAty;
import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.activity.SearchHistoryActivity;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.activity.WebViewActivity;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalogue jobs: the online tab, categories, search and banners. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CatalogueTest {
    /**
     * The live state the server answers from; editing it changes the server's later answers.
     */
    private static final State STATE = AppTestRunner.SERVER.state();
    /** The page a ViewPager child shows (ViewPager.LayoutParams.position, not public). */
    private static final java.lang.reflect.Field PAGE;

    static {
        try {
            // Looked up once and made accessible, so slide can read every child's page index
            // cheaply inside its wait loop.
            PAGE = ViewPager.LayoutParams.class.getDeclaredField("position");
            PAGE.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The visible TextView under root showing exactly this text. */
    static TextView text(View root, String text) {
        // Hidden views are skipped and the search runs depth first in child order, so the first
        // match in layout order wins; the result is null when nothing matches.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static List<String> shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    static void waitShown(final Activity a, final String... texts) throws Exception {
        // Passes only when every text is on screen at the same time; the joined text list names
        // the wait if it fails.
        Screens.waitFor(Arrays.toString(texts), () -> {
            List<String> s = shown(a);
            for (String t : texts) if (!s.contains(t)) return false;
            return true;
        });
    }

    /** Clicks the nearest ancestor-or-self of the text's view that has the given id. */
    static void click(Activity a, String text, int id) {
        View v = text(a.getWindow().getDecorView(), text);
        while (v.getId() != id) v = (View) v.getParent();
        v.performClick();
    }

    /** The banner's pager, or null while the online list has not shown its banner row yet. */
    static ViewPager banner(MainActivity main) {
        ViewGroup home = main.findViewById(R.id.banner_home);
        // The pager is taken to be the banner container's first child.
        return home == null ? null : (ViewPager) home.getChildAt(0);
    }

    /** A finger drag of dy pixels on the view. */
    static void drag(View v, float dy) {
        // Starts at (100, 600), moves in ten steps of dy/10 spaced 10 ms apart, then lifts at the
        // full distance; a positive dy drags down. Example: dy 400 passes y 640, 680, …, 1000.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 600 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
    }

    @Test
    public void onlineTabShowsBannersRecommendationsAndCategoryRows() throws Exception {
        final MainActivity main = HomeTest.login(null, null);
        waitShown(main, "查看更多", "小学语文古诗词", "雅思写作范文", "人民教育出版社", "高等教育出版社", "外语教学与研究出版社", "吴教授");
        // The adapter count of 2 matches the two banners the seed serves; slide and the cache
        // check below rely on the same count.
        Screens.waitFor("banners", () -> banner(main) != null && banner(main).getAdapter() != null && banner(main).getAdapter().getCount() == 2);
        // The banner answer is saved under this preference key, which the cached start at the end
        // of this test reads back.
        assertTrue(SpUtils.getString(main, "save_line_temp_data_banner").contains("aboutUs.html"));

        // "all" on a row opens that category's list
        View row = text(main.getWindow().getDecorView(), "高等教育出版社");
        ((View) row.getParent()).findViewById(R.id.tv_all).performClick();
        CategoryThirdActivity third = Screens.next(CategoryThirdActivity.class);
        waitShown(third, "高等数学习题精解", "大学英语精读笔记", "数据结构入门", "经济学原理摘要");
        assertFalse(shown(third).contains("小学语文古诗词"));

        // a pull up ends at once; a pull down reloads
        final SmartRefreshLayout refresh = (SmartRefreshLayout) main.findViewById(R.id.refreshLayout);
        // Content 7's title is changed on the server so the reloaded list can be told apart from
        // the first one.
        State.Content c = STATE.contents.get(7L);
        try {
            synchronized (STATE) {
                c.title = "数据结构入门（第二版）";
            }
            drag(refresh, -400);
            drag(refresh, 400);
            // The pull must be refreshing straight after the drag, before the server's answer has
            // arrived.
            assertTrue(refresh.isRefreshing());
            waitShown(main, "数据结构入门（第二版）");
            Screens.waitFor("refresh finished", () -> !refresh.isRefreshing());
        } finally {
            synchronized (STATE) {
                c.title = "数据结构入门";
            }
        }

        // the next start shows the cached banners before any answer
        synchronized (STATE) {
            // Holding STATE's lock stalls the server's answers, the same effect the timeout test
            // below relies on, so the count of 2 here can only come from the cached banners.
            MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(2, banner(next).getAdapter().getCount());
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each call consumes one queued start. The value must match in type too, for example 5L rather
     * than 5.
     */
    private static void assertOpens(Class<?> screen, String extra, Object value) {
        Intent i = nextStarted();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getExtras().get(extra));
    }

    @Test
    public void categoriesLeadToAChildsContents() throws Exception {
        MainActivity main = HomeTest.login(null, null);
        waitShown(main, "查看更多");
        click(main, "查看更多", R.id.tv_category_look);
        ClassifictionAty classes = Screens.next(ClassifictionAty.class);
        waitShown(classes, "人民教育出版社", "高等教育出版社", "外语教学与研究出版社", "小学", "初中", "语文", "物理");
        click(classes, "高等教育出版社", R.id.tv_name);
        waitShown(classes, "大学基础", "专业课程", "高等数学", "经济管理");
        assertFalse(shown(classes).contains("小学"));
        click(classes, "高等数学", R.id.tv_title);
        CategoryThirdActivity third = Screens.next(CategoryThirdActivity.class);
        // The tapped child category's id reaches the list screen as the categoryId extra.
        assertEquals(211, third.getIntent().getIntExtra("categoryId", 0));
        waitShown(third, "高等数学习题精解");
        assertFalse(shown(third).contains("大学英语精读笔记"));
        click(third, "高等数学习题精解", R.id.rl);
        assertOpens(SynopsisActivity.class, "contentId", 5L);
    }

    @Test
    public void categoryListHoldsEveryLevelBelowIt() throws Exception {
        HomeTest.login(null, null);
        // Each case is a categoryId followed by the titles its list must show. A parent's id lists
        // the contents of its children and grandchildren as well.
        String[][] cases = {{"3", "四级高频词汇", "雅思写作范文", "日语五十音图"}, {"31", "四级高频词汇", "雅思写作范文"}, {"321", "日语五十音图"}};
        for (String[] c : cases) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), CategoryThirdActivity.class).putExtra("categoryId", Integer.parseInt(c[0]));
            CategoryThirdActivity third = Robolectric.buildActivity(CategoryThirdActivity.class, i).setup().get();
            waitShown(third, Arrays.copyOfRange(c, 1, c.length));
            List<String> titles = new ArrayList<>();
            // Only these six titles are collected, always in this fixed order, so the comparison
            // checks both which ones appear and that none of the others do.
            for (String t : new String[]{"小学语文古诗词", "高等数学习题精解", "四级高频词汇", "雅思写作范文", "日语五十音图", "法语入门会话"}) {
                if (shown(third).contains(t)) titles.add(t);
            }
            assertEquals(c[0], Arrays.asList(c).subList(1, c.length), titles);
        }
    }

    /** When the server answers nothing in time, the first load and a pull fail: the pull ends, and the next one shows the list. */
    @Test
    public void failedCategoryLoadsEndThePull() throws Exception {
        // An anonymous session is enough to load a category list.
        JSONObject visitor = Screens.post("/clientUsers/loginByAnonymous", "", null);
        SessionManager.getInstance().setAccessToken(visitor.getJSONObject("data").getJSONObject("token").getString("access_token"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CategoryThirdActivity.class).putExtra("categoryId", 211);
        final CategoryThirdActivity third;
        final SmartRefreshLayout refresh;
        // While the lock is held the server cannot answer, so both the first load and the pull
        // wait out the app's read timeout.
        synchronized (STATE) {
            third = Robolectric.buildActivity(CategoryThirdActivity.class, i).setup().get();
            refresh = third.findViewById(R.id.refreshLayout);
            drag(refresh, 400);
            assertTrue(refresh.isRefreshing());
            Thread.sleep(10000); // the app's read timeout
            Screens.waitFor("pull ended", () -> !refresh.isRefreshing());
        }
        assertEquals(third.getString(R.string.error_timeout), ShadowToast.getTextOfLatestToast());
        // With the lock released, the next pull gets an answer and the list appears.
        drag(refresh, 400);
        waitShown(third, "高等数学习题精解");
    }

    /** Taps the header's search box, types the text and presses the keyboard's search key. */
    private static SearchHistoryActivity search(SearchHistoryActivity screen, String text) throws Exception {
        Screens.touch(screen.et_search, 0);
        assertTrue(screen.et_search.hasFocus());
        screen.et_search.setText(text);
        screen.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    private static List<String> chips(SearchHistoryActivity screen) {
        return Screens.texts(screen.findViewById(R.id.fl));
    }

    @Test
    public void searchListsMatchesAndKeepsHistoryChips() throws Exception {
        MainActivity main = HomeTest.login(null, null);
        main.rlRight.performClick();
        final SearchHistoryActivity screen = Screens.next(SearchHistoryActivity.class);
        // An empty query must only show a toast and start no search.
        search(screen, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        search(screen, "英语");
        waitShown(screen, "初中英语核心词汇", "大学英语精读笔记", "四级高频词汇");
        // While results are listed, the history block is hidden.
        assertFalse(screen.findViewById(R.id.rl_history).isShown());
        click(screen, "大学英语精读笔记", R.id.rl);
        assertOpens(SynopsisActivity.class, "contentId", 6L);

        // A new instance reads the saved history, which shows the query outlived the first screen.
        final SearchHistoryActivity again = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        assertEquals(Arrays.asList("英语"), chips(again));
        text(again.findViewById(R.id.fl), "英语").performClick();
        waitShown(again, "初中英语核心词汇", "大学英语精读笔记", "四级高频词汇");
        // tv_empty clears the history, and a third fresh instance shows the clearing was saved.
        again.findViewById(R.id.tv_empty).performClick();
        assertEquals(0, chips(again).size());
        assertEquals(0, chips(Robolectric.buildActivity(SearchHistoryActivity.class).setup().get()).size());
    }

    @Test
    public void searchHistoryKeepsTheLastFiveNewestFirst() throws Exception {
        HomeTest.login(null, null);
        SearchHistoryActivity screen = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        // Seven searches, with the second query repeated last. The repeat moves to the front
        // instead of appearing twice, and only the five newest remain, so the first query drops
        // out.
        for (String q : new String[]{"数学", "英语", "物理", "日语", "法语", "雅思", "英语"}) search(screen, q);
        SearchHistoryActivity again = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        assertEquals(Arrays.asList("英语", "雅思", "法语", "日语", "物理"), chips(again));
    }

    /** The banner slide showing this position of the banner list. */
    private static View slide(final MainActivity main, final int position) throws Exception {
        final View[] slide = new View[1];
        // The pager adds its pages on a frame, so the clock has to move on.
        Screens.waitFor("banner " + position, 20, () -> {
            ViewPager pager = banner(main);
            // Both banner pages must be bound before a position can be matched.
            if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() != 2) return false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // PAGE gives each child's adapter position, since the pager's child order need not
                // match page order.
                if (PAGE.getInt(pager.getChildAt(i).getLayoutParams()) == position) slide[0] = pager.getChildAt(i);
            }
            return slide[0] != null;
        });
        return slide[0];
    }

    @Test
    public void bannerOpensContentOrPage() throws Exception {
        // Content 12 is enabled for this test only; soldOutBannerOnlyTellsSo sees it disabled and
        // expects the toast instead.
        State.Content c = STATE.contents.get(12L);
        try {
            synchronized (STATE) {
                c.enabled = true;
            }
            MainActivity main = HomeTest.login(null, null);
            slide(main, 0).performClick();
            // The first banner links a page on the server, opened in WebViewActivity with the
            // server's full URL.
            assertOpens(WebViewActivity.class, "path", AppTestRunner.SERVER.url() + "/aboutUs.html");
            slide(main, 1).performClick();
            assertOpens(SynopsisActivity.class, "contentId", 12L);
        } finally {
            synchronized (STATE) {
                c.enabled = false;
            }
        }
    }

    @Test
    public void soldOutBannerOnlyTellsSo() throws Exception {
        MainActivity main = HomeTest.login(null, null);
        View slide = slide(main, 1);
        // Clearing the earlier starts means that a null from nextStarted proves the tap started
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        slide.performClick();
        assertEquals("该书已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }
}
