package com.solletra.gmbw.downLoad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.solletra.gmbw.util.Downloader;

public class DownLoadService extends Service {

	/**
	 * Shared by every download started on this instance, and each new progress value is compared
	 * against it; each download's start sets it back to 0.
	 */
	private int lastProgress;
    public static String downloadAction = "com.solletra.gmbw.download.pdf";

    private static DownLoadService instance;
    
    /**
     * The service the system created (OnlineFragment starts it); built with the constructor only
     * while none runs, so download must use the Context passed in.
     */
    public static DownLoadService getInstance() {
        if (instance == null) 
        	instance = new DownLoadService();
        return instance;
    }



	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	// state：1下载中，2已下载，3下载失败
	public void download(final Context context,final String url,final String fileName,final long newsId){
		// Every broadcast carries downloadAction, "fileName" and "state". Only the finish
		// broadcast adds "newsId".
		final Downloader downloader = new Downloader(context,url,fileName);
		downloader.setCallback(new Downloader.DownloadCallback() {
			
			@Override
			public void onStart() {
				lastProgress = 0;
				Intent intent = new Intent();
				intent.setAction(downloadAction);
				intent.putExtra("fileName", fileName);
				intent.putExtra("state", 1);
				context.sendBroadcast(intent);
				
			}
			
			@Override
			public void onProgress(int progress) {
				// Broadcasts only after a gain of at least 2 points, e.g. after 4 it sends 6 and
				// skips 5.
				if (progress - lastProgress>=2) {
					Intent intent = new Intent();
					intent.setAction(downloadAction);
					intent.putExtra("fileName", fileName);
					intent.putExtra("state", 1);
					System.out.println("progress == "+progress);
					context.sendBroadcast(intent);
					lastProgress = progress;

				}
				
			}
			
			@Override
			public void onFinished(String path) {
				Intent intent = new Intent();
				intent.setAction(downloadAction);
				intent.putExtra("newsId", newsId);
				intent.putExtra("fileName", fileName);
				intent.putExtra("state", 2);
				context.sendBroadcast(intent);
				
			}
			
			@Override
			public void onError() {
				Intent intent = new Intent();
				intent.setAction(downloadAction);
				intent.putExtra("fileName", fileName);
				intent.putExtra("state", 3);
				context.sendBroadcast(intent);
				
			}
		});
		downloader.start();
		
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
