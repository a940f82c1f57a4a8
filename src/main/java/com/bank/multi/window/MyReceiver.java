/*
 * Starts InstalledIconServices on any broadcast it receives when the "AutoStart" entry in the
 * default preferences equals "restart"; MainActivity.startIconService writes that entry. A missing
 * entry counts as "dontStart" and only logs.
 */
package com.bank.multi.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context c, Intent intent) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(c);
		String startpref = pref.getString("AutoStart", "dontStart");
		if (startpref.equals("restart")) {
			Intent myIntent = new Intent(c, InstalledIconServices.class);
			c.startService(myIntent);
		} else {

			Log.i("Status", "Don't Start");
		}
	}
}
