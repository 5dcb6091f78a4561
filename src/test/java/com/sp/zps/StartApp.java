/*
 * Runs the whole app once inside Robolectric for a person to look at. It starts a provisioning
 * server and test device contacts, launches the package's launcher activity, and logs in if the
 * login property is set. It then prints the visible text views of the final screen and saves it as
 * a PNG. follow chains activities that finish and start others, and print walks the view tree.
 */
package com.sp.zps;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.zps.mainui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import devicecontacts.PhoneContactsProvider;
import provisioning.ProvisioningServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as its host: mvn test -Dtest=StartApp [-Dlogin=code,user,password].
 * Opens the launcher activity, follows the activities it starts, prints what shows and writes
 * target/screen.png. With -Dlogin the login screen is filled and its button tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Listens on MainActivity's XML port, so provisioning during startup or login gets answers
		// for the rest of the run.
		new ProvisioningServer(MainActivity.xmlPort).start();
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		for (String[] row : new String[][] { { "Alice", "+49 (30) 123" }, { "Bob", "0044 20 7946" }, { "Carol", "555-0100" } }) {
			ContentValues values = new ContentValues();
			values.put(Phone.DISPLAY_NAME, row[0]);
			values.put(Phone.NUMBER, row[1]);
			context.getContentResolver().insert(Phone.CONTENT_URI, values);
		}
		// Starts what the launcher would, resolved through the package manager instead of a fixed
		// class.
		Activity activity = follow(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		String login = System.getProperty("login");
		// Login runs only if the property is set and the current screen has the operator code
		// field.
		if (login != null && activity.findViewById(R.id.editOperatorCode) != null) {
			// The limit of 3 keeps later commas in the password, so 1234,alice,a,b gives the
			// password a,b.
			String[] fields = login.split(",", 3);
			((EditText) activity.findViewById(R.id.editOperatorCode)).setText(fields[0]);
			((EditText) activity.findViewById(R.id.editTextUsername)).setText(fields[1]);
			((EditText) activity.findViewById(R.id.editTextPassword)).setText(fields[2]);
			// The login button is taken to be the last child of the password field's parent, so
			// this depends on the form's child order.
			ViewGroup form = (ViewGroup) activity.findViewById(R.id.editTextPassword).getParent();
			form.getChildAt(form.getChildCount() - 1).performClick();
			// The next activity is taken from the intents the application recorded.
			activity = follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("Showing: " + activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		print(root);
		// The decor view's size after layout sets the bitmap size; native graphics mode makes draw
		// produce real pixels.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screen.png");
	}

	/* Opens the intent's activity as the host does, then each activity it starts while it finishes */
	private Activity follow(Intent intent) throws Exception {
		Activity activity = null;
		while (intent != null) {
			// The class named in the intent's component is built with the intent, so its extras
			// reach the activity; asSubclass throws for a class that is not an Activity.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// An activity that finishes during setup is treated as a hand-over, and the intent it
			// started is followed next; one that stays open ends the chain.
			intent = activity.isFinishing() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null;
		}
		return activity;
	}

	private void print(View v) {
		// Views that are not visible are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// The hint is shown in brackets only when the text is empty, as in EditText: [hint].
			System.out.println("  " + v.getClass().getSimpleName() + ": " + tv.getText() + (tv.getHint() != null && tv.getText().length() == 0 ? "[" + tv.getHint() + "]" : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
