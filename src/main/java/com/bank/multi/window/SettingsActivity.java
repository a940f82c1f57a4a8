/*
 * Shows and edits three settings (animation speed, favourite ordering and sidebar opacity) and
 * pushes each change straight into the static fields of InstalledIconServices when they exist.
 * onCreate reads the saved values to highlight the matching speed and order buttons and place the
 * seek bar, then attaches listeners that save the new value, update the live animations, list
 * order or transparency, and swap backgrounds so the chosen option looks selected. Speed and order
 * are kept in the private "MyPref" file, while opacity is kept in the default shared preferences.
 */
package com.bank.multi.window;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;

public class SettingsActivity extends Activity {

	/**
	 * The "MyPref" preferences, assigned in onCreate before any listener is attached, so every
	 * click handler can write through it.
	 */
	SharedPreferences pref;
	SeekBar mySeekBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		final ImageView fast = (ImageView) findViewById(R.id.fast_speed);
		final ImageView medium = (ImageView) findViewById(R.id.medium_speed);
		final ImageView slow = (ImageView) findViewById(R.id.slow_speed);
		
		final ImageView alphabet = (ImageView) findViewById(R.id.sort_alphabet);
		final ImageView recent = (ImageView) findViewById(R.id.sort_recent);
		final ImageView most = (ImageView) findViewById(R.id.sort_mostUse);
		
		mySeekBar = (SeekBar) findViewById(R.id.custom_seek);
		
		TextView speedText = (TextView) findViewById(R.id.speedofbar_text);
		TextView orderText = (TextView) findViewById(R.id.arrange_icon_text);
		TextView opacityText = (TextView) findViewById(R.id.slidebar_opacity_text);
		
		Typeface myTypeface = Typeface.createFromAsset(getResources().getAssets(), "AGENCYB.TTF");
		speedText.setTypeface(myTypeface);
		orderText.setTypeface(myTypeface);
		opacityText.setTypeface(myTypeface);
		
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// 200 is the fallback, so the fast button is highlighted until a speed is saved; a value
		// other than 200, 300 or 600 leaves all three buttons with their layout backgrounds.
		int speed = pref.getInt("animspeed", 200);
		
		switch(speed){
		case 200: 
			fast.setBackgroundResource(R.drawable.fast_onclick);
			medium.setBackgroundResource(R.drawable.medium);
			slow.setBackgroundResource(R.drawable.slow);
			break;
		case 300:
			fast.setBackgroundResource(R.drawable.fast);
			medium.setBackgroundResource(R.drawable.medium_onclick);
			slow.setBackgroundResource(R.drawable.slow);
			break;
		case 600:
			fast.setBackgroundResource(R.drawable.fast);
			medium.setBackgroundResource(R.drawable.medium);
			slow.setBackgroundResource(R.drawable.slow_onclick);
			break;
		}
		
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// Only "alpha", "recuse" and "default" are written by the listeners below, and "default"
		// is the fallback when nothing is saved yet.
		String OrderBy = pref.getString("orderby", "default");
		
		if(OrderBy.equals("alpha")){
			alphabet.setBackgroundResource(R.drawable.alphabet_onclick);
			most.setBackgroundResource(R.drawable.most);
			recent.setBackgroundResource(R.drawable.recent);
		}
		
