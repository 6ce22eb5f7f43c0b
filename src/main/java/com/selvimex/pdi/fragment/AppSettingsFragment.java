/*
 * Inflates the settings layout and wires up its three controls. The profile row navigates to the
 * profile fragment through the main activity. The email switch reads and writes the
 * EMAIL_NOTIFICATION preference through the same activity. The cellular switch sets static flags
 * on MainActivity directly. onResume records the action bar's navigation mode, unless the user has
 * already left for the profile.
 */
package com.selvimex.pdi.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

/**
 * The inspection side's settings: the profile, email notifications (kept as the user preference
 * EMAIL_NOTIFICATION, "Y" or "N") and downloads over a cellular network.
 */
public class AppSettingsFragment extends Fragment {

	public static final String EMAIL_NOTIFICATION = "EMAIL_NOTIFICATION";

	protected LinearLayout layProfile;
	protected LinearLayout layEmailNotification;
	protected LinearLayout layCellular;
	/** Set when the screen is left forward (to the profile), so the way back keeps its mode. */
	protected boolean isNext = false;
	/** Action bar navigation mode found on entry: "0" standard, otherwise tabs. */
	protected String navMode = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdi_app_settings, container, false);
		layProfile = (LinearLayout) view.findViewById(R.id.lay_settings_profile);
		layEmailNotification = (LinearLayout) view.findViewById(R.id.lay_settings_email_notification);
		layCellular = (LinearLayout) view.findViewById(R.id.lay_settings_cellular);

		layProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before navigating; once it is true, later onResume calls leave navMode as it
				// was first recorded instead of reading the bar again.
				isNext = true;
				MainActivity.getMainActivityInstance().navigateToTabFragment(MainActivity.getMainActivityInstance().getProfileFragment());
			}
		});

		Switch emailSwitch = (Switch) view.findViewById(R.id.switch_settings_email_notification);
		// Any stored value other than "Y", including no value at all, shows the switch as off.
		emailSwitch.setChecked("Y".equals(MainActivity.getMainActivityInstance().getPreference(EMAIL_NOTIFICATION)));
		emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is written at once; the screen has no separate save step.
				MainActivity.getMainActivityInstance().savePreference(EMAIL_NOTIFICATION, isChecked ? "Y" : "N");
			}
		});

		Switch cellularSwitch = (Switch) view.findViewById(R.id.switch_settings_cellular);
		// The switch shows a static flag shared through MainActivity rather than the stored
		// preferences used by the email switch.
		cellularSwitch.setChecked(MainActivity.isDownloadOKWithCellular);
		cellularSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MainActivity.isDownloadOKWithCellular = isChecked;
				// Set to true on every toggle, whether the switch is turned on or off.
				MainActivity.is3GAlreadyAccepted = true;
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// getActionBar returns null when the activity has no framework action bar; navMode then
		// keeps its previous value, which is "0" on first entry.
		ActionBar actionBar = MainActivity.getInstance().getActionBar();
		// The integer mode is stored as text, so NAVIGATION_MODE_TABS (2) becomes "2" and
		// NAVIGATION_MODE_STANDARD (0) becomes "0".
		if (actionBar != null && !isNext)
			navMode = String.valueOf(actionBar.getNavigationMode());
	}
}
