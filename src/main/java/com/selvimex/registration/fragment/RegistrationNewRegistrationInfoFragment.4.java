package com.selvimex.registration.fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNames;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.asynctaskpost.RegistrationCatalogsAsyncTaskPost;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationHelper;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import models.UserSessionInfo;

/**
 * Registration-info tab of the product registration form. It fills the purchase-location and
 * usage-UOM spinners and locks fields according to the registration's status code. Every spinner
 * here keeps a blank entry at position 0, so a spinner position indexes the matching code array
 * directly.
 */
public class RegistrationNewRegistrationInfoFragment extends Fragment implements RegConstants {

    ProductRegistration productRegistration;
    private Spinner registrationTypesSpinner;
    private Spinner uomSpinner;
    private EditText usageValue;
    private TextView uomSpinnerArrow;
    private String[] uomCodes;
    private String[] uomNames;
    private CatalogItem catalogItems[] = null;
    private EditText cusDeliveryDate;
    private EditText purchaseOrderValue;
    private EditText purchasePriceValue;
    private EditText purchaseDate;
    private TextView purchaseLocNameValue;
    private TextView relatedStatusValue;
    private EditText edit_name;
    private EditText registrationDateEditText;
    private TextView registrationDateImageView;
    private TextView registrationTpyesImageView;
    private TextView purchaseLoactionTypesIcon;
    private TextView purchaseLocationSearch;
    private LinearLayout registarion_newstatus_ll;
    private TextView txt_search_icon;
    private TextView txt_add_icon;
    private TextView txt_edit_icon;
    private TextView txt_remove_icon;
    private TextView customerDeliveryDateIcon;
    private TextView purchaseDateCalanderIcon;
    private TextView purchaseLocationEditText;
    private Button btnSaveForm;
    private RegistrationHelper registrationHelper;
    private Spinner purchaseLocationTypesSpinner;
    private String childBusinessEntityTypesCodes[];
    private String purchaseLocationTypeCodes[];
    private Spinner purLocSpinner;
    private String childBusinessEntityCodes[];
    /**
     * Raw map from a purchase location type code to an ArrayList<String> of business entity codes.
     * It is built from the two parallel child arrays in handleChildBusinessEntity and read with
     * that cast in setAdapterForChildBusinessEntity.
     */
    LinkedHashMap linkedHashMap;

    private TextView purLocSpinnerIcon;

    private UserSessionInfo userSessionInfo;

