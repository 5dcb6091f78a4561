/*
 * Builds the dial pad and updates it from messages on its handler, which MainActivity and
 * showNumber send. The header reads the user name from zemSettings and the status text and colour
 * from MainActivity's static last values. Call either hangs up MainActivity.currentCall or sends
 * MAKE_CALL with the typed number to MainActivity's handler and logs it. showNumber switches to
 * this fragment, found by tag "Fragment_1", and hands it a number through the static
 * phoneNumberFromCallLog.
 */
package com.sp.zps.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.sp.zps.R;
import com.sp.zps.database.StoredData;
import com.sp.zps.database.zemSettings;
import com.sp.zps.mainui.MainActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The dial pad (tab 0): account line, registration status, number field, keys and Call / hang up.
 */
public class DialerFragment extends SherlockFragment {
	/** A number picked in another tab, put into the number field by message UPDATE_PHONE_DIALPAD */
	public static String phoneNumberFromCallLog = "";
	private TextView tvAccount, tvStatus;
	private EditText etNumber;

	public final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message m) {
			// Messages that arrive before onCreateView has found the views are left unhandled.
			if (etNumber == null) {
				return false;
			}
			switch (m.what) {
			case MainActivity.MSG_TYPE.UPDATE_HEADER_FOOTER:
			case MainActivity.MSG_TYPE.UPDATE_BALANCE:
				tvAccount.setText(new zemSettings(getActivity().getApplicationContext()).getUsername());
				// and the status
			case MainActivity.MSG_TYPE.REG_STATE:
				tvStatus.setText(MainActivity.lastRegStatus);
				tvStatus.setTextColor(MainActivity.lastStatusColor);
				break;
			case MainActivity.MSG_TYPE.UPDATE_PHONE_DIALPAD:
				etNumber.setText(phoneNumberFromCallLog);
				break;
			case MainActivity.MSG_TYPE.INCORRECT_OPARETOR_CODE:
				// The wrong-code text stays until the next REG_STATE or header message rewrites
				// the status.
				tvStatus.setText(R.string.wrong_operator_code);
				tvStatus.setTextColor(getResources().getColor(R.color.account_error));
				break;
			default:
				return false;
			}
			return true;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dialer, container, false);
		tvAccount = (TextView) v.findViewById(R.id.textAccount);
		tvStatus = (TextView) v.findViewById(R.id.textStatus);
		etNumber = (EditText) v.findViewById(R.id.editNumber);
		// The message is queued rather than handled inline, so the header fills in once the
		// handler next runs, after the views are assigned.
		handler.sendEmptyMessage(MainActivity.MSG_TYPE.UPDATE_HEADER_FOOTER);

		View.OnClickListener key = new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				etNumber.append(((Button) b).getText());
			}
		};
		GridLayout keys = (GridLayout) v.findViewById(R.id.keys);
		// Keys are added in phone-pad order, and each one appends its own label to the number.
		for (char c : "123456789*0#".toCharArray()) {
			Button b = new Button(getActivity());
			b.setText(String.valueOf(c));
			b.setOnClickListener(key);
			keys.addView(b);
		}

		v.findViewById(R.id.buttonDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				int length = etNumber.length();
				// Removes only the last character; an empty field is left as it is.
				if (length > 0) {
					etNumber.getText().delete(length - 1, length);
				}
			}
		});
		v.findViewById(R.id.buttonCall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				MainActivity main = (MainActivity) getActivity();
				String number = etNumber.getText().toString();
				// While a call exists the button hangs up instead of dialling, whatever the field
				// holds; with an empty field and no call it does nothing.
				if (MainActivity.currentCall != null) {
					main.hangupCurrentCall();
				} else if (number.length() > 0) {
					// MainActivity's handler places the call. The log entry is added at once with
					// the current time in the default locale's date-time format.
					Message.obtain(main.handler, MainActivity.MSG_TYPE.MAKE_CALL, number).sendToTarget();
					main.updatecallLog(new StoredData(number, DateFormat.getDateTimeInstance().format(new Date())));
				}
			}
		});
		return v;
	}

	/**
	 * Shows the dial pad (tab 0) with the number in its field, as a click in a list does.
	 */
	public static void showNumber(FragmentActivity activity, String number) {
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Every fragment of the activity is hidden and the dial pad shown, all in one transaction.
		List<Fragment> fragments = manager.getFragments();
		for (Fragment f : fragments) {
			transaction.hide(f);
		}
		// The dial pad must already have been added with the tag "Fragment_1".
		DialerFragment frag = (DialerFragment) manager.findFragmentByTag("Fragment_1");
		transaction.show(frag);
		transaction.commit();

		// Moves the tab bar to tab 0 to match the fragment now shown.
		MainActivity.tabWidget.setCurrentTab(0);
		// The number travels through the static field, and the queued message copies it into
		// etNumber after this call; if etNumber is still null, the message is ignored.
		phoneNumberFromCallLog = number;
		frag.handler.sendEmptyMessage(MainActivity.MSG_TYPE.UPDATE_PHONE_DIALPAD);
	}
}
