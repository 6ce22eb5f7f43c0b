package com.selvimex.support.fragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.support.asynctaskpost.SupportServiceRequestAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

public class SupportNewProductInfoFragment extends Fragment {
    public MZSupportBrandProperties mzSupportBrandProps;
    public EditText productSerialEditTxt;
    String etCategoryCode;
    private Spinner brandSpinner;
    private EditText categoriesEditTxt;
    private String[] brandNames;
    private String[] brandCodes;
    private EditText modelEditTxt;

    private void setModelSelectionUpdate(final HomeList selectedItem) {
        Attributes[] attribute = selectedItem.getAttributes();
        String categoryCode = "";
        String categoryName = "";
        String modelCode = "";
        String brandName = "";

        for (int i = 0; i < attribute.length; i++) {
            String attrName = attribute[i].getName();
            String attrValue = attribute[i].getValue();

            // A switch on a String throws NullPointerException for a null name, so every attribute
            // must have a name.
            switch (attrName) {
                case "master_BrandName":
                    brandName = attrValue;
                    break;
                case "master_Model":
                    modelCode = attrValue;
                    break;
                case "master_CategoryCode":
                    categoryCode = attrValue;
                    break;
                case "master_CategoryName":
                    categoryName = attrValue;
                    break;
                default:
                    break;
            }
        }
        /*
         * Check if its AAGCO implementation then show category names in a edit box.
         * For other implementation, show category code.
         */

        if (isAAGCO_Client) {
            categoriesEditTxt.setText(categoryName);
            etCategoryCode = categoryCode;
        } else {
            categoriesEditTxt.setText(categoryCode);
        }

        modelEditTxt.setText(modelCode);

        // The first spinner entry is skipped when matching the brand
        if (brandNames != null && brandNames.length > 0) {
            // Matching is by exact, case-sensitive name. If no entry matches, the spinner keeps
            // its current selection, and that brand code is still sent below.
            for (int i = 1; i < brandNames.length; i++) {
                if (brandName.equals(brandNames[i])) {
                    brandSpinner.setSelection(i);
                    break;
                }
            }
        }
        // The get(0) calls that follow assume the returned entity has at least one service
        // request.
        serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);
        List<ServiceEntityRequestProduct> product;
        if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
            product = serviceEntity.getServiceRequests().get(0).getProduct();
        } else {
            product = new ArrayList<>();
        }
        ServiceEntityRequestProduct serviceEntityRequestProduct;
        if (product != null && product.size() > 0) {
            serviceEntityRequestProduct = product.get(0);
        } else {
            serviceEntityRequestProduct =
                    new ServiceEntityRequestProduct();
        }
        // The category sent is whatever the edit box now shows, so it follows the AAGCO or
        // non-AAGCO choice made above.
        if (categoriesEditTxt.getText() != null)
            serviceEntityRequestProduct.setCategoryCode(categoriesEditTxt
                    .getText().toString());
        if (modelEditTxt.getText() != null) {
            serviceEntityRequestProduct.setModel(modelEditTxt.getText()
                    .toString());
        }
        // brandCodes is indexed by spinner position, so it must line up entry for entry with the
        // spinner's items, including the skipped first entry.
        if (brandCodes != null) {
            serviceEntityRequestProduct
                    .setBrandCode(brandCodes[brandSpinner
                            .getSelectedItemPosition()]);
        }

        // Only the first product is replaced or added. Any further products in the list are kept
        // unchanged.
        if (product != null && product.size() > 0)
            product.set(0, serviceEntityRequestProduct);
        else
            product.add(0, serviceEntityRequestProduct);

        serviceEntity.getServiceRequests().get(0).setProduct(product);
        // Trimble clients take the product-info call instead of creating a service request here.
        if (isTRIMBLE_Client) {
            productInfoServiceCall();
        } else {
            getSupportRequestObj();
        }
    }

    /**
     * Only the model and serial are taken from the lookup result. The model is overwritten only
     * when non-empty, and brand and category are left to the serial-based update.
     */
    public void setSerialSelectionUpdateForWebServiceLookup(final HomeList selectedItem) {
        Attributes[] attribute = selectedItem.getAttributes();

        String warrantyModelCode = "";
        String warrantySerialNumber = "";


        for (int i = 0; i < attribute.length; i++) {
            String attrName = attribute[i].getName();
            String attrValue = attribute[i].getValue();

            switch (attrName) {
                // This attribute is recognised but deliberately not used.
                case "contractCodeDescription":
                    break;
                case "warrantyModelCode":
                    warrantyModelCode = attrValue;
                    break;
                case "serialNumber":
                    warrantySerialNumber = attrValue;
                    break;
                default:
                    break;
            }
        }
        serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);

        List<ServiceEntityRequestProduct> product;
        if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
            product = serviceEntity.getServiceRequests().get(0).getProduct();
        } else {
            product = new ArrayList<>();
        }
        ServiceEntityRequestProduct serviceEntityRequestProduct;
        if (product != null && product.size() > 0) {
            serviceEntityRequestProduct = product.get(0);
        } else {
            serviceEntityRequestProduct =
                    new ServiceEntityRequestProduct();
        }
        // attrValue may be null, so both null and empty leave any existing model in place.
        if (warrantyModelCode != null && !warrantyModelCode.isEmpty()) {
            serviceEntityRequestProduct.setModel(warrantyModelCode);
        }

        if (product != null && product.size() > 0)
            product.set(0, serviceEntityRequestProduct);
        else
            product.add(0, serviceEntityRequestProduct);

        serviceEntity.getServiceRequests().get(0).setProduct(product);
        // The serial box is always set, so an empty lookup result clears it. The follow-up lookup
        // runs only for a non-empty serial.
        productSerialEditTxt.setText(warrantySerialNumber);
        if (warrantySerialNumber != null && !warrantySerialNumber.isEmpty()) {
            setBrandModelCategoryBasesOnValidProductSerial(warrantySerialNumber);
        }
    }

    public void setSerialSelectionUpdate(final HomeList selectedItem) {
        Attributes[] attribute = selectedItem.getAttributes();

        String productSerialNumber = "";
        String modelCode = "";
        String brandName = "";

        for (int i = 0; i < attribute.length; i++) {
            String attrName = attribute[i].getName();
            String attrValue = attribute[i].getValue();

            switch (attrName) {
                case "master_ProductSerialNumber":
                    productSerialNumber = attrValue;
                    break;
                case "master_BrandName":
                    brandName = attrValue;
                    break;
                case "master_Model":
                    modelCode = attrValue;
                    break;
                default:
                    break;
            }
        }
        // The boxes are filled first because the product below is built by reading their text
        // back.
        productSerialEditTxt.setText(productSerialNumber);
        modelEditTxt.setText(modelCode);

        // The first spinner entry is skipped when matching the brand
        if (brandNames != null && brandNames.length > 0) {
            for (int i = 1; i < brandNames.length; i++) {
                if (brandName.equals(brandNames[i])) {
                    brandSpinner.setSelection(i);
                    break;
                }
            }
        }
        serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);

        List<ServiceEntityRequestProduct> product;
        if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
            product = serviceEntity.getServiceRequests().get(0).getProduct();
        } else {
            product = new ArrayList<ServiceEntityRequestProduct>();
        }
        ServiceEntityRequestProduct serviceEntityRequestProduct;
        if (product != null && product.size() > 0) {
            serviceEntityRequestProduct = product.get(0);
        } else {
            serviceEntityRequestProduct =
                    new ServiceEntityRequestProduct();
        }
        if (productSerialEditTxt.getText() != null)
            serviceEntityRequestProduct.setSerialNumber(productSerialEditTxt
                    .getText().toString());
        if (modelEditTxt.getText() != null) {
            serviceEntityRequestProduct.setModel(modelEditTxt.getText()
                    .toString());
        }
        if (brandCodes != null) {
            serviceEntityRequestProduct
                    .setBrandCode(brandCodes[brandSpinner
                            .getSelectedItemPosition()]);
        }

        if (product != null && product.size() > 0)
            product.set(0, serviceEntityRequestProduct);
        else
            product.add(0, serviceEntityRequestProduct);

        serviceEntity.getServiceRequests().get(0).setProduct(product);
        // Global references are updated after the entity holds the new product and before either
        // service call.
        assignValuesToGlobalReference();

        if (isTRIMBLE_Client) {
            productInfoServiceCall();
        } else {
            getSupportRequestObj();
        }
    }

    /**
     * Make Service call to create Service_Request Obj
     */
    private void getSupportRequestObj() {
        // A success status, compared case-insensitively, stores the new entity. Any other status
        // goes to the failure handler. A response without meta or status is ignored. Exceptions
        // are printed and not rethrown.
        AsyncTaskListener serviceListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                // ignore
            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                try {
                    if (response != null && response.getMeta() != null
                            && response.getMeta().getStatus() != null) {
                        if (response.getMeta().getStatus()
                                .equalsIgnoreCase("SUCCESS")) {
                            handleSupportReqObjData(response);
                        } else {
                            SupportActionHandler.getInstance()
                                    .handleFailureData(response.getMeta());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }
        };

        // This sends the entity held by SupportProductDetails, not this fragment's serviceEntity
        // field.
        if (SupportProductDetails.getInstance().getServiceEntity() != null) {
            ServiceEntity serviceEntity = SupportProductDetails.getInstance()
                    .getServiceEntity();
            if (serviceEntity != null) {
                String json = new Gson().toJson(serviceEntity);
                Bundle params = new Bundle();
                params.putString("serviceEntityObj", json);

                SupportServiceRequestAsyncTaskPost supportServiceRequest = new
                        SupportServiceRequestAsyncTaskPost(SupportSpecs
                        .getInstance().activityInstance,
                        params, serviceListener);
                supportServiceRequest
                        .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        }
    }

    /**
     * The method store and set the get serviceRequest data in SupportProductDetails.
     *
     * @param response AsyncTask Built response.
     */
    private void handleSupportReqObjData(final MizeResponse response) {
        // A response with null items leaves the stored entity and the screen unchanged.
        if (response.getItems() != null) {
            String json = new Gson().toJson(response.getItems());
            // The JSON must be stored before the entity is read back from SupportProductDetails on
            // the next line.
            SupportActionHandler.getInstance()
                    .setServiceEntityObj(json);
            serviceEntity = SupportProductDetails.getInstance()
                    .getServiceEntity();

            // A default customer type is filled in only when the first product of the first
            // request exists and has none of its own.
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null
                    && serviceEntity.getServiceRequests().size() > 0
                    && serviceEntity.getServiceRequests().get(0).getProduct() != null
                    && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0
                    && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null
                    && serviceEntity.
                    getServiceRequests().get(0).getProduct().
                    get(0).getCustomerBETypeCode() == null) {
                String customerTypeCode = SupportActionHandler.getInstance().
                        getCatalogDefaultValue("SRCustomerType");
                // With no catalog default, the customer type stays null.
                if (customerTypeCode != null) {
                    serviceEntity.getServiceRequests().get(0).getProduct().
                            get(0).setCustomerBETypeCode(customerTypeCode);
                }
            }

            // The screen is refreshed only after the entity has been stored and any default has
            // been applied.
            setData();
        }
    }

    private void initBrandPropertiesObject() {
        // The lookup key is the fully qualified class name, split across two literals.
        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs
                .getInstance().brandManager
                .getBrandingProperties("com.selvimex.domain.branding."
                        + "MZSupportBrandProperties");
        // Falling back to default properties means callers never see a null branding object.
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }
    }

    /**
     * Both flags default to false, which selects the non-AAGCO category display and the
     * service-request path.
     */
    private boolean isAAGCO_Client, isTRIMBLE_Client;
    private ServiceEntity serviceEntity;
}
