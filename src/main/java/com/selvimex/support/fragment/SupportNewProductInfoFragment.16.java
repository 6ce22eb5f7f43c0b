package com.selvimex.support.fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.ProductInformationServiccePolicyAsyncTaskPost;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportBusinessEntityAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product details fragment of service entity details 
 * @See - {@link Fragment}
 */
public class SupportNewProductInfoFragment extends Fragment {

    private String[] brandCodes;
    private String productSerial;

    private EditText categoriesEditTxt;
    private EditText modelEditTxt;

    private TextView serialValidation;
    private TextView modelValidation;
    private TextView brandValidation;
    private TextView categoryValidation;

    private TextView quantityValidation;
    private TextView sales_orderValidation;


    private TextView versionValidation;
    private TextView reasonValidation;

    public EditText productSerialEditTxt;
    private TextView productSerialScan;
    private TextView productSerialSearchIcon;


    private TextView tv_uomValidation;
    private TextView tv_uomUsageValidation;
    private TextView tv_casualPartValidation;
    private TextView tv_orderNumberValidation;
    Button btnAssociateTag;

    private boolean isTRIMBLE_Client;
    private ServiceEntity serviceEntity;
    private UserSessionInfo userSessionInfo;
    private Spinner brandSpinner;


    Spinner productSourceSpinner;
    private ArrayList<CatalogEntryCaches> productSourceCatalogEntryCacheses;

    private SupportHelper supportHelper;

