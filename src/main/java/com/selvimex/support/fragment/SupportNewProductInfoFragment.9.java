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
 * Product information form for a support request. Its fields and row visibility are driven by the
 * AGCO/Trimble client flags, a privilege feature flag and the product extension values.
 */
public class SupportNewProductInfoFragment extends Fragment {


    private Spinner categorySpinner;
    private EditText modelEditTxt;
    private EditText usageEditTxt;
    private EditText productDescriptionValue;
    private EditText secUsageEditTxt;
    private Spinner reasonSpinner;
    private EditText et_sales_orderValue;
    private EditText et_quantityValue;
    private EditText versionEditTxt;
    private EditText categoriesEditTxt;
    private EditText orderNumberEditTxt;
    private EditText purchaseDateEditTxt;
    /**
     * brandCodes and brandNames are parallel arrays. A code at index i is shown using the name at
     * the same index.
     */
    private String[] brandCodes;
    private String[] brandNames;
    public EditText productSerialEditTxt;
    private EditText productNameValue;
    private ServiceEntity serviceEntity;
    private EditText et_product_casualPart;
    private TextView tv_product_casualPartDescValue;

    String etCategoryCode;


    ArrayList<CatalogEntryCaches> categoryCatalogEntryCaches;

    ArrayList<CatalogEntryCaches> reasonCatalogEntryCaches;

    /**
     * Set true by setData() before fields are filled, and not reset there.
     */
    boolean isFromSetData;

    TextView brandValue2;
    TextView categoryValue2;
    TextView seriesValue2;
    TextView modelValue2;
    private TextView seriesValue;
    private TextView usageTxt;
    private TextView secUsageTxt;

    Spinner uomSpinner;

    private boolean isAAGCO_Client;

    private boolean isTRIMBLE_Client;

    ArrayList<CatalogEntryCaches> uomCatalogEntryCaches;
    Spinner secUOMSpinner;
    ArrayList<CatalogEntryCaches> secUomCatalogEntryCaches;
    LinearLayout ll_brand, ll_category, ll_uom_spinner,ll_usage, ll_version, ll_brand_category_series_model, ll_reason_spinner,
    ll_casual_part_desc,ll_sec_usage_value,ll_secondaryUOM;
    private LinearLayout ll_casual_part;
    SwitchCompat serialNoSwitch;

    public TextView product360InfoIcon;

