/*
 * Uses the account-config dialog layout as the whole screen and adds a Login button at its end. A
 * tap stores the three fields through zemSettings and opens MainActivity. finish removes this
 * screen, so Back from MainActivity does not return here.
 */
package com.sp.zps.mainui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sp.zps.R;
import com.sp.zps.database.zemSettings;

/**
 * First start: takes the operator code, user and password, saves them and opens MainActivity.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.dlg_account_config, null);
		Button login = new Button(this);
		login.setText("Login");
		v.addView(login);
		setContentView(v);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zemSettings zem = new zemSettings(getApplicationContext());
				zem.setOperatorCode(((EditText) findViewById(R.id.editOperatorCode)).getText().toString());
				zem.setUsername(((EditText) findViewById(R.id.editTextUsername)).getText().toString());
				zem.setPWD(((EditText) findViewById(R.id.editTextPassword)).getText().toString());
				// save commits synchronously, so MainActivity reads the new values when it starts.
				zem.save();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
