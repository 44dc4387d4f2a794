/*
 * Shows the user's subscribed study tasks in a pull-to-refresh list, keeps each row's download
 * state in step with the PDF files on external storage, and opens those PDFs in PDFActivity.
 * loadStudyList fetches the list on resume, on becoming visible and on pull, and each fetch marks
 * rows as downloaded (2) or not (0) by looking for the file on disk. Downloads go through
 * downloadFile, which asks the server for a file path and hands a signed URL to DownLoadService.
 * The results come back as broadcasts to the receiver registered in initView, which updates the
 * rows and may open the PDF. The fields downloading, fromItemClick, downloadPosition and
 * openAfterDownload carry state between the click handlers, the request callbacks and that
 * receiver, and a RESULT_OK from PDFActivity makes the next reload go straight on to the next
 * downloaded task for today.
 */
package com.solletra.gmbw.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.MyCenterCollectActivity;
import com.solletra.gmbw.activity.MyDownLoadAty;
import com.solletra.gmbw.activity.PDFActivity;
import com.solletra.gmbw.activity.PushRemindAty;
import com.solletra.gmbw.adapter.StudyAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.dialog.ActionDialog;
import com.solletra.gmbw.dialog.DialogHelper;
import com.solletra.gmbw.dialog.MenuItem;
import com.solletra.gmbw.downLoad.DownLoadService;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.entity.PhoneUserBean;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.entity.SubscriptionDetailBean;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.view.SwipeListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the adapter's StudyItemListener, so row taps, download buttons and swipe-delete arrive
 * in onRowClick, onDownloadClick and onDeleteClick with the row's index in adapter.getData().
 */
public class StudyFragment extends BaseFragment implements StudyAdapter.StudyItemListener {

