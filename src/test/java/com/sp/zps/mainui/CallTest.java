/*
 * Drives calls through MainActivity: outgoing calls from the dial pad, incoming calls fed into the
 * account callback, the call screen that follows call state, and the volume keys. Every test
 * relies on MainActivity.currentCall holding the one active call, which is set when a call starts
 * and cleared on hangup.
 */
package com.sp.zps.mainui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sp.zps.AppTestBase;
import com.sp.zps.R;

import org.junit.Test;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallTest extends AppTestBase {
	private void press(String keys) {
		ViewGroup pad = (ViewGroup) main.findViewById(R.id.keys);
		for (char c : keys.toCharArray()) {
			// Pad children are in the order 1 to 9, then star, 0 and hash, so a character's place
			// in this string is its child index; for example 0 is child 10.
			pad.getChildAt("123456789*0#".indexOf(c)).performClick();
		}
	}

	private void call() {
		main.findViewById(R.id.buttonCall).performClick();
		idle();
	}

	@Test
	public void dialCallsTheNumberAndCallAgainHangsUp() throws Exception {
		startMain();
		call();
		// With an empty number, the call button starts nothing.
		assertNull(MainActivity.currentCall);

		press("1234");
		// Delete removes the last digit, so 1234 becomes 123.
		main.findViewById(R.id.buttonDelete).performClick();
		call();
		MyCall call = MainActivity.currentCall;
		assertEquals("123", call.getInfo().getRemoteUri());
		// The dialled number is also stored first in the activity's call data.
		assertEquals("123", main.getData().get(0).getNumber());

		// A second press while a call is active hangs it up with a decline status and clears
		// currentCall.
		call();
		assertNull(MainActivity.currentCall);
		assertEquals(pjsip_status_code.PJSIP_SC_DECLINE, call.getInfo().getLastStatusCode());
		assertEquals(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, call.getInfo().getState());
	}

	/**
	 * Reports an incoming call with the given id as the SIP stack would, runs the UI work it
	 * posts, and returns whatever call the activity now holds.
	 */
	private MyCall incoming(int id) {
		OnIncomingCallParam prm = new OnIncomingCallParam();
		prm.setCallId(id);
		MainActivity.account.onIncomingCall(prm);
		idle();
		return MainActivity.currentCall;
	}

	@Test
	public void anIncomingCallRingsAndTheCallScreenFollowsIt() throws Exception {
		startMain();
		MyCall call = incoming(7);
		assertEquals(7, call.getId());
		// The account answers an incoming call with ringing and opens CallActivity.
		assertEquals(pjsip_status_code.PJSIP_SC_RINGING, call.getInfo().getLastStatusCode());
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), shown.getComponent().getClassName());

		CallActivity screen = Robolectric.buildActivity(CallActivity.class, shown).setup().get();
		TextView state = (TextView) screen.findViewById(R.id.textState);
		// The screen shows the invite state's name, which is EARLY until the call is answered.
		assertEquals("EARLY", state.getText().toString());
		screen.findViewById(R.id.buttonAnswer).performClick();
		idle();
		assertEquals("CONFIRMED", state.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.buttonAnswer).getVisibility());

		// A second incoming call while one is active neither replaces it nor opens another call
		// screen.
		MyCall second = incoming(8);
		assertSame(call, second);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		main.hangupCurrentCall();
		idle();
		// The hangup drives the screen to DISCONNECTED, and the screen finishes itself.
		assertEquals("DISCONNECTED", state.getText().toString());
		assertTrue(screen.isFinishing());
		assertNull(MainActivity.currentCall);
	}

	@Test
	public void callStateOfAnotherCallIsIgnored() throws Exception {
		startMain();
		MyCall call = incoming(7);
		// A call with another id hanging up must leave the current call in place.
		new MyCall(MainActivity.account, 9).hangup(new CallOpParam());
		idle();
		assertSame(call, MainActivity.currentCall);
	}

	@Test
	public void volumeKeysChangeTheCallVolumeOnlyDuringACall() {
		startMain();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
		// Read back after setting, so the comparison uses whatever value the audio service stored.
		int volume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// Without a call the key is not consumed, and the volume stays the same.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		incoming(7);
		// During a call the key is consumed and raises the voice call stream by one step.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
	}
}
