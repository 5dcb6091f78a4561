/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public enum pjsip_status_code {
	/**
	 * Holds only a few of pjsua2's codes.
	 */
	PJSIP_SC_RINGING(180), PJSIP_SC_OK(200), PJSIP_SC_PAYMENT_REQUIRED(402), PJSIP_SC_FORBIDDEN(403), PJSIP_SC_NOT_FOUND(404),
	PJSIP_SC_REQUEST_TIMEOUT(408), PJSIP_SC_SERVICE_UNAVAILABLE(503), PJSIP_SC_DECLINE(603);

	private final int value;

	pjsip_status_code(int value) {
		this.value = value;
	}

	public int swigValue() {
		return value;
	}
}
