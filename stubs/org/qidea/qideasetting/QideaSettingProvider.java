/*
 * Stand-in for the settings provider of another app on the device (authority
 * org.qidea.qideasetting). It keeps the rows inserted under a path, with the columns id, name and
 * content, and returns them to a query of that path.
 */
package org.qidea.qideasetting;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QideaSettingProvider extends ContentProvider {
	private static final String[] COLUMNS = {"id", "name", "content"};
	private final Map<String, List<ContentValues>> mRows = new HashMap<String, List<ContentValues>>();

	public boolean onCreate() {
		return true;
	}

	private List<ContentValues> rows(Uri uri) {
		List<ContentValues> rows = mRows.get(uri.getPath());
		if (rows == null) {
			rows = new ArrayList<ContentValues>();
			mRows.put(uri.getPath(), rows);
		}
		return rows;
	}

	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = rows(uri);
		ContentValues row = new ContentValues(values);
		row.put("id", rows.size() + 1);
		rows.add(row);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : COLUMNS;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : rows(uri)) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	public String getType(Uri uri) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
