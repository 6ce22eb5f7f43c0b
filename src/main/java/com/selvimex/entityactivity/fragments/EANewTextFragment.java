/*
 * Lets the user compose an SMS linked to an entity: they pick a dialing code from a catalog-backed
 * spinner, type a phone number and a message, and tap save. onCreateView inflates the layout,
 * loads the icon font, keeps the arguments Bundle and fills the spinner. onCreateOptionsMenu then
 * turns the host activity's filter icon into a save button. That button's listener checks the
 * inputs, builds an EntityActivity holding a Notification, serializes it with Gson and hands it to
 * EntityActivityHandler. The save handler reads entity fields from the Bundle kept in
 * onCreateView, and it clears both inputs on a successful response.
 */
package com.selvimex.entityactivity.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.notification.Notification;
import com.selvimex.domain.notification.NotificationDefinition;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;

import java.util.ArrayList;
import java.util.List;

public class EANewTextFragment extends Fragment {

    TextView txt_country_code, txt_text_new_phone, txt_body_new_text;

    EditText edt_text_new_phone, edt_text_new_body;
    /**
     * Entries shown by the country-code spinner; the spinner's selected position is used as a
     * direct index into this list when the destination number is built, so the list and the
     * adapter must hold entries in the same order.
     */
    ArrayList<CatalogEntryCaches> CountryCodeCatalogEntryCaches;
    Spinner textCountryCodeSpinner;
    /**
     * Loaded in onCreateView before initViews runs, because initViews applies it to the spinner
     * icon; reversing that order would leave the icon without the custom font.
     */
    Typeface typeface_images;
    TextView textCountryCodeSpinnerIcon;

    /**
     * Fragment arguments kept for the save handler, which reads entityType, entityId, entityCode
     * and entityStatus from them; when null, tapping save does nothing.
     */
    Bundle extras;

