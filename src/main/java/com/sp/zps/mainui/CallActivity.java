/*
 * Shows MainActivity.currentCall. onCreate paints its current info and publishes this activity's
 * handler in the static handler_, through which CALL_STATE messages carrying a CallInfo update the
 * screen. The Answer button shows only before the call is confirmed. A disconnected state, or any
 * exception while reading or acting on the call, closes the activity.
 */
package com.sp.zps.mainui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sp.zps.R;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * The current call: its party and state, answer and hang up. Closes when the call is disconnected.
 */
public class CallActivity extends Activity implements Handler.Callback {
	public static Handler handler_;
	private final Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		handler_ = handler;
		try {
			// Any exception here, including one from a null currentCall, finishes the activity at
			// once.
			updateCallState(MainActivity.currentCall.getInfo());
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points at this instance, so a newer CallActivity
		// that has already taken it keeps it.
		if (handler_ == handler) {
			handler_ = null;
		}
	}

	@Override
	public boolean handleMessage(Message m) {
		if (m.what == MainActivity.MSG_TYPE.CALL_STATE && m.obj != null) {
			updateCallState((CallInfo) m.obj);
		}
		return true;
	}

	private void updateCallState(CallInfo ci) {
		((TextView) findViewById(R.id.textPeer)).setText(ci.getRemoteUri());
		((TextView) findViewById(R.id.textState)).setText(ci.getStateText());
		// compareTo follows the enum's declaration order, so every state declared before CONFIRMED
		// counts as ringing and shows Answer.
		boolean ringing = ci.getState().compareTo(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) < 0;
		findViewById(R.id.buttonAnswer).setVisibility(ringing ? View.VISIBLE : View.GONE);
		if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
			finish();
		}
	}

	public void acceptCall(View view) {
		CallOpParam prm = new CallOpParam();
		// 200 OK accepts the call; the activity stays open and learns of the new state through
		// CALL_STATE.
		prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
		try {
			MainActivity.currentCall.answer(prm);
		} catch (Exception e) {
			finish();
		}
	}

	public void hangupCall(View view) {
		CallOpParam prm = new CallOpParam();
		// Decline is sent as the status. The activity closes here only if hangup throws; otherwise
		// it closes when a DISCONNECTED state arrives.
		prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
		try {
			MainActivity.currentCall.hangup(prm);
		} catch (Exception e) {
			finish();
		}
	}
}
