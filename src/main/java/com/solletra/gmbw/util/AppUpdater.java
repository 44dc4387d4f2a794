/*
 * Offers an app update and, once confirmed, shows a progress dialog and starts DownLoadAPKService
 * with the file name and url. The caller must then forward each progress broadcast to
 * onDownloadStatus, which drives the progress bar, closes it when the download ends and installs
 * the file on success. progressDialog, cancelled and downloadDir carry state from the start of a
 * download to those later calls.
 */
package com.solletra.gmbw.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.solletra.gmbw.dialog.ClickListener;
import com.solletra.gmbw.dialog.ConfirmDialog;
import com.solletra.gmbw.dialog.UpdateDialog;
import com.solletra.gmbw.downLoad.DownLoadAPKService;

import java.io.File;

public class AppUpdater {
	/**
	 * Set when the user cancels the progress dialog; from then on onDownloadStatus ignores every
	 * broadcast, so no install happens.
	 */
	private boolean cancelled = false;
	private Context context;
	private UpdateDialog progressDialog;
	private String url;
	private String fileName;
	private String downloadDir;

	public AppUpdater(Context context, String url, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * The dialog is shown only when updateAvailable is true; otherwise a short toast says the app
	 * is already up to date.
	 */
	public void promptUpdate(boolean updateAvailable) {
		if (updateAvailable) {
			showUpdateDialog();
		} else {
			Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	/** 使用不可取消的提示框询问更新 */
	public void promptUpdateDirect(boolean updateAvailable) {
		if (updateAvailable) {
			showNonCancelableUpdateDialog();
		} else {
			Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	/** 不可取消的更新提示框 */
	private void showNonCancelableUpdateDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		// Unlike showUpdateDialog, the back key also cannot close this dialog, so only the two
		// buttons end it.
		dialog.setCancelable(false);
		dialog.setMessage("检测到新版本，立即更新吗?");
		dialog.setCancelText("取消");
		dialog.setOkText("更新");
		dialog.setCancelListener(new ClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setOkListener(new ClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				startDownloadAfterConfirm();
			}
		});
		dialog.show();
	}

	/** 可取消的更新提示框 */
	private void showUpdateDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("检测到新版本，立即更新吗?");
		dialog.setCancelText("取消");
		dialog.setOkText("更新");
		dialog.setCancelListener(new ClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setOkListener(new ClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				startDownload();
			}
		});
		dialog.show();
	}

	/** 可取消下载 */
	private void startDownload() {
		progressDialog = new UpdateDialog(context);
		progressDialog.setCancelText("取消");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelListener(new ClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.dismiss();
				cancelled = true;
			}
		});
		progressDialog.show();
		startDownloadThread();
	}
	
	/** 可取消下载 */
	private void startDownloadAfterConfirm() {
		progressDialog = new UpdateDialog(context);
		progressDialog.setCancelText("取消");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelListener(new ClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.dismiss();
				cancelled = true;
			}
		});
		progressDialog.show();
		startDownloadThread();
	}

	/** DownLoadAPKService 下载到 外部存储/gm，进度与结果由 onDownloadStatus 收到 */
	private void startDownloadThread() {
		// Cleared here so that a download started after an earlier cancel reports progress again.
		cancelled = false;
		// installApk looks for the file in this directory, so it must be set before any finish
		// broadcast arrives.
		downloadDir = Environment.getExternalStorageDirectory() + "/gm";
		context.startService(new Intent(context, DownLoadAPKService.class).putExtra("fileName", fileName).putExtra("path", url));
	}

	/** DownLoadAPKService 的广播（MyCenterFragment 转来）：更新进度，完成后安装，失败关闭 */
	public void onDownloadStatus(String action, int progress) {
		// Before any download starts, progressDialog is null, so stray broadcasts are ignored.
		if (progressDialog == null || cancelled) return;
		progressDialog.setProgress(progress);
		// Any action other than progressAction ends the download, so the dialog closes. Only
		// finishAction leads to installing; any other action just closes it.
		if (!DownLoadAPKService.progressAction.equals(action)) {
			progressDialog.dismiss();
			if (DownLoadAPKService.finishAction.equals(action)) installApk();
		}
	}

	private void installApk() {
		File file = new File(downloadDir, fileName);
		// If the file is missing, nothing happens and the user gets no message.
		if (!file.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		// This flag is needed because context may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
