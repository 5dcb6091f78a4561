/*
 * Wraps SimpleCursorAdapter: each column named in from is bound to the view whose id sits at the
 * same index of to.
 */
package com.sp.zps.contact;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

import com.sp.zps.database.StoreContact;

import java.util.List;

/**
 * The phone contacts' rows (row_list_item_for_contact) bound from the contacts cursor.
 */
public class IndexedListAdapter extends SimpleCursorAdapter {
	public IndexedListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, List<StoreContact> items) {
		// Flags 0 registers no content observer, so rows change only when a new cursor is swapped
		// in.
		super(context, layout, c, from, to, 0);
	}
}
