/*
 * Shows a localized heading and up to three lines from the session's UserSessionInfo: full name,
 * login id and company code, each one left out when it is null or empty.
 */
package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.R;
import com.selvimex.common.LocalizationHelper;
import models.UserSessionInfo;

/**
 * The signed-in user's profile as the session holds it: name, login id and company.
 */
public class ProfileFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(getActivity());
		String label = LocalizationHelper.getInstance().getLabelDisplayValue(getString(R.string.Label_Profile));
		title.setText(label != null ? label : "Profile");
		title.setTextSize(20);
		layout.addView(title);

		// With no session, only the heading appears.
		UserSessionInfo user = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
		if (user != null) {
			if (user.getUserProfile() != null) {
				// First and last name are joined with a space and trimmed, so a first name "Ana"
				// alone gives "Ana" with no trailing space, and both null give "", which addLine
				// drops.
				String name = ((user.getUserProfile().getFirstName() != null ? user.getUserProfile().getFirstName() + " " : "")
						+ (user.getUserProfile().getLastName() != null ? user.getUserProfile().getLastName() : "")).trim();
				addLine(layout, name);
			}
			addLine(layout, user.getLoginId());
			if (user.getCompany() != null) {
				addLine(layout, user.getCompany().getCode());
			}
		}
		return layout;
	}

	/**
	 * The null and empty guard sits here, so callers can pass getter results unchecked.
	 */
	private void addLine(LinearLayout layout, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		TextView line = new TextView(getActivity());
		line.setText(text);
		line.setTextSize(16);
		layout.addView(line);
	}
}
