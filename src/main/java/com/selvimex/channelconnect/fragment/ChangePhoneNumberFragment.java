/*
 * Lets the signed-in user change their mobile number from the settings screen. When the view is
 * built, the country-code spinner is filled from the locally stored phone-code catalog. The
 * spinner and the number field are then pre-filled from the number held in the session info.
 * Pressing update joins the chosen code and the typed digits with one space and posts them to the
 * server as a user profile. On success the stored user data is refreshed before a confirmation
 * dialog appears; on failure the server's messages are shown instead.
 */
package com.selvimex.channelconnect.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.SettingsActivity;
import com.selvimex.channelconnect.common.RefreshUserData;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

public class ChangePhoneNumberFragment extends Fragment {
    Spinner phoneExtSpinner;
    /**
     * Backs the spinner's adapter, so an index here equals a spinner position. The list is
     * replaced, not cleared, each time the spinner values are set.
     */
    ArrayList<CatalogEntryCaches> phoneExtEntryCaches;
    TextView phoneExtSpinnerIcon, countryCodeTxt, phoneNumberTxt;
    EditText phoneNoEditTxt;
    Button btnUpdate;
    /**
     * Read once per view creation, before the spinner is filled, because both the pre-fill and the
     * request's user id come from it. It may be null.
     */
    UserSessionInfo userSessionInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.change_phone_number_layout, container, false);
        // initViews must run first, because the label, spinner and click-listener steps below all
        // use the fields it assigns.
        initViews(mView);
        displayLocaleLabels();
        // The session is loaded before setPhoneExtSpinnerValues runs, since that method reads the
        // stored number from it.
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SettingsActivity.getInstance());
        setPhoneExtSpinnerValues();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtilities.getInstance().hideSoftKeyboard(SettingsActivity.getInstance());
                updatePhoneNumber();
            }
        });
        SettingsActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_change_phone_number), getString(R.string.change_phone_number)));
        // Replaces the shared back-arrow listener each time this view is created, so the arrow
        // leads to a new CellularSettingsFragment in the settings content frame.
        SettingsActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(R.id.settings_content_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new CellularSettingsFragment());
            }
        });


        return mView;

    }

    /**
     * Sends the edited number to the server. Nothing happens, and no message is shown, unless a
     * spinner position above 0 is chosen and the number field is non-empty, so position 0 acts as
     * no code selected.
     */
    private void updatePhoneNumber() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // A null result is ignored without feedback. Any status other than SUCCESS
                // (case-insensitive), including a missing meta, goes to handleFailureData, which
                // itself ignores a null meta.
                if (result != null) {
                    if (result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        updateUserSessionInfo();
                    } else {
                        handleFailureData(result.getMeta());
                    }

                }
            }
        };
        if (phoneExtSpinner.getSelectedItemPosition() > 0 && phoneNoEditTxt.getText() != null && !phoneNoEditTxt.getText().toString().isEmpty()) {
            User dataToSend = new User();
            // The id is set only when the session has one; otherwise the posted user carries none.
            if (userSessionInfo != null && userSessionInfo.getId() != null) {
                dataToSend.setId(userSessionInfo.getId());
            }
            dataToSend.setUserProfile(new UserProfile());
            String completePhoneNumber = "";
            // Example: with "+1" selected and "5551234" typed, the value sent is "+1 5551234". An
            // entry with no code gives " 5551234".
            if (phoneExtSpinner.getSelectedItemPosition() > 0 && phoneExtEntryCaches.size() >= phoneExtSpinner.getSelectedItemPosition() && phoneExtEntryCaches.get(phoneExtSpinner.getSelectedItemPosition()).getEntryCode() != null) {
                completePhoneNumber += phoneExtEntryCaches.get(phoneExtSpinner.getSelectedItemPosition()).getEntryCode();

            }
            // The single space must match the split(" ", 2) in setPhoneExtSpinnerValues. Change both
            // together.
            completePhoneNumber += " " + phoneNoEditTxt.getText().toString();
            if (completePhoneNumber != null) {
                dataToSend.getUserProfile().setPhoneMobile(completePhoneNumber);
            }
            // The User, with only its id and phone set, is serialized with Gson and posted to
            // /user/updatePhone on the shared thread pool. The listener above receives the
            // response.
            String postString = new Gson().toJson(dataToSend);
            Bundle args = new Bundle();
            args.putString("URL", "/user/updatePhone");
            args.putString("postString", postString);
            args.putString("REQUEST_TYPE", "POST");
            GenericAsyncTask asyncTask = new GenericAsyncTask(SettingsActivity.getInstance(), args, asyncTaskListener);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Refreshes the stored user data after a successful update and only then shows the
     * confirmation dialog. A failed refresh shows nothing, even though the server already accepted
     * the number.
     */
    private void updateUserSessionInfo() {
        RefreshUserData refreshUserData = new RefreshUserData() {
            @Override
            public void onUserDataRefreshFailed() {

            }

            @Override
            public void onUserDataRefreshed() {
                CommonUtilities.getInstance().showDialog(SettingsActivity.getInstance(), null, SettingsActivity.getInstance().getString(R.string.INFO), LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance().getString(R.string.msg_code_user_phone_uppdated), SettingsActivity.getInstance().getString(R.string.msg_user_phone_uppdated)), SettingsActivity.getInstance().getString(R.string.OK));
            }
        };
        refreshUserData.updateUserInfo(SettingsActivity.getInstance(), false, true);
    }

    private void initViews(View mView) {
        phoneExtSpinner = (Spinner) mView.findViewById(R.id.phoneExtSpinner);
        phoneExtSpinnerIcon = (TextView) mView.findViewById(R.id.phoneExtSpinnerIcon);
        countryCodeTxt = (TextView) mView.findViewById(R.id.countryCodeTxt);
        phoneNumberTxt = (TextView) mView.findViewById(R.id.phoneNumberTxt);
        // The icon view takes the activity's shared typeface.
        phoneExtSpinnerIcon.setTypeface(SettingsActivity.getInstance().typeFace);
        btnUpdate = (Button) mView.findViewById(R.id.btnUpdate);
        phoneNoEditTxt = (EditText) mView.findViewById(R.id.phoneNoEditTxt);

    }

    /**
     * Builds the code list and pre-selects the spinner and field from the session number. Any
     * exception is logged and swallowed, which can leave the spinner with its adapter but without
     * the stored selection.
     */
    private void setPhoneExtSpinnerValues() {
        try {
            phoneExtEntryCaches = new ArrayList<>();
            List<CatalogItem> items = CatalogUtils.getInstance().getCatalogsFromDB("Country_PhoneCodes", SettingsActivity.getInstance());
            if (items != null && items.size() != 0) {
                // Only the first catalog returned is used. An empty or null result leaves just the
                // empty values added next.
                phoneExtEntryCaches.addAll(items.get(0).getCatalogEntryCaches());
            }
            // The list returned by addEmptyValues becomes the field, so the adapter and
            // updatePhoneNumber index the same list.
            phoneExtEntryCaches = CatalogUtils.getInstance().addEmptyValues(phoneExtEntryCaches);
            CatalogAdapter adapter = new CatalogAdapter(SettingsActivity.getInstance(), phoneExtEntryCaches);
            phoneExtSpinner.setAdapter(adapter);
            // This default position stays whenever the stored number is missing or its code
            // matches no entry.
            phoneExtSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(phoneExtEntryCaches));
            if (userSessionInfo != null && userSessionInfo.getUserProfile() != null && userSessionInfo.getUserProfile().getPhoneMobile() != null && !userSessionInfo.getUserProfile().getPhoneMobile().isEmpty()) {
                String mobileNumber = userSessionInfo.getUserProfile().getPhoneMobile();
                // "+1 5551234" splits into ["+1", "5551234"]. Only the first space separates the
                // code, so "+1 555 1234" fills the field with "555 1234".
                String item[] = mobileNumber.split(" ", 2);
                if (item != null && item.length > 1) {
                    phoneNoEditTxt.setText(item[1]);
                    if (phoneExtEntryCaches != null && phoneExtEntryCaches.size() > 0) {
                        for (int i = 0; i < phoneExtEntryCaches.size(); i++) {
                            if (phoneExtEntryCaches.get(i) != null) {
                                if (phoneExtEntryCaches.get(i) != null && phoneExtEntryCaches.get(i).getEntryCode() != null) {
                                    // Codes are compared case-insensitively and the first match
                                    // wins.
                                    if (phoneExtEntryCaches.get(i).getEntryCode().equalsIgnoreCase(item[0])) {
                                        phoneExtSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (item.length == 1) {
                    if (item[0].contains("+")) {
                        if (phoneExtEntryCaches != null && phoneExtEntryCaches.size() > 0) {
                            for (int i = 0; i < phoneExtEntryCaches.size(); i++) {
                                if (phoneExtEntryCaches.get(i) != null) {
                                    if (phoneExtEntryCaches.get(i) != null && phoneExtEntryCaches.get(i).getEntryCode() != null) {
                                        if (phoneExtEntryCaches.get(i).getEntryCode().equalsIgnoreCase(item[0])) {
                                            phoneExtSpinner.setSelection(i);
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        phoneNoEditTxt.setText(item[0]);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("CC#" + String.valueOf(ChangePhoneNumberFragment.class), " Exception in setPhoneExtSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Joins the shortDesc of each server message, each followed by a newline, into one INFO
     * dialog; messages "A" and "B" give "A\nB\n". A null meta or an empty message list shows
     * nothing, and any exception is printed and swallowed.
     */
    public void handleFailureData(ResponseMeta meta) {
        try {
            if (meta != null) {
                if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                    String msg = "";
                    for (int i = 0; i < meta.getAppMessages().size(); i++) {
                        msg += meta.getAppMessages().get(i).getShortDesc() + "\n";

                    }
                    CommonUtilities.getInstance().showDialog(SettingsActivity.getInstance(), null, SettingsActivity.getInstance().getString(R.string.INFO), msg, SettingsActivity.getInstance().getString(R.string.OK));

                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initViews, since each of the three views it labels has to be found already.
     */
    private void displayLocaleLabels() {
        countryCodeTxt.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.locale_label_country_code, R.string.label_country_code));
        phoneNumberTxt.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.locale_label_phone_number, R.string.label_phone_number));
        btnUpdate.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.locale_label_update, R.string.label_update));

    }
}
