package com.sp.zps.contentprovider;

import android.net.Uri;

/**
 * Database attributes
 */
public class TaskContract {
	public static final String AUTHORITY= "com.sp.zps.contentprovider.SpCallContantProvider";
	public static final String TABLE = "CONTACTS";
	public static final String CONTACTS_TABLE_NAME = "CONTACTS";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY +"/" + TABLE);

	//// Create table syntax
	public static final String CREATE_DB_TABLE = " CREATE TABLE " + TABLE + " ("

			+ Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "

			+ Columns.NAME + " TEXT,  " 
			+ Columns.NUMBER + " TEXT,  "
			+ Columns.EMAIL+ " TEXT,  " 
			+ Columns.IMAGR_PATH + " TEXT"
			+");";

	// uri types
	public static final int CONTACTS = 1;
	/**
	 * Match codes that SpCallContantProvider's UriMatcher returns for the whole table and for one
	 * row.
	 */
	public static final int CONTACT_ID = 2;
	
	// Content Types
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/zem.contacts"+ "/" + TABLE ;
	/**
	 * getType returns the "dir" type for the table URI and this "item" type for a single row.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/zem.contacts" + "/" + TABLE;

	// column names
	public class Columns {
		public static final String _ID = "_id";
		public static final String NAME = "name";
		public static final String NUMBER = "number";
		public static final String EMAIL = "email";
		public static final String IMAGR_PATH = "imagePath";
	}
}
