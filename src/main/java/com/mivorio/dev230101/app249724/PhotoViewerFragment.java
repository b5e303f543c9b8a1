/*
 * Builds one page of the photo viewer. newInstance puts the asset path, title and caption into the
 * arguments, and keeps the caption setting and the image loader on the instance; onCreateView
 * reads all of them back. The photo is set at once when the loader has it cached. Otherwise a
 * ThumbnailCallback fills it later, but only while the view's tag still names the same path.
 * setCaptionsVisible works before or after the view exists, because onCreateView applies the flag
 * it stores.
 */
package com.mivorio.dev230101.app249724;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";

    private ThumbnailLoader loader;
    /**
     * Last requested caption state. onCreateView applies it, so a call made before the view exists
     * is not lost.
     */
    private boolean captionsVisible;
    /**
     * Null until onCreateView runs, which is why setCaptionsVisible checks it before use.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ThumbnailLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        fragment.captionsVisible = captionsVisible;
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ARG_ASSET_PATH);

        ImageView photo = view.findViewById(R.id.photo);
        // Tagged before loading. When the image is not cached, the callback fills this view only
        // if the tag still names this path.
        photo.setTag(assetPath);
        BitmapDrawable image = loader.load(assetPath, new ThumbnailCallback(photo, assetPath));
        if (image != null) {
            photo.setImageDrawable(image);
            // The cached image was set directly, so the tag is cleared just as a finished load
            // would clear it.
            photo.setTag(null);
        }
        // The activity's context menu acts on the current photo.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Not animated, so a newly made page shows its caption without a fade.
        setCaptionsVisible(captionsVisible, false);
        return view;
    }

    /**
     * Shows or hides the caption; an animated show fades it in.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible && animate) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                // A show fades from fully transparent to opaque over 300 ms. Hiding is never
                // animated.
                fadeIn.setDuration(300);
                captionView.startAnimation(fadeIn);
            }
        }
    }
}
