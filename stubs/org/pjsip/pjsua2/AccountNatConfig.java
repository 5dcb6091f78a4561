/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class AccountNatConfig {
	private boolean iceEnabled, turnEnabled;
	private pjsua_stun_use mediaStunUse;
	private String turnServer = "";
	private pj_turn_tp_type turnConnType;

	public void setIceEnabled(boolean value) {
		iceEnabled = value;
	}

	public void setMediaStunUse(pjsua_stun_use value) {
		mediaStunUse = value;
	}

	public void setTurnEnabled(boolean value) {
		turnEnabled = value;
	}

	public String getTurnServer() {
		return turnServer;
	}

	public void setTurnServer(String value) {
		turnServer = value;
	}

	public void setTurnConnType(pj_turn_tp_type value) {
		turnConnType = value;
	}
}
