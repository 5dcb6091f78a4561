/*
 * Exposes the app's own CONTACTS SQLite table through Android's ContentProvider interface and adds
 * helpers that read it back as StoreContact objects. onCreate opens one writable database that
 * query, insert, update and delete all share. Each operation uses uriMatcher to tell the
 * whole-table URI from the single-row "CONTACTS/#" URI, adds an _id condition for the single-row
 * form, and throws IllegalArgumentException for any other URI. The helpers go through the
 * Activity's ContentResolver with TaskContract.CONTENT_URI, so they reach this provider's query
 * rather than the database directly.
 */
package com.sp.zps.contentprovider;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sp.zps.database.DatabaseHandler;
import com.sp.zps.database.StoreContact;
import com.sp.zps.image.ImageSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * content provider for database
 */
public class SpCallContantProvider extends ContentProvider {
	private DatabaseHandler DBHelper;
	private SQLiteDatabase db;
	/**
	 * Maps "<authority>/CONTACTS" to CONTACTS and "<authority>/CONTACTS/<number>" to CONTACT_ID.
	 * Because "#" matches only a numeric segment, the last path segment used in the _id conditions
	 * below consists of digits.
	 */
	public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(TaskContract.AUTHORITY, "CONTACTS", TaskContract.CONTACTS);
		uriMatcher.addURI(TaskContract.AUTHORITY, "CONTACTS/#", TaskContract.CONTACT_ID);
	}

	@Override
	public boolean onCreate() {
		// Returns false when the database opens read-only; in that case it closes the database
		// first and clears db.
		boolean ret = true;
		DBHelper = new DatabaseHandler(getContext());
		db = DBHelper.getWritableDatabase();
		if (db == null)
			ret = false;
		if (db.isReadOnly()) {
			db.close();
			db = null;
			ret = false;
		}
		return ret;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TaskContract.CONTACTS_TABLE_NAME);
		switch (uriMatcher.match(uri)) {
			case TaskContract.CONTACTS:
				break;
			case TaskContract.CONTACT_ID:
				// appendWhere is combined with the caller's selection using AND, so for
				// "CONTACTS/5" only row 5 can match.
				qb.appendWhere(TaskContract.Columns._ID + " = "+ uri.getLastPathSegment());
				break;
			default:
				throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		return qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		String s = null;
		switch (uriMatcher.match(uri)) {
			case TaskContract.CONTACTS:
				s = TaskContract.CONTENT_TYPE;
				break;
			case TaskContract.CONTACT_ID:
				s = TaskContract.CONTENT_ITEM_TYPE;
				break;
			default:
				throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		return s;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		// Only the whole-table URI accepts inserts. The new row's URI is the given URI with the
		// new id appended, for example ".../CONTACTS/12".
		if (uriMatcher.match(uri) == TaskContract.CONTACTS) {
			long id = db.insert(TaskContract.CONTACTS_TABLE_NAME, null,
					contentValues);
			// SQLiteDatabase.insert returns -1 on failure, and that case becomes an SQLException
			// here.
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);

			} else
				throw new SQLException("Error inserting into table: "
						+ TaskContract.CONTACTS_TABLE_NAME);

		} else
			throw new IllegalArgumentException("Invalid URI: " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsDeleted = 0;

		switch (uriMatcher.match(uri)) {
		case TaskContract.CONTACTS:
			// With a null selection, SQLiteDatabase.delete removes every row in the table.
			rowsDeleted = db.delete(TaskContract.CONTACTS_TABLE_NAME, selection,
					selectionArgs);

			break;

		case TaskContract.CONTACT_ID:
			String where = TaskContract.Columns._ID + " = "
					+ uri.getLastPathSegment();

			// An extra selection narrows the single-row delete with AND; with a null or empty
			// selection the row is deleted by id alone.
			if (selection != null && !selection.isEmpty()) {
				where += " AND " + selection;
			}
			rowsDeleted = db.delete(TaskContract.CONTACTS_TABLE_NAME,
					where, selectionArgs);

			break;
		default:
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}

		return rowsDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
			int rowsUpdated = 0;
			switch (uriMatcher.match(uri)) {
				case TaskContract.CONTACTS:
					// With a null selection every row in the table is updated.
					rowsUpdated = db.update(TaskContract.CONTACTS_TABLE_NAME, contentValues, selection,  selectionArgs);
					break;
				case TaskContract.CONTACT_ID:
					String where = TaskContract.Columns._ID + " = "+ uri.getLastPathSegment();
					// As in delete, any caller selection is ANDed onto the _id condition.
					if (selection != null && !selection.isEmpty()) {
						where += " AND " + selection;
					}
	              rowsUpdated = db.update(TaskContract.CONTACTS_TABLE_NAME, contentValues,  where, selectionArgs);
				break;
				default:
				throw new IllegalArgumentException("Invalid URI: " + uri);
			}
		return rowsUpdated;
	}
	/*This function is used to get all the contact from database*/
	public List<StoreContact> getContactData(Activity ac) {
		// Reads every row, sorted by name. Column 0 is _id, because the projection is null and
		// CREATE_DB_TABLE lists _id first.
		List<StoreContact> contactList = new ArrayList<StoreContact>();
		Uri contacts = TaskContract.CONTENT_URI;
		Cursor c = ac.getContentResolver().query(contacts, null, null,null, "name ASC");
		if (c != null && c.moveToFirst()) {
			do {
				StoreContact item = new StoreContact();
				item.setID(Integer.parseInt(c.getString(0)));
				item.setName(c.getString(c.getColumnIndex("name")));
				item.setnumber(c.getString(c.getColumnIndex("number")));
				item.setEmail(c.getString(c.getColumnIndex("email")));
				String imagePath=c.getString(c.getColumnIndex("imagePath"));
				// A null path leaves the bitmap unset, and an empty path sets it to null.
				// Otherwise the image file is decoded, scaled to the ImageSettings size and given
				// rounded corners.
				if (imagePath != null) {
					if (!imagePath.equals("")) {
						item.setImgPath(imagePath);
						Bitmap btmp = ImageSettings.imageDecodeFile(new File(imagePath));
						// If scaling or rounding throws, the exception is swallowed and the bitmap
						// from the last step that succeeded is kept.
						try{
							btmp=Bitmap.createScaledBitmap(btmp, ImageSettings.btmpWidth, ImageSettings.btmpHeight, false);
				            btmp = ImageSettings.getRoundCornerBitmap(btmp, ImageSettings.roundSize);
				        }catch(Exception e){}
						item.setBitmap(btmp);
					} else {
						item.setBitmap(null);
					}
				}
				contactList.add(item);
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		return contactList;
	}
	/*This function is used to get single contact details*/
	public  StoreContact getSingleContact(Activity ac, int id) {
		Uri contacts = TaskContract.CONTENT_URI;
		// Matches by _id with a bound argument and builds the row the same way as getContactData;
		// it returns null when no row matches.
		Cursor c = ac.getContentResolver().query(contacts, null,TaskContract.Columns._ID + " = ?",
				new String[] { String.valueOf(id) }, null);
		if (c != null && c.moveToFirst()) {
				StoreContact item = new StoreContact();
				item.setID(Integer.parseInt(c.getString(0)));
				item.setName(c.getString(c.getColumnIndex("name")));
				item.setnumber(c.getString(c.getColumnIndex("number")));
				item.setEmail(c.getString(c.getColumnIndex("email")));
				String imagePath=c.getString(c.getColumnIndex("imagePath"));
				if (imagePath != null) {
					if (!imagePath.equals("")) {
						item.setImgPath(imagePath);
						Bitmap btmp = ImageSettings.imageDecodeFile(new File(imagePath));
						try{
							btmp=Bitmap.createScaledBitmap(btmp, ImageSettings.btmpWidth, ImageSettings.btmpHeight, false);
				            btmp = ImageSettings.getRoundCornerBitmap(btmp, ImageSettings.roundSize);
				        }catch(Exception e){}
						item.setBitmap(btmp);
					} else {
						item.setBitmap(null);
					}
				}
				// The cursor is closed here because this path returns before the close below.
				c.close();
				return item;
		}
		if (c != null)
			c.close();
		return null;
	}
	/*to get contact name by giving number*/
	public String getContactName(Activity ac, String contactNumber) {
		String contactName = null;
		Uri contacts = TaskContract.CONTENT_URI;
		Cursor c = ac.getContentResolver().query(contacts, null,
				TaskContract.Columns.NUMBER + " = ?",
				new String[] { contactNumber }, null);
		// When several rows share the number, the loop keeps the name of the last row visited; the
		// result is null when no row matches.
		if (c != null && c.moveToFirst()) {
			do {
				contactName = c.getString(c.getColumnIndex("name"));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		return contactName;
	}
   /*to get the contact image path by giving number*/
	public String getContactPhoto(Activity ac, String contactNumber) {
		String contactPhoto = null;
		Uri contacts = TaskContract.CONTENT_URI;
		Cursor c = ac.getContentResolver().query(contacts, null,
				TaskContract.Columns.NUMBER + " = ?",
				new String[] { contactNumber }, null);
		// As in getContactName, the last matching row's image path wins, and the result is null
		// when no row matches.
		if (c != null && c.moveToFirst()) {
			do {
				contactPhoto = c.getString(c.getColumnIndex("imagePath"));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		return contactPhoto;
	}
}
