/*
 * Starts the app's launcher activity in Robolectric and prints what its first screen shows. It
 * asks the package manager which activity answers a MAIN and LAUNCHER intent for this package,
 * then builds and starts that activity with Robolectric. It collects the thumbnail view of each
 * grid child and waits in Screens.idleUntilImagesArrive until they have images or ten seconds
 * pass. It then prints the activity name, the title, and each cell's file with its image size or
 * "no image".
 */
package com.mivorio.dev230101.app249724;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a device's launcher would, and prints what its first screen
 * shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity gives null when no activity matches, so the manifest must declare a
        // MAIN/LAUNCHER activity or the next line throws a NullPointerException.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, launcher.activityInfo.name);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        ViewGroup grid = activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery18876_photo_index_files);
        // Only children already added by setup() are counted. files[i] at the print step needs the
        // string array to be at least as long as the grid's child count.
        ImageView[] cells = new ImageView[grid.getChildCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = grid.getChildAt(i).findViewById(R.id.thumbnail);
        }
        // If the ten seconds run out, printing still goes on, and any cell still without an image
        // reports "no image".
        Screens.idleUntilImagesArrive(cells);

        System.out.println("Started " + launcher.activityInfo.name);
        System.out.println("Title: " + activity.getTitle());
        for (int i = 0; i < cells.length; i++) {
            Drawable image = cells[i].getDrawable();
            System.out.println("Cell " + i + ": Gallery18876/gallery_0/" + files[i] + " - "
                    + (image != null ? "image loaded, " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() : "no image"));
        }
    }
}
