/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class AuthCredInfo {
	private final String username, data;

	/**
	 * Drops scheme, realm and dataType, unlike pjsua2.
	 */
	public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
		this.username = username;
		this.data = data;
	}

	public String getUsername() {
		return username;
	}

	public String getData() {
		return data;
	}
}
