package com.selvimex.support.common;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.common.EntityOffline;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.domainhandler.SupportProductDetails;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

public class SupportActionHandler {

    public Fragment currentFragment;
    public String currentFragmentTag;
    public Map<String, String> offlineClientMap;

    /**
     * Access to "SUPPORT_DISTRIBUTOR" is checked first. Without it the result is false, even for
     * default users.
     */
    public boolean isDistributor() {
        boolean isValidUserType = false;
        boolean isValidated = AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_DISTRIBUTOR", null, null);
        if (isValidated) {
            UserSessionInfo info = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance());
            if (info != null && info.getUserProfile() != null && info.getUserProfile().getExtension() != null &&
                    info.getUserProfile().getExtension().getExtn03Value() != null && info.getUserProfile().getExtension().getExtn03Value().equalsIgnoreCase("YES") &&
                    info.getUserProfile().getExtension().getExtn04Value() != null) {
                String extn04code = info.getUserProfile().getExtension().getExtn04Value();
                // Entries are compared without trimming, so "BR-CAT" matches a product with brand
                // "BR" and category "CAT", but " BR-CAT" does not.
                String[] countryZones = extn04code.split(",");

                if (countryZones != null && countryZones.length > 0) {
                    // Only the first product of the first service request is checked, and the
                    // entity description must be "SalesForce-Distributor", ignoring case.
                    if (SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityDescription() != null &&
                            !SupportProductDetails.getInstance().getServiceEntity().getEntityDescription().isEmpty() &&
                            SupportProductDetails.getInstance().getServiceEntity().getEntityDescription().equalsIgnoreCase("SalesForce-Distributor") &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().size() > 0 &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct() != null && SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().size() > 0 &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCategoryName() != null &&
                            SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getBrandCode() != null) {

                        for (int i = 0; i < countryZones.length; i++) {

                            // Built as brand code, "-", category name. For example, brand "BR" and
                            // category "CAT" give "BR-CAT", compared against each zone ignoring
                            // case.
                            String brandCategory = SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getBrandCode() + "-" +
                                    SupportProductDetails.getInstance().getServiceEntity().getServiceRequests().get(0).getProduct().get(0).getCategoryName();
                            if (countryZones[i].equalsIgnoreCase(brandCategory)) {
                                isValidUserType = true;
                                break;
                            }
                        }
                    }
                }

            }

            // The default-user check is the fallback when no zone matched. It tolerates a null
            // session.
            if (!isValidUserType) {
                if (isDefaultUser(info)) {
                    isValidUserType = true;
                }

            }
        }
        return isValidUserType;
    }

    /**
     * True only when extn05Code is "IS_AOR_DEFAULT_USER" and extn05Value is "YES", both compared
     * ignoring case.
     */
    private boolean isDefaultUser(UserSessionInfo info) {
        boolean isValidUserType = false;
        if (info != null && info.getUserProfile() != null && info.getUserProfile().getExtension() != null && info.getUserProfile().getExtension().getExtn05Code() != null &&
                info.getUserProfile().getExtension().getExtn05Value() != null && info.getUserProfile().getExtension().getExtn05Code().equalsIgnoreCase("IS_AOR_DEFAULT_USER") &&
                info.getUserProfile().getExtension().getExtn05Value().equalsIgnoreCase("YES")) {
            isValidUserType = true;
        }
        return isValidUserType;
    }

    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment currentFragment) {
        if (currentFragment != null) {
            String fragmentName = currentFragment.getClass().getName();
            if (fragmentManager != null && fragmentTransaction != null) {
                // Flag 0 pops down to the newest entry with this name and leaves that entry on
                // top. Tags are class names, so each fragment class is one logical destination.
                boolean fragmentPopped = fragmentManager.popBackStackImmediate(fragmentName, 0);
                // A pop or an existing tagged fragment means nothing is committed, the passed
                // instance is dropped and the current-fragment fields keep their old values.
                if (!fragmentPopped && fragmentManager.findFragmentByTag(fragmentName) == null) {
                    // fragment not in back stack, create it.
                    this.setCurrentFragment(currentFragment);
                    this.setCurrentFragmentTag(fragmentName);
                    fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(fragmentName);
                    // A FragmentTransaction can be committed only once, so callers must pass a new
                    // transaction on every call.
                    fragmentTransaction.commit();

                }
            }
        }
    }

    public String getCurrentFragmentTag() {
        return this.currentFragmentTag;
    }

    public void setCurrentFragmentTag(String fragmentTag) {
        this.currentFragmentTag = fragmentTag;
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment currentFragment, Bundle bundleData) {
        if (currentFragment != null) {
            if (bundleData != null) {
                // Arguments are applied before the back-stack lookup, so they are set even when no
                // transaction is committed.
                currentFragment.setArguments(bundleData);
            }
            String fragmentName = currentFragment.getClass().getName();
            if (fragmentManager != null && fragmentTransaction != null) {
                // The catch below also covers exceptions from commit() itself, and then runs the
                // same replace and commit again.
                try {
                    boolean fragmentPopped = fragmentManager.popBackStackImmediate(fragmentName, 0);
                    if (!fragmentPopped && fragmentManager.findFragmentByTag(fragmentName) == null) {
                        // fragment not in back stack, create it.
                        this.setCurrentFragment(currentFragment);
                        this.setCurrentFragmentTag(fragmentName);
                        fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.addToBackStack(fragmentName);
                        fragmentTransaction.commit();
                    } else if (bundleData != null && bundleData.getString("SELECTED_SB_OPT") != null) {
                        this.setCurrentFragment(currentFragment);
                        this.setCurrentFragmentTag(fragmentName);
                        fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.addToBackStack(fragmentName);
                        fragmentTransaction.commit();

                    }
                } catch (Exception ex) {
                    // navigate anyway when the back stack lookup fails
                    this.setCurrentFragment(currentFragment);
                    this.setCurrentFragmentTag(fragmentName);
                    fragmentTransaction.replace(containerId, currentFragment, fragmentName);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(fragmentName);
                    fragmentTransaction.commit();
                }
            }
        }
    }

    public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment currentFragment) {
        if (fragmentManager != null && fragmentTransaction != null && this.getCurrentFragmentTag() != null && currentFragment != null) {
            // Detach then attach rebuilds the fragment's view on the same instance. This runs only
            // after a tag was recorded by navigateToFragment, but it acts on the fragment passed
            // in.
            fragmentTransaction.detach(currentFragment).attach(currentFragment).commit();
        }
    }

    /**
     * "ProductSupport" (ignoring case) maps to "SB_SUPPORT" and every other non-null category maps
     * to "SB_PARTS_SUPPORT". A null entity or category gives null.
     */
    private String getSupportType(ServiceEntity entity) {
        String supportType = null;
        if (entity != null && entity.getEntityCategory() != null) {
            if (entity.getEntityCategory().equalsIgnoreCase("ProductSupport")) {
                supportType = "SB_SUPPORT";
            } else {
                supportType = "SB_PARTS_SUPPORT";
            }
        }
        return supportType;
    }

    private void saveToCouchDb(ServiceEntity entity, boolean isNewForm) {
        if (entity != null) {
            saveOrUpdateRecord(getSupportOfflineDocuments(), entity, isNewForm);
        }
    }

    public List<Document> getSupportOfflineDocuments() {
        String documentType = "sb_support";
        // The literal is non-empty, so the lookup always runs. The result may still be null, and
        // callers handle that.
        if (!documentType.isEmpty()) {
            return CouchbaseHandler.getInstance().getSBDocuments(documentType);
        }
        return null;
    }

    /**
     * A null document list or no document whose id matches the entity code creates a new record,
     * otherwise the matching one is overwritten.
     */
    private void saveOrUpdateRecord(List<Document> previousOfflineDocuments, ServiceEntity entity, boolean isNewForm) {
        if (previousOfflineDocuments != null) {
            Document existingRecord = getDocumentIfExist(previousOfflineDocuments, entity);
            if (existingRecord != null) {
                UpdateRecord(existingRecord, entity);
            } else {
                createNewOfflineRecord(entity, isNewForm);
            }

        } else {
            createNewOfflineRecord(entity, isNewForm);
        }
    }

    private void createNewOfflineRecord(ServiceEntity entity, boolean isNewForm) {
        Map<String, Object> newList = new HashMap<String, Object>();
        // The id is the current time in milliseconds, so two records created within the same
        // millisecond get the same id.
        String id = String.valueOf(System.currentTimeMillis());
        if (entity.getEntityOffline() == null) {
            entity.setEntityOffline(new EntityOffline());
        }
        // The entity code is set to the document id before serialization, so the stored JSON
        // carries the key that getDocumentIfExist(list, entity) matches on the next save. This
        // changes the caller's entity.
        entity.getEntityOffline().setEntityCode(id);
        String serviceEntityJson = new Gson().toJson(entity);
        newList.put("id", id);
        newList.put("entityData", serviceEntityJson);
        newList.put("entityMeta", "");
        // When the form is not new the key is left out entirely, so later reads of "isNewForm"
        // return null and the update methods copy that null forward.
        if (isNewForm) {
            newList.put("isNewForm", Boolean.valueOf(true));
        }
        newList.put("SyncReady", Boolean.valueOf(true));
        CouchbaseHandler.getInstance().createOfflineDocument(SupportSpecs.getInstance().activityInstance, "sb_support", newList);
        showSavedSuccessfullyMsg();
    }

    public boolean isRecordExists(String documentId) {
        List<Document> previousOfflineDocuments = getSupportOfflineDocuments();
        if (previousOfflineDocuments != null && previousOfflineDocuments.size() > 0) {
            for (Document document : previousOfflineDocuments) {
                // The comparison is exact, unlike getDocumentIfExist(String), which ignores case.
                if (document.getProperty("id").equals(documentId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Document getDocumentIfExist(String documentId) {
        List<Document> previousOfflineDocuments = getSupportOfflineDocuments();
        if (previousOfflineDocuments != null) {
            for (Document document : previousOfflineDocuments) {
                // Documents without an id are skipped and the first match ignoring case wins. A
                // null documentId matches nothing.
                if (document.getProperty("id") != null && document.getProperty("id").toString().equalsIgnoreCase(documentId)) {
                    return document;
                }
            }
        }
        return null;
    }

    /**
     * An entity with no offline code never matches, so first saves always take the create path.
     */
    private Document getDocumentIfExist(List<Document> previousOfflineDocuments, ServiceEntity entity) {
        for (Document document : previousOfflineDocuments) {
            if (entity.getEntityOffline() != null && entity.getEntityOffline().getEntityCode() != null &&
                    entity.getEntityOffline().getEntityCode().equalsIgnoreCase((String) document.getProperty("id"))) {
                return document;
            }
        }
        return null;
    }

    /**
     * Only SyncReady changes. The other four stored fields are copied from the old document.
     * Returns false for a null or empty id or an unknown id.
     */
    public boolean UpdateRecordReadyToSync(String id, boolean isSyncReady) {
        if (id != null && !id.isEmpty()) {
            Document oldDocument = getDocumentIfExist(id);
            if (oldDocument != null) {
                Map<String, Object> updatedList = new HashMap<String, Object>();
                updatedList.put("id", oldDocument.getProperty("id"));
                updatedList.put("entityData", oldDocument.getProperty("entityData"));
                updatedList.put("entityMeta", oldDocument.getProperty("entityMeta"));
                updatedList.put("isNewForm", oldDocument.getProperty("isNewForm"));
                updatedList.put("SyncReady", Boolean.valueOf(isSyncReady));

                CouchbaseHandler.getInstance().updateDocument(oldDocument, updatedList);
                return true;
            }
        }
        return false;
    }

    private void UpdateRecord(Document oldDocument, ServiceEntity Record) {
        // The new JSON replaces entityData entirely, while id, entityMeta and isNewForm keep their
        // stored values.
        String updatedServiceEntity = new Gson().toJson(Record, ServiceEntity.class);
        Map<String, Object> updatedList = new HashMap<String, Object>();
        updatedList.put("id", oldDocument.getProperty("id"));
        updatedList.put("entityData", updatedServiceEntity);
        updatedList.put("entityMeta", oldDocument.getProperty("entityMeta"));
        updatedList.put("isNewForm", oldDocument.getProperty("isNewForm"));
        // Every content update marks the record ready to sync again, even after
        // UpdateRecordReadyToSync set it to false.
        updatedList.put("SyncReady", Boolean.valueOf(true));

        CouchbaseHandler.getInstance().updateDocument(oldDocument, updatedList);
        showSavedSuccessfullyMsg();
    }

    /**
     * True when any link from entity to first request to first product to productSource is
     * missing, or the source is empty.
     */
    public boolean isGlobalIdEmpty(ServiceEntity entity) {
        if (entity == null || entity.getServiceRequests() == null || entity.getServiceRequests().size() <= 0 || entity.getServiceRequests().get(0) == null ||
                entity.getServiceRequests().get(0).getProduct() == null || entity.getServiceRequests().get(0).getProduct().size() <= 0 || entity.getServiceRequests().get(0).getProduct().get(0) == null
                || entity.getServiceRequests().get(0).getProduct().get(0).getProductSource() == null || entity.getServiceRequests().get(0).getProduct().get(0).getProductSource().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * An action that is neither "save" nor "submit" (ignoring case) leaves the field unchanged, so
     * the map from the previous call is returned. A null action throws.
     */
    public Map<String, String> getOfflineClientSideValidationMap(String actionToPerform, boolean isValidSerialNumber, ServiceEntity entity) {
        if (isValidSerialNumber) {
            if (actionToPerform.equalsIgnoreCase("save")) {
                offlineClientMap = getOfflineSaveClientMapForValidSerial();
            } else if (actionToPerform.equalsIgnoreCase("submit")) {
                // Submit starts from the full save rules and adds to them. The helper returns a
                // new map each time, so these additions do not carry over into later save calls.
                offlineClientMap = getOfflineSaveClientMapForValidSerial();
                offlineClientMap.put("SR057", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_uom_code), "Valid UOM is required"));
                offlineClientMap.put("SR058", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_usage_code), "Valid Machine Usage is required"));
                if (isFeatureActivationRequestType(entity)) {
                    offlineClientMap.put("CLMSR051", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_causal_part_code), "Valid Causal Part # is required"));
                    offlineClientMap.put("SR074", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area_code), SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area)));
                }
            }
        } else {
            if (actionToPerform.equalsIgnoreCase("save")) {
                offlineClientMap = getOfflineSaveClientMapForInvalidValidSerial(entity);

            } else if (actionToPerform.equalsIgnoreCase("submit")) {
                offlineClientMap = getOfflineSaveClientMapForInvalidValidSerial(entity);


                // With an unverified serial, UOM and machine usage are required only when the
                // reason is serial-not-found.
                if (isReasonSerialNotFound(entity)) {
                    offlineClientMap.put("SR057", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_uom_code), "Valid UOM is required"));
                    offlineClientMap.put("SR058", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_usage_code), "Valid Machine Usage is required"));

                }
                if (isFeatureActivationRequestType(entity)) {
                    offlineClientMap.put("CLMSR051", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_causal_part_code), "Valid Causal Part # is required"));
                    offlineClientMap.put("SR074", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area_code), SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_sub_area)));
                }
            }

        }
        return offlineClientMap;
    }

    /**
     * Builds a new mutable map of field code to localized message. The second argument of
     * getLocaleMessage is the fallback text.
     */
    public Map<String, String> getOfflineSaveClientMapForValidSerial() {
        Map<String, String> clientMap = new HashMap<>();
        clientMap.put("SR004", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_serial_required_code), "Valid Product Serial # is required"));
        clientMap.put("SR001", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED), SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQ)));

        clientMap.put("SR002", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_type_required_code), "Valid Machine Type is required"));
        clientMap.put("serviceRequests_0_complaintCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_main_area_required_code), "Valid Main Area is required"));
        clientMap.put("SR061", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_problem_descrequired_code), "Valid Problem Description is required"));
        clientMap.put("SR0536", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_email_code), "Valid Email is required"));
        clientMap.put("SR054", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_first_name_code), "Valid First Name is required"));
        clientMap.put("SR055", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_last_name_code), "Valid Last Name is required"));
        clientMap.put("requester_typeCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_requestor_code), "Valid Requestor is required"));
        clientMap.put("serviceRequests_0_requestType", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_request_type_code), "Valid Case Type is required"));
        return clientMap;
    }

    /**
     * Rules for an unverified serial. There is no serial rule (SR004), a reason (SR064) is always
     * required, and brand or machine type are added only for the two serial-failure codes below.
     */
    public Map<String, String> getOfflineSaveClientMapForInvalidValidSerial(ServiceEntity entity) {
        Map<String, String> clientMap = new HashMap<>();
        clientMap.put("serviceRequests_0_complaintCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_main_area_required_code), "Valid Main Area is required"));
        clientMap.put("SR061", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_problem_descrequired_code), "Valid Problem Description is required"));
        clientMap.put("SR0536", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_email_code), "Valid Email is required"));
        clientMap.put("SR054", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_first_name_code), "Valid First Name is required"));
        clientMap.put("SR055", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_last_name_code), "Valid Last Name is required"));
        clientMap.put("requester_typeCode", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_requestor_code), "Valid Requestor is required"));
        clientMap.put("serviceRequests_0_requestType", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_request_type_code), "Valid Case Type is required"));
        clientMap.put("SR064", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_reason_code), "Valid Reason is required"));
        // Brand and machine type become required only when extn02Code matches the serial-not-found
        // or invalid-serial resource text, compared ignoring case.
        if (entity != null && entity.getServiceRequests() != null && entity.getServiceRequests().size() > 0 && entity.getServiceRequests().get(0) != null &&
                entity.getServiceRequests().get(0).getProduct() != null && entity.getServiceRequests().get(0).getProduct().size() > 0 && entity.getServiceRequests().get(0).getProduct().get(0)
                .getExtension() != null && entity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code() != null &&
                (entity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_SERIAL_NUMBER_NOT_FOUND))
                        || entity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn02Code().equalsIgnoreCase(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SPRT_INVALID_SERIAL)))) {
            clientMap.put("SR001", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED), SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQ)));
            clientMap.put("SR002", LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().getActivityInstance().getString(R.string.valid_machine_type_required_code), "Valid Machine Type is required"));
        }

        return clientMap;
    }
}
