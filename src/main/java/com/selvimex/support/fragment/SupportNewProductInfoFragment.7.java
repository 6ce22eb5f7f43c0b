package com.selvimex.support.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;
import java.util.List;

public class SupportNewProductInfoFragment extends Fragment {

    Spinner productSourceSpinner;
    Spinner uomSpinner;
    Spinner secUOMSpinner;
    SwitchCompat serialNoSwitch;
    private Spinner reasonSpinner;
    ArrayList<CatalogEntryCaches> uomCatalogEntryCaches;
    ArrayList<CatalogEntryCaches> secUomCatalogEntryCaches;
    ArrayList<CatalogEntryCaches> reasonCatalogEntryCaches;
    ArrayList<CatalogEntryCaches> categoryCatalogEntryCaches;

    private EditText categoriesEditTxt;
    private EditText productNameValue;
    public EditText productSerialEditTxt;
    private EditText modelEditTxt;
    private EditText brandEditTxt;
    private EditText purchaseDateEditTxt;
    private EditText usageEditTxt;
    private EditText secUsageEditTxt;
    private EditText orderNumberEditTxt;
    private EditText versionEditTxt;
    private TextView productInfoHeader;
    private TextView tv_cc_home_section_name;
    private SupportSummaryDomain actionBarInfo;
    private ActionBarSpinner tv_spinner;
    private SupportSummaryDomain sectionHeader;
    private TextView modelValidation;
    private TextView brandValidation;
    private String[] brandCodes;
    private String[] brandNames;

    private EditText et_product_casualPart;
    private TextView tv_product_casualPartDescValue;
    private EditText et_sales_orderValue;
    private EditText productDescriptionValue;
    private EditText et_quantityValue;
    private Spinner categorySpinner;
    private Spinner brandSpinner;


    private ServiceEntity serviceEntity;

    private boolean isTRIMBLE_Client;
    private String defaultBrandCode;
    private String defaultBrandName;

    String tempRegionCode;
    String tempExtn02Code;
    String tempExtn05Code;
    private ArrayList<CatalogEntryCaches> productSourceCatalogEntryCacheses;
    private boolean isAAGCO_Client;

