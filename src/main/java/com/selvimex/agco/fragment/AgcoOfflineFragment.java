/*
 * Landing screen that switches between online and offline content. On resume it marks "home" as
 * the selected menu item, sets the SmartBlox source to "House" and asks the activity to refresh
 * its tech-connect image. loadScreen moves to the channel-connect home fragment when the internet
 * is reachable; otherwise it stays on this fragment and shows the offline layout in place of the
 * online one. loadDownloadsScreen picks a downloads fragment by the "USE_COUCHDB" feature
 * privilege, navigates content_frame to it, runs the pending transactions at once and highlights
 * the "download_Side" menu entry.
 */
package com.selvimex.agco.fragment;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.SmartBloxManager;
import com.selvimex.agco.R;
import com.selvimex.agco.activity.AgcoChannelConnectActivity;
import com.selvimex.agco.activity.AgcoNavigationMenuHelper;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.fragment.SBDownloadsFragment;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.AgcoDownloadFragment;
import com.selvimex.pdi.agco.AgcoLandingFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class AgcoOfflineFragment extends AgcoLandingFragment {
	@Override
	public void onResume() {
		super.onResume();
		AgcoNavigationMenuHelper.getInstance();
		// mSelectedItemName is a static field, so setting it here changes the selection seen by
		// every user of the helper class.
		AgcoNavigationMenuHelper.mSelectedItemName = "home";
		SmartBloxManager.getInstance().setSelectedSmartBloxSrc("House");

		AgcoChannelConnectActivity.getInstance().checkAndDisplayTechConnectImage();
	}

	@Override
	public void loadScreen()
	{
		// Connectivity is checked on every load, so once the network is back, the next loadScreen
		// call leaves this offline view for the home fragment.
		if (ConnectionManager.getInstance().isInternetAvailable(AgcoChannelConnectActivity.getInstance()))
		{
			AgcoChannelConnectActivity.getInstance().
					moveToFragment(ChannelConnectActivity.getInstance().getHomeFragment());
		}
		else
		{
			// Standard navigation mode removes any tab or list navigation from the action bar
			// while the offline layout is shown.
			MainActivity.getInstance().
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			layoutOnline.setVisibility(View.GONE);
			layoutOffline.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void loadDownloadsScreen(){
		Fragment downloadsFragment = null;
		// When the USE_COUCHDB feature is included, the generic SBDownloadsFragment is used;
		// otherwise AgcoDownloadFragment is.
		if (AccessControlManager.getInstance().
				isFeatureIncluded(AgcoChannelConnectActivity.getInstance(), "USE_COUCHDB")){
			SBDownloadsFragment sbDownloadsFragment =
					new SBDownloadsFragment();
			downloadsFragment = sbDownloadsFragment;
		}
		else {
			AgcoDownloadFragment smartBloxDownloadsFragment = new AgcoDownloadFragment();
			downloadsFragment = smartBloxDownloadsFragment;
		}
		NavigationHandler navigationHandler = NavigationHandler.getInstance();
		navigationHandler.navigateToFragment(R.id.content_frame, ChannelConnectActivity.getInstance().getSupportFragmentManager(),
				ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction(),
				downloadsFragment);
		// Committing and executing pending transactions here applies the fragment swap right away,
		// before the menu selection below is updated.
		navigationHandler.commitAndExecutePendingTrans(
				AgcoChannelConnectActivity.getInstance().getSupportFragmentManager(),
				AgcoChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
		AgcoNavigationMenuHelper.getInstance().setSelectedItem(
                "download_Side",
                LocalizationHelper.getInstance().getLocaleString(
                        (AppCompatActivity) getActivity(), R.string.LABEL_DOWNLOADS,
                        R.string.sb_Downloads_title));
	}
}
