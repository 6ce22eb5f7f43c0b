package com.selvimex.support.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportCasualPartDescriptionAsyncTaskPost;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product-information form. The entity it edits keeps the causal part code on its first service
 * request and the serial and model on that request's first product. The lookup methods below only
 * read and write those first entries.
 */
public class SupportNewProductInfoFragment extends Fragment {

    private TextView tv_sales_order;
    private TextView tv_quantity;
    public EditText productSerialEditTxt;
    private EditText modelEditTxt;
    private TextView productInfoHeader;
    private TextView tv_product_casualPart;
    private TextView tv_product_casualPartDesc;
    private TextView tv_product_casualPartDescValue;
    private EditText et_product_casualPart;
    private TextView mandatoryFieldTxt;
    private TextView brandTxt;
    private TextView categoryTxt;
    private TextView modelTxt;
    private TextView productNameTxt;
    private TextView productDescriptionTxt;
    private TextView serialNoTxt;
    private TextView purchaseDateTxt;
    private EditText categoriesEditTxt;
    private EditText usageEditTxt;
    private EditText secUsageEditTxt;
    private TextView usageTxt;
    private TextView secUsageTxt;
    private TextView secUOMTxt;
    private TextView uomTxt;
    private TextView orderNumberTxt;
    Button btnSave, btnAssociateTag;
    private TextView brandValidation;
    private TextView modelValidation;
    private TextView tv_casualPartValidation;

    TextView brandTxt2;
    TextView categoryTxt2;
    TextView modelTxt2;
    TextView reasonTxt;
    TextView versionTxt;
    private TextView seriesTxt;
    SwitchCompat serialNoSwitch;
    TextView seriesTxt2;

    private ServiceEntity serviceEntity;

    /**
     * Forces the next serial check to refresh even when the serial is unchanged. It is cleared
     * only when that forced refresh actually runs.
     */
    private boolean isSerialLookupClicked;