    /**
     * Copies the form into the first service request and its first product, creating the request,
     * product and product extension when they are absent. Only index 0 of each list is read or
     * written. Any exception is logged and swallowed, so steps after the failing one are skipped
     * and the entity can be left partly updated.
     */
    private void assignValuesToGlobalReference() {

        try {

            if(serviceEntity!=null){

                List<ServiceEntityRequest> serviceEntityRequests = serviceEntity.getServiceRequests() != null ? serviceEntity.getServiceRequests() : new ArrayList<ServiceEntityRequest>();
                ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null ? serviceEntity.getServiceRequests().get(0) : new ServiceEntityRequest();

                List<ServiceEntityRequestProduct> serviceEntityRequestProducts = serviceEntityRequest.getProduct() != null ? serviceEntityRequest.getProduct() : new ArrayList<ServiceEntityRequestProduct>();
                ServiceEntityRequestProduct serviceEntityRequestProduct = serviceEntityRequestProducts != null && serviceEntityRequestProducts.size() > 0 ? serviceEntityRequestProducts.get(0) : new ServiceEntityRequestProduct();

               EntityExtension serviceRequestProductExtension =
                        serviceEntityRequestProduct.getExtension() != null ? serviceEntityRequestProduct.getExtension() : new EntityExtension();

                // The extension is attached before the branches below, because the AGCO branch
                // calls getExtension() without a null check.
                serviceEntityRequestProduct.setExtension(serviceRequestProductExtension);

                // With this feature, the brand is the only field taken from this section.
                // brandCodes and brandNames are indexed by spinner position, so both arrays must
                // line up with the spinner items. Position 0 is treated as no selection and leaves
                // the brand unchanged.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "SPRT_REMOVE_INDIVIDUAL_BRAND_MODEL_SERIES_CATEGORY_LAYOUTS")) {

                    if (brandSpinner.getSelectedItem() != null && brandSpinner.getSelectedItemPosition() > 0) {

                        serviceEntityRequestProduct.setBrandCode(brandCodes[brandSpinner.getSelectedItemPosition()]);
                        serviceEntityRequestProduct.setBrandName((brandNames[brandSpinner.getSelectedItemPosition()]));
                    }

                } else {
                    // For clients other than AGCO, the free-text category fills both code and
                    // name. AGCO sets the category later from its own rules.
                    if (!isAAGCO_Client) {
                        serviceEntityRequestProduct.setCategoryCode(categoriesEditTxt.getText().toString());
                        serviceEntityRequestProduct.setCategoryName(categoriesEditTxt.getText().toString());
                    }

                    if (modelEditTxt.getText() != null) {

                        serviceEntityRequestProduct.setModel(modelEditTxt.getText().toString());
                    } else {

                        serviceEntityRequestProduct.setModel(null);
                    }

                    // Trimble always uses the default brand, whatever the spinner shows.
                    if (isTRIMBLE_Client) {

                        serviceEntityRequestProduct.setBrandCode(defaultBrandCode);
                        serviceEntityRequestProduct.setBrandName(defaultBrandName);

                    } else {

                        // A brand picked from the spinner is used unless the selected product
                        // source is "Other" (any case), in which case the free-text brand fills
                        // both code and name. Position 0 of the brand spinner counts as no choice,
                        // and the empty strings stored for it then fail the brand check in
                        // validateClientSideForm.
                        if (productSourceSpinner != null && productSourceCatalogEntryCacheses != null && productSourceCatalogEntryCacheses.size() > 0 && !productSourceCatalogEntryCacheses.get(productSourceSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase("Other")) {
                            if (brandSpinner.getSelectedItem() != null && brandSpinner.getSelectedItemPosition() > 0) {

                                serviceEntityRequestProduct.setBrandCode(brandCodes[brandSpinner.getSelectedItemPosition()]);
                            } else {
                                serviceEntityRequestProduct.setBrandCode("");
                                serviceEntityRequestProduct.setBrandName("");
                            }
                        } else {
                            serviceEntityRequestProduct.setBrandCode(brandEditTxt.getText().toString());
                            serviceEntityRequestProduct.setBrandName(brandEditTxt.getText().toString());
                        }
                    }
                }

                // When online, the value from getProductSerial() wins over the typed serial. When
                // it is empty or offline, the edit text is used.
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    if (getProductSerial() != null && !getProductSerial().isEmpty()) {
                        serviceEntityRequestProduct.setSerialNumber(getProductSerial());
                    } else if (productSerialEditTxt.getText() != null) {
                        serviceEntityRequestProduct.setSerialNumber(productSerialEditTxt.getText().toString());
                    }
                }else{
                    serviceEntityRequestProduct.setSerialNumber(productSerialEditTxt.getText().toString());
                }
                // The product built here is always flagged as primary.
                serviceEntityRequestProduct.setIsPrimary("Y");

                if (productNameValue.getText()!=null ) {

                    serviceEntityRequestProduct.setProductName(productNameValue.getText().toString());
                }

                if (purchaseDateEditTxt.getText()!=null) {

                    serviceEntityRequestProduct.setPurchaseDate(purchaseDateEditTxt.getText().toString());
                }
                // The feature decides where usage goes. With it, both usage pairs go on the
                // request. Without it, only the primary pair goes on the product, and an empty
                // usage value is not written.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "ASSIGN_UOM_USAGE_TO_SERVICE_ENTITY_REQUEST")) {
                    if (usageEditTxt.getText() != null) {

                        serviceEntityRequest.setUsageValue1(usageEditTxt.getText().toString());
                    }

                    // The selected position indexes the UOM list, so the list must hold one entry
                    // per spinner item.
                    if (uomSpinner.getSelectedItem() != null && uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()) != null) {

                        serviceEntityRequest.setUsageUOM1(uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()).getEntryCode());
                    }

                    if (secUsageEditTxt.getText() != null) {

                        serviceEntityRequest.setUsageValue2(secUsageEditTxt.getText().toString());
                    }

