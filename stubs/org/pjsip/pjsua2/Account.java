/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class Account {
	/**
	 * Registers nothing, unlike pjsua2.
	 */
	public void create(AccountConfig cfg) throws Exception {
	}

	public void delete() {
	}

	public void onRegState(OnRegStateParam prm) {
	}

	public void onIncomingCall(OnIncomingCallParam prm) {
	}
}
