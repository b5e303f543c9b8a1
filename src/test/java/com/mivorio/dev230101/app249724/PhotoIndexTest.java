package com.mivorio.dev230101.app249724;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    @Test
    public void launcherShowsOneCellPerIndexEntryWithItsImage() throws Exception {
        Gallery18876 activity = Robolectric.buildActivity(Gallery18876.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery18876_photo_index_files);

        assertEquals(files.length, grid.getChildCount());
        ImageView[] thumbnails = new ImageView[files.length];
        for (int i = 0; i < files.length; i++) {
            thumbnails[i] = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
        }
        Screens.idleUntilImagesArrive(thumbnails);
        for (ImageView thumbnail : thumbnails) {
            assertNotNull(thumbnail.getDrawable());
        }
    }
}
