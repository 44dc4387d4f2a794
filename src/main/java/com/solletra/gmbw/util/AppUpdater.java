package com.solletra.gmbw.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solletra.gmbw.dialog.ClickListener;
import com.solletra.gmbw.dialog.ConfirmDialog;
import com.solletra.gmbw.dialog.UpdateDialog;
import com.solletra.gmbw.downLoad.DownLoadAPKService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdater {
	private boolean cancelled = false;
	private int progress;
	private Context context;
	private UpdateDialog progressDialog;
	private String url;
	private String fileName;
	private String downloadDir;
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_INSTALL = 2;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				progressDialog.setProgress(progress);
				break;
			case MSG_INSTALL:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	public AppUpdater(Context context, String url, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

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
		downloadDir = Environment.getExternalStorageDirectory() + "/gm";
		context.startService(new Intent(context, DownLoadAPKService.class).putExtra("fileName", fileName).putExtra("path", url));
	}

	/** DownLoadAPKService 的广播（MyCenterFragment 转来）：更新进度，完成后安装，失败关闭 */
	public void onDownloadStatus(String action, int progress) {
		if (progressDialog == null || cancelled) return;
		progressDialog.setProgress(progress);
		if (!DownLoadAPKService.progressAction.equals(action)) {
			progressDialog.dismiss();
			if (DownLoadAPKService.finishAction.equals(action)) installApk();
		}
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdPath = Environment.getExternalStorageDirectory()
							+ "/";
					downloadDir = sdPath + "download";
					URL url = new URL(AppUpdater.this.url);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File fileParent = new File(downloadDir);
					if (!fileParent.exists()) {
						fileParent.mkdir();
					}
					File file = new File(downloadDir, fileName);
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int count = 0;
					while (true) {
						int numread = is.read(buf);
						count += numread;
						progress = (int) (((float) count / length) * 100);
						handler.sendEmptyMessage(MSG_PROGRESS);
						if (numread <= 0) {
							handler.sendEmptyMessage(MSG_INSTALL);
							break;
						}
						fos.write(buf, 0, numread);
						if (cancelled)
							break;
					}
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			progressDialog.dismiss();
		}
	}

	private void installApk() {
		File file = new File(downloadDir, fileName);
		if (!file.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
