/*
 * Builds and drives the left navigation drawer: it wires a drawer toggle to the action bar, reads
 * the menu definition from an asset chosen by network state, takes the label of a tapped row, and
 * turns a tapped position into a screen change on MainActivity. Routing reads MainActivity's
 * connectivity check, so the online and offline menus use separate position tables. Shared state
 * includes the static mView, ApplicationContext.isTabSelected and ApplicationContext.formCategory.
 * displayLeftNavigationDrawer must run initializeDrawer() before it touches mDrawerLayout.
 */
package com.selvimex.pdi.agco;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.selvimex.common.ApplicationContext;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.AboutFragment;
import com.selvimex.pdi.fragment.AppSettingsFragment;
import com.selvimex.pdi.fragment.DownloadFragment;

import java.io.IOException;
import java.io.InputStream;

public class AgcoFloatingMenuHelper extends FloatingMenuHelper {

	public AgcoFloatingMenuHelper(AppCompatActivity activity,View mView) {
		super(activity,mView);
	}

	@Override
	public void displayLeftNavigationDrawer(AppCompatActivity activity,
			View mView) {
		// mActivity is stored first because the toggle and its callbacks read it; mView is
		// assigned through the class name, so the value is shared by every instance.
		mActivity = activity;
		AgcoFloatingMenuHelper.mView = mView;
		initializeDrawer();
		
		
		// This uses mDrawerLayout, so it has to follow initializeDrawer().
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,	Gravity.START);
		// ActionBarDrawerToggle ties together the the proper
		// interactions between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(mActivity,
				mDrawerLayout, 
				R.drawable.nav_icon, 
				R.string.drawer_open, 
				R.string.drawer_close) {
			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				mDrawerLayout
						.closeDrawer(mLeftDrawerList);
				// The action bar menu is rebuilt so its items match the drawer's new state.
				mActivity.invalidateOptionsMenu();
			}
			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				mDrawerLayout.openDrawer(mLeftDrawerList);
				mActivity.invalidateOptionsMenu();
			}
		};
		// Registering the toggle as the listener is what makes the two callbacks above run.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		setBrandingToFloatingMenu();
	}

	@Override
	public String getOption(View view, String option) {
		// The row must be a LinearLayout whose child at index 1 is also a LinearLayout, or the
		// casts throw ClassCastException. The loop keeps the text of the last TextView it finds.
		// For children [ImageView, TextView "Settings"] the result is "Settings"; with no TextView
		// the passed-in option is returned unchanged.
		LinearLayout outer = (LinearLayout) view;
		LinearLayout inner = (LinearLayout) outer.getChildAt(1);
		int count = inner.getChildCount();
		for (int i = 0; i < count; i++) {
			View ch = inner.getChildAt(i);
			if (ch instanceof TextView) {
				TextView textView = (TextView) ch;
				option = textView.getText().toString();
			}
		}
		return option;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void navigateToGroupScreens(String option, int position) {
		// The two branches match the two menu assets that loadJSONFromAssets picks. Positions not
		// listed here do nothing and leave the drawer open.
		if(MainActivity.getMainActivityInstance().connectedToInternet())
		{
			if (position == 0) {
				MainActivity.getInstance().getActionBar()
						.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				MainActivity.getMainActivityInstance()
						.navigateToTabFragment(MainActivity.getMainActivityInstance()
								.getHomeFragment());
				closeNavigationDrawer();
			}

			if (position == 1) {

				if (MainActivity.getMainActivityInstance().connectedToInternet()) {
					ApplicationContext.isTabSelected = true;
					MainActivity
							.getInstance()
							.getActionBar()
							.setNavigationMode(
									ActionBar.NAVIGATION_MODE_TABS);
					// A TYPECODE such as "Dealer_Admin" lowercases to "dealer_admin", which
					// contains "dealer", so tab 2 opens; any other value opens tab 1.
					if(MainActivity.getMainActivityInstance().getPreference("TYPECODE").toLowerCase().contains("dealer"))
					{
						MainActivity.getMainActivityInstance().navigateToTabFragment(2);
					}
					else
					{
						MainActivity.getMainActivityInstance().navigateToTabFragment(1);
					}
				} else {
					MainActivity
							.getInstance()
							.getActionBar()
							.setNavigationMode(
									ActionBar.NAVIGATION_MODE_STANDARD);
					DownloadFragment downloadFragment = MainActivity.getMainActivityInstance()
							.getDownloadFragment();
					MainActivity.getMainActivityInstance()
							.navigateToTabFragment(downloadFragment);
				}
				closeNavigationDrawer();
			}
			if (position == 2) {
				// The form category is set before tab 0 opens, so that screen reads "PDI".
				ApplicationContext.formCategory = "PDI";
				MainActivity.getInstance().getActionBar()
						.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				ApplicationContext.isTabSelected = true;
				MainActivity.getMainActivityInstance().navigateToTabFragment(0);
				closeNavigationDrawer();
			}
			if (position == 3) {

				try {
					// The store page opens only when the package is not installed; when it is
					// installed, only the drawer closes. If any call here throws, the trace is
					// printed and closeNavigationDrawer is skipped.
					if (!MainActivity.getMainActivityInstance()
							.isAppInstalled("com.agcocorp.BooksToGo")) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.agcocorp.BooksToGo"));
						// NEW_TASK lets the store intent start in its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MainActivity.getInstance().startActivity(intent);
					}
					closeNavigationDrawer();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			if (position == 13) {
				// The settings, about and help screens clear isTabSelected, while the tab screens
				// above set it.
				ApplicationContext.isTabSelected = false;
				AppSettingsFragment appSettingsFragment = MainActivity.getMainActivityInstance()
						.getAppSettingsFragment();
				MainActivity.getMainActivityInstance()
						.navigateToTabFragment(appSettingsFragment);
				closeNavigationDrawer();
			}
			
			if (position == 15) {
				ApplicationContext.isTabSelected = false;
				HelpFragment helpFragment = new HelpFragment();
						
				MainActivity.getMainActivityInstance()
						.navigateToTabFragment(helpFragment);
				closeNavigationDrawer();
			}
			
			if (position == 14) {
				ApplicationContext.isTabSelected = false;
				AboutFragment fragment = MainActivity.getMainActivityInstance()
						.getAboutFragment();
				MainActivity.getMainActivityInstance().navigateToTabFragment(fragment);

				closeNavigationDrawer();

			}
		}
		else
		{
			// In the offline menu, position 2 is About rather than the PDI tab.
			if (position == 0) {
				MainActivity.getInstance().getActionBar()
						.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				MainActivity.getMainActivityInstance()
						.navigateToTabFragment(MainActivity.getMainActivityInstance()
								.getHomeFragment());
				closeNavigationDrawer();
			}

			if (position == 1) {

				// Connectivity is checked again here, so if the network came back after the outer
				// check, the tab screens still open.
				if (MainActivity.getMainActivityInstance().connectedToInternet()) {
					MainActivity
							.getInstance()
							.getActionBar()
							.setNavigationMode(
									ActionBar.NAVIGATION_MODE_TABS);
					if(MainActivity.getMainActivityInstance().getPreference("TYPECODE").toLowerCase().contains("dealer"))
					{
						MainActivity.getMainActivityInstance().navigateToTabFragment(2);
					}
					else
					{
						MainActivity.getMainActivityInstance().navigateToTabFragment(1);
					}
				} else {
					MainActivity
							.getInstance()
							.getActionBar()
							.setNavigationMode(
									ActionBar.NAVIGATION_MODE_STANDARD);
					DownloadFragment downloadFragment = MainActivity.getMainActivityInstance()
							.getDownloadFragment();
					MainActivity.getMainActivityInstance()
							.navigateToTabFragment(downloadFragment);
				}
				closeNavigationDrawer();
			}

			if (position == 2) {
				AboutFragment fragment = MainActivity.getMainActivityInstance()
						.getAboutFragment();
				MainActivity.getMainActivityInstance().navigateToTabFragment(fragment);

				closeNavigationDrawer();

			}


		}
	
		

	}
	
    	
	@Override
	public String loadJSONFromAssets() {
        String json = null;
        try {
            InputStream is;
            if (MainActivity.getMainActivityInstance().connectedToInternet()) {
            	is = mActivity.getAssets().open("nav.json");
			}
            else
            {
            	is = mActivity.getAssets().open("offline_nav.json");
            }

            // The buffer is sized from available(), filled by one read, and decoded as UTF-8. On
            // IOException the method returns null.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

}
