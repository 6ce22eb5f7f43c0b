package com.selvimex.support.fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.asynctaskpost.SupportProductSerialOnTextCallAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product details step of the support flow. It looks up the product for the current service entity
 * and fills the brand, category, series and model fields from the server's reply. AAGCO and
 * Trimble clients get their own handling.
 */
public class SupportNewProductInfoFragment extends Fragment {
    public EditText productSerialEditTxt;
    Button btnAssociateTag;
    LinearLayout ll_brand_category_series_model;

    TextView brandValue2, categoryValue2, seriesValue2, modelValue2;

    private TextView brandValidation;
    private TextView categoryValidation;
    private TextView modelValidation;
    private TextView quantityValidation;
    private TextView sales_orderValidation;
    private TextView serialValidation;

    private SupportHelper supportHelper;
    private  ServiceEntity serviceEntity;
    private boolean isAAGCO_Client;

    private boolean isTRIMBLE_Client;

    /*
     * Sends the current service entity to the server to look up the product details
     * */
    private void productInfoServiceCall() {
        // Keep the request type before the service call changes the values
        String oldEntityCategory = serviceEntity.getEntityCategory();
        String oldEntitySubCategory = serviceEntity.getEntitySubCategory();
        try {

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse returnedObject) {
                    // Nothing happens unless the response, its meta and its status are all
                    // present. The screen then stays as it was before the call.
                    if(returnedObject!=null && returnedObject.getMeta()!=null &&
                            returnedObject.getMeta().getStatus()!=null){

                        if (returnedObject.getMeta().getAppMessages() != null) {

                            // Server messages are stored and shown before the client-specific
                            // branches, so they still appear when the AAGCO dialogs return early
                            // below.
                            SupportActionHandler.getInstance().setServerSideAppMessagesList(returnedObject.getMeta().getAppMessages());
                            SupportActionHandler.getInstance().displayServerSideValidations();
                            if (isAAGCO_Client) {
                                // Only AAGCO clients check for a brand governance message. The
                                // unassociated service tag check below runs only when there is no
                                // such message.
                                String brandGovernceMsg = Utils.getInstance().getBrandGovernceMsg(returnedObject.getMeta().getAppMessages());
                                if (brandGovernceMsg != null) {
                                    Utils.getInstance().showBrandGovernceDialog(SupportNewActivity.getInstance(), brandGovernceMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dismissing the dialog clears the serial, the brand,
                                            // category, series and model values, and hides the
                                            // associate-tag button and that layout.
                                            setProductSerial("");
                                            productSerialEditTxt.setText("");
                                            brandValue2.setText("");
                                            categoryValue2.setText("");
                                            seriesValue2.setText("");
                                            modelValue2.setText("");
                                            btnAssociateTag.setVisibility(View.GONE);
                                            ll_brand_category_series_model.setVisibility(View.GONE);
                                        }
                                    });

                                    // If the brand governance response returns a product, fill the serial field with its serial number
                                    if (returnedObject.getItems() != null) {
                                        Gson gson = new Gson();
                                        String itemJson = gson.toJson(returnedObject.getItems());
                                        // The items are round-tripped through JSON to turn them
                                        // into ServiceEntity objects. Only the first entity's
                                        // first request's first product is read.
                                        ServiceEntity[] serviceEntities = gson.fromJson(itemJson, ServiceEntity[].class);
                                        if (serviceEntities != null && serviceEntities.length > 0) {
                                            // This local variable shadows the field. Only the
                                            // serial text is updated here; the fragment's
                                            // serviceEntity is left as it was.
                                            ServiceEntity serviceEntity = serviceEntities[0];
                                            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0
                                                    && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null
                                                    && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber() != null) {
                                                productSerialEditTxt.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber());
                                            }

                                        }

                                    }
                                    // Returning skips the validation display,
                                    // handleProductInfoData and failure handling. The field
                                    // serviceEntity and SupportProductDetails keep their values
                                    // from before the call.
                                    return;
                                } else if (returnedObject.getMeta().getAppMessages() != null && returnedObject.getMeta().getAppMessages().size() > 0
                                        && Utils.getInstance().getUnAssociatedServiceTagMsg(returnedObject.getMeta().getAppMessages()) != null) {
                                    Utils.getInstance().showSTNotAssociatedDialog(SupportNewActivity.getInstance(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setProductSerial("");
                                            productSerialEditTxt.setText("");
                                        }
                                    });
                                    return;
                                }
                            }
                        }

                        // Display ajax call server side validation messages for field
                        displayAjaxCallValidationsforProduct(returnedObject.getMeta());

                        // Passes the category and subcategory captured before the call, so a
                        // change of request type can be detected afterwards.
                        handleProductInfoData(returnedObject,oldEntityCategory,oldEntitySubCategory);

                        // The status is compared ignoring case. AAGCO failures are not sent to
                        // handleFailureData and rely only on the app messages and dialogs above.
                        if(returnedObject.getMeta().getStatus().equalsIgnoreCase("FAILURE") && !isAAGCO_Client)
                            SupportActionHandler.getInstance().handleFailureData(returnedObject.getMeta()) ;
                    }
                }
            };


            // Only the first product of the first request is touched, and its category code is set
            // to an empty string, not null.
            if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null
                    && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null &&
                    serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0
                    && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode()!=null){
                serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode("");
            }

            if(isAAGCO_Client && serviceEntity!=null && serviceEntity.getServiceRequests()!=null
                    && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null){
                // Clear the UOMs values if any
                serviceEntity.getServiceRequests().get(0).setUsageUOM1(null);
                serviceEntity.getServiceRequests().get(0).setUsageUOM2(null);
            }

            // These resets run before the entity is serialized below, so their effect on
            // serviceEntity is part of the request.
            if(isAAGCO_Client) {
                resetRespectedValues();
                resetDomainObjectValues();
                refreshValidationMessages();
            }

            if(isTRIMBLE_Client){
                // serviceEntity is replaced here by the skeleton returned from the handler. All
                // later edits and the request use that object.
                serviceEntity=SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);
                if(serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null
                        && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null){
                    // Name and description are blanked only when already non-null.
                    if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductName()!=null)
                        serviceEntity.getServiceRequests().get(0).getProduct().get(0).setProductName("");

                    if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getProductDescription()!=null)
                        serviceEntity.getServiceRequests().get(0).getProduct().get(0).setProductDescription("");
                }
            }

                // The request carries this JSON snapshot, so changes to serviceEntity after this
                // line do not reach the server.
                String serviceEntityJson = new Gson().toJson(serviceEntity);
                Bundle bundle = new Bundle();
                bundle.putString("serviceEntityObj", serviceEntityJson);

                // All local and server-side validation messages are cleared before sending, so
                // messages from an earlier lookup do not stay next to the new response.
                serialValidation.setVisibility(View.GONE);
                modelValidation.setVisibility(View.GONE);
                brandValidation.setVisibility(View.GONE);
                categoryValidation.setVisibility(View.GONE);
                sales_orderValidation.setVisibility(View.GONE);
                quantityValidation.setVisibility(View.GONE);
                // reset all validations
                SupportActionHandler.getInstance().resetServerSideTextValidations();
                SupportActionHandler.getInstance().setAjaxCallValiDateMeta(null);

                SupportProductSerialOnTextCallAsyncTaskPost productSerialOnTextCallAsyncTaskPost = new SupportProductSerialOnTextCallAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
                productSerialOnTextCallAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        } catch (Exception e) {
            // Any exception before the task starts is only logged. No request is sent, and the
            // fields already cleared above stay cleared.
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in productInfoServiceCall" + e.toString());
            e.printStackTrace();
        }

    }

    /*
     * Set layout fields with data that comes from server
     * */

    private void handleProductInfoData(MizeResponse returnedObject,String oldEntityCategory,String oldEntitySubCategory) {
            // When the response has no items, nothing is updated and no contact information call
            // is made.
            if (returnedObject.getItems() != null) {
                String itemJson = new Gson().toJson(returnedObject.getItems());
                if(itemJson!=null) {
                    try {
                        JSONArray jsonArray = new JSONArray(itemJson);
                        if(jsonArray.length()>0){
                            // Only the first returned entity is used. It replaces the fragment's
                            // serviceEntity before the layout is filled.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if(jsonObject!=null){
                                serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
                                // Display the returned data in the layout
                                setData();
                                enableOrDisableAssociateTag();
                                // The brands list is rebuilt locally only when brands are not
                                // fetched from the server.
                                if(!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,"GET_BRANDS_FROM_SERVER"))
                                    updateBrandsList();

                                // SupportProductDetails is updated only when parsing succeeds. On
                                // failure it keeps the previous entity, which the finally block
                                // below then checks.
                                SupportProductDetails.getInstance().setServiceEntity(serviceEntity);

                                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                                    // This uses the feature flag rather than isTRIMBLE_Client. A
                                    // changed request type rebuilds the group and child items and
                                    // jumps to the summary fragment.
                                    if (supportHelper.isRequestTypeChanged(oldEntityCategory, oldEntitySubCategory, serviceEntity.getEntityCategory(), serviceEntity.getEntitySubCategory())) {
                                        SupportActionHandler.getInstance().prepareChildItemsData(
                                                SupportActionHandler.getInstance().prepareGroupItemsData(null), null);
                                        SupportActionHandler.getInstance().goToFragment("summery", false);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Call contact information with this object if type of support is information or defective
                        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_CALL_FUNCTION") && SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null
                                && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft") && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Additional Info Required") && SupportProductDetails.getInstance().getServiceEntity().getEntityCategory() != null) {
                            // String switches are case-sensitive and throw on null, which is why
                            // category and subcategory are null-checked first. Both spellings of
                            // the defective subcategory are accepted.
                            switch (SupportProductDetails.getInstance().getServiceEntity().getEntityCategory()) {
                                case "SupportRequest":
                                    processSupportRequestContactInfoService();
                                    break;
                                case "RMA":
                                    if (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory() != null) {
                                        switch (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory()) {
                                            case "SupportRequestDefectiveProduct":
                                            case "Support Request - Defective Product":
                                                processSupportRequestContactInfoService();
                                                break;
                                        }
                                    }

                            }
                        }

                    }
                }else{
                    // Call contact information with this object if type of support is information or defective
                    if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_CALL_FUNCTION") && SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null
                            && SupportProductDetails.getInstance().getServiceEntity().getEntityStatus() != null && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Draft") && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus().equalsIgnoreCase("Additional Info Required") && SupportProductDetails.getInstance().getServiceEntity().getEntityCategory() != null) {
                        // This is the same contact information rule as in the finally block. Keep
                        // both in step when changing the conditions.
                        switch (SupportProductDetails.getInstance().getServiceEntity().getEntityCategory()) {
                            case "SupportRequest":
                                processSupportRequestContactInfoService();
                                break;
                            case "RMA":
                                if (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory() != null) {
                                    switch (SupportProductDetails.getInstance().getServiceEntity().getEntitySubCategory()) {
                                        case "SupportRequestDefectiveProduct":
                                        case "Support Request - Defective Product":
                                            processSupportRequestContactInfoService();
                                            break;
                                    }
                                }

                        }
                    }

                }
            }
    }
}