		else if(OrderBy.equals("recuse")){
			alphabet.setBackgroundResource(R.drawable.alphabet);
			most.setBackgroundResource(R.drawable.most);
			recent.setBackgroundResource(R.drawable.recent_onclick);
		}
		else if(OrderBy.equals("default")){
			alphabet.setBackgroundResource(R.drawable.alphabet);
			most.setBackgroundResource(R.drawable.most_oncclick);
			recent.setBackgroundResource(R.drawable.recent);
		}
		
		
		// Opacity uses the default preferences, not "MyPref", and falls back to 0, which the seek
		// listener maps to a fully opaque sidebar.
		SharedPreferences opacityPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int curr_value = opacityPref.getInt("opacity", 0);
		// Each stored value from 0 to 10 becomes the same seek bar progress (stored 4 gives
		// progress 4); any other value leaves the bar where the layout put it.
		switch(curr_value)
		{
		case 0: mySeekBar.setProgress(0); break;
		case 1: mySeekBar.setProgress(1); break;
		case 2: mySeekBar.setProgress(2); break;
		case 3: mySeekBar.setProgress(3); break;
		case 4: mySeekBar.setProgress(4); break;
		case 5: mySeekBar.setProgress(5); break;
		case 6: mySeekBar.setProgress(6); break;
		case 7: mySeekBar.setProgress(7); break;
		case 8: mySeekBar.setProgress(8); break;
		case 9: mySeekBar.setProgress(9); break;
		case 10: mySeekBar.setProgress(10); break;
		}
		
		
		
		
		fast.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The live animations are retimed only once the service has created them;
				// animateback is used whenever animate is non-null. commit writes synchronously,
				// so the value is saved before the highlight changes.
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("animspeed", 200);
				if(InstalledIconServices.animate != null){
					InstalledIconServices.animate.setDuration(200);
					InstalledIconServices.animateback.setDuration(200);
				}
				
				edit.commit();
				
