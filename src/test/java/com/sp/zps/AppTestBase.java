/*
 * Shared base for the Robolectric tests. Every test begins with MainActivity's statics cleared.
 * startMain saves an operator code, user and password before building the activity, so the
 * activity opens past the login step. Small helpers tap tabs, run menu items, find fragments by
 * tag and drain the main looper. Helpers that read main need startMain or an assignment to main
 * first.
 */
package com.sp.zps;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.EditText;

import com.sp.zps.contact.FragmentPhoneForSmallDevices;
import com.sp.zps.database.zemSettings;
import com.sp.zps.mainui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as a user with saved settings, and the steps the tests take on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected MainActivity main;

	/**
	 * These statics outlive an activity, so without this one test's app, call, registration status
	 * or contact adapter would carry into the next.
	 */
	@Before
	public void clearStatics() {
		MainActivity.app = null;
		MainActivity.currentCall = null;
		MainActivity.lastRegStatus = "";
		MainActivity.tempData.clear();
		FragmentPhoneForSmallDevices.phn_adapter = null;
		FragmentPhoneForSmallDevices.Data = null;
	}

	protected MainActivity startMain() {
		zemSettings zem = new zemSettings(RuntimeEnvironment.getApplication());
		zem.setOperatorCode("1234");
		zem.setUsername("alice");
		zem.setPWD("secret");
		zem.save();
		// setup runs create, start and resume, and the idle after it runs anything they posted.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/* Work on background threads: idles the main looper until the condition holds, 10 s at most */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times with a 50 ms sleep, idling in between so that posted results reach
		// the UI. The final assert fails the test if the condition never held.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.call());
	}

	protected void tab(int index) {
		// Clicks the tab view itself, so both the widget's selection and its listener run, as for
		// a user tap.
		MainActivity.tabWidget.getChildAt(index).performClick();
		idle();
	}

	protected void menu(int id) {
		// Sends the item through the window's options panel, which reaches the activity's item
		// handler without showing a menu.
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		idle();
	}

	protected Fragment fragment(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	protected EditText dialNumber() {
		return (EditText) main.findViewById(R.id.editNumber);
	}
}
