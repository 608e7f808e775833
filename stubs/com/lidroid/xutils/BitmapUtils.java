// Stand-in for xUtils' BitmapUtils: loads an image URL into an ImageView off the main thread, with memory and disk caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final File diskDir;
    private final LruCache<String, Bitmap> memory;
    /** The last URL asked for each view (main thread only): a recycled row shows its newest image. */
    private final Map<ImageView, String> wanted = new WeakHashMap<>();

    /**
     * The disk cache here has no size limit, unlike xUtils' bounded LRU disk cache.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
        diskDir = new File(diskCachePath);
        memory = new LruCache<String, Bitmap>(Math.max(memoryCacheSize, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
        };
    }

    /**
     * Only this two-argument form exists here; xUtils also has overloads that take a display
     * config or a load callback, and it can show loading and failure images.
     */
    public void display(ImageView view, String url) {
        Bitmap cached = memory.get(url);
        if (cached != null) {
            wanted.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        wanted.put(view, url);
        POOL.execute(() -> {
            Bitmap bm = load(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (bm != null) memory.put(url, bm);
                if (url.equals(wanted.get(view))) {
                    wanted.remove(view);
                    if (bm != null) view.setImageBitmap(bm);
                }
            });
        });
    }

    private Bitmap load(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            File file = new File(diskDir, String.format("%032x", new BigInteger(1, md5)));
            if (!file.exists()) {
                diskDir.mkdirs();
                File tmp = new File(file.getPath() + ".tmp");
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                if (c.getResponseCode() / 100 != 2) return null;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
                tmp.renameTo(file);
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
