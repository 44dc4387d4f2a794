/*
 * Downloads one file over HTTP into a per-user folder on external storage and reports the run
 * through DownloadCallback. start spawns a worker thread that streams the response in 1 KB chunks;
 * the worker stores progress and savePath in fields and posts message codes to handler, whose
 * handleMessage reads those fields and calls the callback on the handler's thread. The callback is
 * read only when each message is handled, so one set after start still receives messages not yet
 * handled.
 */
package com.solletra.gmbw.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    private String url;
    private String fileName;
    private Context context;
    private String savePath;
    private int progress;
    private DownloadCallback callback;
    /**
     * When true, the loop stops after the chunk just written, and MSG_FINISHED is not sent.
     */
    private boolean cancelled=false;

    /**
     * Only the distinct what values matter; handleMessage maps each to one callback method.
     */
    private static final int MSG_ERROR =0x1A4;
    private static final int MSG_PROGRESS =0x01;
    private static final int MSG_FINISHED =0x02;
    private static final int MSG_START =0x03;

    public Downloader(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public Downloader(Context context, String url, String fileName, boolean flag) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if(null!=callback){
                        callback.onProgress(progress);
                    }
                    break;
                case MSG_FINISHED:
                    if(null!=callback){
                        callback.onFinished(savePath);
                    }
                    break;
                case MSG_START:
                    if(null!=callback){
                        callback.onStart();
                    }
                    break;
                case MSG_ERROR:
                    if(null!=callback){
                        callback.onError();
                    }
                    break;
            }
            
        }

    };


    /**
     * Each call starts a new worker; two workers would share the progress and savePath fields.
     */
    public void start(){
        DownloadThread thread=new DownloadThread();
        thread.start();
    }

    private class DownloadThread extends Thread{

        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_START);
           File partFile = null;
           InputStream is = null;
           FileOutputStream fos = null;
           try{
               // When external storage is not mounted, MSG_ERROR follows MSG_START.
               if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                   String sdDir = Environment.getExternalStorageDirectory() + "/";
                   // savePath is the folder, not the file: with user id 42 it ends in gm/42, and
                   // onFinished receives that folder path.
                   savePath = sdDir + "gm/" + SessionManager.getInstance().getUserId();

                   URL url1 = new URL(url);
                   HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                   conn.connect();

                   // getContentLength returns -1 when the server sends no length.
                   int length = conn.getContentLength();
                   is = conn.getInputStream();

                   File file = new File(savePath);
                   // The gm parent is created first, then the user folder itself below.
                   if (!file.getParentFile().exists())
                       file.getParentFile().mkdirs();
                   if (!file.exists()) {
                       boolean isCreate = file.mkdirs();
                       System.out.println(isCreate);
                   }

                   File apkFile = new File(savePath, fileName);
                   // A fileName such as ../x.apk resolves outside the user folder and is rejected
                   // before any file is opened.
                   if (!isInsideDir(file, apkFile)) {
                       is.close();
                       throw new IOException("Invalid file name: " + fileName);
                   }
                   partFile = apkFile;
                   fos = new FileOutputStream(apkFile);
                   int count = 0;
                   byte[] buf = new byte[1024];
                   while (true) {
                       // read returns -1 at the end of the stream, so numread <= 0 ends the loop
                       // below.
                       int numread = is.read(buf);
                       count = count + numread;
                       // Percentage of bytes read so far, e.g. 512 of 2048 bytes gives 25; 0 while
                       // the length is unknown (-1).
                       progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                       // Progress is posted before the end check, so one last MSG_PROGRESS
                       // precedes MSG_FINISHED.
                       handler.sendEmptyMessage(MSG_PROGRESS);
                       if (numread <= 0) {
                           handler.sendEmptyMessage(MSG_FINISHED);
                           break;
                       } else {
                           fos.write(buf, 0, numread);
                           if(cancelled){
                               break;
                           }
                       }
                   }
                   fos.close();
                   is.close();
               } else {
                   handler.sendEmptyMessage(MSG_ERROR);
               }
           }catch(Exception ex){
               ex.printStackTrace();
               try {
                   if (fos != null) fos.close();
                   if (is != null) is.close();
               } catch (IOException e) {
               }
               // A file cut short is removed, so nothing takes it for a finished download.
               if (partFile != null) partFile.delete();
               handler.sendEmptyMessage(MSG_ERROR);
           }
        }

    }

    /**
     * The separator appended to dir keeps sibling folders out: with dir /sdcard/gm/1, a target
     * under /sdcard/gm/10 does not start with /sdcard/gm/1/ and gives false. Canonical paths
     * resolve .. segments first.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Re-checks containment and existence before asking the system to install the downloaded
     * package; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
     */
    private void openApk() {
        File apkFile = new File(savePath, fileName);
        try {
            if (!isInsideDir(new File(savePath), apkFile))
                return;
        } catch (IOException e) {
            return;
        }
        if (!apkFile.exists())
            return;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * A run delivers onStart, then onProgress per chunk, then either onFinished or onError.
     */
    public interface DownloadCallback{
        void onStart();
        void onProgress(int progress);
        void onFinished(String filePath);
        void onError();


    }
}
