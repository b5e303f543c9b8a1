/*
 * Shows a grid of photo thumbnails taken from packaged assets, opens a detail screen on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square
 * thumbnails from the display and builds the grid with PhotoAdapter, whose holders send taps to
 * onItemClick and build the context menu. onContextItemSelected then routes by menu group id, with
 * the adapter position carried as the menu item id. Wallpaper requests pass a storage permission
 * check, then either stream the asset to WallpaperManager or copy it into public Pictures,
 * register it with MediaStore and offer an attach-data chooser. A receiver registered in onCreate
 * and removed in onDestroy shows a success toast when a wallpaper change arrives while
 * wallpaperPending is set.
 */
package com.mivorio.dev230101.app249724;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the static adapter and its holders, which hold no activity
 * reference, can hand taps back to onItemClick.
 */
public class Gallery18876 extends MivorioActivity implements ItemClickListener {
    /**
     * Shared by every instance; isParentReachable asks it whether the parent screen can be
     * reached.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    /**
     * Evaluated once when the class is loaded and static, so the nested static holder class can
     * read it too; it gates both the menu entry and every wallpaper path.
     */
    private static boolean canSetWallpaper = !(FeatureFlags.isWallpaperDisabled());
    /**
     * Together with canSetWallpaper, this decides whether holders register a context menu at all.
     */
    private static boolean canShare = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Assigned in onCreate only when the recycler view is found, so it stays null otherwise.
     */
    PhotoAdapter adapter;

    /**
     * Static, so it works only from the context, size and listener passed in; each position maps
     * to one entry of the index file array and to an asset path under the gallery folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ThumbnailLoader loader = null;
        private final LayoutInflater inflater;
        Resources res;
        /**
         * Taps and menu actions pass the same position to getAssetPath, which reads a different
         * array, so both arrays must keep the same order and at least the same length.
         */
        int dataArrayResId = R.array.Gallery18876_photo_index_files;
        /**
         * Read once in the constructor; getItemCount and onBindViewHolder both index into this
         * array.
         */
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            loader = ThumbnailLoader.getInstance(context);
            res = context.getResources();
            photoFiles = res.getStringArray(dataArrayResId);
            thumbnailSize = size;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ThumbnailHolder
            // instances.
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Uses the same folder prefix as getAssetPath, so the thumbnail and the wallpaper
                // or share actions refer to the same asset.
                String fileName = "Gallery18876/gallery_0/" + photoFiles[position];

                ThumbnailCallback callback = new ThumbnailCallback(thumbHolder.thumbnail, fileName);

                // The tag holds the requested file name while the load may still be pending; it is
                // cleared below once an image was set at once.
                thumbHolder.thumbnail.setTag(fileName);

