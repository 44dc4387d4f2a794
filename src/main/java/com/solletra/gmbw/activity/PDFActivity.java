/*
 * Shows a downloaded PDF for one subscription and leads the reader through the day's study, review
 * and memorize tasks, one page at a time. Each resume shows a loading dialog and runs a chain of
 * requests: first the subscription detail, then the reinforce-marked pages, which opens the file,
 * then the study tasks. When a list comes back empty the chain falls through to the review tasks
 * (only when studyRule is 1) and then to the memorize tasks. The confirm button works the same
 * chain: it jumps to the first open page of the current phase or, when already there, submits that
 * task, and the reload after a successful submit moves on. Position is shared through
 * currentPageIndex (zero-based), currentPage (one-based) and lastReadPage, which onPause fills and
 * the next load uses up.
 */
package com.solletra.gmbw.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.solletra.gmbw.ApiConfig;
import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.dialog.ActionDialog;
import com.solletra.gmbw.dialog.MenuItem;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.entity.StudentContentBean;
import com.solletra.gmbw.entity.SubscriptionDetailBean;
import com.solletra.gmbw.entity.WhetherReinforceBean;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.LogUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Launch extras read in onAfterCreate are contentId, isStudyNextTask, flag, and isLast with
 * todayTask as its fallback; all default to false or 0 when absent.
 */
@RequiresApi(api = 21)
public class PDFActivity extends BaseActivity {

    /**
     * Page count from the latest page-change callback. It stays 0 until the viewer reports, and
     * until then the plain next button only shows its end toast.
     */
    private int lastPageCount;
    /**
     * Zero-based page the reader is on. Page changes, the next and previous buttons, the
     * first-page menu item, the detail load and resolveStartPage all write it. The confirm button
     * compares it with a task page minus one, and it is saved to the server plus one.
     */
    private int currentPageIndex = 0;
    /**
     * Zero-based index copied from currentPageIndex in onPause and used once by openPdf and
     * restoreLastPosition, which resets it. Zero also means nothing was saved, so a pause on the
     * first page leaves the start to the task lists.
     */
    private int lastReadPage = 0;

    /**
     * False until the first confirm press. While it is false the phase-start methods switch phase
     * silently; once it is true they show a two-second banner first.
     */
    private boolean showStartDialog;
    /**
     * Highest zero-based index the page-change listener has seen, starting at 1.
     */
    private int maxPageIndex = 1;
    /**
     * One-based page from the last page-change callback; it is sent when marking a page for
     * reinforcement and handed to the settings screen.
     */
    private int currentPage;
    /**
     * Taken from the intent, or replaced by the news id of the first today's entry whose file is
     * on disk; keys the detail request and the progress save.
     */
    private long contentId = 0;
    /**
     * One-based task pages in server order. The confirm button only ever works on element 0, so
     * each reload after a submit exposes the next open task. The review and memorize lists below
     * follow the same rule.
     */
    private List<Integer> studyPages = new ArrayList<>();
    /**
     * One-based pages the reader has marked; this list only decides which icon the reinforce
     * button shows.
     */
    private List<Integer> reinforcePages = new ArrayList<>();
    private List<Integer> memorizePages = new ArrayList<>();
    private List<Integer> reviewPages = new ArrayList<>();
    /**
     * Task ids keyed by list position 0..n-1, so key 0 pairs with element 0 of the matching page
     * list; both are cleared and rebuilt together on every load.
     */
    private SparseArray<Long> studyTaskIds = new SparseArray<>();
    private SparseArray<Long> reviewTaskIds = new SparseArray<>();
    private SparseArray<Long> memorizeTaskIds = new SparseArray<>();
    /**
     * Built as external storage plus /gm/, the user id and the file name; set by the initial
     * reinforce load before the file is opened.
     */
    private String localFilePath = "";
    /**
     * Set when the memorize phase starts. From then on, memorize loads jump to pages instead of
     * starting the phase again, and next and previous walk memorizePages through subPageIndex.
     */
    private boolean yesterdayReviewMode = false;
    /**
     * Comes from the detail response and keys the task, reinforce and submit requests.
     */
    private long subscriptionId = 0;
    /**
     * From the detail response. With 0 the confirm button does nothing, 1 puts the review phase
     * between study and memorize, and any other value goes from study straight to memorize.
     */
    private int studyRule = 0;
    /**
     * 0 study, 1 review, 2 memorize; picks which list the confirm button works on and matches the
     * phase argument given to submitTask.
     */
    private int currentPhase = 0;
    @BindView(R.id.pdfView)
    PDFView mPdfView;
    @BindView(R.id.tv_pages)
    TextView mPage;
    @BindView(R.id.iv_improveRead)
    ImageView mReinforce;
    /**
     * Null until the detail request succeeds; every button except the back arrow returns early
     * while it is null.
     */
    private MyStudentBean.DataBean subscription;
    private boolean returnToMainOnDestroy;
    private Dialog loadingDialog;
    /**
     * Set when the review phase starts; afterwards review loads jump to the first review page
     * instead of starting the phase again.
     */
    private boolean scienceMemoryMode;
    private boolean studyNextTask;
    /**
     * When true, onResume first fetches today's task list to decide which content to open.
     */
    private boolean fromPush;
    private View rootView;
    /**
     * Handed to the PDF loader on every open; starts empty and then holds the last password typed
     * in the dialog.
     */
    private String password = "";
    /**
     * Set once the user has typed a password, so later password errors also show the
     * wrong-password toast.
     */
    private boolean passwordSubmitted;
    float zoom = 1;

