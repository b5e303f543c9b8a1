/*
 * Drives the photo viewer, Gallery18876_Content, under Robolectric. It checks where the viewer
 * opens, how swipes move between pages and which pages it keeps, and the share and wallpaper
 * actions from its options and context menus. It also checks state across recreation, its detail
 * style and Up navigation. open builds the activity from an optional position extra and an
 * optional saved state. page reaches a page's view through the pager adapter's fragment
 * references, and swipeLeft feeds the pager a short synthetic drag. Shared copies are read back
 * through the content resolver and compared with the asset bytes.
 */
package com.mivorio.dev230101.app249724;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private static ActivityController<Gallery18876_Content> open(Integer position, Bundle savedState) {
        Intent intent = new Intent();
        // A null position leaves the extra out, so the activity's default applies.
        if (position != null) {
            intent.putExtra(Gallery18876_Content.EXTRA_INDEX_POSITION, position);
        }
        ActivityController<Gallery18876_Content> controller = Robolectric.buildActivity(Gallery18876_Content.class, intent);
        // setup(Bundle) hands the bundle to the create and restore steps as saved instance state.
        return savedState == null ? controller.setup() : controller.setup(savedState);
    }

    private static View page(Gallery18876_Content activity, int position) {
        // Throws a NullPointerException once that page's fragment reference reads null, so call it
        // only for the current page or a kept neighbour.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static void swipeLeft(Gallery18876_Content activity) {
        long now = SystemClock.uptimeMillis();
        // The finger moves from x 250 to x 50 at y 100: DOWN at 250, MOVE at 200 and 100, then UP
        // at 50, each event 1 ms after the last. That is 200 px within 3 ms, which the tests
        // expect to move exactly one page.
        float[] xs = {250, 200, 100, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, xs[i], 100, 0));
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read reports no more bytes. The stream is closed here, so callers hand it
        // over open and must not reuse it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Intent startedChooserTarget(Gallery18876_Content activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensAtTheRequestedPhotoWithItsTitleAndKeepsOnlyItsNeighbours() throws Exception {
        Gallery18876_Content activity = open(2, null).get();
        assertEquals(2, activity.viewPager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Captions start hidden, as captionsAvailable says.
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        Screens.idleUntilImagesArrive(photo);
        assertNotNull(photo.getDrawable());

        // Page 0 was made first and released once page 2 became current.
        assertNull(activity.pagerAdapter.fragmentRefs.get(0).get());
        // The three children are the current page plus one neighbour on each side: pages 1, 2 and
        // 3.
        assertEquals(3, activity.viewPager.getChildCount());
    }

    @Test
    public void withoutAnExtraItOpensAtTheFirstPhoto() {
        // Without the extra, the viewer falls back to position 0.
        assertEquals(0, open(null, null).get().viewPager.getCurrentItem());
    }

    @Test
    public void aSwipeMovesOnePageAndReachesTheActivity() {
        Gallery18876_Content activity = open(1, null).get();
        // Set to the pager itself, so the check below shows that changing page cleared it.
        activity.viewPager.currentTarget = activity.viewPager;
        swipeLeft(activity);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertNull(activity.viewPager.currentTarget);
    }

    @Test
    public void optionsMenuSharesACopyThatTheProviderServes() throws Exception {
        Gallery18876_Content activity = open(3, null).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // There is no captions item, matching captions that start hidden. The share item must
        // carry an icon.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share).getIcon());

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent send = startedChooserTarget(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the URI through the provider.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority differs from the asset provider's in the other tests. Its content must
        // still match orange.jpg byte for byte, the photo at position 3.
        assertEquals("com.mivorio.dev230101.app249724.provider", uri.getAuthority());
        byte[] photo = read(activity.getAssets().open("Gallery18876/gallery_0/orange.jpg"));
        assertArrayEquals(photo, read(activity.getContentResolver().openInputStream(uri)));
        try (android.database.Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // Columns are read by position: 0 is the name, which is the URI's last segment, and 1
            // is the size in bytes.
            assertEquals(uri.getLastPathSegment(), cursor.getString(0));
            assertEquals(photo.length, cursor.getLong(1));
        }
    }

    @Test
    public void photoContextMenuOffersWallpaperAndShare() throws Exception {
        Gallery18876_Content activity = open(0, null).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // This is the context menu that PhotoViewerFragment registers on its image.
        page(activity, 0).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        // Item 0 belongs to group 1. Item 1 is the share action, checked through the chooser it
        // starts.
        assertEquals(1, menu.getItem(0).getGroupId());

        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_SEND, startedChooserTarget(activity).getAction());
    }

    @Test
    public void anIndexTheArraysDoNotHoldGivesNoShareIntent() throws Exception {
        Gallery18876_Content activity = open(0, null).get();
        // createShareChooser is looked up by reflection, and setAccessible lets the test call it
        // whatever its access. 99 lies past the photos, and null means no chooser is built.
        java.lang.reflect.Method createShareChooser = Gallery18876_Content.class.getDeclaredMethod("createShareChooser", int.class);
        createShareChooser.setAccessible(true);
        assertNull(createShareChooser.invoke(activity, 99));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersTheCopy() {
        Gallery18876_Content activity = open(1, null).get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Forcing the rationale routes the menu action through the dialog before any request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Cleared so the chooser checked next is the one the grant result starts.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = startedChooserTarget(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
        // The copy lands in Quote Wallpapers under the public Pictures folder, the same place the
        // index screen uses.
        File copy = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Quote Wallpapers/wallpaper.jpg");
        assertTrue(copy.isFile());
    }

    @Test
    public void withNoAppToSetItTheWallpaperIsSetDirectlyAndToastedOnce() {
        Gallery18876_Content activity = open(2, null).get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent that no app resolves throws. Under that
        // condition the test expects the success toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));

        // Each wallpaper-change broadcast is followed by idling so the receiver runs. A single
        // toast shows only the first change is reported.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pageAndCaptionStateSurviveRecreation() {
        ActivityController<Gallery18876_Content> controller = open(0, null);
        // Two swipes from page 0 end on page 2 before the recreation.
        swipeLeft(controller.get());
        swipeLeft(controller.get());
        controller.recreate();
        // The page swiped to wins over the intent's position.
        assertEquals(2, controller.get().viewPager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(controller.get(), 2).findViewById(R.id.title)).getText().toString());
        // A missing state would read as visible, so a hidden caption after recreation was saved.
        assertEquals(View.GONE, page(controller.get(), 2).findViewById(R.id.caption).getVisibility());

        Bundle saved = new Bundle();
        // A saved state holding only CaptionState set to true is enough to show captions on the
        // page opened.
        saved.putBoolean("CaptionState", true);
        assertEquals(View.VISIBLE, page(open(0, saved).get(), 0).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void theViewerUsesThePinnedDetailStyle() {
        Gallery18876_Content activity = open(0, null).get();
        // The viewer overrides the base style choice with the pinned one. The base onCreate lays
        // this style over the theme for a detail screen.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getDetailOverridesResId());
        TypedValue background = new TypedValue();
        // With resolveRefs false, data keeps the reference, so it is compared with a resource id,
        // not a colour value.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, false);
        assertEquals(android.R.color.background_light, background.data);
    }

    @Test
    public void upGoesBackToTheIndexWhichHasNoUp() {
        Gallery18876_Content activity = open(0, null).get();
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up finds the first existing parent class the viewer names, starts it with CLEAR_TOP and
        // finishes the viewer.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery18876.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        Gallery18876 index = Robolectric.buildActivity(Gallery18876.class).setup().get();
        // The index has no reachable parent, so the base onCreate leaves Up off.
        assertEquals(0, index.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
