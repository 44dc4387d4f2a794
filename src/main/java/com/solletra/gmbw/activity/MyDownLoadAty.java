/*
 * Shows the user's downloaded study materials. On each resume it fetches the server's list and
 * keeps only entries whose file name is found in the per-user local folder, then hands those rows
 * to a StudentAdapter that calls back here to open or delete them. dataList is the one list shared
 * by the adapter, the position-based callbacks and the delete path, so an adapter position indexes
 * straight into it. Deleting one item asks the server first and, on success, reloads and removes
 * the local file; deleting all wipes the local folder and reloads.
 */
package com.solletra.gmbw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.StudentAdapter;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.StorageUtil;
import com.solletra.gmbw.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * As the adapter's action listener, onOpen, onDelete and onDownload receive row positions that
 * refer to dataList.
 */
public class MyDownLoadAty extends BaseActivity implements StudentAdapter.StudentActionListener {
	@BindView(R.id.rv_list)
	RecyclerView rv_list;
	@BindView(R.id.iv_null)
	ImageView iv_null;
	@BindView(R.id.deleted)
	public TextView mAllDelete;

	private MyStudentBean studentBean;
	private StudentAdapter adapter;
	/**
	 * Rows that passed the local-file filter; the adapter is built on this same list, and each
	 * load clears and refills it in place.
	 */
	private List<MyStudentBean.DataBean> dataList = new ArrayList<>();
	/**
	 * Row picked by the latest onDelete or onOpen; the confirm dialog reads it when its button is
	 * pressed.
	 */
	private int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		View.inflate(this, R.layout.activity_my_down_load_aty, contentFrame);
	}

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		setHeadVisible(true);
		setBottomBarVisible(false);
		titleTv.setText("我的下载");
		headView.setBackgroundColor(getResources().getColor(R.color.white));
		titleLeftBtn.setImageResource(R.drawable.nav_ic_back);
		titleLeftBtn.setVisibility(View.VISIBLE);
		//我的下载
		rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// The adapter shares dataList and reports row actions back to this activity.
		adapter = new StudentAdapter(this, dataList, this);
		rv_list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume rebuilds the list against the local folder each time the
		// screen comes back.
		loadDownloads();
	}

	private void loadDownloads() {
		requestData(this, ApiRequests.listMyStudy(), new HttpCallback<MyStudentBean>() {
			@Override
			public void onSucceed(int what, Response<MyStudentBean> response) {
				if (response.get().isSuccess()) {
					studentBean = response.get();
					List<MyStudentBean.DataBean> data = studentBean.getData();
					// Cleared before filtering so a reload never keeps rows from an earlier
					// result.
					dataList.clear();
					if (data != null && data.size() > 0) {
						iv_null.setVisibility(View.GONE);
						// keep only the entries whose file is present in the local download folder
						List<String> list = StorageUtil.listFileNames(SessionManager.getInstance().getUserId());
						for (MyStudentBean.DataBean dataBean : data) {
							for (String s : list) {
								// An entry matches when a local name equals the name taken from
								// its files path, e.g. files "docs/a.pdf" matches local "a.pdf".
								String fileName = getFileName(dataBean.getFiles());
								if (s.equals(fileName)) dataList.add(dataBean);
							}
						}

						if (dataList.size() > 0) {
							// The delete-all button is shown only when MyApplication.isTestServer
							// is true; otherwise its visibility is left as it was.
							if (MyApplication.isTestServer) mAllDelete.setVisibility(View.VISIBLE);
							iv_null.setVisibility(View.GONE);
							adapter.setData(dataList);
							adapter.notifyDataSetChanged();
						} else {
							mAllDelete.setVisibility(View.GONE);
							iv_null.setVisibility(View.VISIBLE);
							adapter.clearData();
						}
					} else {
						iv_null.setVisibility(View.VISIBLE);
						adapter.clearData();
					}
				} else {
					// On an unsuccessful response only the empty image is shown; dataList and the
					// adapter are left untouched.
					iv_null.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailed(int what, Response<MyStudentBean> response) {
			}
		});
	}

	/**
	 * Returns the segment after the first slash, or the whole string when there is no slash:
	 * "dir/a.pdf" gives "a.pdf", "a.pdf" gives "a.pdf".
	 */
	private String getFileName(String files) {
		if (files.contains("/")) {
			String[] split = files.split("/");
			return split[1];
		}
		return files;
	}

	@OnClick(R.id.title_left_btn)
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn) {
			finish();
		}
	}

	@Override
	public void onDownload(int position) {

	}

	//删除
	private void deleteNews(long newsId, final int position) {
		requestData(this, true, ApiRequests.deleteDownload(newsId), new HttpCallback<BaseBean>() {
			@Override
			public void onSucceed(int what, Response<BaseBean> response) {
				if (response.get().isSuccess()) {
					ToastUtil.showMessage("删除成功");
					loadDownloads();
					FileUtil.deleteFile(getFileName(dataList.get(position).getFiles()));
				}
			}

			@Override
			public void onFailed(int what, Response<BaseBean> response) {

			}
		});
	}

	@Override
	public void onDelete(int position) {
		// Ignores the tap when FileUtil.isRapidClick reports it as too quick.
		if (FileUtil.isRapidClick()) return;
		selectedPosition = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否确认删除资料？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteNews(dataList.get(selectedPosition).getNewsId(), selectedPosition);
			}
		});
		// A null listener just dismisses; with setCancelable(false), back or an outside tap cannot
		// close the dialog, so the user must choose.
		builder.setNegativeButton("取消", null);
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	public void onOpen(int position) {
		if (FileUtil.isRapidClick()) return;
		selectedPosition = position;
		Intent intent = new Intent(MyDownLoadAty.this, PDFActivity.class);
		// PDFActivity receives the row's newsId under the "contentId" key.
		intent.putExtra("contentId", dataList.get(position).getNewsId());
		startActivity(intent);
	}

	//全部删除
	public void onDeleteAll(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否确认删除所以资料？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String userId = SessionManager.getInstance().getUserId();
				// Per-user download folder on external storage, e.g. user "42" gives
				// "<external>/gm/42".
				String filePath = Environment.getExternalStorageDirectory() + "/gm/" + userId;
				StorageUtil.deleteRecursive(new File(filePath));
				// Reloads so the list is rebuilt against the removed folder.
				loadDownloads();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.setCancelable(false);
		builder.create().show();

	}

}
