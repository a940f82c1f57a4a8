/*
 * Binds a list of installed ApplicationInfo entries to rows showing each app's label and icon,
 * both resolved through the PackageManager. A tap on a row adds that app to
 * InstalledIconServices.favAppList unless its package is already there, then passes the service's
 * current OrderBy to Settings.sort. The position helpers look up data in the same list the adapter
 * displays.
 */
package com.bank.multiwindowpro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class Addapter extends ArrayAdapter<ApplicationInfo> {
	PackageManager pm;
	List<ApplicationInfo> applist;
	Context c;
	/**
	 * The layout resource inflated for each row.
	 */
	int id;

	public Addapter(Context context, int textViewResourceId, List<ApplicationInfo> objects) {
		super(context, textViewResourceId, objects);
		this.c = context;
		this.applist = objects;
		this.id = textViewResourceId;
		pm = context.getPackageManager();
	}

	public CharSequence getlabel(int position) {
		return pm.getApplicationLabel(applist.get(position));
	}
	
	public String getPackage(int position){
	  return applist.get(position).packageName;
	 
	}
	public Drawable getIcon(int position)
	{
	return pm.getApplicationIcon(applist.get(position) );
	}
	public Intent getLaunchIntent(int position)
	{
	  // PackageManager returns null here for a package with no launchable activity.
	  return pm.getLaunchIntentForPackage(applist.get(position).packageName);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// Recycled rows are reused; a row is inflated only when none is offered.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) c.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(id, null);
			
		}
		
		// Tapping an entry adds the app to the favourites unless it is already there
		view.setOnClickListener(new View.OnClickListener() { 
	                // The listener is set again on every getView because a recycled row would
	                // otherwise keep the position of the app it showed before. Duplicates are
	                // found by a linear scan comparing package names.
	                public void onClick(View v) {
	                	
	                	String appPackage = getPackage(position);
	                	boolean alreadyIn = false;
	                	
	                	for(ApplicationInformation entry: InstalledIconServices.favAppList){
	                		
	                		if(entry.PackageName.equals(appPackage)){
	                			alreadyIn = true;
	                			Toast.makeText(c, "Already in Favourite List", Toast.LENGTH_SHORT).show();
	                			break;
	                		}
	                	}
	                	if(alreadyIn == false){
	                		InstalledIconServices.favAppList.add(new ApplicationInformation(appPackage, getlabel(position).toString()));
	                		Settings.sort(InstalledIconServices.OrderBy);
	                	}
	                }
	       });
	
		ApplicationInfo app = applist.get(position);
		// A null entry leaves the row's text and icon unchanged, so a recycled row keeps its
		// previous app's content.
		if ((app != null)) {
			TextView textname =  (TextView) view.findViewById(R.id.appText);
			ImageView imgIcon = (ImageView) view.findViewById(R.id.appicon);
			textname.setText(pm.getApplicationLabel(app));
			imgIcon.setImageDrawable(pm.getApplicationIcon(app));
		}
		return view;
	}
	

}
