/*
 * Checks, through the ContentResolver under Robolectric, how the provider behind AUTHORITY serves
 * a bundled photo. Its query row, its type, its bytes and a typed descriptor must all agree with
 * the asset read directly, and writes must change nothing. A second test covers a path with no
 * asset behind it.
 */
package com.mivorio.dev230101.app249724;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Each asset path is appended after the trailing slash to form a URI.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev230101.app249724.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesABundledPhotoToOtherApps() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + "Gallery18876/gallery_0/red.jpg");
        long length;
        // The expected size comes from the asset itself, so the provider's size column and byte
        // counts are checked against the real file.
        try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd("Gallery18876/gallery_0/red.jpg")) {
            length = asset.getLength();
        }

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // The _data column is expected to hold the bare file name, not a path.
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals(length, in.readAllBytes().length);
        }
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(length, typed.getLength());
        }

        // The provider takes no writes: insert returns null, and update and delete report zero
        // rows.
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() {
        Uri uri = Uri.parse(AUTHORITY + "Gallery18876/gallery_0/missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message must match the resolver's wording for a URI it cannot open, with the
            // full URI at the end.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The row for a missing asset is expected to lack the SIZE column altogether, so
            // getColumnIndex returns -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