                // Use the cached thumbnail right away if there is one; otherwise the callback fills it in later
                BitmapDrawable thumbnail = loader.load(fileName, callback);
                if (thumbnail != null) {
                    thumbHolder.thumbnail.setImageDrawable(thumbnail);
                    // A null tag marks that this view already shows its image and no load is
                    // outstanding.
                    thumbHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same square size and the same listener.
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;

                // Clicks are taken on the whole item view, not only on the image.
                itemView.setOnClickListener(this);

                // With both actions disabled no menu listener is set, so a long press shows
                // nothing.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of thumbnailSize pixels on each side, for example 360 by 360
                    // on a 1080-pixel-wide screen split into three columns.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout
                    // changes; that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id so onContextItemSelected can read it
                // back with getItemId.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // Group 1 must match the wallpaper case in onContextItemSelected.
                    menu.add(
                            1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    // Group 3 must match the share case in onContextItemSelected.
                    menu.add(
                            3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Sets the wallpaper for photo i. Because GINGERBREAD is API 9, the chooser path runs on any
     * newer device, and the direct stream path runs only on older ones when the helper does not
     * demand an intent.
     */
    private void setWallpaper(int i) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isIntentRequired()) {
                setWallpaperWithChooser(i);
            } else {
                String assetPath = getAssetPath(i);
                // An empty path means the array entry was blank, and then nothing happens.
                if (assetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast it triggers
                        // finds the flag and shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets()
                                .open(assetPath);
                        WallpaperManager wm = WallpaperManager
                                .getInstance(Gallery18876.this);
                        wm.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later wallpaper change does not report success.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into public Pictures, looks up or creates its MediaStore entry, and offers
     * an ACTION_ATTACH_DATA chooser for that content URI. If no activity can handle the chooser,
     * it falls back to the helper or to streaming the asset into WallpaperManager directly.
     */
    private void setWallpaperWithChooser(int i) {
        if (canSetWallpaper) {

            Intent intent = null;

            String assetPath = getAssetPath(i);
            if (assetPath != "") {
                // canSetWallpaper is true inside this block, so the copy is named with the
                // wallpaper prefix.
                Uri tempUri = copyAssetToPictures(i, canSetWallpaper);
                // tempUri is null when the copy failed or no output path could be built.
                if (tempUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File tempFile = new File(tempUri.getPath());

                // A content URI is needed so the read and write grant flags below can apply; if
                // none can be found or created, the method ends without a message.
                Uri mediaUri = findMediaUri(this, tempFile);

                if (mediaUri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {

                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {

                                if (assetPath != "") {

                                    // Same direct stream path as in setWallpaper, used only when
                                    // the chooser could not be started.
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets()
                                            .open(assetPath);
                                    WallpaperManager wm = WallpaperManager
                                            .getInstance(Gallery18876.this);
                                    wm.setStream(is);
                                    is.close();
                                    getActivityTitleForAnalytics();
                                    return;
                                }
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e1) {
                                return;
                            }
                        }

                    }
                }
            }
        }
    }

    private Uri copyAssetToPictures(int index, boolean setAsWallpaper) {
        Uri outputUri = null;
        String origPath = getAssetPath(index);

        if (origPath != "") {
            Uri fileUri = Uri.parse(origPath);
            if (fileUri != null) {
                File outputFile = null;
                String fileName = fileUri.getLastPathSegment();
                // The asset name must contain a dot, since substring(-1) would throw.
                String fileType = fileName.substring(fileName.lastIndexOf("."));
                String prefix;
                if (setAsWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        prefix = "wallpaper";
                        fileType = ".jpg";
                    } else {
                        prefix = "wallpaper";
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        prefix = "image";
                        fileType = ".jpg";
                    } else {
                        prefix = fileName;
                    }
                }

                File rootDir;
                // FROYO is API 8, where getExternalStoragePublicDirectory first appears; before
                // that the Pictures path is built from the storage root by hand.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Quote Wallpapers");
                } else {
                    rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Quote Wallpapers");
                }

                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }

                String uniqueUri = rootDir.getAbsolutePath();
                if (uniqueUri != null) {
                    uniqueUri = uniqueFileUri(uniqueUri, prefix, fileType);
                }

                if (uniqueUri != null) {
                    outputUri = Uri.parse(uniqueUri);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // compressed ones throw IOException, which is logged here, and null is
                        // returned as for any failed copy.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(origPath);
                        // Throws IOException on a failed read or write, which the catch below
                        // turns into a null result.
                        copyAsset(afd, outputFile);

                        // The scan runs apart from this call, so findMediaUri may not find the
                        // file yet and then inserts its own row.
                        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(broadcastIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        outputUri = null;
                    }
                }
            }
        }

        return outputUri;
    }

    /**
     * Looks up the image's MediaStore row by absolute path and returns its content URI, such as id
     * 42 giving the external images URI with /42 appended. If no row exists but the file does, it
     * inserts one and returns the new row's URI; otherwise it returns null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);

        // moveToFirst is false on an empty cursor, so an unindexed file falls through to the
        // insert.
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        // Only an existing file gets a new row, which keeps a failed copy from being registered.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String uniqueFileUri(String folderName, String prefix, String fileType) {
        String filename = prefix + fileType;
        File destFile = new File(folderName, filename);

        int count = 0;
        while (destFile.exists()) {
            count++;
            filename = prefix + count + fileType;
            destFile = new File(folderName, filename);
        }

        return "file://" + folderName + File.separator + filename;
    }

    /**
     * Copies the asset's bytes into the destination file through 8 KB buffered streams until read
     * returns -1. Both streams are closed in finally, and IO errors are printed and rethrown to
     * the caller.
     */
    private static void copyAsset(AssetFileDescriptor aaFile, File destinationFile) throws IOException {

        byte[] buff = new byte[8192];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(aaFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while (true) {
                int read = inputStream.read(buff);
                if (read == -1)
                    break;
                outputStream.write(buff, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyAssetToPictures clears its output URI instead of reporting a partial
            // copy as done.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output flushes its last partial buffer into the file.
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the photo file array on each call and returns the gallery folder plus entry i, for
     * example entry "c.jpg" gives Gallery18876/gallery_0/c.jpg; a blank entry gives "", which
     * every caller checks.
     */
    private String getAssetPath(int i) {
        String assetPath = "";
        String[] values = getResources().getStringArray(R.array.Gallery18876_photo_files);
        if (values[i] != "") {
            assetPath = "Gallery18876/gallery_0/" + values[i];
        }
        return assetPath;
    }

    // ------------------------------------------------------------------------
    // PRIVATE BROADCAST RECEIVER TO CATCH WALLPAPER CHANGES
    // ------------------------------------------------------------------------

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true only just before a direct WallpaperManager write and cleared by the receiver or on
     * failure; both run on the main thread, since the receiver is registered without a handler.
     */
    private boolean wallpaperPending = false;

    /**
     * Inner, non-static class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Wallpaper changes made while the flag is false, including those by other apps, show
            // nothing.
            if (wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // ------------------------------------------------------------------------

    int themeResId = -1;
    private int lastIndex = -1;
    /**
     * Kept in a field so the rationale dialog's listener can reuse the same request code later.
     */
    int pendingRequestCode;
    /**
     * Saved before asking for permission, because the result arrives later in
     * onRequestPermissionsResult without the position.
     */
    private int pendingItemPosition;

    @Override
    protected boolean isParentReachable() {
        // Asks the shared checker whether the parent screen can be reached, passing the fixed key
        // "material".
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Opens the detail activity for the tapped position, passed as the index_position extra. The
     * class is loaded by name at runtime, so if it cannot be found the tap does nothing; CLEAR_TOP
     * reuses an existing instance in the back stack and closes those above it.
     */
    @Override
    public final void onItemClick(int position) {
        Class<?> clazz;

        try {
            clazz = Class.forName("com.mivorio.dev230101.app249724." + "Gallery18876_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }

    }

    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 0 is a list, 1 a grid, any other value a list.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // themeResId starts at -1, so the theme is resolved on every create.
        if (themeResId == -1) {
            themeResId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery18876_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display defaultDisplay = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();

            // On a 1080x1920 display: min(360, 640) gives 360, 1080/360 gives 3 columns, 3*360 is
            // not below 1080, so the size stays 360. With a width of 1000: min(333, 640) gives 333
            // and 3 columns, 999 is below 1000, so there are 4 columns and the size becomes 250.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3,
                    defaultDisplay.getHeight() / 3);
            spanCount = defaultDisplay.getWidth() / thumbnailSize;

            // Adds a column when whole thumbnails leave a gap at the right edge; the size is then
            // shrunk to fit below.
            if ((spanCount * (double) thumbnailSize) < ((double) defaultDisplay.getWidth())) {
                spanCount++;
            }

            // Integer division leaves fewer than spanCount pixels unused across the row.
            thumbnailSize = defaultDisplay.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is set to 1 and never reassigned here, so the grid branch runs.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // Loads the banner into the content ad area; onDelayedAdLoad repeats the same call.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery18876_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the holder's menu: the group id picks the action and the item id is the adapter
     * position. Anything not handled here goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        int groupId = item.getGroupId();
        boolean handled = false;

        // -1 is RecyclerView.NO_POSITION, so items with no valid position are skipped.
        if (itemId != -1) {
            switch (groupId) {
                case 1:
                    if (canSetWallpaper) {
                        // Recorded before any permission flow so the callback can resume with the
                        // same photo.
                        pendingRequestCode = REQUEST_PHOTOS_PERMISSION_FOR_WALLPAPER;
                        pendingItemPosition = itemId;

                        if (ContextCompat
                                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // True after the user has denied once; only the OK button then asks
                            // again, and Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery18876.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_PHOTOS_PERMISSION_FOR_WALLPAPER);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set at once.
                            setWallpaper(itemId);
                        }
                    }

                    handled = true;
                    break;

                // Group 2 is consumed with no action; the holder adds no item to this group.
                case 2:
                    handled = true;
                    break;

                case 3:
                    Intent intent = null;

                    if (canShare) {
                        // Null when the asset path is blank, and then nothing is started.
                        intent = createShareIntent(itemId);

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    handled = true;
                    break;

                default:
                    break;
            }
        }

        if (!handled) {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI made from a fixed provider
     * authority plus the asset path, such as that authority followed by
     * /Gallery18876/gallery_0/c.jpg. The type is image/jpeg whatever the file's extension, and the
     * result is null when sharing is off or the entry is blank.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;

        if (canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev230101.app249724.provider.FileAssetProvider/"
                                .concat(assetPath)));

                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * Used both to request the permission and to match the result in onRequestPermissionsResult.
     */
    private static final int REQUEST_PHOTOS_PERMISSION_FOR_WALLPAPER = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHOTOS_PERMISSION_FOR_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected, since the result carries
                    // no item information.
                    setWallpaper(pendingItemPosition);
                }
                return;
            }
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Repeats the banner load from onCreate for the delayed ad callback.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration in onCreate so the destroyed activity no longer receives
        // wallpaper broadcasts.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

}
