/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class AccountSipConfig {
	private final AuthCredInfoVector authCreds = new AuthCredInfoVector();
	private final StringVector proxies = new StringVector();

	public AuthCredInfoVector getAuthCreds() {
		return authCreds;
	}

	public StringVector getProxies() {
		return proxies;
	}
}
