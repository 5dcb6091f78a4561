/*
 * Follows the first start without saved settings: MainActivity finishes and hands over to
 * LoginActivity, and logging in must bring MainActivity up with four tabs, the dial fragment, the
 * account name and one account. A second test checks that tapping a tab shows only its fragment
 * and marks the tab selected.
 */
package com.sp.zps;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sp.zps.mainui.LoginActivity;
import com.sp.zps.mainui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
	@Test
	public void loginOpensTheTabs() {
		// This test saves no settings first, and MainActivity must finish at once and start the
		// login screen.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(first.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.editOperatorCode)).setText("1234");
		((EditText) login.findViewById(R.id.editTextUsername)).setText("alice");
		((EditText) login.findViewById(R.id.editTextPassword)).setText("secret");
		// The login button is found as the last child of the form that holds the password field.
		ViewGroup form = (ViewGroup) login.findViewById(R.id.editTextPassword).getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
		assertTrue(login.isFinishing());
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Built from the intent LoginActivity started, so anything LoginActivity put into it
		// reaches MainActivity.
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();

		assertFalse(main.isFinishing());
		assertEquals(4, MainActivity.tabWidget.getChildCount());
		assertTrue(fragment("Fragment_1").isVisible());
		assertEquals("alice", ((android.widget.TextView) main.findViewById(R.id.textAccount)).getText().toString());
		assertEquals(1, MainActivity.app.accList.size());
		// No provisioning server runs in this test, and the ID URI is sip:localhost.
		assertEquals("sip:localhost", MainActivity.account.cfg.getIdUri());
	}

	@Test
	public void aTabShowsItsFragmentAndHidesTheOthers() {
		startMain();
		tab(3);
		assertTrue(fragment("Fragment_4").isVisible());
		assertFalse(fragment("Fragment_1").isVisible());
		assertTrue(MainActivity.tabWidget.getChildAt(3).isSelected());
		tab(0);
		assertTrue(fragment("Fragment_1").isVisible());
		assertFalse(fragment("Fragment_4").isVisible());
	}
}
