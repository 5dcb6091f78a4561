/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class CallOpParam {
	private pjsip_status_code statusCode;
	private final CallSetting opt = new CallSetting();

	public pjsip_status_code getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(pjsip_status_code value) {
		statusCode = value;
	}

	public CallSetting getOpt() {
		return opt;
	}
}
