/*
 * Builds the profile menu as four clickable text rows, each labelled through LocalizationHelper
 * with an English fallback. Profile and change password start ProfileNewActivity with a
 * profile_key extra that names the screen to show. Help and about swaps ChannelConnectActivity's
 * content to its help fragment, and log out is passed to DoLogOut. The activity is taken once from
 * its static instance when the view is created, and every row's click uses that same reference.
 */
package com.selvimex.channelconnect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.common.LocalizationHelper;

/**
 * The profile menu the navigation menu opens: the user's profile and change password (in
 * ProfileNewActivity), help and about,
 * and log out.
 */
public class ProfileListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		// Final so the anonymous listeners can use it; it comes from the static instance, not from
		// getActivity().
		final ChannelConnectActivity activity = ChannelConnectActivity.getInstance();
		addRow(list, R.string.Label_UserProfile, "Profile", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProfile(activity, "User Profile");
			}
		});
		addRow(list, R.string.Label_Change_Password, "Change Password", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProfile(activity, "Change Password");
			}
		});
		addRow(list, R.string.Label_helpnAbout, "Help and About", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.moveToFragment(activity.getHelpOptionsFragment());
			}
		});
		addRow(list, R.string.Label_Logout, "Log Out", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout is left to DoLogOut's singleton; this row does not close or change the
				// menu itself.
				DoLogOut.getInstance().doLogout();
			}
		});
		return list;
	}

	/** The profile screens live in ProfileNewActivity (profile_key), as the navigation menu opens them. */
	private void openProfile(ChannelConnectActivity activity, String profileKey) {
		Intent intent = new Intent(activity, ProfileNewActivity.class);
		intent.putExtra("profile_key", profileKey);
		activity.startActivity(intent);
	}

	/** A row showing the label's display text (the given text while labels are not loaded). */
	private void addRow(LinearLayout list, int labelCode, String text, View.OnClickListener onClick) {
		TextView row = new TextView(getActivity());
		String label = LocalizationHelper.getInstance().getLabelDisplayValue(getString(labelCode));
		row.setText(label != null ? label : text);
		row.setTextSize(18);
		// Each row gets 16 dp of padding on every side, which also enlarges its touch area.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setClickable(true);
		row.setOnClickListener(onClick);
		list.addView(row);
	}
}
