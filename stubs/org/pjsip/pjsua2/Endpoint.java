/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class Endpoint {
	public void libCreate() throws Exception {
	}

	public void libInit(EpConfig prm) throws Exception {
	}

	/**
	 * Opens no socket, unlike pjsua2.
	 */
	public void transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
	}

	public void libStart() throws Exception {
	}

	public void libDestroy() throws Exception {
	}

	public void delete() {
	}
}
