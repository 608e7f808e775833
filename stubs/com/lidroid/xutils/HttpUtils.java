// Stand-in for xUtils' HttpUtils: real requests with HttpURLConnection on worker threads, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final int timeout;
    private long cacheExpiry;

    public HttpUtils() { this(15 * 1000); }

    public HttpUtils(int connTimeout) { timeout = connTimeout; }

    /**
     * Here a positive value only switches on HttpURLConnection's own cache, unlike xUtils, which
     * keeps GET results in its memory cache for that many milliseconds.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long millis) { cacheExpiry = millis; return this; }

    /** A null cb sends the request and drops the answer, as xUtils' HttpHandler does. */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> cb) {
        // Nothing is returned, so the request can't be cancelled, unlike xUtils' send, which
        // returns an HttpHandler; only String callbacks are taken.
        if (cb != null) main(cb::onStart);
        POOL.execute(() -> {
            try {
                HttpURLConnection c = open(url, method);
                if (params != null && params.getEntity() != null) {
                    c.setDoOutput(true);
                    if (params.getContentType() != null) c.setRequestProperty("Content-Type", params.getContentType());
                    try (OutputStream out = c.getOutputStream()) { params.getEntity().writeTo(out); }
                }
                int code = check(c);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) { copy(in, body, -1, null); }
                String charset = params == null || params.getCharset() == null ? "UTF-8" : params.getCharset();
                String text = body.toString(charset);
                if (cb != null) main(() -> cb.onSuccess(new ResponseInfo<>(code, text)));
            } catch (Exception e) {
                fail(cb, e);
            }
        });
    }

    public void download(String url, String target, RequestCallBack<File> cb) { download(url, target, false, cb); }

    /** Always fetches the whole file (callers delete any old copy first), so autoResume has no effect. */
    public void download(String url, String target, boolean autoResume, RequestCallBack<File> cb) {
        main(cb::onStart);
        POOL.execute(() -> {
            try {
                HttpURLConnection c = open(url, HttpRequest.HttpMethod.GET);
                int code = check(c);
                File file = new File(target);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, c.getContentLengthLong(), cb);
                }
                main(() -> cb.onSuccess(new ResponseInfo<>(code, file)));
            } catch (Exception e) {
                fail(cb, e);
            }
        });
    }

    private HttpURLConnection open(String url, HttpRequest.HttpMethod method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method.name());
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setUseCaches(cacheExpiry > 0);
        return c;
    }

    private static int check(HttpURLConnection c) throws Exception {
        int code = c.getResponseCode();
        if (code / 100 != 2) throw new HttpException(code, code + " " + c.getResponseMessage());
        return code;
    }

    /** Copies the stream; with a known total (> 0), reports progress to cb on the main thread. */
    private static void copy(InputStream in, OutputStream out, long total, RequestCallBack<?> cb) throws Exception {
        byte[] buf = new byte[8192];
        long current = 0, last = 0;
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis(), done = current;
            if (cb != null && total > 0 && (now - last > 200 || done == total)) {
                last = now;
                // Progress is reported only for downloads, never for request bodies, unlike
                // xUtils, which also reports uploads with isUploading true.
                main(() -> cb.onLoading(total, done, false));
            }
        }
    }

    private static void fail(RequestCallBack<?> cb, Exception e) {
        HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e);
        if (cb != null) main(() -> cb.onFailure(he, String.valueOf(e.getMessage())));
    }

    private static void main(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
