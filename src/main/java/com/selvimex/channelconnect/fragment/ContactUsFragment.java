/*
 * Shows a localized heading and the support address from string resources; tapping the address
 * asks the system for a mail app through a mailto intent.
 */
package com.selvimex.channelconnect.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selvimex.channelconnect.R;
import com.selvimex.common.LocalizationHelper;

/**
 * Contact us: the support address (R.string.contactUs_emailId); a click opens a mail to it.
 */
public class ContactUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(getActivity());
		// The label code is itself a string resource that LocalizationHelper maps to display text;
		// a null result falls back to the English heading.
		String label = LocalizationHelper.getInstance().getLabelDisplayValue(getString(R.string.Label_ContactUs));
		title.setText(label != null ? label : "Contact Us");
		title.setTextSize(20);
		layout.addView(title);

		// Final so the click listener can capture it.
		final String email = getString(R.string.contactUs_emailId);
		TextView mail = new TextView(getActivity());
		mail.setText(email);
		mail.setTextSize(16);
		mail.setPadding(0, pad, 0, 0);
		mail.setClickable(true);
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), "No mail app", Toast.LENGTH_SHORT).show();
				}
			}
		});
		layout.addView(mail);
		return layout;
	}
}
