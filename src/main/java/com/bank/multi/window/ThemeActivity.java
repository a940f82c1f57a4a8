package com.bank.multi.window;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Screen for the panel theme. Choosing theme N saves "themeN", which the service reads at start,
 * and applies row N-1 of the service's theme table at once when its views exist.
 */
public class ThemeActivity extends Activity {

	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);

		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		int[] themeButtons = { R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme4, R.id.theme5, R.id.theme6 };

		for (int n = 0; n < themeButtons.length; n++) {
			final int row = n;
			findViewById(themeButtons[n]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SharedPreferences.Editor edit = pref.edit();
					edit.putString("theme", "theme" + (row + 1));
					edit.commit();

					if (InstalledIconServices.ButtonIcon != null) {
						InstalledIconServices.themeArray = InstalledIconServices.theme[row];
						InstalledIconServices.setTheme();
					}
				}
			});
		}
	}
}
