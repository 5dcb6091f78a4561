/*
 * Opens zps.db at schema version 1 and creates two tables on the first open: the contacts table
 * from TaskContract and XmlData, which has one TEXT column per XmlData field in FIELDS order.
 * XmlData holds at most one row, because setXmlData empties it before each insert.
 */
package com.sp.zps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sp.zps.contentprovider.TaskContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the saved contacts (TaskContract) and the provisioned account config.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String TABLE_XML = "XmlData";

	public DatabaseHandler(Context context) {
		super(context, "zps.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TaskContract.CREATE_DB_TABLE);
		// TextUtils.join puts " TEXT, " only between names, so the final TEXT is appended after
		// it; for example, fields a and b give (a TEXT, b TEXT).
		db.execSQL("CREATE TABLE " + TABLE_XML + " (" + TextUtils.join(" TEXT, ", XmlData.FIELDS) + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Using FIELDS as the projection makes cursor column i map to values[i]. Before any config is
	 * saved the result is an empty list.
	 */
	public List<XmlData> getXmlDataforAccount() {
		List<XmlData> list = new ArrayList<XmlData>();
		Cursor c = getReadableDatabase().query(TABLE_XML, XmlData.FIELDS, null, null, null, null, null);
		while (c.moveToNext()) {
			XmlData data = new XmlData();
			for (int i = 0; i < XmlData.FIELDS.length; i++) {
				data.values[i] = c.getString(i);
			}
			list.add(data);
		}
		c.close();
		return list;
	}

	/* The new config replaces the stored one */
	public void setXmlData(XmlData data) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		for (int i = 0; i < XmlData.FIELDS.length; i++) {
			values.put(XmlData.FIELDS[i], data.values[i]);
		}
		db.delete(TABLE_XML, null, null);
		db.insert(TABLE_XML, null, values);
	}
}
