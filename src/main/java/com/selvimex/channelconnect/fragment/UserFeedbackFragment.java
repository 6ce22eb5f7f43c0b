/*
 * Collects a free-text description and, on submit, opens a mail app with a message to the support
 * address from resources, with the feedback title as subject and the trimmed text as body. The
 * description field is kept as a member so the click handler can read it, flag it and clear it.
 * The view also sets the title on ProfileNewActivity's static action bar field, so that activity's
 * title view must exist when this view is created.
 */
package com.selvimex.channelconnect.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.common.LocalizationHelper;

/**
 * The user's feedback on the app: a description the user types, sent by mail to the support
 * address (R.string.contactUs_emailId) on submit.
 */
public class UserFeedbackFragment extends Fragment {

	private EditText description;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(getActivity());
		title.setText(label(R.string.FEEDBACK_LABEL_DESCRIPTION, "Description"));
		layout.addView(title);

		description = new EditText(getActivity());
		// Fixed ids from resources let the framework save and restore the typed text when the view
		// is recreated.
		description.setId(R.id.feedback_description);
		description.setMinLines(4);
		layout.addView(description);

		Button submit = new Button(getActivity());
		submit.setId(R.id.feedback_submit);
		submit.setText(label(R.string.FEEDBACK_LABEL_SUBMIT, "Submit"));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
		layout.addView(submit);
		ProfileNewActivity.text_actionbar_title.setText(getString(R.string.sb_feedback));
		return layout;
	}

	private void sendFeedback() {
		String text = description.getText().toString().trim();
		// Blank or whitespace-only input sets an error on the field, using the description label
		// as its text, and sends nothing.
		if (text.isEmpty()) {
			description.setError(label(R.string.FEEDBACK_LABEL_DESCRIPTION, "Description"));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contactUs_emailId)));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sb_feedback));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			startActivity(intent);
			// The field is cleared only after a mail app was started; when none handles the
			// intent, the text stays for another try.
			description.setText("");
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "No mail app", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the given English text while LocalizationHelper has no value for the code.
	 */
	private String label(int code, String text) {
		String label = LocalizationHelper.getInstance().getLabelDisplayValue(getString(code));
		return label != null ? label : text;
	}
}
