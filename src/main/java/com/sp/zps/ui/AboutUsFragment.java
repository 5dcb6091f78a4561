/*
 * Builds its view in code as one centred TextView holding the app name and, on the next line, the
 * installed versionName.
 */
package com.sp.zps.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.sp.zps.R;

/**
 * The about tab: the app's name and version.
 */
public class AboutUsFragment extends SherlockFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(20);
		String version = "";
		try {
			// If the lookup throws NameNotFoundException, version stays empty and the text ends
			// with "Version ".
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		tv.setText(getString(R.string.app_name) + "\nVersion " + version);
		return tv;
	}
}
