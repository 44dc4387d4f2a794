/*
 * Downloads a URL through OkHttp's asynchronous call and saves the body in a given directory,
 * under the last segment of the URL path. The body is read in onResponse on an OkHttp background
 * thread, which posts Messages to a Handler. The Handler turns them into calls on the stored
 * DownloadListener, on the thread whose Looper it took. The one shared instance holds both the
 * client and that listener.
 */
package com.solletra.gmbw.downLoad;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {

    /**
     * Callbacks come through the handler, not from the network thread. onProgress gets a whole
     * percent of the body length, and onFinish gets the absolute path of the saved file.
     */
    public interface DownloadListener {
        public void onStart();
        public void onProgress(int progress);
        public void onFinish(String path);
        public void onFailure();
    }


    private final OkHttpClient client = new OkHttpClient();
    /**
     * Shared by every download on the instance; a second download call made before the first ends
     * sends the first one's remaining messages to the new listener.
     */
    DownloadListener listener;
    public static final int msgStart = 0;
    public static final int msgProgress = 1;
    public static final int msgFinish = 2;
    public static final int msgFailure = 3;
    private static FileDownloader instance;

    /**
     * The Handler field is built together with the instance, and Handler's no-argument constructor
     * needs a Looper on the current thread, so the first call must come from a Looper thread such
     * as the main thread.
     */
    public static FileDownloader getInstance() {
        if (instance == null) 
        	instance = new FileDownloader();
        return instance;
    }

    private FileDownloader() {
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgStart:
                	listener.onStart();
                    break; 
                case msgProgress:
                    int progress = (int) msg.obj;
                    listener.onProgress(progress);
                    break;
                case msgFinish:
                    String path = (String) msg.obj;
                    listener.onFinish(path);
                    break;
                case msgFailure:
                    listener.onFailure();
                    break;
            }
        }
    };

    public void download(String url, final String directory, DownloadListener downloadListener) {

            listener = downloadListener;
            Request request = new Request.Builder().url(url).build();

            // enqueue returns at once; onFailure covers network errors, while onResponse gets
            // every reply received, error statuses included.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = Message.obtain();
                    msg.what = msgFailure;
            		handler.sendMessage(msg);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = null;
                    try {
                        // Inside the try, so a directory that cannot be made is reported as a failure.
                        String fileDirctory = prepareDirectory(directory);
                        // An error status (404, 500) is a failure, not a file.
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        is = response.body().byteStream();
                        long total = response.body().contentLength();

                        file = new File(fileDirctory,getFileName(url));
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Percent of the body length, e.g. 1024 of 4096 bytes gives 25; 0 while the
                            // length is unknown (-1).
                            int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;

                            // One message is posted for each buffer read, so up to one per 2048
                            // bytes, even when the percent has not changed.
                            Message msg = Message.obtain();
                            msg.what = msgProgress;
                            msg.obj = progress;
                    		handler.sendMessage(msg);

                        }
                        fos.flush();
                        Message msg = Message.obtain();
                        msg.what = msgFinish;
                        msg.obj = file.getAbsolutePath();
                		handler.sendMessage(msg);

                    } catch (Exception e) {
                        // A file cut short is removed; msgFailure tells the listener of the failure.
                        if (file != null) file.delete();
                        Message msg = Message.obtain();
                        msg.what = msgFailure;
                		handler.sendMessage(msg);

                    } finally {
                        if (is != null)
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        if (fos != null)
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                    }
                }
            });
    }

    /**
     * Takes everything after the last "/": "a/b/c.pdf" gives "c.pdf". With no "/" the whole string
     * is kept, and a query string stays part of the name.
     */
    private String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * mkdirs creates every missing level. When it returns false because the directory already
     * exists, createNewFile finds the path taken and changes nothing. An IOException thrown here
     * becomes msgFailure in onResponse.
     */
    private String prepareDirectory(String directory) throws IOException{
        File file = new File(directory);
        if (!file.mkdirs())   // 存在一个与指定路径名相同名称的目录或文件
            file.createNewFile();
        return file.getAbsolutePath();
    }
}