    @Override
    protected void initLayout() {
        // Inflates into the base class's content frame and keeps the inflated root.
        rootView = View.inflate(this, R.layout.activity_pdf, contentFrame);
    }

    @Override
    @RequiresApi(api = 21)
    public void onAfterCreate() {
        // Sets up the header with back and menu icons and hides the bottom bar before reading the
        // launch extras.
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageResource(R.drawable.nav_ic_back);
        titleLeftBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.nav_ic_dot_n);
        ivRightBtn.setVisibility(View.VISIBLE);
        studyNextTask = getIntent().getBooleanExtra("isStudyNextTask", false);//是否学习下一个任务的任务
        // 0 when the extra is absent; a today's-tasks launch fills it in later from the task list.
        contentId = getIntent().getLongExtra("contentId", 0);
        LogUtil.error(PDFActivity.class.getSimpleName(), "contentId:" + contentId);
        returnToMainOnDestroy = getIntent().getBooleanExtra("flag", false);
        // The fallback value is itself read from "todayTask", so either extra set to true turns
        // this on, unless "isLast" is present and false, which wins.
        fromPush = getIntent().getBooleanExtra("isLast", getIntent().getBooleanExtra("todayTask", false));
        // Only builds the dialog; onResume is what shows it.
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        // Built once and reused on every resume; the load-complete and error callbacks in openPdf
        // dismiss it.
        loadingDialog = new Dialog(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.study_dialog_download, null);
        loadingDialog.setContentView(view);
        TextView textView = loadingDialog.findViewById(R.id.tv_name);
        textView.setText("资料加载中...");
        // Cancelling the loading dialog with the back key also closes the screen, since touch
        // outside is turned off below.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        loadingDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 90% of the screen, so a 1080-pixel-wide display gives 972 pixels.
        params.width = (int) (dm.widthPixels * 0.9);
        loadingDialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(PDFActivity.class.getSimpleName(), "mLastCurrentPage  onResume------------>" + lastReadPage);
        // Shows it only when it is not already up, since onResume can run again while a load is
        // still pending.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Every resume shows the loading dialog and reloads tasks and the document. A launch for
        // today's tasks ("isLast" or "todayTask") first has to find which subscription to open.
        if (!fromPush) {
            loadSubscriptionDetail();//加载订阅源详情
        } else {
            loadTodayTasks();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the position before saving, so the next resume can reopen at it; the server gets
        // it as a one-based page.
        lastReadPage = currentPageIndex;
        Log.e(PDFActivity.class.getSimpleName(), "mLastCurrentPage  onPause------------>" + lastReadPage);
        saveReadingProgress();
    }


