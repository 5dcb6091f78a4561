/*
 * Stand-in for the device's contacts provider, which the host doesn't have: its phone rows
 * (Phone.CONTENT_URI) in an SQLite table, so that the app's selection, sort and LIKE run for real.
 * Register it under ContactsContract.AUTHORITY and insert rows with a name and a number.
 */
package devicecontacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class PhoneContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// Rows live in memory only, unlike the device provider's stored contacts.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Phone.DISPLAY_NAME + " TEXT, "
				+ Phone.NUMBER + " TEXT, " + Phone.PHOTO_THUMBNAIL_URI + " TEXT, " + Phone.HAS_PHONE_NUMBER + " INTEGER DEFAULT 1, "
				+ Phone.IN_VISIBLE_GROUP + " INTEGER DEFAULT 1)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is ignored, so every URI reads the one phones table; the device provider routes
		// each request by its URI.
		return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("phones", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("phones", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return Phone.CONTENT_TYPE;
	}
}
