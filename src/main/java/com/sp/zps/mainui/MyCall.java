/*
 * A pjsua2 Call for an account; each state change the library reports is passed on, as this call
 * object, to MyApp.observer.
 */
package com.sp.zps.mainui;

import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.OnCallStateParam;

/**
 * A call of the app's account: its state changes go to the observer.
 */
public class MyCall extends Call {
	MyCall(MyAccount acc, int call_id) {
		super(acc, call_id);
	}

	@Override
	public void onCallState(OnCallStateParam prm) {
		MyApp.observer.notifyCallState(this);
	}
}
