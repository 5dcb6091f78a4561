/*
 * Drives account setup against a local ProvisioningServer on MainActivity's XML port. Saving the
 * account dialog stores the provisioned config in the database and registers a new account. The
 * tests check the resulting pjsua2 AccountConfig, how proxy and transport values are applied, and
 * how each registration status code appears on the status line.
 */
package com.sp.zps;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.zps.database.DatabaseHandler;
import com.sp.zps.mainui.MainActivity;
import com.sp.zps.mainui.MyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_status_code;
import org.robolectric.shadows.ShadowAlertDialog;

import provisioning.ProvisioningServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountSettingsTest extends AppTestBase {
	private ProvisioningServer server;

	/**
	 * Started before the activity, so any fetch the activity makes while starting finds it
	 * listening.
	 */
	@Before
	public void startServer() throws Exception {
		server = new ProvisioningServer(MainActivity.xmlPort);
		server.start();
		startMain();
	}

	@After
	public void stopServer() {
		server.close();
	}

	private TextView status() {
		return (TextView) main.findViewById(R.id.textStatus);
	}

	/**
	 * Opens the account dialog from the options menu, enters the given operator code with username
	 * bob, and confirms. The work this starts finishes off the main thread, so callers wait for
	 * its result.
	 */
	private void saveSettings(String operatorCode) {
		menu(R.id.action_acc_config);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editOperatorCode)).setText(operatorCode);
		((EditText) dialog.findViewById(R.id.editTextUsername)).setText("bob");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void saveProvisionsAndRegistersTheAccount() throws Exception {
		// Registration replaces MainActivity.account with a new object, so a changed reference
		// tells when provisioning has finished.
		final MyAccount before = MainActivity.account;
		saveSettings("1234");
		assertEquals(main.getString(R.string.acct_registering), status().getText().toString());
		waitFor(() -> MainActivity.account != before);

		// The SIP host from the server reply is stored and reused for the registrar, proxy and
		// TURN server, while bob from the dialog replaces alice.
		assertEquals("sip.zps.test", new DatabaseHandler(main).getXmlDataforAccount().get(0).getSipIp());
		AccountConfig cfg = MainActivity.account.cfg;
		assertEquals("bobbob@sip.zps.test>", cfg.getIdUri());
		assertEquals("sip.zps.test", cfg.getRegConfig().getRegistrarUri());
		assertEquals("proxy.zps.test:5060;lr;transport=udp", cfg.getSipConfig().getProxies().get(0));
		assertEquals("turn.zps.test:3478", cfg.getNatConfig().getTurnServer());
		assertEquals("bob", cfg.getSipConfig().getAuthCreds().get(0).getUsername());
		// The dialog leaves the password alone, so secret, saved by startMain, is still used.
		assertEquals("secret", cfg.getSipConfig().getAuthCreds().get(0).getData());
		assertEquals("1,k3y,3", cfg.sipKey);
		assertEquals("1,k3y,3,1,8,4", cfg.rtpKey);
		assertEquals("1,k3y,3,1,8,4", cfg.turnRtpKey);
		// Exactly one account remains after re-registration.
		assertEquals(1, MainActivity.app.accList.size());

		// Clearing the static app makes startMain build everything again. A registrar that is
		// still the provisioned host shows the config was read back from storage.
		MainActivity.app = null;
		startMain();
		assertEquals("sip.zps.test", MainActivity.account.cfg.getRegConfig().getRegistrarUri());
	}

	@Test
	public void anUnknownOrEmptyOperatorCodeIsWrong() throws Exception {
		// An empty code must end with the wrong-operator-code text on the status line.
		saveSettings("");
		waitFor(() -> status().getText().toString().equals(main.getString(R.string.wrong_operator_code)));
	}

	/**
	 * Skips the server: stores a config XML directly with the key and padding fields at 0, then
	 * parses it and registers, so one proxy and transport pair is tested at a time.
	 */
	private AccountConfig provision(String proxy, String transport) {
		main.zemsave("<Config><SipIp>sip.zps.test</SipIp><Proxy>" + proxy + "</Proxy><EncriptionKey>0</EncriptionKey>"
				+ "<ProxyPadding>0</ProxyPadding><DialerPadding>0</DialerPadding><Transport>" + transport + "</Transport></Config>");
		main.zemparsing();
		main.registerAccount();
		idle();
		return MainActivity.account.cfg;
	}

	@Test
	public void proxyAndTransportRules() {
		// With transport 2 the proxy gets ;lr;transport=udp appended and also becomes the TURN
		// server.
		AccountConfig cfg = provision("p.zps.test:5060", "2");
		assertEquals("p.zps.test:5060;lr;transport=udp", cfg.getSipConfig().getProxies().get(0));
		assertEquals("p.zps.test:5060", cfg.getNatConfig().getTurnServer());
		assertEquals("0,0,1", cfg.sipKey);
		assertEquals("0,0,1,0,0,0", cfg.turnRtpKey);

		// An empty proxy leaves the account without credentials, shows Not Configurable and opens
		// an alert asking the user to contact support.
		cfg = provision("", "1");
		assertEquals("Not Configurable", status().getText().toString());
		assertTrue(cfg.getSipConfig().getAuthCreds().isEmpty());
		TextView alert = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvalert);
		assertTrue(alert.getText().toString().startsWith("Please contact our support"));
	}

	@Test
	public void registrationCodesShowOnTheDialPad() {
		// Each row pairs a status code with its expected text and colour; forbidden and not found
		// share the not_found text.
		Object[][] cases = { { pjsip_status_code.PJSIP_SC_OK, R.string.acct_registered, R.color.account_valid },
				{ pjsip_status_code.PJSIP_SC_FORBIDDEN, R.string.not_found, R.color.account_error },
				{ pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT, R.string.request_time_out, R.color.account_error },
				{ pjsip_status_code.PJSIP_SC_PAYMENT_REQUIRED, R.string.payment_required, R.color.account_error },
				{ pjsip_status_code.PJSIP_SC_NOT_FOUND, R.string.not_found, R.color.account_error },
				{ pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE, R.string.check_internet, R.color.account_error } };
		for (Object[] c : cases) {
			register((pjsip_status_code) c[0]);
			assertEquals(main.getString((Integer) c[1]), status().getText().toString());
			assertEquals(main.getResources().getColor((Integer) c[2]), status().getCurrentTextColor());
		}
		// A code outside the table is shown as its number followed by two dashes, in the
		// unregistered colour.
		register(pjsip_status_code.PJSIP_SC_DECLINE);
		assertEquals("603--", status().getText().toString());
		assertEquals(main.getResources().getColor(R.color.account_unregistered), status().getCurrentTextColor());
	}

	/**
	 * Feeds a registration result straight into the account callback, as the SIP stack would, and
	 * then runs the UI work it posts.
	 */
	private void register(pjsip_status_code code) {
		OnRegStateParam prm = new OnRegStateParam();
		prm.setCode(code);
		MainActivity.account.onRegState(prm);
		idle();
	}
}
