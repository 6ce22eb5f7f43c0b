package com.selvimex.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.MHRetrieveProductAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product section of a new or copied support request. Row visibility follows the serial-number
 * switch and the chosen reason, and hidden inputs are cleared together with their values on the
 * service entity.
 */
public class SupportNewProductInfoFragment extends Fragment {
    public EditText productSerialEditTxt;
    Spinner uomSpinner, secUOMSpinner;
    LinearLayout  ll_usage,ll_order_number,ll_brand,ll_category,ll_sec_usage_value,ll_casual_part_desc,ll_reason_spinner,ll_secondaryUOM,ll_uom_spinner,ll_version,ll_brand_category_series_model;
    private LinearLayout ll_casual_part;
    private TextView usageTxt,secUsageTxt;
    SwitchCompat serialNoSwitch;
    private EditText usageEditTxt,secUsageEditTxt,et_product_casualPart,versionEditTxt,orderNumberEditTxt;
    private TextView tv_product_casualPartDescValue;
    TextView brandValue2,categoryValue2,modelValue2,seriesValue2;
    private Spinner brandSpinner,categorySpinner,reasonSpinner;
    ArrayList<CatalogEntryCaches> reasonCatalogEntryCaches;
    private SupportNewProductInfoFragment instance;
    private ServiceEntity serviceEntity;

