/*
 * Queries the contacts provider's phone rows once and copies each one into a new StoreContact, so
 * a contact with several numbers gives several items. The result is an empty list when the query
 * returns no cursor.
 */
package com.sp.zps.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.sp.zps.database.StoreContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's phone contacts: name, number and photo URI, in name order.
 */
public class FetchPhoneContacts {
	private final Context context;

	public FetchPhoneContacts(Context context) {
		this.context = context;
	}

	public List<StoreContact> getAllContacts() {
		List<StoreContact> contacts = new ArrayList<StoreContact>();
		// The projection order fixes the indexes 0, 1 and 2 read below; the photo column can be
		// null for a contact without a photo.
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI },
				Phone.HAS_PHONE_NUMBER + " = 1", null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		if (c != null) {
			while (c.moveToNext()) {
				StoreContact item = new StoreContact();
				item.setName(c.getString(0));
				item.setnumber(c.getString(1));
				item.setImgPath(c.getString(2));
				contacts.add(item);
			}
			c.close();
		}
		return contacts;
	}
}
