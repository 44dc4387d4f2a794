// Stands in for the NoHttp library (not served): the request queue; transfers over HttpURLConnection on worker
// threads and calls the listener on the main thread.
package com.yanzhenjie.b.h;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.b.f.a_2;
import com.yanzhenjie.b.f.f;
import com.yanzhenjie.b.f.g;
import com.yanzhenjie.b.j_2;
import com.yanzhenjie.b.y;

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

public class l {
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /** Requests queued, running or not yet delivered, for cancel by sign. */
    private final Set<i<?>> live = Collections.newSetFromMap(new ConcurrentHashMap<i<?>, Boolean>());
    private final List<Thread> workers = new ArrayList<>();

    /** Adds a request; its listener gets start, then succeeded or failed, then finish. */
    public <T> void a(final int what, final i<T> request, final h<T> listener) {
        live.add(request);
        queue.add(new Runnable() {
            @Override
            public void run() {
                execute(what, request, listener);
            }
        });
    }

    /** Cancels every queued, running or undelivered request whose sign is this one. */
    public void a(Object sign) {
        for (i<?> request : live) {
            if (sign != null && request.sign == sign) request.k();
        }
    }

    /** Starts the worker threads (restarts them if running). */
    public synchronized void c() {
        d();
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
    public synchronized void d() {
        for (Thread worker : workers) worker.interrupt();
        workers.clear();
    }

    private <T> void execute(final int what, final i<T> request, final h<T> listener) {
        if (request.canceled) {
            live.remove(request);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!request.canceled) listener.a(what);
            }
        });
        final m<T> response = transfer(request);
        post(new Runnable() {
            @Override
            public void run() {
                live.remove(request);
                if (request.canceled) return;
                if (response.c()) listener.a(what, response);
                else listener.b(what, response);
                listener.b(what);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Sends the request and parses the body; any HTTP status is a response, only a thrown transfer fails. */
    static <T> m<T> transfer(i<T> request) {
        long start = System.currentTimeMillis();
        j_2 headers = new j_2(0, null);
        byte[] body = null;
        Exception error = null;
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(request.l()).openConnection();
            request.connection = c;
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> e : request.headers.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
            if (request.method == y.POST) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = c.getOutputStream();
                out.write(request.params.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = c.getResponseCode();
            headers = new j_2(code, c.getContentType());
            body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
        } catch (SocketTimeoutException e) {
            error = new f(e);
        } catch (UnknownHostException e) {
            error = new com.yanzhenjie.b.f.h(e);
        } catch (MalformedURLException e) {
            error = new g(e);
        } catch (ProtocolException e) {
            error = e;
        } catch (IOException e) {
            error = new a_2(e);
        } catch (Exception e) {
            error = e;
        } finally {
            if (c != null) c.disconnect();
        }
        T result = null;
        if (error == null) {
            try {
                result = request.a(headers, body);
            } catch (Exception e) {
                error = e;
            }
        }
        return new o<T>(request, false, headers, result, System.currentTimeMillis() - start, error);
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