    /**
     * The order number applies only to feature-activation requests.
     */
    private void handleOrderNoField() {
        if (isFeatureActivationRequestType()) {
            ll_order_number.setVisibility(View.VISIBLE);
        } else {
            // When hidden, both the text field and the purchase order number on the first request
            // are cleared, so a hidden value is not kept.
            ll_order_number.setVisibility(View.GONE);
            if (orderNumberEditTxt.getText() != null)
                orderNumberEditTxt.getText().clear();
            // Only the first service request is touched, and only if it exists.
            if ((serviceEntity != null) && (serviceEntity.getServiceRequests() != null) && (serviceEntity.getServiceRequests().size() > 0) &&
                    (serviceEntity.getServiceRequests().get(0) != null)) {
                serviceEntity.getServiceRequests().get(0).setPurchaseOrderNo(null);
            }
        }

    }
    /**
     * This method handle the reason spinner selection actions for offline serviceEntity
     * for single business class all conditions and fields will be handled
     *
     * @param selectedIndex selected index
     */
    private void handleReasonSpinnerINOffline(int selectedIndex) {
        // The version row shows for any reason except the first entry, at index 0, and it is
        // refreshed even on a repeated selection.
        if (selectedIndex > 0)
            ll_version.setVisibility(View.VISIBLE);
        else {
            ll_version.setVisibility(View.GONE);
        }
        // The tag holds the index handled last, and must hold an Integer before the first call.
        // Picking the same reason again only refreshes the version row and returns here, so values
        // the user typed are not cleared.
        if ((int) reasonSpinner.getTag() == selectedIndex)
            return;

        if ((reasonCatalogEntryCaches != null) && (reasonCatalogEntryCaches.size() > 0) &&
                (reasonCatalogEntryCaches.size() >= selectedIndex)) {
            // A reason with no entry code is handled like serial-not-found or invalid-serial. The
            // user must then describe the product by hand, so the category, usage and causal-part
            // rows open.
            if ((reasonCatalogEntryCaches.get(selectedIndex).getEntryCode() == null) || reasonCatalogEntryCaches.get(selectedIndex).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                    || reasonCatalogEntryCaches.get(selectedIndex).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                if (isValidModelNo()) {

                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.GONE);
                    }
                else {
                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.VISIBLE);
                }
                ll_uom_spinner.setVisibility(View.VISIBLE);
                ll_usage.setVisibility(View.VISIBLE);
                ll_secondaryUOM.setVisibility(View.GONE);
                ll_sec_usage_value.setVisibility(View.GONE);
                ll_casual_part.setVisibility(View.VISIBLE);
                ll_casual_part_desc.setVisibility(View.VISIBLE);

                // If the entity has a code, the usage labels take the unit already stored on the
                // first request. For example, a stored UOM of "h" gives the localized label
                // followed by " (h)". The unit spinner is then hidden because the unit is fixed.
                if((serviceEntity!= null) && (serviceEntity.getEntityCode() != null)){
                    if((serviceEntity!= null) && (serviceEntity.getServiceRequests() != null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null) && (serviceEntity.getServiceRequests().get(0).getUsageUOM1()!=null) &&(!serviceEntity.getServiceRequests().get(0).getUsageUOM1().isEmpty())) {

                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE) + " (" + serviceEntity.getServiceRequests().get(0).getUsageUOM1() + ")");
                        ll_uom_spinner.setVisibility(View.GONE);
                    }else {
                        usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                        ll_uom_spinner.setVisibility(View.VISIBLE);
                    }
                    if((serviceEntity!= null) && (serviceEntity.getServiceRequests() != null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null) &&(serviceEntity.getServiceRequests().get(0).getUsageUOM2()!=null) &&(!serviceEntity.getServiceRequests().get(0).getUsageUOM2().isEmpty())) {
                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE) + " (" + serviceEntity.getServiceRequests().get(0).getUsageUOM2() + ")");
                        ll_secondaryUOM.setVisibility(View.GONE);
                    }else {
                        secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                        ll_secondaryUOM.setVisibility(View.GONE);
                    }

                }else{
                    usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    secUsageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LABEL_SECONDARY_USAGE_VALUE, R.string.SUPPORT_SECONDARY_USAGE_VALUE));
                    ll_secondaryUOM.setVisibility(View.GONE);
                }
                // Complaint and cause codes are set to empty strings here, not null, whenever the
                // reason requires manual product entry.
                if((serviceEntity!= null)&&(serviceEntity.getServiceRequests()!= null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null)){
                    serviceEntity.getServiceRequests().get(0).setComplaintCode("");
                    serviceEntity.getServiceRequests().get(0).setCauseCode("");
                }
                // Category values from the previous choice are dropped, and the spinner returns to
                // its first entry, so the user must choose again.
                if((serviceEntity!= null)&&(serviceEntity.getServiceRequests()!= null)&& (serviceEntity.getServiceRequests().size()>0)&& (serviceEntity.getServiceRequests().get(0)!=null) && (serviceEntity.getServiceRequests().get(0).getProduct()!= null) && (serviceEntity.getServiceRequests().get(0).getProduct().size()>0) && (serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)) {
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode("");
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryName("");
                    categorySpinner.setSelection(0);
                }
            } else {
                // For every other reason, only index 0 keeps the manual fields. Any real reason
                // hides them and clears both the inputs and the matching entity values.
                if (selectedIndex == 0) {
                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.VISIBLE);
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    ll_usage.setVisibility(View.VISIBLE);
                } else {
                    ll_category.setVisibility(View.GONE);
                    ll_brand.setVisibility(View.GONE);
                    ll_uom_spinner.setVisibility(View.GONE);
                    ll_usage.setVisibility(View.GONE);

                }
                ll_secondaryUOM.setVisibility(View.GONE);
                ll_sec_usage_value.setVisibility(View.GONE);
                ll_casual_part.setVisibility(View.GONE);
                ll_casual_part_desc.setVisibility(View.GONE);
                resetReasonSpinnerRespectedValues();
            }
        }
        // Record the index only after the fields are adjusted, so the early return above compares
        // against the reason that is actually shown.
        reasonSpinner.setTag(selectedIndex);
    }


    /**
     * This method handle SNF switch actionas handling
     * for single business class all conditions and fields will be handled
     *
     * @param result serial number result
     */
    private void handleSNFActionsOffline(boolean result) {
        // Work is done only while the switch reports a pressed state. A call made while it is not
        // pressed changes nothing.
        if (serialNoSwitch.isPressed() && result) {
            ll_reason_spinner.setVisibility(View.VISIBLE);
            if ((reasonCatalogEntryCaches != null) && (reasonCatalogEntryCaches.size() > 0) &&
                    (reasonCatalogEntryCaches.size() >= reasonSpinner.getSelectedItemPosition())) {
                 if ((reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode() != null) && !reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) &&
                        !reasonCatalogEntryCaches.get(reasonSpinner.getSelectedItemPosition()).getEntryCode().equalsIgnoreCase(getString(R.string.SPRT_INVALID_SERIAL))) {
                    ll_category.setVisibility(View.VISIBLE);
                    ll_brand.setVisibility(View.VISIBLE);
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    ll_secondaryUOM.setVisibility(View.GONE);
                    ll_usage.setVisibility(View.VISIBLE);
                    ll_sec_usage_value.setVisibility(View.GONE);
                    ll_casual_part.setVisibility(View.GONE);
                    ll_casual_part_desc.setVisibility(View.GONE);
                } else {
                     if (isValidModelNo()) {
                        ll_category.setVisibility(View.VISIBLE);
                        ll_brand.setVisibility(View.VISIBLE);
                    }else{
                         ll_category.setVisibility(View.VISIBLE);
                         ll_brand.setVisibility(View.VISIBLE);
                     }
                    ll_uom_spinner.setVisibility(View.VISIBLE);
                    ll_secondaryUOM.setVisibility(View.GONE);
                    ll_usage.setVisibility(View.VISIBLE);
                    ll_sec_usage_value.setVisibility(View.GONE);
                    ll_casual_part.setVisibility(View.VISIBLE);
                    ll_casual_part_desc.setVisibility(View.VISIBLE);
                }
            }
            // The brand/category/series/model summary row shows only when the first product has
            // both a non-empty serial number and a non-empty model.
            if((serviceEntity!= null)&&(serviceEntity.getServiceRequests()!= null)&& (serviceEntity.getServiceRequests().size()>0) && (serviceEntity.getServiceRequests().get(0).getProduct()!= null) && (serviceEntity.getServiceRequests().get(0).getProduct().size()>0) && (serviceEntity.getServiceRequests().get(0).getProduct().get(0)!=null)) {
                ServiceEntityRequestProduct serviceEntityRequestProduct = serviceEntity.getServiceRequests().get(0).getProduct().get(0);
                if (serviceEntityRequestProduct.getSerialNumber() != null && !serviceEntityRequestProduct.getSerialNumber().isEmpty() && serviceEntityRequestProduct.getModel() != null && !serviceEntityRequestProduct.getModel().isEmpty()) {
                    ll_brand_category_series_model.setVisibility(View.VISIBLE);
                } else {
                    ll_brand_category_series_model.setVisibility(View.GONE);
                }
            }else{
                ll_brand_category_series_model.setVisibility(View.GONE);
            }
            usageTxt.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL, R.string.SUPPORT_USAGE_VALUE));

        } else if (serialNoSwitch.isPressed()) {
             if (isValidModelNo()) {
                ll_brand_category_series_model.setVisibility(View.GONE);
                ll_category.setVisibility(View.VISIBLE);
                ll_brand.setVisibility(View.GONE);
                ll_uom_spinner.setVisibility(View.GONE);
                ll_secondaryUOM.setVisibility(View.GONE);
                ll_usage.setVisibility(View.GONE);
                ll_sec_usage_value.setVisibility(View.GONE);
                ll_casual_part.setVisibility(View.GONE);
                ll_casual_part_desc.setVisibility(View.GONE);
                brandValue2.setText("");
                categoryValue2.setText("");
                modelValue2.setText("");
                seriesValue2.setText("");
            }else{
                 ll_brand_category_series_model.setVisibility(View.GONE);
                 ll_category.setVisibility(View.VISIBLE);
                 ll_brand.setVisibility(View.VISIBLE);
                 ll_uom_spinner.setVisibility(View.VISIBLE);
                 ll_secondaryUOM.setVisibility(View.GONE);
                 ll_usage.setVisibility(View.VISIBLE);
                 ll_sec_usage_value.setVisibility(View.GONE);
                 ll_casual_part.setVisibility(View.GONE);
                 ll_casual_part_desc.setVisibility(View.GONE);
             }

            // This hides the reason and version rows and resets the reason tag to 0, so the next
            // reason selection is handled from scratch.
            resetRespectedValues();
        }
    }

    /**
     * This method get machine history information
     * for single business class all conditions and fields will be handled
     *
     */
    private void getMachineHistoryInfo() {
        // The body sent looks like
        // {"entityLockInfo":{"holdLock":"Y"},"serialnum":[{"UNIT_GLOBAL_SERIAL1":"<typed
        // serial>"}]}.
        JSONObject postString = new JSONObject();
        try {
            JSONObject entityLockInfo = new JSONObject();
            entityLockInfo.put("holdLock", "Y");
            JSONArray serialNumArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("UNIT_GLOBAL_SERIAL1", productSerialEditTxt.getText().toString());
            serialNumArray.put(obj);

            postString.put("entityLockInfo", entityLockInfo);
            postString.put("serialnum", serialNumArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A null response, or one without meta or status, is ignored with no message to
                // the user.
                if ((response != null) && (response.getMeta() != null) && (response.getMeta().getStatus() != null)) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            // The owning activity is chosen by copy mode. It is told that machine
                            // history was selected and is given this fragment before the history
                            // screen starts.
                            if(SupportConstants.IS_IN_COPY_MODE){
                                SupportCopyActivity.getInstance().isMachineHistorySelected = true;
                                SupportCopyActivity.getInstance().setProductInfoFragment(instance);

                            }else{
                                SupportNewActivity.getInstance().isMachineHistorySelected = true;
                                SupportNewActivity.getInstance().setProductInfoFragment(instance);
                            }
                            String machineHistoryDO = new Gson().toJson(response.getItems());
                            // The intent is limited to this app's package, so only a component
                            // inside the app can receive the history data.
                            Intent intent = new Intent("com.selvimex.agco.machinehistory.LaunchMachineHistory");
                        System.out.println("dev package name: " + SupportSpecs.getInstance().getActivityInstance().getPackageName());
                            intent.setPackage(SupportSpecs.getInstance().getActivityInstance().getPackageName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The response items travel as a JSON string under "DOMAIN_OBJECT".
                            // "FROM_OTHER_SB" marks where the launch came from.
                            intent.putExtra("DOMAIN_OBJECT",machineHistoryDO);
                            intent.putExtra("FROM_OTHER_SB", true);
                            startActivity(intent);
                        // Copy mode is cleared only after a successful launch. Failures and empty
                        // item lists leave it unchanged.
                        SupportConstants.IS_IN_COPY_MODE = false;
                        }
                    }
                    else {
                        // A brand governance message takes priority and shows in a dialog whose
                        // button does nothing extra. Otherwise the generic failure handler gets
                        // the meta.
                        String brandMessage = Utils.getInstance().getBrandGovernceMsg(response.getMeta().getAppMessages());

                        if (brandMessage != null) {
                            Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), brandMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            SupportActionHandler.getInstance().handleFailureData(response.getMeta());

                        }
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {
             }

            @Override
            public void OnTaskStarted() {
             }
        };
        Bundle bundle = new Bundle();
        bundle.putString("post_string", postString.toString());
        MHRetrieveProductAsyncTaskPost productAsyncTask = new MHRetrieveProductAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, listener);
        // The task runs on the shared thread pool, so the listener is called when the request
        // finishes, not inline here.
        productAsyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * This method reset spinner  values based on conditions
     * for single business class all conditions and fields will be handled
     *
     */
    private void resetReasonSpinnerRespectedValues(){
        // Clears the usage and causal-part inputs that belong to the previous reason.
        uomSpinner.setSelection(0);
        secUOMSpinner.setSelection(0);
        usageEditTxt.setText("");
        secUsageEditTxt.setText("");
        et_product_casualPart.setText("");
        tv_product_casualPartDescValue.setText("");
        // Brand and category are reset only when the model number is not valid. With a valid model
        // they stay as they were.
        if (!isValidModelNo()) {
            brandSpinner.setSelection(0);
            categorySpinner.setSelection(0);
        }
        // The usage units, usage values and service part on the first request are set to null, not
        // empty strings.
        if ((serviceEntity != null) && (serviceEntity.getServiceRequests() != null) && (serviceEntity.getServiceRequests().size() > 0) &&
                (serviceEntity.getServiceRequests().get(0) != null) ) {
            serviceEntity.getServiceRequests().get(0).setUsageUOM1(null);
            serviceEntity.getServiceRequests().get(0).setUsageValue1(null);
            serviceEntity.getServiceRequests().get(0).setUsageUOM2(null);
            serviceEntity.getServiceRequests().get(0).setUsageValue2(null);
            serviceEntity.getServiceRequests().get(0).setServicePartCode(null);
            serviceEntity.getServiceRequests().get(0).setServicePartDescription(null);
        }


        if (!isValidModelNo() && (serviceEntity.getServiceRequests().get(0).getProduct() != null) && (serviceEntity.getServiceRequests().get(0).getProduct().size() > 0)
                && (serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null)) {
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandCode(null);
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandName(null);
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode(null);
            serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryName(null);
        }
    }

    /**
     * This method reset some index values based on conditions
     * for single business class all conditions and fields will be handled
     *
     */
    private void resetRespectedValues(){
        // The tag is set to 0 before the selection. A later handling of index 0 then stops at the
        // tag check instead of clearing fields again.
        ll_reason_spinner.setVisibility(View.GONE);
        ll_version.setVisibility(View.GONE);
        reasonSpinner.setTag(0);
        reasonSpinner.setSelection(0);
        versionEditTxt.setText("");
        // Every product input goes back to its first entry or to empty text, and the entity values
        // are then cleared to match.
        brandSpinner.setSelection(0);
        categorySpinner.setSelection(0);
        uomSpinner.setSelection(0);
        secUOMSpinner.setSelection(0);
        usageEditTxt.setText("");
        secUsageEditTxt.setText("");
        resetDomainObjectValues();
    }

}
