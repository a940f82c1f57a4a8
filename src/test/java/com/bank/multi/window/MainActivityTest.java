/*
 * Exercises the main screen under Robolectric. Each test gets a newly set-up MainActivity, its
 * "MyPref" and default preferences and its service toggle button, then clicks views and checks
 * started intents, stored values, drawables, dialogs and toasts. Interstitial ads are counted
 * through an AdListener whose onAdClosed increments adsShown.
 */
package com.bank.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Fields initialise in order, so setup runs before the preferences and the toggle are read; a
	 * test that rebuilds the activity must look the toggle up again.
	 */
	MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
	SharedPreferences pref = a.getSharedPreferences("MyPref", 0);
	SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(a);
	Button toggle = a.findViewById(R.id.serviceToggleButton);
	int adsShown;

	/** Clicks the view that shows this text, as the user taps it. */
	void tap(String text) {
		// Clicks the first view whose text matches; the test fails if nothing matches.
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	void countAds() {
		// Replaces the ad listener, so only closes after this call are counted.
		a.mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				adsShown++;
			}
		});
	}

	Intent nextStarted() {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void opensWithItsViewsAndFirstStartStoresStateF() {
		assertEquals("F", pref.getString("state", null));
		assertTrue(a.mInterstitialAd.isLoaded());
		for (int id : new int[] { R.id.adView, R.id.promultiw, R.id.settings, R.id.note })
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.notice).getVisibility());
	}

	@Test
	public void toggleStartsTheServiceThenStopsIt() {
		// With overlay permission, the first click starts the service, stores "T" and AutoStart
		// "restart" and shows the off drawable. The second click stops it, and after the destroy
		// "F", "dontStart" and the on drawable are stored or shown.
		ShadowSettings.setCanDrawOverlays(true);
		toggle.performClick();
		Intent started = shadowOf(a).getNextStartedService();
		assertEquals(InstalledIconServices.class.getName(), started.getComponent().getClassName());
		assertEquals("T", pref.getString("state", null));
		assertEquals("restart", defaults.getString("AutoStart", null));
		assertEquals(R.drawable.off, shadowOf(toggle.getBackground()).getCreatedFromResId());

		ServiceController<InstalledIconServices> service = Robolectric.buildService(InstalledIconServices.class, started).create();
		toggle.performClick();
		assertEquals(InstalledIconServices.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals("F", pref.getString("state", null));
		assertEquals("dontStart", defaults.getString("AutoStart", null));
		assertEquals(R.drawable.on, shadowOf(toggle.getBackground()).getCreatedFromResId());
	}

	@Test
	public void withoutOverlayPermissionTheToggleAsksAndStartsOnlyWhenGranted() {
		// Without permission, no service starts and the overlay permission screen is requested
		// with code 1234 for this package. A cancelled result starts nothing while permission
		// stays off. Once permission is on, a result that is still RESULT_CANCELED starts the
		// service, so the result code is not what decides.
		ShadowSettings.setCanDrawOverlays(false);
		toggle.performClick();
		assertNull(shadowOf(a).getNextStartedService());
		ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1234, ask.requestCode);
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
		assertEquals("package:com.bank.multi.window", ask.intent.getDataString());

		shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(a).getNextStartedService());
		toggle.performClick();
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(InstalledIconServices.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aStoredTWhoseServiceIsNotRunningStartsItAgain() {
		// A stored "T" with no running service shows the on drawable, and a click starts the
		// service.
		pref.edit().putString("state", "T").commit();
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		toggle = a.findViewById(R.id.serviceToggleButton);
		assertEquals(R.drawable.on, shadowOf(toggle.getBackground()).getCreatedFromResId());
		ShadowSettings.setCanDrawOverlays(true);
		toggle.performClick();
		assertEquals(InstalledIconServices.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void noteShowsNoticeAndPointerWithTheAdThenHidesThem() {
		View notice = a.findViewById(R.id.notice), pointer = a.findViewById(R.id.pointing);
		countAds();
		// The first click shows one ad and the notice and pointer, and the second click hides
		// them. A third click shows no further ad, and after 5 seconds both are gone and noteState
		// is back to 0.
		a.findViewById(R.id.note).performClick();
		assertEquals(1, adsShown);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals(View.VISIBLE, pointer.getVisibility());
		a.findViewById(R.id.note).performClick();
		assertEquals(View.GONE, notice.getVisibility());
		assertEquals(View.GONE, pointer.getVisibility());

		a.findViewById(R.id.note).performClick();
		assertEquals(1, adsShown);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, notice.getVisibility());
		assertEquals(View.GONE, pointer.getVisibility());
		assertEquals(0, a.noteState);
	}

	@Test
	public void settingsThemeHelpAndRateOpenTheirScreenOrDialog() {
		// Settings opens SettingsActivity. Theme and Help are found by their text; Help shows a
		// dialog whose content is the help string.
		a.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		tap("Theme");
		assertEquals(ThemeActivity.class.getName(), nextStarted().getComponent().getClassName());
		tap("Help");
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(a.getString(R.string.help_text), ((TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void fourAndFiveStarsOpenTheStorePageOneToThreeSayTheirStarAndDismiss() {
		int[] stars = { R.id.onestar, R.id.twostar, R.id.threestar, R.id.fourstar, R.id.fivestar };
		for (int n = 1; n <= 5; n++) {
			tap("Rate");
			Dialog rating = ShadowDialog.getLatestDialog();
			rating.findViewById(stars[n - 1]).performClick();
			// One to three stars show a toast naming the count and dismiss the dialog; four and
			// five open the app's store page.
			if (n < 4) {
				assertEquals(n + " Star has been Submitted..!!", ShadowToast.getTextOfLatestToast());
				assertFalse(rating.isShowing());
			} else {
				assertEquals("https://play.google.com/store/apps/details?id=com.bank.multi.window", nextStarted().getDataString());
			}
		}
	}

	@Test
	public void proOpensItsStorePageAndBackShowsTheAdThenFinishes() {
		a.findViewById(R.id.promultiw).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.bank.multiwindowpro", nextStarted().getDataString());
		// After show, the ad reports loaded again. Back then shows one ad and finishes the
		// activity.
		a.mInterstitialAd.show();
		assertTrue(a.mInterstitialAd.isLoaded());
		countAds();
		a.onBackPressed();
		assertEquals(1, adsShown);
		assertTrue(a.isFinishing());
	}
}