				fast.setBackgroundResource(R.drawable.fast_onclick);
				medium.setBackgroundResource(R.drawable.medium);
				slow.setBackgroundResource(R.drawable.slow);
			}
		});

		
		medium.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("animspeed", 300);
				if(InstalledIconServices.animate != null){
					InstalledIconServices.animate.setDuration(300);
					InstalledIconServices.animateback.setDuration(300);
				}
				
				edit.commit();
				
				fast.setBackgroundResource(R.drawable.fast);
				medium.setBackgroundResource(R.drawable.medium_onclick);
				slow.setBackgroundResource(R.drawable.slow);
			}
		});


		slow.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("animspeed", 600);
				if(InstalledIconServices.animate != null){
					InstalledIconServices.animate.setDuration(600);
					InstalledIconServices.animateback.setDuration(600);
				}
				
				edit.commit();
				
				fast.setBackgroundResource(R.drawable.fast);
				medium.setBackgroundResource(R.drawable.medium);
				slow.setBackgroundResource(R.drawable.slow_onclick);
			}
		});
		
		alphabet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Setting InstalledIconServices.OrderBy as well as the preference means sorts
				// triggered elsewhere, such as after adding a favourite, use the new order; the
				// list is then resorted at once.
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("orderby", "alpha");
				edit.commit();
				InstalledIconServices.OrderBy = "alpha";
				
				SettingsActivity.sort("alpha");
				
				alphabet.setBackgroundResource(R.drawable.alphabet_onclick);
				most.setBackgroundResource(R.drawable.most);
				recent.setBackgroundResource(R.drawable.recent);
			}
		});
		
		most.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences.Editor edit = pref.edit();
				// "default" falls through to sort's last branch, which only redraws the list
				// without reordering it.
				edit.putString("orderby", "default");
				edit.commit();
				InstalledIconServices.OrderBy = "default";
				
				SettingsActivity.sort("default");
				
				alphabet.setBackgroundResource(R.drawable.alphabet);
				most.setBackgroundResource(R.drawable.most_oncclick);
				recent.setBackgroundResource(R.drawable.recent);
				
			}
		});
		
		
		recent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("orderby", "recuse");
				edit.commit();
				InstalledIconServices.OrderBy = "recuse";
				
				SettingsActivity.sort("recuse");
				
				alphabet.setBackgroundResource(R.drawable.alphabet);
				most.setBackgroundResource(R.drawable.most);
				recent.setBackgroundResource(R.drawable.recent_onclick);

			}
		});
		

		// The listener is attached after the initial setProgress, so restoring the saved value
		// does not trigger a write or an alpha change.
		mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// One editor is made for this listener and reused for every progress change.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				editor.putInt("opacity", progress);
				editor.commit();
				
				// Only ButtonIcon is null-checked; container is used on the assumption that it
				// exists whenever ButtonIcon does.
				if(InstalledIconServices.ButtonIcon != null){
					
					// Each step lowers the background alpha by about 25 from 255 and the icon
					// alpha by 0.1; progress 4 gives background 150 and icon 0.6. Steps 9 and 10
					// both give 25 and 0.1, and progress outside 0 to 10 changes nothing.
					switch(progress){
					
					case 0: 
						InstalledIconServices.container.getBackground().setAlpha(255);
						InstalledIconServices.ButtonIcon.setAlpha(1.0f);
						break;
					case 1: 
						InstalledIconServices.container.getBackground().setAlpha(225);
						InstalledIconServices.ButtonIcon.setAlpha(0.9f);
						break;
					case 2: 
						InstalledIconServices.container.getBackground().setAlpha(200);
						InstalledIconServices.ButtonIcon.setAlpha(0.8f);
						break;
					case 3: 
						InstalledIconServices.container.getBackground().setAlpha(175);
						InstalledIconServices.ButtonIcon.setAlpha(0.7f);
						break;
					case 4: 
						InstalledIconServices.container.getBackground().setAlpha(150);
						InstalledIconServices.ButtonIcon.setAlpha(0.6f);
						break;
					case 5: 
						InstalledIconServices.container.getBackground().setAlpha(125);
						InstalledIconServices.ButtonIcon.setAlpha(0.5f);
						break;
					case 6: 
						InstalledIconServices.container.getBackground().setAlpha(100);
						InstalledIconServices.ButtonIcon.setAlpha(0.4f);
						break;
					case 7: 
						InstalledIconServices.container.getBackground().setAlpha(75);
						InstalledIconServices.ButtonIcon.setAlpha(0.3f);
						break;
					case 8: 
						InstalledIconServices.container.getBackground().setAlpha(50);
						InstalledIconServices.ButtonIcon.setAlpha(0.2f);
						break;
					case 9: 
						InstalledIconServices.container.getBackground().setAlpha(25);
						InstalledIconServices.ButtonIcon.setAlpha(0.1f);
						break;
					case 10: 
						InstalledIconServices.container.getBackground().setAlpha(25);
						InstalledIconServices.ButtonIcon.setAlpha(0.1f);
						break;						
					}

				}

			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

		});
	}
	
	/**
	 * Does nothing while favAppList is null, otherwise sorts it in place and notifies listadap so
	 * the bound list redraws; listadap must be set whenever favAppList is. It is static so code
	 * outside this activity can call it without an instance.
	 */
	public static void sort(String OrderBy){
		
			if( InstalledIconServices.favAppList != null){
			
			if (OrderBy.equals("alpha")) {
				// Orders favourites by AppLabel using its own compareTo.
				Comparator<ApplicationInformation> comparator = new Comparator<ApplicationInformation>() {
					@Override
					public int compare(ApplicationInformation lhs, ApplicationInformation rhs) {
						return lhs.AppLabel.compareTo(rhs.AppLabel);
					}
				};
				Collections.sort(InstalledIconServices.favAppList, comparator);
				InstalledIconServices.listadap.notifyDataSetChanged();
			}
			
			else if(OrderBy.equals("recuse")) {
				Comparator<ApplicationInformation> comparator = new Comparator<ApplicationInformation>() {
					@Override
					public int compare(ApplicationInformation lhs, ApplicationInformation rhs) {
						// Ascending by rec_used: values 3 and 7 give -4, so the entry with 3 comes
						// first. Collections.sort is stable, so entries with equal counts keep
						// their relative order.
						return lhs.rec_used-rhs.rec_used;
					}
				};
				Collections.sort(InstalledIconServices.favAppList, comparator);
				InstalledIconServices.listadap.notifyDataSetChanged();
			}
			
			else if(OrderBy.equals("mostuse")){
				// nothing is refreshed for this order
			}
					
			else {
				// "default" and any unknown value keep the current list order and only refresh the
				// view.
				InstalledIconServices.listadap.notifyDataSetChanged();
				}
			}
	}
}
