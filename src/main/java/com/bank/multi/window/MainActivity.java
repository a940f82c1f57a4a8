/*
 * Hosts the main screen: banner and interstitial ads, a toggle that starts or stops
 * InstalledIconServices, an animated help note, and buttons for settings, theme, help and a rating
 * dialog. The toggle's state is kept in the field state and in the "state" entry of the private
 * "MyPref" preferences. startIconService also writes "AutoStart" to the default preferences, which
 * MyReceiver reads. On Android M and later, starting the service first goes through the overlay
 * permission screen, and its return is handled in onActivityResult. onCreate must run noteInit
 * before it attaches listeners to the animations and note views that noteInit creates.
 */
package com.bank.multi.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnClickListener,
		AnimationListener {

	/**
	 * Hidden folder (leading dot) under external storage where saveandforward writes JPEG files;
	 * mkdirs creates it when needed.
	 */
	private static File APP_FILE_PATH = new File(Environment
			.getExternalStorageDirectory().getPath() + "/.MultiWindow/");

	ImageView note, notice, pointer, adfreepro;
	Animation zoomAnim, blinkAnim, anim;
	/**
	 * 0 while the notice and pointer are hidden, 1 while they show; the note click flips it, and
	 * it returns to 0 when the blink animation ends.
	 */
	int noteState = 0;
	Button tbtn, oneStar, twoStar, threeStar, fourStar, fiveStar;
	Dialog dialog;
	/**
	 * Request code shared by the overlay permission request and both result callbacks, which act
	 * only on this value.
	 */
	int requestCode = 1234;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Toggle state mirrored to "state" in pref: "T" after the service is started here, "F"
	 * otherwise. It is combined with InstalledIconServices.isServiceRunning to choose the next
	 * action.
	 */
	String state;

	Bitmap bmpshare;
	String filename;


	InterstitialAd mInterstitialAd;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_first);
		// Admob AdView
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Interstitial shown from the note click and the back button. The listener loads a new ad
		// each time one is closed, so a later show can find one loaded.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		// First load, so isLoaded can already be true by the time the user taps something.
		requestNewInterstitial();

		// allows disk and network access on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		adfreepro = (ImageView) findViewById(R.id.promultiw);
		adfreepro.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pro = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.bank.multiwindowpro"));
				startActivity(pro);

			}
		});

		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		tbtn = (Button) this.findViewById(R.id.serviceToggleButton);

		// Must come before the animation listeners are set below, because it creates zoomAnim and
		// blinkAnim; without it they would be null.
		noteInit();
		state = pref.getString("state", null);
		// On first launch "F" is stored and the button keeps its background from the layout.
		// Otherwise the off drawable appears only when the state is "T" and the service reports
		// running. Any other combination shows the on drawable, meaning a tap will start the
		// service.
		if (state == null) {
			state = "F";
			editor = pref.edit();
			editor.putString("state", "F");
			editor.commit();
		} else if (state.equals("F") || InstalledIconServices.isServiceRunning == false) {
			tbtn.setBackgroundResource(R.drawable.on);
		} else {
			tbtn.setBackgroundResource(R.drawable.off);
		}

		tbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// From Android M the overlay permission must be granted first, on the system's
				// overlay settings screen. Its result comes back through onActivityResult with
				// requestCode 1234.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Need Permission
					if (!Settings.canDrawOverlays(MainActivity.this)) {
						Log.d("window", "permition requested");
						MainActivity.this
								.startActivityForResult(
										new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
										requestCode);
					} else
						startIconService();
				}

				else {
					// Before Android M overlays need no runtime grant, so the service is toggled
					// directly.
					startIconService();
				}
			}
		});

		zoomAnim.setAnimationListener(this);
		blinkAnim.setAnimationListener(this);

		// note click shows or hides the notice and pointer
		note.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// First tap: show an interstitial if one is ready, then show both images with
				// their animations. A second tap while they are showing hides them at once; if no
				// second tap comes, onAnimationEnd hides them when the blink finishes.
				if (noteState == 0) {
					noteState = 1;
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
					notice.setVisibility(View.VISIBLE);
					notice.startAnimation(zoomAnim);
					pointer.setVisibility(View.VISIBLE);
					pointer.startAnimation(blinkAnim);
				} else if (noteState == 1) {
					notice.clearAnimation();
					pointer.clearAnimation();
					notice.setVisibility(View.GONE);
					pointer.setVisibility(View.GONE);
					noteState = 0;
				}
			}
		});

		// Settings Button
		Button settings = (Button) findViewById(R.id.settings);

		settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						SettingsActivity.class));
			}
		});

	}

	// After approved Permission
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Logs only when both arrays hold an entry, so an empty result from a cancelled request
		// does not index past the end.
		if (permissions.length > 0 && grantResults.length > 0) {
			Log.d("window", requestCode + "  " + permissions[0] + "  "
					+ grantResults[0]);
		}
		if (requestCode == this.requestCode) {
			// Starts the service only when the first permission was granted; a denial or an empty
			// result does nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startIconService();
			}

		}

	}

	// After the overlay settings screen. It sends no result, so the permission is checked again
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored. If the user leaves the screen without granting, the service is
		// not started and no message appears.
		if (requestCode == this.requestCode && Settings.canDrawOverlays(this)) {
			startIconService();
		}
	}

	// Toggles the icon service on or off
	public void startIconService() {
		// Default preferences, separate from pref. The "AutoStart" entry written here is what
		// MyReceiver reads to decide whether to start the service.
		SharedPreferences AutoRestart = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor Restarteditor = AutoRestart.edit();

		Intent intent = new Intent(getApplicationContext(),
				InstalledIconServices.class);
		// Same test as in onCreate: start when the state is "F" or the service is not running. A
		// "T" state left over from a stopped service therefore leads to a start rather than a
		// stop.
		if (state.equals("F") || InstalledIconServices.isServiceRunning == false) {
			state = "T";

			tbtn.setBackgroundResource(R.drawable.off);

			editor = pref.edit();
			editor.putString("state", "T");
			editor.commit();

			startService(intent);

			// Marks the service for MyReceiver to start again.
			Restarteditor.putString("AutoStart", "restart");
			Restarteditor.commit();

		} else {
			// Stop path: the on drawable signals that the next tap starts the service, and
			// "dontStart" keeps MyReceiver from starting it.
			state = "F";
			tbtn.setBackgroundResource(R.drawable.on);

			stopService(intent);
			Restarteditor.putString("AutoStart", "dontStart");
			Restarteditor.commit();
		}
	}

	/**
	 * Draws the view at its current size into a new bitmap. RGB_565 uses 2 bytes per pixel and has
	 * no alpha, so a 100 by 50 view takes 10,000 bytes and transparent areas cannot stay
	 * transparent. A view not yet laid out has width or height 0, which Bitmap.createBitmap
	 * rejects with an exception.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Writes bmpshare as a JPEG whose name comes from the current local time.
	 */
	void saveandforward() {
		FileOutputStream out;

		try {

			Calendar cal = Calendar.getInstance();
			// The pattern gives 14 digits, from year down to second. Two saves in the same second
			// get the same name, and the later one overwrites the earlier.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

			filename = sdf.format(cal.getTime());

			// Creates the hidden folder and any missing parents. Its result is not checked, so a
			// failure shows up as an exception from the stream below.
			APP_FILE_PATH.mkdirs();
			out = new FileOutputStream(new File(APP_FILE_PATH, filename + ".jpg"));

			// Quality 90 of 100. Any failure, such as a null bmpshare, is only printed and no file
			// is kept.
			bmpshare.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// app theme
	public void theme(View v) {
		startActivity(new Intent(this, ThemeActivity.class));
	}

	// help details
	public void help(View v) {
		// A new dialog is built on each call; back or a touch outside cancels it.
		Dialog d = new Dialog(this);
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.help);
		d.show();

	}

	// rate app
	public void rate(View v) {

		// Builds a fresh dialog and new star listeners on every call, replacing the dialog field.
		dialogFunction();
		dialog.show();

	}

	/**
	 * Hides the notice and pointer until the first note tap, and loads the two animations that
	 * onCreate then listens to.
	 */
	public void noteInit() {
		// note
		note = (ImageView) findViewById(R.id.note);
		notice = (ImageView) findViewById(R.id.notice);
		pointer = (ImageView) findViewById(R.id.pointing);
		notice.setVisibility(View.INVISIBLE);
		pointer.setVisibility(View.INVISIBLE);

		zoomAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_inanim);
		blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the blink hides the display; the end of the zoom leaves both images
		// visible. Resetting noteState lets the next tap show them again.
		if (animation == blinkAnim) {
			notice.clearAnimation();
			pointer.clearAnimation();
			notice.setVisibility(View.GONE);
			pointer.setVisibility(View.GONE);
			noteState = 0;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public void onBackPressed() {

		// Shows the interstitial if one is ready, then still runs the default back handling, which
		// finishes the activity.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}

		super.onBackPressed();

	}

	/****************************************** Rating Dialog ***********************************************/

	public void dialogFunction() {

		// The window background is made transparent so only the layout's own shape shows.
		// dialoginit must run after setContentView, because it looks up the buttons inside the
		// dialog.
		dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		dialoginit();

		// Four or five stars open the app's store page and leave the dialog open; one to three
		// stars only show a toast and close it.
		fiveStar.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent rate = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.bank.multi.window"));
				startActivity(rate);
			}
		});

		fourStar.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent rate = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.bank.multi.window"));
				startActivity(rate);
			}
		});

		threeStar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						"3 Star has been Submitted..!!", Toast.LENGTH_LONG)
						.show();
				dialog.dismiss();
			}
		});

		twoStar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						"2 Star has been Submitted..!!", Toast.LENGTH_LONG)
						.show();
				dialog.dismiss();
			}
		});

		oneStar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						"1 Star has been Submitted..!!", Toast.LENGTH_LONG)
						.show();
				dialog.dismiss();
			}
		});
	}

	public void dialoginit() {

		fiveStar = (Button) dialog.findViewById(R.id.fivestar);
		fourStar = (Button) dialog.findViewById(R.id.fourstar);
		threeStar = (Button) dialog.findViewById(R.id.threestar);
		twoStar = (Button) dialog.findViewById(R.id.twostar);
		oneStar = (Button) dialog.findViewById(R.id.onestar);

	}

	/**
	 * Empty: the views above use their own listeners.
	 */
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Each load builds a new request; called from onCreate and after each close.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

}
