/*
 * Covers the app's own contact store. Through the UI it adds contacts, one with a photo that is
 * picked and cropped, then edits one, deletes one and dials from the list. It then calls
 * SpCallContantProvider directly for URI matching, MIME types, lookups by number, and update and
 * delete filtered by selection. A long click on an entry opens a dialog: positive edits the entry
 * and negative deletes it.
 */
package com.sp.zps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sp.zps.contact.FragmentDbContacts;
import com.sp.zps.contentprovider.SpCallContantProvider;
import com.sp.zps.contentprovider.TaskContract;
import com.sp.zps.database.StoreContact;
import com.sp.zps.ui.ContactsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import devicecontacts.PhoneContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the test build a real bitmap to return as the cropped photo.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DbContactsTest extends AppTestBase {
	private ListView list;

	private String names() {
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names += ((StoreContact) list.getAdapter().getItem(i)).getName() + " ";
		}
		return names;
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void save(AlertDialog contact, String name, String number) {
		((EditText) contact.findViewById(R.id.editName)).setText(name);
		((EditText) contact.findViewById(R.id.editNumber)).setText(number);
		contact.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void longClick(int position, int button) {
		// Calls the listener directly with no item view; only the position is passed on.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		dialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void addWithPhotoEditDeleteAndDial() throws Exception {
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		startMain();
		tab(2);
		waitFor(() -> ContactsFragment.dbContact.isEnabled());
		// Switches the tab from device contacts to the app's own list.
		ContactsFragment.dbContact.performClick();
		idle();
		list = (ListView) main.findViewById(android.R.id.list);

		main.findViewById(R.id.addContact).performClick();
		AlertDialog zoe = dialog();
		FragmentDbContacts.imgViewCamera.performClick();
		// Choosing item 1 in the photo source dialog starts an activity for a result, which is
		// read next.
		shadowOf(dialog()).clickOnItem(1);
		ShadowActivity activity = shadowOf(main);
		Intent pick = activity.getNextStartedActivityForResult().intent;
		// Returning a picked image URI makes the fragment start a crop request next.
		activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/1")));
		Intent crop = activity.getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the data extra, and the fragment writes it to
		// fileCamera, which the next line checks.
		activity.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(FragmentDbContacts.fileCamera.exists());
		// This is the dialog opened before the photo steps, so the photo belongs to Zoe.
		save(zoe, "Zoe", "+44 777");
		main.findViewById(R.id.addContact).performClick();
		save(dialog(), "Adam", "555");
		// The list is ordered by name, so Adam, added later, comes first; only Zoe has a bitmap.
		assertEquals("Adam Zoe ", names());
		assertNull(((StoreContact) list.getAdapter().getItem(0)).getBitmap());
		assertNotNull(((StoreContact) list.getAdapter().getItem(1)).getBitmap());

		// Positive opens the edit dialog, filled with Adam's number.
		longClick(0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("555", ((EditText) dialog().findViewById(R.id.editNumber)).getText().toString());
		save(dialog(), "Abe", "556");
		// After the rename Abe is first and Zoe second, so position 1 deletes Zoe.
		longClick(1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Abe ", names());

		main.findViewById(R.id.addContact).performClick();
		// Saving empty fields still adds an entry, and its empty name sorts before Abe, which
		// gives the leading space.
		save(dialog(), "", "");
		assertEquals(" Abe ", names());

		// Position 1 is now Abe, and the click puts his number on the dial pad.
		list.performItemClick(null, 1, 0);
		idle();
		assertEquals("556", dialNumber().getText().toString());
	}

	@Test
	public void providerRules() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ContentResolver resolver = activity.getContentResolver();
		SpCallContantProvider provider = new SpCallContantProvider();
		ContentValues values = new ContentValues();
		values.put(TaskContract.Columns.NAME, "Ann");
		values.put(TaskContract.Columns.NUMBER, "4930123");
		values.put(TaskContract.Columns.IMAGR_PATH, "/missing/photo.jpg");
		Uri ann = resolver.insert(TaskContract.CONTENT_URI, values);
		// The first insert gets id 1, so the returned URI is the table URI with 1 appended.
		assertEquals(ContentUris.withAppendedId(TaskContract.CONTENT_URI, 1), ann);

		assertEquals(TaskContract.CONTENT_TYPE, resolver.getType(TaskContract.CONTENT_URI));
		assertEquals(TaskContract.CONTENT_ITEM_TYPE, resolver.getType(ann));
		Uri invalid = Uri.parse("content://" + TaskContract.AUTHORITY + "/OTHER");
		// An unknown path is rejected, and insert takes only the table URI, not an item URI.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(invalid, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(ann, values));

		// Lookups go by number. The stored image path comes back as is, even though no file exists
		// there, and getContactData gives a null bitmap for it.
		assertEquals("Ann", provider.getContactName(activity, "4930123"));
		assertEquals("/missing/photo.jpg", provider.getContactPhoto(activity, "4930123"));
		List<StoreContact> contacts = provider.getContactData(activity);
		assertEquals(1, contacts.size());
		assertNull(contacts.get(0).getBitmap());

		values.put(TaskContract.Columns.NAME, "Anna");
		// A selection that matches no row updates 0 rows; the matching one updates 1.
		assertEquals(0, resolver.update(ann, values, "name = ?", new String[] { "Bob" }));
		assertEquals(1, resolver.update(ann, values, "name = ?", new String[] { "Ann" }));
		assertEquals("Anna", provider.getSingleContact(activity, 1).getName());
		// After the rename the old name no longer matches, so only the new one deletes the row,
		// and the lookup by number then gives null.
		assertEquals(0, resolver.delete(ann, "name = ?", new String[] { "Ann" }));
		assertEquals(1, resolver.delete(ann, "name = ?", new String[] { "Anna" }));
		assertNull(provider.getContactName(activity, "4930123"));
	}
}
