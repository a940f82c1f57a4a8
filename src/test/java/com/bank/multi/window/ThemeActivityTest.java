/*
 * Checks ThemeActivity's theme buttons. Each click stores "theme" plus the button's number in
 * "MyPref". While the service runs, the click also switches its theme array and the icon
 * backgrounds at once. Once the service is destroyed, the next service created picks the stored
 * theme up from preferences.
 */
package com.bank.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

	@Test
	public void choosingAThemeStoresItAndAppliesItToTheRunningServiceAndTheNextStart() {
		ServiceController<InstalledIconServices> service = Robolectric.buildService(InstalledIconServices.class).create();
		ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		a.findViewById(R.id.theme3).performClick();
		assertEquals("theme3", a.getSharedPreferences("MyPref", 0).getString("theme", null));
		// The button theme3 maps to index 2, and assertSame requires the very array object held in
		// the theme table.
		assertSame(InstalledIconServices.theme[2], InstalledIconServices.themeArray);
		assertEquals(R.drawable.btn3, shadowOf(InstalledIconServices.ButtonIcon.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.settings3, shadowOf(InstalledIconServices.settingsBtn.getBackground()).getCreatedFromResId());
		// The service is gone before the second click, so theme6 can reach the next service only
		// through the stored preference.
		service.destroy();

		a.findViewById(R.id.theme6).performClick();
		assertEquals("theme6", a.getSharedPreferences("MyPref", 0).getString("theme", null));
		// This new service finds "theme6" in MyPref when it is created and shows container6 as its
		// background.
		service = Robolectric.buildService(InstalledIconServices.class).create();
		assertEquals(R.drawable.container6, shadowOf(InstalledIconServices.container.getBackground()).getCreatedFromResId());
		service.destroy();
	}
}
