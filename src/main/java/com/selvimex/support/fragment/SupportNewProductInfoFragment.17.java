package com.selvimex.support.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SupportNewProductInfoFragment extends Fragment {
    /**
     * Static, so one Calendar is shared by every instance of this fragment and by
     * DatePickerFragment. It keeps the last picked date for the life of the process and starts at
     * the time the class is loaded.
     */
    private static final Calendar calendar = Calendar.getInstance();
    private EditText purchaseDateEditTxt;
    private TextView serialValidation, brandValidation, categoryValidation, reasonValidation,
    tv_uomValidation, tv_uomUsageValidation, tv_casualPartValidation;
    private String productSerial;
    private ServiceEntity serviceEntity;

    public String getProductSerial() {
        return productSerial;
    }

    private void displayOnlineClientValidationMsgs() {
        List<String> onlineClientValidationsList = SupportActionHandler.getInstance().getOnlineClientValidationsList(
                serviceEntity);
        Map<String, String> onlineClientMap = SupportActionHandler.getInstance().onlineClientMap;
        // If either the list or the map is null, no validation view is changed.
        if (onlineClientValidationsList != null && onlineClientMap != null) {
            if (onlineClientValidationsList.contains("CLMSR051") && onlineClientMap.containsKey(
                    "CLMSR051")) {
                // CLMSR051 applies only to Feature Activation requests. If the code is listed but
                // the request type differs, the view's visibility is left as it was, neither shown
                // nor hidden.
                if (isFeatureActivationRequestType()) {
                    tv_casualPartValidation.setVisibility(View.VISIBLE);
                    tv_casualPartValidation.setText(onlineClientMap.get("CLMSR051"));
                }
            }
            else {
                tv_casualPartValidation.setVisibility(View.GONE);
            }
        }
    }

    private void showOfflineClientMsgs() {
        List<String> offlineClientValidationsList =
                SupportActionHandler.getInstance().getOfflineClientValidationsList(serviceEntity);
        Map<String, String> offlineClientMap = SupportActionHandler.getInstance().offlineClientMap;
        if (offlineClientValidationsList != null && offlineClientMap != null) {
            // Each message is shown only when its code is listed and the map has text for it;
            // otherwise the view is hidden.
            if (offlineClientValidationsList.contains("SR004") && offlineClientMap.containsKey(
                    "SR004")) {
                serialValidation.setVisibility(View.VISIBLE);
                serialValidation.setText(offlineClientMap.get("SR004"));
            }
            else {
                serialValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR001") && offlineClientMap.containsKey(
                    "SR001")) {
                brandValidation.setVisibility(View.VISIBLE);
                brandValidation.setText(offlineClientMap.get("SR001"));
            }
            else {
                brandValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR002") && offlineClientMap.containsKey(
                    "SR002")) {
                categoryValidation.setVisibility(View.VISIBLE);
                categoryValidation.setText(offlineClientMap.get("SR002"));
            }
            else {
                categoryValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR057") && offlineClientMap.containsKey(
                    "SR057")) {
                tv_uomValidation.setVisibility(View.VISIBLE);
                tv_uomValidation.setText(offlineClientMap.get("SR057"));
            }
            else {
                tv_uomValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR058") && offlineClientMap.containsKey(
                    "SR058")) {
                tv_uomUsageValidation.setVisibility(View.VISIBLE);
                tv_uomUsageValidation.setText(offlineClientMap.get("SR058"));
            }
            else {
                tv_uomUsageValidation.setVisibility(View.GONE);
            }
            if (offlineClientValidationsList.contains("SR064") && offlineClientMap.containsKey(
                    "SR064")) {
                reasonValidation.setVisibility(View.VISIBLE);
                reasonValidation.setText(offlineClientMap.get("SR064"));
            }
            else {
                reasonValidation.setVisibility(View.GONE);
            }

            if (offlineClientValidationsList.contains("CLMSR051") && offlineClientMap.containsKey(
                    "CLMSR051")) {
                // Same CLMSR051 rule as the online check, so whichever of the two methods runs
                // last decides what this view shows.
                if (isFeatureActivationRequestType()) {
                    tv_casualPartValidation.setVisibility(View.VISIBLE);
                    tv_casualPartValidation.setText(offlineClientMap.get("CLMSR051"));
                }
            }
            else {
                tv_casualPartValidation.setVisibility(View.GONE);
            }
        }
    }

    private boolean isFeatureActivationRequestType() {
        // Only the first service request is checked, and the type matches ignoring case. A null
        // entity, null list, empty list or null type gives false.
        return serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getRequestType() != null && serviceEntity.getServiceRequests().get(0).getRequestType().equalsIgnoreCase(
                "Feature Activation");
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the date held in the shared calendar as the default date in the picker
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(SupportSpecs.getInstance().activityInstance, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker and Calendar both count months from 0, so the month is stored without
            // adjustment.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // The text uses the activity's locale-specific date format.
            String format = DateFormatManager.getDateFormatForLocale(SupportSpecs.getInstance().getActivityInstance()).format(
                    calendar.getTime());

            // DatePickerFragment is a static nested class with no outer instance, so it reaches
            // the purchase date field by id through the activity held by SupportSpecs.
            EditText editText = SupportSpecs.getInstance().getActivityInstance().findViewById(
                    R.id.purchaseDateEditTxt);
            editText.setText(format);
        }
    }
}
