/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class OnRegStateParam {
	private pjsip_status_code code;
	private String reason = "";
	private int expiration;

	public pjsip_status_code getCode() {
		return code;
	}

	public void setCode(pjsip_status_code value) {
		code = value;
	}

	public String getReason() {
		return reason;
	}

	public int getExpiration() {
		return expiration;
	}
}
