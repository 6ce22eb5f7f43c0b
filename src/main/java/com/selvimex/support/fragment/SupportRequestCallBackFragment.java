/*
 * Shows a screen where the requester confirms a callback phone number and asks for a callback on
 * the current service entity. In onCreateView the country-code spinner is filled from the
 * "Country_PhoneCodes" catalog before setData prefills the phone field, because setData looks for
 * the stored code in that same list. The callback button checks the phone and the country, then
 * getCallBackRequest posts the id and the joined code and number on a background executor. On a
 * "SUCCESS" status it flags the host activity, stores "code number" in the requester's Extn06
 * fields, saves, and goes to the summary fragment; options-menu actions go to
 * SupportActionHandler.
 */
package com.selvimex.support.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.asynctaskpost.SupportRequestCallBackAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

public class SupportRequestCallBackFragment extends Fragment {

    EditText phoneEditTxt;
    Spinner countrySpinner;
    TextView countrySpinnerIcon, phoneNumberTxt, countryCodeTxt, titleTxt, callBackHintTxt;
    Button btn_callback_request, btn_defaultNumber;
    /**
     * Snapshot of the shared service entity taken in onCreateView and read by setData; the
     * completion callback reads the entity again from SupportProductDetails instead of this field.
     */
    ServiceEntity serviceEntity;
    /**
     * Stays null until setCountryPhoneCodes runs; the same list backs the spinner adapter, so a
     * spinner position is also an index into this list.
     */
    ArrayList<CatalogEntryCaches> countryPhoneCodeEntryCaches = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_callback_layout, container, false);
        initViews(view);
        setHasOptionsMenu(true);
        // Must be read before setData, which takes the stored phone from this entity.
        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        // Runs before setData because setData searches this list for the stored country code and
        // moves the spinner to it.
        setCountryPhoneCodes();
        displayLocalizationLabels();

        setData();
        // The flag picks which host activity's back arrow is wired to return to the summary
        // fragment.
        if (SupportConstants.IS_IN_COPY_MODE) {
            SupportCopyActivity.getInstance();
            SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), new SupportNewSummeryFragment());
                }
            });
        } else {
            SupportNewActivity.getInstance();
            SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), new SupportNewSummeryFragment());
                }
            });
        }
        btn_callback_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace alone does not count as a filled phone field here, because the text is
                // trimmed before isEmpty() is checked. Position 0 of the spinner means no country is chosen.
                if (phoneEditTxt.getText() != null && !phoneEditTxt.getText().toString().trim().isEmpty() && countrySpinner.getSelectedItemPosition() > 0) {
                    // If the entity id or the selected code is null, nothing happens and no dialog
                    // is shown. The value sent is the code joined straight to the trimmed number,
                    // with no space, e.g. "+1" and " 5551234 " give "+1" + "5551234".
                    if (SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getId() != null && phoneEditTxt.getText() != null && getSelectedCountryCode() != null) {
                        getCallBackRequest((SupportProductDetails.getInstance().getServiceEntity().getId().toString()), (getSelectedCountryCode() + phoneEditTxt.getText().toString().trim()));
                    }
                } else if (phoneEditTxt.getText() != null && phoneEditTxt.getText().toString().isEmpty() && countrySpinner.getSelectedItemPosition() <= 0) {
                    // Both the country and the phone messages are joined with a newline and shown
                    // in one dialog.
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(), LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_country_req)), getString(R.string.msg_country_req)) + "\n" + LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_phone_no_req)), getString(R.string.msg_phone_no_req)), getString(R.string.info), LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_country_req)), getString(R.string.msg_country_req)) + "\n" + LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_phone_no_req)), getString(R.string.msg_phone_no_req)), getString(R.string.ok));

                } else if (phoneEditTxt.getText() != null && phoneEditTxt.getText().toString().trim().isEmpty() && countrySpinner.getSelectedItemPosition() > 0) {
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(), LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_phone_no_req)), getString(R.string.msg_phone_no_req)), getString(R.string.info), LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_phone_no_req)), getString(R.string.msg_phone_no_req)), getString(R.string.ok));

                } else if (countrySpinner.getSelectedItemPosition() <= 0 && phoneEditTxt.getText() != null && !phoneEditTxt.getText().toString().isEmpty()) {
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(), LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_country_req)), getString(R.string.msg_country_req)), getString(R.string.info), LocalizationHelper.getInstance().getLocaleString((getString(R.string.msg_code_country_req)), getString(R.string.msg_country_req)), getString(R.string.ok));
                }
            }
        });
        // Tapping the icon opens the spinner's dropdown as if the spinner itself had been tapped.
        countrySpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countrySpinner.performClick();
            }
        });
        return view;
    }

    /**
     * Each label gets its text from LocalizationHelper, which is passed a locale key resource and
     * a default text resource.
     */
    private void displayLocalizationLabels() {
        titleTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.locale_label_Confirm_Callback_Number, R.string.label_Confirm_Callback_Number));
        countryCodeTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.locale_label_country_code, R.string.label_country_code));
        phoneNumberTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.locale_label_phone_number, R.string.label_phone_number));
        btn_callback_request.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.label_button_callback, R.string.button_callback));
        btn_defaultNumber.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.locale_label_set_default_no, R.string.label_set_default_no));
        callBackHintTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.label_code_call_back_info_msg, R.string.label_call_back_info_msg));

    }

    /**
     * Returns the entry code at the selected spinner position, or null when position 0 (no
     * country) is selected or the entry or its code is missing. For example, if position 3 holds
     * an entry with code "+44", this returns "+44".
     */
    private String getSelectedCountryCode() {
        if (countryPhoneCodeEntryCaches != null && countrySpinner.getSelectedItemPosition() > 0 && countryPhoneCodeEntryCaches.size() >= countrySpinner.getSelectedItemPosition() && countryPhoneCodeEntryCaches.get(countrySpinner.getSelectedItemPosition()) != null && countryPhoneCodeEntryCaches.get(countrySpinner.getSelectedItemPosition()).getEntryCode() != null) {

            return countryPhoneCodeEntryCaches.get(countrySpinner.getSelectedItemPosition()).getEntryCode();
        } else {
            return null;
        }
    }

    /**
     * Looks up every view this fragment uses, so it must run before any other setup that touches
     * the views.
     */
    private void initViews(View view) {
        countrySpinnerIcon = view.findViewById(R.id.countrySpinnerIcon);
        countrySpinner = view.findViewById(R.id.countrySpinner);
        btn_callback_request = view.findViewById(R.id.btn_callback_request);
        btn_defaultNumber = view.findViewById(R.id.btn_defaultNumber);
        // The icon text view uses the shared typeface from SupportSpecs, so its text is drawn in
        // that font.
        countrySpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        phoneEditTxt = view.findViewById(R.id.phoneEditTxt);
        countryCodeTxt = view.findViewById(R.id.countryCodeTxt);
        phoneNumberTxt = view.findViewById(R.id.phoneNumberTxt);
        titleTxt = view.findViewById(R.id.titleTxt);
        callBackHintTxt = view.findViewById(R.id.callBackHintTxt);
    }


    /**
     * Save and submit act only when clientSideValidation passes, and then return true. The other
     * actions run without that check and fall through to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.support_save) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().saveData(SupportProductDetails.getInstance().getServiceEntity());
                return true;
            } else {
                return false;
            }
        } else if (item.getItemId() == R.id.support_submit) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                // The refresh flag is set before submitData is called, so it is already in place
                // for whatever the submit triggers.
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().submitData(SupportProductDetails.getInstance().getServiceEntity());
                return true;
            } else {
                return false;
            }
        } else if (item.getItemId() == R.id.support_create_so) {
            SupportActionHandler.getInstance().createServiceOrder(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_create_claim) {
            SupportActionHandler.getInstance().createClaim(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_copy) {
            // The current entity is stored as the temp entity before copy mode opens, so the copy
            // starts from it.
            SupportActionHandler.getInstance().setTempServiceEntity(SupportProductDetails.getInstance().getServiceEntity());
            SupportActionHandler.getInstance().openInCopyMode();
        } else if (item.getItemId() == R.id.support_delete) {
            SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_reopen) {
            SupportActionHandler.getInstance().confirmReOpen(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_print_pdf) {
            SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance().getServiceEntity());
        }
        return false;
    }

    /**
     * The stored phone is expected as "code number", split at its first space. For example "+1
     * 5551234" selects the entry whose code is "+1" and shows "5551234"; "+1 555 1234" shows
     * "555 1234".
     */
    private void setData() {
        try {
            if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getContact() != null && serviceEntity.getRequester().getContact().getPhone() != null) {
                String phoneAndExtn = serviceEntity.getRequester().getContact().getPhone();
                String[] phoneValuesList = phoneAndExtn.split(" ", 2);
                // With no space, split returns one element and the whole stored string goes into
                // the phone field, leaving the spinner at its default.
                if (phoneValuesList != null && phoneValuesList.length > 1) {
                    phoneEditTxt.setText(phoneValuesList[1]);
                    // If no entry code matches the first part, the spinner keeps the default
                    // position chosen in setCountryPhoneCodes.
                    if (countryPhoneCodeEntryCaches != null && countryPhoneCodeEntryCaches.size() > 0) {
                        int positon = 0;
                        for (int i = 0; i < countryPhoneCodeEntryCaches.size(); i++) {
                            // Codes are compared without regard to case, and the first matching
                            // entry wins; the early return ends the search.
                            if (countryPhoneCodeEntryCaches.get(i) != null && countryPhoneCodeEntryCaches.get(i).getEntryCode() != null && countryPhoneCodeEntryCaches.get(i).getEntryCode().equalsIgnoreCase(phoneValuesList[0])) {
                                positon = i;
                                countrySpinner.setSelection(positon);
                                return;
                            }

                        }

                    }
                } else {
                    phoneEditTxt.setText(phoneAndExtn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setCountryPhoneCodes() {
        try {
            // A fresh list is made on each call, so entries from an earlier call are not carried
            // over.
            countryPhoneCodeEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("Country_PhoneCodes", SupportSpecs.getInstance().getActivityInstance());
            if (catalogItems != null && catalogItems.size() != 0) {
                // Only the entries of the first catalog returned are used; with no catalog the
                // list stays empty before addEmptyValues.
                countryPhoneCodeEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // The list returned by addEmptyValues replaces the field, and the adapter gets this
            // same list. The click handler treats position 0 as no country chosen.
            countryPhoneCodeEntryCaches = CatalogUtils.getInstance().addEmptyValues(countryPhoneCodeEntryCaches);
            CatalogAdapter countryCodeAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), countryPhoneCodeEntryCaches);
            countrySpinner.setAdapter(countryCodeAdapter);
            // The spinner starts at the position returned by getDefaultCatalogPosition; setData
            // may move it later.
            countrySpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(countryPhoneCodeEntryCaches));
        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setSeveritySpinnerValues " + e.toString());
            e.printStackTrace();
        }

    }


    /**
     * Builds a listener for the result, then starts the post only when the id is non-null and
     * non-empty and the phone is non-null; otherwise no request is sent.
     */
    public void getCallBackRequest(String serviceEntityId, String phoneValue) {
        try {
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // Success means a response whose meta status equals "SUCCESS" ignoring case; a
                    // null response, a missing meta or status, or any other value takes the
                    // failure branch.
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getActivityInstance().getString(R.string.call_back_success_msg), SupportSpecs.getInstance().getActivityInstance().getString(R.string.info), LocalizationHelper.getInstance().getLocaleMessageString((SupportSpecs.getInstance().getActivityInstance().getString(R.string.locale_call_back_success_msg)), SupportSpecs.getInstance().getActivityInstance().getString(R.string.call_back_success_msg)), SupportSpecs.getInstance().getActivityInstance().getString(R.string.ok));
                        // The host activity that gets the callback flag is chosen by the same
                        // copy-mode flag used for the back arrow.
                        if (SupportConstants.IS_IN_COPY_MODE) {
                            SupportCopyActivity.getInstance().setCallBackInitiated(true);
                        } else {
                            SupportNewActivity.getInstance().setCallBackInitiated(true);
                        }
                        ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
                        if (serviceEntity != null && serviceEntity.getRequester() != null && serviceEntity.getRequester().getExtension() != null) {
                            // The spinner and phone field are read again when the task completes,
                            // so the stored value reflects the fields at that moment. Unlike the
                            // request, a space separates the code and the number, e.g. "+1
                            // 5551234", which is the form setData splits later.
                            if (countrySpinner.getSelectedItemPosition() > 0 && phoneEditTxt.getText() != null && phoneEditTxt.getText().toString() != null && countryPhoneCodeEntryCaches != null && countryPhoneCodeEntryCaches.size() >= countrySpinner.getSelectedItemPosition() && countryPhoneCodeEntryCaches.get(countrySpinner.getSelectedItemPosition()) != null && countryPhoneCodeEntryCaches.get(countrySpinner.getSelectedItemPosition()).getEntryCode() != null) {
                                serviceEntity.getRequester().getExtension().setExtn06Value(countryPhoneCodeEntryCaches.get(countrySpinner.getSelectedItemPosition()).getEntryCode() + " " + phoneEditTxt.getText().toString().trim());
                                serviceEntity.getRequester().getExtension().setExtn06Code("Y");
                            }
                        }
                        // The save runs on every successful response, whether or not the extension
                        // was updated.
                        SupportActionHandler.getInstance().saveDataForCallBack(serviceEntity);
                        // Navigation needs an attached activity; if the fragment was detached
                        // before the task finished, the save still happens but no fragment change
                        // is made.
                        if (getActivity() != null) {
                            SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), new SupportNewSummeryFragment());
                        }

                    } else {
                        CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getActivityInstance().getString(R.string.call_back_failure_msg), SupportSpecs.getInstance().getActivityInstance().getString(R.string.info), LocalizationHelper.getInstance().getLocaleMessageString((SupportSpecs.getInstance().getActivityInstance().getString(R.string.locale_call_back_failure_msg)), SupportSpecs.getInstance().getActivityInstance().getString(R.string.call_back_failure_msg)), SupportSpecs.getInstance().getActivityInstance().getString(R.string.ok));
                        if (SupportConstants.IS_IN_COPY_MODE) {
                            // On failure the flag is set to false, clearing any earlier success
                            // flag on the host activity.
                            SupportCopyActivity.getInstance().setCallBackInitiated(false);
                        } else {
                            SupportNewActivity.getInstance().setCallBackInitiated(false);
                        }

                    }
                }

                @Override
                public void OnTaskInProgress(int percentage) {

                }
            };


            if (serviceEntityId != null && !serviceEntityId.isEmpty() && phoneValue != null) {
                Bundle bundle = new Bundle();
                // The request carries two bundle entries: the entity id under "id" and the joined
                // number under "requester.contact.phone".
                bundle.putString("id", serviceEntityId);
                bundle.putString("requester.contact.phone", phoneValue);
                SupportRequestCallBackAsyncTaskPost asyncTaskPut = new SupportRequestCallBackAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
                // Runs on the AsyncTaskManager.THREAD_POOL executor, so the result arrives later
                // through the listener and this method returns at once.
                asyncTaskPut.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        } catch (Exception exception) {
            // Exceptions while building or starting the task are only printed; the user sees no
            // dialog.
            exception.printStackTrace();
        }
    }
}
