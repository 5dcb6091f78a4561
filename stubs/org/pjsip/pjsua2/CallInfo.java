/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class CallInfo {
	private final int id;
	private final String remoteUri;
	private final pjsip_inv_state state;
	private final pjsip_status_code lastStatusCode;

	CallInfo(int id, String remoteUri, pjsip_inv_state state, pjsip_status_code lastStatusCode) {
		this.id = id;
		this.remoteUri = remoteUri;
		this.state = state;
		this.lastStatusCode = lastStatusCode;
	}

	public int getId() {
		return id;
	}

	public String getRemoteUri() {
		return remoteUri;
	}

	public pjsip_inv_state getState() {
		return state;
	}

	public String getStateText() {
		return state.name().substring("PJSIP_INV_STATE_".length());
	}

	/* The last code the app answered or hung up with */
	public pjsip_status_code getLastStatusCode() {
		return lastStatusCode;
	}
}
