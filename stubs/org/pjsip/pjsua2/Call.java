/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class Call {
	private static int nextId = 100;
	private int id;
	private String remoteUri = "";
	private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
	private pjsip_status_code lastStatusCode;

	/* An incoming call has the id the stack gave it; an outgoing one (-1) gets one from makeCall */
	public Call(Account acc, int call_id) {
		id = call_id;
		if (call_id >= 0) {
			state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
		}
	}

	public int getId() {
		return id;
	}

	public CallInfo getInfo() throws Exception {
		return new CallInfo(id, remoteUri, state, lastStatusCode);
	}

	/**
	 * Nothing answers, so the call stays CALLING until the app acts; pjsua2 moves it on as the
	 * remote side responds.
	 */
	public void makeCall(String dst_uri, CallOpParam prm) throws Exception {
		id = nextId++;
		remoteUri = dst_uri;
		setState(pjsip_inv_state.PJSIP_INV_STATE_CALLING);
	}

	public void answer(CallOpParam prm) throws Exception {
		lastStatusCode = prm.getStatusCode();
		setState(lastStatusCode.swigValue() < 200 ? pjsip_inv_state.PJSIP_INV_STATE_EARLY : pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
	}

	public void hangup(CallOpParam prm) throws Exception {
		lastStatusCode = prm.getStatusCode();
		setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
	}

	/* Dropping the object ends a call that is still up, without a callback */
	public void delete() {
		state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
	}

	public void onCallState(OnCallStateParam prm) {
	}

	private void setState(pjsip_inv_state value) {
		state = value;
		onCallState(new OnCallStateParam());
	}
}
