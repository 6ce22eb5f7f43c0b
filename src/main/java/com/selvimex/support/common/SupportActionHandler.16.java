package com.selvimex.support.common;

import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;

import de.danielbechler.diff.ObjectDifferBuilder;
import de.danielbechler.diff.node.DiffNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Client-side mandatory-field checks for a service entity, online and offline, plus the "nothing
 * changed" guard before saving. Checks are driven by codes: a missing field adds a code, and only
 * codes that are also keys in a message map count.
 */
public class SupportActionHandler {

    /**
     * Rebuilt on every call to getOnlineClientValidationMap.
     */
    public Map<String, String> onlineClientMap;
    /**
     * Written by isDomainChnaged. False means the save should wait on the no-change alert.
     */
    public boolean canProceedFurther;


    /**
     * Only the first service request and its first product are checked. Returns an empty list when
     * the entity is null or has no requests. Codes come back in check order, and each code appears
     * at most once.
     */
    public List<String> getOfflineClientValidationsList(ServiceEntity serviceEntity) {
        List<String> clientValidationList = new ArrayList<String>();
        if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
            // The product checks run only when the first product exists. SR064 also needs an
            // extension, so a missing extension adds nothing.
            if(serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null){
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber().isEmpty())
                    clientValidationList.add("SR004");
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode().isEmpty())
                    clientValidationList.add("SR001");
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode().isEmpty())
                    clientValidationList.add("SR002");
                if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()!=null && (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code()==null || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().isEmpty()))
                    clientValidationList.add("SR064");
            }
            // Some codes are field paths, not SR codes. They must match the map keys spelled
            // exactly as here, case aside.
            if(serviceEntity.getServiceRequests().get(0).getComplaintCode()==null || serviceEntity.getServiceRequests().get(0).getComplaintCode().isEmpty())
                clientValidationList.add("serviceRequests_0_complaintCode");
            if(serviceEntity.getServiceRequests().get(0).getComplaintDescription()==null || serviceEntity.getServiceRequests().get(0).getComplaintDescription().isEmpty())
                clientValidationList.add("SR061");
            // Requester checks are skipped entirely when the requester or its contact is null.
            if(serviceEntity.getRequester()!=null && serviceEntity.getRequester().getContact()!=null){
                if(serviceEntity.getRequester().getContact().getEmail()==null || serviceEntity.getRequester().getContact().getEmail().isEmpty())
                    clientValidationList.add("SR0536");
                if(serviceEntity.getRequester().getContact().getFirstName()==null || serviceEntity.getRequester().getContact().getFirstName().isEmpty())
                    clientValidationList.add("SR054");
                if(serviceEntity.getRequester().getContact().getLastName()==null || serviceEntity.getRequester().getContact().getLastName().isEmpty())
                    clientValidationList.add("SR055");
                if(serviceEntity.getRequester().getTypeCode()==null || serviceEntity.getRequester().getTypeCode().isEmpty())
                    clientValidationList.add("requester_typeCode");
            }
            if(serviceEntity.getServiceRequests().get(0).getRequestType()==null || serviceEntity.getServiceRequests().get(0).getRequestType().isEmpty())
                clientValidationList.add("serviceRequests_0_requestType");
            if(serviceEntity.getServiceRequests().get(0).getUsageValue1()==null || serviceEntity.getServiceRequests().get(0).getUsageValue1().isEmpty())
                clientValidationList.add("SR058");
            if(serviceEntity.getServiceRequests().get(0).getUsageUOM1()==null || serviceEntity.getServiceRequests().get(0).getUsageUOM1().isEmpty())
                clientValidationList.add("SR057");
            // These two checks also appear in getOnlineClientValidationsList. The codes must stay
            // equal to the keys in getOnlineClientValidationMap.
            if(isFeatureActivationRequestType(serviceEntity)) {
                if (serviceEntity.getServiceRequests().get(0).getServicePartCode() == null
                        || serviceEntity.getServiceRequests().get(0).getServicePartCode().isEmpty())
                    clientValidationList.add("CLMSR051");
                if((serviceEntity.getServiceRequests().get(0)!=null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode()==null || (serviceEntity.getServiceRequests()!=null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode().isEmpty())))
                    clientValidationList.add("SR074");
            }
        }

        return clientValidationList;
    }

    /**
     * True means at least one missing field has a message in the map, so a popup is needed. Any
     * method other than "save" or "submit" also returns true.
     */
    public boolean isAllMandatoryFieldsFilledInOffline(boolean isSaveDraft, String method, ServiceEntity serviceEntity) {
        if (method.equalsIgnoreCase("save")) {
            return isClientValidationPopupRequire(getOfflineClientSideValidationMap("save", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
        } else if (method.equalsIgnoreCase("submit")) {
            return isClientValidationPopupRequire(getOfflineClientSideValidationMap("submit", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
        }
        return true;
    }

    /**
     * Matches codes to keys ignoring case. Codes with no map entry are ignored. An empty or null
     * list, or a null map, gives false.
     */
    private boolean isClientValidationPopupRequire(Map<String, String> map, List<String> list) {
        if (map != null && list != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next().getKey();
                Iterator<String> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    String code = iterator2.next();
                    if (code.equalsIgnoreCase(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true whenever any step of the path is missing. It is false only when extn01Value
     * equals "Y", ignoring case. str is non-null at the last test, because it was assigned under
     * the same null checks that short-circuit before it.
     */
    private boolean isValidSerial(ServiceEntity serviceEntity) {
        String str = null;
        if (serviceEntity != null && serviceEntity.getServiceRequests() != null
                && serviceEntity.getServiceRequests().size() > 0
                && serviceEntity.getServiceRequests().get(0) != null
                && serviceEntity.getServiceRequests().get(0).getProduct() != null
                && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0
                && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null
                && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null)
            str = serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn01Value();
        return serviceEntity == null || serviceEntity.getServiceRequests() == null
                || serviceEntity.getServiceRequests().size() <= 0
                || serviceEntity.getServiceRequests().get(0) == null
                || serviceEntity.getServiceRequests().get(0).getProduct() == null
                || serviceEntity.getServiceRequests().get(0).getProduct().size() <= 0
                || serviceEntity.getServiceRequests().get(0).getProduct().get(0) == null
                || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() == null
                || serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn01Value() == null
                || !str.equalsIgnoreCase("Y");
    }

    /**
     * The fragment is refreshed whether or not the dialog was shown.
     */
    private void showClientValidationPopupInOffline(boolean isSaveDraft, String method, ServiceEntity serviceEntity) {

        if (method.equalsIgnoreCase("save")) {

            String errorMsg = getClientValidationPopupMsgInOffline(getOfflineClientSideValidationMap("save", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
            if (errorMsg != null && !errorMsg.isEmpty()) {
                CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
                        LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                        SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                        errorMsg, SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
            }

        } else if (method.equalsIgnoreCase("submit")) {

            String errorMsg = getClientValidationPopupMsgInOffline(getOfflineClientSideValidationMap("submit", isSaveDraft, serviceEntity), getOfflineClientValidationsList(serviceEntity));
            if (errorMsg != null && !errorMsg.isEmpty()) {
                CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
                        LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                        SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                        errorMsg, SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
            }
        }
        refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), getCurrentFragment());

    }

    /**
     * Each matched key adds its message followed by a newline, in map iteration order. With map
     * {CLMSR051: "A", SR074: "B"} and list [SR074], the result is "B\n". A code listed twice adds
     * its message twice. No match gives "".
     */
    private String getClientValidationPopupMsgInOffline(Map<String, String> map, List<String> list) {
        String errorMsg = "";

        if (map != null && list != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();

                for (String str : list) {

                    if (str.equalsIgnoreCase(key)) {

                        errorMsg = errorMsg + entry.getValue() + "\n";

                    }
                }
            }

        }
        return errorMsg;
    }


    /**
     * Only the first service request is examined. Its type must equal "Feature Activation",
     * ignoring case.
     */
    public boolean isFeatureActivationRequestType(ServiceEntity serviceEntity) {
       return  serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size() > 0
                && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getRequestType() != null &&
                serviceEntity.getServiceRequests().get(0).getRequestType().equalsIgnoreCase("Feature Activation");
    }

    public Map<String, String> getOnlineClientValidationMap(ServiceEntity serviceEntity) {
        // For any other request type the map stays empty. In that case
        // isAllMandatoryFieldsFilledInOnline always returns false.
        onlineClientMap = new HashMap<>();
        if (isFeatureActivationRequestType(serviceEntity)) {
            String EMPTY_CAUSAL_PART = LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_causal_part_code), "Valid Causal Part # is required");
            onlineClientMap.put("CLMSR051", EMPTY_CAUSAL_PART);
            String CAUSE_CODE_EMPT = LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area_code), SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area));
            onlineClientMap.put("SR074", CAUSE_CODE_EMPT);
        }
        return onlineClientMap;
    }

    public List<String> getOnlineClientValidationsList(ServiceEntity serviceEntity) {
        List<String> clientValidationList = new ArrayList<String>();
        // Any exception is logged, and the codes collected up to that point are returned.
        try {
            if (isFeatureActivationRequestType(serviceEntity)) {
                if (serviceEntity.getServiceRequests().get(0).getServicePartCode() == null
                        || serviceEntity.getServiceRequests().get(0).getServicePartCode().isEmpty())
                    clientValidationList.add("CLMSR051");
                if ((serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0
                        && serviceEntity.getServiceRequests().get(0) != null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode() == null || (serviceEntity.getServiceRequests() != null
                        && serviceEntity.getServiceRequests().get(0).getCauseCode().isEmpty())))
                    clientValidationList.add("SR074");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientValidationList;
    }

    /**
     * Uses the same message builder as the offline path, applied to the online map and list.
     */
    private void showClientValidationPopupInOnline(ServiceEntity serviceEntity) {
        String errorMsg = getClientValidationPopupMsgInOffline(getOnlineClientValidationMap(serviceEntity), getOnlineClientValidationsList(serviceEntity));
        if (errorMsg != null && !errorMsg.isEmpty()) {
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().getActivityInstance(),
                    LocalizationHelper.getInstance().getMessageDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS)),
                    SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_INFO),
                    errorMsg, SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_OK));
        }
        // The fragment is refreshed even when no message was shown.
        refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), getCurrentFragment());

    }


    public boolean isAllMandatoryFieldsFilledInOnline(ServiceEntity serviceEntity) {
        return isClientValidationPopupRequire(getOnlineClientValidationMap(serviceEntity), getOnlineClientValidationsList(serviceEntity));
    }

    /**
     * True only when extn02Code matches one of the two serial-status resource strings, ignoring
     * case.
     */
    private boolean isReasonSerialNotFound(ServiceEntity serviceEntity) {

        return (serviceEntity != null
                && serviceEntity.getServiceRequests() != null
                && serviceEntity.getServiceRequests().size() > 0
                && serviceEntity.getServiceRequests().get(0) != null
                && serviceEntity.getServiceRequests().get(0).getProduct() != null
                && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0
                && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null &&
                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code() != null
                && (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND)) ||
                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_INVALID_SERIAL))));

    }

    /**
     * Shows an alert on save telling the user that nothing was changed.
     * A "save anyway" button is added when the client properties allow a forced save.
     *
     * @param mactivity activity hosting the dialog
     * @param listener  action run by the "save anyway" button
     */

    public void displayDomainChangeAlertDialog(final AppCompatActivity mactivity, final DialogInterface.OnClickListener listener) {

        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mactivity).create();

        // The dialog can be closed only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        String infoMsg = LocalizationHelper.getInstance().getLocaleString(mactivity, com.selvimex.androidutils.R.string.LOCALE_LABEL_INFO,
                com.selvimex.androidutils.R.string.info);

        String noChangeMsg = LocalizationHelper.getInstance().getLocaleMessage(mactivity.getResources().getString(R.string.locale_msg_no_change_no_update),
                mactivity.getResources().getString(R.string.msg_no_change_no_update));

        alertDialog.setTitle(infoMsg);
        alertDialog.setMessage(noChangeMsg);


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, LocalizationHelper.getInstance().getLocaleString(mactivity.getResources().getString(com.selvimex.androidutils.R.string.Label_OK), mactivity.getResources().getString(R.string.ok)),

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The force-save button is added only when allowForceSave equals "YES", ignoring case. A
        // missing properties object or value counts as not allowed.
        boolean flag = CommonUtilities.getInstance().getAppPropertiesObject(mactivity) != null
                && CommonUtilities.getInstance().getAppPropertiesObject(mactivity).getClientProperties() != null
                && CommonUtilities.getInstance().getAppPropertiesObject(mactivity).getClientProperties().getAllowForceSave() != null
                && CommonUtilities.getInstance().getAppPropertiesObject(mactivity).getClientProperties().getAllowForceSave().equalsIgnoreCase("YES");

        if (flag) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,LocalizationHelper.getInstance().getLocaleString(mactivity.getResources().getString(R.string.locale_lbl_save_anyway),
                    mactivity.getResources().getString(R.string.lbl_save_anyway)), listener);

        }

        alertDialog.show();

        // Buttons exist only after show(), so this must follow it. The positive button is null
        // when force save was not added.
        if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        }
    }


    /**
     * Checks whether the given domain differs from the current one and sets canProceedFurther.
     * When nothing changed, the user is warned before saving.
     *
     * @param activityInstance activity hosting the dialog
     * @param domain           JSON of the service entity to save
     * @param ischange         whether the domain is to be compared
     */
    private void isDomainChnaged(final AppCompatActivity activityInstance, String domain, boolean ischange) {

        // When the feature is excluded or there is no connection, saving proceeds without any
        // comparison.
        if (AccessControlManager.getInstance().isFeatureIncluded(activityInstance, "CONFIRMATION_ONDOMAIN_CHNAGE_SAVE")
                && ConnectionManager.getInstance().isInternetAvailable(activityInstance)) {
            canProceedFurther = false;
            ServiceEntity responseServiceEntity = null;
            // A caller passing ischange false skips the comparison and proceeds.
            if (!ischange) {
                canProceedFurther = true;
            } else {
                try {
                    // Both entities go through Gson, and their JSON forms are compared. Any
                    // difference in the serialized data counts as a change.
                    ServiceEntity oldServiceEntity = Utils.getInstance().getGson().fromJson(getCurrentDomain(), ServiceEntity.class);
                        responseServiceEntity = Utils.getInstance().getGson().fromJson(domain, ServiceEntity.class);
                        DiffNode thisDiffNode = ObjectDifferBuilder.buildDefault().compare(Utils.getInstance().getGson().toJson(responseServiceEntity),Utils.getInstance().getGson().toJson(oldServiceEntity));
                        if (thisDiffNode != null && thisDiffNode.hasChanges()) {
                            canProceedFurther = true;
                            Log.d("CC#","isDomainChanged :"+ canProceedFurther);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The alert is shown only when a comparison was requested. Otherwise a false result
            // just blocks without a dialog.
            if (!canProceedFurther) {
                final ServiceEntity serviceEntity = responseServiceEntity;

                if (ischange)
                    displayDomainChangeAlertDialog(activityInstance, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // responseServiceEntity is null when parsing the new domain failed. In
                            // that case "save anyway" only dismisses the dialog.
                            if (serviceEntity != null)
                                saveData(serviceEntity);

                            dialog.dismiss();
                        }

                    });
            }
        } else
            canProceedFurther = true;
    }
}