    /**
     * Fills the form from the first service request and its first product of serviceEntity, and
     * sets which rows are shown. It only does this when online; offline it delegates to
     * setOfflineData(). If the entity, request list, product list or first product is null or
     * empty, nothing is changed.
     */
    private void setData() {
        try {
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {

                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);

                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0) {
                        ServiceEntityRequestProduct product = serviceEntityRequest.getProduct().get(0);
                        if (product != null) {

                            isFromSetData = true;
                            // isFromSetData is raised before any field is filled and is never
                            // cleared in this method, so every text and selection change made
                            // below happens while it is true.
                            if (product.getSerialNumber() != null) {
                                productSerialEditTxt.setText(product.getSerialNumber());
                                setProductSerial(product.getSerialNumber());
                            }


                            // With this feature included, brand, category, series and model go
                            // into the combined read-only views (the *Value2 fields). Otherwise
                            // series and model go into the individual inputs.
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {

                                if (product.getBrandCode() != null) {
                                    if (brandCodes != null && brandCodes.length > 0) {
                                        // The loop starts at index 1, so brandCodes[0] is never
                                        // matched. brandNames must be index-aligned with
                                        // brandCodes and at least as long, or the lookup throws
                                        // and the fill stops at the catch.
                                        for (int i = 1; i < brandCodes.length; i++) {
                                            // Matches ignoring case. If no code matches,
                                            // brandValue2 keeps its previous text.
                                            if (product.getBrandCode().equalsIgnoreCase(brandCodes[i])) {
                                                brandValue2.setText(brandNames[i]);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (product.getCategoryCode() != null) {
                                    // The view shows the category name, but the code is what is
                                    // kept in etCategoryCode. Both only change when the code is
                                    // non-null, even if the name is null.
                                    categoryValue2.setText(product.getCategoryName());
                                    etCategoryCode = product.getCategoryCode();
                                }
                                if (product.getSubCategoryCode() != null) {
                                    // The series views show the raw sub-category code, not a name.
                                    seriesValue2.setText(product.getSubCategoryCode());
                                }

                                if (product.getModel() != null) {
                                    modelValue2.setText(product.getModel());
                                }

                            } else {
                                if (product.getSubCategoryCode() != null) {
                                    seriesValue.setText(product.getSubCategoryCode());
                                }

                                if (product.getModel() != null) {
                                    modelEditTxt.setText(product.getModel());
                                }
                            }


                            // AGCO clients pick the spinner entry whose code matches ignoring
                            // case, taking the first match. With no match the current selection
                            // stays. Other clients get the raw code as text.
                            if (product.getCategoryCode() != null) {

                                if (isAAGCO_Client) {
                                    if (categoryCatalogEntryCaches != null && categoryCatalogEntryCaches.size() > 0) {
                                        for (int i = 0; i < categoryCatalogEntryCaches.size(); i++) {
                                            if (categoryCatalogEntryCaches.get(i).getEntryCode() != null && categoryCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(product.getCategoryCode())) {
                                                categorySpinner.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    categoriesEditTxt.setText(product.getCategoryCode());
                                }


                            }

                            if (product.getProductName() != null) {
                                productNameValue.setText(product.getProductName());
                            }

                            if (product.getPurchaseDate() != null) {
                                purchaseDateEditTxt.setText(product.getPurchaseDate());
                            }



                            if (serviceEntityRequest.getUsageValue1() != null) {
                                usageEditTxt.setText(serviceEntityRequest.getUsageValue1());
                            }

                            if (serviceEntityRequest.getUsageValue2() != null) {
                                secUsageEditTxt.setText(serviceEntityRequest.getUsageValue2());
                            }

                            // For AGCO clients, all row visibility below depends on a non-empty
                            // model. With a null or empty model this block does nothing and the
                            // rows keep their earlier visibility.
                            if (isAAGCO_Client) {

                                if (product.getModel() != null && !product.getModel().isEmpty()) {
                                    // A known model hides the individual brand and category rows.
                                    ll_category.setVisibility(View.GONE);
                                    ll_brand.setVisibility(View.GONE);

                                    if (serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
                                        // When UOM1 is known, the unit is appended to the label,
                                        // e.g. UOM1 "HR" gives "<usage label> (HR)". The UOM
                                        // spinner is hidden because the unit is already fixed.
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM1() + ")");
                                        ll_uom_spinner.setVisibility(View.GONE);
                                    } else {
                                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                                        ll_uom_spinner.setVisibility(View.VISIBLE);
                                    }


                                    if (serviceEntityRequest.getUsageUOM2() != null && !serviceEntityRequest.getUsageUOM2().isEmpty()) {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntityRequest.getUsageUOM2() + ")");
                                        // ll_secondaryUOM is set GONE in every branch of this
                                        // method, whether or not UOM2 is present; only the label
                                        // text differs.
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    } else {
                                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                    }

                                    // Extn03Value is tested before Extn01Value, so "Y" in Extn03
                                    // wins even when Extn01 is also "Y". If Extn03Value is null,
                                    // the branch below is taken and Extn01Value is never looked
                                    // at.
                                    if (product.getExtension() != null && product.getExtension().getExtn03Value() != null) {
                                        // The comparison ignores case, so "y" counts as well.
                                        if (product.getExtension().getExtn03Value().equalsIgnoreCase("Y")) {
                                            ll_brand_category_series_model.setVisibility(View.GONE);

                                            ll_reason_spinner.setVisibility(View.VISIBLE);
                                            ll_version.setVisibility(View.VISIBLE);

                                            // The serial switch is shown and checked whenever
                                            // Extn03 is "Y".
                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);


                                        }

                                        else if (product.getExtension().getExtn01Value() != null && product.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                            ll_reason_spinner.setVisibility(View.VISIBLE);

                                            if (product.getExtension() != null && product.getExtension().getExtn02Code() != null && !product.getExtension().getExtn02Code().isEmpty()) {
                                                // The first reason entry whose code matches
                                                // Extn02Code ignoring case is selected. The tag
                                                // keeps the same index as a boxed Integer. With no
                                                // match, neither tag nor selection changes.
                                                for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                    if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(product.getExtension().getExtn02Code())) {
                                                        reasonSpinner.setTag(i);
                                                        reasonSpinner.setSelection(i);
                                                        break;
                                                    }
                                                }
                                                // The version row is shown only when a reason code
                                                // is present.
                                                ll_version.setVisibility(View.VISIBLE);
                                                if (product.getExtension() != null && product.getExtension().getExtn02Value() != null) {
                                                    versionEditTxt.setText(product.getExtension().getExtn02Value());
                                                }

                                            } else {
                                                ll_version.setVisibility(View.GONE);

                                            }

                                            serialNoSwitch.setVisibility(View.VISIBLE);
                                            serialNoSwitch.setChecked(true);

                                            // The two codes are compared with getString(), which
                                            // returns the resource text for the current locale, so
                                            // a stored code only matches if it equals that
                                            // localized text, ignoring case. Any other non-null
                                            // reason code hides usage, UOM and casual part rows;
                                            // those two codes show them.
                                            if (product.getExtension() != null && product.getExtension().getExtn02Code() != null &&
                                                    (!product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) &&
                                                            !product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL)))) {

                                                ll_uom_spinner.setVisibility(View.GONE);

                                                ll_secondaryUOM.setVisibility(View.GONE);

                                                ll_usage.setVisibility(View.GONE);
                                                ll_sec_usage_value.setVisibility(View.GONE);

                                                ll_casual_part.setVisibility(View.GONE);
                                                ll_casual_part_desc.setVisibility(View.GONE);
                                            } else {

                                                // This VISIBLE is overridden below when UOM1 is
                                                // present, because the usage label then carries the
                                                // unit and the spinner is hidden again.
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
                                            // Neither flag is "Y": the manual-entry layout shows
                                            // the combined block, usage and casual part rows, and
                                            // hides and unchecks the serial switch.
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

                                        // Without an extension or an Extn03 value, the same
                                        // manual-entry layout as above is used.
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
                                } else if (
                                        (product.getSerialNumber() != null && !product.getSerialNumber().isEmpty())
                                                ||
                                                (product.getExtension() != null && product.getExtension().getExtn01Value() != null && product.getExtension().getExtn01Value().equalsIgnoreCase("Y") && product.getExtension() != null && product.getExtension().getExtn03Value() != null && product.getExtension().getExtn03Value().equalsIgnoreCase("Y"))
                                        ) {
                                    // The unit suffix and hidden UOM spinner only apply when the
                                    // entity has an entity code. Otherwise the plain labels and
                                    // the spinner are used.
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


                                    // Hidden first; it may be shown again below only when the
                                    // switch is checked and Extn03 is "N".
                                    ll_brand_category_series_model.setVisibility(View.GONE);

                                    serialNoSwitch.setVisibility(View.VISIBLE);

                                    // When the extension or Extn01Value is null the switch keeps
                                    // whatever checked state it already had, and the branch below
                                    // follows that earlier state.
                                    if (product.getExtension() != null && product.getExtension().getExtn01Value() != null) {
                                        if (product.getExtension().getExtn01Value().equalsIgnoreCase("Y")) {
                                            serialNoSwitch.setChecked(true);
                                        } else {
                                            serialNoSwitch.setChecked(false);
                                        }
                                    }

                                    // Reads the switch after it was set above, so the rows shown
                                    // depend on Extn01Value, or on the switch's prior state when
                                    // Extn01Value is null.
                                    if (serialNoSwitch.isChecked()) {

                                        ll_category.setVisibility(View.VISIBLE);
                                        ll_brand.setVisibility(View.VISIBLE);

                                        // Extn03 "N" brings back the combined
                                        // brand/category/series/model block that was hidden just
                                        // above.
                                        if (product.getExtension() != null && product.getExtension().getExtn03Value() != null && product.getExtension().getExtn03Value().equalsIgnoreCase("N")) {
                                            ll_brand_category_series_model.setVisibility(View.VISIBLE);
                                        }

                                        ll_reason_spinner.setVisibility(View.VISIBLE);
                                        if (product.getExtension() != null && product.getExtension().getExtn02Code() != null && !product.getExtension().getExtn02Code().isEmpty()) {
                                            for (int i = 0; i < reasonCatalogEntryCaches.size(); i++) {
                                                if (reasonCatalogEntryCaches.get(i) != null && reasonCatalogEntryCaches.get(i).getEntryCode() != null && reasonCatalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(product.getExtension().getExtn02Code())) {
                                                    reasonSpinner.setTag(i);
                                                    reasonSpinner.setSelection(i);
                                                    break;
                                                }
                                            }

                                            // Same locale-dependent comparison as in the AGCO
                                            // branch. Any other reason code hides brand, category,
                                            // usage, UOM and casual part rows.
                                            if (!product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) &&
                                                    !product.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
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


                                                // serviceEntity cannot be null here, because the
                                                // outer check at the top of the method already
                                                // required it.
                                                if (serviceEntity.getEntityCode() != null && serviceEntityRequest.getUsageUOM1() != null && !serviceEntityRequest.getUsageUOM1().isEmpty()) {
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
                                            }
                                            // The version row is shown whenever a reason code
                                            // exists, whichever of the branches above ran.
                                            ll_version.setVisibility(View.VISIBLE);

                                        } else {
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
                                        // With the switch off, every optional row is hidden,
                                        // including the reason spinner.
                                        ll_version.setVisibility(View.GONE);

                                        ll_reason_spinner.setVisibility(View.GONE);
                                        ll_category.setVisibility(View.GONE);
                                        ll_brand.setVisibility(View.GONE);

                                        ll_uom_spinner.setVisibility(View.GONE);
                                        ll_usage.setVisibility(View.GONE);
                                        ll_secondaryUOM.setVisibility(View.GONE);
                                        ll_sec_usage_value.setVisibility(View.GONE);
                                        ll_casual_part.setVisibility(View.GONE);
                                        ll_casual_part_desc.setVisibility(View.GONE);
                                    }

                                    // The version text is filled whenever a value exists, even if
                                    // its row was hidden above.
                                    if (product.getExtension() != null && product.getExtension().getExtn02Value() != null) {
                                        versionEditTxt.setText(product.getExtension().getExtn02Value());
                                    }

                                }



                            }

                            // This runs after the request-level fill, so a non-null usage value on
                            // the product overwrites the one taken from
                            // serviceEntityRequest.getUsageValue1() above.
                            if (product.getUsageValue1() != null) {
                                usageEditTxt.setText(product.getUsageValue1());
                            }

                            // The first UOM entry whose code matches ignoring case is selected. A
                            // null entry code never matches, because equalsIgnoreCase(null) is
                            // false. With no match the spinner keeps its selection.
                            if (serviceEntityRequest.getUsageUOM1() != null) {

                                if (uomCatalogEntryCaches != null) {
                                    for (int i = 0; i < uomCatalogEntryCaches.size(); i++) {
                                        if (uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(i) != null && serviceEntityRequest.getUsageUOM1().equalsIgnoreCase(uomCatalogEntryCaches.get(i).getEntryCode())) {
                                            uomSpinner.setSelection(i);
                                            break;
                                        }
                                    }
                                }


                            }


                            // Same matching as for UOM1, applied to the secondary UOM spinner.
                            if (serviceEntityRequest.getUsageUOM2() != null) {
                                if (secUomCatalogEntryCaches != null) {
                                    for (int i = 0; i < secUomCatalogEntryCaches.size(); i++) {
                                        if (secUomCatalogEntryCaches != null && secUomCatalogEntryCaches.get(i) != null && serviceEntityRequest.getUsageUOM2().equalsIgnoreCase(secUomCatalogEntryCaches.get(i).getEntryCode())) {
                                            secUOMSpinner.setSelection(i);
                                            break;
                                        }
                                    }
                                }

                            }


                            // The order number is only filled for feature-activation requests. For
                            // all others the field is emptied, discarding any text already in it.
                            if (isFeatureActivationRequestType()) {
                                if (serviceEntityRequest.getPurchaseOrderNo() != null) {
                                    orderNumberEditTxt.setText(serviceEntityRequest.getPurchaseOrderNo());
                                }
                            } else {
                                // Clears the existing Editable in place instead of replacing the
                                // text.
                                orderNumberEditTxt.getText().clear();
                            }
                            if (isAAGCO_Client) {

                                if (serviceEntityRequest.getServicePartCode() != null) {
                                    // Casual part code and description are filled only for AGCO
                                    // clients, and only when non-null.
                                    et_product_casualPart.setText(serviceEntityRequest.getServicePartCode());


                                }

                                if (serviceEntityRequest.getServicePartDescription() != null) {
                                    tv_product_casualPartDescValue.setText(serviceEntityRequest.getServicePartDescription());
                                }
                            }

                            if (isTRIMBLE_Client) {
                                if (product.getProductDescription() != null) {
                                    productDescriptionValue.setText(product.getProductDescription());
                                }

                                // A null invoice number clears the field, so a value from an
                                // earlier fill does not remain.
                                if (product.getInvoiceNo() != null) {
                                    et_sales_orderValue.setText(product.getInvoiceNo());
                                } else {
                                    et_sales_orderValue.setText("");
                                }


                                if (product.getExtension() != null && product.getExtension().getExtn02Decimal() != null) {

                                    et_quantityValue.setText(product.getExtension().getExtn02Decimal());

                                }
                            }

                            // Trimble shows the product 360 icon only with the dealer privilege, a
                            // non-empty serial and a productSerialId above zero. AGCO needs a
                            // non-empty serial and model. All other clients hide it.
                            if (isTRIMBLE_Client) {
                                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "PRODUCT_INFORMATION_DEALER", null, null)) {

                                    // The null check comes before the > 0 comparison, because
                                    // comparing unboxes the Long and a null would throw. A zero or
                                    // negative id hides the icon.
                                    if (product.getSerialNumber() != null && !product.getSerialNumber().isEmpty() && product.getProductSerialId() != null && product.getProductSerialId() > 0) {
                                        product360InfoIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        product360InfoIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    product360InfoIcon.setVisibility(View.GONE);
                                }
                            } else if (isAAGCO_Client) {
                                if (product.getSerialNumber() != null && !product.getSerialNumber().isEmpty() && product.getModel() != null && !product.getModel().isEmpty()) {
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
            } else {
                setOfflineData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
