/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class AccountConfig {
	private String idUri = "";
	private final AccountRegConfig regConfig = new AccountRegConfig();
	private final AccountSipConfig sipConfig = new AccountSipConfig();
	private final AccountNatConfig natConfig = new AccountNatConfig();
	/* What the build's key calls were given, their arguments joined by "," */
	public String sipKey, rtpKey, turnRtpKey;

	public String getIdUri() {
		return idUri;
	}

	public void setIdUri(String value) {
		idUri = value;
	}

	public AccountRegConfig getRegConfig() {
		return regConfig;
	}

	public AccountSipConfig getSipConfig() {
		return sipConfig;
	}

	public AccountNatConfig getNatConfig() {
		return natConfig;
	}

	public void SetSipKey(int enable, String key, int length) {
		sipKey = enable + "," + key + "," + length;
	}

	public void RtpSipKey(int enable, String key, int length, int padding, int dialerPadding, int proxyPadding) {
		rtpKey = enable + "," + key + "," + length + "," + padding + "," + dialerPadding + "," + proxyPadding;
	}

	public void turn_RtpSipKey(int enable, String key, int length, int padding, int dialerPadding, int proxyPadding) {
		turnRtpKey = enable + "," + key + "," + length + "," + padding + "," + dialerPadding + "," + proxyPadding;
	}
}
