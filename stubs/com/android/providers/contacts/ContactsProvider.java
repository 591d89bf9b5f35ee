// Stand-in for Android's contacts provider (authority com.android.contacts), which the host lacks.
// Keeps raw_contacts and data in an in-memory SQLite database; each raw contact is its own contact,
// so a data row's contact_id is its raw_contact_id and contacts is a view of raw_contacts.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Maps each of three table paths to an in-memory SQLite table or view and passes most calls
 * straight to it.
 */
public class ContactsProvider extends ContentProvider {

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static final String[] TABLES = { "raw_contacts", "data", "contacts" };

	static {
		for (int i = 0; i < TABLES.length; i++) {
			// Unlike Android's provider, paths with an appended row id, such as contacts/5, match
			// nothing here and throw.
			MATCHER.addURI("com.android.contacts", TABLES[i], i);
		}
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
		db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, EXISTS (SELECT 1 FROM data"
				+ " WHERE data.contact_id = raw_contacts._id AND mimetype = 'vnd.android.cursor.item/phone_v2')"
				+ " AS has_phone_number FROM raw_contacts");
		return true;
	}

	private static String table(Uri uri) {
		int match = MATCHER.match(uri);
		if (match < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if ("data".equals(table)) {
			values.put("contact_id", values.getAsLong("raw_contact_id"));
		}
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	/** Applies the operations as one transaction, as the contacts provider does. */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		// Android's provider reports MIME types; this stub gives null.
		return null;
	}
}
