/*
 * A content provider that serves files packed in the app's assets, naming each asset by the URI
 * path without its leading slash. onCreate caches the AssetManager, and both open methods and
 * query read from it. The open methods hand back an asset file descriptor from that manager. query
 * builds a one-row cursor with the display name, optional size, a fixed JPEG MIME type and a data
 * column. Insert, update, delete and openFile do nothing.
 */
package com.mivorio.dev230101.app249724;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assets;

	@Override
	public boolean onCreate() {
		// The framework calls onCreate before the other methods, so this cached manager is set
		// before any open or query uses it.
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Dropping the first character strips the leading slash, e.g. a path "/photo.jpg" gives
		// the asset name "photo.jpg".
		String fileName = uri.getPath().substring(1);

		if (fileName == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}

		try {
			return assets.openFd(fileName);
		} catch (IOException e) {
			// A missing asset makes openFd throw IOException, which is reported as
			// FileNotFoundException with a localized message.
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}

	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String fileName = uri.getPath().substring(1);

		if (fileName == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}

		try {
			return assets.openFd(fileName);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String fileName = uri.getPath().substring(1);
		// Zero stands for unknown size and selects the cursor layout without the size column
		// below.
		long fileSize = 0;

		if (fileName != null) {
			try {
				AssetFileDescriptor fd = assets.openFd(fileName);
				if (fd != null) {
					fileSize = fd.getLength();
					// The descriptor is opened only to read its length and is closed at once.
					fd.close();
				}
			} catch (IOException ignored) {
			}
		}

		// The size column is only reported when the asset length is known
		String[] cols = fileSize == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
		MatrixCursor cursor = new MatrixCursor(cols);

		if (fileSize == 0) {
			// The name and the _data value both use the last path segment, e.g. "dir/a.jpg" yields
			// "a.jpg" for both.
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
		}

		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	private static String getOpenErrorMessage(Uri uri) {
		// The URI is the format argument of the string resource, resolved through the application
		// instance.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
