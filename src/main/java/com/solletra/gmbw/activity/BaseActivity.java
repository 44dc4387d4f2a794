/*
 * Base activity that gives every screen one shared shell layout: a title bar, a search box, a
 * bottom tab bar and a main panel that can be dragged sideways over a side panel. Subclasses fill
 * the shell in initLayout; onCreate then binds the views, registers for the exit broadcast and
 * sets up gesture handling, and calls onAfterCreate last. Touches on rlMain go to a
 * GestureDetector whose scroll events shift the panel's margins through dragDrawer. On release,
 * settleDrawer starts a SlideTask that finishes the slide, and the shared animating flag blocks
 * new drags until it ends. Helpers for toasts, loading overlays, keyboard hiding, the search box,
 * saving download records and HttpManager requests are shared by all subclasses, and every live
 * instance is kept in a static list so one exit broadcast can finish them all.
 */
package com.solletra.gmbw.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.TextListAdapter;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.api.HttpManager;
import com.solletra.gmbw.ApiConfig;
import com.solletra.gmbw.db.DownloadRecord;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.view.ButtomBar;
import com.solletra.gmbw.view.LayoutRelative;
import com.solletra.gmbw.view.PopupWindowHolder;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity基类
 * 7.网络请求
 * 8.Toast
 * 9.Loading..
 * 10.click事件
 * 14.onCreate
 * 17.onResume
 * 18.onPause
 * 20.onDestroy
 */

