package com.selvimex.support.fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;

/**
 * Class that holds the UI to load the SupportNewProductInfo fragment.
 *
 */
public class SupportNewProductInfoFragment extends Fragment {

    /**
     * brandNames and brandCodes are parallel arrays: a code and its display name share an index.
     */
    private String[] brandNames;
    private String[] brandCodes;

    private EditText categoriesEditTxt, modelEditTxt, purchaseDateEditTxt,
            usageEditTxt, secUsageEditTxt, orderNumberEditTxt,
            et_product_casualPart, et_sales_orderValue, et_quantityValue;

    private ServiceEntity serviceEntity;

    TextView brandValue2, seriesValue2, modelValue2, categoryValue2;
    Spinner uomSpinner, secUOMSpinner;
    LinearLayout ll_casual_part_desc, ll_brand_category_series_model, ll_category, ll_brand, ll_version, ll_reason_spinner,
            ll_uom_spinner, ll_usage, ll_secondaryUOM, ll_sec_usage_value;
    SwitchCompat serialNoSwitch;

    private EditText productNameValue, productDescriptionValue;

    public EditText productSerialEditTxt;
    private Spinner categorySpinner;
    private Spinner reasonSpinner;
    private LinearLayout ll_casual_part;
    private EditText versionEditTxt;
    private TextView usageTxt, secUsageTxt;
    private TextView tv_product_casualPartDescValue;
    public TextView product360InfoIcon;
    private TextView seriesValue;

    /**
     * Each list's order must match its spinner's positions, since a matching list index is passed
     * to setSelection.
     */
    ArrayList<CatalogEntryCaches> uomCatalogEntryCaches;
    ArrayList<CatalogEntryCaches> secUomCatalogEntryCaches;
    ArrayList<CatalogEntryCaches> reasonCatalogEntryCaches;
    ArrayList<CatalogEntryCaches> categoryCatalogEntryCaches;

    //boolean flags to confirm which client app is displayed
    private boolean isAAGCO_Client = false;
    boolean isFromSetData = false;
    private boolean isTRIMBLE_Client = false;

    /**
     * This is set only when the combined layout feature is on and the product has a category code.
     */
    String etCategoryCode;

