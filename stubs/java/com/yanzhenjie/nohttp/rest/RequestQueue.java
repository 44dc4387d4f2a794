// Stands in for the NoHttp library (not served): the request queue; transfers over HttpURLConnection on worker
// threads and calls the listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /** Requests queued, running or not yet delivered, for cancel by sign. */
    private final Set<Request<?>> live = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    private final List<Thread> workers = new ArrayList<>();

    /** Adds a request; its listener gets start, then succeeded or failed, then finish. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        live.add(request);
        queue.add(new Runnable() {
            @Override
            public void run() {
                execute(what, request, listener);
            }
        });
    }

    /** Cancels every queued, running or undelivered request whose sign is this one. */
    public void cancelBySign(Object sign) {
        for (Request<?> request : live) {
            if (sign != null && request.sign == sign) request.cancel();
        }
    }

    /** Starts the worker threads (restarts them if running). */
    public synchronized void start() {
        stop();
        for (int k = 0; k < 3; k++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            queue.take().run();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "NoHttp-" + k);
            worker.setDaemon(true);
            worker.start();
            workers.add(worker);
        }
    }

    /** Stops the worker threads; queued requests wait for the next start. */
    public synchronized void stop() {
        for (Thread worker : workers) worker.interrupt();
        workers.clear();
    }

    private <T> void execute(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.canceled) {
            live.remove(request);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!request.canceled) listener.onStart(what);
            }
        });
        final Response<T> response = transfer(request);
        post(new Runnable() {
            @Override
            public void run() {
                live.remove(request);
                if (request.canceled) return;
                if (response.isSucceed()) listener.onSucceed(what, response);
                else listener.onFailed(what, response);
                listener.onFinish(what);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Sends the request and parses the body; any HTTP status is a response, only a thrown transfer fails. */
    static <T> Response<T> transfer(Request<T> request) {
        long start = System.currentTimeMillis();
        Headers headers = new Headers(0, null);
        byte[] body = null;
        Exception error = null;
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(request.url()).openConnection();
            request.connection = c;
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> e : request.headers.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
            if (request.method == RequestMethod.POST) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = c.getOutputStream();
                out.write(request.params.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = c.getResponseCode();
            headers = new Headers(code, c.getContentType());
            body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
        } catch (SocketTimeoutException e) {
            error = new TimeoutError(e);
        } catch (UnknownHostException e) {
            error = new UnKnownHostError(e);
        } catch (MalformedURLException e) {
            error = new URLError(e);
        } catch (ProtocolException e) {
            error = e;
        } catch (IOException e) {
            error = new NetworkError(e);
        } catch (Exception e) {
            error = e;
        } finally {
            if (c != null) c.disconnect();
        }
        T result = null;
        if (error == null) {
            try {
                result = request.parseResponse(headers, body);
            } catch (Exception e) {
                error = e;
            }
        }
        // Every response is built with fromCache false, so isFromCache() is always false in this
        // stub, whereas NoHttp can answer a request from its cache and then reports true.
        return new RestResponse<T>(request, false, headers, result, System.currentTimeMillis() - start, error);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
        in.close();
        return out.toByteArray();
    }
}