public abstract class BaseActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Hidden in onCreate and by hideTitleBar; initSearch sets up its icon, cursor and text
     * watcher.
     */
    @BindView(R.id.et_search)
    public EditText et_search;
    @BindView(R.id.bg_tabbar)
    public LinearLayout bgTabbar;

    @BindView(R.id.rl_top_left)
    public RelativeLayout rl_top_left;

    @BindView(R.id.title_iv)
    public ImageView titleIv;

    @BindView(R.id.iv_title)
    public ImageView ivTitle;

    @BindView(R.id.title_left_btn)
    public ImageView titleLeftBtn;

    @BindView(R.id.tv_left_btn)
    public TextView tvLeftBtn;

    @BindView(R.id.right_iv_btn)
    public ImageView ivRightBtn;

    @BindView(R.id.iv_right_btn)
    public ImageView iv_right_btn;

    @BindView(R.id.iv_right_btn2)
    public ImageView iv_right_btn2;

    @BindView(R.id.tv_right_btn)
    public TextView tvRightBtn;

    @BindView(R.id.title_tv)
    public TextView titleTv;

    @BindView(R.id.tv_top_point)
    public TextView tvTopPoint;

    /**
     * Each showLoading call points this at the message text of the newest overlay, so it only
     * refers to the latest one.
     */
    public TextView resultText;
    public int shownTab;

    /**
     * Tab
     */
    public static final int TAB_1 = 0;
    /**
     * These are the values onClick stores in selectedTab for the four bottom tabs: 0 to 3 in tab
     * order.
     */
    public static final int TAB_2 = 1;
    public static final int TAB_3 = 2;
    public static final int TAB_4 = 3;

    public int selectedTab;
    /**
     * Looked up before initLayout runs, so subclasses can place their own views in it.
     */
    public FrameLayout contentFrame;

    @BindView(R.id.bb)
    public ButtomBar bottomBar;
    public View headView;

    @BindView(R.id.dl)
    public RelativeLayout rl_main;

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;

    @BindView(R.id.rl_main)
    LayoutRelative rlMain;

    /**
     * Called by settleDrawer only in the branch where the panel is slid fully open.
     */
    private DrawerCloseListener drawerCloseListener;
    @BindView(R.id.rl_right)
    public RelativeLayout rlRight;

    /**
     * FLING
     */
    private GestureDetector gestureDetector;

    /**
     * Horizontal distance of the latest scroll event after dragDrawer clamps it; onDown resets it
     * to 0.
     */
    private int scrollOffset;
    /**
     * Set by dragDrawer and cleared by onDown; onTouch only settles the panel on release if a drag
     * happened during this gesture.
     */
    private boolean scrolling;
    /**
     * Sign of rlMain's leftMargin at touch-down: 1 if the panel was shifted right, -1 if shifted
     * left, 0 if it was at rest.
     */
    private int dragDirection;
    private boolean locked = false;

    private PopupWindowHolder dialog;

    private PopupWindowHolder popupWindow;

    /**
     * Holds the overlay from the most recent showLoading call; hideLoading acts on this one only.
     */
    private RelativeLayout loadingView;

    private final int portraitOrientation = Configuration.ORIENTATION_PORTRAIT;

    public boolean headVisible = true;
    public boolean bottomBarVisible = true;
    public int currentIndex = 0;

    /**
     * Search
     */
    BaseActivity.SearchTextListener searchListener;

    private Unbinder unbinder;

    /**
     * Receiver Exit
     */
    //接收广播，关闭所有的Activity
    protected static ArrayList<Activity> activityStack = new ArrayList<>();
    /**
     * Action the ExitReceiver of every live instance listens for; activityStack, just above, is
     * static and shared by all subclasses.
     */
    protected static final String EXIT_ACTION = "com.broader.esc";
    private BaseActivity.ExitReceiver exitReceiver;

    /**
     * Same object as this, set in onCreate; showToast and showLoading inflate views with it, so
     * they need onCreate to have run first.
     */
    private BaseActivity activity;

    /**
     * Life functions
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every created instance is added here and removed when destroyed, and finishAll finishes
        // all of them when the exit broadcast arrives.
        activityStack.add(this);

        // The shell must be set before initLayout, since contentFrame and the bound views all come
        // from this layout.
        setContentView(R.layout.activity_main);
        activity = this;
        contentFrame = findViewById(R.id.frame_lyout);

        // Runs before ButterKnife.bind, so initLayout must not touch the bound fields, which are
        // still null at this point; views it adds are in place when binding runs.
        initLayout();

        /**
         * Receiver Exit
         */
        exitReceiver = new BaseActivity.ExitReceiver();
        registerReceiver(exitReceiver, new IntentFilter(EXIT_ACTION));

        unbinder = ButterKnife.bind(this);
        headView = findViewById(R.id.head);

        rlMain.setOnTouchListener(this);
        et_search.setVisibility(View.GONE);

        // This true value is replaced right away by updateBaseTouch, which follows the network
        // flag.
        rlMain.setBasetouch(true);

        // The activity itself is the gesture listener. Long press is turned off so that holding
        // the finger still lets the drag continue.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(false);

        updateBaseTouch();
        onAfterCreate();

    }

    protected abstract void initLayout();

    public void onAfterCreate() {
    }

    /**
     * Every registered instance gets the broadcast. The first one to handle it finishes all
     * activities in the list and then ends the process, so the others never run further.
     */
    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // Cancels pending requests whose cancel sign is this receiver object.
                HttpManager.getInstance().cancelBySign(this);

                unbinder.unbind();

                finishAll();
                // Both calls stop the process after the finishes have been requested, so nothing
                // else runs after this point.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /**
         * Receiver Exit
         */
        unregisterReceiver(exitReceiver);
        // Pairs with the add in onCreate so destroyed activities do not stay in the shared list.
        activityStack.remove(this);
    }

    /**
     * 关闭所有Activity
     */
    public void finishAll() {

        // finish only schedules destruction, so the removals done in onDestroy happen after this
        // loop ends and do not change the list while it is being walked.
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    @Override
    protected void onResume() {
        // 先隐藏键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs on every resume, before super.onResume, so each screen is forced to portrait even
        // if something changed its orientation.
        if (getRequestedOrientation() != portraitOrientation) {
            setRequestedOrientation(portraitOrientation);
        }

        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    public void setHeadVisible(boolean b) {

        headVisible = b;
        // headView is found in onCreate, so this and setBottomBarVisible only work after onCreate.
        if (headVisible == true) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }

    }

    public void setBottomBarVisible(boolean b) {

        bottomBarVisible = b;
        if (bottomBarVisible == true) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

    }


    public void updateBaseTouch() {

        // Call again whenever ApiConfig.networkReady changes. While the flag is false, onTouch
        // also consumes every touch without dragging.
        if (ApiConfig.networkReady) {
            rlMain.setBasetouch(true);
        } else {
            rlMain.setBasetouch(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A down press outside the focused text field hides the keyboard and clears focus. It
        // returns true, so that first tap is not passed on to the view under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                hideKeyboard(view);
                return true;

            }
        }
        // Gives the window's view tree the event first; the Activity's own handling only runs if
        // no view took it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false when v is null or not an EditText. Edges count as outside because the checks
     * are strict: with left 100 and width 200, right is 300, and a touch at x 300 counts as
     * outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof AppCompatEditText || v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(View v) {
        // Uses the decor view's token, so whatever window currently shows the keyboard is closed,
        // not only the field in v; v must not be null.
        InputMethodManager iml = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (iml != null) {
            iml.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        v.clearFocus();
    }

    /**
     * Search
     */
    public interface SearchTextListener {
        public void onSearchTextChanged(Editable s);
    }

    public void initSearch() {

        // setCompoundDrawables draws nothing without bounds, so the icon gets its minimum size
        // here.
        final Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_search);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

        et_search.setText("");
        et_search.setCursorVisible(false);

        // Returns false so the EditText still handles the touch normally; the only change is that
        // the cursor is shown on the first press.
        et_search.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        et_search.setCursorVisible(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so the icon is only removed
                // when text is added, not when it is deleted.
                if (count != 0)
                    et_search.setCompoundDrawables(null, null, null, null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field becomes empty, the idle look comes back: icon on the left, cursor
                // hidden.
                if (TextUtils.isEmpty(s)) {
                    et_search.setCursorVisible(false);
                    et_search.setCompoundDrawables(drawableLeft, null, null, null);
                }
                // Called after every edit. The setText("") above runs before this watcher is
                // added, so it never reaches the listener.
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(s);
                }
            }
        });
    }

    /**
     * Toast, 仅显示在UI线程
     */
    public void showToast(final String text) {
        // Goes through runOnUiThread, so it can be called from worker threads. The toast's view is
        // a centred TextView with a white-on-bg_toast style.
        runOnUiThread(new Runnable() {

            public void run() {
                Toast toast = new Toast(activity);
                TextView tv = new TextView(activity);

                tv.setText(text);
                tv.setTextSize(20);
                tv.setPadding(10, 2, 10, 2);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(activity.getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.bg_toast);
                toast.setView(tv);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Click Events
     */
    @OnClick({R.id.fl_tab1, R.id.fl_tab2, R.id.fl_tab3, R.id.fl_tab4,
            R.id.title_iv, R.id.right_iv_btn, R.id.tv_right_btn})
    public void onClick(View v) {

        // Only the four tab ids change state. The title and right-button ids reach the default
        // branch and do nothing here, so subclasses that override this method handle them.
        switch (v.getId()) {
            case R.id.fl_tab1:
                selectedTab = TAB_1;
                break;
            case R.id.fl_tab2:
                selectedTab = TAB_2;
                break;
            case R.id.fl_tab3:
                selectedTab = TAB_3;
                break;
            case R.id.fl_tab4:
                selectedTab = TAB_4;
                break;
            default:
                break;
        }
    }

    /**
     * Popup List
     */
    private void showPopup() {

        // Builds the list first, then shows it in a full-width drop-down anchored 20 pixels below
        // tvRightBtn.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        setupPopupList(view);

        //创建并显示popWindow
        popupWindow = new PopupWindowHolder.PopupBuilder(this)
                .setView(view)
                .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .build()
                .showAsDropDown(tvRightBtn, 0, 20);
    }

    private List<String> buildItems() {

        List<String> items = new ArrayList<>();
        // Gives three labels: Item:0, Item:1 and Item:2.
        for (int i = 0; i < 3; i++) {
            items.add("Item:" + i);
        }
        return items;
    }

    private void setupPopupList(View v) {

        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        TextListAdapter adapter = new TextListAdapter();
        adapter.setItems(buildItems());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * FLING
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Settling happens on release, and only if this gesture actually dragged and no slide is
        // already running.
        if (event.ACTION_UP == event.getAction() && scrolling == true && animating == false) { // 手指拿起且正在滚动中

            settleDrawer();
        }

        // When the network flag is false, every touch is consumed here, so the panel cannot be
        // dragged.
        if (ApiConfig.networkReady) {

            return gestureDetector.onTouchEvent(event);
        } else {

            return true;
        }
    }

    /**
     * Only acts when the panel is shifted right of rest; a panel at rest or shifted left is left
     * as it is.
     */
    private void settleDrawer() {
        RelativeLayout.LayoutParams paramsMain = ((RelativeLayout.LayoutParams) rlMain.getLayoutParams());
        if (paramsMain.leftMargin > 0 && animating == false) // 向右拖动
            {
                // Past half the side panel's width the slide goes on to the full width, otherwise
                // back to 0. With width 600: margin 350 moves +250 to reach 600, and margin 200
                // moves −200 to reach 0. Both slides use 1-pixel steps.
                if (Math.abs(paramsMain.leftMargin) >= (rlLeft.getLayoutParams().width / 2)) //伸展
                {
                    SlideTask st = new SlideTask();
                    st.execute(rlLeft.getLayoutParams().width - Math.abs(paramsMain.leftMargin),
                            1);
                    if (drawerCloseListener != null) {
                        drawerCloseListener.onDrawerClosed();
                    }
                } else //收叠
                {
                    SlideTask st = new SlideTask();
                    st.execute(Math.abs(paramsMain.leftMargin), -1);
                }
            }

    }

    public void setDrawerCloseListener(DrawerCloseListener l) {
        drawerCloseListener = l;
    }

    /**
     * 向左或者右拖动边栏
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Clears the previous gesture's state and records where the panel was at touch-down, which
        // dragDrawer uses when deciding whether a leftward drag may open it.
        scrolling = false;
        scrollOffset = 0;
        dragDirection = 0;
        RelativeLayout.LayoutParams paramsRL = (RelativeLayout.LayoutParams) rlMain.getLayoutParams();
        if (paramsRL.leftMargin > 0) {
            dragDirection = 1;
        } else if (paramsRL.leftMargin < 0) {
            dragDirection = -1;
        }

        // Returning true means the gesture is accepted, so the following scroll events for it are
        // delivered.
        return true;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are ignored while a SlideTask owns the panel, so two moves never fight over the
        // margins.
        if (animating == false) {
            dragDrawer(distanceX);
        }
        return false;
    }

    /**
     * Moves leftMargin and rightMargin in opposite directions, so the panel's width stays the same
     * as it shifts; a positive moveSize moves it right.
     */
    private void moveDrawer(int moveSize) {
        RelativeLayout.LayoutParams paramsRL = (RelativeLayout.LayoutParams) rlMain.getLayoutParams();
        paramsRL.leftMargin += moveSize;
        paramsRL.rightMargin -= moveSize;
        rlMain.setLayoutParams(paramsRL);
    }

    protected void saveNewsBean(MyStudentBean.DataBean answerBean){
        // Saves the record under the current session's user name. newsId goes through
        // String.valueOf and parseInt, so it must read as an integer, or parseInt throws
        // NumberFormatException.
        DownloadRecord record = new DownloadRecord();
        record.setUserName(SessionManager.getInstance().getUserName());
        //新闻id
        record.setContentId(Integer.parseInt(String.valueOf(answerBean.getNewsId())));
        //新闻标题
        record.setName(answerBean.getTitle());
        //新闻图片路径
        record.setImages(answerBean.getImages());
        //新闻简介
        record.setSummary(answerBean.getSummary());
        record.setFiles(answerBean.getFiles());
        MyApplication.downloadDao.save(record);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true marks a tap as handled by the detector; it does not move the panel.
        return true;
    }

    /**
     * Moves the panel in a series of small steps. Work runs in the background, and each step is
     * applied on the UI thread through publishProgress and onProgressUpdate. It takes two
     * arguments: a positive distance and a signed step size.
     */
    public class SlideTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // animating is only changed here and in onPostExecute, both on the UI thread. It stays
            // true for the whole slide, so drags and settles wait until it ends.
            animating = true;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            animating = false;
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            applySlideStep(values);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return publishSteps(params);
        }

        protected Void publishSteps(Integer... params) {
            // The step count rounds up. Distance 100 with step 30 gives 3 full steps plus a
            // remainder of 10, so 4 steps; a distance of 0 gives no steps. The step size must not
            // be 0, because it is used as a divisor.
            int offset = params[0]; // 偏移量， 大于0
            int steps = params[1]; // 每次移动的步数
            int total = 0; // 总共要移动的次数

            total = offset / Math.abs(steps);
            if (offset % Math.abs(steps) != 0) total++;

            for (int i = 0; i < total; i++) {
                Integer[] args = new Integer[]{
                        offset,
                        steps,
                        i + 1
                };

                publishProgress(args);
            }

            return null;
        }

        protected void applySlideStep(Integer... values) {
            // values[2] is the 1-based step number. For distance 100 and step 30, steps 1 to 3
            // leave 70, 40 and 10 still to go, so each moves 30; step 4 leaves −20, so it moves
            // 30−20 = 10. The total is exactly 100, and a negative step mirrors this.
            int moved = Math.abs(values[1]) * values[2];
            int offset = values[0] - moved;
            int moveSize = 0;
            if (values[1] < 0) {
                moveSize = offset > 0 ? values[1] : -(Math.abs(values[1]) - Math.abs(offset));

            } else {
                moveSize = offset > 0 ? values[1] : Math.abs(values[1]) - Math.abs(offset);
            }
            moveDrawer(moveSize);
        }
    }

    /**
     * Shared by onTouch, settleDrawer, onScroll and SlideTask; it is true only while a slide is
     * running.
     */
    private boolean animating = false;

    /**
     * GestureDetector reports distanceX as previous minus current x, so a positive value means the
     * finger moved left, which reduces leftMargin. scrollOffset holds this event's distance, and
     * each call moves the panel by it. Deltas wider than the drawer are ignored.
     */
    private void dragDrawer(float offset) {

        scrolling = true;
        RelativeLayout.LayoutParams paramsRL = (RelativeLayout.LayoutParams) rlMain.getLayoutParams();
        RelativeLayout.LayoutParams paramsRightTab = (RelativeLayout.LayoutParams) rlLeft.getLayoutParams();

        // width is the side panel's layout width, so the clamps below keep leftMargin between 0
        // and that width.
        if (Math.abs(offset) <= paramsRightTab.width) {
            scrollOffset = (int) offset;
            if (scrollOffset > 0) // 向右滚动
            {
                int maxSize = 0;
                // Moving left is capped at the current leftMargin: with margin 40 and distance 100
                // the move is 40, so the panel stops at 0. If the margin is 0 or less, the cap is
                // 0 and nothing moves.
                if (paramsRL.leftMargin > 0) {
                    maxSize = paramsRL.leftMargin;
                }

                if (scrollOffset >= maxSize) {
                    scrollOffset = maxSize;
                }
            } else if (scrollOffset < 0) // 向左滚动
            {
                int maxSize = 0;
                // If leftMargin is negative, maxSize stays 0 and a rightward drag moves nothing.
                if (paramsRL.leftMargin >= 0) {
                    // A gesture that started with the panel shifted left cannot pull it open to
                    // the right.
                    if (dragDirection < 0) return; // 向右拖动，抬手时是向左拖动;直接返回

                    // Moving right is capped at the room left in the side panel: with width 600
                    // and margin 580, a distance of −50 becomes −20, ending at 600.
                    maxSize = paramsRightTab.width - Math.abs(paramsRL.leftMargin);
                }

                if (scrollOffset <= -maxSize) {
                    scrollOffset = -maxSize;
                }
            }

            // The sign is flipped because a positive distance means the finger moved left, which
            // must reduce leftMargin.
            if (scrollOffset != 0) {
                moveDrawer(-scrollOffset);
            }
        }
    }


    public interface DrawerCloseListener {
        public void onDrawerClosed();
    }

    /**
     * Hides every title-bar view the code binds apart from the left container, rl_top_left,
     * ivTitle and the two iv_right_btn images.
     */
    public void hideTitleBar() {
        titleIv.setVisibility(View.GONE);
        titleLeftBtn.setVisibility(View.GONE);
        tvLeftBtn.setVisibility(View.GONE);
        ivRightBtn.setVisibility(View.GONE);
        tvRightBtn.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        tvTopPoint.setVisibility(View.GONE);
        et_search.setVisibility(View.GONE);

    }

    /**
     * Button Enable
     */
    public void setButtonEnabled(TextView bt, boolean b) {
        // The background and the enabled state are always changed together, so a button's look
        // matches whether it can be pressed.
        if (b == true) {
            bt.setBackground(getResources().getDrawable(R.drawable.btn_ok_y));
            bt.setEnabled(true);

        } else {
            bt.setBackground(getResources().getDrawable(R.drawable.btn_ok_n));
            bt.setEnabled(false);
        }
    }

    /**
     * Dims the host's content background and adds the inflated overlay on top of the content. It
     * returns the inner result layout and also stores it in loadingView, and resultText points at
     * this overlay's message text.
     */
    public RelativeLayout showLoading(Activity host) {
        final FrameLayout content = host.findViewById(android.R.id.content);
        content.setBackgroundDrawable(getResources().getDrawable(R.color.trans_black));

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;

        final View view = LayoutInflater.from(activity).inflate(R.layout.pb_ok, null);
        loadingView = view.findViewById(R.id.result);

        loadingView.setLayoutParams(fl);
        resultText = view.findViewById(R.id.result_tv);

        LottieAnimationView ok = view.findViewById(R.id.result_pb);
        // The overlay removes itself only when its Lottie animation ends. It is hidden first, then
        // the onLoadingFinished hook runs, then the view is taken out of content.
        ok.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideLoading();
                onLoadingFinished();

                content.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Each call adds a new overlay, so calling it twice leaves two views in content until each
        // animation ends.
        content.addView(view);
        return loadingView;
    }

    public void onLoadingFinished() {

    }

    /**
     * Posts to the UI thread, so it may be called from any thread, but a showLoading call must
     * come before it or loadingView is still null.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    public void showLoadingWithMessage(String message) {

        // showLoading has already assigned loadingView and resultText; this sets the message and
        // makes sure the overlay is visible.
        loadingView = showLoading(BaseActivity.this);
        resultText.setText(message);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showEmptyLoading() {
        loadingView = showLoading(BaseActivity.this);
        resultText.setText("");
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求服务器数据
     *
     * @param activity 当前访问界面，取context用
     * @param request  服务器接口，包括url和参数
     * @param callback 回调对象，用来解析数据
     */

    public <T> void requestData(Context activity, int id, Request<T> request, boolean canCancel,
                                boolean showDialog, HttpCallback<T> callback) {
        // Each overload tags the request with the given context as its cancel sign and casts the
        // context to Activity, so it must be passed an Activity. This version sets every option;
        // the next one uses true for canCancel and showDialog, and the one after also sets id to
        // 1.
        request.setCancelSign(activity);
        HttpManager.getInstance().request((Activity) activity, id, request, callback, canCancel, showDialog);
    }

    public <T> void requestData(Context activity, int id, Request<T> request, HttpCallback<T> callback) {
        request.setCancelSign(activity);
        HttpManager.getInstance().request((Activity) activity, id, request, callback, true, true);
    }


    public <T> void requestData(Context activity, Request<T> request, HttpCallback<T> callback) {
        request.setCancelSign(activity);
        HttpManager.getInstance().request((Activity) activity, 1, request, callback, true, true);
    }

    /**
     * Defaults the id to 1 and canCancel to true.
     */
    public <T> void requestData(Context activity, boolean showDialog, Request<T> request, HttpCallback<T> callback) {
        request.setCancelSign(activity);
        HttpManager.getInstance().request((Activity) activity, 1, request, callback, true, showDialog);
    }

    /**
     * 表情
     */

    protected boolean containsEmoji(String source) {
        // Three character classes joined by alternation; any one character from any class counts
        // as a match.
        String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(reg, Pattern.UNICODE_CASE
                | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);

        // find looks for a match anywhere in the string, so one matching character is enough; a
        // null source is not guarded against.
        return m.find();

    }
}
