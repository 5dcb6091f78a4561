/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
	private int callId;

	public int getCallId() {
		return callId;
	}

	public void setCallId(int value) {
		callId = value;
	}
}
