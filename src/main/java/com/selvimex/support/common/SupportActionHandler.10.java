package com.selvimex.support.common;
import android.os.Bundle;
import android.widget.TextView;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import com.selvimex.support.R;
import com.selvimex.support.asynctaskpost.SupportCreateClaimAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportCreateServiceOrderAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportGeneratePartsOrderAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportGeneratePartsReturnAsyncTaskPost;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.HashMap;
import java.util.List;

import models.UserSessionInfo;

/**
 * Runs support actions (service orders, claims, parts orders and parts returns) against the
 * server, and looks up default catalog and brand values and server validation messages. The
 * activity comes from SupportSpecs and the working entity from SupportProductDetails.
 */
public class SupportActionHandler {

    boolean refreshSavedFragment;
    List<AppMessage> serverSideAppMessagesList = null;
    HashMap<String, TextView> serverSideValidationMap = null;

    /**
     * Returns the entry code of the first entry flagged "Y" (any case) in the first catalog item
     * found for catalogName. Returns null when there are no catalogs or no default. Every entry
     * scanned before the match must have a non-null isDefault.
     */
    public String getCatalogDefaultValue(String catalogName){
        String defaultValue = null;
        List<CatalogItem> catalogItems = LocalizationHelper.getInstance().datasource.getCatalogs(SupportSpecs.getInstance().getActivityInstance(),catalogName);
        if(catalogItems!=null && catalogItems.size()>0){
            List<CatalogEntryCaches> caches = catalogItems.get(0).getCatalogEntryCaches();
            for (int i = 0; i < caches.size(); i++) {
                if(caches.get(i).getIsDefault().equalsIgnoreCase("Y")){
                    defaultValue = caches.get(i).getEntryCode();
                    break;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Serializes entity to JSON under the key "serviceEntityObj" and posts it as a service order.
     * A null entity does nothing. Exceptions are printed and swallowed, so the caller gets no
     * failure signal.
     */
    public void createServiceOrder(ServiceEntity entity){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    // A response with no meta or no status is dropped silently, with no dialog and
                    // no refresh.
                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null){
                        // The status is compared ignoring case, so "success" also counts.
                        if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                            if(result.getItems()!=null){
                                Gson gson = new Gson();
                                // The returned items are turned back into JSON and passed on as a
                                // string, not as objects.
                                String responseStr = gson.toJson(result.getItems());
                                setServiceEntityObj(responseStr);
                                refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                        getCurrentFragment());
                                handleFailureData(result.getMeta());
                            }
                        }else{
                            handleFailureData(result.getMeta());
                        }
                    }
                }
            };
            if(entity != null){
                Gson gson = new Gson();
                String requestJSON = gson.toJson(entity);
                Bundle bundle = new Bundle();
                bundle.putString("serviceEntityObj",requestJSON);
                if(ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                    // The task runs on the shared AsyncTaskManager pool, so it can overlap other
                    // tasks on that pool.
                    new SupportCreateServiceOrderAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                            executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);
                }else{
                    // When offline, no request is sent and only the network dialog is shown.
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Same flow as createServiceOrder, including the bundle key, the connectivity check and the
     * response handling, but it posts through the claim task.
     */
    public void createClaim(ServiceEntity entity){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null){

                        if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                            if(result.getItems()!=null){
                                Gson gson = new Gson();
                                String responseStr = gson.toJson(result.getItems());
                                setServiceEntityObj(responseStr);
                                refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                                        getCurrentFragment());
                                handleFailureData(result.getMeta());
                            }
                        }else{
                            handleFailureData(result.getMeta());
                        }
                    }
                }
            };
            if(entity != null){
                Gson gson = new Gson();
                String requestJSON = gson.toJson(entity);
                Bundle bundle = new Bundle();
                bundle.putString("serviceEntityObj",requestJSON);
                if(ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())){
                    new SupportCreateClaimAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                            executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);
                }else{
                    CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),SupportSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public HashMap<String, TextView> getServerSideValidationMap() {
        return serverSideValidationMap;
    }

    public void setServerSideValidationMap(HashMap<String, TextView> serverSideValidationMap) {
        this.serverSideValidationMap = serverSideValidationMap;
    }

    public List<AppMessage> getServerSideAppMessagesList() {
        return serverSideAppMessagesList;
    }

    public void setServerSideAppMessagesList(List<AppMessage> serverSideAppMessagesList) {
        this.serverSideAppMessagesList = serverSideAppMessagesList;
    }

    /**
     * Returns the shortDesc of the first message whose field key equals fieldKey, ignoring case.
     * Null entries and null keys are skipped. Returns null when nothing matches, when the list is
     * unset, or when fieldKey is null.
     */
    public String getServerValidationMsg(String fieldKey){
        String toastMsg = null;
        if(serverSideAppMessagesList!=null && serverSideAppMessagesList.size()>0){
            for (int i=0;i< serverSideAppMessagesList.size();i++){
                if(serverSideAppMessagesList.get(i) != null){
                    if(serverSideAppMessagesList.get(i).getFieldKey() != null && serverSideAppMessagesList.get(i).getFieldKey().equalsIgnoreCase(fieldKey)){
                        toastMsg = serverSideAppMessagesList.get(i).getShortDesc();
                        break;
                    }
                }
            }
        }
        return toastMsg;
    }

    /**
     * Returns the code of the first user brand flagged "Y" (any case), or null when there is no
     * session or no brands. Each brand scanned must have a non-null isDefault.
     */
    public String getDefaultBrandValue(){
        String defaultBrand = null;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
        if(userSessionInfo!=null && userSessionInfo.getUserBrands()!=null && userSessionInfo.getUserBrands().size()>0){
            for (int i=0;i< userSessionInfo.getUserBrands().size();i++){
                if(userSessionInfo.getUserBrands().get(i).getIsDefault().equalsIgnoreCase("Y")){
                    defaultBrand = userSessionInfo.getUserBrands().get(i).getCode();
                    break;
                }
            }
        }
        return defaultBrand;
    }

    /**
     * Returns true only if the stored entity has a non-empty id, a status other than Rejected,
     * Deleted or Closed, a requester, and a provider with a non-blank code. Any exception yields
     * false.
     */
    public boolean checkPartsPossibleOptionsVisibility(String entityType) {
        boolean optionsVisibility = false;
        ServiceEntity claimEntity = null;
        try {
            claimEntity = SupportProductDetails.getInstance().getServiceEntity();
            if(claimEntity!=null && claimEntity.getId()!=null && !claimEntity.getId().equals("") &&
                    claimEntity.getEntityStatus()!=null) {
                // matches() must match the whole string and is case-sensitive. "Closed" hides the
                // options, but "closed" or "Closed " leaves them visible.
                if (!claimEntity.getEntityStatus().matches("Rejected|Deleted|Closed")) {
                    if (claimEntity.getRequester() != null && claimEntity.getProvider() != null
                    && claimEntity.getProvider().getCode()!=null && !claimEntity.getProvider().getCode().trim().equals("")){
                        optionsVisibility = true;
                    }
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return optionsVisibility;
    }

    /**
     * True when the part at position in the first service request has an id equal to the related
     * request id of a relation typed "ServicePart" (any case). An out-of-range position or an
     * exception in the comparison is caught and yields false.
     */
    public boolean isPartOrderOrPartReturnCreated(int position){
        boolean partOrderOrPartReturnCreated = false;

        ServiceEntity serviceEntity = null;
        List<ServiceEntityRequestPart> parts = null;
        try {

            serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            if (serviceEntity != null && serviceEntity.getEntityRelations()!=null && serviceEntity.getEntityRelations().size()>0
                    && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){

                // Only the first service request's parts are checked against the relations.
                parts = serviceEntity.getServiceRequests().get(0).getParts();
                for(int i=0;i<serviceEntity.getEntityRelations().size();i++){
                    if (parts!=null && parts.get(position)!=null && parts.get(position).getId()!=null &&
                            parts.get(position).getId().compareTo(serviceEntity.getEntityRelations().get(i).getRelatedRequestId())==0
                            && serviceEntity.getEntityRelations().get(i).getRelationRequestType().equalsIgnoreCase("ServicePart")
                            ) {
                        partOrderOrPartReturnCreated = true;
                        break;
                    }
                }
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }

        return partOrderOrPartReturnCreated;
    }

    /**
     * Posts the entity currently held by SupportProductDetails under the key "serviceentityobj".
     * Bundle keys are case-sensitive, so this differs from the key used by createServiceOrder. No
     * connectivity check is made here.
     */
    public void requestGeneratePartsOrder(){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    // Selections are cleared before the result is looked at, so checked parts are
                    // reset whether the order succeeds, fails or returns null.
                    deSelectCheckedParts();
                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if(result.getItems()!=null){
                            handlePartsOrderSuccess(result);
                        }else{
                            handlePartsOrderFailure(result);
                        }
                    }else{
                        handlePartsOrderFailure(result);
                    }

                    // The refresh runs for every outcome. On success it runs after the handler has
                    // stored the new entity and set the refresh flag.
                    refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                            getCurrentFragment());

                }
            };

            ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            Gson gson = new Gson();
            String claimEntityJson = gson.toJson(serviceEntity);
            Bundle bundle = new Bundle();
            bundle.putString("serviceentityobj", claimEntityJson);

            new SupportGeneratePartsOrderAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                    executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Sets isSelected to "N" on every non-null part of the first service request. It does nothing
     * when there are no requests or parts.
     */
    private void deSelectCheckedParts(){
        ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 &&
                serviceEntity.getServiceRequests().get(0).getParts()!=null && serviceEntity.getServiceRequests().get(0).getParts().size()>0){
            for (int i=0;i< serviceEntity.getServiceRequests().get(0).getParts().size();i++){
                if(serviceEntity.getServiceRequests().get(0).getParts().get(i)!=null){
                    serviceEntity.getServiceRequests().get(0).getParts().get(i).setIsSelected("N");
                }
            }
        }
    }

    /**
     * App messages are shown before the returned entity is stored, and the saved fragment is then
     * marked for refresh.
     */
    private void handlePartsOrderSuccess(MizeResponse result){
        if(result.getItems()!=null){
            displayPartsAppMessages(result.getMeta());
            Gson gson = new Gson();
            String responseStr = gson.toJson(result.getItems());
            setServiceEntityObj(responseStr);
            setRefreshSavedFragment(true);
        }
    }

    /**
     * Only a status of "FAILURE" (any case) goes to handleFailureData. A null result, missing
     * meta, any other status, or SUCCESS with null items shows the fixed "Invalid Parts Order
     * request" dialog instead.
     */
    private void handlePartsOrderFailure(MizeResponse result){
        if(result != null && result.getMeta()!=null && result.getMeta().getStatus()!=null
                && result.getMeta().getStatus().equalsIgnoreCase("FAILURE")){
            handleFailureData(result.getMeta());
        }else{
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),"Invalid Parts Order request",SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
        }
    }

    /**
     * Same flow and bundle key as requestGeneratePartsOrder, but it posts a parts return.
     */
    public void requestGeneratePartsReturn(){
        try{
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {

                    deSelectCheckedParts();
                    if(result!=null && result.getMeta()!=null && result.getMeta().getStatus()!=null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if(result.getItems()!=null){
                            handlePartsReturnSuccess(result);
                        }else{
                            handlePartsReturnFailure(result);
                        }
                    }else{
                        handlePartsReturnFailure(result);
                    }

                    refreshFragment(SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                            getCurrentFragment());

                }
            };

            ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            Gson gson = new Gson();
            String claimEntityJson = gson.toJson(serviceEntity);
            Bundle bundle = new Bundle();
            bundle.putString("serviceentityobj", claimEntityJson);

            new SupportGeneratePartsReturnAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(),bundle,asyncTaskListener).
                    executeOnExecutor(AsyncTaskManager.THREAD_POOL,new Void[0]);

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Mirrors handlePartsOrderSuccess for a parts return.
     */
    private void handlePartsReturnSuccess(MizeResponse result){
        if(result.getItems()!=null){
            displayPartsAppMessages(result.getMeta());
            Gson gson = new Gson();
            String responseStr = gson.toJson(result.getItems());
            setServiceEntityObj(responseStr);
            setRefreshSavedFragment(true);
        }
    }

    /**
     * Same rule as handlePartsOrderFailure, but the generic dialog text is "Invalid Parts Return".
     */
    private void handlePartsReturnFailure(MizeResponse result){
        if(result != null && result.getMeta()!=null && result.getMeta().getStatus()!=null
                && result.getMeta().getStatus().equalsIgnoreCase("FAILURE")){
            handleFailureData(result.getMeta());
        }else{
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),"Invalid Parts Return",SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
        }
    }

    /**
     * Joins each message's shortDesc followed by a newline, so "A" and "B" become "A\nB\n". A null
     * shortDesc appends "null". The dialog shows only when there is at least one message.
     */
    private void displayPartsAppMessages(ResponseMeta responseMeta){
        String message = "";
        if(responseMeta!=null && responseMeta.getAppMessages()!=null && responseMeta.getAppMessages().size()>0){
            for(int i=0;i<responseMeta.getAppMessages().size();i++){
                message = message + responseMeta.getAppMessages().get(i).getShortDesc()+"\n";
            }
        }
        if(message!=null && !message.equals("")){
            CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance,null,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),message,SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
        }
    }

    /**
     * Parts order and return success set this flag to true, and nothing in this class clears it.
     */
    public boolean isRefreshSavedFragment() {
        return refreshSavedFragment;
    }

    public void setRefreshSavedFragment(boolean refreshSavedFragment) {
        this.refreshSavedFragment = refreshSavedFragment;
    }
}
