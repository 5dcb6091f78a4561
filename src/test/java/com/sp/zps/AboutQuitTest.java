/*
 * Checks the About tab text and the quit confirmation. The back key and the Quit menu item both
 * open the same exit dialog. No keeps the activity and the app's ep, and Yes clears ep and
 * finishes the activity.
 */
package com.sp.zps;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sp.zps.mainui.MainActivity;
import com.sp.zps.mainui.MyApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AboutQuitTest extends AppTestBase {
	@Test
	public void aboutShowsNameAndVersion() {
		startMain();
		tab(3);
		assertEquals("ZPS Dialer\nVersion 1.0", ((TextView) ((ViewGroup) fragment("Fragment_4").getView()).getChildAt(0)).getText().toString());
	}

	/**
	 * Takes the newest dialog Robolectric recorded and fails unless its message is the exit
	 * question.
	 */
	private AlertDialog quitDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit Dialer", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
		return dialog;
	}

	@Test
	public void quitAsksThenEndsTheAppOnYes() {
		startMain();
		// Read once before quitting, so the later asserts look at this same object.
		MyApp app = MainActivity.app;
		main.onBackPressed();
		quitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		assertNotNull(app.ep);

		// The second path into the same dialog is the options menu instead of the back key.
		menu(R.id.action_quit);
		quitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(app.ep);
		assertTrue(main.isFinishing());
	}
}