    private void enableOrDisableAssociateTag() {
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            // Scan and associate-tag controls show only for a shared service entity whose status
            // is "Draft", compared ignoring case. Other statuses hide both.
            if (SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft")) {
                productSerialScan.setVisibility(View.VISIBLE);
                // The associate tag is offered only when the first product of the first service
                // request has a non-empty model. Every link in the chain is null-checked first.
                if (serviceEntity!=null && serviceEntity.getServiceRequests()!=null &&  serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel().isEmpty()) {
                    btnAssociateTag.setVisibility(View.VISIBLE);

                } else {
                    btnAssociateTag.setVisibility(View.GONE);
                }
            } else {
                productSerialScan.setVisibility(View.GONE);
                btnAssociateTag.setVisibility(View.GONE);

            }
        } else {
            // Only the offline branch hides the search icon. The online branches never change its
            // visibility.
            productSerialSearchIcon.setVisibility(View.GONE);
            productSerialScan.setVisibility(View.GONE);
            btnAssociateTag.setVisibility(View.GONE);

        }
    }




    /**
     * displays the AJAX call validations
     *
     * @param responseMeta {@link ResponseMeta}
     * @see - {@link SupportNewProductInfoFragment}
     */
    private void displayAjaxCallValidationsforProduct(ResponseMeta responseMeta) {
        // Labels are cleared and hidden only on this path. When messages are present, a label
        // whose field gets no message keeps whatever text and visibility it had before.
        if (responseMeta == null || responseMeta.getAppMessages() == null || responseMeta.getAppMessages().size() <= 0) {
            serialValidation.setText("");
            serialValidation.setVisibility(View.GONE);
            modelValidation.setText("");
            modelValidation.setVisibility(View.GONE);
            brandValidation.setText("");
            brandValidation.setVisibility(View.GONE);
            categoryValidation.setText("");
            categoryValidation.setVisibility(View.GONE);
            tv_casualPartValidation.setText("");
            tv_casualPartValidation.setVisibility(View.GONE);
            quantityValidation.setVisibility(View.GONE);
            quantityValidation.setText("");
            sales_orderValidation.setVisibility(View.GONE);
            sales_orderValidation.setText("");

            tv_orderNumberValidation.setVisibility(View.GONE);
            tv_orderNumberValidation.setText("");

            return;
        }

        try {
            ArrayList<AppMessage> appMessages = (ArrayList<AppMessage>) responseMeta.getAppMessages();
            for (AppMessage appMessage : appMessages) {
                if (appMessage != null) {
                    String fieldKey = appMessage.getFieldKey();
                    int severity = appMessage.getSeverity();
                    String shortDesc = appMessage.getShortDesc();
                    int getTextColor = getTextColorBasedOnSevirity(severity);
                    // Field keys address the first service request and its first product. Keys not
                    // listed here fall to default and are ignored.
                    switch (fieldKey) {

                        case "serviceRequests_0_product_0_serialNumber":
                            serialValidation.setText(shortDesc);
                            // -1 from getTextColorBasedOnSevirity means an unknown severity, so
                            // the label keeps its current color instead of getting a new one.
                            if (getTextColor != -1) {
                                serialValidation.setTextColor(getTextColor);
                            }
                            serialValidation.setVisibility(View.VISIBLE);
                            break;
                        case "serviceRequests_0_product_0_model":
                            modelValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                modelValidation.setTextColor(getTextColor);
                            }
                            modelValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_brandCode":
                            brandValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                brandValidation.setTextColor(getTextColor);
                            }
                            brandValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_categoryName":
                            categoryValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                categoryValidation.setTextColor(getTextColor);
                            }
                            categoryValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_servicePartCode":
                            tv_casualPartValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                tv_casualPartValidation.setTextColor(getTextColor);
                            }
                            tv_casualPartValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_extension_extn02Decimal":
                            quantityValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                quantityValidation.setTextColor(getTextColor);
                            }
                            quantityValidation.setVisibility(View.VISIBLE);
                            break;

                        case "serviceRequests_0_product_0_invoiceNo":
                            sales_orderValidation.setText(shortDesc);
                            if (getTextColor != -1) {
                                sales_orderValidation.setTextColor(getTextColor);
                            }
                            sales_orderValidation.setVisibility(View.VISIBLE);
                            break;


                        default:
                            break;
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * get the color of the severity id
     *
     * @param severity
     * @return the color, or -1 for an unknown severity
     */
    private int getTextColorBasedOnSevirity(int severity) {
        int textColor;
        // Severities 5, 4 and 3 each map to their own color. Any other value, including 0 or a
        // negative one, returns -1. Colors are read from the main activity's resources, so that
        // instance must exist.
        switch (severity) {
            case 5:
                textColor = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_severity_5);
                break;
            case 4:
                textColor = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_severity_4);
                break;
            case 3:
                textColor = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_warning_color);
                break;

            default:
                textColor = -1;
                break;
        }
        return textColor;
    }

    public void setBrandCategoryValues(String model) {
        try {
            // Requires a first service request with a first product. If either is missing, the
            // exception is logged below and neither the keyboard hiding nor the service call
            // happens.
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setModel(model);
            // The keyboard is hidden before the product info call, so it does not stay over the
            // field once the model is accepted.
            InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(modelEditTxt.getWindowToken(), 0);
            assignValuesToGlobalReference();
            productInfoServiceCall();
        } catch (Exception e) {
            // The tag is "CC#" followed by the class's string form, which includes the "class "
            // prefix.
            Log.d("CC#" + String.valueOf(SupportNewProductInfoFragment.class)," Exception in brandcategoryonvalidmodel" +e.toString());
            e.printStackTrace();
        }
    }

    /*
* Re-runs the product info call when a model or serial number is present
* */
    public void recheckBrandIsBasedOnProductandModel() {
        // Re-runs the lookup when either the model or the serial number of the first product is
        // non-empty. Both empty or null means no call.
        if(((serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel()!= null) && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getModel().equals("")) || ((serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber()!= null) && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber().equals(""))) {
            assignValuesToGlobalReference();
            productInfoServiceCall();
        }
    }

    String tempRegionCode, tempExtn05Code, tempExtn02Code;

    private void getBusinessEntityValues() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percentage) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null) {
                    Gson gson = new Gson();
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        //handle data
                        if (mizeResponse.getItems() != null) {
                            String responseString = gson.toJson(mizeResponse.getItems());
                            if (responseString != null) {
                                BusinessEntity[] businessEntityArray = gson.fromJson(responseString, BusinessEntity[].class);

                                if (businessEntityArray != null && businessEntityArray.length > 0) {
                                    BusinessEntity businessEntity;
                                    // Only the first business entity in the response is used. Any
                                    // others are ignored.
                                    businessEntity = businessEntityArray[0];
                                    if (businessEntity != null) {
                                        // A missing attribute block or region gives "NA", while
                                        // missing extension codes give an empty string. The three
                                        // temp fields are left unchanged when the response has no
                                        // usable entity.
                                        tempRegionCode = ((businessEntity.getBeAttribute() != null) ? (businessEntity.getBeAttribute().getRegion() != null ? businessEntity.getBeAttribute().getRegion() : "NA") : "NA");
                                        tempExtn05Code = ((businessEntity.getExtension() != null) ? (businessEntity.getExtension().getExtn05Code() != null ? businessEntity.getExtension().getExtn05Code() : "") : "");
                                        tempExtn02Code = ((businessEntity.getExtension() != null) ? (businessEntity.getExtension().getExtn02Code() != null ? businessEntity.getExtension().getExtn02Code() : "") : "");
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-success responses are passed to SupportActionHandler. A null
                        // response or meta is dropped with no message.
                        SupportActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                    }
                }
            }
        };

        if (userSessionInfo != null) {
            BusinessEntity businessEntity = userSessionInfo.getCompany();
            // The request is sent only when the company has both a code and a type code. Otherwise
            // nothing happens and no message is shown.
            if (businessEntity != null && businessEntity.getTypeCode() != null && businessEntity.getCode() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("code", businessEntity.getCode());
                bundle.putString("typeCode", businessEntity.getTypeCode());
                // Offline, an info dialog replaces the request, and the temp codes keep their
                // earlier values.
                if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
                    SupportBusinessEntityAsyncTaskPost supportBusinessEntityAsyncTaskPost = new SupportBusinessEntityAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
                    supportBusinessEntityAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                } else {
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null, SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
                            SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg), SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                }
            }

        }
    }

    private void setProductSourceSpinnerValues() {
        try {
            productSourceCatalogEntryCacheses = new ArrayList<>();
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("ProductSource", SupportSpecs.getInstance().getActivityInstance());
            // Only the entries of the first "ProductSource" catalog are used. An empty or missing
            // catalog still leaves the list that addEmptyValues returns.
            if (catalogItems != null && !(catalogItems.size() == 0)) {
                productSourceCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // The adapter is built from the list that addEmptyValues returns, so spinner positions
            // follow that list, not the raw catalog entries.
            productSourceCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(productSourceCatalogEntryCacheses);
            CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), productSourceCatalogEntryCacheses);
            productSourceSpinner.setAdapter(catalogAdapter);
            /*for saved data*/

            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource() != null) {
                if (productSourceCatalogEntryCacheses != null && productSourceCatalogEntryCacheses.size() > 0) {
                    int size = productSourceCatalogEntryCacheses.size();
                    // Starts at 1, so entry 0 of the list returned by addEmptyValues is never
                    // matched. The first entry whose code matches, ignoring case, wins, and if
                    // nothing matches the spinner keeps its default selection.
                    for (int i = 1; i < size; i++) {
                        if (productSourceCatalogEntryCacheses.get(i) != null && productSourceCatalogEntryCacheses.get(i).getEntryCode() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource().equalsIgnoreCase(productSourceCatalogEntryCacheses.get(i).getEntryCode())) {
                            productSourceSpinner.setSelection(i);
                            break;
                        }
                    }
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Looks up registration details for the serial typed in the serial field and opens the product
     * 360 view for the first record returned. isFromServiceFinished decides whether updateListener
     * also receives that record.
     */
    private void getProductRegistrtionDetails(final boolean isFromServiceFinished, final UpdateListener updateListener) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A failed, statusless or itemless response ends here silently. Neither the
                // listener nor the navigation runs.
                if (mizeResponse == null || mizeResponse.getMeta() == null || mizeResponse.getMeta().getStatus() == null || !(mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) || mizeResponse.getItems() == null) {
                    return;
                }
                Gson gson = new Gson();
                String responseString = gson.toJson(mizeResponse.getItems());
                if (responseString == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(responseString);
                    JSONObject jsonObject = null;
                    if (jsonArray.length() > 0) {
                        jsonObject = jsonArray.getJSONObject(0);
                    }
                    if (jsonObject != null) {
                        // The listener receives the raw JSON of the first record before navigation
                        // starts.
                        if (updateListener!=null && isFromServiceFinished) {
                            updateListener.updateFinished(jsonObject.toString());
                        }
                        // isTRIMBLE_Client must pick the same type here as when the request was
                        // built below: ProductSerial for the policy post, ProductRegistration
                        // otherwise.
                        if (!isTRIMBLE_Client) {
                            ProductSerial productSerial = gson.fromJson(jsonObject.toString(), ProductSerial.class);
                            launchProduct360(productSerial);
                        } else {
                            ProductRegistration productRegistration = gson.fromJson(jsonObject.toString(), ProductRegistration.class);
                            launchProduct360(productRegistration);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // An empty serial field sends no request.
        if (productSerialEditTxt.getText() == null || productSerialEditTxt.getText().toString().isEmpty()) {
            return;
        }
        ProductRegistration productRegistration = new ProductRegistration();
        ProductSerial productSerial = new ProductSerial();
        productSerial.setSerialNumber(productSerialEditTxt.getText().toString().trim());
        productRegistration.setProductSerial(productSerial);
        // Non-TRIMBLE clients post a bare ProductSerial that also carries the model, brand and
        // category from the form. TRIMBLE clients post a ProductRegistration that wraps only the
        // serial.
        if (!isTRIMBLE_Client) {
            /*Dynamically add model, category code*/
            productSerial.setModel(modelEditTxt.getText().toString());
            if (brandCodes != null && brandSpinner != null) {
                // brandCodes is indexed by the spinner's selected position, so it must hold one
                // code per spinner row, in the same order as the rows.
                productSerial.setBrandCode(brandCodes[brandSpinner.getSelectedItemPosition()]);
            }
            productSerial.setCategoryCode(categoriesEditTxt.getText().toString());

            Gson gson = new Gson();
            String registrationObject = gson.toJson(productSerial);
            Bundle bundle = new Bundle();
            bundle.putString("registrationObj", registrationObject);
            ProductInformationServiccePolicyAsyncTaskPost productInformationServiceAsyncTaskPost2 = new ProductInformationServiccePolicyAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
            productInformationServiceAsyncTaskPost2.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        } else {
            Gson gson = new Gson();
            String registrationObject = gson.toJson(productRegistration);
            supportHelper.getRegsitrationDetails(asyncTaskListener, registrationObject);
        }
    }

    /**
     * Navigates to product 360 view
     *
     * @param productSerial
     */
    private void launchProduct360(ProductSerial productSerial) {
        if (productSerial == null) {
            return;
        }
        try {
            // Navigation needs a serial number and a positive id. A record without them is
            // ignored.
            if (productSerial == null || productSerial.getSerialNumber() == null || productSerial.getId() == null || productSerial.getId() <= 0) {
                return;
            }
            Bundle prodRegBundle = new Bundle();
            // The view opens with an empty product number, on tab index 1.
            prodRegBundle.putString("productNumber", "");
            prodRegBundle.putString("recordStatus", productSerial.getStatusCode());
            prodRegBundle.putInt("tabIndex", 1);
            prodRegBundle.putString("Serial", productSerial.getSerialNumber());
            String prodSerial = new Gson().toJson(productSerial);
            prodRegBundle.putString("PROD_SERIAL_OBJ", prodSerial);
            Intent prodRegIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), ProductInformationViewActivity.class);
            prodRegIntent.putExtra("regViewBundle", prodRegBundle);
            // Started on the shared activity instance with request code 3456, so that activity
            // receives the result, not this fragment.
            SupportSpecs.getInstance().getActivityInstance().startActivityForResult(prodRegIntent, 3456);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates to product 360 view
     *
     * @param productRegistration
     */
    private void launchProduct360(ProductRegistration productRegistration) {
        // Unlike the ProductSerial overload, nothing after this check is caught. A registration
        // without a product serial throws at the "Serial" line.
        if (productRegistration == null) {
            return;
        }
        Bundle prodRegBundle = new Bundle();
        prodRegBundle.putString("recordStatus", productRegistration.getStatusCode());
        prodRegBundle.putString("Serial", productRegistration.getProductSerial().getSerialNumber());

        String prodRegObject = new Gson().toJson(productRegistration);
        prodRegBundle.putString("PROD_REG_OBJ", prodRegObject);
        Intent prodRegIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), ProductInformationViewActivity.class);
        prodRegIntent.putExtra("regViewBundle", prodRegBundle);
        // Started from the fragment without a request code, so no result comes back.
        startActivity(prodRegIntent);
    }

    /**
     * @see - {@link SupportNewProductInfoFragment}
     */
    private void processSupportRequestContactInfoService() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    // Any non-null status is accepted here. Unlike the other callbacks, there is
                    // no check for "SUCCESS".
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        String responseString = new Gson().toJson(mizeResponse.getItems());

                        if (responseString != null) {
                            JSONArray jsonArray = new JSONArray(responseString);
                            JSONObject jsonObject = null;
                            if (jsonArray.length() > 0) {
                                jsonObject = jsonArray.getJSONObject(0);
                            }

                            if (jsonObject != null) {
                                serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
                                // The shared SupportProductDetails copy is replaced before setData
                                // runs, so both hold the same parsed entity.
                                SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
                                setData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        supportHelper.doSupportRequestContactInfoServiceCall(asyncTaskListener);
    }

    /**
     * Clears the validations
     * @see - {@link SupportNewProductInfoFragment}
     */
    private void refreshValidationMessages() {
        // Only visibility is reset here, and text is kept. The set of labels differs from the one
        // cleared in displayAjaxCallValidationsforProduct.
        serialValidation.setVisibility(View.GONE);
        reasonValidation.setVisibility(View.GONE);
        versionValidation.setVisibility(View.GONE);
        tv_uomValidation.setVisibility(View.GONE);
        tv_uomUsageValidation.setVisibility(View.GONE);
        tv_casualPartValidation.setVisibility(View.GONE);
        tv_orderNumberValidation.setVisibility(View.GONE);
    }

    public boolean isValidSerialNo() {
        try {
            // The serial is invalid as soon as any server message targets the serial field key,
            // matched ignoring case. An empty list, or an exception while reading it, counts as
            // valid.
            if (SupportActionHandler.getInstance().getServerSideAppMessagesList() != null && SupportActionHandler.getInstance().getServerSideAppMessagesList().size() > 0) {
                for (AppMessage appMessage : SupportActionHandler.getInstance().getServerSideAppMessagesList()) {
                    if (appMessage != null && appMessage.getFieldKey() != null && appMessage.getFieldKey().equalsIgnoreCase("serviceRequests_0_product_0_serialNumber")) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Checks whether the first product of the service entity has a model no.
     * @return
     */

    public boolean isValidModelNo(){
        try {
            if (serviceEntity!=null){
                // Any missing service request, product or model, or any exception, gives false.
                if (serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null){
                    ServiceEntityRequestProduct product = serviceEntity.getServiceRequests().get(0).getProduct().get(0);
                    if (product.getModel()!= null && !product.getModel().isEmpty()){
                        return  true;
                    }else {
                        return false;
                    }
                }else {
                    return  false;
                }
            }else {
                return  false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }


    /**
     * Set product serial number
     *
     * @param productSerial
     */
    public void setProductSerial(String productSerial) {
        this.productSerial = productSerial;
    }
}
