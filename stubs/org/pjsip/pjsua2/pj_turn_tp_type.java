/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public enum pj_turn_tp_type {
	PJ_TURN_TP_UDP, PJ_TURN_TP_TCP
}
