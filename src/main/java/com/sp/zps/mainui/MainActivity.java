/*
 * Main screen of a SIP dialer built on pjsua2 through MyApp. On creation it sends a user with no
 * stored operator code, username and password to LoginActivity; otherwise it builds a four-tab
 * interface, starts MyApp once per process and registers the SIP account from stored
 * configuration. Callbacks from the pjsua thread become Messages on the UI-thread handler, and
 * handleMessage passes them to DialerFragment or CallActivity. Saving account settings sends the
 * XOR-scrambled operator code as a UDP datagram; a reply is Base64-decoded, written to a private
 * XML file and parsed, then registerAccount rebuilds accCfg and replaces the account. Static
 * fields hold call, account and call-log state shared with other screens.
 */
package com.sp.zps.mainui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sp.zps.R;
import com.sp.zps.contact.FragmentDbContacts;
import com.sp.zps.database.Base64;
import com.sp.zps.database.DatabaseHandler;
import com.sp.zps.database.StoredData;
import com.sp.zps.database.XmlData;
import com.sp.zps.database.xmlParser;
import com.sp.zps.database.zemSettings;
import com.sp.zps.image.ImageSettings;
import com.sp.zps.ui.AboutUsFragment;
import com.sp.zps.ui.ContactsFragment;
import com.sp.zps.ui.DialerFragment;
import com.sp.zps.ui.FragmentCallLog;
import com.sp.zps.widget.SingleTabWidget;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.pj_turn_tp_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua_stun_use;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Entry activity at start
 * 
 */
public class MainActivity extends SherlockFragmentActivity implements Handler.Callback, MyAppObserver {

