package com.mivorio.dev230101.app249724;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from the assets through Glide and keeps each one once loaded.
 */
public final class ThumbnailLoader {

    /**
     * One loader per process, so all screens share one cache.
     */
    private static ThumbnailLoader instance;

    private final Context context;
    /**
     * Keyed by asset path. Nothing here ever removes an entry.
     */
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();

    private ThumbnailLoader(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context);
        }
        return instance;
    }

    /**
     * Returns the image of an asset if it is cached; otherwise returns null and loads it in the
     * background, handing it to the callback once it is in.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailCallback callback) {
        // A hit returns at once and starts no request, so no callback follows.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Glide is given the application context, so its requests are not tied to one screen.
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable thumbnail = new BitmapDrawable(context.getResources(), bitmap);
                        // Cached before the callback, so later loads of this path hit the cache
                        // even if the view has moved on.
                        cache.put(assetPath, thumbnail);
                        callback.onThumbnailLoaded(thumbnail);
                    }
                });
        // null tells the caller to wait for the callback.
        return null;
    }
}
