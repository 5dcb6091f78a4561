/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class Account {
	private AccountConfig config;

	public void create(AccountConfig cfg) throws Exception {
		config = cfg;
	}

	public void delete() {
		config = null;
	}

	public void onRegState(OnRegStateParam prm) {
	}

	public void onIncomingCall(OnIncomingCallParam prm) {
	}
}
