/*
 * Wraps one shared Alibaba OSS client for signing object URLs, uploading files and downloading
 * objects. getInstance returns a lazily created singleton, and init must run first: it builds the
 * client only when both access keys are set on the application. Transfers are asynchronous; the
 * SDK calls anonymous callbacks that report avatar uploads to the single UploadListener and write
 * downloaded objects into a fixed file under rootDir.
 */
package com.solletra.gmbw.util;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solletra.gmbw.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class OssUtil {

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static OssUtil instance;
    private static final String TAG = "AlibabaOSSUtil";
    private OSS oss;

    /**
     * Each put call overwrites it, so it holds only the request started most recently.
     */
    PutObjectRequest lastRequest;

    /**
     * Read when a callback fires, not when an upload starts, so whichever listener is set at that
     * moment receives the event.
     */
    private UploadListener listener = null;

    /**
     * Ends in a separator because file names are appended to it directly.
     */
    String rootDir = "/sdcard/gmbw/";

    private OssUtil() {

    }

    /**
     * The class lock makes the null check and the creation one step, so concurrent first calls
     * share one instance.
     */
    public static OssUtil getInstance() {
        synchronized (OssUtil.class) {
            if (instance == null) {
                instance = new OssUtil();
            }
        }
        return instance;
    }


    public void init() {
        // The key id and endpoint are logged; the secret appears only as asterisks.
        Log.d(TAG, "init: " + MyApplication.getInstance().accessKeyId
                + "----"
                + "***" + "---"
                + MyApplication.getInstance().ossEndpoint);
        // All other methods use oss, so init has to reach this branch before any of them is
        // called.
        if (MyApplication.getInstance().accessKeyId != null && MyApplication.getInstance().accessKeySecret != null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                    MyApplication.getInstance().accessKeyId,
                    MyApplication.getInstance().accessKeySecret);

            oss = new OSSClient(MyApplication.getInstance(), MyApplication.getInstance().ossEndpoint, credentialProvider);
        }
    }


    //获取授权URL
    public String getSignedUrl(String objName) {
        String url = "";
        try {
            // The signed link is valid for 60 * 60 = 3600 seconds; on a ClientException an empty
            // url is returned.
            url = oss.presignConstrainedObjectURL(MyApplication.getInstance().bucketName, objName, 60 * 60);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The returned task lets the caller cancel the upload or wait for it.
     */
    public OSSAsyncTask putObjectAsync(String bucketName, String objectKey, String uploadFilePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        lastRequest = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        return oss.asyncPutObject(lastRequest, completedCallback);
    }


    public OSSAsyncTask putObjectWithProgress(String bucketName, String objectKey, String uploadFilePath,
                                              OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback, OSSProgressCallback<PutObjectRequest> progressCallback) {
        lastRequest = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        // The progress callback is attached before asyncPutObject starts the transfer.
        lastRequest.setProgressCallback(progressCallback);
        return oss.asyncPutObject(lastRequest, completedCallback);
    }


    public void uploadAvatar(String uploadFilePath) {
        // The key is avatars/ plus milliseconds since the epoch, so two uploads in the same
        // millisecond get the same key.
        Long ts = (new Date()).getTime();
        PutObjectRequest put = new PutObjectRequest(MyApplication.getInstance().bucketName, "avatars/" + ts, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                reportProgress(putObjectRequest, currentSize, totalSize);
            }

            // Forwards every progress tick to the listener, if one is set, and logs the byte
            // counts.
            public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener != null) {
                    listener.onUploadProgress(request, currentSize, totalSize);
                }
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                handleFailure(request, clientExcepion, serviceException);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                // Rebuilt from the captured ts, so the listener receives the same key the request
                // used.
                String objKey = "avatars/" + String.valueOf(ts);
                if (listener != null) {
                    listener.onUploadSuccess(request, result, objKey);
                }
            }

            public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The listener is told about every failure, client or service.
                if (listener != null) {
                    listener.onUploadFailure(request, clientExcepion, serviceException);
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Either exception may be null depending on whether the failure was local or
                // reported by the server.
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Fetches one object from the configured bucket and saves it as rootDir/downLoad, so each
     * download replaces the previous file; failures are only logged.
     */
    public void downloadObject(String objectKey) {
        // Constructs a request to retrieve an object, specifies the bucket name and the object key.
        GetObjectRequest get = new GetObjectRequest(MyApplication.getInstance().bucketName, objectKey);
        // Sets the progress callback.
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest getObjectRequest, long currentSize, long totalSize) {
                reportProgress(getObjectRequest, currentSize, totalSize);
            }

            public void reportProgress(GetObjectRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
            }
        });

        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                handleResult(request, result);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                handleFailure(request, clientExcepion, serviceException);
            }

            public void handleResult(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                try {
                    // writeStreamToFile reads the stream from its first byte to the end.
                    writeStreamToFile("downLoad", inputStream);
                    // writeStreamToFile catches its own errors, so the IOException handled here
                    // can only come from close.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public void handleFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Creates rootDir when missing, then copies the stream into rootDir + fileName one byte per
     * read and shows a toast once all bytes are written. A failed mkdirs is only printed; opening
     * the output file then throws and is caught below.
     */
    private void writeStreamToFile(String fileName, InputStream input) {
        File file = new File(rootDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                System.out.println("Unable to create external cache directory");

            }
        }
        File target = new File(rootDir + fileName);

        OutputStream output = null;
        try {
            output = new FileOutputStream(target);
            int length = 0;

            // read() returns one byte as a value from 0 to 255, or -1 at the end of the stream.
            while ((length = input.read()) != -1) {
                output.write(length);
            }
            output.flush();
            ToastUtil.showMessage("下载成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * onUploadSuccess receives the uploaded object key, such as avatars/ followed by
     * the timestamp.
     */
    public interface UploadListener {
        void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize);

        /**
         * Either exception argument may be null.
         */
        void onUploadFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);

        void onUploadSuccess(PutObjectRequest request, PutObjectResult result, String objectKey);
    }
}
