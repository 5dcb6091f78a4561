/*
 * Wraps the private "zemSettings" preferences file. Getters read it directly, while setters only
 * stage edits on one shared editor. Nothing is written until save commits them all synchronously.
 */
package com.sp.zps.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings: output volume, operator code, user name and password. Unset values read "".
 */
public class zemSettings {
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	public zemSettings(Context context) {
		prefs = context.getSharedPreferences("zemSettings", Context.MODE_PRIVATE);
		// One editor kept for the object's whole life lets save commit several setters together; a
		// zemSettings dropped without save loses its changes.
		editor = prefs.edit();
	}

	public String getOutputVol() {
		return prefs.getString("OutputVol", "");
	}

	public void setOutputVol(String value) {
		editor.putString("OutputVol", value);
	}

	public String getOperatorCode() {
		return prefs.getString("OOO", "");
	}

	public void setOperatorCode(String value) {
		editor.putString("OOO", value);
	}

	public String getUsername() {
		return prefs.getString("UUU", "");
	}

	public void setUsername(String value) {
		editor.putString("UUU", value);
	}

	public String getPWD() {
		return prefs.getString("PWD", "");
	}

	public void setPWD(String value) {
		editor.putString("PWD", value);
	}

	public void save() {
		editor.commit();
	}
}
