/*
 * Downloads one file per queued intent on the IntentService worker thread. The URL comes from the
 * "path" extra, and the bytes go to a "gm" folder on external storage under the name in the
 * "fileName" extra. Each buffer read sends a local broadcast with progressAction and the percent
 * so far, and the end of the stream sends finishAction. An unmounted storage or any exception
 * sends failAction instead. Every broadcast repeats its action under "status" and carries the
 * percent under "progress". sendStatus relies on the LocalBroadcastManager that onCreate stores,
 * which the lifecycle sets up before any intent is handled.
 */
package com.solletra.gmbw.downLoad;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadAPKService extends IntentService {

	/**
	 * Action strings of the local broadcasts; a receiver must register through
	 * LocalBroadcastManager with these exact values to hear them.
	 */
	public static final String progressAction = "download_progerss";
    public static final String finishAction = "download_finisht";
    public static final String failAction = "download_failed";
    // 保存文件的地址
    private String downloadDir;
    // 文件名
    private String fileName;
    // 发送广播用的
    private LocalBroadcastManager broadcastManager;
    private int progress; //下载进度
    private String url = "";  //下载地址
    private boolean stopped = false;  // 暂停下载

	public DownLoadAPKService() {
		super("myDownloadService");
	}
	
	  @Override
	    public void onCreate() {
	        super.onCreate();
	        broadcastManager = LocalBroadcastManager.getInstance(this);
	    }

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
	      // Both extras are read fresh for each intent; a missing "fileName" makes new File throw
	      // a NullPointerException inside the try, which ends in failAction.
	      fileName = intent.getStringExtra("fileName");
	        url = intent.getStringExtra("path");

	        InputStream is = null;
	        FileOutputStream fos = null;
	        try {
	            // When external storage is not mounted, nothing is downloaded and failAction is
	            // sent.
	            if (Environment.getExternalStorageState().equals(
	                    Environment.MEDIA_MOUNTED) == true) {
	                downloadDir = Environment.getExternalStorageDirectory() + "/";
	                downloadDir += "gm";
	                URL con = new URL(url);
	                // 从 URL 打开一个连接
	                HttpURLConnection conn = (HttpURLConnection) con.openConnection();
	                // 连接到此 URL 引用的资源
	                conn.connect();
	                //返回要通过此连接读取的数据的长度
	                int contentLength = conn.getContentLength();
	                // 返回从此打开的连接读取的输入流
	                is = conn.getInputStream();
	                File file = new File(downloadDir);
	                if (!file.exists()) {
	                    // Only the last folder level is made and the return value is ignored, so a
	                    // folder that cannot be created surfaces later, when FileOutputStream
	                    // throws.
	                    file.mkdir();
	                }

	                File retFile = new File(downloadDir, fileName);
	                // Canonical paths are compared, so a name such as "../x" that resolves outside
	                // the gm folder is refused; the IOException ends in failAction.
	                if (!retFile.getCanonicalPath().startsWith(
	                        file.getCanonicalPath() + File.separator)) {
	                    throw new IOException("Invalid file name: " + fileName);
	                }

	                // 文件输出流
	                fos = new FileOutputStream(retFile);

	                byte[] buffer = new byte[1024];
	                int readLength = 0;
	                while (true) {
	                    int length = is.read(buffer);
	                    // read returns -1 at the end of the stream, and that value must not be
	                    // added to the byte count.
	                    if (length > 0) {
	                        readLength += length;
	                    }
	                    // Percent of the reported length, e.g. 512 of 2048 bytes gives 25; 0 while the
	                    // length is unknown (-1 or 0).
	                    progress = contentLength > 0 ? (int) (((float) readLength / contentLength) * 100) : 0;
	                    // Sent on every pass, including the final one, so listeners get the last
	                    // percent just before finishAction.
	                    sendStatus(progressAction, progress);
	                    // 读到流末尾，下载完成
	                    if (length <= 0) {
	                        sendStatus(finishAction, progress);
	                        break;
	                    }
	                    fos.write(buffer, 0, length);
	                    if (stopped) {
	                        break;
	                    }
	                }
	                fos.close();
	                is.close();

	            } else {
	                sendStatus(failAction, progress);
	            }
	        } catch (Exception e) {
	            try {
	                if (fos != null) fos.close();
	                if (is != null) is.close();
	            } catch (IOException e2) {
	            }
	            // Carries the percent reached before the exception.
	            sendStatus(failAction, progress);
	            e.printStackTrace();
	        }
		}

	    private void sendStatus(String action,int progress) {
	        Intent localIntent = new Intent(action);
	        localIntent.putExtra("status", action);
	        localIntent.putExtra("progress", progress);

	        broadcastManager.sendBroadcast(localIntent);
	    }



}
