/*
 * Stand-in for the phone's MediaStore provider (authority "media"), which Robolectric does not have; built for the
 * tests only and registered by them (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")). It keeps
 * MediaStore.Images rows in memory: insert gives a row whose _data is the path passed in, or for a new picture a
 * file under DCIM/Camera on external storage, as the phone's provider did; query returns the rows with the asked
 * columns; openFile opens the row's file, which is how a caller reads a gallery's content Uri.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		long id = rows.size() + 1;
		row.put(BaseColumns._ID, id);
		if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
			File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
			dir.mkdirs();
			row.put(MediaStore.MediaColumns.DATA, new File(dir, "IMG_" + id + ".jpg").getPath());
		}
		rows.add(row);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Selection, selectionArgs and sortOrder are ignored here; the platform provider filters
		// and orders rows by them.
		String[] columns = projection != null ? projection : new String[] { BaseColumns._ID, MediaStore.MediaColumns.DATA };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : rows) {
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || row.getAsString(BaseColumns._ID).equals(uri.getLastPathSegment())) {
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					values[i] = row.get(columns[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try (Cursor cursor = query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			if (!cursor.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
		}
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri gives image/jpeg here, even the whole collection, for which the platform
		// provider answers with a directory type.
		return "image/jpeg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Rows are never changed here, unlike the platform provider.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Rows are never removed here, unlike the platform provider.
		return 0;
	}
}
