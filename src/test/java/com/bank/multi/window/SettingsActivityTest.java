/*
 * Drives SettingsActivity's speed, sort-order and opacity controls and checks that each click
 * stores its choice, marks the chosen button's background and pushes the value into static fields
 * of InstalledIconServices. The last test rebuilds the activity to check that stored choices are
 * read back on setup. Field initialisers run in order, so the service is created before the
 * activity is set up.
 */
package com.bank.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	ServiceController<InstalledIconServices> service = Robolectric.buildService(InstalledIconServices.class).create();
	SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	/**
	 * Speed and sort order are read from the "MyPref" file, while opacity is read from the default
	 * preferences instead.
	 */
	SharedPreferences pref = a.getSharedPreferences("MyPref", 0);

	/**
	 * JUnit builds a fresh instance, and with it a fresh service, for each test, so each one is
	 * destroyed here.
	 */
	@After
	public void stop() {
		service.destroy();
	}

	/**
	 * Returns the resource id the view's background was created from, which tells a marked
	 * "_onclick" drawable from a plain one.
	 */
	int shown(int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void speedStoresMarksItsButtonAndSetsTheServiceDurations() {
		// Each row holds a button id, the value expected both in "animspeed" and as both animation
		// durations, and the marked drawable. Medium comes last so that fast and slow must fall
		// back to their plain drawables.
		int[][] speeds = { { R.id.slow_speed, 600, R.drawable.slow_onclick }, { R.id.fast_speed, 200, R.drawable.fast_onclick }, { R.id.medium_speed, 300, R.drawable.medium_onclick } };
		for (int[] speed : speeds) {
			a.findViewById(speed[0]).performClick();
			assertEquals(speed[1], pref.getInt("animspeed", 0));
			assertEquals(speed[2], shown(speed[0]));
			// Both animate and animateback take the same duration as the stored speed, for example
			// 600 after the slow button.
			assertEquals(speed[1], InstalledIconServices.animate.getDuration());
			assertEquals(speed[1], InstalledIconServices.animateback.getDuration());
		}
		assertEquals(R.drawable.fast, shown(R.id.fast_speed));
		assertEquals(R.drawable.slow, shown(R.id.slow_speed));
	}

	@Test
	public void orderStoresSetsTheServiceOrderAndSortsItsFavourites() {
		// Only "bee" has rec_used set here, to 0.
		ApplicationInformation used = new ApplicationInformation("com.b", "bee");
		used.rec_used = 0;
		InstalledIconServices.favAppList.add(new ApplicationInformation("com.a", "ant"));
		InstalledIconServices.favAppList.add(used);
		InstalledIconServices.favAppList.add(new ApplicationInformation("com.c", "Cat"));

		a.findViewById(R.id.sort_alphabet).performClick();
		assertEquals("alpha", pref.getString("orderby", null));
		assertEquals("alpha", InstalledIconServices.OrderBy);
		// "Cat" sorts before "ant" because uppercase letters come first in a case-sensitive
		// comparison.
		assertEquals("Cat ant bee", InstalledIconServicesTest.labels());
		assertEquals(R.drawable.alphabet_onclick, shown(R.id.sort_alphabet));

		a.findViewById(R.id.sort_recent).performClick();
		assertEquals("recuse", InstalledIconServices.OrderBy);
		// bee moves to the front while Cat and ant keep their previous order.
		assertEquals("bee Cat ant", InstalledIconServicesTest.labels());
		assertEquals(R.drawable.recent_onclick, shown(R.id.sort_recent));

		// The most-used button stores "default" but leaves the list as the recent sort left it.
		a.findViewById(R.id.sort_mostUse).performClick();
		assertEquals("default", pref.getString("orderby", null));
		assertEquals("default", InstalledIconServices.OrderBy);
		assertEquals("bee Cat ant", InstalledIconServicesTest.labels());
		assertEquals(R.drawable.most_oncclick, shown(R.id.sort_mostUse));
		// Choosing another order returns the recent button to its plain drawable.
		assertEquals(R.drawable.recent, shown(R.id.sort_recent));
	}

	@Test
	public void opacityStoresInDefaultPrefsAndSetsThePanelAlphas() {
		((SeekBar) a.findViewById(R.id.custom_seek)).setProgress(4);
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(a).getInt("opacity", 0));
		// A progress of 4 gives a background alpha of 150 and a button alpha of 0.6.
		assertEquals(150, InstalledIconServices.container.getBackground().getAlpha());
		assertEquals(0.6f, InstalledIconServices.ButtonIcon.getAlpha(), 0.001f);
	}

	@Test
	public void reopenedItShowsTheStoredChoicesInItsFont() {
		// These values are stored before the activity is rebuilt, so the new activity's setup is
		// what reads them.
		pref.edit().putInt("animspeed", 600).putString("orderby", "recuse").commit();
		PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("opacity", 7).commit();
		a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(R.drawable.slow_onclick, shown(R.id.slow_speed));
		assertEquals(R.drawable.medium, shown(R.id.medium_speed));
		assertEquals(R.drawable.recent_onclick, shown(R.id.sort_recent));
		assertEquals(R.drawable.alphabet, shown(R.id.sort_alphabet));
		assertEquals(7, ((SeekBar) a.findViewById(R.id.custom_seek)).getProgress());
		// The label must use a typeface other than the platform default.
		assertNotEquals(Typeface.DEFAULT, ((TextView) a.findViewById(R.id.speedofbar_text)).getTypeface());
	}
}
