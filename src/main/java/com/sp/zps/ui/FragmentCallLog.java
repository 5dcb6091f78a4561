/*
 * Shows MainActivity's call log as two-line rows of number and time, in the order getData returns
 * them. It copies the log into data so a click reads the same entry the row shows. It rebuilds the
 * whole adapter whenever its handler receives message 6.
 */
package com.sp.zps.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.sp.zps.R;
import com.sp.zps.database.StoredData;
import com.sp.zps.mainui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The call log (tab 1), newest first. A click puts the number on the dial pad.
 */
public class FragmentCallLog extends SherlockFragment {
	private ListView callList;
	private List<StoredData> data = new ArrayList<StoredData>();

	public final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message m) {
			// callList is null until onCreateView runs, so an earlier message 6 is dropped; every
			// message is marked as handled.
			if (m.what == 6 && callList != null) {
				loadCallLog();
			}
			return true;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Takes its ListView from the phone contacts layout.
		View v = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
		callList = (ListView) v.findViewById(android.R.id.list);
		callList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DialerFragment.showNumber(getActivity(), data.get(position).getNumber());
			}
		});
		loadCallLog();
		return v;
	}

	private void loadCallLog() {
		List<StoredData> log = ((MainActivity) getActivity()).getData();
		// A copy, so later changes to MainActivity's list cannot shift positions under the click
		// handler before the next reload; a null log gives an empty list.
		data = log == null ? new ArrayList<StoredData>() : new ArrayList<StoredData>(log);
		List<String> rows = new ArrayList<String>();
		for (StoredData sd : data) {
			// Number and time join as "number\ntime", which simple_list_item_1 shows as two lines.
			rows.add(sd.getNumber() + "\n" + sd.getTime());
		}
		callList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
