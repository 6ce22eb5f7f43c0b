/*
 * Builds and drives the app's left navigation drawer. The menu definition is read from the
 * nav.json asset, parsed with Gson into a NavigationObject, turned into an expandable list adapter
 * by MainActivity, and bound to the drawer list found in the supplied view. Group and child clicks
 * go through navigateToGroupScreens and navigateToChildScreens, which switch MainActivity
 * fragments, open a browser or log out, and then close the drawer. All state lives in static
 * fields shared by every instance and the static helpers, so displayLeftNavigationDrawer must run
 * before the close and branding helpers can reach the drawer.
 */
package com.selvimex.common;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.google.gson.Gson;
import com.selvimex.domain.branding.MZFloatingMenuBrandProperties;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.NavItemsExpandableListAdapter;
import com.selvimex.pdi.fragment.AboutFragment;
import com.selvimex.pdi.fragment.AppSettingsFragment;
import com.selvimex.pdi.fragment.ProfileFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FloatingMenuHelper 
{
	/**
	 * Shared host activity. It is set by the constructor, displayLeftNavigationDrawer and
	 * disableFloatingMenu, and enableFloatingMenu assumes one of these has already run.
	 */
	protected static AppCompatActivity mActivity;
	public static ExpandableListView mLeftDrawerList;
	public static NavItemsExpandableListAdapter mFloatingMenuAdapter;
	public static DrawerLayout mDrawerLayout;
	public static ActionBarDrawerToggle mDrawerToggle;
	public static MZFloatingMenuBrandProperties mzFloatingMenuBrandProperties = new MZFloatingMenuBrandProperties();
	/**
	 * Group position of the last clicked menu group; it starts at 0, the first group.
	 */
	public static int mSelectedItem = 0;
	protected static View mView;
	
	public static int getLeftNavSelctedItem() {
			return mSelectedItem;
	}

	public static void setLeftNavSelctedItem(int selectedItemId) {
		mSelectedItem = selectedItemId;
	}


	public FloatingMenuHelper(AppCompatActivity activity, View mView)
	{
		this.mActivity = activity;
		this.mView = mView;
	}
	
	
	
	public static void closeNavigationDrawer()
	{
		if(mDrawerLayout != null)
			mDrawerLayout.closeDrawer(mLeftDrawerList);
		
	}
	
	/**
	 * Order matters here: initializeDrawer must fill mDrawerLayout and mLeftDrawerList before the
	 * shadow, the toggle listener and the branding use them.
	 */
	public void displayLeftNavigationDrawer(AppCompatActivity activity, View view)
	{
		mActivity = activity;
		mView = view;
		initializeDrawer();
		
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
			
		//ActionBarDrawerToggle ties together the proper interactions between
		//the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(
				mActivity,	//host Activity
				mDrawerLayout,	//DrawerLayout object
				R.drawable.floating_menu_icon,	// nav drawer image to replace 'Up' caret
				R.string.drawer_open,	//"open drawer" description for Accessibility
				R.string.drawer_close //"close drawer" description for Accessibility
				)	
		{
			// Besides the toggle's own handling, each callback repeats the open or close on the
			// drawer list and refreshes the options menu, so the action bar items follow the
			// drawer state.
			@Override
			public void onDrawerClosed(View drawerView)
			{	
				super.onDrawerClosed(drawerView);
				mDrawerLayout.closeDrawer(mLeftDrawerList);
				mActivity.invalidateOptionsMenu(); //call onPrepareOptionsMenu()
			}
			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				mDrawerLayout.openDrawer(mLeftDrawerList);
				mActivity.invalidateOptionsMenu();	// call onPrepareOptionsMenu()
			}
		};
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		setBrandingToFloatingMenu();
	}
	
	
	/**
	 * Binds the parsed menu to the drawer list and installs the click handlers; the group handler
	 * keeps navObj so it can look up sub menus by group position.
	 */
	protected void initializeDrawer()
	{	
		String json = loadJSONFromAssets();
		mDrawerLayout = (DrawerLayout) mView.findViewById(R.id.drawer_layout);
		mLeftDrawerList = (ExpandableListView) mView.findViewById(R.id.left_drawer);
		
		// parse the navigation menu definition
		Gson gson = new Gson();  
		final NavigationObject navObj = gson.fromJson(json, NavigationObject.class);
		
		mFloatingMenuAdapter = MainActivity.getMainActivityInstance().getNavItemsExpandableListAdapter(mActivity, navObj);
		mLeftDrawerList.setAdapter(mFloatingMenuAdapter);
		
		// Returning true consumes the click, so the group does not expand. Groups with sub menu
		// entries return false and let the list expand or collapse them as usual.
		mLeftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {							
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {					
				
				// Records the selection and refreshes the list before deciding whether to
				// navigate.
				setLeftNavSelctedItem(position);				
				mFloatingMenuAdapter.notifyDataSetChanged();
				boolean returnValue = false;					
				// The group position is used as an index into the left menu list, and a null sub
				// menu counts as zero children.
				int childCount = null != navObj.getNavItems().getLeftMenu().get(position).getSubMenu() ? navObj.getNavItems().getLeftMenu().get(position).getSubMenu().size() : 0;							
				// groups without sub menu entries navigate directly
				if (childCount  == 0)
				{											
					String label = getOption(v,"");
					navigateToGroupScreens(label, position);
					returnValue = true;
				}
				return returnValue;
			}				
		});
		
		mLeftDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {												
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {						
				
				// Only the child position is passed on, so the same child index behaves the same
				// under every group.
				navigateToChildScreens(childPosition);							
				return true;
			}
		});
		 
		mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);		
		mActivity.getActionBar().setHomeButtonEnabled(true);	
	}
	
	/**
	 * Returns the text of the last TextView among the children of the row's second child, which
	 * must be a LinearLayout. If there is no TextView, lbl comes back unchanged. Example: a nested
	 * layout holding an ImageView and a TextView reading "Home" yields "Home".
	 */
	public String getOption(View v,String lbl)
    {
    	LinearLayout x = (LinearLayout)((LinearLayout)v).getChildAt(1);
    	int count = x.getChildCount();    	
    	View myView;
    	String str = lbl;
    	for(int i=0;i<count;i++)
    	{
    		myView = x.getChildAt(i);
    		if(myView instanceof TextView)
    		{
    			str = ((TextView) myView).getText().toString();
    		}
    	}    	
    	return str;
    }
	
	/**
	 * Dispatches on the fixed group positions 0 to 13 and does not read option. Any other position
	 * only closes the drawer.
	 */
	public void navigateToGroupScreens(String option, int position)
	{			
		if(position == 0)
		{
			MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			MainActivity.getMainActivityInstance().navigateToTabFragment(MainActivity.getMainActivityInstance().getHomeFragment());
		}	
		// Positions 1 and 2 differ only in the form category stored in ApplicationContext before
		// tab 0 is shown in tab navigation mode.
		if(position == 1)
		{	
			ApplicationContext.IsSmartBlockSelected = true;
			ApplicationContext.formCategory = "PDI";
			MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			MainActivity.getMainActivityInstance().navigateToTabFragment(0);
		}

		if(position == 2)
		{
			ApplicationContext.IsSmartBlockSelected = true;
			ApplicationContext.formCategory = "InspectionForm";
			MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			MainActivity.getMainActivityInstance().navigateToTabFragment(0);
		}
		
		// Only sets the flag; no screen change happens for this position.
		if(position == 3)
		{
			ApplicationContext.IsSmartBlockSelected = true;
		}
		
		// All six of these positions open the same base.url from the services.properties asset in
		// an external viewer through ACTION_VIEW.
		if(position == 4 || position == 5 || position == 6 || position == 7
				|| position == 8 || position == 9 )
		{
						
				Properties properties = new Properties();				
				try (InputStream in = MainActivity.getInstance().getAssets().open("services.properties")) {
					properties.load(in);					
				} catch (Exception e) {
					// If loading fails, the exception is printed and the lookup runs on empty
					// properties.
					e.printStackTrace();
				}				
				String URL =  properties.getProperty("base.url");
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL));
				MainActivity.getInstance().startActivity(i);					
		}
		
		
		// Positions 10 to 12 show the profile, settings and about fragments held by MainActivity,
		// and 13 logs out.
		if(position == 10)
		{
			ProfileFragment profileFragment = MainActivity.getMainActivityInstance().getProfileFragment();
			MainActivity.getMainActivityInstance().navigateToTabFragment(profileFragment);
		}
		
		if(position == 11)
		{
			AppSettingsFragment appSettingsFragment = MainActivity.getMainActivityInstance().getAppSettingsFragment();
			MainActivity.getMainActivityInstance().navigateToTabFragment(appSettingsFragment);
		}
		
		if(position == 12)
		{
			AboutFragment aboutFragment = MainActivity.getMainActivityInstance().getAboutFragment();
			MainActivity.getMainActivityInstance().navigateToTabFragment(aboutFragment);
		}
		
		if(position == 13)
		{
			MainActivity.getMainActivityInstance().doLogout();
		}
		
		// Runs for every position, including positions that matched no branch.
		closeNavigationDrawer();		
	}
	

	
	
	private static void navigateToChildScreens(int childPosition) 
	{
		// Only the first child navigates, to tab 0, but every child click closes the drawer.
		if(childPosition == 0)
		{
			MainActivity.getMainActivityInstance().navigateToTabFragment(0);
		}
		closeNavigationDrawer();		
	}

	/**
	 * Reads the whole nav.json asset as UTF-8 text, sizing the buffer from available(). If the
	 * asset cannot be read, it prints the error and returns null.
	 */
	public String loadJSONFromAssets() {
		String json = null;
		try {

			InputStream is = mActivity.getAssets().open("nav.json");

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
	

		
	/**
	 * Can run before any drawer has been shown. It takes MainActivity's instance as host, and the
	 * null checks skip the toggle and the layout when they were never created. Locking closed
	 * keeps the user from opening the drawer.
	 */
	public static void disableFloatingMenu()
	{
		
		mActivity = MainActivity.getInstance();
		
		mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
		mActivity.getActionBar().setDisplayUseLogoEnabled(false);
		if(mDrawerToggle != null)
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		if(mDrawerLayout != null)
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	
	/**
	 * Reverses disableFloatingMenu. It needs mActivity already set, and it unlocks the drawer only
	 * if the drawer exists.
	 */
	public static void enableFloatingMenu()
	{
		mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
		mActivity.getActionBar().setDisplayUseLogoEnabled(true);
		if(mDrawerToggle != null)
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		
		if(mDrawerLayout != null)
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		
	}
	

		
	/**
	 * Looks up the branding by its fully qualified class name and falls back to a default object
	 * when none is returned. A non-null background colour is trimmed and then parsed by
	 * Color.parseColor, so " #FFFFFF " works while an unparsable value throws
	 * IllegalArgumentException. mLeftDrawerList must already be set.
	 */
	public static void setBrandingToFloatingMenu()
	{
		mzFloatingMenuBrandProperties =	 (MZFloatingMenuBrandProperties) MainActivity.getMainActivityInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZFloatingMenuBrandProperties");
		
		if(mzFloatingMenuBrandProperties == null)
		{
			mzFloatingMenuBrandProperties = new MZFloatingMenuBrandProperties();
		}
		
		if(mzFloatingMenuBrandProperties.getBackgroundColor() != null)
		{
			mLeftDrawerList.setBackgroundColor(Color.parseColor(mzFloatingMenuBrandProperties.getBackgroundColor().trim()));
		}
	}
	
	
}
