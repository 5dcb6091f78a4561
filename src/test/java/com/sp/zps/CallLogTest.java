/*
 * Checks that dialled numbers appear in the call log tab newest first, and that clicking an entry
 * puts its number on the dial pad and shows the dial fragment again.
 */
package com.sp.zps;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CallLogTest extends AppTestBase {
	private void dial(String number) {
		dialNumber().setText(number);
		main.findViewById(R.id.buttonCall).performClick();
		idle();
		// Each call is hung up at once, so the next dial starts a fresh call.
		main.hangupCurrentCall();
		idle();
	}

	@Test
	public void theLogListsCallsNewestFirstAndAClickDialsAgain() {
		startMain();
		tab(1);
		ListView list = (ListView) fragment("Fragment_2").getView().findViewById(android.R.id.list);
		assertEquals(0, list.getAdapter().getCount());
		tab(0);
		dial("111");
		dial("222");
		tab(1);
		assertEquals(2, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list);
		// Entry text starts with the number and a newline. 222 was dialled last, so it is at
		// position 0.
		assertTrue(first.getText().toString().startsWith("222\n"));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		idle();
		assertEquals("111", dialNumber().getText().toString());
		assertTrue(fragment("Fragment_1").isVisible());
	}
}
