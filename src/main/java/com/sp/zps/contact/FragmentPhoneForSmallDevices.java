/*
 * Lists phone contacts from an in-memory list instead of a cursor, and hands a tapped number to
 * the dialer. onCreateView starts backgroundLoadListView, which fills the static Data through
 * FetchPhoneContacts off the main thread and then attaches the static adapter to the list. Both
 * statics outlive the fragment, so later instances reuse the fetched list and only refresh the
 * adapter. onStart wires the row click, which cleans the number, shows the fragment tagged
 * "Fragment_1" on tab 0 and posts UPDATE_PHONE_DIALPAD to its handler.
 */
package com.sp.zps.contact;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.zps.R;
import com.sp.zps.database.StoreContact;
import com.sp.zps.mainui.MainActivity;
import com.sp.zps.ui.ContactsFragment;
import com.sp.zps.ui.DialerFragment;

import java.util.List;

/**
 * fragment which displays contact for phone
 */
public class FragmentPhoneForSmallDevices extends ListFragment {

	static public CustomContactListAdapter phn_adapter;
	/**
	 * Filled only while it is null, and nothing here resets it, so contacts added later do not
	 * appear in this list.
	 */
	public static List<StoreContact> Data;
	ListView callList;
	ProgressBar pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
		pb = (ProgressBar) view.findViewById(R.id.progressBar1);
		// Starts on every view creation, but the fetch itself is skipped once Data is set.
		new backgroundLoadListView().execute();
		return view;
	}

	@Override
	public void onStart() {
		// The click listener is set again on each start and replaces the previous one.
		callList = getListView();
		callList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView txt = (TextView) arg1.findViewById(R.id.number);
				String phNumber = txt.getText().toString();
				FragmentManager manager = getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				List<Fragment> fragments = manager.getFragments();
				if (fragments != null) {
					for (Fragment f : fragments) {
						transaction.hide(f);
					}
				}
				Fragment fragment = manager.findFragmentByTag("Fragment_1");
				transaction.show(fragment);
				transaction.commit();

				MainActivity.tabWidget.setCurrentTab(0);
				MainActivity.tabWidget.mSelectedTab = 0;
				DialerFragment.phoneNumberFromCallLog = removeUnnecessaryCharacter(phNumber);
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
		super.onStart();
	}

	/**
	 * Keypad letters become digits and separators are stripped. If the result starts with '+',
	 * every '+', '-', '.', '^', ':' and ',' is removed, and then a leading "00" is dropped.
	 * Example: "+44 20" gives "+4420" and then "4420".
	 */
	public String removeUnnecessaryCharacter(String number) {
		String s = PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(number));
		if (containsChar(s, '+')) {
			s = s.replaceAll("[\\-\\+\\.\\^:,]", "");
		}
		if (s.startsWith("00")) {
			s = s.substring(2);
		}
		return s;
	}

	/**
	 * Checks only the first character; an empty string yields false because the exception from
	 * charAt is caught.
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

	class backgroundLoadListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			// The adapter is created, and ContactsFragment.dbContact enabled, only on the first
			// completed load; later loads only notify the existing adapter.
			if (phn_adapter == null) {
				phn_adapter = new CustomContactListAdapter(getActivity(), Data, "PhoneFrag");
				ContactsFragment.dbContact.setEnabled(true);
			} else {
				phn_adapter.notifyDataSetChanged();
			}

			callList.setAdapter(phn_adapter);
			ContactsFragment.mn_search.setVisible(true);
			pb.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Skipped once Data holds a list, so contacts are queried only on the first run.
			if (Data == null) {
				Data = new FetchPhoneContacts(getActivity()).getAllContacts();
			}
			return null;
		}
	}
}
