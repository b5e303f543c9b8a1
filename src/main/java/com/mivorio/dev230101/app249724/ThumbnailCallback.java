package com.mivorio.dev230101.app249724;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into the view that asked for it, unless the view has since been tagged
 * with another file.
 */
public class ThumbnailCallback {

    private final ImageView view;
    private final String fileName;

    public ThumbnailCallback(ImageView view, String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    /**
     * A null tag never matches. Clearing the tag after use makes later images for the same file
     * leave the view alone.
     */
    public void onThumbnailLoaded(BitmapDrawable thumbnail) {
        if (fileName.equals(view.getTag())) {
            view.setImageDrawable(thumbnail);
            view.setTag(null);
        }
    }
}
