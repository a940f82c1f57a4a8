/*
 * Fills a list of favourite apps from ApplicationInformation items, drawing each row's label and
 * installed icon. A row tap depends on InstalledIconServices.execMode: in run mode it launches the
 * app, updates the usage counters and re-sorts; otherwise it removes the row. The static
 * SELECT_POS and SECOND_POS mark up to two rows to highlight while they are being rearranged, and
 * mode with moveEle reorders a list in place. Much of the state it uses is static in
 * InstalledIconServices, so this adapter shares that list, its adapter and the mode flags.
 */
package com.bank.multi.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedAppsAdapter extends ArrayAdapter<ApplicationInformation> {

	int id;
	PackageManager pm;
	Context c;
	List<ApplicationInformation> applist;
	private WindowManager wm;
	/**
	 * Positions of the rows highlighted during rearranging. The negative starting values match no
	 * row, and resetPOS restores them to clear both highlights.
	 */
	static int SELECT_POS = -100;
	static int SECOND_POS = -200;
	private WindowManager.LayoutParams params;
	AlertDialog itemDialog;
	/**
	 * Placement types for mode: BELOW puts the moved item right after the target, ABOVE right
	 * before it.
	 */
	static final int BELOW = -1, ABOVE = 1;
	Button placeBelow, placeAbove, cancel, swap;
	private View showDialogList;

	public SelectedAppsAdapter(Context context, int textViewResourceId,
			List<ApplicationInformation> objects) {
		super(context, textViewResourceId, objects);
		c = context;
		applist = objects;
		id = textViewResourceId;
		pm = context.getPackageManager();
		wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		// Floating window settings: 300 pixels wide, content height, centred, never taking focus,
		// with touches outside the window passing to windows behind it.
		params = new WindowManager.LayoutParams(300,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	}

	public CharSequence getlabel(int i) {
		return applist.get(i).AppLabel;
	}

	/**
	 * Looks up the icon of the item's package. If the package is no longer installed, it returns
	 * the system default activity icon instead of failing.
	 */
	public Drawable getIcon(int i) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(
					applist.get(i).PackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			return pm.getDefaultActivityIcon();
		}
		return pm.getApplicationIcon(appInfo);

	}

	public Intent getLaunchIntent(int i) {
		return pm.getLaunchIntentForPackage(applist.get(i).PackageName);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses a recycled row when one is given, and inflates the layout only for new rows.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(id, null);
		}

		// Sized by rules, as a new row has no size before it is laid out.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(parent.getWidth() - 5, 0);
		p.addRule(RelativeLayout.ALIGN_TOP, R.id.favAppicon);
		p.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.favAppText);
		View arrange = v.findViewById(R.id.arrangeOverlay);
		arrange.setLayoutParams(p);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In run mode a tap acts only while the container is open.
				if (InstalledIconServices.execMode) {
					if (InstalledIconServices.isContainerOpened) {
						if (applist != null && applist.size() > 0) {
							c.startActivity(getLaunchIntent(position));
						}

						// no_used counts launches; rec_used counts taps on other apps since this
						// one was last used. Example: three apps at rec_used 0, 2 and 5, and a tap
						// on the second, give 1, 0 and 6; the list is then re-sorted by OrderBy.
						InstalledIconServices.favAppList.get(position).no_used += 1;

						for (int i = 0; i < InstalledIconServices.favAppList.size(); i++)
							InstalledIconServices.favAppList.get(i).rec_used += 1;

						InstalledIconServices.favAppList.get(position).rec_used = 0;
						SettingsActivity.sort(InstalledIconServices.OrderBy);
						InstalledIconServices.container.startAnimation(InstalledIconServices.animateback);
					}
				} else {
					// Edit mode: a tap removes the item from the shared list and refreshes the
					// shared adapter.
					InstalledIconServices.favAppList.remove(position);
					InstalledIconServices.listadap.notifyDataSetChanged();
				}
			}
		});
		TextView favTxt = (TextView) v.findViewById(R.id.favAppText);
		ImageView favAppicon = (ImageView) v.findViewById(R.id.favAppicon);
		favAppicon.setFocusable(false);
		favTxt.setFocusable(false);

		ImageView crossicon = (ImageView) v.findViewById(R.id.appcross);
		// The cross icon marks rows as removable and shows only outside run mode.
		if (InstalledIconServices.execMode) {
			crossicon.setVisibility(View.GONE);
		} else
			crossicon.setVisibility(View.VISIBLE);

		// The first chosen row gets an opaque overlay, the second the same colour with alpha 0xbb,
		// so it looks lighter. Other rows hide the overlay, which matters when a recycled row
		// still has it visible.
		if (SELECT_POS == position || position == SECOND_POS) {
			if (position == SELECT_POS) {
				arrange.setBackgroundColor(0xfffa9f01);
			} else {
				arrange.setBackgroundColor(0xbbfd9f01);
			}

			arrange.setVisibility(View.VISIBLE);
		} else {
			arrange.setVisibility(View.GONE);
		}

		if ((applist != null) && applist.size() > 0) {
			favTxt.setText(getlabel(position));
			favAppicon.setImageDrawable(getIcon(position));
		}

		return v;
	}

	static void resetPOS() {
		SELECT_POS = -100;
		SECOND_POS = -200;
	}

	/**
	 * Moves the item at oldIndex next to the one at newIndex. The target passed to moveEle is
	 * adjusted because taking the item out shifts later entries left. In [A,B,C,D], BELOW with 0
	 * and 2 moves A to index 2, giving [B,C,A,D]; ABOVE with 3 and 1 moves D to index 1, giving
	 * [A,D,B,C]. Equal indices or any other type change nothing.
	 */
	public static void mode(ArrayList<ApplicationInformation> al, int oldIndex,
			int newIndex, int type) {
		switch (type) {
		case BELOW:
			if (oldIndex < newIndex) {
				moveEle(al, oldIndex, newIndex);
			} else if (oldIndex > newIndex) {
				moveEle(al, oldIndex, newIndex + 1);
			}
			break;
		case ABOVE:
			if (oldIndex < newIndex) {
				moveEle(al, oldIndex, newIndex - 1);
			} else if (oldIndex > newIndex) {
				moveEle(al, oldIndex, newIndex);
			}
			break;

		default:
			break;

		}
	}

	/**
	 * Custom method to move an element from an old index to a new index.
	 */
	public static void moveEle(ArrayList<ApplicationInformation> al,
			int oldIndex, int newIndex) {
		int s;

		// Moves the item one step at a time by adjacent swaps, so the others keep their order:
		// moving index 0 to 2 in [A,B,C,D] gives [B,A,C,D], then [B,C,A,D]. An index out of range
		// makes Collections.swap throw.
		if (oldIndex < newIndex) {
			for (s = oldIndex; s < newIndex; s++) {
				Collections.swap(al, s, s + 1);
			}
		} else if (oldIndex > newIndex) {
			for (s = oldIndex; s > newIndex; s--) {
				Collections.swap(al, s, s - 1);
			}
		}
	}

}
