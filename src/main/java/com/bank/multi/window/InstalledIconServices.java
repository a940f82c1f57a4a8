/*
 * onCreate reads the settings, builds the overlay windows, loads the favourites file and wires
 * every listener before attaching the windows. A swipe or tap on the launch button opens the
 * favourites container with the opening animation. A touch on the panel, or the settings button,
 * plays the closing animation, whose end listener hides the container, shows the button again and
 * saves. The apps button switches to an edit mode showing the app grid, and confirm leaves it and
 * saves. Static fields are shared with other classes, so setTheme and favAppList are only usable
 * after onCreate has set them.
 */
package com.bank.multi.window;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that shows three overlay windows: the full-height panel (panelView), a
 * narrow strip holding the launch button (launchView) and the button layout (buttonView). The
 * static fields are shared with the rest of the package; for example, Addapter reads favAppList
 * and OrderBy.
 */
public class InstalledIconServices extends Service{
	 static RelativeLayout btnLayout;
	 static LinearLayout container;
	 static ListView favAppContainer;
	 /**
	  * Created by loadData, grown by Addapter, purged of apps without a launch intent whenever the
	  * container opens, and written back to DATA_PATH by saveData.
	  */
	 static ArrayList<ApplicationInformation> favAppList;
	 static SelectedAppsAdapter listadap;
	 /**
	  * True from the moment the container opens until the closing animation ends.
	  */
	 static boolean isContainerOpened;
	 static Button appBtn,settingsBtn;
	/**
	 * Position of the favourite being long-pressed; set when a drag starts and read when it ends
	 * to pick the app to launch.
	 */
	int pos;
	 /**
	  * Read from the "orderby" preference, defaulting to "alpha", and passed to
	  * SettingsActivity.sort.
	  */
	 static String OrderBy;
	static boolean isServiceRunning = false;
	/**
	 * Guards against restarting the closing animation on each further touch event while it is
	 * already playing.
	 */
	boolean animatebackRunning;
	private WindowManager wm;
	private View panelView,buttonView,launchView;
	RelativeLayout BGLayout;
	/**
	 * oldX holds the raw X at finger-down, and diffX is the horizontal travel measured at
	 * finger-up.
	 */
	float oldX,oldY,diffX,diffY;
	private WindowManager.LayoutParams panelParams,buttonParams,launchParams;
	protected int id=0;
	public static String DATA_PATH ;
	static Animation animate,animateback;
	Animation zoom;
	SharedPreferences pref ;
	/**
	 * True after a long press hides btnLayout; the end of the closing animation checks it so the
	 * layout stays hidden.
	 */
	static boolean hideMode ;
	static String themeType ;
	/**
	 * Six theme rows of five drawables each, in column order: button icon, container, apps button,
	 * settings button and edit-mode background.
	 */
	static int [][] theme ;
	static int themeArray[];
	static LinearLayout ButtonIcon;
	/**
	 * True in normal launch mode; false while the app grid is open for editing favourites.
	 */
	static boolean execMode;
	static boolean hidetry;