    /**
     * Each localized lookup is applied only when it returns non-null, so a missing label keeps the
     * text or hint already in the layout. The view argument is not read.
     */
    private void displayLocaleLabels(View view) {
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)) != null) {
            mandatoryFieldTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)) != null) {
            btnAssociateTag.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO)) != null) {
            productInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)) != null) {
            brandTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)));
            brandTxt2.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)) != null) {
            categoryTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)));
            categoryTxt2.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)) != null) {
            modelTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)));
            modelTxt2.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME)) != null) {
            productNameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO)) != null) {
            serialNoTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE)) != null) {
            purchaseDateTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM)) != null) {
            uomTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_UOM)) != null) {
            secUOMTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_UOM)));
        }
        if (LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED)) != null) {
            brandValidation.setText(LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED)));
        }
        if (LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED)) != null) {
            modelValidation.setText(LocalizationHelper.getInstance().getMessageDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)) != null) {
            productSerialEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
            modelEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
            categoriesEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL)) != null) {
            usageTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE)) != null) {
            secUsageTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)) != null) {
            usageEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
            secUsageEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
            et_product_casualPart.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM)) != null) {
            tv_product_casualPart.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP)) != null) {
            tv_product_casualPartDesc.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null) {
            btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
        }
        // Unlike the checks above, these labels are set unconditionally from getLocaleString. Each
        // call passes a label-code resource together with a default-text resource.
        seriesTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_SERIES,
                R.string.SUPPORT_SERIES)
        );
        seriesTxt2.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_SERIES,
                R.string.SUPPORT_SERIES)
        );
        reasonTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_REASON,
                R.string.SUPPORT_REASON)
        );
        serialNoSwitch.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LABEL_SRL_NO_INVALID,
                R.string.SPRT_SERIAL_NO_INVALID_OR_NOT_AVAILABLE)
        );
        versionTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SPRT_LABEL_MODEL_OR_PRODUCT_DESC_OR_VERSION,
                R.string.SPRT_MODEL_OR_PRODUCT_DESC_OR_VERSION)
        );
        tv_quantity.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LOCAL_LABEL_QTY,
                R.string.support_quantity)
        );
        orderNumberTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.label_code_order_number,
                R.string.label_order_number)
        );
        productDescriptionTxt.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LOCAL_LABEL_PORDUCTION_DESCRIPTION,
                R.string.SUPPORT_PRODUCT_DESC)
        );
        tv_sales_order.setText(LocalizationHelper.getInstance().getLocaleString(
                SupportSpecs.getInstance().getActivityInstance(),
                R.string.SUPPORT_LOCAL_LABEL_SALES_ORDER,
                R.string.support_sales_order)
        );
    }

    /**
     * Starts a description lookup only for a non-empty code that differs, ignoring case, from the
     * stored part code. A null stored code counts as different. partCode must not be null, because
     * equals is called on it.
     */
    public void getCasualPartDescription(String partCode) {
        if(!partCode.equals("") && serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0) != null){
            if(((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getServicePartCode() == null){
                setCasualPartDescriptionValue(partCode);
            }else if(!partCode.equalsIgnoreCase(((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getServicePartCode())) {
                setCasualPartDescriptionValue(partCode);
            }
        }
    }

    /**
     * Stores the new part code on the entity before it is serialized, so the posted JSON carries
     * the code being looked up. Any exception here is printed and the request is not sent.
     */
    public void setCasualPartDescriptionValue(String partCode){
        try {
            ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).setServicePartCode(partCode);
            InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard so the result is not covered once the user leaves the part field.
            imm.hideSoftInputFromWindow(et_product_casualPart.getWindowToken(), 0);
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    // A null response, meta or status is ignored entirely, and the current
                    // description label is kept.
                    if(response != null && response.getMeta() != null && response.getMeta().getStatus() != null){
                        // The status match ignores case, so "success" is also accepted.
                        if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                            if(response.getItems() != null) {
                                // The items are turned back into JSON and reparsed with org.json,
                                // so the first element can be taken whatever type Gson gave the
                                // items.
                                String messageItemsString = new Gson().toJson(response.getItems());
                                if(messageItemsString != null) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(messageItemsString);
                                        // An empty item array leaves the entity and the screen as
                                        // they were.
                                        if (jsonArray.length() > 0) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                            if(jsonObject != null) {
                                                // Replaces the whole entity with the server's first
                                                // item. The screen is then redrawn from the
                                                // response, and the shared copy in
                                                // SupportProductDetails is updated to the same
                                                // object.
                                                serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
                                                setData();
                                                SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }else{
                            // On any other status, the server's validation is shown and the old
                            // description is cleared so it cannot sit beside a rejected code.
                            displayAjaxCallValidationsforProduct(response.getMeta());
                            tv_product_casualPartDescValue.setText("");
                        }
                    }
                }
            };
            // Runs before serialization, so whatever it writes into serviceEntity is part of the
            // posted request.
            assignValuesToGlobalReference();
            String serviceEntityString = new Gson().toJson(serviceEntity);
            // Hides the previous validation message before the new request, so only the new
            // result's message is shown.
            tv_casualPartValidation.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("serviceEntityObj", serviceEntityString);
            SupportCasualPartDescriptionAsyncTaskPost casualPartDescriptionAsyncTaskPost = new SupportCasualPartDescriptionAsyncTaskPost(
                    SupportSpecs.getInstance().getActivityInstance(),
                    bundle, asyncTaskListener);
            // Runs on the shared pool from AsyncTaskManager rather than AsyncTask's default serial
            // executor, so it need not wait behind other tasks.
            casualPartDescriptionAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes brand and category only when a product exists and the non-empty model differs from
     * the stored one. A null stored model counts as different. Unlike the serial check, the model
     * comparison is case-sensitive, so "ab1" and "AB1" trigger a refresh.
     */
    public void setBrandCategoryBasesOnValidModel(String uiModel){
        if(!uiModel.equals("") && serviceEntity != null && serviceEntity.getServiceRequests() != null &&
                serviceEntity.getServiceRequests().get(0) != null && ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct() != null &&
                (((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct() != null && (((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().size() > 0) && ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().get(0) != null)){
            if(((ServiceEntityRequestProduct) ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().get(0)).getModel() == null){
                setBrandCategoryValues(uiModel);
            } else if(!uiModel.equals(((ServiceEntityRequestProduct) ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().get(0)).getModel())){
                setBrandCategoryValues(uiModel);
            }
        }
    }

    /**
     * An empty serial passes this check, unlike the model and part-code checks. Only null is
     * rejected.
     */
    public void setBrandModelCategoryBasesOnValidProductSerial(String productSerial){
        if (productSerial != null && serviceEntity != null && serviceEntity.getServiceRequests() != null &&
                serviceEntity.getServiceRequests().get(0) != null && ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct() != null &&
                (((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct() != null && (((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().size() > 0) && ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().get(0) != null)) {

            // When the stored serial is null, the refresh runs without clearing
            // isSerialLookupClicked. A later call with the same serial is then still forced once
            // more.
            if (((ServiceEntityRequestProduct) ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().get(0)).getSerialNumber() == null) {
                setModelBrandCategoryValues(productSerial);
            } else if (isSerialLookupClicked || !productSerial.equalsIgnoreCase(((ServiceEntityRequestProduct) ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().get(0)).getSerialNumber())) {
                // an explicit lookup forces a refresh even for an unchanged serial
                isSerialLookupClicked = false;
                setModelBrandCategoryValues(productSerial);
            }
        }
    }

    /**
     * Writes the serial onto the first product before the service call, so the request and the
     * next comparison both see it. Exceptions are logged under a "CC#" tag and swallowed, so the
     * service call is skipped on failure.
     */
    public void setModelBrandCategoryValues(String productSerial){
        try {
            ((ServiceEntityRequestProduct) ((ServiceEntityRequest) serviceEntity.getServiceRequests().get(0)).getProduct().get(0)).setSerialNumber(productSerial);
            InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(productSerialEditTxt.getWindowToken(), 0);
            setProductSerial(productSerial);

            // Must stay before productInfoServiceCall so the call sees the values gathered here.
            assignValuesToGlobalReference();
            productInfoServiceCall();
        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in modelbrandcategoryonvalidserialnumber" + e.toString());
            e.printStackTrace();
        }
    }
}
