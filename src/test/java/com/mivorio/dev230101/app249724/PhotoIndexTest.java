/*
 * Drives the photo index screen, Gallery18876, under Robolectric. It covers the grid of
 * thumbnails, the size of its cells, a tap that opens the viewer, and the long-press menu with its
 * share and wallpaper actions. Each test gets a freshly set-up activity from the field
 * initialisers. Helpers find cells by child index and build the context menu a long press would
 * show. Wallpaper cases follow the storage permission through request, rationale dialog, denial
 * and grant, then check the copied file and the intents or toast that follow.
 */
package com.mivorio.dev230101.app249724;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * setup() takes the activity through create, start, resume and visible, so the grid is laid
     * out before any test reads its children.
     */
    private final Gallery18876 activity = Robolectric.buildActivity(Gallery18876.class).setup().get();
    private final RecyclerView grid = activity.findViewById(R.id.recycler);

    private ImageView thumbnail(int position) {
        // Child index stands for adapter position here. That holds while every cell is laid out
        // from the top, as the first test checks.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private ContextMenuBuilder longPress(int position) {
        // Builds the menu that the cell's long press would produce, without going through touch
        // events.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        grid.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    private Intent startedChooserTarget() {
        // Takes the next started activity, which must be a chooser, and returns the intent it
        // wraps. Each call consumes one started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void launcherShowsOneCellPerIndexEntryWithItsImageFromTheCache() throws Exception {
        String[] files = activity.getResources().getStringArray(R.array.Gallery18876_photo_index_files);
        assertEquals("Gallery", activity.getTitle().toString());
        assertTrue(grid instanceof DetachingRecyclerView);
        assertEquals(files.length, grid.getChildCount());
        ImageView[] thumbnails = new ImageView[files.length];
        for (int i = 0; i < files.length; i++) {
            thumbnails[i] = thumbnail(i);
        }
        Screens.idleUntilImagesArrive(thumbnails);
        for (ImageView view : thumbnails) {
            // GlideConfiguration asks for ARGB_8888; Glide's own default decodes a JPEG as RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
        }

        // A second bind of the same files is served at once from the cache.
        grid.setAdapter(activity.adapter);
        // Checked without idling. A filled drawable and a cleared tag right after binding show
        // that the image came from the cache during the bind, not through a later callback.
        assertNotNull(thumbnail(0).getDrawable());
        assertNull(thumbnail(0).getTag());
    }

    @Test
    public void gridCellsFillTheScreenWidth() {
        // Robolectric's screen is 320 x 470: three cells of 106 leave a gap, so four of 80 are used.
        assertEquals(80, thumbnail(0).getLayoutParams().width);
        // Cells 0 and 3 share a top, so the first row holds four cells.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        // SpacingDecoration keeps the cells apart.
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery18876_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShareAndSharesTheAssetUri() {
        ContextMenuBuilder menu = longPress(1);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        // Item 0 is the wallpaper action and item 1 the share action, as the later tests select
        // them.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(1, menu.getItem(1).getItemId());

        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        Intent send = startedChooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Cell 1 is expected to hold green.jpg. It is shared through the asset provider's URI
        // rather than a file path.
        assertEquals(Uri.parse("content://com.mivorio.dev230101.app249724.provider.FileAssetProvider/Gallery18876/gallery_0/green.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void selectionWithoutAPositionGoesToTheSuperclass() {
        RoboMenuItem item = new RoboMenuItem(-1);
        item.setGroupId(1);

        // false means the activity did not handle the item. No permission request shows that the
        // wallpaper path was not started.
        assertFalse(activity.onContextItemSelected(item));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void wallpaperAsksForStoragePermissionThenCopiesAndOffersThePhoto() {
        activity.onContextItemSelected(longPress(2).getItem(0));
        // Without the permission, the selection asks for it first, with request code 2. The
        // started-activity queue is then cleared so the checks below see only what the grant
        // result starts.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).clearNextStartedActivities();

        // Denied: nothing happens.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grant is made on the application so that later permission checks pass. Calling the
        // result callback alone does not grant it.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quote Wallpapers");
        assertTrue(new File(folder, "wallpaper.jpg").isFile());
        // The media scan broadcast comes first. Then comes the chooser, whose ATTACH_DATA intent
        // points at a media content URI for the copy.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Intent attach = startedChooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());

        // With the permission held, the next one is set at once under the next free name.
        activity.onContextItemSelected(longPress(2).getItem(0));
        assertTrue(new File(folder, "wallpaper1.jpg").isFile());
        assertEquals(Intent.ACTION_ATTACH_DATA, startedChooserTarget().getAction());
    }

    @Test
    public void rationaleDialogAsksForThePermissionOnOk() {
        // With a rationale requested, the selection shows a dialog instead of asking straight
        // away.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onContextItemSelected(longPress(0).getItem(0));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the button click posted to the main looper before the check is
        // made.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppToSetItTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // device with no app for the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onContextItemSelected(longPress(3).getItem(0));

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        // Two broadcasts give one toast: only the first wallpaper change is reported.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