    private static final int REQUEST_CODE = 1;
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is kept because onRowClick later inflates the download-progress dialog view
        // from it.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_tab2, null);
    }

    @BindView(R.id.tv_dictum)
    public TextView mTitleName;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    SwipeListView rv_list;
    @BindView(R.id.result_pb)
    LottieAnimationView result_pb;
    @BindView(R.id.fl_study)
    FrameLayout flStudy;
    private StudyAdapter adapter;
    private MyStudentBean studentBean;
    private BroadcastReceiver downloadReceiver;
    private int pageIndex = 0;
    private int pageSize = 1000;
    //下载要打开的任务下标
    private int downloadPosition;
    /**
     * Reused buffer for each fetch: it is cleared at the start of every successful response,
     * refilled from the response, stamped with download state and then passed to the adapter.
     */
    List<MyStudentBean.DataBean> studentList;
    /**
     * Set by onActivityResult when PDFActivity returns RESULT_OK; the next successful
     * loadStudyList consumes it by calling openLastReadyTask and then clears it, so one result
     * chains to at most one further task.
     */
    private boolean openAfterDownload;
    /**
     * Progress dialog created in onRowClick; it stays null until a row without a local file is
     * tapped, which is why downloadFile and the receiver check it before dismissing.
     */
    AlertDialog downloadDialog;
    LayoutInflater inflater;
    /**
     * True when the running download was started by tapping the row and false when it was started
     * by the row's download button; only in the first case does a finished download open the PDF
     * by itself.
     */
    private boolean fromItemClick;

    /**
     * Runs again after each return from PDFActivity, so the list and its download marks are
     * rebuilt every time, and a flag set by onActivityResult is acted on in the reload's callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A notification tap opens its PDF before the list reloads, once. A contentId of 0 is skipped.
        if (mainActivity.fromPush && mainActivity.contentId != 0) {
            openStudyPdf(mainActivity.contentId);
            mainActivity.contentId = 0;
        }
        // The adapter is emptied before the request goes out, so the list shows no rows until the
        // response arrives.
        adapter.clear();
        loadStudyList(String.valueOf(pageIndex), String.valueOf(pageSize));

    }
    /**
     * Reloads when the page becomes visible to the user; unlike onResume it does not clear the
     * adapter first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadStudyList(String.valueOf(pageIndex), String.valueOf(pageSize));
        }
    }

    /**
     * 弹框开始下载后，处于下载进行中的标志。防止弹框未消失之前，重复点击在这之下功能按钮
     */
    private boolean downloading;

    /**
     * Sends a broadcast with this action and no extras; deleteSubscription calls it after every
     * delete response so that listeners elsewhere can refresh.
     */
    public void sendUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.solletra.gmbw.update.broadcast");
        getContext().sendBroadcast(intent);
    }


    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        // The adapter must exist before the first reload, because onResume and onRefresh call
        // adapter.clear() and loadStudyList passes its rows to the adapter.
        adapter = new StudyAdapter(getActivity(), this, MyApplication.isOnlineServer);
        studentList = new ArrayList<MyStudentBean.DataBean>();
        rv_list.setAdapter(adapter);
        onHiddenChanged(false);
        initRefreshLayout();
        loadPushType();
        // The receiver registered here lives on mainActivity and is removed in onDestroy.
        registerDownloadReceiver();
        loadUserSettings();
    }

    /**
     * Drives the Lottie view in the header from the pull: pulling scrubs the animation, the start
     * of the refresh loops it, and the end of the refresh cancels it.
     */
    private void initRefreshLayout() {
        result_pb.setAnimation("loading.json");
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
                System.out.println("width==" + percent);
                // Only the first half of the animation follows the finger: a pull percent of 0.6
                // gives progress 0.3, and a full pull (1.0) gives 0.5.
                result_pb.setProgress(percent / 2f);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
                System.out.println("width==" + percent);
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int headerHeight, int extendHeight) {
                System.out.println("state == onHeaderStartAnimator");
                result_pb.playAnimation();
                result_pb.loop(true);
            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean success) {
                System.out.println("state == onHeaderFinish");
                result_pb.cancelAnimation();
            }

            @Override
            public void onFooterPulling(RefreshFooter refreshFooter, float percent, int offset, int headerHeight, int extendHeight) {
                System.out.println("state == onFooterPulling");
            }

            @Override
            public void onFooterReleasing(RefreshFooter refreshFooter, float percent, int offset, int headerHeight, int extendHeight) {
                System.out.println("state == onFooterReleasing");
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int headerHeight, int extendHeight) {
                System.out.println("state == onFooterStartAnimator");
            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean success) {
                System.out.println("state == onFooterFinish");
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout1) {
                System.out.println("state == onLoadmore");
                result_pb.cancelAnimation();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                System.out.println("state == onRefresh");
                // Same reload as onResume; loadStudyList ends the refresh in both its callbacks,
                // so the header closes even when the request fails.
                adapter.clear();
                loadStudyList(String.valueOf(pageIndex), String.valueOf(pageSize));

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout1, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    private void loadPushType() {
        // Fetches the client config and puts its register-page text in the header TextView; a
        // failed or unsuccessful response leaves the text as it was.
        executeRequestWithFlag(getActivity(), false, ApiRequests.getClientConfig(), new HttpCallback<PushType>() {
            @Override
            public void onSucceed(int requestCode, Response<PushType> response) {
                if (response.get().isSuccess()) {
                    mTitleName.setText(response.get().getData().getRegisterPageText());
                }
            }

            @Override
            public void onFailed(int requestCode, Response<PushType> response) {

            }
        });
    }

    //点击通知打开对应pdf
    private void openStudyPdf(final long newsId) {
        // Called from onResume for a notification tap. It looks up the news item by id and opens
        // it only if its file already sits in the user's folder; it never starts a download, and
        // null data does nothing.
        executeRequestWithFlag(mainActivity, false, ApiRequests.getStudyNews(newsId), new HttpCallback<SubscriptionDetailBean>() {
            @Override
            @SuppressLint("NewApi")
            public void onSucceed(int requestCode, Response<SubscriptionDetailBean> response) {
                SubscriptionDetailBean detailBean = response.get();
                if (detailBean.getData() != null) {
                        File file = new File(Environment.getExternalStorageDirectory() + "/gm/" + SessionManager.getInstance().getUserId() + "/" + fileNameOf(detailBean.getData().getFiles()));
                        if (file.exists()) {
                            Intent intent = new Intent(mainActivity, PDFActivity.class);
                            intent.putExtra("contentId", newsId);
                            intent.putExtra("flag", true);
                            intent.putExtra("isStudyNextTask", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else {
                            ToastUtil.showMessage("尚未下载，请先下载");
                        }
                    }
                }

            @Override
            public void onFailed(int requestCode, Response<SubscriptionDetailBean> response) {

            }
        });
    }

    @OnClick({R.id.rl_more, R.id.fl_study, R.id.tv_look})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.rl_more:
                showMoreMenu();
                break;
            case R.id.fl_study:
                //开始学习
                openFirstReadyTask();
                break;
            case R.id.tv_look:
                // Switches the bottom bar back to tab 0 and clears mainActivity.shownTab.
                FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();

                // Swaps the two fragments in one transaction and then syncs the bottom bar and
                // shownTab, so the selected tab and the visible fragment agree.
                transaction.hide(mainActivity.fragments[1]);
                transaction.show(mainActivity.fragments[0]).commit();
                mainActivity.bottomBar.setTabSelect(0);
                mainActivity.shownTab = 0;

                break;
        }
    }

    /**
     * pdf关闭回退到当前页面，根据返回标志，执行下一个任务的PDF
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK only sets a flag. The next task is opened later, after the reload in onResume
        // finishes, so the download marks it checks are up to date.
        if (resultCode == mainActivity.RESULT_OK) {
            System.out.println("" + resultCode);
            openAfterDownload = true;
        } else {
            System.out.println("" + resultCode);
        }
    }

    //根据任务列表获取第一个待学习的任务PDF
    //获取到第一个待学习而且已经下载好的pdf，否则提示此pdf未下载
    private void openFirstReadyTask() {

        // Collects the rows with any study, review or reinforce pages today, keeping list order.
        // It then stops at the first row in state 0, with a toast naming it, or in state 2, which
        // it opens. Rows in state 1 are passed over, so if every one of today's rows is
        // downloading, nothing happens. Example: A (no pages), B (study 3, state 1), C (review 2,
        // state 2) gives [B, C]; B is skipped and C opens.
        if (adapter != null && adapter.getData().size() != 0) {
            List<MyStudentBean.DataBean> todayList = new ArrayList<>();
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getTodayStudyPage() > 0 || adapter.getData().get(i).getTodayReviewPage() > 0 || adapter.getData().get(i).getTodayReinforcePage() > 0)
                    todayList.add(adapter.getData().get(i));
            }
            if (todayList.size() > 0) {
                for (int i = 0; i < todayList.size(); i++) {
                    if (todayList.get(i).getIsDownLoad() == 0) {
                        ToastUtil.showMessage("《" + todayList.get(i).getTitle() + "》尚未下载，请先下载");
                        return;
                    } else if (todayList.get(i).getIsDownLoad() == 2) {
                        Intent intent = new Intent(getActivity(), PDFActivity.class);
                        intent.putExtra("contentId", todayList.get(i).getNewsId());
                        intent.putExtra("isStudyNextTask", true);
                        startActivityForResult(intent, 0);
                        return;
                    }
                }
            } else {
                ToastUtil.showMessage("今日暂无学习任务。");
                return;
            }

        } else {
            ToastUtil.showMessage("您还没有订阅哦");
        }

    }


    //打开下一个今日待学习且已下载的任务PDF，只剩一个任务时标记为最后一个
    private void openLastReadyTask() {

        // Unlike openFirstReadyTask, this first keeps only rows with newsId > 0 and applies the
        // today-pages test inside the loop. It is called only from loadStudyList when
        // openAfterDownload is set.
        if (adapter.getData() != null && adapter.getData().size() != 0) {
            List<MyStudentBean.DataBean> todayList = new ArrayList<>();

            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getNewsId() > 0) {
                    todayList.add(adapter.getData().get(i));
                }
            }

            // With two or more rows, the first of today's rows in state 0 ends with a toast and
            // the first in state 2 opens without isLast; if no row qualifies, nothing is shown at
            // all.
            if (todayList.size() > 1) {
                for (int i = 0; i < todayList.size(); i++) {
                    if (todayList.get(i).getTodayStudyPage() > 0 || todayList.get(i).getTodayReviewPage() > 0 || todayList.get(i).getTodayReinforcePage() > 0) {
                        if (todayList.get(i).getIsDownLoad() == 0) {
                            ToastUtil.showMessage("《" + todayList.get(i).getTitle() + "》尚未下载，请先下载");
                            return;
                        } else if (todayList.get(i).getIsDownLoad() == 2) {
                            Intent intent = new Intent(getActivity(), PDFActivity.class);
                            intent.putExtra("contentId", todayList.get(i).getNewsId());
                            intent.putExtra("isStudyNextTask", true);
                            startActivityForResult(intent, 0);
                            return;
                        }
                    }

                }
            } else {
                // A single remaining row is the only path that adds the isLast extra. If that row
                // has no pages today, the method returns without a toast.
                if (todayList.size() == 1) {
                    if (todayList.get(0).getTodayStudyPage() > 0 || todayList.get(0).getTodayReviewPage() > 0 || todayList.get(0).getTodayReinforcePage() > 0) {
                        if (todayList.get(0).getIsDownLoad() == 0) {
                            ToastUtil.showMessage("《" + todayList.get(0).getTitle() + "》尚未下载，请先下载");
                            return;
                        } else if (todayList.get(0).getIsDownLoad() == 2) {
                            Intent intent = new Intent(getActivity(), PDFActivity.class);
                            intent.putExtra("contentId", todayList.get(0).getNewsId());
                            intent.putExtra("isLast", true);
                            intent.putExtra("isStudyNextTask", true);
                            startActivityForResult(intent, 0);
                            return;
                        }
                    }

                } else {
                    // Reached only when no row has a positive newsId.
                    ToastUtil.showMessage("今日暂无学习任务。");
                }
                return;
            }

        } else {
            ToastUtil.showMessage("您还没有订阅哦");
        }

    }

    private void showMoreMenu() {

        // Each item's own listener starts its activity and dismisses the dialog; the dialog-level
        // item listener set below does nothing.
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.setTextColor(getResources().getColor(R.color.yellow));

        ArrayList<MenuItem> items = new ArrayList<>();

        items.add(new MenuItem().setText("我的收藏").setId(102).setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCenterCollectActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        }));
        items.add(new MenuItem().setText("我的下载").setId(103).setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyDownLoadAty.class);
                startActivity(intent);
                dialog.dismiss();
            }
        }));
       items.add(new MenuItem().setText("推送提醒设置").setId(103).setListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent intent = new Intent(getActivity(), PushRemindAty.class);

                         startActivity(intent);

                         dialog.dismiss();
                     }
                 }));
        dialog.setItems(items);
        dialog.setItemListener(new ActionDialog.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        dialog.show();
    }

    private void loadUserSettings() {
        // Copies the user's five alert settings from the server into SessionManager; on failure
        // the stored values are left unchanged.
        executeRequestWithFlag(mainActivity, false, ApiRequests.getUserInfo(), new HttpCallback<PhoneUserBean>() {
            private PhoneUserBean userBean;

            @Override
            public void onSucceed(int requestCode, Response<PhoneUserBean> response) {
                userBean = response.get();
                SessionManager.getInstance().setPushTimeEveryDayAlerts(userBean.getData().getPushTimeEveryDayAlerts());
                SessionManager.getInstance().setNotFinishDayAlerts(userBean.getData().getNotFinishDayAlerts());
                SessionManager.getInstance().setNotFinishTimeAlerts(userBean.getData().getNotFinishTimeAlerts());
                SessionManager.getInstance().setCollectionPushAlert(userBean.getData().getCollectionPushAlert());
                SessionManager.getInstance().setCollectionPushCheck(userBean.getData().isCollectionPushCheck());
            }

            @Override
            public void onFailed(int requestCode, Response<PhoneUserBean> response) {

            }
        });
    }

    private void deleteSubscription(long subscriptionId, final int position) {
        // The true flag passes a different option to executeRequestWithFlag than the other calls
        // here, which pass false.
        executeRequestWithFlag(getActivity(), true, ApiRequests.deleteStudy(subscriptionId), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int requestCode, Response<BaseBean> response) {
                // The broadcast and closeSwipe run for every successful HTTP response; only the
                // isSucceed branch changes the list.
                sendUpdateBroadcast();
                rv_list.closeSwipe(rv_list.getView());
                if (response.isSucceed()) {
                    // position was captured when the confirm dialog opened. The row is removed
                    // only on the isSucceed() branch.
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showMessage("删除成功");
                    // Removing the last row switches to the empty layout, the same state
                    // loadStudyList shows for an empty response.
                    if (adapter.getData().size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else {

                    // Otherwise the server's error description is shown and the row stays.
                    ToastUtil.showMessage(response.get().getErrorDescription());
                }
            }

            @Override
            public void onFailed(int requestCode, Response<BaseBean> response) {

            }
        });
    }

    private void loadStudyList(String index, String count) {
        // Handles every list reload. On success it rebuilds studentList, switches between the
        // empty layout and the list, stamps each row's download state from the disk, hands the
        // list to the adapter and, if openAfterDownload is set, opens the next task.
        executeRequest(getActivity(), ApiRequests.listMyStudy(), new HttpCallback<MyStudentBean>() {
            @Override
            public void onSucceed(int requestCode, Response<MyStudentBean> response) {


                studentList.clear();
                // Ends the pull-to-refresh only when one is running, since reloads from onResume
                // or visibility don't start one.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // If isSuccess is false, studentList has already been cleared but the adapter is
                // not updated, so it keeps whatever it held.
                if (response.get().isSuccess()) {
                    studentBean = response.get();
                    List<MyStudentBean.DataBean> list = studentBean.getData();
                    if (list.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);

                    } else {
                        // Only a non-empty list gives the start-studying button its yellow
                        // background and enables it.
                        flStudy.setBackground(getResources().getDrawable(R.drawable.bg_corners_yellow));
                        llEmpty.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        flStudy.setEnabled(true);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        studentList.add(list.get(i));
                    }
                    // Download state comes from the disk on every fetch: 2 if FileUtil finds the
                    // file by name, else 0. A row marked 1 (downloading) therefore drops back to 0
                    // if a reload lands before its file is saved.
                    for (int i = 0; i < studentList.size(); i++) {
                        if (FileUtil.fileExists(fileNameOf(studentList.get(i).getFiles()))) {
                            studentList.get(i).setIsDownLoad(2);
                        } else {
                            studentList.get(i).setIsDownLoad(0);
                        }
                    }
                    adapter.setData(studentList);
                   //PDF页面返回成功后，继续打开下一个任务
                   if (openAfterDownload) {
                       openLastReadyTask();
                       // Cleared after the call, so a later reload without a new result doesn't
                       // open another task.
                       openAfterDownload = false;
                   }

                }


            }

            @Override
            public void onFailed(int requestCode, Response<MyStudentBean> response) {

                // Ends the header on failure as well, so the loop started in onHeaderStartAnimator
                // stops.
                refreshLayout.finishRefresh(1);
            }
        });
    }


    /**
     * Keeps the part after the first '/': "pdf/a.pdf" gives "a.pdf", and "a.pdf" is returned as it
     * is. Callers compare this name with files on disk and with the broadcast fileName.
     */
    private String fileNameOf(String files) {
        //截取'/'离以后的字符串
        return files.contains("/") ? files.split("/")[1] : files;
    }

    //下载pdf文件
    private void downloadFile(final long newsId, final int position) {
        // Two-step download: the server returns the stored file path in data, OssUtil turns it
        // into a signed URL, and DownLoadService fetches it and reports through the downloadAction
        // broadcast. On success downloading stays true until that broadcast arrives.
        executeRequestWithFlag(getActivity(), false, ApiRequests.getDownloadNumber(newsId), new HttpCallback<JSONObject>() {
            @Override
            public void onSucceed(int requestCode, Response<JSONObject> response) {

                if (response.get().optBoolean("success")) {
                    String file = response.get().optString("data");
                    String fileUrl = OssUtil.getInstance().getSignedUrl(file);
                    String name = "fileNameNotFound.pdf";
                    try {
                        // A path with no '/' throws ArrayIndexOutOfBoundsException, which is
                        // caught here, so the file keeps the fallback name.
                        name = file.split("/")[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownLoadService.getInstance().download(mainActivity, fileUrl, name, newsId);
                } else {
                    // A refused request never reaches DownLoadService, so no broadcast will reset
                    // the flag; it is reset here, the dialog is closed, and the server's message
                    // is shown if it has one.
                    downloading = false;
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(response.get().optString("errorDescription"))) {
                        ToastUtil.showMessage(response.get().optString("errorDescription"));
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, Response<JSONObject> response) {
                // No download starts, so the state is reset here as on a refusal above.
                downloading = false;
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While this page is visible, the activity's right button shows the search icon and its
        // header is hidden; initView calls this with false to apply that at startup.
        if (!hidden) {
            mainActivity.ivRightBtn.setVisibility(View.VISIBLE);
          mainActivity.ivRightBtn.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.nav_ic_search_n));
            mainActivity.setHeadVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler to the view returned by the base
        // class.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

      public void registerDownloadReceiver() {
        // Broadcasts are ignored until a list has loaded (studentBean set). Each one that is
        // handled clears downloading, whatever its state, so a new download can start.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(DownLoadService.downloadAction)) {
                    if (studentBean != null) {
                        downloading = false;
                        List<MyStudentBean.DataBean> list = adapter.getData();

                        // A missing state extra reads as 0, which matches neither case below but
                        // is still written to the matching rows.
                        int state = intent.getIntExtra("state", 0);
                        long newsId = intent.getLongExtra("newsId", 0);
                        // State 2 opens the PDF only for a download started by a row tap, and only
                        // if the broadcast's newsId equals that of the row saved in
                        // downloadPosition. A missing newsId reads as 0 and fails the check, so it
                        // shows the error toast instead.
                        switch (state) {
                            case 2:
                                //下载完成
                                if (downloadDialog != null) {
                                    if (fromItemClick) {
                                        downloadDialog.dismiss();
                                       if (newsId != 0 && newsId == list.get(downloadPosition).getNewsId()) {
                                            ToastUtil.showMessage("下载完成");

                                            Intent intent2 = new Intent(mainActivity, PDFActivity.class);
                                            intent2.putExtra("contentId", list.get(downloadPosition).getNewsId());
                                            intent2.putExtra("isStudyNextTask", true);
                                            startActivityForResult(intent2, 0);
                                        } else {
                                            ToastUtil.showMessage("下载异常");
                                        }

                                    }
                                }
                                break;
                            case 3:
                                //下载失败
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                                ToastUtil.showMessage("下载失败");
                                break;
                        }

                        // Every row whose file name equals the broadcast fileName takes the
                        // broadcast state; a failed download (3) shows the download button again.
                        for (int i = 0; i < list.size(); i++) {
                            String files = list.get(i).getFiles();
                            if (fileNameOf(files).equals(intent.getStringExtra("fileName"))) {
                                list.get(i).setIsDownLoad(state == 3 ? 0 : state);
                            }
                        }

                        // setData followed by notifyDataSetChanged redraws each row with its new
                        // state.
                        if (adapter != null) {
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownLoadService.downloadAction);
        // Registered on the activity rather than the fragment's context, which is why onDestroy
        // must unregister it from mainActivity.
        mainActivity.registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerDownloadReceiver, which initView calls once.
        mainActivity.unregisterReceiver(downloadReceiver);
    }

    //item 点击事件
    @Override
    public void onRowClick(final int position) {
        // Rapid repeat taps are dropped. If the file is on disk, the PDF opens for a result;
        // otherwise the download dialog opens and, unless a download is already running, one
        // starts for this row.
        if(FileUtil.isRapidClick())return;
        fromItemClick = true;
        File file = new File(Environment.getExternalStorageDirectory() + "/gm/" + SessionManager.getInstance().getUserId() + "/" + fileNameOf(adapter.getData().get(position).getFiles()));
        
        if (file.exists()) {
            Intent intent = new Intent(getActivity(), PDFActivity.class);
            intent.putExtra("todayTask", false);
            intent.putExtra("contentId", adapter.getData().get(position).getNewsId());
            intent.putExtra("isStudyNextTask", true);
            startActivityForResult(intent, 0);
        } else {
            // Saved before the request so that the receiver can compare the finished newsId with
            // this row's.
            downloadPosition = position;
            View view = inflater.inflate(R.layout.study_dialog_download, null);
            // The dialog is shown even while another download is running, but then no new request
            // is made.
            downloadDialog = DialogHelper.createViewDialog(mainActivity, view);
            downloadDialog.show();
            if (!downloading) {
                downloading = true;
                downloadFile(adapter.getData().get(position).getNewsId(), position);
            }
        }

    }

    /**
     * 需要下载
     */
    @Override
    public void onDownloadClick(final int position) {
        // Ignored while any download runs. The row is set to 1 so it shows progress at once, and
        // fromItemClick=false means that finishing only updates the row and does not open the PDF.
        if (!downloading) {
            fromItemClick = false;
            adapter.getData().get(position).setIsDownLoad(1);
            adapter.notifyDataSetChanged();
            downloading = true;
            downloadFile(adapter.getData().get(position).getNewsId(), position);
        }


    }

    //删除任务
    @Override
    public void onDeleteClick(final int position) {
        // Same rapid-tap guard as onRowClick, so one swipe can't open two confirm dialogs.
        if (FileUtil.isRapidClick()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("提示");
        builder.setMessage("删除后无法恢复");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //界面删除当前条目
                deleteSubscription(adapter.getData().get(position).getSubscriptionId(), position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rv_list.closeSwipe(rv_list.getView());
            }
        });
        // Not cancelable, so the dialog ends only through a button: confirm closes the swipe in
        // deleteSubscription's success callback, and cancel closes it here.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