    /**
     * 打开pdf文件
     */
    @RequiresApi(api = 21)
    public void openPdf(String p) {
        File file = new File(localFilePath);
        // resolveStartPage gives a one-based page, hence the minus one. A saved lastReadPage is
        // already a zero-based index and replaces the result as is, so a pause on index 7 reopens
        // at index 7.
        int initialPageIndex = resolveStartPage() - 1;
        if (lastReadPage != 0) {
            initialPageIndex = lastReadPage;
        }
        // With swipe off, paging happens through jumpTo calls from the buttons, the menu and the
        // task loads, while double tap still zooms.
        mPdfView.fromFile(file)
                .enableSwipe(false)
                .enableDoubletap(true)
                .defaultPage(initialPageIndex)
                .onLoad(new com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Total page count, later passed as totalPage to the settings screen.
                        loadedPages = nbPages;
                    }
                }).onPageScroll(null).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {

                // The library reports a zero-based page; one is added for the counter text and the
                // reinforce check, so index 4 of 20 shows as 5/20.
                currentPage = page + 1;
                mPage.setText(currentPage + "/" + pageCount);
                mReinforce.setImageResource(R.drawable.tab_xyjq);

                // The Integer is unboxed for ==, so this compares values; the icon shows marked
                // when the page on screen is in reinforcePages.
                for (Integer i : reinforcePages) {
                    if (i == currentPage) {
                        mReinforce.setImageResource(R.drawable.tab_yjq);
                        break;
                    }
                }
                // Keeps the index in step with the viewer, including jumps made by the task loads,
                // which the confirm button relies on to choose submit over jump.
                currentPageIndex = page;

                lastPageCount = pageCount;
                if (currentPageIndex > maxPageIndex) {
                    maxPageIndex = currentPageIndex;
                }
            }
        }).onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
            @Override
            public void onError(Throwable t) {
                // Handle any errors
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                LogUtil.error("janedoe", t.getLocalizedMessage());
                // A password error is the only case that can recover. With ApiConfig.dataSynced
                // set, the user is asked for the password; without it, as with any other error, a
                // toast is shown and the screen closes.
                if (t.getLocalizedMessage().contains(
                        "incorrect password")) {
                    if (ApiConfig.dataSynced) {
                        // On a first failure no password has been typed yet, so the wrong-password
                        // toast waits until the user has entered one.
                        if (passwordSubmitted) {
                            ToastUtil.showMessage("密码错误");
                        }
                        showPasswordDialog();
                    } else {
                        ToastUtil.showMessage("该资料无法打开");
                        finish();
                    }

                } else {
                    ToastUtil.showMessage("该资料无法打开");
                    finish();
                }

            }
        })
                .enableAnnotationRendering(true)
                .password(p)// 文件密码
                .scrollHandle(null)
                .pageFitPolicy(com.github.barteksc.pdfviewer.util.FitPolicy.BOTH).enableAntialiasing(true)
                .spacing(200)
                .load();
        zoom = mPdfView.getZoom();
    }

    /**
     * 填充popuwindow数据
     */
    private void showMenu() {
        // Two entries, each with its own click listener that dismisses the dialog itself; the
        // dialog-level item listener does nothing.
        ActionDialog actionDialog = new ActionDialog(this);
        actionDialog.setTextColor(getResources().getColor(R.color.yellow));
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem().setText("更改推送规则").setId(102).setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the settings screen the content id, the converted subscription, the page
                // count from onLoad, the one-based current page and the subscription id.
                Intent intent = new Intent(PDFActivity.this, SubscribeSettingAty.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("data", subscription);
                intent.putExtra("totalPage", loadedPages);
                intent.putExtra("currentPage", currentPage);
                intent.putExtra("subscriptionId", subscriptionId);
                startActivity(intent);
                actionDialog.dismiss();
            }
        }));
        items.add(new MenuItem().setText("返回第一页").setId(103).setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the index along with the jump, so next and previous count from the first
                // page straight away.
                currentPageIndex = 0;
                mPdfView.jumpTo(currentPageIndex);
                actionDialog.dismiss();
            }
        }));
        actionDialog.setItems(items);
        actionDialog.setItemListener(new ActionDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        actionDialog.show();
    }

    private void showPasswordDialog() {
        final Dialog dialog = new Dialog(PDFActivity.this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.pdf_input_password_layout, null);
        dialog.setContentView(view);
        final EditText pwd = dialog.findViewById(R.id.pwd);
        TextView sure = dialog.findViewById(R.id.sure);
        TextView cancel = dialog.findViewById(R.id.cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry keeps the dialog open with a toast.
                if (TextUtils.isEmpty(pwd.getText().toString())) {
                    ToastUtil.showMessage("密码不能为空");
                    return;
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Marks that a password was tried and reopens the file with it; a wrong one comes
                // back through onError and shows this dialog again.
                passwordSubmitted = true;
                dialog.dismiss();
                password = pwd.getText().toString();

                openPdf(password);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // The file cannot be shown without its password, so cancel closes the screen as
                // well.
                PDFActivity.this.finish();
            }
        });
        // Back cannot dismiss it, so only the two buttons close it.
        dialog.setCancelable(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // 80% of screen width, 864 pixels on a 1080-pixel display.
        params.width = (int) (dm.widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
        // Opens the keyboard with the dialog and pans the window so the field stays in view.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Page count from the load-complete callback; 0 until the file has loaded.
     */
    private int loadedPages;

    /**
     * 获取今日学习任务
     */
    private void loadTodayTasks() {
        // Runs with visible progress and, on success, picks which content this screen will open.
        requestData(this, true, ApiRequests.listMyStudy(), new HttpCallback<MyStudentBean>() {
            @Override
            public void onSucceed(int what, Response<MyStudentBean> response) {
                if (response.get().isSuccess()) {
                    List<MyStudentBean.DataBean> todayStudyData = new ArrayList<>();
                    todayStudyData.clear();
                    String filePath = "";
                    List<MyStudentBean.DataBean> data = response.get().getData();
                    if (data.size() > 0) {
                        for (MyStudentBean.DataBean b : data) {
                            // Keeps entries with any of today's study, review or reinforce page
                            // counts above zero.
                            if (b.getTodayStudyPage() > 0 || b.getTodayReviewPage() > 0 || b.getTodayReinforcePage() > 0) {
                                todayStudyData.add(b);
                            }
                        }
                        if (todayStudyData.size() > 0) {
                            // The first kept entry whose file is on disk wins: its news id becomes
                            // contentId and the normal detail load takes over from here.
                            for (MyStudentBean.DataBean b : todayStudyData) {
                                if (b.getFiles() != null) {
                                    filePath = Environment.getExternalStorageDirectory() + "/gm/" + SessionManager.getInstance().getUserId() + "/" + extractFileName(b.getFiles());
                                }
                                File file = new File(filePath);
                                if (file.exists()) {
                                    contentId = b.getNewsId();
                                    loadSubscriptionDetail();//加载订阅源详情
                                    return;
                                }
                            }
                            // No kept entry is downloaded, so the toast names the first one and
                            // the screen closes.
                            ToastUtil.showMessage("《" + todayStudyData.get(0).getTitle() + "》尚未下载，请先下载");
                            finish();
                        } else {
                            ToastUtil.showMessage("今日暂无学习任务。");
                            finish();
                        }
                    } else {
                        ToastUtil.showMessage("您还没有订阅哦");
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<MyStudentBean> response) {

            }
        });

    }

    /**
     * 获取今日阅读任务
     */
    private void loadStudyPages(final boolean initialLoad) {
        // The flag is only passed along to the review and memorize loads.
        requestData(PDFActivity.this, false, ApiRequests.listTodayStudyTasks(subscriptionId), new HttpCallback<StudentContentBean>() {
            @Override
            public void onSucceed(int what, Response<StudentContentBean> response) {

                if (response.get().isSuccess()) {
                    StudentContentBean bean = response.get();
                    studyPages.clear();
                    studyTaskIds.clear();
                    // Rebuilt from scratch, so after a submission element 0 is the next open task.
                    for (int i = 0; i < bean.getData().size(); i++) {
                        studyPages.add(bean.getData().get(i).getPage());
                        studyTaskIds.put(i, bean.getData().get(i).getTaskId());
                    }

                    if (studyPages.size() > 0) {
                        // Any open study task puts the confirm button back in phase 0.
                        currentPhase = 0;
                        // A saved resume position wins over the first task page once;
                        // restoreLastPosition clears it, so later reloads jump to tasks.
                        if (lastReadPage != 0) {
                            restoreLastPosition();
                        } else {
                            mPdfView.jumpTo(studyPages.get(0) - 1);//第一个任务
                        }

                    } else {
                        // No study tasks left: studyRule 1 moves on to review, any other rule to
                        // memorize.
                        if (studyRule == 1) {
                            loadReviewPages(initialLoad);

                        } else {
                            loadMemorizePages(initialLoad);

                        }
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<StudentContentBean> response) {

            }
        });
    }


    /**
     * 获取今日复习任务
     */
    private void loadReviewPages(final boolean initialLoad) {
        //获取当日复习任务
        requestData(PDFActivity.this, false, ApiRequests.listTodayReviewTasks(subscriptionId), new HttpCallback<StudentContentBean>() {
            @Override
            public void onSucceed(int what, Response<StudentContentBean> response) {

                if (response.get().isSuccess()) {
                    List<StudentContentBean.DataBean> data = response.get().getData();
                    reviewPages.clear();
                    reviewTaskIds.clear();
                    for (int i = 0; i < data.size(); i++) {
                        reviewPages.add(data.get(i).getPage());
                        reviewTaskIds.put(i, data.get(i).getTaskId());

                    }
                    if (reviewPages.size() > 0) {
                        // The first non-empty review load only starts the phase and does not move
                        // the view; the next confirm press, now in phase 1, jumps to or submits
                        // the first review page. Later loads jump directly.
                        if (!scienceMemoryMode) {
                            startScienceMemoryReview(showStartDialog);
                        } else {
                            if (lastReadPage != 0) {
                                restoreLastPosition();
                            } else
                                mPdfView.jumpTo(reviewPages.get(0) - 1);
                        }

                    } else {
                        // An empty review list falls through to memorize.
                        loadMemorizePages(initialLoad);

                    }

                }
            }

            @Override
            public void onFailed(int what, Response<StudentContentBean> response) {

            }
        });
    }

    private void loadMemorizePages(final boolean initialLoad) {
        requestData(PDFActivity.this, false, ApiRequests.listTodayReinforceTasks(subscriptionId), new HttpCallback<StudentContentBean>() {
            @Override
            public void onSucceed(int what, Response<StudentContentBean> response) {

                if (response.get().isSuccess()) {
                    List<StudentContentBean.DataBean> data = response.get().getData();
                    memorizePages.clear();
                    memorizeTaskIds.clear();
                    for (int i = 0; i < data.size(); i++) {
                        memorizePages.add(data.get(i).getPage());
                        memorizeTaskIds.put(i, data.get(i).getTaskId());
                    }
                    if (memorizePages.size() > 0) {
                        // Same start-then-jump pattern as review, entering phase 2 and putting
                        // subPageIndex at the start of the list.
                        if (!yesterdayReviewMode) {
                            startYesterdayReview(showStartDialog);

                        } else {
                            if (lastReadPage != 0) {
                                restoreLastPosition();
                            } else
                                mPdfView.jumpTo(memorizePages.get(0) - 1);
                        }

                    } else {
                        // initialLoad is true only on the chain started on load. With no
                        // tasks left at that point, nothing is shown. The completion check runs
                        // only after a submission or a confirm press has emptied the lists.
                        if (!initialLoad) {
                            checkNextTask();
                        }


                    }

                }
            }

            @Override
            public void onFailed(int what, Response<StudentContentBean> response) {

            }
        });
    }


    /**
     * 加载订阅源详情
     */
    private void loadSubscriptionDetail() {
        requestData(PDFActivity.this, false, ApiRequests.getStudyNews(contentId), new HttpCallback<SubscriptionDetailBean>() {
            @Override
            public void onSucceed(int what, Response<SubscriptionDetailBean> response) {

                if (response.get().isSuccess()) {
                    SubscriptionDetailBean.DataBean dataBean = response.get().getData();
                    // The detail bean is turned into MyStudentBean.DataBean by a fastjson round
                    // trip that matches fields by JSON name; that type is what the settings screen
                    // receives as its "data" extra.
                    String json = com.alibaba.fastjson.JSON.toJSONString(dataBean);
                    subscription = com.alibaba.fastjson.JSON.parseObject(json, MyStudentBean.DataBean.class);
                    if (subscription != null) {
                        // Sets the header title and takes the rule and subscription id that every
                        // later request and the confirm button depend on.
                        titleTv.setText(subscription.getTitle());
                        studyRule = subscription.getStudyRule();
                        subscriptionId = subscription.getSubscriptionId();
                        // The server's current page is one-based, and saveReadingProgress sends
                        // index + 1, so it is kept here as its zero-based index. For example, a
                        // saved 5 gives currentPageIndex 4, resolveStartPage returns 5, and
                        // openPdf opens at index 4.
                        currentPageIndex = subscription.getCurrentPage() - 1;
                        // Passing true makes this load open the file and start the task chain.
                        loadReinforcePages(subscriptionId, true);
                    } else {
                        ToastUtil.showMessage("资料加载失败");
                        finish();
                    }
                } else {
                    // A refused detail request shows its description and closes the screen.
                    ToastUtil.showMessage(response.get().getErrorDescription());
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<SubscriptionDetailBean> response) {

            }
        });
    }

    /**
     * 提交任务
     */
    private void submitTask(long taskId, int page, final int phase) {
        // taskId and page are the pair at element 0 of the phase's list; the request shows
        // progress while it runs.
        requestData(PDFActivity.this, true, ApiRequests.studyComplete(taskId, subscriptionId, page), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {

                if (response.get().isSuccess()) {
                    // phase selects which list to reload after a successful submit: 0 study,
                    // 1 review, 2 memorize. The reload then moves on to the next task or the next
                    // phase.
                    if (phase == 0) {
                        loadStudyPages(false);
                    } else if (phase == 1) {
                        loadReviewPages(false);
                    } else if (phase == 2) {
                        loadMemorizePages(false);
                    }
                } else {
                    // The "expired" description gets its own dialog, which closes the screen on
                    // confirm; any other refusal is only toasted and leaves the lists as they
                    // were.
                    if (response.get().getErrorDescription().equals("expired")) {
                        showTaskExpiredDialog();
                    } else {
                        ToastUtil.showMessage(response.get().getErrorDescription());
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        });
    }

    /**
     * 提交再读取任务
     */
    private void submitReinforcePage(int page) {
        // page is the one-based currentPage. On success the marked list reloads with initialLoad
        // false, which only redraws the icon.
        requestData(PDFActivity.this, false, ApiRequests.studyReinforce(subscriptionId, page), new HttpCallback<BaseBean>() {

            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    showEmptyLoading();
                    loadReinforcePages(subscriptionId, false);
                } else {
                    showToast(response.get().getErrorDescription());
                }

            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        });
    }

    /**
     * 获取再阅读订阅信息
     */
    private void loadReinforcePages(final long subscriptionId, final boolean initialLoad) {
        // The subscriptionId parameter hides the field of the same name; callers pass the field's
        // value.
        requestData(PDFActivity.this, false, ApiRequests.whetherReinforce(subscriptionId), new HttpCallback<WhetherReinforceBean>() {
            @Override
            public void onSucceed(int what, Response<WhetherReinforceBean> response) {
                if (response.get().isSuccess()) {
                    List<WhetherReinforceBean.DataBean> data = response.get().getData();
                    reinforcePages.clear();
                    for (int i = 0; i < data.size(); i++) {
                        reinforcePages.add(data.get(i).getPage());
                    }
                    // Marking a page passes initialLoad false; then only the reinforce icon
                    // is refreshed. The initial load resolves the local file,
                    // opens it and then starts the task chain.
                    if (!initialLoad) {
                        if (reinforcePages.size() == 0) {
                            mReinforce.setImageResource(R.drawable.tab_xyjq);
                        }
                        mReinforce.setImageResource(R.drawable.tab_xyjq);
                        // Compared with currentPageIndex + 1, the one-based page, so the icon
                        // matches the page on screen.
                        for (Integer i : reinforcePages) {
                            if (i == currentPageIndex + 1) {
                                mReinforce.setImageResource(R.drawable.tab_yjq);
                                break;
                            }
                        }
                    } else {
                        // Same path rule as loadTodayTasks, so the file checked there is the one
                        // opened here.
                        if (subscription.getFiles() != null) {
                            localFilePath = Environment.getExternalStorageDirectory() + "/gm/" + SessionManager.getInstance().getUserId() + "/" + extractFileName(subscription.getFiles());
                        }
                        File file = new File(localFilePath);
                        if (file.exists()) {
                            // Opens with the current password, which is empty on a first open.
                            openPdf(password);
                        } else {
                            ToastUtil.showMessage("《" + subscription.getTitle() + "》尚未下载，请先下载");
                            finish();
                        }
                        if (reinforcePages.size() == 0) {
                            mReinforce.setImageResource(R.drawable.tab_xyjq);
                        }
                        mReinforce.setImageResource(R.drawable.tab_xyjq);
                        for (Integer i : reinforcePages) {
                            if (i == currentPageIndex + 1) {
                                mReinforce.setImageResource(R.drawable.tab_yjq);
                                break;
                            }
                        }

                        // Task loading starts only after the file has been handed to the viewer;
                        // this call begins the chain with initialLoad true.
                        loadStudyPages(true);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<WhetherReinforceBean> response) {

            }
        });
    }

    //获取pdf文件对应本地存储区的文件名
    private String extractFileName(String file) {
        // When the name holds a slash only the second segment is returned, so "docs/a.pdf" gives
        // "a.pdf"; a name without a slash comes back unchanged.
        String[] split;
        if (file.contains("/")) {
            split = file.split("/");
            return split[1];
        } else {
            return file;
        }

    }


    /**
     * 保存阅读进度
     */
    private void saveReadingProgress() {
        // Both callbacks are empty, so a failed save is neither retried nor shown. It sends
        // contentId rather than subscriptionId, and index 4 is saved as page 5.
        requestData(PDFActivity.this, false, ApiRequests.saveReadPage(contentId, currentPageIndex + 1), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {

            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }


    /**
     * Gives a one-based start page. A saved resume position wins. Next comes the first study task
     * page, whose index is also written back into currentPageIndex. Last comes the page after
     * whatever index currentPageIndex already holds.
     */
    private int resolveStartPage() {
        if (lastReadPage != 0) {
            return lastReadPage;
        }
        // 有学习任务时定位到任务列表中第一页，否则从上次浏览页开始
        if (studyPages != null && studyPages.size() != 0) {
            // With studyPages [3, 5] this sets currentPageIndex to 2 and returns 3, so openPdf
            // opens at index 2.
            currentPageIndex = studyPages.get(0) - 1;
            return studyPages.get(0);
        }

        return currentPageIndex + 1;
    }

    /**
     * Shown when the next-task check succeeds with data false. Confirm closes the screen, while
     * back only closes the dialog.
     */
    private void showTaskDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.layout_dialog_task);
        TextView confrim = dialog.findViewById(R.id.tv_confrim);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PDFActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        // A request answer can land after finish(); the check keeps this dialog off a finishing
        // screen, as in the dialogs below.
        if (!PDFActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Confirm returns RESULT_OK to the caller before closing, the only result dialog here that
     * sets a result.
     */
    private void showNextTaskDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.layout_dialog_next_task);
        TextView confrim = dialog.findViewById(R.id.tv_confrim);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                PDFActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        if (!PDFActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same layout as showTaskDialog with another title image. It is reached when a phase-0 press
     * finds both the study and memorize lists empty after memorize mode has started, and it cannot
     * be cancelled.
     */
    private void showNewTaskDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.layout_dialog_task);
        ImageView imageView = dialog.findViewById(R.id.iv_title);
        imageView.setImageResource(R.drawable.ic_myxxrw);
        TextView confrim = dialog.findViewById(R.id.tv_confrim);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PDFActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        dialog.setCancelable(false);

        if (!PDFActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 学习完成
     */
    private void showStudyCompletedDialog() {
        // Shown when the next-task check returns data true and the screen was not opened for the
        // next task; confirm closes the screen.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.layout_dialog_task);
        ImageView imageView = dialog.findViewById(R.id.iv_title);
        imageView.setImageResource(R.drawable.study_completed);
        TextView confrim = dialog.findViewById(R.id.tv_confrim);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PDFActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        dialog.setCancelable(false);

        if (!PDFActivity.this.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * 任务已过期
     */
    private void showTaskExpiredDialog() {
        // Shown when a submit is refused with "expired"; confirm closes the screen and back cannot
        // dismiss it.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.layout_dialog_task);
        ImageView imageView = dialog.findViewById(R.id.iv_title);
        imageView.setImageResource(R.drawable.task_expired);
        TextView confrim = dialog.findViewById(R.id.tv_confrim);
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PDFActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        dialog.setCancelable(false);

        if (!PDFActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Position in memorizePages for next and previous in memorize mode. After the last next press
     * it can equal memorizePages.size(), which the previous button accepts.
     */
    private int subPageIndex;

    /**
     * Without the banner the phase switches at once. With it, the state changes when the banner
     * closes 2000 ms later, not when it opens.
     */
    private void startYesterdayReview(boolean show) {

        if (!show) {
            subPageIndex = 0;
            yesterdayReviewMode = true;
            currentPhase = 2;
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pdf_custom_layout, null);
        dialog.setContentView(inflate);
        TextView view = dialog.findViewById(R.id.name);
        view.setText("开始昨日点选内容复习");

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                subPageIndex = 0;
                yesterdayReviewMode = true;
                currentPhase = 2;
                dialog.dismiss();
            }
        }, 2000);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (dm.widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
        // The answer that leads here can arrive after the screen was left.
        if (!PDFActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Enters phase 1 with the same immediate or 2000-ms-delayed switch as startYesterdayReview,
     * but without a list position.
     */
    private void startScienceMemoryReview(boolean show) {
        if (!show) {
            currentPhase = 1;
            scienceMemoryMode = true;
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pdf_custom_layout, null);
        dialog.setContentView(inflate);
        TextView view = dialog.findViewById(R.id.name);
        view.setText("开始科学记忆内容复习");

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPhase = 1;
                scienceMemoryMode = true;
                dialog.dismiss();
            }
        }, 2000);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (dm.widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
        // The answer that leads here can arrive after the screen was left.
        if (!PDFActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    @OnClick({R.id.title_left_btn, R.id.iv_last, R.id.iv_improveRead, R.id.rl_right, R.id.iv_ok, R.id.iv_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // Goes through onBackPressed so progress is saved before the screen closes.
                onBackPressed();
                finish();
                break;
            case R.id.iv_improveRead:

                if (FileUtil.isRapidClick()) {
                    return;
                }

                if (subscription == null) {
                    return;
                }

                // Marks the one-based page on screen; the reload afterwards refreshes the icon.
                submitReinforcePage(currentPage);

                break;
            case R.id.iv_next:
                if (subscription == null) {
                    return;
                }
                // In memorize mode with pages, next steps through memorizePages instead of the
                // document. With [4, 9, 12] and subPageIndex 0, a press moves to 1 and jumps to
                // index 8; at 2, a press moves to 3 and only toasts.
                if (yesterdayReviewMode) {
                    // Memorize mode with an empty list falls back to plain document paging.
                    if (memorizePages == null || memorizePages.size() == 0) {
                        if (currentPageIndex >= lastPageCount - 1) {
                            showToast("木有了");
                            break;
                        }
                        currentPageIndex++;
                        mPdfView.jumpTo(currentPageIndex);
                        break;
                    } else if (subPageIndex < memorizePages.size()) {
                        subPageIndex++;
                        if (subPageIndex >= memorizePages.size()) {
                            showToast("木有了");
                            return;
                        }
                        mPdfView.jumpTo(memorizePages.get(subPageIndex) - 1);
                    } else {
                        showToast("木有了");
                        break;
                    }
                } else {
                    // Plain paging is bounded by the last reported page count; with 20 pages,
                    // index 19 is the last a press can reach.
                    if (currentPageIndex < lastPageCount - 1) {
                        currentPageIndex++;
                        mPdfView.jumpTo(currentPageIndex);
                    } else {
                        showToast("木有了");
                    }
                }
                break;
            case R.id.rl_right:
                if (FileUtil.isRapidClick()) {
                    return;
                }

                if (subscription == null) {
                    return;
                }
                showMenu();

                break;
            case R.id.iv_last:
                if (subscription == null) {
                    return;
                }

                if (yesterdayReviewMode) {
                    if (memorizePages == null || memorizePages.size() == 0) {
                        if (currentPageIndex != 0) {
                            currentPageIndex--;
                            mPdfView.jumpTo(currentPageIndex);
                        } else {
                            showToast("已经是第一页了");
                            break;
                        }
                    } else if (subPageIndex > 0 && subPageIndex <= memorizePages.size()) {
                        subPageIndex--;
                        if (subPageIndex < 0) {
                            subPageIndex = 0;
                        }
                        mPdfView.jumpTo(memorizePages.get(subPageIndex) - 1);
                    } else {
                        showToast("已经是第一页了");
                        break;
                    }
                } else {
                    if (currentPageIndex != 0) {
                        currentPageIndex--;
                        mPdfView.jumpTo(currentPageIndex);
                    } else {
                        showToast("已经是第一页了");
                    }
                }
                break;
            case R.id.iv_ok:
                if (FileUtil.isRapidClick()) {
                    return;
                }
                if (subscription == null) {
                    return;
                }
                // Rule 0 has no task flow, so confirm does nothing.
                if (studyRule == 0) {
                    return;
                }
                // From here on, phase changes show their start banner.
                showStartDialog = true;
                if (currentPhase == 0) {

                    //初始学习阶段
                    if (studyPages.size() > 0) {
                        // One press jumps to the first open task page, and a press while already
                        // there submits it. With studyPages [3, 5] at index 0, the first press
                        // jumps to index 2, the second submits page 3, and the reload jumps to
                        // index 4.
                        if (currentPageIndex == studyPages.get(0) - 1) {
                            submitTask(studyTaskIds.get(0), studyPages.get(0), 0);
                        } else {
                            mPdfView.jumpTo(studyPages.get(0) - 1);
                        }

                    } else
                    //初始学习阶段完成 转入复习阶段
                    {
                        if (studyRule == 1) {
                            // Review not started yet: loading it starts the phase, or falls
                            // through to memorize when it is empty.
                            if (!scienceMemoryMode) {
                                loadReviewPages(false);
                            } else {
                                if (reviewPages.size() > 0) {
                                    if (currentPageIndex == reviewPages.get(0) - 1) {
                                        submitTask(reviewTaskIds.get(0), reviewPages.get(0), 1);
                                    } else {
                                        mPdfView.jumpTo(reviewPages.get(0) - 1);
                                    }
                                } else {
                                    loadMemorizePages(false);
                                }

                            }
                        } else
                        //初始学习阶段完成 转入增强阶段
                        {
                            // Memorize not started yet: loading it starts the phase, or checks for
                            // the next task when it is empty.
                            if (!yesterdayReviewMode) {
                                loadMemorizePages(false);
                            } else if (memorizePages.size() > 0) {
                                if (currentPageIndex == memorizePages.get(0) - 1) {
                                    submitTask(memorizeTaskIds.get(0), memorizePages.get(0), 2);
                                } else {
                                    mPdfView.jumpTo(memorizePages.get(0) - 1);
                                }
                            } else {
                                showNewTaskDialog();
                            }
                        }
                    }
                } else if (currentPhase == 1)
                //复习阶段
                {
                    // Phase 1 works on the review list the same way: jump first, then submit on
                    // the next press.
                    if (reviewPages.size() > 0) {
                        if (currentPageIndex == reviewPages.get(0) - 1) {
                            submitTask(reviewTaskIds.get(0), reviewPages.get(0), 1);
                        } else {
                            mPdfView.jumpTo(reviewPages.get(0) - 1);
                        }
                    } else
                    //复习阶段完成 转入增强阶段
                    {
                        loadMemorizePages(false);
                    }
                } else if (currentPhase == 2)
                //增强阶段
                {
                    // Phase 2 does the same on the memorize list; once it is empty the server
                    // decides which closing dialog to show.
                    if (memorizePages.size() > 0) {
                        if (currentPageIndex == memorizePages.get(0) - 1) {
                            submitTask(memorizeTaskIds.get(0), memorizePages.get(0), 2);
                        } else {
                            mPdfView.jumpTo(memorizePages.get(0) - 1);
                        }
                    } else
                    //增强阶段完成
                    {
                        checkNextTask();
                    }

                }
                break;

            default:
                break;
        }
    }


    private void checkNextTask() {
        // Runs with visible progress; only a success answer shows a dialog, otherwise the screen
        // stays as it is.
        requestData(PDFActivity.this, true, ApiRequests.hasTodayTargetPage(), new HttpCallback<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.get().optBoolean("success")) {
                    if (response.get().optBoolean("data")) {
                        // A true "data" from hasTodayTargetPage shows either the next-task or the
                        // completed dialog. Which one depends on the isStudyNextTask extra. A
                        // false value shows the plain task dialog.
                        if (studyNextTask) {
                            showNextTaskDialog();
                        } else {
                            showStudyCompletedDialog();
                        }

                    } else {
                        showTaskDialog();

                    }

                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Saves before handing the key to the superclass, so the position on screen is stored as
        // the reader leaves.
        saveReadingProgress();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // When launched with the "flag" extra, closing this screen reopens MainActivity and sets
        // the session's pending tab.
        if (returnToMainOnDestroy) {
            setResult(RESULT_OK);
            Intent intent = new Intent(PDFActivity.this, MainActivity.class);
            intent.putExtra("flag", true);
            SessionManager.getInstance().setPendingTab(true);
            startActivity(intent);
        }
        // Dismissed here so the dialog window does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Jumps to the saved zero-based index and clears it, so only the first task load after a
     * resume goes there; later loads go to task pages.
     */
    private void restoreLastPosition() {
        Log.e(PDFActivity.class.getSimpleName(), "mLastCurrentPage moveToLastPosition------------>" + lastReadPage);
        mPdfView.jumpTo(lastReadPage);
        lastReadPage = 0;
    }
}
