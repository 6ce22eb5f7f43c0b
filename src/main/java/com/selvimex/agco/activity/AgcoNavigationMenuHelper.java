/*
 * Builds and drives the left navigation drawer: it reads a menu definition from the "nav.json"
 * asset, parses it with Gson into a NavigationObject, and binds it to an ExpandableListView
 * through a shared adapter. A group click on a leaf item first works out whether the item's source
 * is an accessible smart blox entry, then hands off to navigateToGroupScreens. That method
 * dispatches on the item source string to fragments, activities or spec initialisers, and records
 * the selection in SmartBloxManager and the activity title. Most paths end by closing the drawer.
 * Callers must use displayLeftNavigationDrawer first, because every later step reads the views and
 * layout it stores.
 */
package com.selvimex.agco.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.SmartBloxManager;
import com.selvimex.agco.R;
import com.selvimex.agco.fragment.AgcoOfflineFragment;
import com.selvimex.agco.fragment.SBAgcoDownloadsFragment;
import com.selvimex.agco.machinehistory.MachineHistoryActivity;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.common.RefreshUserData;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.channelconnect.fragment.KCOfflineSumaryFragment;
import com.selvimex.channelconnect.fragment.OfflineDownloadsFragment;
import com.selvimex.channelconnect.fragment.QuickViewFragment;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MyApplication;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.domain.branding.MZFloatingMenuBrandProperties;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.AgcoDownloadFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.techready.common.TechReadySpecs;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class AgcoNavigationMenuHelper extends NavigationMenuHelper {
	public ExpandableListView mLeftDrawerList;
	protected View mView;
	/**
	 * Eagerly created single instance handed out by getInstance; several branches below reach
	 * their drawer views through it rather than through this.
	 */
	private static AgcoNavigationMenuHelper Agconavigationmenuhelper = new AgcoNavigationMenuHelper();
	/**
	 * Static, so the most recent initializeDrawer call replaces it for every holder; the group
	 * click listener refreshes it on each click.
	 */
	public static AgcoNavItemsExpandableListAdapter mFloatingMenuAdapter;

	/**
	 * Index of the selected item from navigation drawer, default = 0
	 * */
	public int mSelectedItem = 0;

	/**
	 * Starts as a default instance so it is never null before setBrandingToFloatingMenu replaces
	 * it with the brand manager's value.
	 */
	public static MZFloatingMenuBrandProperties mzFloatingMenuBrandProperties = new MZFloatingMenuBrandProperties();
	public DrawerLayout mDrawerLayout;

	/**
	 * Set by initializeDrawer and read by the group click listener, which passes it to
	 * navigateToGroupScreens as the hosting activity.
	 */
	AppCompatActivity activity;

	/**
	 * Protected so subclasses can construct, while outside callers go through getInstance.
	 */
	protected AgcoNavigationMenuHelper() {

	}

	/**
	 * Returns the same eagerly built instance on every call.
	 */
	public static AgcoNavigationMenuHelper getInstance() {
		return Agconavigationmenuhelper;
	}


	/**
	 * Order matters: mView must be stored before initializeDrawer, which looks up every drawer
	 * view in it, and the shadow and branding steps need the layout and list it assigns.
	 */
	@Override
	public void displayLeftNavigationDrawer(AppCompatActivity activity, View view) {
		mView = view;
		initializeDrawer(activity);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		setBrandingToFloatingMenu();

	}

	/**
	 * Reads the whole "nav.json" asset into one buffer sized by available() and decodes it as
	 * UTF-8; returns null if opening or reading throws IOException.
	 */
	@Override
	public String loadJSONFromAssets(Activity activity) {
		String json = null;
		try {
			InputStream is = activity.getAssets().open("nav.json");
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
	 * Expects mView to be set already. It wires the adapter and both click listeners, so calling
	 * it again replaces the static adapter and the listeners on the newly looked-up list.
	 */
	public void initializeDrawer(AppCompatActivity activity) {
		this.activity = activity;
		String json = loadJSONFromAssets(this.activity);

		mDrawerLayout = (DrawerLayout) mView.findViewById(R.id.drawer_layout);

		// Stored in leftNavView, which closeNavigationDrawer prefers over the list itself when it
		// is non-null.
		leftNavView = mView.findViewById(R.id.leftNavigationHelper);
		mLeftDrawerList = (ExpandableListView) mView
				.findViewById(R.id.left_drawer);

		// Captured by the group listener, which indexes getLeftMenu() by groupPosition, so the
		// list order must match the order the adapter shows.
		final NavigationObject navObj = new Gson().fromJson(json,
				NavigationObject.class);

		mFloatingMenuAdapter = new AgcoNavItemsExpandableListAdapter(
				this.activity, navObj);
		mLeftDrawerList.setAdapter(mFloatingMenuAdapter);
		mLeftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
			                            int groupPosition, long id) {
				// The source string comes from the parsed menu data at groupPosition, while the
				// item passed on below comes from the clicked view's tag.
				String itemSource = navObj.getNavItems().getLeftMenu()
						.get(groupPosition).getItemSrc();

				// Only smart blox items that are both permitted and included count as accessible
				Boolean isAccessAllowed = itemSource.toUpperCase().startsWith("SB_") && AccessControlManager.getInstance().isAccessAllowed( AgcoChannelConnectActivity.getInstance(), itemSource.toUpperCase(), null, null ) && AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(),itemSource.toUpperCase());
				// For example, a source of "sb_forms" is upper-cased to "SB_FORMS", passes the
				// prefix test and then needs both the access check and the feature check; a source
				// such as "profile" always gives false.
				if (!AgcoChannelConnectActivity.getInstance()
						.connectedToInternet()) {
					mFloatingMenuAdapter.notifyDataSetChanged();
				}
				mFloatingMenuAdapter.notifyDataSetChanged();
				// A null sub-menu counts as zero children, which marks the group as a leaf.
				int cnt = navObj.getNavItems().getLeftMenu().get(groupPosition)
						.getSubMenu() == null ? 0 : navObj.getNavItems()
						.getLeftMenu().get(groupPosition).getSubMenu().size();
				// Leaf groups return true so the list does not try to expand them; groups with
				// children return false and the list expands them, with navigation left to the
				// child listener.
				if (cnt == 0) {
					// Without a NavMenu tag on the clicked row the click is still consumed but
					// nothing happens.
					if (v.getTag() != null && v.getTag() instanceof NavMenu) {
						NavMenu item = (NavMenu) v.getTag();

						String smartBloxSrc = SmartBloxManager.getInstance()
								.getSelectedSmartBloxSrc();
						// Clicking the entry already recorded by setSelectedItem only closes the
						// drawer, so the current screen is not rebuilt.
						if (item.getItemSrc().equalsIgnoreCase(smartBloxSrc)) {
							closeNavigationDrawer();
						}

						else if (item.getItemId().equalsIgnoreCase("SE")) {
							// "SE" items are not navigable
						} else {
							navigateToGroupScreens(item, AgcoNavigationMenuHelper.this.activity,
									isAccessAllowed);
						}
					}

					return true;
				} else {
					return false;
				}
			}
		});

		mLeftDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
			                            int groupPosition, int childPosition, long id) {
				// Collapses the group before navigating, so the drawer shows it closed the next
				// time it opens.
				mLeftDrawerList.collapseGroup(groupPosition);
				navigateToChildScreens(childPosition, v);
				return true;
			}
		});

	}

	/**
	 * Expects the row view to be a LinearLayout whose second child is also a LinearLayout; other
	 * shapes throw ClassCastException. It returns the text of the last TextView among that inner
	 * layout's children, or the passed menuOption if there is none.
	 */
	@Override
	public String getOption(View view, String menuOption) {
		View v = view;
		LinearLayout ll = (LinearLayout) ((LinearLayout) v).getChildAt(1);
		int count = ll.getChildCount();
		for (int i = 0; i < count; i++) {
			View view1 = ll.getChildAt(i);
			if (view1 instanceof TextView) {
				menuOption = ((TextView) view1).getText().toString();
			}
		}
		return menuOption;

	}

	/**
	 * Dispatches on item.getItemSrc(), compared case-insensitively, and most branches check
	 * connectivity and isAccessAllowed before opening anything. Paths that do nothing still fall
	 * through to the closing closeNavigationDrawer call at the end.
	 */
	public void navigateToGroupScreens(NavMenu item,
	                                   AppCompatActivity pActivity, Boolean isAccessAllowed) {
		// Signals MyApplication that an activity is pausing before any new screen is opened.
		unInitializeInspectionofflineData();
		NavigationHandler dashBoard = NavigationHandler.getInstance();
		// Four sources always just close the drawer. The listed SB_ sources close it only when
		// access is denied; for example, "SB_FAULTS" with isAccessAllowed false returns here and
		// never reaches the knowledge center branch.
		if (item.getItemSrc().equalsIgnoreCase("enhschematics")
				|| item.getItemSrc().equalsIgnoreCase("optimization")
				|| item.getItemSrc().equalsIgnoreCase("hextechprep")
				|| item.getItemSrc().equalsIgnoreCase("sb_Maintenance_Inspection")
				|| (item.getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_ENHANCED_SCHEMATICS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_FAULTS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_TECH_READY") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_MACHINE_HISTORY") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_FORMS") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_SUPPORT") && !isAccessAllowed)
				|| (item.getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER") && !isAccessAllowed)
		) {

			closeNavigationDrawer();
			return;
		}

		String smartBloxSrc = item.getItemSrc();
		// The stored item name, used later as the title, is updated for every source except the
		// listed ones, and for enhanced schematics only when that feature is included.
		if (!(smartBloxSrc.equalsIgnoreCase("refresh")
				|| smartBloxSrc.equalsIgnoreCase("SB_INBOX")
				|| smartBloxSrc.equalsIgnoreCase("SB_PRODUCT_INFORMATION")
				|| smartBloxSrc.equalsIgnoreCase("NOTIFICATION_BELL")
				|| smartBloxSrc.equalsIgnoreCase("SB_ATTACHMENTS_COMMENTS")
				|| smartBloxSrc.equalsIgnoreCase("PartsCatalog_Side"))) {
			if (smartBloxSrc.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS")) {

				if (AccessControlManager.getInstance().isFeatureIncluded(
						ChannelConnectActivity.getInstance(),
						"SB_ENHANCED_SCHEMATICS")) {
					mSelectedItemName = item.getItemName();
				}

			} else {
				mSelectedItemName = item.getItemName();
			}

		}
		// setSelectedItem runs while mSelectedItemName still holds the item name; only afterwards
		// is it replaced by the localized support string, and the source is then recorded again.
		if (smartBloxSrc.equalsIgnoreCase("SB_SUPPORT")) {

			if (AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {
				SupportSpecs.getInstance().initSupportSpecs(
						AgcoChannelConnectActivity.getInstance(),
						R.id.content_frame, mDrawerLayout, mLeftDrawerList, 0);
				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
				setSelectedItem(smartBloxSrc, mSelectedItemName);
				mSelectedItemName = AgcoChannelConnectActivity.getInstance()
						.getString(R.string.support);
				SmartBloxManager.getInstance().setSelectedSmartBloxSrc(
						"SB_SUPPORT");
			}

		}

		else if (smartBloxSrc.equalsIgnoreCase("PartsCatalog_Side")) {
			// Launches the external catalog app when it is installed. Otherwise, when online or
			// allowed, it opens the app's web listing in a new task; any exception here is caught
			// and ignored.
			try {
				if (AgcoChannelConnectActivity.getInstance().isAppInstalled(
						"com.agcocorp.BooksToGo")) {
					AgcoChannelConnectActivity.getInstance().launchApp(
							"com.agcocorp.BooksToGo");
				} else if (AgcoChannelConnectActivity.getInstance()
						.connectedToInternet()
						|| isAccessAllowed) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.agcocorp.BooksToGo"));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AgcoChannelConnectActivity.getInstance()
							.startActivity(i);
				}
			} catch (Exception e) {
			}

		}

		else if (smartBloxSrc.equalsIgnoreCase("SB_FORMS")) {
			// Online with access opens the inspection inbox for forms. Offline with access shows
			// the download fragment instead, and any other case only closes the drawer.
			if (AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {

				InspectionSpecs.getInstance().initInspectionSpecs("INBOX",
						AgcoChannelConnectActivity.getInstance(),
						R.id.content_frame,
						AgcoNavigationMenuHelper.getInstance().mDrawerLayout,
						AgcoNavigationMenuHelper.getInstance().mLeftDrawerList,
						"SB_FORMS");
				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
				AgcoNavigationMenuHelper.getInstance().setSelectedItem(
						"SB_FORMS", mSelectedItemName);
			} else if (!AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {
				AgcoNavigationMenuHelper.getInstance().setSelectedItem(
						"SB_FORMS", mSelectedItemName);
				AgcoDownloadFragment fragment = new AgcoDownloadFragment();
				AgcoChannelConnectActivity.getInstance().moveToFragment(
						fragment);
				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
			} else {
				closeNavigationDrawer();
			}

		} else if (smartBloxSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
			// formCategory is a shared static that must be set before initInspectionSpecs runs;
			// the title is then fixed to "Advanced Inspection" rather than the menu name.
			if (AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {
				ApplicationContext.formCategory = "AdvancedInspection";
				InspectionSpecs.getInstance().initInspectionSpecs("INBOX",
						AgcoChannelConnectActivity.getInstance(),
						R.id.content_frame,
						AgcoNavigationMenuHelper.getInstance().mDrawerLayout,
						AgcoNavigationMenuHelper.getInstance().mLeftDrawerList,
						"SB_ADVANCED_INSPECTION");
				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
				mSelectedItemName = "Advanced Inspection";
				AgcoNavigationMenuHelper.getInstance().setSelectedItem(
						"SB_ADVANCED_INSPECTION", mSelectedItemName);
			} else if (!AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {
				AgcoNavigationMenuHelper.getInstance().setSelectedItem(
						"SB_ADVANCED_INSPECTION", mSelectedItemName);
				// The offline path goes through MainActivity's tab navigation and commits no
				// transaction of its own.
				AgcoOfflineFragment offline = new AgcoOfflineFragment();
				MainActivity.getMainActivityInstance().navigateToTabFragment(
						offline);


			} else {
				closeNavigationDrawer();
			}

		}else if (smartBloxSrc.equalsIgnoreCase("SB_DOWNLOADS")
				|| smartBloxSrc.equalsIgnoreCase("download_Side")) {

			// The "USE_COUCHDB" feature flag chooses the downloads screen. The selection is
			// recorded after either path, so in the non-flag path setSelectedItem runs twice with
			// the same values.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					AgcoChannelConnectActivity.getInstance(), "USE_COUCHDB")) {
				SBAgcoDownloadsFragment downloadsFragment = new SBAgcoDownloadsFragment();
				dashBoard.navigateToFragment(
						R.id.content_frame, ChannelConnectActivity
								.getInstance().getSupportFragmentManager(),
						ChannelConnectActivity.getInstance()
								.getSupportFragmentManager().beginTransaction(),
						downloadsFragment);
			} else {


				AgcoDownloadFragment fragment = new AgcoDownloadFragment();
				MainActivity.getMainActivityInstance().navigateToTabFragment(
						fragment);
				MainActivity.getInstance().getSupportActionBar()
						.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
				setSelectedItem(smartBloxSrc, mSelectedItemName);
			}

			setSelectedItem(smartBloxSrc, mSelectedItemName);

		} else if (smartBloxSrc.equalsIgnoreCase("sb_live_support")) {
			// Returns right after starting the activity, so the drawer is left as it is; the
			// instant help branch below does the same.
			Intent i = new Intent(pActivity, LiveSupportActivity.class);
			pActivity.startActivity(i);
			return;
		}

		else if (smartBloxSrc.equalsIgnoreCase("instant_help")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helplightning.net/open/team_page"));
			AgcoChannelConnectActivity.getInstance().startActivity(intent);
			return;
		}

		else if (smartBloxSrc.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")
				|| smartBloxSrc.equalsIgnoreCase("SB_FAULTS")
				|| smartBloxSrc.equalsIgnoreCase("SB_OPERATORMANUALS")
				|| smartBloxSrc.equalsIgnoreCase("SB_WORKSHOPMANUALS")
				|| smartBloxSrc
				.equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")
				|| smartBloxSrc.equalsIgnoreCase("SB_SERVICEBULLETINS")) {

			// The bundle and both shared holders are filled before the access check, so they hold
			// this source even when access is denied.
			Bundle kcBundle = new Bundle();
			kcBundle.putString("item_src", smartBloxSrc);
			kcBundle.putString("item_name", mSelectedItemName);

			CDBOfflineDataHolder.getInstance().setSelectedSBName(smartBloxSrc);
			KnowledgeCenterSpecs.getInstance().itemSrc = smartBloxSrc;

			if (!isAccessAllowed) {
				closeNavigationDrawer();
			} else {
				// Online opens the knowledge center directly. Offline, knowledge center and
				// service bulletins go to OfflineDownloadsFragment, and the other manual types go
				// to KCOfflineSumaryFragment, both with "Downloads" true and an empty
				// "SELECTED_SB_OPT".
				if (ConnectionManager.getInstance().isInternetAvailable(
						pActivity)) {
					KnowledgeCenterSpecs.getInstance()
							.initKnowledgeCenterSpecs(
									AgcoChannelConnectActivity.getInstance(),
									R.id.content_frame, mDrawerLayout,
									mLeftDrawerList, kcBundle);
				} else if (!(smartBloxSrc
						.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")
						|| smartBloxSrc
						.equalsIgnoreCase("SB_SERVICEBULLETINS"))) {

					kcBundle.putBoolean("Downloads", true);
					kcBundle.putString("SELECTED_SB_OPT", "");
					KnowledgeCenterSpecs.getInstance()
							.initKnowledgeCenterSpecs(
									AgcoChannelConnectActivity.getInstance(),
									R.id.content_frame, mDrawerLayout,
									mLeftDrawerList, kcBundle);
					FragmentTransaction fragmentTransaction = pActivity
							.getSupportFragmentManager().beginTransaction();
					dashBoard.navigateToFragment(
							R.id.content_frame,
							pActivity.getSupportFragmentManager(),
							fragmentTransaction,
							new KCOfflineSumaryFragment(), kcBundle);

				} else {
					kcBundle.putBoolean("Downloads", true);
					kcBundle.putString("SELECTED_SB_OPT", "");
					KnowledgeCenterSpecs.getInstance()
							.initKnowledgeCenterSpecs(
									AgcoChannelConnectActivity.getInstance(),
									R.id.content_frame, mDrawerLayout,
									mLeftDrawerList, kcBundle);
					FragmentTransaction fragmentTransaction = pActivity
							.getSupportFragmentManager().beginTransaction();
					dashBoard.navigateToFragment(
							R.id.content_frame,
							pActivity.getSupportFragmentManager(),
							fragmentTransaction,
							new OfflineDownloadsFragment(), kcBundle);
					dashBoard.commitAndExecutePendingTrans(
							AgcoChannelConnectActivity.getInstance()
									.getSupportFragmentManager(),
							AgcoChannelConnectActivity.getInstance()
									.getSupportFragmentManager()
									.beginTransaction());
				}
			}
			// Runs whether or not access was allowed, so the title and selected source change even
			// when only the drawer closed.
			setSelectedItem(smartBloxSrc, mSelectedItemName);
		} else if (smartBloxSrc.equalsIgnoreCase("SB_GUIDED_SOLUTIONS")) {

			// Returns to the home or quick view fragment first, so the guided solutions spec
			// starts from that screen.
			if (AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {
				moveToHome(dashBoard, smartBloxSrc);
				Bundle kcBundle = new Bundle();
				kcBundle.putString("item_src", smartBloxSrc);
				kcBundle.putString("item_name", mSelectedItemName);

				KnowledgeCenterSpecs.getInstance().initGuidedSolutionSpecs(
						AgcoChannelConnectActivity.getInstance(),
						R.id.content_frame, mDrawerLayout, mLeftDrawerList,
						kcBundle);
				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
				setSelectedItem(smartBloxSrc, mSelectedItemName);
			} else {
				closeNavigationDrawer();

			}

		} else if (smartBloxSrc.equalsIgnoreCase("NOTIFICATION_BELL")) {
			// Only opens the notification screen; the selection and the title stay as they were.
			AgcoChannelConnectActivity.getInstance()
					.OpenNotificationActivity();
		} else if (smartBloxSrc.equalsIgnoreCase("HOUSE")) {
			moveToHome(dashBoard, smartBloxSrc);
		} else if (smartBloxSrc.equalsIgnoreCase("profile")) {
			Intent profile_actvty = new Intent(AgcoChannelConnectActivity.getInstance(),
					ProfileNewActivity.class);
			profile_actvty.putExtra("profile_key", "User Profile");
			AgcoChannelConnectActivity.getInstance().startActivity(profile_actvty);
			setSelectedItem(smartBloxSrc, mSelectedItemName);

		} else if (smartBloxSrc.equalsIgnoreCase("SB_WARRANTY")) {
			setSelectedItem(smartBloxSrc, mSelectedItemName);

		} else if (smartBloxSrc.equalsIgnoreCase("refresh")) {
			// The drawer closes before the refresh starts. Both callbacks are empty, so no screen
			// reacts when the refresh succeeds or fails.
			closeNavigationDrawer();
			RefreshUserData refreshUserData;

			refreshUserData = new RefreshUserData() {

				@Override
				public void onUserDataRefreshed() {
				}

				@Override
				public void onUserDataRefreshFailed() {
				}
			};
			refreshUserData.updateUserInfo(
					AgcoChannelConnectActivity.getInstance(), false, true);

		} else if (smartBloxSrc.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS")) {

			if (AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {

				// When the "HIDE_SCHEMATICS_GET_STARTED_SCREEN" feature is included, the app goes
				// home before the schematics spec starts.
				if (AccessControlManager.getInstance().isFeatureIncluded(
						AgcoChannelConnectActivity.getInstance(),
						"HIDE_SCHEMATICS_GET_STARTED_SCREEN")) {
					moveToHome(dashBoard, smartBloxSrc);
				}
				SchematicsSpecs.getInstance().initSchematicsSpecs(
						AgcoChannelConnectActivity.getInstance(),
						R.id.content_frame, mDrawerLayout, mLeftDrawerList);
				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						ChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
				setSelectedItem(smartBloxSrc, mSelectedItemName);

			} else {
				closeNavigationDrawer();

			}

		} else if (smartBloxSrc.equalsIgnoreCase("SB_TECH_READY")) {

			if (AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {

				// This branch closes the drawer itself on success, and the final call after the
				// chain closes it again.
				TechReadySpecs.getInstance().intTechReadySpecs(
						AgcoChannelConnectActivity.getInstance(),
						R.id.content_frame, mDrawerLayout, mLeftDrawerList);
				dashBoard.commitAndExecutePendingTrans(
						AgcoChannelConnectActivity.getInstance()
								.getSupportFragmentManager(),
						ChannelConnectActivity.getInstance()
								.getSupportFragmentManager()
								.beginTransaction());
				setSelectedItem(smartBloxSrc, mSelectedItemName);
				closeNavigationDrawer();
			} else {
				closeNavigationDrawer();

			}

		} else if (smartBloxSrc.equalsIgnoreCase("SB_MACHINE_HISTORY")) {

			if (AgcoChannelConnectActivity.getInstance()
					.connectedToInternet() && isAccessAllowed) {
				// Resets the content to home before starting the machine history activity on top
				// of it.
				moveToHome(dashBoard, smartBloxSrc);
				Intent intentLoadHome = new Intent(
						AgcoChannelConnectActivity.getInstance(),
						MachineHistoryActivity.class);
				AgcoChannelConnectActivity.getInstance().startActivity(
						intentLoadHome);
				setSelectedItem(smartBloxSrc, mSelectedItemName);
			} else {
				closeNavigationDrawer();

			}

		} else if (smartBloxSrc.equalsIgnoreCase("logout")) {
			DoLogOut.getInstance().doLogout();

		}

		else if (smartBloxSrc.equalsIgnoreCase("SB_HELP")) {

			// The help fragment comes from the activity and is committed straight away, then
			// recorded as the selection.
			Fragment fragment = AgcoChannelConnectActivity.getInstance()
					.getHelpOptionsFragment();
			AgcoChannelConnectActivity.getInstance()
					.moveToFragment(fragment);
			dashBoard.commitAndExecutePendingTrans(
					AgcoChannelConnectActivity.getInstance()
							.getSupportFragmentManager(), AgcoChannelConnectActivity.getInstance()
							.getSupportFragmentManager().beginTransaction());

			setSelectedItem(smartBloxSrc, mSelectedItemName);
		}

		// Reached by every branch except the three early returns, so the drawer closes after any
		// other dispatch.
		closeNavigationDrawer();

	}

	/**
	 * The static isFrmQV flag picks the quick view fragment and is cleared at once, so only the
	 * next move home returns there; otherwise the home fragment, cast to HomeFragment, is shown.
	 */
	private void moveToHome(NavigationHandler dashBoard, String smartBloxSrc) {
		if (AgcoChannelConnectActivity.isFrmQV) {


			Fragment fragment = AgcoChannelConnectActivity.getInstance().getQuickViewFragment();


			AgcoChannelConnectActivity.getInstance()
					.moveToFragment(fragment);
			AgcoChannelConnectActivity.isFrmQV = false;
			dashBoard.commitAndExecutePendingTrans(
					AgcoChannelConnectActivity.getInstance()
							.getSupportFragmentManager(), AgcoChannelConnectActivity.getInstance()
							.getSupportFragmentManager().beginTransaction());

			setSelectedItem(smartBloxSrc, mSelectedItemName);
		} else {
			HomeFragment fragment = (HomeFragment) AgcoChannelConnectActivity.getInstance().getHomeFragment();
			AgcoChannelConnectActivity.getInstance().moveToFragment(fragment);
			dashBoard.commitAndExecutePendingTrans( AgcoChannelConnectActivity.getInstance()
							.getSupportFragmentManager(),AgcoChannelConnectActivity.getInstance()
							.getSupportFragmentManager().beginTransaction());
			setSelectedItem(smartBloxSrc, mSelectedItemName);
		}
	}

	/**
	 * The recorded source is what the group click listener compares against to detect a click on
	 * the current entry.
	 */
	@Override
	public void setSelectedItem(String smartBloxSrc, String mSelectedSmartBlox) {
		SmartBloxManager.getInstance().setSelectedSmartBloxSrc(smartBloxSrc);
		AgcoChannelConnectActivity.getInstance().setTitle(mSelectedSmartBlox);
	}

	/**
	 * Closes whichever drawer view was found, preferring leftNavView; the layout must already be
	 * set by initializeDrawer.
	 */
	@Override
	public void closeNavigationDrawer() {
		if (leftNavView != null)
			mDrawerLayout.closeDrawer(leftNavView);
		else
			mDrawerLayout.closeDrawer(mLeftDrawerList);
	}

	/**
	 * The title is set from the current mSelectedItemName before it is replaced with the child's
	 * name, so the new name only shows the next time the title is set.
	 */
	private void navigateToChildScreens(int position, View v) {
		if (v.getTag() != null && v.getTag() instanceof NavMenu) {
			String smartBloxSrc = ((NavMenu) v.getTag()).getItemSrc();
			Log.e("NMH", smartBloxSrc);
			AgcoChannelConnectActivity.getInstance().setTitle(
					mSelectedItemName);
			// Opens the child's source in the quick view fragment with the "Inbox" option, then
			// records that source as the selection.
			QuickViewFragment.getInstance().launchSeletedOptionInSB("Inbox",
					smartBloxSrc);
			mSelectedItemName = ((NavMenu) v.getTag()).getItemName();
			SmartBloxManager.getInstance().setSelectedSmartBloxSrc(
					((NavMenu) v.getTag()).getItemSrc());

		}
		closeNavigationDrawer();

	}


	/**
	 * Brand properties are looked up by class name; a null result falls back to a default
	 * instance. The color string is trimmed and passed to Color.parseColor, which throws
	 * IllegalArgumentException on a string it cannot parse.
	 */
	@Override
	public void setBrandingToFloatingMenu() {

		mzFloatingMenuBrandProperties = (MZFloatingMenuBrandProperties) AgcoChannelConnectActivity
				.getInstance().brandManager
				.getBrandingProperties("com.selvimex.domain.branding.MZFloatingMenuBrandProperties");

		if (mzFloatingMenuBrandProperties == null) {
			mzFloatingMenuBrandProperties = new MZFloatingMenuBrandProperties();

		}

		if (mzFloatingMenuBrandProperties.getBackgroundColor() != null
				&& mLeftDrawerList != null) {
			mLeftDrawerList
					.setBackgroundColor(Color.parseColor(mzFloatingMenuBrandProperties
							.getBackgroundColor().trim()));

		}

	}

	/**
	 * Delegates to MyApplication.activityPaused; navigateToGroupScreens calls it before each
	 * dispatch.
	 */
	@Override
	public void unInitializeInspectionofflineData() {
		MyApplication.activityPaused();
	}

}