	@Override
	public void onCreate() {
		super.onCreate();
		theme = new int [][]{{R.drawable.btn1,R.drawable.container1,R.drawable.apps1,R.drawable.settings1,R.drawable.bg1},{R.drawable.btn2,R.drawable.container2,R.drawable.apps2,R.drawable.settings2,R.drawable.bg2},{R.drawable.btn3,R.drawable.container3,R.drawable.apps3,R.drawable.settings3,R.drawable.bg3},{R.drawable.btn4,R.drawable.container4,R.drawable.apps4,R.drawable.settings4,R.drawable.bg4},{R.drawable.btn5,R.drawable.container5,R.drawable.apps5,R.drawable.settings5,R.drawable.bg5},{R.drawable.btn6,R.drawable.container6,R.drawable.apps6,R.drawable.settings6,R.drawable.bg6}};
		hideMode = false;
		hidetry = false;
		pref = getBaseContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		OrderBy =pref.getString("orderby", "alpha");
		int speed = pref.getInt("animspeed",300);
		themeType = pref.getString("theme", "theme1");
		// Maps "theme1" to "theme6" onto rows 0 to 5 of theme.
		if(themeType.equals("theme1"))themeArray=theme[0];
		else if(themeType.equals("theme2"))themeArray=theme[1];
		else if(themeType.equals("theme3"))themeArray=theme[2];
		else if(themeType.equals("theme4"))themeArray=theme[3];
		else if(themeType.equals("theme5"))themeArray=theme[4];
		else if(themeType.equals("theme6"))themeArray=theme[5];
		isContainerOpened=false;
		execMode = true;
		animatebackRunning = false;
		// Must be set before loadData runs below and before any saveData call.
		DATA_PATH=getFilesDir()+"/appInfo.dat";
		isServiceRunning = true;
		wm=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// A full-height panel at the left edge. FLAG_NOT_FOCUSABLE keeps input focus with the app
		// underneath, and FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows
		// behind it.
		panelParams = new WindowManager.LayoutParams(
		        WindowManager.LayoutParams.WRAP_CONTENT, 
		        WindowManager.LayoutParams.MATCH_PARENT,  
		        WindowManager.LayoutParams.TYPE_PHONE,
		        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
		        PixelFormat.RGBA_8888
		);
		panelParams.gravity = Gravity.LEFT | Gravity.CENTER;
		// Uses a system overlay type, unlike the two TYPE_PHONE windows; it shows btnLayout, while
		// the touchable button sits in launchView.
		buttonParams = new WindowManager.LayoutParams(
		        WindowManager.LayoutParams.WRAP_CONTENT, 
		        WindowManager.LayoutParams.WRAP_CONTENT,  
		        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
		        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
		        PixelFormat.RGBA_8888
		);
		buttonParams.gravity = Gravity.LEFT | Gravity.CENTER;
		
		
		// A fixed strip 30 pixels wide at the left edge that holds overBtn.
		launchParams = new WindowManager.LayoutParams(
		        30, 
		        WindowManager.LayoutParams.WRAP_CONTENT,  
		        WindowManager.LayoutParams.TYPE_PHONE,
		        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
		        PixelFormat.RGBA_8888
		);
		launchParams.gravity = Gravity.LEFT | Gravity.CENTER;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		panelView=inflater.inflate(R.layout.installed_btn, null);
		buttonView=inflater.inflate(R.layout.btnlayout, null);
		launchView=inflater.inflate(R.layout.btnlaunch,null);
		animate=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.translateanim);
		animateback=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.translatebackanim);
		zoom=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomanim);
		// Opening and closing both use the stored speed, defaulting to 300 ms.
		animate.setDuration(speed);
		animateback.setDuration(speed);
		// Declared final so the anonymous listeners below can hide and show it.
		final Button b;
		b=(Button) launchView.findViewById(R.id.overBtn);
		b.setVisibility(View.VISIBLE);
		btnLayout=(RelativeLayout)buttonView.findViewById(R.id.btnLayout);
		container=(LinearLayout)panelView.findViewById(R.id.container);
		BGLayout=(RelativeLayout)panelView.findViewById(R.id.BGLayout);
		GridView appGrid=(GridView)panelView.findViewById(R.id.appGrid);
		final LinearLayout gridContainer=(LinearLayout) panelView.findViewById(R.id.gridContainer);
		BGLayout.setOnDragListener(myOnDragListener);
		favAppContainer=(ListView)panelView.findViewById(R.id.favAppContainer);
		appBtn=(Button)panelView.findViewById(R.id.appBtn);
		settingsBtn=(Button)panelView.findViewById(R.id.settingsBtn);
		Button confirmBtn=(Button)panelView.findViewById(R.id.confirmBtn);

		// Unlike the other settings, opacity comes from the default shared preferences rather than
		// "MyPref".
		int opacityOfTab=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("opacity", 0);

		ButtonIcon = (LinearLayout)buttonView.findViewById(R.id.btn_icon);
		// setTheme dereferences ButtonIcon, container, appBtn and settingsBtn, so those lookups
		// must come before this call.
		setTheme();
		// For levels 1 to 9 the container alpha is 250 − 25·level and the icon alpha is 1 −
		// 0.1·level, so level 3 gives 175 and 0.7. Level 0 is fully opaque, level 10 repeats level
		// 9, and any other value leaves both unchanged.
		switch(opacityOfTab){

				case 0:
								container.getBackground().setAlpha(255);
								ButtonIcon.setAlpha(1.0f);
								break;
				case 1:
								container.getBackground().setAlpha(225);
								ButtonIcon.setAlpha(0.9f);
								break;
				case 2:
								container.getBackground().setAlpha(200);
								ButtonIcon.setAlpha(0.8f);
								break;
				case 3:
								container.getBackground().setAlpha(175);
								ButtonIcon.setAlpha(0.7f);
								break;
				case 4:
								container.getBackground().setAlpha(150);
								ButtonIcon.setAlpha(0.6f);
								break;
				case 5:
								container.getBackground().setAlpha(125);
								ButtonIcon.setAlpha(0.5f);
								break;
				case 6:
								container.getBackground().setAlpha(100);
								ButtonIcon.setAlpha(0.4f);
								break;
				case 7:
								container.getBackground().setAlpha(75);
								ButtonIcon.setAlpha(0.3f);
								break;
				case 8:
								container.getBackground().setAlpha(50);
								ButtonIcon.setAlpha(0.2f);
								break;
				case 9:
								container.getBackground().setAlpha(25);
								ButtonIcon.setAlpha(0.1f);
								break;
				case 10:
								container.getBackground().setAlpha(25);
								ButtonIcon.setAlpha(0.1f);
								break;
		}
		PackageManager pm=getPackageManager();
		List<PackageInfo> lis=pm.getInstalledPackages(0);
		List<ApplicationInfo> applist=new ArrayList<ApplicationInfo>();
		// Only packages with a launch intent reach the grid, so every grid entry can be launched.
		for(PackageInfo p:lis)if(pm.getLaunchIntentForPackage(p.packageName)!=null)applist.add(p.applicationInfo);
		Addapter gridadap=new Addapter(getApplicationContext(),R.layout.grid_vieww,applist);
		// Must run before listadap is built, because the adapter receives the favAppList
		// reference; later in-place changes to that list then show up through
		// notifyDataSetChanged.
		loadData();
		listadap=new SelectedAppsAdapter(getApplicationContext(),R.layout.selected_apps,favAppList);
		appGrid.setAdapter(gridadap);
		favAppContainer.setAdapter(listadap);
		// Scrolls the list to its end whenever the data changes, so a newly added favourite comes
		// into view.
		favAppContainer.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		favAppContainer.setOnItemLongClickListener(myOnItemLongClickListener);
		b.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		               case MotionEvent.ACTION_DOWN:
		                   oldX = event.getRawX();
		                   oldY = event.getRawY();
		                   break;
		               case MotionEvent.ACTION_UP:
		            	   // Example: down at x 10 and up at x 95 gives 85, which is over 60, so
		            	   // the container opens and returning true consumes the event. Returning
		            	   // false otherwise leaves taps and long presses to the click listeners.
		            	   diffX=event.getRawX()-oldX;
		            	   // a swipe to the right opens the container
		            	   if(diffX>60){
		            		   container.setVisibility(View.VISIBLE);
		            		   // Removing an entry shifts later ones left, so i is stepped back to
		            		   // recheck the same index. For example, if entry 1 of 3 is gone, i
		            		   // returns to 0 and the next pass reads the former entry 2 at index
		            		   // 1.
		            		   for(int i=0;i<favAppList.size();i++)
			            		{
			            			if(listadap.getLaunchIntent(i)==null)
			            			{
			            				favAppList.remove(i);
			            				i--;
			            				listadap.notifyDataSetChanged();
			            			}
			            		}
			            		b.setVisibility(View.GONE);
			            		btnLayout.setVisibility(View.GONE);
			            		container.startAnimation(animate);
			            		isContainerOpened=true;
		            		   return true;
		            	   }
		            	   break;
			    		}
					return false;
			    }
			});
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				b.setVisibility(View.GONE);
				btnLayout.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				// Same purge of favourites without a launch intent as on the swipe path.
				for(int i=0;i<favAppList.size();i++)
        		{
        			if(listadap.getLaunchIntent(i)==null)
        			{
        				favAppList.remove(i);
        				i--;
        				listadap.notifyDataSetChanged();
        			}
        		}
        		container.startAnimation(animate);
        		isContainerOpened=true;
			}
		});
		// The long press toggles btnLayout and records the choice in hideMode; returning true
		// stops the click from also firing.
		b.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(btnLayout.getVisibility()==View.VISIBLE){
					hideMode = true;

					btnLayout.setVisibility(View.GONE);
				}
				else{
					hideMode = false;

					btnLayout.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		// Enters edit mode by showing the app grid over the edit-mode background, then redraws the
		// favourite rows after execMode changes.
		appBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gridContainer.setVisibility(View.VISIBLE);
				BGLayout.setBackgroundResource(themeArray[4]);
				gridContainer.startAnimation(zoom);
				execMode = false;
				listadap.notifyDataSetChanged();
			}
		});
		// Leaves edit mode and writes the favourites to the file straight away, without waiting
		// for the container to close.
		confirmBtn.setOnClickListener(new OnClickListener() {

				@Override
			public void onClick(View v) {
				gridContainer.setVisibility(View.GONE);
				execMode = true;
					saveData();
					BGLayout.setBackgroundColor(Color.TRANSPARENT);
					listadap.notifyDataSetChanged();
			}
		});
		// Leaves edit mode if needed, closes the container and opens MainActivity.
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
		settingsBtn.setOnClickListener(new OnClickListener() {

					@Override
			public void onClick(View v) {
				if(execMode){}
				else{
					gridContainer.setVisibility(View.GONE);
					execMode = true;
							BGLayout.setBackgroundColor(Color.TRANSPARENT);
							listadap.notifyDataSetChanged();
				}
				container.startAnimation(animateback);
				Intent i=new Intent(InstalledIconServices.this,MainActivity.class);
        		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
		panelView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the panel while the container is shown starts the close. The false
				// return leaves the event unconsumed.
				if(container.getVisibility()==View.VISIBLE){
					if(!animatebackRunning)
					container.startAnimation(animateback);
					if(execMode){}
				else{
					gridContainer.setVisibility(View.GONE);
					execMode = true;
					BGLayout.setBackgroundColor(Color.TRANSPARENT);
					listadap.notifyDataSetChanged();
				}
				}
				return false;
			}
		});

		// The container is hidden only when the animation ends, so the slide-back stays visible,
		// and the favourites are saved on every close.
		animateback.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animatebackRunning = true;
				listadap.resetPOS();
				listadap.notifyDataSetChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animatebackRunning = false;
				isContainerOpened=false;
				b.setVisibility(View.VISIBLE);
            	if(!hideMode)btnLayout.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				saveData();

			}
		});
		// The windows are attached only after all views, adapters and listeners are set up.
		wm.addView(panelView, panelParams);
		wm.addView(launchView, launchParams);
		wm.addView(buttonView, buttonParams);

		// Sorts the favourites with the stored order key once both the list and its adapter exist.
		SettingsActivity.sort(OrderBy);

	}

	/**
	 * A missing file, or one that reads back as null, gives an empty list. On any exception a toast
	 * is shown, and favAppList keeps whatever it held before, or is empty if it held nothing.
	 */
	void loadData(){
		try{
    		File f=new File(DATA_PATH);
    		if(!f.exists())favAppList=new ArrayList<ApplicationInformation>();
    		else{
    			ObjectInputStream ois=new ObjectInputStream(new FileInputStream(DATA_PATH));
	    		// The cast checks only that the object is an ArrayList; the element types are not
	    		// checked here.
	    		favAppList=(ArrayList<ApplicationInformation>)ois.readObject();
	    		ois.close();
    		}
    	}
    	catch(Exception e){Toast.makeText(getApplicationContext(), "Failed to load data", Toast.LENGTH_LONG).show();}
		if(favAppList==null)favAppList=new ArrayList<ApplicationInformation>();
	}
	/**
	 * Overwrites the whole file with the current list. It is called on confirm, at the end of each
	 * close and in onDestroy; on failure the in-memory list is kept and only a toast is shown.
	 */
	private void saveData(){
    	try{
    		ObjectOutputStream oos=new ObjectOutputStream(new FileOutputStream(DATA_PATH));
    		oos.writeObject(favAppList);
    		oos.close();
    	}
    	catch(Exception e){Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();}
	}

	/**
	 * The long press starts a drag carrying the row and its item as local state; the ClipData is
	 * empty because only the local state is used. It also records pos for the drag end.
	 */
	OnItemLongClickListener myOnItemLongClickListener = new OnItemLongClickListener(){
	    @Override
	    public boolean onItemLongClick(AdapterView<?> parent,View view, int position,long id){
	     ApplicationInformation selectedItem = (ApplicationInformation)parent.getItemAtPosition(position);
	     PassObject passObj = new PassObject(view, selectedItem);
	     ClipData data = ClipData.newPlainText("", "");
	     DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
	     view.startDrag(data, shadowBuilder, passObj, 0);
	     pos=position;
	     return true;
	    }};

	 class PassObject {
	   View view;
	   ApplicationInformation item;
	   PassObject(View v, ApplicationInformation mi){
	    view = v;
	    item = mi;
	   }
	 };

		    /**
		     * Each drag ends by launching the favourite at pos, unless the drop landed on BGLayout
		     * with the dragged row coming from favAppContainer. check carries that result from
		     * ACTION_DROP to ACTION_DRAG_ENDED and is then reset to 0 for the next drag.
		     */
		    OnDragListener myOnDragListener = new OnDragListener(){
		  	int check;
		    @Override
		    public boolean onDrag(View v, DragEvent event) {
		     switch (event.getAction()) {
		     case DragEvent.ACTION_DRAG_STARTED:
		      Log.i("Drag-Started", "Yes");
		      break;
		     case DragEvent.ACTION_DRAG_ENTERED:
		      Log.i("Drag-Entered", "Yes");
		      break;
		     case DragEvent.ACTION_DRAG_EXITED:
		      Log.i("Drag-Exited", "Yes");
		      break;
		     case DragEvent.ACTION_DROP:
		      Log.i("Drag-Drop", "Yes");
		      PassObject passObj = (PassObject)event.getLocalState();
		      View view = passObj.view;
		      // The dragged view is a row of the favourites ListView, so its parent is cast to
		      // ListView.
		      ListView oldParent = (ListView)view.getParent();
		      RelativeLayout newParent = (RelativeLayout)v;
		      // dropped from the favourites list onto the background: do not launch
		      if(oldParent.equals(favAppContainer) && newParent.equals(BGLayout))
		      {
		    	  check=1;
		      }
		      break;
		     case DragEvent.ACTION_DRAG_ENDED:
		      Log.i("Drag-Ended", "Yes");
		      if(check==1)
		      {
		      }
		      else
		      {
		    	     	  startActivity(listadap.getLaunchIntent(pos));
		      }
		      check=0;
		      break;
		     }
		     return true;
		    }};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks let each window be removed only once, and the views are cleared after
		// removal.
		if(panelView!=null){
			wm.removeView(panelView);
			panelView=null;
		}
		if(buttonView!=null){
			wm.removeView(buttonView);
			buttonView=null;
		}
		if(launchView!=null){
			wm.removeView(launchView);
			launchView=null;
		}
		saveData();
		isServiceRunning = false;
		// Stores "F" under "state" in "MyPref"; commit writes synchronously before the service
		// finishes.
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("state", "F");
		editor.commit();
	}

	/**
	 * Static so other classes can reapply a changed themeArray. It applies columns 0 to 3, and
	 * works only after onCreate has looked up the four views.
	 */
	public static void setTheme()
	{
		ButtonIcon.setBackgroundResource(themeArray[0]);
		container.setBackgroundResource(themeArray[1]);
		appBtn.setBackgroundResource(themeArray[2]);
		settingsBtn.setBackgroundResource(themeArray[3]);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// rebuilds the windows and reloads the favourites.
		startForeground(140192, getCompatNotification());
		return START_STICKY;
	}
	
	@SuppressLint("NewApi")
	private Notification getCompatNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setAutoCancel(false).setOngoing(true);
		// The minimum priority, together with the empty title, keeps the required notification
		// unobtrusive.
		builder.setPriority(NotificationCompat.PRIORITY_MIN);
		builder.setSmallIcon(R.drawable.trans).setContentTitle("");
		// Tapping the notification sends this service another start command, which only posts the
		// foreground notification again.
		Intent startIntent = new Intent(getApplicationContext(), InstalledIconServices.class);
		PendingIntent contentIntent = PendingIntent.getService(this,
				1401, startIntent, 0);
		builder.setContentIntent(contentIntent);
		return builder.build();
	}

}
