/*
 * Shows installed apps in a grid, with each cell's label and icon fetched from the PackageManager.
 * Tapping a cell adds that app to the shared favourites list in InstalledIconServices, unless its
 * package is already there. The index-based getters read the same list that the adapter was
 * constructed with, so positions match the grid.
 */
package com.bank.multi.window;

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

    Context c;
    List<ApplicationInfo> applist;
    int id;
    PackageManager pm;

    /**
     * The resource id is kept so getView can inflate cells itself, and the list is kept so the
     * getters index the same entries that ArrayAdapter shows.
     */
    public Addapter( Context context, int resource, List<ApplicationInfo> objects) {
        super(context, resource, objects);
        c = context;
        applist=objects;
        id=resource;
        pm = context.getPackageManager();
    }
    public CharSequence getlabel(int i) {
        return pm.getApplicationLabel(applist.get(i));
    }
    public String getPackage(int i) {
        return applist.get(i).packageName;
    }

    public Drawable getIcon(int i){return pm.getApplicationIcon(applist.get(i));}
    /**
     * getLaunchIntentForPackage returns null for a package that has no launcher entry.
     */
    public Intent getLaunchIntent(int i) {
        return pm.getLaunchIntentForPackage(applist.get(i).packageName);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused, and a new cell is inflated only when none is offered; it is
        // inflated without a parent because the adapter view attaches it.
        View v=convertView;
        if(v==null)
        {
            LayoutInflater vi=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v=vi.inflate(id, null);
        }
        // The listener is replaced on every bind, so a recycled cell always acts on its current
        // position rather than the one it first showed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean found=false;
                String pkgNm=getPackage(position);
                // A linear scan by package name keeps the favourites free of duplicates; a second
                // tap only shows the toast.
                for(ApplicationInformation n:InstalledIconServices.favAppList){
                    if(n.PackageName.equals(pkgNm)){
                        found=true;
                        Toast.makeText(c,"Already in Favourite List",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if(!found) {
                    // After an addition the list is passed through SettingsActivity.sort with the
                    // stored order key.
                    InstalledIconServices.favAppList.add(new ApplicationInformation(pkgNm, getlabel(position).toString()));
                    SettingsActivity.sort(InstalledIconServices.OrderBy);
                }
            }
        });
        ApplicationInfo pi=applist.get(position);
        // For a null entry the cell keeps whatever text and icon it showed before.
        if(pi!=null)
        {
            TextView t1=(TextView)v.findViewById(R.id.appText);
            ImageView appicon=(ImageView)v.findViewById(R.id.appicon);
            t1.setText(pm.getApplicationLabel(pi));
            appicon.setImageDrawable(pm.getApplicationIcon(pi));
        }
        return v;
    }
}