    /**
     * Fills the form from the first product of the first service request in serviceEntity. Nothing
     * is shown if serviceEntity is null, has no requests, the first request is null or has no
     * products, or that product is null. Later requests and products are ignored. The list
     * elements are cast, so an element of another type throws ClassCastException.
     */
    private void setOfflineData() {
        if (serviceEntity != null) {
            if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                ServiceEntityRequest serviceEntityRequest = (ServiceEntityRequest) serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null) {
                    if (serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0) {
                        ServiceEntityRequestProduct serviceEntityRequestProduct = (ServiceEntityRequestProduct) serviceEntityRequest.getProduct().get(0);
                        if (serviceEntityRequestProduct != null) {
                            // This is set before any view is filled, so code reacting to these
                            // updates can tell they come from stored data. It is not reset in this
                            // method.
                            isFromSetData = true;
                            if (serviceEntityRequestProduct.getSerialNumber() != null) {
                                productSerialEditTxt.setText(serviceEntityRequestProduct.getSerialNumber());
                                setProductSerial(serviceEntityRequestProduct.getSerialNumber());
                            }
                            // With this feature on, brand, category, series and model go into the
                            // combined labels. Otherwise series and model go into their individual
                            // fields and brand is not set.
                            if (AccessControlManager.getInstance().isFeatureIncluded(
                                    SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {
                                if (serviceEntityRequestProduct.getBrandCode() != null) {
                                    if (brandCodes != null && brandCodes.length > 0) {
                                        // Index 0 of brandCodes is never compared. A brand code
                                        // that appears only at index 0 therefore leaves
                                        // brandValue2 unchanged. brandNames is read at the same
                                        // index and must be at least as long as brandCodes.
                                        for (int count = 1; count < brandCodes.length; count++) {
                                            if (serviceEntityRequestProduct.getBrandCode().equalsIgnoreCase(brandCodes[count])) {
                                                brandValue2.setText(brandNames[count]);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (serviceEntityRequestProduct.getCategoryCode() != null) {
                                    // The label shows the category name while etCategoryCode keeps
                                    // the code. Both are set only when the code is non-null, and
                                    // the name itself may still be null.
                                    categoryValue2.setText(serviceEntityRequestProduct.getCategoryName());
                                    etCategoryCode = serviceEntityRequestProduct.getCategoryCode();
                                }
                                if (serviceEntityRequestProduct.getSubCategoryCode() != null) {
                                    // The series label shows the sub-category code, not a name.
                                    seriesValue2.setText(serviceEntityRequestProduct.getSubCategoryCode());
                                }
                                if (serviceEntityRequestProduct.getModel() != null) {
                                    modelValue2.setText(serviceEntityRequestProduct.getModel());
                                }
                            } else {
                                if (serviceEntityRequestProduct.getSubCategoryCode() != null) {
                                    seriesValue.setText(serviceEntityRequestProduct.getSubCategoryCode());
                                }
                                if (serviceEntityRequestProduct.getModel() != null) {
                                    modelEditTxt.setText(serviceEntityRequestProduct.getModel());
                                }
                            }

                            //AAGCO SPECIFIC CODE
                            if ((serviceEntityRequestProduct.getCategoryCode() != null)) {
                                if (isAAGCO_Client) {
                                    if (categoryCatalogEntryCaches != null && categoryCatalogEntryCaches.size() > 0) {
                                        for (int i = 0; i < categoryCatalogEntryCaches.size(); i++) {
                                            if (categoryCatalogEntryCaches.get(i).getEntryCode() != null &&
                                                    categoryCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntityRequestProduct.getCategoryCode())) {
                                                // categoryCatalogEntryCaches positions must match
                                                // categorySpinner positions. With no match, the
                                                // selection stays unchanged.
                                                categorySpinner.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // Other clients get the raw category code, not the name.
                                    categoriesEditTxt.setText(serviceEntityRequestProduct.getCategoryCode());
                                }
                            }

                            if (serviceEntityRequestProduct.getProductName() != null) {
                                productNameValue.setText(serviceEntityRequestProduct.getProductName());
                            }

                            if (serviceEntityRequestProduct.getPurchaseDate() != null) {
                                purchaseDateEditTxt.setText(serviceEntityRequestProduct.getPurchaseDate());
                            }
                            if (serviceEntityRequest.getUsageValue1() != null) {
                                usageEditTxt.setText(serviceEntityRequest.getUsageValue1());
                            }
                            if (serviceEntityRequest.getUsageValue2() != null) {
                                secUsageEditTxt.setText(serviceEntityRequest.getUsageValue2());
                            }

                            //AAGCO SPECIFIC CODE
                            if (isAAGCO_Client) {
                                // Only isAAGCO_Client entities with a non-empty model reach this
                                // branch. The category row is shown and the brand row hidden, and
                                // nothing further down in this branch changes either of them.
                                if (serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {
                                    ll_category.setVisibility(View.VISIBLE);
                                    ll_brand.setVisibility(View.GONE);
                                    // When the request already carries a primary UOM, it is
                                    // appended to the label and the UOM spinner is hidden. For
                                    // example, a UOM of "HRS" gives the localized usage label
                                    // followed by " (HRS)". With a null or empty UOM, the plain
                                    // label is used and the spinner is shown so a unit can be
                                    // picked.
                                    if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                        ll_uom_spinner.setVisibility(View.GONE);
                                    } else {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                    }
                                    // The secondary UOM row is hidden whichever way this check
                                    // goes, and only the label text differs. The same holds in
                                    // every branch of this method.
                                    if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    } else {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    }

                                    // Extension 03 is checked before 01, so 03 = "Y" wins even
                                    // when 01 is also "Y". When the extension or its 03 value is
                                    // null, 01 is not looked at and the outer else branch is
                                    // taken.
                                    if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn03Value() != null) {
                                        if (serviceEntityRequestProduct.getExtension().getExtn03Value().equalsIgnoreCase("Y")) {
                                            // This branch leaves the usage, UOM and casual part
                                            // rows as they were and keeps the labels set just
                                            // above. The version row is shown even without a
                                            // reason code.
                                            ll_brand_category_series_model.setVisibility(View.GONE);
                                            ll_reason_spinner.setVisibility(View.VISIBLE);
                                            ll_version.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);

                                        } else if (serviceEntityRequestProduct.getExtension().getExtn01Value() != null && serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                            ll_reason_spinner.setVisibility(View.VISIBLE);
                                            if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Code() != null && !serviceEntityRequestProduct.getExtension().getExtn02Code().isEmpty())) {
                                                // reasonCatalogEntryCaches must be non-null here,
                                                // since size() is called without a check. If no
                                                // entry matches, the spinner selection and tag stay
                                                // as they were.
                                                for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                    if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntityRequestProduct.getExtension().getExtn02Code())) {
                                                        // The tag is set before setSelection, so it already
                                                        // holds the index when the selection is applied.
                                                        reasonSpinner.setTag(i);
                                                        reasonSpinner.setSelection(i);
                                                        break;
                                                    }
                                                }
                                                ll_version.setVisibility(View.VISIBLE);
                                                if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Value() != null) {
                                                    versionEditTxt.setText(serviceEntityRequestProduct.getExtension().getExtn02Value());
                                                }

                                            } else {
                                                ll_version.setVisibility(View.GONE);
                                            }
                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);
                                            // Any reason code other than the two localized
                                            // serial-not-found and invalid-serial strings hides
                                            // the usage and casual part rows. A null code, or
                                            // either of those two strings, keeps usage entry open.
                                            // The comparison uses getString, so it matches the
                                            // text for the current locale.
                                            if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Code() != null
                                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL)))) {
                                                ll_uom_spinner.setVisibility(View.GONE);
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                                ll_usage.setVisibility(View.GONE);
                                                ll_sec_usage_value.setVisibility(View.GONE);
                                                ll_casual_part.setVisibility(View.GONE);
                                                ll_casual_part_desc.setVisibility(View.GONE);
                                            } else {
                                                // ll_uom_spinner is shown here and then hidden again
                                                // below when a primary UOM is already known. The
                                                // later call decides.
                                                ll_uom_spinner.setVisibility(View.VISIBLE);
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                                ll_usage.setVisibility(View.VISIBLE);
                                                ll_sec_usage_value.setVisibility(View.GONE);
                                                ll_casual_part.setVisibility(View.VISIBLE);
                                                ll_casual_part_desc.setVisibility(View.VISIBLE);
                                                if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                    ll_uom_spinner.setVisibility(View.GONE);
                                                } else {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                                }
                                                if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                } else {
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                            ll_reason_spinner.setVisibility(View.GONE);
                                            ll_version.setVisibility(View.GONE);
                                            serialNoSwitch.setVisibility(View.GONE);
                                            serialNoSwitch.setChecked(false);
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                            ll_usage.setVisibility(View.VISIBLE);
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                            ll_sec_usage_value.setVisibility(View.GONE);
                                            if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                ll_uom_spinner.setVisibility(View.GONE);
                                            } else {
                                                usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                ll_uom_spinner.setVisibility(View.VISIBLE);
                                            }
                                            if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                            } else {
                                                secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                            }
                                            ll_casual_part.setVisibility(View.VISIBLE);
                                            ll_casual_part_desc.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // This uses the same layout as the branch above and is
                                        // taken when the extension or its 03 value is null.
                                        ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                        ll_reason_spinner.setVisibility(View.GONE);
                                        ll_version.setVisibility(View.GONE);
                                        serialNoSwitch.setVisibility(View.GONE);
                                        serialNoSwitch.setChecked(false);
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                        ll_usage.setVisibility(View.VISIBLE);
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                        ll_sec_usage_value.setVisibility(View.GONE);
                                        if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                            ll_uom_spinner.setVisibility(View.GONE);
                                        } else {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                        }
                                        if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        } else {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        }
                                        ll_casual_part.setVisibility(View.VISIBLE);
                                        ll_casual_part_desc.setVisibility(View.VISIBLE);
                                    }
                                } else if (isFeatureActivationRequestType()) {
                                    ll_brand_category_series_model.setVisibility(View.GONE);
                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                    if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                                        ll_casual_part.setVisibility(View.VISIBLE);
                                        ll_casual_part_desc.setVisibility(View.VISIBLE);
                                    }
                                } else if ((serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty()) || ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn01Value() != null) && (serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("Y"))
                                        && (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn03Value() != null) && serviceEntityRequestProduct.getExtension().getExtn03Value().equalsIgnoreCase("Y"))) {
                                    if (serviceEntity != null && serviceEntity.getEntityCode() != null) {
                                        if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {

                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                            ll_uom_spinner.setVisibility(View.GONE);
                                        } else {
                                            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                            ll_uom_spinner.setVisibility(View.VISIBLE);
                                        }
                                        if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        } else {
                                            secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                        }
                                    } else {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    }

                                    // The combined row is hidden first. It may be shown again
                                    // below when the switch is on and extension 03 is "N".
                                    ll_brand_category_series_model.setVisibility(View.GONE);
                                    serialNoSwitch.setVisibility(View.VISIBLE);
                                    //the switch state follows the extension 01 value when it is present
                                    if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn01Value() != null) {
                                        if (serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            serialNoSwitch.setChecked(true);
                                        } else {
                                            serialNoSwitch.setChecked(false);
                                        }
                                    }
                                    // When extension 01 is null, the switch keeps whatever checked
                                    // state it had before this call, and that state picks the
                                    // branch below.
                                    if (serialNoSwitch.isChecked()) {
                                        ll_category.setVisibility(View.VISIBLE);
                                        ll_brand.setVisibility(View.VISIBLE);
                                        // Only an explicit "N" brings the combined row back. A
                                        // null or any other value leaves it hidden from just
                                        // above.
                                        if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn03Value() != null && serviceEntityRequestProduct.getExtension().getExtn03Value().equalsIgnoreCase("N")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                        }
                                        ll_reason_spinner.setVisibility(View.VISIBLE);

                                        if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Code() != null && !serviceEntityRequestProduct.getExtension().getExtn02Code().isEmpty())) {
                                            for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(serviceEntityRequestProduct.getExtension().getExtn02Code())) {
                                                    reasonSpinner.setTag(i);
                                                    reasonSpinner.setSelection(i);
                                                    break;
                                                }
                                            }
                                            // This follows the same rule as in the model branch. A
                                            // reason code other than the two localized
                                            // serial-error strings hides the usage and casual part
                                            // rows. Either of those two strings keeps them visible
                                            // with the UOM labels.
                                            if (!(serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))) &&
                                                    !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                                                ll_category.setVisibility(View.GONE);
                                                ll_brand.setVisibility(View.GONE);
                                                ll_uom_spinner.setVisibility(View.GONE);
                                                ll_usage.setVisibility(View.GONE);
                                                ll_secondaryUOM.setVisibility(View.GONE);
                                                ll_sec_usage_value.setVisibility(View.GONE);
                                                ll_casual_part.setVisibility(View.GONE);
                                                ll_casual_part_desc.setVisibility(View.GONE);

                                            } else {
                                                ll_casual_part.setVisibility(View.VISIBLE);
                                                ll_casual_part_desc.setVisibility(View.VISIBLE);
                                                // serviceEntity is already non-null from the top
                                                // check. Only the entity code decides whether the
                                                // known UOMs are put into the labels.
                                                if (serviceEntity.getEntityCode() != null) {
                                                    if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                                        ll_uom_spinner.setVisibility(View.GONE);
                                                    } else {
                                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                                    }
                                                    if (serviceEntity.getEntityCode() != null && serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                                        ll_secondaryUOM.setVisibility(View.GONE);
                                                    } else {
                                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                        ll_secondaryUOM.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                                    ll_uom_spinner.setVisibility(View.VISIBLE);
                                                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                                    ll_secondaryUOM.setVisibility(View.GONE);
                                                }
                                            }
                                            // The version row is shown whenever a reason code is
                                            // present, whether or not it matched a spinner entry.
                                            ll_version.setVisibility(View.VISIBLE);
                                        } else {
                                            // The switch is on but there is no reason code, so
                                            // every optional row, including version, is hidden.
                                            ll_version.setVisibility(View.GONE);
                                            ll_category.setVisibility(View.GONE);
                                            ll_brand.setVisibility(View.GONE);
                                            ll_uom_spinner.setVisibility(View.GONE);
                                            ll_usage.setVisibility(View.GONE);
                                            ll_secondaryUOM.setVisibility(View.GONE);
                                            ll_sec_usage_value.setVisibility(View.GONE);
                                            ll_casual_part.setVisibility(View.GONE);
                                            ll_casual_part_desc.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // The switch is off. The reason and version rows are
                                        // hidden, brand, category and usage are shown, and the
                                        // casual part rows are hidden.
                                        ll_version.setVisibility(View.GONE);
                                        ll_reason_spinner.setVisibility(View.GONE);
                                        ll_category.setVisibility(View.VISIBLE);
                                        ll_brand.setVisibility(View.VISIBLE);
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                        ll_usage.setVisibility(View.VISIBLE);
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                        ll_sec_usage_value.setVisibility(View.GONE);
                                        ll_casual_part.setVisibility(View.GONE);
                                        ll_casual_part_desc.setVisibility(View.GONE);
                                    }

                                    // The version text is written even when the version row was
                                    // just hidden.
                                    if ((serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Value() != null)) {
                                        versionEditTxt.setText(serviceEntityRequestProduct.getExtension().getExtn02Value());
                                    }
                                }
                            }
                            // This runs after the request-level usage value was written above. A
                            // non-null product usage value replaces it, and a null one keeps the
                            // request value.
                            if (serviceEntityRequestProduct.getUsageValue1() != null) {
                                usageEditTxt.setText(serviceEntityRequestProduct.getUsageValue1());
                            }

                            // Spinner positions are taken as indexes into uomCatalogEntryCaches,
                            // so the spinner must list entries in the same order. Matching ignores
                            // case, and with no match the selection is left as it is. This runs
                            // whether or not the UOM row is visible.
                            if (serviceEntityRequest.getUsageUOM1() != null && uomCatalogEntryCaches != null) {
                                for (int i = 0; i < uomCatalogEntryCaches.size(); i++) {
                                    if (uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(i) != null && serviceEntityRequest.getUsageUOM1().equalsIgnoreCase(uomCatalogEntryCaches.get(i).getEntryCode())) {
                                        uomSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }

                            if (serviceEntityRequest.getUsageUOM2() != null && secUomCatalogEntryCaches != null) {
                                for (int i = 0; i < secUomCatalogEntryCaches.size(); i++) {
                                    if (secUomCatalogEntryCaches != null && secUomCatalogEntryCaches.get(i) != null &&
                                            serviceEntityRequest.getUsageUOM2().equalsIgnoreCase(secUomCatalogEntryCaches.get(i).getEntryCode())) {
                                        secUOMSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            // The order number is restored only for feature activation requests.
                            // Otherwise the field is emptied so no earlier text remains.
                            if (isFeatureActivationRequestType()) {
                                if (serviceEntityRequest.getPurchaseOrderNo() != null) {
                                    orderNumberEditTxt.setText(serviceEntityRequest.getPurchaseOrderNo());
                                }
                            } else {
                                orderNumberEditTxt.getText().clear();
                            }
                            //AAGCO SPECIFIC CODE
                            if (isAAGCO_Client) {
                                if (serviceEntityRequest.getServicePartCode() != null) {
                                    et_product_casualPart.setText(serviceEntityRequest.getServicePartCode());
                                }
                                if (serviceEntityRequest.getServicePartDescription() != null) {
                                    tv_product_casualPartDescValue.setText(serviceEntityRequest.getServicePartDescription());
                                }
                            }
                            //TRIMBLE SPECIFIC CODE
                            if (isTRIMBLE_Client) {
                                if (serviceEntityRequestProduct.getProductDescription() != null) {
                                    productDescriptionValue.setText(serviceEntityRequestProduct.getProductDescription());
                                }
                                if (serviceEntityRequestProduct.getInvoiceNo() != null) {
                                    et_sales_orderValue.setText(serviceEntityRequestProduct.getInvoiceNo());
                                } else {
                                    // The field is cleared explicitly so an invoice number from an
                                    // earlier fill does not remain.
                                    et_sales_orderValue.setText("");
                                }
                                if (serviceEntityRequestProduct.getExtension() != null && serviceEntityRequestProduct.getExtension().getExtn02Decimal() != null) {
                                    et_quantityValue.setText(serviceEntityRequestProduct.getExtension().getExtn02Decimal());
                                }
                            }
                            //product 360 info icon visibility per client
                            if (isTRIMBLE_Client) {
                                // For isTRIMBLE_Client, the icon needs the
                                // PRODUCT_INFORMATION_DEALER privilege, a non-empty serial number
                                // and a productSerialId above 0. A null or 0 id hides it.
                                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "PRODUCT_INFORMATION_DEALER", null, null)) {
                                    if (serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty() && serviceEntityRequestProduct.getProductSerialId() != null &&
                                            serviceEntityRequestProduct.getProductSerialId() > 0) {
                                        product360InfoIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        product360InfoIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    product360InfoIcon.setVisibility(View.GONE);
                                }
                            } else if (isAAGCO_Client) {
                                // For isAAGCO_Client, the icon needs both a non-empty serial
                                // number and a non-empty model. Any other client never shows it.
                                if (serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty() && serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {
                                    product360InfoIcon.setVisibility(View.VISIBLE);
                                } else {
                                    product360InfoIcon.setVisibility(View.GONE);
                                }
                            } else {
                                product360InfoIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }
}