	public MainActivity() {
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an already running CallActivity back to the top of the task,
	 * removing activities above it, instead of stacking a second instance for each incoming call.
	 */
	private void showCallActivity() {
		Intent i = new Intent(this, CallActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initializeTabs, which looks up R.id.tabs in it.
		setContentView(R.layout.tab_view_panel);

		zemSettings myprefs = new zemSettings(getApplicationContext());
		// A default output volume of "60" is written only when none is stored, so a value changed
		// later is never overwritten.
		if (myprefs.getOutputVol().equals("")) {
			myprefs.setOutputVol("60");
			myprefs.save();
		}
		// All three credentials must be blank to go to login. finish() removes this activity so
		// Back from the login screen does not return to an unconfigured dialer.
		if (myprefs.getOperatorCode().equals("") && myprefs.getUsername().equals("") && myprefs.getPWD().equals("")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
		} else {
			initializeTabs();

			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.sky_blue)));
			getSupportActionBar().setLogo(R.drawable.ic_launcher);

			// app is static, so it outlives a recreated activity and pjsua is initialised only
			// once per process.
			if (app == null) { /* Application is launched */
				app = new MyApp();

				/* Start pjsua */
				app.init(this, getFilesDir().getAbsolutePath());
			}
			// With no account yet, a placeholder bound to "sip:localhost" (ICE on, media STUN off)
			// is created. This ensures account and accCfg are non-null before registerAccount,
			// which deletes the old account and adds a new one from accCfg. Otherwise the first
			// existing account and its config are reused.
			if (app.accList.size() == 0) {
				accCfg = new AccountConfig();
				accCfg.setIdUri("sip:localhost");
				accCfg.getNatConfig().setIceEnabled(true);
				accCfg.getNatConfig().setMediaStunUse(pjsua_stun_use.PJSUA_STUN_USE_DISABLED);
				account = app.addAcc(accCfg);
			} else {
				account = app.accList.get(0);
				accCfg = account.cfg;
			}
			// Kept for onKeyDown, which changes the voice-call volume during a call.
			audio = (AudioManager) getSystemService(AUDIO_SERVICE);
			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			List<XmlData> Data = db.getXmlDataforAccount();
			db.close();
			// Registration is attempted at start-up only if configuration rows were stored by an
			// earlier fetch.
			if (Data.size() > 0) {
				registerAccount();
			}
		}
	}
	/*
	 * Define the menu items
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.action_acc_config: {

			dlgAccountSetting();
			break;
		}
		case R.id.action_quit: {

			// Message 0 is the exit code in handleMessage, which shows the exit confirmation
			// dialog.
			Message m = Message.obtain(handler, 0);
			m.sendToTarget();
			break;
		}
		default:
			break;
		}
		return result;
	}

	/**
	 * Message codes used on this activity's handler and sent on to the handlers of DialerFragment
	 * and CallActivity. Code 0 is kept for exit and is not listed here.
	 */
	public class MSG_TYPE {
		public final static int INCOMING_CALL = 1;
		public final static int CALL_STATE = 2;
		public final static int REG_STATE = 3;
		public final static int BUDDY_STATE = 4;
		public final static int UPDATE_HEADER_FOOTER = 5;
		public final static int UPDATE_BALANCE = 6;
		public final static int UPDATE_PHONE_DIALPAD = 7;
		public final static int INCORRECT_OPARETOR_CODE = 8;
		public final static int MAKE_CALL = 9;
		public final static int DISABLE_SENSOR = 0xA;

	}

	/**
	 * Handle messages from PJSIP threads. Runs on UI thread.
	 * 
	 * @param m
	 */
	@Override
	public boolean handleMessage(Message m) {
		// Returning false for unknown codes lets the Handler's own handleMessage run; since the
		// handler is a plain Handler, that does nothing.
		boolean result = true;

		/* Handle exit message */
		if (m.what == 0) {
			exitDialer();
		} else if (m.what == MSG_TYPE.MAKE_CALL) {
			String phnNumber = (String) m.obj;
			makeCallwithOptions(phnNumber);
		} else if (m.what == MSG_TYPE.CALL_STATE) {
			// ci can be null when getInfo failed in notifyCallState; it is forwarded as is.
			CallInfo ci = (CallInfo) m.obj;

			/*
			 * Forward the message to CallActivity If it runs
			 */

			if (CallActivity.handler_ != null) {
				Message m2 = Message.obtain(CallActivity.handler_, MSG_TYPE.CALL_STATE, ci);
				m2.sendToTarget();
			}
		} else if (m.what == MSG_TYPE.BUDDY_STATE) {
			/* Buddy updates need no handling */
		} else if (m.what == MSG_TYPE.REG_STATE) {
			// obj is the display text made in notifyRegState. It is stored in the static
			// lastRegStatus because the message sent on to the fragment carries no payload.
			String msg_str = (String) m.obj;
			lastRegStatus = msg_str;
			// "Fragment_1" is the tag that addFragment gives tab index 0, the dial pad.
			DialerFragment frag = (DialerFragment) getSupportFragmentManager().findFragmentByTag("Fragment_1");
			if (frag != null) {
				Message ms = Message.obtain(frag.handler, MSG_TYPE.REG_STATE);
				frag.handler.sendMessage(ms);
			}

		} else if (m.what == MSG_TYPE.INCOMING_CALL) {

			MyCall call = (MyCall) m.obj;
			CallOpParam prm = new CallOpParam();

			/* Only one call at anytime */
			if (currentCall != null) {
				call.delete();
			} else {
				/* Answer with RINGING response */
				prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
				try {
					call.answer(prm);
				} catch (Exception e) {
				}

				currentCall = call;

				showCallActivity();

			}
		} else if (m.what == 0xb) {
			int canDisableField = m.arg1;
		} else if (m.what == 0xc) {
			int typeOfCall = m.arg1;
		} else {
			result = false;
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows the account dialog filled from zemSettings. OK saves the three fields, shows
	 * "registering" in the dial pad fragment and starts the UDP configuration fetch. Registration
	 * then follows in onPostExecute.
	 */
	private void dlgAccountSetting() {
		final LayoutInflater factory = LayoutInflater.from(this);
		final View v = factory.inflate(R.layout.dlg_account_config, null);
		v.setBackgroundColor(getResources().getColor(R.color.white));

		// lastRegStatus stays empty until the first registration result or settings save, so the
		// info line keeps its layout text before then.
		if (lastRegStatus.length() != 0) {
			TextView tvInfo = (TextView) v.findViewById(R.id.textViewInfo);
			tvInfo.setText("Last status: " + lastRegStatus);
		}

		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AppBaseTheme);
		AlertDialog.Builder adb = new AlertDialog.Builder(ctw);

		adb.setView(v);
		adb.setTitle("Account Settings");

		final EditText etOpcode = (EditText) v.findViewById(R.id.editOperatorCode);
		final EditText etUser = (EditText) v.findViewById(R.id.editTextUsername);
		final EditText etPass = (EditText) v.findViewById(R.id.editTextPassword);

		zemSettings zem = new zemSettings(getApplicationContext());
		etOpcode.setText(zem.getOperatorCode());
		etUser.setText(zem.getUsername());
		etPass.setText(zem.getPWD());

		adb.setCancelable(true);

		adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String opcode = etOpcode.getText().toString();
				String username = etUser.getText().toString();
				String password = etPass.getText().toString();

				zemSettings zemdata = new zemSettings(getApplicationContext());
				zemdata.setOperatorCode(opcode);
				zemdata.setUsername(username);
				zemdata.setPWD(password);
				zemdata.save();
				// Set before the fetch starts, so the fragment shows the registering text and
				// colour while the reply is awaited.
				lastRegStatus = getString(R.string.acct_registering);
				lastStatusColor = getResources().getColor(R.color.account_unregistered);
				DialerFragment frag = (DialerFragment) getSupportFragmentManager().findFragmentByTag("Fragment_1");
				if (frag != null) {
					Message ms = Message.obtain(frag.handler, MSG_TYPE.REG_STATE);
					frag.handler.sendMessage(ms);
					Message ms2 = Message.obtain(frag.handler, MSG_TYPE.UPDATE_BALANCE);
					frag.handler.sendMessage(ms2);

				}

				// Create Datagram and call register on success of packet

				new getXmlDataInBackground().execute();

			}
		});
		adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog ad = adb.create();
		ad.show();

		// getButton returns buttons only after show(), so the buttons are coloured after the
		// dialog is shown.
		Button cancel = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
		cancel.setTextColor(getResources().getColor(R.color.holo_blue));
		Button ok = ad.getButton(DialogInterface.BUTTON_POSITIVE);
		ok.setTextColor(getResources().getColor(R.color.holo_blue));
	}

	/**
	 * AsyncTask for the configuration fetch. doInBackground sends one UDP request and waits for
	 * one reply on a worker thread. onPostExecute then saves, parses and registers, or reports an
	 * incorrect operator code.
	 */
	private class getXmlDataInBackground extends AsyncTask<String, String, String> {

		String modifiedSentence;
		/**
		 * This is created in the OK handler after save(), so it reads the operator code just
		 * entered.
		 */
		zemSettings zemdata = new zemSettings(getApplicationContext());
		String decodedoutput = null;
		/**
		 * Set when receive fails, including a timeout, so an empty result is returned instead of
		 * the unfilled buffer.
		 */
		boolean dataNotReceived = false;

		@Override
		protected String doInBackground(String... param) {

			DatagramSocket clientSocket = null;
			try {
				clientSocket = new DatagramSocket();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			InetAddress IPAddress = null;
			try {
				IPAddress = InetAddress.getByName(xmlIp);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			// One reply of at most 1024 bytes is read; DatagramSocket truncates a longer datagram
			// to the buffer size.
			byte[] receiveData = new byte[1024];
			// The request is the operator code followed by "~ ", XOR-scrambled by encryptDecrypt.
			// For ASCII input each XORed character stays below 128, so getBytes gives one byte per
			// character.
			String sentence = zemdata.getOperatorCode() + "~ ";
			sentence = encryptDecrypt(sentence);
			System.out.println("Sentence" + sentence);
			byte[] sendData = sentence.getBytes();

			DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, xmlPort);
			try {
				// receive waits at most 5000 ms and then throws SocketTimeoutException, an
				// IOException caught below.
				clientSocket.setSoTimeout(5000);
			} catch (SocketException e1) {
				e1.printStackTrace();
				clientSocket.close();
			}
			try {
				clientSocket.send(sendPacket);
			} catch (IOException e) {

				e.printStackTrace();
			}
			DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);

			try {
				clientSocket.receive(receivePacket);
			} catch (IOException e) {
				/* Socket timeout */
				dataNotReceived = true;

				e.printStackTrace();
			}
			// On failure the result is "", which onPostExecute ignores without changing any state.
			if (!dataNotReceived)
				modifiedSentence = new String(receivePacket.getData(), 0, receivePacket.getLength());
			else
				modifiedSentence = "";
			System.out.println("FROM SERVER:" + modifiedSentence);

			clientSocket.close();
			return modifiedSentence;
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply "99" means an incorrect operator code and "" means no reply. Anything else
			// is treated as Base64 text. zemsave writes the decoded text to fileName and
			// zemparsing reads that same file back, so saving must come first. registerAccount,
			// which reads its data through DatabaseHandler, runs last.
			if (!result.equals("99") && !result.equals("")) {
				byte[] decode = Base64.decode(result);

				try {
					decodedoutput = new String(decode, 0, decode.length, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				zemsave(decodedoutput);
				zemparsing();
				registerAccount();
			} else if (result.equals("99")) {
				/* Incorrect operator code */

				DialerFragment frag = (DialerFragment) getSupportFragmentManager().findFragmentByTag("Fragment_1");
				if (frag != null) {
					Message ms = Message.obtain(frag.handler, MSG_TYPE.INCORRECT_OPARETOR_CODE);
					frag.handler.sendMessage(ms);
				}
			}
		}

	}

	/**
	 * Places an audio-only outgoing call and makes it currentCall. A null number does nothing. If
	 * makeCall throws, the native call object is deleted and currentCall keeps its previous value.
	 */
	public void makeCallwithOptions(String number) {

		if (number != null) {
			/* call is made */
			MyCall call = new MyCall(account, -1);
			CallOpParam prm = new CallOpParam();
			CallSetting opt = prm.getOpt();
			opt.setAudioCount(1);
			opt.setVideoCount(0);

			try {
				call.makeCall(number, prm);
			} catch (Exception e) {
				call.delete();
				return;
			}

			currentCall = call;

		}
	}

	/**
	 * Notification from MyApp that there is incoming call. This function is
	 * called from PJSUA thread context.
	 * 
	 * @param call
	 */
	@Override
	public void notifyIncomingCall(MyCall call) {
		// Runs on the pjsua thread. The call is handed to the UI thread through handler, where
		// handleMessage applies the one-call rule.
		Message m = Message.obtain(handler, MSG_TYPE.INCOMING_CALL, call);
		m.sendToTarget();
	}

	/**
	 * Notification that the account registration state has changed. This
	 * function is called from PJSUA thread context.
	 * 
	 * @param code
	 *            Status information
	 */
	@Override
	public void notifyRegState(pjsip_status_code code, String reason, int expiration) {
		// swigValue gives the numeric SIP status. For example, 200 maps to "registered" with the
		// valid colour.
		int registrationCode = code.swigValue();

		Resources resources = MainActivity.this.getResources();
		System.out.println("STATUS CODE_____" + code.swigValue());
		String msg_str;
		// 403 and 404 both show not_found. Codes not listed fall through to "code--reason", for
		// example 401 with reason "Unauthorized" shows "401--Unauthorized" in the unregistered
		// colour. lastStatusColor is written here on the pjsua thread, while lastRegStatus is
		// written later on the UI thread.
		if (registrationCode == 200) {
			msg_str = this.getString(R.string.acct_registered);
			lastStatusColor = resources.getColor(R.color.account_valid);
		} else if (registrationCode == 403) {
			msg_str = this.getString(R.string.not_found);
			lastStatusColor = resources.getColor(R.color.account_error);
		} else if (registrationCode == 408) {
			msg_str = this.getString(R.string.request_time_out);
			lastStatusColor = resources.getColor(R.color.account_error);
		} else if (registrationCode == 402) {
			msg_str = this.getString(R.string.payment_required);
			lastStatusColor = resources.getColor(R.color.account_error);
		} else if (registrationCode == 404) {
			msg_str = this.getString(R.string.not_found);
			lastStatusColor = resources.getColor(R.color.account_error);
		} else if (registrationCode == 503) {
			msg_str = this.getString(R.string.check_internet);
			lastStatusColor = resources.getColor(R.color.account_error);
		} else {
			msg_str = "" + registrationCode + "--" + reason;
			lastStatusColor = resources.getColor(R.color.account_unregistered);
		}

		Message m = Message.obtain(handler, MSG_TYPE.REG_STATE, msg_str);
		m.sendToTarget();
	}

	@Override
	public void notifyCallState(MyCall call) {

		// Events for calls other than currentCall are dropped, by comparing pjsua call ids.
		if (currentCall == null || call.getId() != currentCall.getId())
			return;

		CallInfo ci = null;

		// If getInfo throws, ci stays null and a CALL_STATE message with null is still sent.
		try {
			ci = call.getInfo();
		} catch (Exception e) {
		}

		Message m = Message.obtain(handler, MSG_TYPE.CALL_STATE, ci);
		m.sendToTarget();

		// Clearing currentCall on DISCONNECTED lets the next incoming call be accepted and stops
		// onKeyDown from handling volume keys.
		if (ci != null && ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {

			currentCall = null;
		}
	}

	/**
	 * Notification when a buddy's state has changed.
	 */
	@Override
	public void notifyBuddyState(MyBuddy buddy) {
		Message m = Message.obtain(handler, MSG_TYPE.BUDDY_STATE, buddy);
		m.sendToTarget();
	}

	/**
	 * Handler(Callback) binds to the looper of the constructing thread. The activity is
	 * constructed on the main thread, so every message runs handleMessage there.
	 */
	public final Handler handler = new Handler(this);

	/**
	 * These statics are shared with other screens and last for the whole process. exitDialer ends
	 * the process, which resets them.
	 */
	public static MyApp app = null;
	public static MyCall currentCall = null;
	public static MyAccount account = null;
	public static AccountConfig accCfg = null;
	public static String lastRegStatus = "";

	/**
	 * -1 until a registration result or settings save sets a colour resource value.
	 */
	public static int lastStatusColor = -1;
	public static final String xmlIp = "";
	/**
	 * UDP port the operator-code request is sent to.
	 */
	public static final int xmlPort = 7721;
	/**
	 * Private app file that zemsave writes and zemparsing reads.
	 */
	public static final String fileName = "zemconfig.xml";

	public static SingleTabWidget tabWidget;

	private AudioManager audio;

	/**
	 * Tab index 0 gives "Fragment_1", index 1 "Fragment_2", and so on; other methods look
	 * fragments up by these tags.
	 */
	private final String FRAGMENT_TAG_FORMAT = "Fragment_%s";

	/**
	 * Request code for the crop activity started by cropCaptureImage and handled in
	 * onActivityResult.
	 */
	final int PIC_CROP = 3;
	final int RESULT_LOAD_IMAGE = 4;

	/**
	 * In-memory call log; updatecallLog inserts at index 0, so entries are newest first.
	 */
	public static List<StoredData> tempData = new ArrayList<StoredData>();

	/**
	 * The four image tabs are added in the order that matches createFragment's indexes 0 to 3. Tab
	 * 0 is selected and its fragment added directly at start-up.
	 */
	private void initializeTabs() {

		tabWidget = (SingleTabWidget) findViewById(R.id.tabs);
		tabWidget.setLayout(R.layout.single_tab_indicator_image);

		tabWidget.addTabOnlyImage(R.drawable.dial_pad_icon);

		tabWidget.addTabOnlyImage(R.drawable.call_log_icon);

		tabWidget.addTabOnlyImage(R.drawable.contacts_icon);

		tabWidget.addTabOnlyImage(R.drawable.about_us);

		tabWidget.setOnTabChangedListener(new SingleTabWidget.OnTabChangedListener() {
			@Override
			public void onTabChanged(int index) {
				addFragment(index);
			}
		});

		tabWidget.setCurrentTab(0);
		addFragment(0);
	}

	/**
	 * Add a fragment on tab single tab widget clicks
	 * 
	 * @param index
	 *            index of the tab widget, which has been clicked
	 */
	private void addFragment(int index) {
		// Get the fragment tag name
		final String tag = String.format(FRAGMENT_TAG_FORMAT, index + 1);

		/*
		 * Hide all other fragments
		 */
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		List<Fragment> fragments = manager.getFragments();

		// getFragments can return null before any fragment has been added, hence the check.
		if (fragments != null) {
			for (Fragment f : fragments) {
				transaction.hide(f);
			}
		}

		// Search the fragment with the given tag
		Fragment fragment = manager.findFragmentByTag(tag);

		// Add one fragment
		if (fragment == null) {
			// createFragment returns null for an index outside 0 to 3; the four tabs only produce
			// 0 to 3.
			fragment = createFragment(index);
			transaction.add(R.id.fragment_container, fragment, tag);
		} else {
			transaction.show(fragment);
		}

		// Confirm the changes
		transaction.commit();

		// Load data immediately if opening the call log
		if (index == 1)
		{	
			FragmentCallLog frag = (FragmentCallLog) getSupportFragmentManager().findFragmentByTag("Fragment_2");
			System.out.println("calling calllog fragment");
			if (frag != null && tempData.size() > 0) {
				Message ms = new Message();
				// Code 6 with an empty string is sent only when the in-memory log has entries.
				ms.what = 6;
				System.out.println("calling calllog fragment"+tempData.size());
				ms.obj = "";
				frag.handler.sendMessage(ms);

			}
			else{
				System.out.println("call fragment null");
			}
		}
	}

	/**
	 * Returns null, not an empty list, when there are no entries, so callers must check for null.
	 */
	public List<StoredData> getData() {

		if (tempData.size() == 0) {
			return null;

		} else {
			return tempData;
		}
	}

	public void updatecallLog(StoredData sd) {
		System.out.println("call updatecallLog");

		tempData.add(0, sd);
	}

	/**
	 * Maps tab index to fragment: 0 dial pad, 1 call log, 2 contacts, 3 about.
	 */
	private Fragment createFragment(int index) {
		SherlockFragment fragment = null;
		switch (index) {
		case 0:
			fragment = new DialerFragment();
			break;

		case 1:
			fragment = new FragmentCallLog();
			break;

		case 2:
			fragment = new ContactsFragment();
			break;

		case 3:
			fragment = new AboutUsFragment();
			break;
		default:
			break;
		}
		return fragment;
	}

	/**
	 * Requires a non-null currentCall; getInfo may also throw from pjsua.
	 */
	public CallInfo getCallInfo() throws Exception {
		return currentCall.getInfo();
	}

	/**
	 * Ends the current call with status 603 Decline. currentCall is not cleared here;
	 * notifyCallState clears it when pjsua reports DISCONNECTED.
	 */
	public void hangupCurrentCall() {
		if (currentCall != null) {
			CallOpParam prm = new CallOpParam();
			/* Needs a reject code here */
			prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
			try {
				currentCall.hangup(prm);

			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}

	/**
	 * During a call, volume keys change the voice-call stream and show the system volume UI, and
	 * are consumed. Other keys return false. With no call, Back opens the exit dialog, and every
	 * key returns false, so volume keys work normally outside calls.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (currentCall != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
				break;
			default:
				result = false;
				break;
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onBackPressed();
			}
			result = false;
		}

		return result;
	}

	/* XOR every character with a repeating key */
	public static String encryptDecrypt(String input) {
		char[] key = { 'z', 'p', 's' };

		StringBuilder output = new StringBuilder();

		for (int i = 0; i < input.length(); i++) {
			output.append((char) (input.charAt(i) ^ key[i % key.length]));
		}

		return output.toString();

	}

	// File Fetching operations

	String getHttpResponse(String location) {
		String result = "";

		URL url = null;
		try {
			url = new URL(location);
		} catch (MalformedURLException e1) {

		}
		try {
			if (url != null) {
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setConnectTimeout(2000);

				BufferedReader in;
				try {
					in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				} catch (IOException e) {

					return result;
				}
				String inputLine;
				int lineCount = 0;
				try {
					// Read at most five lines
					while (lineCount < 5) {
						inputLine = in.readLine();
						if (inputLine == null)
							break;
						lineCount++;
						result += inputLine;
					}
				} finally {
					in.close();

					urlConn.disconnect();
				}
			}

		} catch (IOException e) {

		}

		return result;
	}

	/**
	 * MODE_PRIVATE replaces any earlier file content. Write errors are ignored, and the stream is
	 * flushed and closed in finally.
	 */
	public void zemsave(String inputdata) {

		FileOutputStream fos = null;

		try {
			fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(inputdata.getBytes());

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Parses fileName with SAX, passing events to xmlParser. A missing file throws
	 * FileNotFoundException, an IOException caught below, so nothing is parsed.
	 */
	public void zemparsing() {
		FileInputStream fis = null;

		try {
			fis = openFileInput(fileName);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Do not resolve external entities
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SAXParser sp = null;
			try {
				sp = spf.newSAXParser();
			} catch (ParserConfigurationException e) {

				e.printStackTrace();
			} catch (SAXException e) {

				e.printStackTrace();
			}
			XMLReader xr = null;
			try {
				xr = sp.getXMLReader();
			} catch (SAXException e) {

				e.printStackTrace();
			}
			// Any parser or reader setup failure is only printed, so the code continues with
			// whatever objects were created.
			xmlParser xmlHandler = new xmlParser(getApplicationContext());
			xr.setContentHandler(xmlHandler);
			try {
				xr.parse(new InputSource(fis));
			} catch (IOException e) {

				e.printStackTrace();
			} catch (SAXException e) {

				e.printStackTrace();
			}

		} catch (IOException ex) {

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Shows a dialog with the given text and the launcher icon; the neutral button's handler does
	 * nothing.
	 */
	private void showAlert(String description) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_view, (ViewGroup) findViewById(R.id.layout_root));

		TextView text = (TextView) layout.findViewById(R.id.tvalert);
		text.setText(description);
		text.setTextColor(getResources().getColor(R.color.holo_blue));

		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(R.drawable.ic_launcher);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppBaseTheme));
		builder.setView(layout);
		builder.setTitle(R.string.app_name);

		builder.setNeutralButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog ad = builder.create();
		ad.show();

		Button neutral = ad.getButton(DialogInterface.BUTTON_NEUTRAL);
		neutral.setTextColor(getResources().getColor(R.color.holo_blue));

	}

	/**
	 * Rebuilds accCfg from the first stored XmlData row and zemSettings, then swaps the native
	 * account. It needs account and accCfg to be non-null, as set in onCreate. With no stored rows
	 * it only sends the header/footer update.
	 */
	public void registerAccount() {
		DialerFragment frag = (DialerFragment) getSupportFragmentManager().findFragmentByTag("Fragment_1");
		if (frag != null) {
			Message ms = Message.obtain(frag.handler, MSG_TYPE.UPDATE_HEADER_FOOTER);
			frag.handler.sendMessage(ms);
		}

		DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		List<XmlData> Data = db.getXmlDataforAccount();
		db.close();

		if (Data.size() > 0) {

			XmlData data1 = Data.get(0);
			zemSettings zem = new zemSettings(getApplicationContext());

			String acc_id = zem.getUsername() + "" + Uri.encode(zem.getUsername()) + "@" + data1.getSipIp() + ">";
			accCfg.setIdUri(acc_id);

			/* Registration URI */
			String reg_uri = "" + data1.getSipIp();
			accCfg.getRegConfig().setRegistrarUri(reg_uri);

			/* Authentication Credential */
			AuthCredInfoVector creds = accCfg.getSipConfig().getAuthCreds();
			// The credential list is cleared first, so repeated registrations do not pile up old
			// credentials.
			creds.clear();
			// An empty proxy means the account cannot be set up. The status shows "Not
			// Configurable", a support alert appears, and the existing account is not replaced.
			if (data1.getProxy().equals("")) {
				if (frag != null) {
					lastRegStatus = "Not Configurable";
					lastStatusColor = MainActivity.this.getResources().getColor(R.color.account_unregistered);
					Message ms = Message.obtain(frag.handler, MSG_TYPE.REG_STATE);
					frag.handler.sendMessage(ms);
				}

				showAlert("Please contact our support for Social Data configuration." + "\n\nhttp://chat.helpdesk.example" + "\n\nsupport@helpdesk.example");

			} else {
				String proxiIp = null, turnIp = null;

				// A proxy value "A~B" uses A as SIP proxy and B as TURN server. Without "~", one
				// address serves both. Parts after the second are ignored.
				if (data1.getProxy().contains("~")) {
					String[] iplist = data1.getProxy().split("~");

					proxiIp = iplist[0];
					turnIp = iplist[1];
				} else {
					proxiIp = data1.getProxy();
					turnIp = data1.getProxy();
				}

				// Digest credentials with realm "*" apply to any realm; data type 0 passes the
				// password as plain text.
				creds.add(new AuthCredInfo("Digest", "*", zem.getUsername(), 0, zem.getPWD()));

				// SIP proxy
				String proxi = "" + proxiIp + ";lr;transport=udp";
				StringVector proxies = accCfg.getSipConfig().getProxies();
				proxies.clear();
				proxies.add(proxi);

				System.out.println("turn ip :---" + turnIp);
				// Media uses TURN over TCP with ICE, and media STUN stays off, matching the
				// placeholder config from onCreate.
				accCfg.getNatConfig().setTurnEnabled(true);
				accCfg.getNatConfig().setTurnServer(turnIp);
				accCfg.getNatConfig().setTurnConnType(pj_turn_tp_type.PJ_TURN_TP_TCP);
				accCfg.getNatConfig().setIceEnabled(true);
				accCfg.getNatConfig().setMediaStunUse(pjsua_stun_use.PJSUA_STUN_USE_DISABLED);

				String encryptionKey = data1.getEncriptionKey();
				int keyLength = encryptionKey.length();
				int sipKeyEnabled = 0;
				int rtpKeyEnabled = 0;
				int paddingEnabled = 0;
				int dialerPadding = 0;
				int proxyPadding = 0;

				// A key of "0" leaves the SIP and RTP key flags at 0; any other value sets both.
				// keyLength is the string's length.
				if (!encryptionKey.equals("0")) {
					sipKeyEnabled = 1;
					rtpKeyEnabled = 1;
				}

				// Padding is enabled only when both padding values differ from "0". A non-numeric
				// value there makes Integer.valueOf throw NumberFormatException out of this
				// method.
				if (!data1.getProxyPadding().equals("0") && !data1.getDialerPadding().equals("0")) {
					paddingEnabled = 1;
					dialerPadding = Integer.valueOf(data1.getDialerPadding());
					proxyPadding = Integer.valueOf(data1.getProxyPadding());

				}

				// Transport "1" passes the computed flags, with the TURN key flag fixed at 1.
				// Transport "2" passes 0 for every flag and padding switch. Any other value leaves
				// the key settings already held in accCfg.
				if (data1.getTransport().equals("1")) {

					accCfg.SetSipKey(sipKeyEnabled, encryptionKey, keyLength);
					accCfg.RtpSipKey(rtpKeyEnabled, encryptionKey, keyLength, paddingEnabled, dialerPadding, proxyPadding);
					accCfg.turn_RtpSipKey(1, encryptionKey, keyLength, paddingEnabled, dialerPadding,proxyPadding);

				} else if (data1.getTransport().equals("2")) {
					accCfg.SetSipKey(0, encryptionKey, keyLength);
					accCfg.RtpSipKey(0, encryptionKey, keyLength, 0, dialerPadding, proxyPadding);
					accCfg.turn_RtpSipKey(0, encryptionKey, keyLength, 0, dialerPadding, proxyPadding);
				}

				// The old account is deleted and removed from MyApp before a new one is added from
				// the updated accCfg. Exceptions are swallowed.
				try {
					account.delete();
					app.delAcc(account);
					account = app.addAcc(accCfg);
				} catch (Exception ex) {

				}
			}

		}
	}

	/**
	 * Back never closes the screen directly; it always asks for confirmation.
	 */
	@Override
	public void onBackPressed() {
		exitDialer();
	}

	/**
	 * Yes shuts down pjsua through app.deinit, finishes the activity and kills the process. All
	 * static state is therefore rebuilt on the next launch.
	 */
	private void exitDialer() {

		final LayoutInflater factory1 = LayoutInflater.from(this);
		final View Qdialog = factory1.inflate(R.xml.dlg_modify_contact, null);

		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AppBaseTheme);
		AlertDialog.Builder adb = new AlertDialog.Builder(ctw).setTitle(R.string.app_name).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				app.deinit();
				finish();
				Runtime.getRuntime().gc();
				android.os.Process.killProcess(android.os.Process.myPid());

			}

		});

		adb.setNegativeButton("Cancel", null);
		adb.setView(Qdialog);

		TextView question = (TextView) Qdialog.findViewById(android.R.id.text1);
		question.setText("Do you want to exit Dialer");

		AlertDialog ad = adb.create();
		ad.show();
		Button no = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
		no.setTextColor(getResources().getColor(R.color.holo_blue));
		Button yes = ad.getButton(DialogInterface.BUTTON_POSITIVE);
		yes.setTextColor(getResources().getColor(R.color.holo_blue));

	}

	/**
	 * Request 1 crops the returned image URI on Honeycomb and later, and on older versions saves
	 * the returned bitmap through saveImage. Request 2 always crops the picked URI. A PIC_CROP
	 * result sets a rounded bitmap on the contact screen's image view and writes it as a JPEG
	 * under external storage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					Uri picUri = data.getData();
					cropCaptureImage(picUri);
				} else {
					saveImage(data);
				}
			} else if (requestCode == 2) {
				Uri picUri = data.getData();
				cropCaptureImage(picUri);

			}
			// A separate if, so a crop result is handled after its request finishes; codes 1 and 2
			// never equal PIC_CROP.
			if (requestCode == PIC_CROP) {
				if (data != null) {
					// get the returned data
					Bundle extras = data.getExtras();
					// get the cropped bitmap
					Bitmap selectedBitmap = extras.getParcelable("data");
					selectedBitmap = ImageSettings.getRoundCornerBitmap(selectedBitmap, ImageSettings.roundSize);

					FragmentDbContacts.imgViewCamera.setImageBitmap(selectedBitmap);

					try {
						File pictureFileDir;
						// fileCamera2 only receives a path here; the bytes are written to
						// fileCamera in the directory below.
						FragmentDbContacts.fileCamera2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "Camera/" + FragmentDbContacts.getTimeDate() + ".jpg");
						pictureFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sp/" + "Croped Image/");
						if (!pictureFileDir.exists()) {
							pictureFileDir.mkdirs();
						}
						FragmentDbContacts.fileCamera = new File(pictureFileDir, FragmentDbContacts.getTimeDate() + ".jpg");

						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						FragmentDbContacts.fileCamera.createNewFile();

						try (FileOutputStream fo = new FileOutputStream(FragmentDbContacts.fileCamera)) {
							fo.write(bytes.toByteArray());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Asks a crop activity for a 1:1, 128x128 crop. "return-data" set to true makes the bitmap
	 * come back in the "data" extra that the PIC_CROP branch reads. Devices without the action get
	 * a toast instead.
	 */
	private void cropCaptureImage(Uri picUri) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 128);
			cropIntent.putExtra("outputY", 128);
			cropIntent.putExtra("return-data", true);
			startActivityForResult(cropIntent, PIC_CROP);
		} catch (ActivityNotFoundException anfe) {
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast toast = Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Unlike the crop path, the bitmap is first scaled to ImageSettings.btmpWidth by btmpHeight
	 * and then rounded. It is then shown and written as a JPEG at quality 100, the same way as a
	 * crop result.
	 */
	public void saveImage(Intent data) {
		if (data != null) {

			// get the returned data
			Bundle extras = data.getExtras();
			// get the cropped bitmap
			Bitmap selectedBitmap = extras.getParcelable("data");
			selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, ImageSettings.btmpWidth, ImageSettings.btmpHeight, false);

			selectedBitmap = ImageSettings.getRoundCornerBitmap(selectedBitmap, ImageSettings.roundSize);

			FragmentDbContacts.imgViewCamera.setImageBitmap(selectedBitmap);

			try {
				File pictureFileDir;

				FragmentDbContacts.fileCamera2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "Camera/" + FragmentDbContacts.getTimeDate() + ".jpg");
				pictureFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sp/" + "Croped Image/");
				if (!pictureFileDir.exists()) {
					pictureFileDir.mkdirs();

				}
				FragmentDbContacts.fileCamera = new File(pictureFileDir, FragmentDbContacts.getTimeDate() + ".jpg");

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				FragmentDbContacts.fileCamera.createNewFile();

				try (FileOutputStream fo = new FileOutputStream(FragmentDbContacts.fileCamera)) {
					fo.write(bytes.toByteArray());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