    private void initViews(View view) {
        txt_country_code = (TextView) view.findViewById(R.id.txt_country_code);
        txt_text_new_phone = (TextView) view.findViewById(R.id.txt_text_new_phone);
        txt_body_new_text = (TextView) view.findViewById(R.id.txt_body_new_text);
        textCountryCodeSpinnerIcon = (TextView) view.findViewById(R.id.textCountryCodeSpinnerIcon);
        textCountryCodeSpinner = (Spinner) view.findViewById(R.id.textCountryCodeSpinner);
        edt_text_new_phone = (EditText) view.findViewById(R.id.edt_text_new_phone);
        edt_text_new_body = (EditText) view.findViewById(R.id.edt_text_new_body);

        textCountryCodeSpinnerIcon.setTypeface(typeface_images);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_ea_new_text, container, false);
        typeface_images = Typeface.createFromAsset(EntityActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        extras = getArguments();
        initViews(view);
        // The title and back arrow belong to the shared host activity, so each fragment overwrites
        // them; this listener sends back-arrow taps to the activity's own back handling.
        EntityActivity.getInstance().text_actionbar_title.setText("Text");
        EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityActivity.getInstance().onBackPressed();
            }
        });

        // Without this the framework never calls onCreateOptionsMenu, so the save icon would not
        // be wired.
        setHasOptionsMenu(true);
        setCountryCodeSpinnerValues();


        // Tapping the icon opens the spinner's dropdown, as if the spinner itself were tapped.
        textCountryCodeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCountryCodeSpinner.performClick();
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when leaving the screen so it does not stay open over the next
        // fragment.
        CommonUtilities.getInstance().hideSoftKeyboard(EntityActivity.getInstance());
    }

    // Method to set value to country code spinner
    private void setCountryCodeSpinnerValues() {
        // A new list is created on each call, so the adapter built below never shares entries with
        // an earlier view.
        CountryCodeCatalogEntryCaches = new ArrayList<>();
        // Only the first catalog item returned for IsdCodes is used; a null or empty result leaves
        // the spinner with no entries.
        List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("IsdCodes", EntityActivity.getInstance());
        if (catalogItems != null && catalogItems.size() != 0) {
            CountryCodeCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
        }
        CatalogAdapter countryCodeAdapter = new CatalogAdapter(EntityActivity.getInstance(), CountryCodeCatalogEntryCaches);
        textCountryCodeSpinner.setAdapter(countryCodeAdapter);
        // The initial selection is whatever default position CatalogUtils reports for these
        // entries.
        textCountryCodeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(CountryCodeCatalogEntryCaches));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The activity's filter icon is reused as the save button: it is made visible and given
        // the save icon text, and the attachment icon is hidden.
        EntityActivity.getInstance().txt_filter_icon.setVisibility(View.VISIBLE);
        EntityActivity.getInstance().txt_attachment_icon.setVisibility(View.GONE);
        EntityActivity.getInstance().txt_filter_icon.setText(EntityActivity.getInstance().getResources().getString(R.string.icon_save));
        EntityActivity.getInstance().txt_filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Method to validate basic inputs - no need to validate business logic
                if (edt_text_new_phone.getText().toString() != null && !edt_text_new_phone.getText().toString().isEmpty() && edt_text_new_phone.getText().toString().trim().length() >= 10) {
                    // Reached only when the trimmed phone has at least 10 characters; for example,
                    // " 555123456 " trims to 9 characters and shows the phone toast. The body must
                    // also contain at least one non-whitespace character, or the body toast is
                    // shown.
                    if (edt_text_new_body.getText().toString().isEmpty() == false && edt_text_new_body.getText().toString().trim().length() > 0) {
                        // If no item is selected (position -1), or any of the three required
                        // argument keys is missing, the click does nothing and shows no message;
                        // entityStatus is not required and may be null.
                        if ( textCountryCodeSpinner.getSelectedItemPosition() >= 0
                                && extras != null
                                && extras.getString("entityCode") != null
                                && extras.getString("entityId") != null
                                && extras.getString("entityType") != null
                        ) {
                            // Entity Activity
                            com.selvimex.domain.common.EntityActivity entityActivity = new com.selvimex.domain.common.EntityActivity();
                            entityActivity.setEntityType(extras.getString("entityType"));
                            // entityId arrives as a string and is parsed here; a non-numeric value
                            // throws NumberFormatException inside the click handler.
                            entityActivity.setEntityId(Long.parseLong(extras.getString("entityId")));
                            entityActivity.setEntityCode(extras.getString("entityCode"));
                            entityActivity.setEntityStatus(extras.getString("entityStatus"));
                            // Fixed values that mark the record as an external SMS activity with
                            // notification turned on.
                            entityActivity.setType("Sms");
                            entityActivity.setSubType("External");
                            entityActivity.setNotify("Y");
                            // Notification
                            Notification notification = new Notification();
                            notification.setType("Sms");
                            String countrycode = "";
                            // The country code stays empty, so the number is sent without a
                            // prefix, when the selected entry or its code is null.
                            if (CountryCodeCatalogEntryCaches != null && CountryCodeCatalogEntryCaches.size() > 0 &&
                                    (CountryCodeCatalogEntryCaches.get(textCountryCodeSpinner.getSelectedItemPosition()) != null &&
                                            CountryCodeCatalogEntryCaches.get(textCountryCodeSpinner.getSelectedItemPosition()).getEntryCode() != null)) {
                                countrycode =
                                        CountryCodeCatalogEntryCaches.get(textCountryCodeSpinner.getSelectedItemPosition()).
                                                getEntryCode();
                            }
                            notification.setCode("Product_Share_Sms");
                            notification.setFormat("Text");
                            // The entry code is joined to the trimmed phone with no separator; for
                            // example, code "91" and phone " 9876543210 " give "919876543210".
                            notification.setNotificationTo(countrycode+ edt_text_new_phone.getText().toString().trim());
                            notification.setEntityType(extras.getString("entityType"));
                            // Notification Definition
                            List<NotificationDefinition> notificationDefinitionList = new ArrayList<>();
                            NotificationDefinition notificationDefinition = new NotificationDefinition();
                            // The body is stored as typed, without trimming, unlike the phone
                            // number.
                            notificationDefinition.setBody(edt_text_new_body.getText().toString());
                            notificationDefinitionList.add(notificationDefinition);
                            notification.setDefns(notificationDefinitionList);
                            entityActivity.setNotification(notification);
                            Gson gson = new Gson();
                            // The whole activity, with its notification and its one definition, is
                            // serialized to JSON and passed on under the key postString.
                            String postString = gson.toJson(entityActivity);

                            Bundle bundle = new Bundle();
                            bundle.putString("postString", postString);

                            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                                @Override
                                public void OnTaskStarted() {

                                }

                                @Override
                                public void OnTaskInProgress(int progressCount) {

                                }

                                @Override
                                public void OnTaskCompleted(MizeResponse mizeResponse) {
                                    System.out.println("alex----save---" + mizeResponse);
                                    // Success needs a non-null response with items and a meta
                                    // status equal to SUCCESS, ignoring case; only then is the
                                    // info dialog shown and both inputs cleared.
                                    if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") ) {
                                        CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Saved Successfully", "Ok");
                                        edt_text_new_phone.setText("");
                                        edt_text_new_body.setText("");

                                    }else if(mizeResponse != null && mizeResponse.getMeta() != null ){
                                        // Any other response that carries meta goes to the
                                        // activity's failure handler; a null response, or one
                                        // without meta, gives no feedback.
                                        EntityActivity.getInstance().handleFailureData(mizeResponse.getMeta());
                                    }
                                }
                            };
                            EntityActivityHandler.getInstance().saveEntityActivity((AppCompatActivity) getActivity(), bundle, asyncTaskListener, false);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.TEXT_VALID_BODY), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.CALL_VALID_PHONE_NUMBER), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



}
