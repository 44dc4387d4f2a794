/*
 * Wraps a caller's HttpCallback for one request, showing a loading dialog while it runs and
 * turning failures into toast messages. The queue calls onStart, then onSucceed or onFailed, then
 * onFinish. The dialog is dismissed in onFailed or onFinish, whichever runs first, and the field
 * is then cleared so it is dismissed once. onSucceed lets only codes 200, 304 and 500 through and
 * reroutes any other code into onFailed as a data error.
 */
package com.solletra.gmbw.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.BaseActivity;
import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.RestResponse;

import java.net.ProtocolException;

public class HttpResponseListener<T> implements OnResponseListener<T> {

    private static final String TAG = "HttpResponseListener";
    private BaseActivity activity;
    private Request<?> request;
    private HttpCallback<T> callback;
    private LoadingDialog loadingDialog;

    /**
     * The activity is cast to BaseActivity on assignment, so it must be one; null is accepted, and
     * then no dialog is built. The dialog exists only when an activity is given and showDialog is
     * true. With canCancel, cancelling the dialog cancels the request; otherwise the dialog cannot
     * be cancelled.
     */
    public HttpResponseListener(Activity activity, Request<?> request, HttpCallback<T> callback ,boolean canCancel ,boolean showDialog) {
        this.activity = (BaseActivity) activity;
        this.request = request;
        if (activity != null && showDialog){
            if (loadingDialog == null)
                loadingDialog = LoadingDialog.create(activity, activity.getResources().getString(R.string.loading) ,canCancel,
                        canCancel ? new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                HttpResponseListener.this.request.cancel();
                            }
                        } : null);
        }
        this.callback = callback;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        Log.d(TAG, "onStart: 开始请求");
            // A dialog is only built with a non-null activity, so activity is never null once this
            // check reaches isFinishing; nothing is shown over a finishing activity.
            if (loadingDialog != null && !loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.show();
            }
    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        Log.d(TAG, "onFinish: " + request.url());
            if (loadingDialog != null){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
    }

    /**
     * 成功回调.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // With no callback the response is dropped entirely, including codes that would otherwise
        // be rerouted to onFailed.
        if (callback != null) {
        int code = response.responseCode();
        if (code == 200 ||code == 304 ||code == 500){
            callback.onSucceed(what, response);
        }else{
            // Builds a failed response with a null result and a DataParseException. For a 403,
            // say, onFailed matches none of its code branches, so it falls through to the
            // exception branch and shows the parse-error message.
            onFailed(what ,new RestResponse(response.request() ,response.isFromCache() ,response.getHeaders() ,null ,response.getNetworkMillis() ,new DataParseException("数据错误")));
        }
        }
    }

    /**
     * 失败回调.
     */
    @Override
    public void onFailed(int what, Response<T> response) {
            // Dismissed here as well, so a failure closes the dialog even before onFinish runs.
            if (loadingDialog != null){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // Branches on the HTTP code first; only codes other than 401, 404, 500 and 405 reach
            // the exception-type mapping below.
            int responseCode = response.getHeaders().getResponseCode();
            if (responseCode == 401){ //登录过期
                ToastUtil.showMessage("登录过期,请重新登录");
                SessionManager.getInstance().clearSession();
                // The activity is the context for the login intent after finishAll, so without one
                // only the toast and the session reset happen.
                if (activity != null){
                    activity.finishAll();
                    activity.startActivity(new Intent(activity,LoginActivity.class));
                }
            }else  if (responseCode == 404){
                ToastUtil.showMessage("地址不存在");
            }else  if (responseCode == 500){
                ToastUtil.showMessage("服务器异常");
            }else  if (responseCode == 405){
                ToastUtil.showMessage( "请求方式错误");
            }else{
                // Checked in order, the first matching error type picks the message, and an
                // unmatched type gets the generic unknown-error text. Each toast is skipped when
                // no activity is there to supply string resources.
                Exception exception = response.getException();
                if (exception instanceof NetworkError) {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_please_check_network));
                } else if (exception instanceof TimeoutError) {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_timeout));
                } else if (exception instanceof UnKnownHostError) {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_not_found_server));
                } else if (exception instanceof URLError) {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_url_error));
                } else if (exception instanceof NotFoundCacheError) {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_not_found_cache));
                } else if (exception instanceof ProtocolException) {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_system_unsupport_method));
                }else if (exception instanceof DataParseException) {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_parse_data_error));
                } else
                {
                    if (activity != null)
                    ToastUtil.showMessage(activity.getResources().getString(R.string.error_unknow));
                }
                Logger.d("错误：" + exception.getMessage());
            }
            // Every branch, 401 included, still ends by handing the response to the caller.
            if (this.callback != null)
                this.callback.onFailed(what, response);
    }

}
