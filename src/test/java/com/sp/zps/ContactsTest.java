/*
 * Fills a test device-contacts provider with three numbers and checks the contacts tab. Names are
 * listed in order, the search box filters them, and a picked contact's number is cleaned and
 * placed on the dial pad. The same flow runs on a small screen, where
 * FragmentPhoneForSmallDevices' static adapter backs the list, and the cleaning helpers are also
 * called directly.
 */
package com.sp.zps;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.sp.zps.contact.FragmentPhoneContacts;
import com.sp.zps.contact.FragmentPhoneForSmallDevices;
import com.sp.zps.ui.ContactsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import devicecontacts.PhoneContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ContactsTest extends AppTestBase {
	@Before
	public void phoneContacts() {
		// Registers the test provider under the contacts authority, so the app's queries reach
		// these rows.
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		// The rows go in unsorted, so the expected Alan Alice Bob order must come from the app.
		for (String[] row : new String[][] { { "Bob", "0044 20 7946" }, { "Alice", "+49 (30) 123" }, { "Alan", "555-0100" } }) {
			ContentValues values = new ContentValues();
			values.put(Phone.DISPLAY_NAME, row[0]);
			values.put(Phone.NUMBER, row[1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
		}
	}

	private ListView openContacts() throws Exception {
		startMain();
		tab(2);
		// dbContact becoming enabled is taken as the sign that loading has finished and the list
		// can be read.
		waitFor(() -> ContactsFragment.dbContact.isEnabled());
		return (ListView) main.findViewById(android.R.id.list);
	}

	private String names(ListView list) {
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText() + " ";
		}
		return names;
	}

	private void search(final ListView list, String text, final int count) throws Exception {
		((SearchView) ContactsFragment.mn_search.getActionView()).setQuery(text, false);
		waitFor(() -> list.getAdapter().getCount() == count);
	}

	private void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		idle();
	}

	@Test
	public void listSearchAndPick() throws Exception {
		ListView list = openContacts();
		assertTrue(ContactsFragment.mn_search.isVisible());
		assertEquals("Alan Alice Bob ", names(list));
		search(list, "Zed", 0);
		search(list, "Al", 2);
		assertEquals("Alan Alice ", names(list));
		pick(list, 1);
		// After filtering on Al, Alice is at position 1; her +49 (30) 123 becomes 4930123 once the
		// plus sign, spaces and brackets are gone.
		assertEquals("4930123", dialNumber().getText().toString());
		assertTrue(fragment("Fragment_1").isVisible());
		assertFalse(fragment("Fragment_3").isVisible());
	}

	@Test
	@Config(qualifiers = "small")
	public void smallScreensListTheSameContacts() throws Exception {
		ListView list = openContacts();
		// On small screens the list uses FragmentPhoneForSmallDevices' static adapter, which the
		// base clears before each test.
		assertSame(FragmentPhoneForSmallDevices.phn_adapter, list.getAdapter());
		assertEquals("Alan Alice Bob ", names(list));
		search(list, "Al", 2);
		pick(list, 1);
		assertEquals("4930123", dialNumber().getText().toString());
	}

	@Test
	public void numbersAreCleanedForTheDialPad() {
		FragmentPhoneContacts f = new FragmentPhoneContacts();
		// A leading 00 is dropped like a plus sign, and letters become keypad digits, so FLOWERS
		// turns into 3569377.
		assertEquals("4930123", f.removeUnnecessaryCharacter("+49 (30) 123"));
		assertEquals("4930123", f.removeUnnecessaryCharacter("0049 30 123"));
		assertEquals("18003569377", f.removeUnnecessaryCharacter("1-800-FLOWERS"));
		assertEquals("", f.removeUnnecessaryCharacter(""));
		// Only a match at the first character counts, so 1+ gives false.
		assertTrue(f.containsChar("+1", '+'));
		assertFalse(f.containsChar("1+", '+'));
		assertFalse(f.containsChar("", '+'));
	}
}
