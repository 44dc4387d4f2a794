/*
 * Holds one shared NoHttp request queue and a lazily built download queue. request adds a request
 * to that queue together with an HttpResponseListener, which runs the loading dialog and error
 * handling before passing the result to the caller's HttpCallback. cancelBySign, stop and start
 * all act on that same queue.
 */
package com.solletra.gmbw.api;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class HttpManager {

    private static HttpManager instance;
    private RequestQueue queue;
    private static DownloadQueue downloadQueue;


    private HttpManager() {
        queue = NoHttp.newRequestQueue();
    }

    /**
     * Creates the single instance on the first call; every later call returns that same object and
     * therefore the same request queue.
     */
    public synchronized static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built on the first call and reused after that; it is kept apart from the request queue.
     */
    public static DownloadQueue getDownloadQueue() {
        if (downloadQueue == null){
            downloadQueue = NoHttp.newDownloadQueue(2);
        }
        return downloadQueue;
    }

    /**
     * 发送请求.
     *
     * @param activity   发起请求的activity
     * @param what       标识
     * @param request    请求数据实体
     * @param callback   回调
     * @param canCancel  加载框是否可取消
     * @param showDialog 是否显示加载框
     */
    public <T> void request(Activity activity, int what, Request<T> request, HttpCallback<T> callback, boolean canCancel ,boolean showDialog) {
        queue.add(what, request, new HttpResponseListener<T>(activity, request, callback ,canCancel ,showDialog));
    }

    /**
     * 按标志取消请求
     *
     * @param sign 这个请求的标志
     */
    public void cancelBySign(Object sign) {
        queue.cancelBySign(sign);
    }

    /**
     * 结束所有.
     */
    public void stop() {
        queue.stop();
    }

    /**
     * 重新启动.
     */
    public void start() {
        queue.start();
    }

}
