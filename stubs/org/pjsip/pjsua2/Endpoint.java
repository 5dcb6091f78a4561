/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class Endpoint {
	private boolean started;

	public void libCreate() throws Exception {
	}

	public void libInit(EpConfig prm) throws Exception {
	}

	public void transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
	}

	public void libStart() throws Exception {
		started = true;
	}

	public void libDestroy() throws Exception {
		started = false;
	}

	public void delete() {
	}
}
