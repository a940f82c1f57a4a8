/*
 * Drives the floating-panel service under Robolectric. Each test installs two launchable fake
 * apps, Bee and Ant, and may seed preferences and the favourites file; it then starts the service
 * and works its windows and the static fields of InstalledIconServices. Those statics (favAppList,
 * listadap, container, ButtonIcon and others) hold the service's state, so tests read them
 * directly. Tests set favAppList to null before a restart or a loadData call, so the later checks
 * see only what was read back from the file. After destroys the service only while
 * isServiceRunning is still set, because several tests destroy it themselves.
 */
package com.bank.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InstalledIconServicesTest {

	/**
	 * The application context shared by every helper; its package manager, files directory and
	 * preferences are the ones the service uses.
	 */
	Context c = RuntimeEnvironment.getApplication();
	/**
	 * Set by start and used by stop and by tests that destroy and restart the service.
	 */
	ServiceController<InstalledIconServices> service;

	@Before
	public void installApps() {
		install("com.example.bee", "Bee");
		install("com.example.ant", "Ant");
	}

	@After
	public void stop() {
		if (InstalledIconServices.isServiceRunning)
			service.destroy();
	}

	/**
	 * Registers a package with the given label and a MAIN/LAUNCHER activity named pkg + ".Main",
	 * so the app is listed as launchable. The label is a CharSequence so styled text can be
	 * passed, as the Cat test does with bold HTML that still reads "Cat".
	 */
	void install(String pkg, CharSequence label) {
		ShadowPackageManager pm = shadowOf(c.getPackageManager());
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(p);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(main);
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** Writes the favourites file that the service reads at start. */
	void saveFavourites(ApplicationInformation... apps) throws Exception {
		// Java serialization of an ArrayList, so ApplicationInformation must be Serializable for
		// this write to succeed.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(c.getFilesDir() + "/appInfo.dat"));
		out.writeObject(new ArrayList<ApplicationInformation>(Arrays.asList(apps)));
		out.close();
	}

	InstalledIconServices start() {
		// idle(0) runs the main-looper tasks that are due now, so work the service posted while
		// starting is done before any assertion.
		service = Robolectric.buildService(InstalledIconServices.class).create().startCommand(0, 1);
		idle(0);
		return service.get();
	}

	/**
	 * Advances the paused main looper by millis and runs what falls due. Waits of 1000 ms are what
	 * let the panel finish closing in the tests below.
	 */
	static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	java.util.List<View> windows() {
		// Every view added to the window manager through its shadow; a started service shows
		// three.
		return ((ShadowWindowManagerImpl) Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/**
	 * Returns the first match found, searching the windows in the order the window manager lists
	 * them, or null if none has the id.
	 */
	View find(int id) {
		for (View w : windows())
			if (w.findViewById(id) != null)
				return w.findViewById(id);
		return null;
	}

	/**
	 * Joins favourite labels with spaces; for example, Ant then Bee gives "Ant Bee", and an empty
	 * list gives "". favAppList must not be null here.
	 */
	static String labels() {
		StringBuilder s = new StringBuilder();
		for (ApplicationInformation a : InstalledIconServices.favAppList)
			s.append(a.AppLabel).append(' ');
		return s.toString().trim();
	}

	/**
	 * Builds a new row view for the position from the service's adapter; clicks on it run the
	 * listeners the adapter sets on its rows.
	 */
	static View favourite(int position) {
		return InstalledIconServices.listadap.getView(position, null, InstalledIconServices.favAppContainer);
	}

	@Test
	public void startAddsWindowsAppliesStoredChoicesAndLoadsFavourites() throws Exception {
		// Opacity step 4 maps to a background of 150 and an icon of 0.6, and alpha order turns the
		// saved Bee, Ant into "Ant Bee".
		c.getSharedPreferences("MyPref", 0).edit().putString("theme", "theme3").putInt("animspeed", 600).putString("orderby", "alpha").commit();
		PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("opacity", 4).commit();
		saveFavourites(new ApplicationInformation("com.example.bee", "Bee"), new ApplicationInformation("com.example.ant", "Ant"));
		InstalledIconServices s = start();

		assertEquals(3, windows().size());
		assertEquals(150, InstalledIconServices.container.getBackground().getAlpha());
		assertEquals(0.6f, InstalledIconServices.ButtonIcon.getAlpha(), 0.001f);
		assertEquals(R.drawable.container3, shadowOf(InstalledIconServices.container.getBackground()).getCreatedFromResId());
		assertEquals(600, InstalledIconServices.animate.getDuration());
		assertEquals("Ant Bee", labels());
		assertEquals(R.drawable.trans, shadowOf(s).getLastForegroundNotification().getSmallIcon().getResId());
	}

	@Test
	public void tapOrSwipeOpensThePanelDroppingFavouritesWithNoLaunchIntent() throws Exception {
		// com.example.removed is never installed. Only Ant is left after the panel opens, so a
		// favourite with no launch intent is dropped.
		saveFavourites(new ApplicationInformation("com.example.ant", "Ant"), new ApplicationInformation("com.example.removed", "Removed"));
		start();
		View button = find(R.id.overBtn);
		button.performClick();
		assertEquals(View.VISIBLE, InstalledIconServices.container.getVisibility());
		assertEquals(View.GONE, button.getVisibility());
		assertEquals("Ant", labels());
		// Uninstalling Ant after the panel opened does not change its row, which still shows the
		// stored label.
		shadowOf(c.getPackageManager()).deletePackage("com.example.ant");
		assertEquals("Ant", ((TextView) favourite(0).findViewById(R.id.favAppText)).getText().toString());

		service.destroy();
		start();
		button = find(R.id.overBtn);
		long t = SystemClock.uptimeMillis();
		// A horizontal move of 61 pixels within 100 ms opens the panel just as a click does.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 61, 10, 0));
		assertEquals(View.VISIBLE, InstalledIconServices.container.getVisibility());
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void longPressHidesAndShowsTheButtonLayout() {
		start();
		View button = find(R.id.overBtn);
		// Each long press flips hideMode and the button layout's visibility.
		button.performLongClick();
		assertEquals(View.GONE, InstalledIconServices.btnLayout.getVisibility());
		assertTrue(InstalledIconServices.hideMode);
		button.performLongClick();
		assertEquals(View.VISIBLE, InstalledIconServices.btnLayout.getVisibility());
		assertFalse(InstalledIconServices.hideMode);
	}

	static void tapApp(GridView grid, String label) {
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			// contentEquals compares the characters only, so a styled label such as the bold Cat
			// matches plain "Cat". Every matching cell is clicked.
			if (label.contentEquals(((TextView) cell.findViewById(R.id.appText)).getText()))
				cell.performClick();
		}
	}

	@Test
	public void editAddsFromTheGridOnceRemovesFavouritesAndConfirmSaves() throws Exception {
		// Alpha order makes favourites sort as they are added, so tapping Bee and then Ant still
		// gives "Ant Bee".
		c.getSharedPreferences("MyPref", 0).edit().putString("orderby", "alpha").commit();
		install("com.example.cat", Html.fromHtml("<b>Cat</b>"));
		start();
		find(R.id.overBtn).performClick();
		InstalledIconServices.appBtn.performClick();
		assertEquals(View.VISIBLE, find(R.id.gridContainer).getVisibility());
		assertFalse(InstalledIconServices.execMode);

		GridView grid = (GridView) find(R.id.appGrid);
		tapApp(grid, "Bee");
		tapApp(grid, "Ant");
		assertEquals("Ant Bee", labels());
		tapApp(grid, "Cat");
		assertEquals("Ant Bee Cat", labels());
		// A second tap on a favourite that is already listed leaves the list as it was and only
		// shows the toast.
		tapApp(grid, "Cat");
		assertEquals("Ant Bee Cat", labels());
		assertEquals("Already in Favourite List", ShadowToast.getTextOfLatestToast());

		// In edit mode, tapping a row removes its favourite. Row 0 removes Ant, leaving Bee Cat,
		// so row 1 is then Cat and only Bee remains.
		favourite(0).performClick();
		favourite(1).performClick();
		assertEquals("Bee", labels());
		find(R.id.confirmBtn).performClick();
		assertTrue(InstalledIconServices.execMode);
		assertEquals(View.GONE, find(R.id.gridContainer).getVisibility());

		// Clearing the list and reloading shows that confirm wrote the file.
		InstalledIconServices.favAppList = null;
		service.get().loadData();
		assertEquals("Bee", labels());
	}

	@Test
	public void tappingAFavouriteLaunchesItCountsTheUseAndTheCloseSaves() throws Exception {
		// Under "recuse", the tapped Bee gets rec_used 0 and Ant 100000000. Ascending order then
		// puts Bee first, and Bee's no_used becomes 1.
		c.getSharedPreferences("MyPref", 0).edit().putString("orderby", "recuse").commit();
		saveFavourites(new ApplicationInformation("com.example.ant", "Ant"), new ApplicationInformation("com.example.bee", "Bee"));
		start();
		find(R.id.overBtn).performClick();
		favourite(1).performClick();

		assertEquals("com.example.bee", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
		assertEquals("Bee Ant", labels());
		assertEquals(1, InstalledIconServices.favAppList.get(0).no_used);
		assertEquals(0, InstalledIconServices.favAppList.get(0).rec_used);
		assertEquals(100000000, InstalledIconServices.favAppList.get(1).rec_used);
		idle(1000);
		assertEquals(View.GONE, InstalledIconServices.container.getVisibility());
		assertEquals(View.VISIBLE, find(R.id.overBtn).getVisibility());

		InstalledIconServices.favAppList = null;
		service.get().loadData();
		assertEquals("Bee Ant", labels());
	}

	@Test
	public void dragLaunchesTheFavouriteUnlessDroppedOnThePanelBackground() throws Exception {
		saveFavourites(new ApplicationInformation("com.example.ant", "Ant"));
		InstalledIconServices s = start();
		find(R.id.overBtn).performClick();
		idle(0);
		ListView list = InstalledIconServices.favAppContainer;
		View row = list.getChildAt(0);
		// A long click on row 0 starts the drag whose events are fed in below.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		View background = find(R.id.BGLayout);

		// A drop on the panel background followed by the drag end launches nothing. A second end
		// with no drop before it launches Ant, so the drop affects only the end that follows it.
		drag(s, background, DragEvent.ACTION_DROP, s.new PassObject(row, InstalledIconServices.favAppList.get(0)));
		drag(s, background, DragEvent.ACTION_DRAG_ENDED, null);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		drag(s, background, DragEvent.ACTION_DRAG_ENDED, null);
		assertEquals("com.example.ant", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
	}

	static void drag(InstalledIconServices s, View v, int action, Object localState) {
		// DragEvent.obtain and its fields are reached through reflection, and the event goes
		// straight to the service's drag listener, with no real drag behind it.
		DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
		ReflectionHelpers.setField(event, "mAction", action);
		ReflectionHelpers.setField(event, "mLocalState", localState);
		s.myOnDragListener.onDrag(v, event);
	}

	@Test
	public void aTouchOutsideClosesThePanelAndItsSettingsButtonOpensTheMainScreen() {
		start();
		find(R.id.overBtn).performClick();
		InstalledIconServices.appBtn.performClick();
		long t = SystemClock.uptimeMillis();
		// A touch outside the background at x 500 leaves edit mode and hides the grid at once; the
		// panel closes only after the wait.
		find(R.id.BGLayout).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 500, 10, 0));
		assertTrue(InstalledIconServices.execMode);
		assertEquals(View.GONE, find(R.id.gridContainer).getVisibility());
		idle(1000);
		assertEquals(View.GONE, InstalledIconServices.container.getVisibility());

		find(R.id.overBtn).performClick();
		InstalledIconServices.settingsBtn.performClick();
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		idle(1000);
		assertEquals(View.GONE, InstalledIconServices.container.getVisibility());
	}

	@Test
	public void stopRemovesTheWindowsSavesAndStoresStateF() {
		start();
		// Adds a favourite so the destroy has something to write to appInfo.dat.
		InstalledIconServices.favAppList.add(new ApplicationInformation("com.example.ant", "Ant"));
		service.destroy();
		assertEquals(0, windows().size());
		assertFalse(InstalledIconServices.isServiceRunning);
		assertEquals("F", c.getSharedPreferences("MyPref", 0).getString("state", null));
		assertTrue(new File(c.getFilesDir(), "appInfo.dat").exists());
	}

	@Test
	public void favouritesSavedByOneRunAreThereInTheNext() {
		start();
		// Ant is added in edit mode without pressing confirm; the destroy still saves it for the
		// next start.
		InstalledIconServices.appBtn.performClick();
		tapApp((GridView) find(R.id.appGrid), "Ant");
		service.destroy();
		InstalledIconServices.favAppList = null;
		start();
		assertEquals("Ant", labels());
	}

	@Test
	public void aMissingDataFileGivesAnEmptyListAndAnUnreadableOneAToast() throws Exception {
		// A list left from before is replaced by an empty one when no data file exists. A file
		// that does not hold a serialized list gives a toast and an empty list.
		InstalledIconServices.favAppList = new ArrayList<ApplicationInformation>(Arrays.asList(new ApplicationInformation("com.example.ant", "Ant")));
		start();
		assertTrue(InstalledIconServices.favAppList.isEmpty());
		service.destroy();
		FileOutputStream out = new FileOutputStream(c.getFilesDir() + "/appInfo.dat");
		out.write("not a list".getBytes());
		out.close();
		InstalledIconServices.favAppList = null;
		start();
		assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
		assertTrue(InstalledIconServices.favAppList.isEmpty());
	}

	@Test
	public void modePlacesAFavouriteAboveOrBelowAnother() {
		// For A B C D: A below C gives B C A D, D below A gives A D B C, A above C gives B A C D,
		// and D above A gives D A B C.
		assertEquals("B C A D", moved(0, 2, SelectedAppsAdapter.BELOW));
		assertEquals("A D B C", moved(3, 0, SelectedAppsAdapter.BELOW));
		assertEquals("B A C D", moved(0, 2, SelectedAppsAdapter.ABOVE));
		assertEquals("D A B C", moved(3, 0, SelectedAppsAdapter.ABOVE));
	}

	/**
	 * Each entry uses the same letter as package and label, so labels() shows the order after the
	 * move.
	 */
	static String moved(int oldIndex, int newIndex, int type) {
		InstalledIconServices.favAppList = new ArrayList<ApplicationInformation>();
		for (String label : new String[] { "A", "B", "C", "D" })
			InstalledIconServices.favAppList.add(new ApplicationInformation(label, label));
		SelectedAppsAdapter.mode(InstalledIconServices.favAppList, oldIndex, newIndex, type);
		return labels();
	}
}