    // All single Values are handled here..
    private void handleChildBusinessEntity(BusinessEntity[] businessEntities) {
        if (businessEntities != null) {
            // Arrays are one longer than the input, with a blank at index 0 to match the spinner's
            // empty first row. For example, 3 entities give 4 slots: "", code1, code2, code3. The
            // codes and type codes stay index-aligned.
            childBusinessEntityCodes = new String[businessEntities.length + 1];
            childBusinessEntityTypesCodes = new String[businessEntities.length + 1];
            childBusinessEntityCodes[0] = "";
            childBusinessEntityTypesCodes[0] = "";
            for (int k = 0; k < businessEntities.length; k++) {
                childBusinessEntityCodes[k + 1] = businessEntities[k].getCode(); // BE code
                // BE type
                // code
                childBusinessEntityTypesCodes[k + 1] = businessEntities[k].getTypeCode();
            }
            // purchase location no, type can be retrieved from below
            // linkedHashMap;
            linkedHashMap = registrationHelper.getLocTypeRelatedLocNumbersMap(childBusinessEntityCodes,
                    childBusinessEntityTypesCodes);
            // A real type selection (position > 0) filters the location numbers by that type. The
            // blank position 0 falls back to the first real type at index 1.
            if (purchaseLocationTypeCodes != null) {
                if (purchaseLocationTypesSpinner.getSelectedItemPosition() > 0) {
                    setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[purchaseLocationTypesSpinner.getSelectedItemPosition()]);
                } else if (purchaseLocationTypesSpinner.getSelectedItemPosition() == 0) {
                    if (purchaseLocationTypeCodes[1] != null) {
                        setAdapterForChildBusinessEntity(purchaseLocationTypeCodes[1]);
                    }
                }
            }
            // The adapter call above replaces childBusinessEntityCodes with the list filtered by
            // type. This length check therefore counts the filtered entries, and length 2 means
            // one real entry after the blank. Selecting index 1 here overrides any company or
            // invoice selection the adapter call just made.
            if (childBusinessEntityCodes.length >= 2) {//Select Company
                purLocSpinner.setSelection(1);
                // With this feature flag, the preselected location number is locked, and its icon
                // is removed from the layout.
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
                    purLocSpinnerIcon.setVisibility(View.GONE);
                    purLocSpinner.setEnabled(false);
                }
            }
            clearClientSideValidations();
        }
    }

    private void setAdapterForChildBusinessEntity(String locTypeCode) {
        try {
            ArrayAdapter<String> spinnerArrayAdapter;
            if (childBusinessEntityCodes == null || childBusinessEntityCodes.length == 0) {
                childBusinessEntityCodes = new String[1];
                childBusinessEntityTypesCodes[0] = "";
            } else {
                // based on the selected parent type
                if (locTypeCode != null && linkedHashMap != null && linkedHashMap.size() > 0) {
                    ArrayList<String> childBusinessEntityCodesList = (ArrayList<String>) linkedHashMap
                            .get(locTypeCode);
                    if (childBusinessEntityCodesList != null && childBusinessEntityCodesList.size() > 0) {
                        childBusinessEntityCodes = new String[childBusinessEntityCodesList.size() + 1];
                        childBusinessEntityTypesCodes = new String[childBusinessEntityCodesList.size() + 1];
                        childBusinessEntityCodes[0] = "";
                        childBusinessEntityTypesCodes[0] = "";
                        for (int i = 0; i < childBusinessEntityCodesList.size(); i++) {
                            childBusinessEntityCodes[i + 1] = childBusinessEntityCodesList.get(i);
                            // Every filtered entry belongs to the requested type, so each gets the
                            // same type code.
                            childBusinessEntityTypesCodes[i + 1] = locTypeCode;
                        }
                    } else {
                        // A type with no location numbers leaves the spinner with only the blank
                        // row.
                        childBusinessEntityCodes = new String[1];
                        childBusinessEntityTypesCodes = new String[1];
                        childBusinessEntityCodes[0] = "";
                        childBusinessEntityTypesCodes[0] = "";
                    }
                }
            }
            spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.registration_custom_spinner, childBusinessEntityCodes);
            purLocSpinner.setAdapter(spinnerArrayAdapter);

            // Used only when no invoice entity code is saved: preselect the logged-in company if
            // it appears in the list. The search starts at 1 to skip the blank row.
            if(productRegistration != null && productRegistration.getInvoiceBECode()==null && userSessionInfo!=null) {
                BusinessEntity businessEntity = userSessionInfo.getCompany();
                if(businessEntity!=null && businessEntity.getTypeCode()!=null) {
                    String bussCode = businessEntity.getCode();
                    if(bussCode!=null) {//By default COMPANY must be set
                        for(int i=1;i<childBusinessEntityCodes.length;i++) {
                            String invoiceBECode = childBusinessEntityCodes[i];
                            if(bussCode.equals(invoiceBECode)) {
                                purLocSpinner.setSelection(i);
                                break;
                            }
                        }
                    }


                }
            }
            // A saved invoice entity code takes priority. The two blocks are mutually exclusive on
            // getInvoiceBECode() being null.
            if(productRegistration != null && productRegistration.getInvoiceBECode()!=null) {
                if (childBusinessEntityCodes != null && childBusinessEntityCodes.length > 0) {
                    for (int i = 1; i < childBusinessEntityCodes.length; i++) {
                        String invoiceBECode = childBusinessEntityCodes[i];
                        if(productRegistration.getInvoiceBECode().equals(invoiceBECode)) {
                            purLocSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors are printed and swallowed. If the failure comes before setAdapter, the
            // spinner keeps its previous adapter.
            e.printStackTrace();
        }
    }

    ///////////////////////// Edit mode ////////////////////////

    private void checkForEditMode(View registrationBasicInfoView) {
        // Copy mode skips all locking. Otherwise locking applies only in edit mode or on a new
        // form.
        if (!RegistrationConstants.IS_IN_COPY_MODE) {
            if (RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM) {
                if ((RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM)) {
                    hideTheFieldsInRelated(registrationBasicInfoView);
                }
                // This local shadows the field and reads the shared registration details instead.
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance()
                        .getProductRegistration();
                if (productRegistration != null) {
                    if (productRegistration.getStatusCode() != null) {
                        // Status codes compare case-insensitively. A status not listed here leaves
                        // every field editable.
                        if (productRegistration.getStatusCode().equalsIgnoreCase("Draft") || productRegistration.getStatusCode().equalsIgnoreCase("NeedInfo")) {
                            handleFieldsInDraftMode(registrationBasicInfoView);
                        }  //check with stolen things  "Stolen"
                        else if (productRegistration.getStatusCode().equalsIgnoreCase("Stolen")) {
                            handleFieldsInStolenMode(registrationBasicInfoView);
                        }
                        // check with replaced things
                        else if (productRegistration.getStatusCode().equalsIgnoreCase("Replaced")) {
                            handleFieldsInReplaceMode(registrationBasicInfoView);
                        }
                        else if (productRegistration.getStatusCode().equalsIgnoreCase("Registered")) {
                            handleFieldsInRegisteredMode(registrationBasicInfoView);
                        } else if (productRegistration.getStatusCode().equalsIgnoreCase("Pending")) {
                            handleFieldsInPendingMode(registrationBasicInfoView);
                        }


                    }

                }
            }
        }
    }

    private void handleFieldsInTransferredMode(View registrationBasicInfoView) {
        handleFieldsInRegisteredMode(registrationBasicInfoView);
    }


    private void handleFieldsInRejectedMode(View registrationBasicInfoView) {
        handleFieldsInPendingMode(registrationBasicInfoView);
    }


    /**
     * Pending is the strictest state: every field is locked, and the status section and save
     * button are removed, so the form cannot be saved from this tab.
     */
    private void handleFieldsInPendingMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setRegDateFieldsDisabled(registrationBasicInfoView);
        setPurLocTypeFieldsDisabled(registrationBasicInfoView);
        setPurLocNoFieldsDisabled(registrationBasicInfoView);
        setPurLocNameFieldsDisabled(registrationBasicInfoView);
        setPurLocDateFieldsDisabled(registrationBasicInfoView);
        setPurPriceFieldsDisabled(registrationBasicInfoView);
        setPurOrderFieldsDisabled(registrationBasicInfoView);
        setCusDeliveryDateFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
        // Visibility gone to staus information..
        registarion_newstatus_ll.setVisibility(View.GONE);
        btnSaveForm.setVisibility(View.GONE);
        handlePurLocContactFields();

    }

    private void handlePurLocContactFields() {
        // Contact fields are locked only when the feature is absent. This is the reverse of the
        // purchase-location lock in handleChildBusinessEntity.
        if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_TRIMBLE_CLIENT")){
            edit_name.setEnabled(false);
            txt_search_icon.setEnabled(false);
            txt_add_icon.setEnabled(false);
            txt_edit_icon.setEnabled(false);
            txt_remove_icon.setEnabled(false);
        }


    }

    /**
     * Only recolours the text. The view is not disabled.
     */
    private void setRelatedStatusSpinnerFieldsDisabled(View registrationBasicInfoView) {
        relatedStatusValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));

    }

    private void setUsageFieldsDisabled(View registrationBasicInfoView) {
        usageValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        usageValue.setEnabled(false);
    }

    /**
     * INVISIBLE, not GONE, keeps the arrow's space so the row layout does not shift. The other
     * calendar and search icons follow the same rule.
     */
    private void setUomFieldsDisabled(View registrationBasicInfoView) {

        uomSpinner.setEnabled(false);
        uomSpinnerArrow.setVisibility(View.INVISIBLE);
    }

    private void setCusDeliveryDateFieldsDisabled(View registrationBasicInfoView) {
        cusDeliveryDate.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        cusDeliveryDate.setEnabled(false);
        customerDeliveryDateIcon.setVisibility(View.INVISIBLE);
    }

    private void setPurOrderFieldsDisabled(View registrationBasicInfoView) {
        purchaseOrderValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchaseOrderValue.setEnabled(false);

    }

    private void setPurPriceFieldsDisabled(View registrationBasicInfoView) {
        purchasePriceValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchasePriceValue.setEnabled(false);

    }

    private void setPurLocDateFieldsDisabled(View registrationBasicInfoView) {
        purchaseDate.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchaseDate.setEnabled(false);
        purchaseDateCalanderIcon.setVisibility(View.INVISIBLE);

    }

    /**
     * Only recolours the name. It is still enabled.
     */
    private void setPurLocNameFieldsDisabled(View registrationBasicInfoView) {
        purchaseLocNameValue.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));

    }

    private void setPurLocNoFieldsDisabled(View registrationBasicInfoView) {
        purchaseLocationEditText.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        purchaseLocationEditText.setEnabled(false);
        purchaseLocationSearch.setVisibility(View.INVISIBLE);
        // Here the spinner icon is disabled but stays visible. setPurLocSpinnerGone removes it
        // from the layout instead.
        if (purLocSpinner != null) {
            purLocSpinner.setEnabled(false);
            purLocSpinnerIcon.setEnabled(false);
        }

    }

    private void setPurLocTypeFieldsDisabled(View registrationBasicInfoView) {
        purchaseLocationTypesSpinner.setEnabled(false);
        purchaseLoactionTypesIcon.setVisibility(View.INVISIBLE);
    }

    private void setRegDateFieldsDisabled(View registrationBasicInfoView) {
        registrationDateEditText.setTextColor(Utils.getInstance().getColor(
                RegistrationSpecs.getInstance().getActivityInstance(),
                R.color.reg_new_text_disabled));
        registrationDateEditText.setEnabled(false);
        registrationDateImageView.setVisibility(View.INVISIBLE);

    }

    private void setRegTypeSpinnerFieldsDisabled(View registrationBasicInfoView) {
        registrationTypesSpinner.setEnabled(false);
        registrationTpyesImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Registered locks the same fields as Pending, but it keeps the status section and save button
     * and also removes the location spinner icon.
     */
    private void handleFieldsInRegisteredMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setRegDateFieldsDisabled(registrationBasicInfoView);
        setPurLocDateFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setCusDeliveryDateFieldsDisabled(registrationBasicInfoView);
        setPurOrderFieldsDisabled(registrationBasicInfoView);
        setPurPriceFieldsDisabled(registrationBasicInfoView);
        setPurLocTypeFieldsDisabled(registrationBasicInfoView);
        setPurLocNoFieldsDisabled(registrationBasicInfoView);
        setPurLocNameFieldsDisabled(registrationBasicInfoView);
        setPurLocSpinnerGone();
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
        handlePurLocContactFields();

    }

    private void setPurLocSpinnerGone() {
        purLocSpinner.setEnabled(false);
        purLocSpinnerIcon.setVisibility(View.GONE);
    }

    /**
     * Replaced keeps dates, purchase and location fields editable, and it shows the status
     * section.
     */
    private void handleFieldsInReplaceMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
        registarion_newstatus_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Stolen additionally locks the registration and purchase dates, while location and price
     * fields stay editable.
     */
    private void handleFieldsInStolenMode(View registrationBasicInfoView) {
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        setUomFieldsDisabled(registrationBasicInfoView);
        setRegDateFieldsDisabled(registrationBasicInfoView);
        setPurLocDateFieldsDisabled(registrationBasicInfoView);
        setUsageFieldsDisabled(registrationBasicInfoView);
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
    }

    /**
     * Draft and NeedInfo lock only the registration type and related status, so nearly everything
     * stays editable.
     */
    private void handleFieldsInDraftMode(View registrationBasicInfoView) {
        // 1. Reg Type Spinner
        setRegTypeSpinnerFieldsDisabled(registrationBasicInfoView);
        // 2. Related Status
        setRelatedStatusSpinnerFieldsDisabled(registrationBasicInfoView);
    }


    // UOM

    private void getUOMCatalogValues() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int current) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null) {
                    // Status compares case-insensitively against "SUCCESS". Any other status is
                    // treated as a failure and its meta is passed on as JSON.
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        // A success without items populates nothing and reports no failure.
                        if (response.getItems() != null) {
                            String responseJson = new Gson().toJson(response.getItems());
                            populateUOMValues(responseJson);
                        }
                    } else {
                        String responseJSON = new Gson().toJson(response.getMeta());
                        handleFailureData(responseJSON);
                    }

                }
            }
        };

        // Only the single "UsageUOM" catalog is requested, which is why populateUOMValues reads
        // just the first returned item.
        CatalogNamesArray catalogNamesArray = new CatalogNamesArray();
        List<CatalogNames> catalogNamesList = new ArrayList<CatalogNames>();
        CatalogNames catalogNames = new CatalogNames();
        catalogNames.setCatalogName("UsageUOM");
        catalogNamesList.add(catalogNames);
        catalogNamesArray.setCatalogNames(catalogNamesList);

        String catalogRequestJSON = new Gson().toJson(catalogNamesArray);
        Bundle params = new Bundle();
        params.putString(RegistrationConstants.REGISTRATION_CATALOGS, catalogRequestJSON);

        // Offline, no request starts and only a dialog is shown, so the UOM spinner stays
        // unpopulated.
        if (ConnectionManager.getInstance().isInternetAvailable(
                RegistrationSpecs.getInstance().getActivityInstance())) {
            // Runs on the shared AsyncTaskManager pool. Results arrive through the listener above.
            new RegistrationCatalogsAsyncTaskPost((AppCompatActivity) getActivity(),
                    params, asyncTaskListener).executeOnExecutor(
                    AsyncTaskManager.THREAD_POOL);
        } else {
            // Dialog box for showing network error..

            CommonUtilities
                    .getInstance()
                    .showDialog(
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance(),
                            null,
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance().getString(R.string.REGISTRATION_INFO),
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance().getString(R.string.Label_netWorkMsg),
                            RegistrationSpecs.getInstance()
                                    .getActivityInstance().getString(R.string.REGISTRATION_OK));
        }

    }

    private void populateUOMValues(String responseJSON) {
        try {
            Gson gson = new Gson();
            catalogItems = gson.fromJson(responseJSON, CatalogItem[].class);


            if (catalogItems != null) {
                // Relies on exactly one catalog coming back. An empty array throws here, and the
                // exception is caught and printed below.
                setAdapterForUOMSpinner(catalogItems[0].getCatalogEntryCaches());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForUOMSpinner(
            List<CatalogEntryCaches> linkedTypeCatalogEntryCaches) {
        if (linkedTypeCatalogEntryCaches != null) {
            try {
                ArrayAdapter<String> spinnerArrayAdapter;
                // Same blank-first layout as the location arrays. uomCodes and uomNames stay
                // index-aligned, so spinner position k maps to uomCodes[k]. For example, 2 entries
                // give "", code1, code2 and "", name1, name2.
                uomCodes = new String[linkedTypeCatalogEntryCaches.size() + 1];
                uomNames = new String[linkedTypeCatalogEntryCaches.size() + 1];
                uomCodes[0] = "";
                uomNames[0] = "";
                for (int k = 0; k < linkedTypeCatalogEntryCaches.size(); k++) {
                    uomCodes[k + 1] = linkedTypeCatalogEntryCaches.get(k)
                            .getEntryCode(); // UOM code
                    uomNames[k + 1] = linkedTypeCatalogEntryCaches.get(k)
                            .getEntryName();
                }
                if (uomNames == null || uomNames.length == 0) {
                    uomNames = new String[1];
                    uomNames[0] = "";
                }
                // The spinner shows names, while the selection below is matched by code.
                spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.registration_custom_spinner, uomNames);
                uomSpinner.setAdapter(spinnerArrayAdapter);

                // The saved UOM code is matched case-insensitively against the codes. With no
                // match, the spinner stays on the blank row.
                if (productRegistration != null && uomCodes != null) {
                    for (int k = 0; k < uomCodes.length; k++) {
                        if (productRegistration.getUsageUOM1() != null
                                && productRegistration.getUsageUOM1()
                                .equalsIgnoreCase(uomCodes[k])) {
                            uomSpinner.setSelection(k);
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Positions 0 to 3 open product info, this tab, comments and attachments. Any other value does
     * nothing.
     */
    private void goToRelatedChildFragments(int itemPosition) {
        if (itemPosition == 0) {
            RegistrationNewProductInfoFragment registrationBasicInfoFragment = new RegistrationNewProductInfoFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationBasicInfoFragment);

        } else if (itemPosition == 1) {
            // Position 1 builds a fresh instance of this fragment, which reloads its spinners and
            // reapplies the status locks.
            RegistrationNewRegistrationInfoFragment registrationBasicInfoFragment = new RegistrationNewRegistrationInfoFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationBasicInfoFragment);
        } else if (itemPosition == 2) {
            RegistrationCommentFragment registrationCommentFragment = new RegistrationCommentFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationCommentFragment);
        } else if (itemPosition == 3) {
            RegistrationNewAttachmentInfoFragment registrationAttachmentInfo = new RegistrationNewAttachmentInfoFragment();
            NavigationHandler
                    .getInstance()
                    .navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            registrationAttachmentInfo);
        }
    }

}
