/*
 * Keeps one ImageLoader, built on the first request with its own Volley queue over
 * HttpStackFactory's stack and an in-memory cache, and sends every later request through that same
 * loader.
 */
package com.tencent.baselibrary.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.net.http.HttpStackFactory;

/**
 * Loads images through Volley with a small memory cache. Volley's ImageLoader works on the main
 * thread, so each load is posted there and the listener is called there.
 */
public class Volley3dUtil {
    private static ImageLoader imageLoader;

    public static void getImageBitmap(final String url, final ImageLoader.ImageListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check and the creation both run on the main thread, so two requests can
                // never race to build two loaders.
                if (imageLoader == null) {
                    // An LruCache without a sizeOf override counts entries, so at most 20 bitmaps
                    // are kept, whatever their size.
                    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
                    imageLoader = new ImageLoader(Volley.newRequestQueue(AppEnvironment.getContext(),
                            HttpStackFactory.createHttpStack()), new ImageLoader.ImageCache() {
                        @Override
                        public Bitmap getBitmap(String key) {
                            return cache.get(key);
                        }

                        @Override
                        public void putBitmap(String key, Bitmap bitmap) {
                            cache.put(key, bitmap);
                        }
                    });
                }
                // A bitmap already in the cache reaches the listener at once; otherwise Volley
                // fetches it and then fills the cache.
                imageLoader.get(url, listener);
            }
        });
    }
}
