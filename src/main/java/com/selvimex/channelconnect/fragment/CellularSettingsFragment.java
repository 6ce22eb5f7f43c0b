/*
 * Builds the settings screen with the cellular-mode switch and two cards that open the
 * phone-number and date settings fragments in the settings content frame. The switch starts from
 * the stored cellular mode, and each user toggle is saved as the "CELLULAR_MODE" preference;
 * switching on may also show a localized confirmation whose buttons set static download flags on
 * MainActivity. The fragment also sets the host SettingsActivity's action-bar title and back-arrow
 * handler, and fills its own labels through LocalizationHelper.
 */
package com.selvimex.channelconnect.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.SettingsActivity;
import com.selvimex.common.NetworkDetector;
import com.selvimex.pdi.activity.MainActivity;

public class CellularSettingsFragment extends Fragment {
    SwitchCompat cellularSwitch;
    CardView changePhoneNumberCard,dateSettingsCard;
    TextView cellularModeText,changePhoneNumberText,dateSettingsText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cellular_settings_layout, container, false);

        initViews(view);

        // The initial state is set before the listener is attached, so this setChecked call is not
        // saved as a user change.
        if (CommonUtilities.getInstance().isCellularModeON(SettingsActivity.getInstance())) {
            cellularSwitch.setChecked(true);
        } else {
            cellularSwitch.setChecked(false);
        }

        cellularSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changes made while the switch is not pressed, such as setChecked calls from
                // code, are skipped and never saved.
                if(cellularSwitch.isPressed()) {
                    // Saved before any dialog is shown, so the preference stays on whichever
                    // button the user then presses.
                    CommonUtilities.getInstance().savePreference(SettingsActivity.getInstance(), "CELLULAR_MODE", isChecked);

                    // The warning appears only when turning the mode on and NetworkDetector says a
                    // cellular notice is needed; turning it off shows nothing.
                    if (isChecked && NetworkDetector.isCellularNetworkNotificationRequired()) {
                        final AlertDialog dialogNoData = new AlertDialog.Builder(getActivity()).create();
                        LocalizationHelper instance = LocalizationHelper.getInstance();
                        // Each text is looked up by a locale key resource, with a second resource
                        // string passed as the fallback.
                        dialogNoData.setTitle(instance.getLocaleString(getActivity().getResources().getString(R.string.LOCALE_MESG_CELLULAR1), getActivity().getResources().getString(R.string.MESG_CELLULAR1)));
                        dialogNoData.setMessage(instance.getLocaleString(getActivity().getResources().getString(R.string.LOCALE_MESG_CELLULAR2), getActivity().getResources().getString(R.string.MESG_CELLULAR2)));
                        dialogNoData.setButton(AlertDialog.BUTTON_POSITIVE, instance.getLocaleString(getActivity().getResources().getString(R.string.Label_YES), getActivity().getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes sets only isDownloadOKWithCellular, while No also clears
                                // is3GAlreadyAccepted; neither button changes the saved preference
                                // or the switch.
                                MainActivity.isDownloadOKWithCellular = true;
                            }
                        });
                        dialogNoData.setButton(AlertDialog.BUTTON_NEGATIVE, instance.getLocaleString(getActivity().getResources().getString(R.string.Label_NO), getActivity().getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.is3GAlreadyAccepted = false;
                                MainActivity.isDownloadOKWithCellular = false;
                                dialogNoData.dismiss();
                            }
                        });
                        dialogNoData.show();
                    }
                }

            }
        });


        changePhoneNumberCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps ChangePhoneNumberFragment into the settings content frame through
                // NavigationHandler, using this fragment's manager and a fresh transaction.
                NavigationHandler.getInstance().navigateToFragment(R.id.settings_content_frame,
                        getFragmentManager(), getFragmentManager().beginTransaction(),
                        new ChangePhoneNumberFragment());
            }
        });

        dateSettingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(R.id.settings_content_frame,
                        getFragmentManager(), getFragmentManager().beginTransaction(),
                        new DateSettingsFragment());
            }
        });

        displayLocaleLabels();
        // The host activity's title and back-arrow handler are reset each time this fragment's
        // view is created.
        SettingsActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(),R.string.Label_Settings, R.string.label_settings));
        SettingsActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole SettingsActivity with slide animations taken from the pdi
                // module's resources, and does nothing if no instance is available.
                if( SettingsActivity.getInstance()!=null) {
                    SettingsActivity.getInstance().overridePendingTransition(com.selvimex.pdi.R.anim.slide_from_left, com.selvimex.pdi.R.anim.slide_to_right);
                    SettingsActivity.getInstance().finish();
                }
            }
        });
        return view;
    }

    /**
     * Must run before any listener or label setup in onCreateView, since those use the fields
     * bound here.
     */
    private void initViews(View view) {
        cellularSwitch = view.findViewById(R.id.cellularSwitch);
        changePhoneNumberCard = view.findViewById(R.id.changePhoneNumberCard);
        dateSettingsCard = view.findViewById(R.id.dateSettingsCard);
        cellularModeText=(TextView) view.findViewById(R.id.cellularModeText);
        changePhoneNumberText=(TextView) view.findViewById(R.id.changePhoneNumberText);
        dateSettingsText=(TextView) view.findViewById(R.id.dateSettingsText);

    }
    /**
     * Each label uses LocalizationHelper with a locale key resource and a fallback resource id for
     * the same text.
     */
    private void displayLocaleLabels() {

        cellularModeText.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(), R.string.locale_label_cellular_mode_alert_req, R.string.label_cellular_mode_alert_req));
        dateSettingsText.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(),R.string.label_code_date_settings,R.string.date_settings));
        changePhoneNumberText.setText(LocalizationHelper.getInstance().getLocaleString(SettingsActivity.getInstance(),R.string.label_code_change_phone_number,R.string.change_phone_number));


    }
}
