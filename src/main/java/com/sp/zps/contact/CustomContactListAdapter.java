/*
 * Binds StoreContact items to contact rows: the base ArrayAdapter writes each item's toString, its
 * name, into R.id.name, and getView adds the number and an icon whose source is picked by the tag
 * given at construction.
 */
package com.sp.zps.contact;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.zps.R;
import com.sp.zps.database.StoreContact;

import java.util.List;

/**
 * Contact rows from a list: a phone contact ("PhoneFrag") shows its photo URI, a saved one its
 * bitmap. Its filter matches names.
 */
public class CustomContactListAdapter extends ArrayAdapter<StoreContact> {
	private final String tag;

	public CustomContactListAdapter(Context context, List<StoreContact> items, String tag) {
		super(context, R.layout.row_list_item_for_contact, R.id.name, items);
		this.tag = tag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView reuses convertView when one is given and has already set the name text, so
		// only the number and icon are filled here.
		View row = super.getView(position, convertView, parent);
		StoreContact item = getItem(position);
		((TextView) row.findViewById(R.id.number)).setText(item.getnumber());
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		// Only the exact tag "PhoneFrag" reads the photo URI; any other tag, such as "DbFrag",
		// shows the bitmap. A null path is passed on as a null URI instead of being parsed.
		if (tag.equals("PhoneFrag")) {
			icon.setImageURI(item.getImgPath() == null ? null : Uri.parse(item.getImgPath()));
		} else {
			icon.setImageBitmap(item.getBitmap());
		}
		return row;
	}
}
