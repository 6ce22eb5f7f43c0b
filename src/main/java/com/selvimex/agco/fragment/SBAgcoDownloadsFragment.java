/*
 * Downloads screen whose offline-support action first sets up SupportSpecs with 0, base_frame and
 * AgcoHomeActivity, and then navigates base_frame to a new support OverViewFragment.
 */
package com.selvimex.agco.fragment;

import androidx.fragment.app.FragmentTransaction;

import com.selvimex.agco.R;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.channelconnect.fragment.SBDownloadsFragment;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.fragment.OverViewFragment;

public class SBAgcoDownloadsFragment extends SBDownloadsFragment {
	@Override
	public void moveToSupportOffline() {

		// The specs are set up before the navigation, so they already name base_frame and the home
		// activity when the overview is created.
		SupportSpecs.getInstance().initNewSupportSpecs(
				0, R.id.base_frame, AgcoHomeActivity.getInstance());
		OverViewFragment fragment = new OverViewFragment();
		NavigationHandler mNavigationhandler = NavigationHandler.getInstance();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		mNavigationhandler.navigateToFragment(R.id.base_frame,getFragmentManager(), ft, fragment);
	}
}