                    if (secUOMSpinner.getSelectedItem() != null && secUomCatalogEntryCaches != null && secUomCatalogEntryCaches.get(secUOMSpinner.getSelectedItemPosition()) != null) {

                        serviceEntityRequest.setUsageUOM2(secUomCatalogEntryCaches.get(secUOMSpinner.getSelectedItemPosition()).getEntryCode());
                    }
                }else{
                    if (usageEditTxt.getText() != null && !usageEditTxt.getText().toString().isEmpty()) {

                        serviceEntityRequestProduct.setUsageValue1(usageEditTxt.getText().toString());
                    }

                    if (uomSpinner.getSelectedItem() != null && uomCatalogEntryCaches != null && uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()) != null) {

                        serviceEntityRequestProduct.setUsageUOM1(uomCatalogEntryCaches.get(uomSpinner.getSelectedItemPosition()).getEntryCode());
                    }
                }

                // The causal part fields are written only for AGCO.
                if (isAAGCO_Client && et_product_casualPart.getText() != null) {
                    serviceEntityRequest.setServicePartCode(et_product_casualPart.getText().toString());
                }

                if (isAAGCO_Client && tv_product_casualPartDescValue.getText() != null) {
                    serviceEntityRequest.setServicePartDescription(tv_product_casualPartDescValue.getText().toString());
                }

                if (orderNumberEditTxt.getText() != null && !orderNumberEditTxt.getText().toString().isEmpty()) {

                    serviceEntityRequest.setPurchaseOrderNo(orderNumberEditTxt.getText().toString());
                }

                // Trimble stores the sales order as the invoice number and the quantity as the
                // text of Extn02Decimal.
                if (isTRIMBLE_Client) {

                    if (et_sales_orderValue.getText() != null) {
                        serviceEntityRequestProduct.setInvoiceNo((et_sales_orderValue.getText().toString()));
                    }
                    if (productDescriptionValue.getText() != null) {
                        serviceEntityRequestProduct.setProductDescription(productDescriptionValue.getText().toString());
                    }
                    if (et_quantityValue.getText() != null) {
                        serviceRequestProductExtension.setExtn02Decimal(et_quantityValue.getText().toString());
                    }
                }

                // With a model entered, Extn03 is "N", Extn01 mirrors the serial switch, and the
                // reason code and version are cleared. Without a model, a checked switch sets
                // Extn03 to "Y" and the reason, version and category are taken from the form.
                if (isAAGCO_Client) {

                    if (serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {

                        serviceEntityRequestProduct.getExtension().setExtn03Value("N");
                        if (serialNoSwitch.isChecked()) {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("Y");
                        } else {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("N");
                        }
                            serviceEntityRequestProduct.getExtension().setExtn02Code(null);
                            serviceEntityRequestProduct.getExtension().setExtn02Value(null);
                    } else {

                        if (serialNoSwitch.isChecked()) {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("Y");

                            if (serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {

                                serviceEntityRequestProduct.getExtension().setExtn03Value("N");
                            } else {
                                serviceEntityRequestProduct.getExtension().setExtn03Value("Y");
                            }

                        } else {
                            serviceEntityRequestProduct.getExtension().setExtn01Value("N");
                        }

                        // When the reason in the spinner differs from the reason code already
                        // stored in extension Extn02Code, the request's complaint and cause codes
                        // are cleared so they do not carry over from the earlier reason. The
                        // spinner position indexes reasonCatalogEntryCaches directly, so the list
                        // must match the spinner items one for one.
                        if (reasonCatalogEntryCaches != null && reasonCatalogEntryCaches.size() > 0 && reasonCatalogEntryCaches.size() >= reasonSpinner.getSelectedItemPosition()) {

                            if (serviceEntityRequestProduct.getExtension().getExtn02Code() != null && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode())) {

                                serviceEntityRequest.setComplaintCode(null);
                                serviceEntityRequest.setCauseCode(null);
                            }
                            serviceEntityRequestProduct.getExtension().setExtn02Code(reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode());
                        }

                        if (versionEditTxt.getText() != null) {

                            serviceEntityRequestProduct.getExtension().setExtn02Value(versionEditTxt.getText().toString());
                        }

                        if (isAAGCO_Client) {
                            // A checked serial switch with a reason other than empty,
                            // SPRT_SERIAL_NUMBER_NOT_FOUND or SPRT_INVALID_SERIAL forces the
                            // category to code "500", with its name looked up in the SRMachineType
                            // catalog. The reason is compared case-insensitively against the
                            // localized strings, so those strings must match the catalog entry
                            // codes. Extn01Value is always set just above, so it is never null
                            // here.
                            if (!serviceEntityRequestProduct.getExtension().getExtn01Value().equalsIgnoreCase("N")
                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().isEmpty()
                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                                    && !serviceEntityRequestProduct.getExtension().getExtn02Code().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {

                                serviceEntityRequestProduct.setCategoryName(CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "SRMachineType", "500"));
                                serviceEntityRequestProduct.setCategoryCode("500");
                                if (serviceEntityRequest != null) {
                                    serviceEntityRequest.getComplaintCode();
                                }
                            } else {
                                // Falls back to the category spinner. When no catalog entry can be
                                // read, only the code is cleared, so an earlier category name
                                // stays.
                                if (categoryCatalogEntryCaches != null && categoryCatalogEntryCaches.size() > 0
                                        && categoryCatalogEntryCaches.size() >= categorySpinner.getSelectedItemPosition() && categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()) != null) {

                                    if (categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryCode() != null) {

                                        serviceEntityRequestProduct.setCategoryCode(categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryCode());
                                    }

                                    if (categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryName() != null) {

                                        serviceEntityRequestProduct.setCategoryName(categoryCatalogEntryCaches.get(categorySpinner.getSelectedItemPosition()).getEntryName());
                                    }
                                } else {

                                    serviceEntityRequestProduct.setCategoryCode(null);
                                }
                            }
                        } else {

                            if (categoriesEditTxt.getText() != null && !categoriesEditTxt.getText().toString().isEmpty()) {

                                serviceEntityRequestProduct.setCategoryCode(categoriesEditTxt.getText().toString());
                            }
                        }
                    }
                }

                // Writes the product back at index 0, replacing the first entry or inserting it
                // into an empty list.
                if (serviceEntityRequestProducts.size() > 0) {

                    serviceEntityRequestProducts.set(0, serviceEntityRequestProduct);
                } else {
                    serviceEntityRequestProducts.add(0, serviceEntityRequestProduct);
                }

                serviceEntityRequest.setProduct(serviceEntityRequestProducts);

                // The request is written back the same way, so the entity always ends with this
                // request first.
                if (serviceEntityRequests.size() > 0) {
                    serviceEntityRequests.set(0, serviceEntityRequest);
                } else {
                    serviceEntityRequests.add(serviceEntityRequest);
                }
                serviceEntity.setServiceRequests(serviceEntityRequests);

               // For AGCO, the requester's region and extension codes come from the temp fields,
               // with a requester and extension created when missing. A null temp value overwrites
               // any stored one.
               if(isAAGCO_Client){
                   ServiceEntityRequester requester=serviceEntity.getRequester()!=null?serviceEntity.getRequester():new ServiceEntityRequester();
                   requester.setRegion(tempRegionCode);

                   EntityExtension requesterExtension=requester.getExtension()!=null?requester.getExtension():new EntityExtension();
                   requesterExtension.setExtn05Code(tempExtn05Code);
                   requesterExtension.setExtn02Code(tempExtn02Code);

                   requester.setExtension(requesterExtension);
                   serviceEntity.setRequester(requester);
               }
            }
        } catch (Exception e) {

            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in assigning " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Checks that the first product has a brand code and a model that are not blank after
     * trimming, and shows the matching message for each one missing. It returns false without
     * showing any message when the request or product is absent. Messages are only ever shown
     * here, never hidden.
     */
    private boolean validateClientSideForm() {

        boolean isValid = false;

        if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 &&
                serviceEntity.getServiceRequests().get(0).getProduct() != null &&
                serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 &&
                serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null) {

            // Both checks run so that every missing field shows its validation message
            boolean isBrandValid;
            if (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode().trim().equalsIgnoreCase("")) {
                isBrandValid = true;
            } else {
                brandValidation.setVisibility(View.VISIBLE);
                isBrandValid = false;
            }

            if (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel().trim().equalsIgnoreCase("")) {

                // The model is present, so the form is valid only if the brand passed too.
                isValid = isBrandValid;
            } else {

                modelValidation.setVisibility(View.VISIBLE);
            }
        }

        return isValid;
    }

    /**
     * Sets up the header and the action bar spinner used to jump to other sections.
     */
    private void setUpSectionHeader(View rootView) {

        tv_spinner = (ActionBarSpinner) rootView.findViewById(R.id.spinner_dropdown);
        productInfoHeader = (TextView) rootView.findViewById(R.id.productInfoHeader);

        // With this feature, the title, screen number and spinner items come from sectionHeader
        // and actionBarInfo, so both must be set before this runs.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {

            productInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle()));

            tv_cc_home_section_name.setText(sectionHeader.getScreenNumber());

            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                tv_spinner.setVisibility(View.VISIBLE);
                SupportActionBarChildSpinnerAdapter adapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), actionBarInfo.getSummeryItems());

                tv_spinner.setAdapter(adapter);

                // Tapping the header opens the spinner's dropdown.
                productInfoHeader.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_spinner.performClick();
                    }
                });

                // The position indexes getSummeryItems(), the same list given to the adapter, so
                // the two stay aligned.
                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        SupportActionHandler.getInstance().goToFragment(actionBarInfo.getSummeryItems().get(position).getCode(), false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {

                // With no items to navigate to, the spinner is hidden and the header's drawables
                // are removed.
                tv_spinner.setVisibility(View.GONE);
                productInfoHeader.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // Without the feature, AGCO gets no section navigation and the header is not
            // clickable.
            if (isAAGCO_Client) {
                tv_spinner.setVisibility(View.GONE);
            } else {

                productInfoHeader.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_spinner.performClick();
                    }
                });

                // The adapter is set only when a "service" child list exists. The listener below
                // reads that same list by position.
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0
                        && SupportActionHandler.getInstance().getChildItemsMap().get("service") != null) {

                    SupportActionBarChildSpinnerAdapter adapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), SupportActionHandler.getInstance().getChildItemsMap().get("service"));

                    tv_spinner.setAdapter(adapter);
                }

                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        SupportActionHandler.getInstance().goToFragment(SupportActionHandler.getInstance().getChildItemsMap().get("service").get(position).getCode(), false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

}
