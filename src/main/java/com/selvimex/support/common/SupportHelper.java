package com.selvimex.support.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.businessentitycontact.BEContactTask;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Service calls and look-ups the support section screens share. The calls that refresh the
 * request post the current support request (SupportProductDetails) to a support_services
 * endpoint; the server answers with the request updated, which the caller's listener takes in.
 */
public class SupportHelper {

    /**
     * The section header of a support screen: with no child code, the summary group of that code
     * (its sections in summeryItems); with a child code, that section inside the group. Null when
     * the summary has no such group or section.
     */
    public SupportSummaryDomain getSectionHeaderObject(String groupCode, String childCode) {
        ArrayList<SupportSummaryDomain> groups = SupportActionHandler.getInstance().getGroupList();
        if (groups == null || groupCode == null)
            return null;
        SupportSummaryDomain group = null;
        for (SupportSummaryDomain item : groups) {
            if (item != null && groupCode.equalsIgnoreCase(item.getCode())) {
                group = item;
                break;
            }
        }
        if (childCode == null)
            return group;
        List<SupportSummaryDomain> children = SupportActionHandler.getInstance().getChildItemsMap() != null
                ? SupportActionHandler.getInstance().getChildItemsMap().get(groupCode) : null;
        if (children == null && group != null)
            children = group.getSummeryItems();
        if (children != null) {
            for (SupportSummaryDomain child : children) {
                if (child != null && childCode.equalsIgnoreCase(child.getCode()))
                    return child;
            }
        }
        return null;
    }

    /**
     * Looks up the business entity contact of the signed-in user (LOGIN_BECONTACT_DETAILS).
     */
    public void doBEContactRetrieveCallBaseOnLoginUser(BEContactTaskListener listener, BusinessEntityContact bec) {
        Bundle taskBundle = new Bundle();
        taskBundle.putString("contact", new Gson().toJson(bec));
        taskBundle.putString("service_url", property("LOGIN_BECONTACT_DETAILS"));
        new BEContactTask(listener).retrieveBEContactDetails(SupportSpecs.getInstance().getActivityInstance(), taskBundle);
    }

    /**
     * Re-reads the request's sub category (and what depends on it) from the server.
     */
    public void doRefreshSubCategoryServiceCall(AsyncTaskListener listener) {
        postCurrentEntity("SUPPORT_REFRESH_SUB_CATEGORY", listener);
    }

    /**
     * Fills the requester of the request from the server (signed-in user's organisation).
     */
    public void doServiceCallForRequesterInfo(AsyncTaskListener listener) {
        postCurrentEntity("SUPPORT_REQUESTER_INFO", listener);
    }

    /**
     * Fills the request's contact information (who is called back) from the server.
     */
    public void doSupportRequestContactInfoServiceCall(AsyncTaskListener listener) {
        postCurrentEntity("SUPPORT_REQUEST_CONTACT_INFO", listener);
    }

    /**
     * Gets the product registration matching the product serial in the given JSON.
     */
    public void getRegsitrationDetails(AsyncTaskListener listener, String registrationObject) {
        post(property("SUPPORT_REGISTRATION_DETAILS"), registrationObject, listener);
    }

    /**
     * Asks the server to reopen (or close) an existing request so it can be edited; the answer is
     * the request as it now stands.
     */
    public void processExistingSupportRequestToCloseOrOpenInEditMode(ServiceEntity serviceEntity, AsyncTaskListener listener) {
        post(property("SUPPORT_REQUEST_OPEN_IN_EDIT_MODE"), new Gson().toJson(serviceEntity), listener);
    }

    /**
     * The entries of the first catalog of that name held on the device (empty when none).
     */
    public List<CatalogEntryCaches> getListOfCatalogEntryCashes(String catalogName, AppCompatActivity activity) {
        List<CatalogEntryCaches> entries = new ArrayList<>();
        List<CatalogItem> catalogs = CatalogUtils.getInstance().getCatalogsFromDB(catalogName, activity);
        if (catalogs != null && !catalogs.isEmpty() && catalogs.get(0).getCatalogEntryCaches() != null)
            entries.addAll(catalogs.get(0).getCatalogEntryCaches());
        return entries;
    }

    /**
     * A service order can be created only for a provider whose type is one of the catalog's
     * entries (codes compared ignoring case).
     */
    public boolean isCreateSOOptionNeedtoEnable(List<CatalogEntryCaches> providerTypes, String providerTypeCode) {
        if (providerTypes == null || providerTypeCode == null)
            return false;
        for (CatalogEntryCaches entry : providerTypes) {
            if (entry != null && providerTypeCode.equalsIgnoreCase(entry.getEntryCode()))
                return true;
        }
        return false;
    }

    /**
     * A call can be asked for only with the call function on, and only for a support request or a
     * defective-product RMA.
     */
    public boolean isCallFunctionAvailable(ServiceEntity serviceEntity) {
        if (serviceEntity == null || serviceEntity.getEntityCategory() == null)
            return false;
        if (!AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_CALL_FUNCTION"))
            return false;
        if (serviceEntity.getEntityCategory().equals("SupportRequest"))
            return true;
        return serviceEntity.getEntityCategory().equals("RMA")
                && ("SupportRequestDefectiveProduct".equals(serviceEntity.getEntitySubCategory())
                || "Support Request - Defective Product".equals(serviceEntity.getEntitySubCategory()));
    }

    /**
     * Whether the category or sub category differ (null equals only null).
     */
    public boolean isRequestTypeChanged(String oldCategory, String oldSubCategory, String newCategory, String newSubCategory) {
        return !same(oldCategory, newCategory) || !same(oldSubCategory, newSubCategory);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String property(String key) {
        return SupportSpecs.getInstance().support_service_properties != null
                ? SupportSpecs.getInstance().support_service_properties.getProperty(key) : null;
    }

    private void postCurrentEntity(String propertyKey, AsyncTaskListener listener) {
        post(property(propertyKey), new Gson().toJson(SupportProductDetails.getInstance().getServiceEntity()), listener);
    }

    private void post(String url, String content, AsyncTaskListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("service_url", url);
        bundle.putString("content", content);
        new SupportServicePostTask(SupportSpecs.getInstance().getActivityInstance(), bundle, listener)
                .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Posts "content" to "service_url"; without a URL nothing is sent and the listener gets null.
     */
    static class SupportServicePostTask extends AsyncTaskManager {

        SupportServicePostTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener) {
            super(context, bundle, listener, false, true);
        }

        @Override
        protected MizeResponse doInBackground(Void... voids) {
            String url = bundle.getString("service_url");
            if (url == null)
                return null;
            try {
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, bundle.getString("content"));
                return new JSONParser<>().covertJsonToDomain(response.getData());
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
