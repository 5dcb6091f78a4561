/*
 * Shows the device's phone contacts in a list and hands a tapped number to the dialer. A
 * CursorLoader queries the Contacts Provider's phone rows in the background, and onLoadFinished
 * swaps the result into the shared adapter, hides the progress bar and enables controls on
 * ContactsFragment. Typing a filter goes through getCursor, which runs a name-prefix query
 * directly. Tapping a row cleans the number with removeUnnecessaryCharacter, stores it in
 * DialerFragment's static field, brings the fragment tagged "Fragment_1" and tab 0 to the front,
 * and posts UPDATE_PHONE_DIALPAD to that fragment's handler.
 */
package com.sp.zps.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.zps.R;
import com.sp.zps.database.StoreContact;
import com.sp.zps.mainui.MainActivity;
import com.sp.zps.ui.ContactsFragment;
import com.sp.zps.ui.DialerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment which displays phone contact lists
 */
public class FragmentPhoneContacts extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Static so that other classes can reach the current adapter; each onViewCreated replaces it
	 * with a new one.
	 */
	public static  SimpleCursorAdapter phn_adapter;
	ListView callList;
	ProgressBar pb;
	/**
	 * Never assigned here, so the adapter is built with a null cursor and shows no rows until
	 * onLoadFinished swaps in the loaded data.
	 */
	private Cursor mCursor;
	String DISPLAY_NAME = Contacts.DISPLAY_NAME;
	String NUMBER = CommonDataKinds.Phone.NUMBER;
	String photo =ContactsContract.Contacts.PHOTO_THUMBNAIL_URI;
	/**
	 * Passed to IndexedListAdapter; this class never adds anything to it.
	 */
	List<StoreContact> strItems = new ArrayList<StoreContact>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
		pb = (ProgressBar) view.findViewById(R.id.progressBar1);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		pb.setVisibility(View.VISIBLE);
		callList = getListView();
		// Loader id 1 runs onCreateLoader's query off the main thread; the progress bar shown
		// above stays visible until onLoadFinished hides it.
		getLoaderManager().initLoader(1, null, this);
		// The display name, number and thumbnail URI columns are bound, in that order, to the
		// name, number and icon views of each row.
		phn_adapter = new IndexedListAdapter(getActivity(), R.layout.row_list_item_for_contact, mCursor, new String[] {
				DISPLAY_NAME, NUMBER, photo }, new int[] {R.id.name,
				R.id.number ,R.id.icon}, strItems);
		callList.setAdapter(phn_adapter);
		callList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The number is read back from the row's visible text rather than from the cursor,
				// so it carries whatever formatting the provider stored.
				TextView txt = (TextView) arg1.findViewById(R.id.number);
				String phNumber = txt.getText().toString();

				FragmentManager manager = getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				List<Fragment> fragments = manager.getFragments();
				// Every fragment in the manager is hidden before the dialer is shown, so only the
				// dialer stays visible after the commit.
				if (fragments != null) {
					for (Fragment f : fragments) {
						transaction.hide(f);
					}
				}
				Fragment fragment = manager.findFragmentByTag("Fragment_1");
				transaction.show(fragment);
				transaction.commit();

				// Both the widget's current tab and its mSelectedTab field are set to 0 so that
				// the two agree.
				MainActivity.tabWidget.setCurrentTab(0);
				MainActivity.tabWidget.mSelectedTab = 0;
				// The cleaned number is stored before UPDATE_PHONE_DIALPAD is posted to the dialer fragment's
				// handler.
				DialerFragment.phoneNumberFromCallLog =removeUnnecessaryCharacter(phNumber);
				DialerFragment frag = ((DialerFragment) manager
						.findFragmentByTag("Fragment_1"));
				Message ms = Message.obtain(frag.handler, MainActivity.MSG_TYPE.UPDATE_PHONE_DIALPAD);
				frag.handler.sendMessage(ms);
				// close the virtual keyboard
				View view = getActivity().getCurrentFocus();
				if (view != null) {
					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		phn_adapter.setFilterQueryProvider(new FilterQueryProvider() {
			public Cursor runQuery(CharSequence constraint) {
				// The adapter's filter calls this on each constraint change, and the returned
				// cursor replaces the adapter's current one.
				return getCursor(constraint.toString());
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	public void onStart() {

		super.onStart();
	}

	/**
	 * Example: "+1 (555) 123-4567" loses its spaces, brackets and dashes in stripSeparators,
	 * giving "+15551234567". Because it starts with '+', the regex then removes that sign, giving
	 * "15551234567". Keypad letters, as in "1-800-FLOWERS", are turned into digits first.
	 */
	public String removeUnnecessaryCharacter(String number) {
		String s = PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(number));
		if (containsChar(s, '+')) {
			s = s.replaceAll("[\\-\\+\\.\\^:,]", "");
		}
		// A leading "00" is dropped, so "0044 20 7946" becomes "0044207946" and then "44207946",
		// which matches the form the '+' case produces.
		if (s.startsWith("00")) {
			s = s.substring(2);
		}
		return s;
	}


	/**
	 * Only the first character is compared. An empty string makes charAt throw; the exception is
	 * caught, so the result stays false.
	 */
	public boolean containsChar(String s, char search) {
		boolean result = false;
		try {
			if (s.charAt(0) == search) {
				result = true;
			}
		} catch (IndexOutOfBoundsException e) {
		}
		return result;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Keeps only phone rows whose contact has a non-empty display name and at least one
		// number, sorted by name using the locale's collation.
		String selection = "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ))";
		String sortOrder = "display_name COLLATE LOCALIZED ASC";
		return new CursorLoader(getActivity(), CONTENT_URI, null, selection, null, sortOrder);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		ContactsFragment.dbContact.setEnabled(true);
		ContactsFragment.mn_search.setVisible(true);
		pb.setVisibility(View.INVISIBLE);
		// swapCursor does not close the previous cursor, because the loader owns and closes the
		// cursors it delivers.
		phn_adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		// Dropping the cursor here stops the adapter from reading a cursor that the loader is
		// about to close.
		phn_adapter.swapCursor(null);
	}

   /*Select all the contacts from Contacts Provider */
	private Cursor getContacts() {
		Uri uri = Phone.CONTENT_URI;
		// This selection differs from the loader's: it filters on the visible-group flag instead
		// of on a non-empty name.
		String selection = Phone.IN_VISIBLE_GROUP + " = 1 AND " + Phone.HAS_PHONE_NUMBER + " = 1";
		String sortOrder = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		return getActivity().getContentResolver().query(uri, null, selection, null, sortOrder);
	}

	/*This function is used for search the contact according to the character inserted*/
	private Cursor getCursor(String str) {
		Cursor cursor;
		if (str != null && str.length() != 0) {    /* condition is used for search the contact according to the character inserted*/
			Uri uri = Phone.CONTENT_URI;
			// The bound argument has "%" appended, which makes this a prefix match: "Jo" finds
			// "John" and "Joanna".
			String selection = Phone.IN_VISIBLE_GROUP + " = 1 AND " + Phone.HAS_PHONE_NUMBER + " = 1 AND "+ Phone.DISPLAY_NAME + " like ?";
			String sortOrder = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
			cursor = getActivity().getContentResolver().query(uri, null, selection, new String[] { str + "%" }, sortOrder);
		}  else {  /* need to call this function when the user is deleting last character of search text*/
			cursor = getContacts();
		}
		if (cursor != null) {
			// Positions the cursor at the first row; on an empty result it does nothing.
			cursor.moveToFirst();
		}
		System.out.println("cursor---------------------" + cursor.getCount());
		return cursor;
	}
}
