/*
 * Shows the current date format and lets the user pick another from a catalog-backed spinner, then
 * posts the choice to the server. onCreateView binds the views and wires the back arrow, the
 * switch that shows or hides the format list, and the Apply button, then fills the current-format
 * field, the spinner and the labels. Apply calls saveDateFormat, which posts a User to
 * /user/preferences. On success the switch is turned off and updateUserSessionInfo refreshes the
 * user before the current-format field is redrawn; on failure handleFailureData shows the server's
 * messages. dateFormatEntryCaches is shared by the spinner setup and the save step, so spinner
 * positions index that list.
 */
package com.selvimex.channelconnect.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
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
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.auth.User;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.user.UserProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import models.UserSessionInfo;

public class DateSettingsFragment extends Fragment {

    EditText dateFormatEditTxt;
    Spinner dateFormateSpinner;
    TextView dateFormatSpinnerIcon, currentDateFormatTxt, availableDateFormatsTxt;
    UserSessionInfo userSessionInfo;
    /**
     * Backs the spinner; when saving, the selected spinner position is used directly as an index
     * into this list.
     */
    ArrayList<CatalogEntryCaches> dateFormatEntryCaches;
    LinearLayout ll_date_formats;
    SwitchCompat dateFormatSwitch;
    Button btnApply;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.date_settings_layout, container, false);

        // Read each time the view is created; saveDateFormat takes only the user id from it and
        // leaves the id unset when the session or its id is null.
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SettingsActivity.getInstance());

        // Must run before the listeners and fill steps below, because they all use the fields it
        // assigns.
        initViews(view);

        // The action bar belongs to SettingsActivity, so this fragment sets its title and takes
        // over its back arrow listener each time its view is created.
        SettingsActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_date_settings),getString(R.string.date_settings)));

        SettingsActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back replaces this screen with CellularSettingsFragment in the settings content
                // frame.
                NavigationHandler.getInstance().navigateToFragment(R.id.settings_content_frame,getFragmentManager(), getFragmentManager().beginTransaction(),new CellularSettingsFragment());
            }
        });

        dateFormatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on reveals the format list. saveDateFormat also triggers this
                // listener by turning the switch off after a success, which hides the list again.
                if(isChecked) ll_date_formats.setVisibility(View.VISIBLE);
                else ll_date_formats.setVisibility(View.GONE);
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close keyboard
                CommonUtilities.getInstance().hideSoftKeyboard(SettingsActivity.getInstance());
                saveDateFormat();
            }
        });

        setDefaultDateFormat();
        setDateFormatSpinnerValues();
        displayLocaleLabels();

        return view;
    }

    private void saveDateFormat(){
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A null response is ignored and the user sees nothing. Status is compared
                // case-insensitively, so "success" also counts. A missing meta or status falls to
                // the failure branch, where handleFailureData does nothing for a null meta.
                if(mizeResponse != null){
                    if(mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null &&
                            mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") ) {

                        dateFormatSwitch.setChecked(false);
                        updateUserSessionInfo();
                    }else{
                        // Keeping the switch on leaves the format list visible so the user can
                        // pick again.
                        dateFormatSwitch.setChecked(true);
                        handleFailureData(mizeResponse.getMeta());
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int i) {

            }
        };

        // The payload always carries a UserProfile with emailOptOut set to "N"; the date fields
        // are added only for a real selection.
        User user = new User();
        if(userSessionInfo != null && userSessionInfo.getId() != null)
        user.setId(userSessionInfo.getId());
        user.setUserProfile(new UserProfile());
        user.getUserProfile().setEmailOptOut("N");

        // Position 0 counts as no selection, so the request is then sent without any date format
        // fields.
        if(dateFormateSpinner.getSelectedItemPosition() > 0){
            if(dateFormatEntryCaches != null && dateFormatEntryCaches.size() >= dateFormateSpinner.getSelectedItemPosition() &&
                    dateFormatEntryCaches.get(dateFormateSpinner.getSelectedItemPosition()).getEntryCode() != null) {
                user.getUserProfile().setUserDateFormat(dateFormatEntryCaches.get(dateFormateSpinner.getSelectedItemPosition()).getEntryCode());
                // The time part is appended to the chosen date pattern, so an entry code of
                // dd-MM-yyyy is sent as dd-MM-yyyy HH:mm:ss.
                user.getUserProfile().setUserDateTimeFormat(dateFormatEntryCaches.get(dateFormateSpinner.getSelectedItemPosition()).getEntryCode() + " HH:mm:ss");
            }
        }

        Gson gson = new Gson();
        String postString = gson.toJson(user);
        Bundle params = new Bundle();
        // The endpoint path, the JSON body and the HTTP method reach GenericAsyncTask through
        // these Bundle keys.
        params.putString("URL", "/user/preferences");
        params.putString("postString", postString);
        params.putString("REQUEST_TYPE", "POST");
        GenericAsyncTask mizeAsyncTask =   new GenericAsyncTask(SettingsActivity.getInstance(), params, asyncTaskListener);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        mizeAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void initViews(View view){
        dateFormatEditTxt = view.findViewById(R.id.dateFormatEditTxt);
        dateFormateSpinner = view.findViewById(R.id.dateFormateSpinner);
        dateFormatSpinnerIcon = view.findViewById(R.id.dateFormatSpinnerIcon);
        currentDateFormatTxt = view.findViewById(R.id.currentDateFormatTxt);
        availableDateFormatsTxt = view.findViewById(R.id.availableDateFormatsTxt);
        dateFormatSpinnerIcon.setTypeface(SettingsActivity.getInstance().typeFace);
        dateFormatSwitch = view.findViewById(R.id.dateFormatSwitch);
        ll_date_formats = view.findViewById(R.id.ll_date_formats);
        btnApply = view.findViewById(R.id.btnApply);
    }

    /**
     * Combines the default format pattern with today's date rendered in the locale format. When
     * both are present the field shows the pattern followed by the formatted date in parentheses,
     * when only one is present it shows that one, and when both are empty it is cleared. If either
     * lookup returns null the field is left as it was, and any exception is printed and swallowed.
     */
    private void setDefaultDateFormat(){
        try {
            String formatStr = DateFormatManager.getDefaultFormatValue(SettingsActivity.getInstance());
            Date date = Calendar.getInstance().getTime();
            String strValue = DateFormatManager.getDateFormatForLocale(SettingsActivity.getInstance()).format(date);

            if (formatStr != null && strValue != null) {
                if (!formatStr.isEmpty() && !strValue.isEmpty()) {
                    formatStr += " (" + strValue + ")";
                } else if (formatStr.isEmpty() && !strValue.isEmpty()) {
                    formatStr = strValue;
                } else if (!formatStr.isEmpty() && strValue.isEmpty()) {
                    // keep the format value alone
                } else {
                    formatStr = "";
                }
                dateFormatEditTxt.setText(formatStr);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void setDateFormatSpinnerValues(){
        try {
            dateFormatEntryCaches = new ArrayList<>();

            // Only the first catalog returned for UserDateFormat is used; when there is none the
            // list stays empty until addEmptyValues runs.
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UserDateFormat", SettingsActivity.getInstance());

            if (catalogItems != null && catalogItems.size() != 0) {
                dateFormatEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }

            // The list returned by addEmptyValues is the one used from here on, so the adapter,
            // the default selection and saveDateFormat all index the same object.
            dateFormatEntryCaches = CatalogUtils.getInstance().addEmptyValues(dateFormatEntryCaches);
            CatalogAdapter catalogAdapter = new CatalogAdapter(SettingsActivity.getInstance(), dateFormatEntryCaches);
            dateFormateSpinner.setAdapter(catalogAdapter);
            // The default position is set first. It is then overridden by the first entry whose
            // code matches the locale's default format, ignoring case; if nothing matches, the
            // default stays.
            dateFormateSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(dateFormatEntryCaches));

            /**Auto select locale value on spinner*/
            if (dateFormatEntryCaches != null && dateFormatEntryCaches.size() > 0) {
                String localeDateFormat = DateFormatManager.getDefaultFormatValue(SettingsActivity.getInstance());
                for(int i = 0; i < dateFormatEntryCaches.size(); i++) {
                    if(localeDateFormat != null && dateFormatEntryCaches.get(i) != null && dateFormatEntryCaches.get(i).getEntryCode() != null
                            && dateFormatEntryCaches.get(i).getEntryCode().equalsIgnoreCase(localeDateFormat)){
                        dateFormateSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }catch (Exception ex){
            // A failure here is only logged, leaving the spinner in whatever state it had reached.
            Log.d("CC#" + DateSettingsFragment.class," Exception in setDateFormatSpinnerValues "+ex.toString());
            ex.printStackTrace();
        }
    }

    private void updateUserSessionInfo(){
        RefreshUserData refreshUserData = new RefreshUserData() {
            @Override
            public void onUserDataRefreshed() {
                // Redraws the current-format field from the refreshed data, then confirms with a
                // localized message; a failed refresh shows nothing at all.
                setDefaultDateFormat();
                CommonUtilities.getInstance().showDialog(SettingsActivity.getInstance(), null, SettingsActivity.getInstance().getString(R.string.INFO),
                        LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance().getString(R.string.msg_code_date_format_updated),
                                SettingsActivity.getInstance().getString(R.string.msg_date_format_updated)), SettingsActivity.getInstance().getString(R.string.OK));
            }

            @Override
            public void onUserDataRefreshFailed() {

            }
        };
        refreshUserData.updateUserInfo(SettingsActivity.getInstance(),false,true);
    }

    public void handleFailureData(ResponseMeta responseMeta) {
        String msg = "";
        try {
            if (null != responseMeta && null != responseMeta.getAppMessages() && responseMeta.getAppMessages().size() > 0) {
                // Each message's short description is followed by a line break, so messages A and
                // B show as A, newline, B, newline. The dialog appears only when there is at least
                // one message.
                for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                    AppMessage appMessage = responseMeta.getAppMessages().get(i);
                    msg += appMessage.getShortDesc();
                    msg += "\n";
                }
                CommonUtilities.getInstance().showDialog(SettingsActivity.getInstance(), null, SettingsActivity.getInstance().getString(R.string.INFO), msg, SettingsActivity.getInstance().getString(R.string.OK));
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayLocaleLabels() {
        // Each label is looked up through a label-code resource, with a second string resource
        // passed alongside it.
        currentDateFormatTxt.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.label_code_current_date_format, R.string.current_date_format));
        availableDateFormatsTxt.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.label_code_available_date_formats,R.string.label_available_date_formats));
        btnApply.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.Label_Apply,R.string.apply));
        dateFormatSwitch.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.msg_code_date_format_change,R.string.msg_date_format_change));
    }

}
