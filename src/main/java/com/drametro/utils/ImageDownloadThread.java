/*
 * A single daemon thread, created and started lazily by getInstance, serves picture requests.
 * downloadWithCache returns a cached bitmap at once; otherwise it queues the item and returns
 * null. The thread takes items in order, downloads the missing ones and stores them in a memory
 * cache keyed by address. It then posts each item's callback to the main thread.
 */
package com.drametro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 图片下载线程：按地址缓存图片，未缓存的排队下载，下载完成后在主线程回调
 */
public class ImageDownloadThread extends Thread {

    private static ImageDownloadThread instance = null;
    /**
     * Synchronized because the worker writes to it while callers on other threads read it; entries
     * are never removed.
     */
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final LinkedBlockingQueue<ImageDownloadItem> queue = new LinkedBlockingQueue<ImageDownloadItem>();

    public static class ImageDownloadItem {
        public String imageUrl;
        public ImageDownloadCallback callback;
    }

    public interface ImageDownloadCallback {
        void update(Bitmap bitmap, String imageUrl);
    }

    private ImageDownloadThread() {
        // Daemon, so this thread, which blocks forever on the queue, does not keep the process
        // alive.
        setDaemon(true);
    }

    /**
     * Synchronized so that two callers cannot create and start two threads.
     */
    public static synchronized ImageDownloadThread getInstance() {
        if (instance == null) {
            instance = new ImageDownloadThread();
            instance.start();
        }
        return instance;
    }

    // 已缓存则直接返回图片，否则加入下载队列并返回null
    public Bitmap downloadWithCache(ImageDownloadItem item) {
        Bitmap bitmap = cache.get(item.imageUrl);
        if (bitmap != null) {
            return bitmap;
        }
        // offer on this unbounded queue always succeeds. Repeated requests for one address are all
        // queued, and the later ones are answered from the cache in run.
        queue.offer(item);
        return null;
    }

    @Override
    public void run() {
        while (true) {
            final ImageDownloadItem item;
            try {
                item = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            // Checked again because an earlier queued item for the same address may already have
            // filled the cache.
            Bitmap bitmap = cache.get(item.imageUrl);
            if (bitmap == null) {
                bitmap = download(item.imageUrl);
                if (bitmap == null) {
                    // A failed download skips the callback entirely, so the caller gets no notice
                    // and can only request again.
                    continue;
                }
                cache.put(item.imageUrl, bitmap);
            }
            final Bitmap result = bitmap;
            if (item.callback != null) {
                // Posted to the main looper so that the callback may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        item.callback.update(result, item.imageUrl);
                    }
                });
            }
        }
    }

    private Bitmap download(String imageUrl) {
        HttpURLConnection http = null;
        InputStream in = null;
        try {
            http = (HttpURLConnection) new URL(imageUrl).openConnection();
            http.setConnectTimeout(20000);
            http.setReadTimeout(20000);
            // Any status other than 200 yields null without reading the body.
            if (http.getResponseCode() != 200) {
                return null;
            }
            in = http.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any exception, from a malformed address to a timeout after 20 seconds, yields null.
            return null;
        } finally {
            // The stream and the connection are released on every path, including the early
            // returns.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            if (http != null) {
                http.disconnect();
            }
        }
    }
}
