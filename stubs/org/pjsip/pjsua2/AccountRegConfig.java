/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class AccountRegConfig {
	private String registrarUri = "";

	public String getRegistrarUri() {
		return registrarUri;
	}

	public void setRegistrarUri(String value) {
		registrarUri = value;
	}
}
