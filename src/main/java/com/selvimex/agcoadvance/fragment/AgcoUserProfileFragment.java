/*
 * Overrides the profile screen's localization refresh so it reloads data through
 * AppDataHolder.initializeLocalData. Once that completes, it shows a success dialog on the
 * ProfileNewActivity singleton, redisplays this screen's labels and asks ChannelConnectActivity to
 * reload its shared localized text.
 */
package com.selvimex.agcoadvance.fragment;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.agcoadvance.cache.AppDataHolder;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.fragment.UserProfileFragment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.iot.R;

public class AgcoUserProfileFragment extends UserProfileFragment {

	@Override
	public void refreshLocalizationData() {
		AppDataHolder.initializeLocalData(getActivity(), new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progressValue) {
			}

			@Override
			public void OnTaskCompleted(MizeResponse mizeResponse) {
				// The response is not inspected, so the success dialog and label refresh run on
				// every completion, including one with a null response.
				CommonUtilities.getInstance().showDialog(ProfileNewActivity.getInstance(), "Success", "Info",
						LocalizationHelper.getInstance()
								.getLocaleMessageString(getString(R.string.MSG_APPLIED_SUCCESS), getString(R.string.APPLIED_SUCCESS)),
						"Ok");
				displayLocaleLabels();
				ChannelConnectActivity.getInstance().getAllCommonLocalizedText();
			}
		});
	}
}
