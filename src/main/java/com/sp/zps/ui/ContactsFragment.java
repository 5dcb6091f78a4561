/*
 * Hosts one contact list at a time in contacts_container. It starts with the phone contacts, in a
 * compact list on small screens, and toggles to FragmentDbContacts through dbContact. The static
 * dbContact and mn_search let the list fragments reach the button and the search item. Search
 * takes the Filterable adapter of whichever ListFragment is shown and filters it on every
 * keystroke.
 */
package com.sp.zps.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.SearchView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sp.zps.R;
import com.sp.zps.contact.FragmentDbContacts;
import com.sp.zps.contact.FragmentPhoneContacts;
import com.sp.zps.contact.FragmentPhoneForSmallDevices;

/**
 * The contacts tab: the phone's contacts, or the saved ones when dbContact is tapped. The search
 * item filters the shown list by name.
 */
public class ContactsFragment extends SherlockFragment {
	/** Enabled, and the search item shown, once the phone contacts have loaded */
	public static Button dbContact;
	public static MenuItem mn_search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is needed for onCreateOptionsMenu to be called, which is where the first list is
		// shown.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_contacts, container, false);
		dbContact = (Button) v.findViewById(R.id.dbContact);
		dbContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				// From the saved list it goes back to a newly built phone list; from any other
				// list it opens a new FragmentDbContacts.
				showList(shownList() instanceof FragmentDbContacts ? phoneContacts() : new FragmentDbContacts());
			}
		});
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		mn_search = menu.add("Search");
		mn_search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Follows dbContact's current state, so a menu rebuilt after loading shows search at once.
		mn_search.setVisible(dbContact.isEnabled());
		SearchView search = new SearchView(getActivity());
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String text) {
				// The shown fragment is cast to ListFragment and its adapter to Filterable;
				// ArrayAdapter implements Filterable, and the null check covers a list that has no
				// adapter yet.
				Filterable adapter = (Filterable) ((ListFragment) shownList()).getListView().getAdapter();
				if (adapter != null) {
					adapter.getFilter().filter(text);
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String text) {
				// Submit filters the same way typing does; returning true marks the submit as
				// handled by this listener.
				return onQueryTextChange(text);
			}
		});
		mn_search.setActionView(search);
		// The lists' load reads dbContact and mn_search: it starts once both exist
		if (shownList() == null) {
			// This runs only when the container is empty, so a rebuilt menu keeps the list already
			// shown.
			showList(phoneContacts());
		}
	}

	private Fragment shownList() {
		return getChildFragmentManager().findFragmentById(R.id.contacts_container);
	}

	private void showList(Fragment list) {
		getChildFragmentManager().beginTransaction().replace(R.id.contacts_container, list).commit();
		// Runs the commit at once, so shownList returns the new list as soon as this call returns,
		// for example when search is used.
		getChildFragmentManager().executePendingTransactions();
	}

	private Fragment phoneContacts() {
		// The mask keeps only the size bits of screenLayout; only SMALL gets
		// FragmentPhoneForSmallDevices, and NORMAL or larger gets FragmentPhoneContacts.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size == Configuration.SCREENLAYOUT_SIZE_SMALL ? new FragmentPhoneForSmallDevices() : new FragmentPhoneContacts();
	}
}
