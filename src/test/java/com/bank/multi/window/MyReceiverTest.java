/*
 * Checks that a boot-completed broadcast starts InstalledIconServices only after the default
 * preferences hold "AutoStart" set to "restart".
 */
package com.bank.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the broadcast and then idles the main looper so that the receiver has run before the
	 * test reads the queue of started services.
	 */
	void boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootStartsTheServiceOnlyWhenAutoStartIsRestart() {
		boot();
		// No AutoStart value is stored yet, so the first boot must leave no service start queued.
		assertNull(shadowOf(app).getNextStartedService());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("AutoStart", "restart").commit();
		// The same broadcast now follows the committed "restart" value, so only the stored
		// preference differs between the two boots.
		boot();
		assertEquals(InstalledIconServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
