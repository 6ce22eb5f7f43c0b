package com.selvimex.channelconnect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import com.selvimex.Constants;
import com.selvimex.channelconnect.R;
import com.selvimex.common.BaseActivity;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.service.ServiceSpecs;
import com.selvimex.serviceplan.common.ServicePlanSpecs;
import com.selvimex.support.common.SupportSpecs;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Constants and PushNotificationConstants brings their fields into scope without
 * qualification.
 */
public class ChannelConnectActivity extends BaseActivity implements Constants, PushNotificationConstants {

    /**
     * Set by enablePageViewer and cleared by disablePageViewer.
     */
    public boolean isCustomHome = false;
    public LinearLayout ll_dots;

    /**
     * Opens the screen for currID, matched case-insensitively. An ID that matches no branch, and
     * SB_SERVICE, launch nothing and leave the drawer as it is. currID must not be null, or
     * equalsIgnoreCase throws NullPointerException.
     */
    private void launchNewForSelectedSB(String currID, String selectedEntityType,
                                        String sbName, String entityID) {
        if (currID.equalsIgnoreCase("SB_REGISTRATION")) {
            RegistrationSpecs.getInstance().initRegistrationSpecs(selectedEntityType,
                    getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                            .mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
        } else if (currID.equalsIgnoreCase("SB_SUPPORT")) {
            SupportSpecs.getInstance().initSupportSpecs(selectedEntityType,
                    getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                            .mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, entityID);
            // Here the highlight is set after initSupportSpecs. SB_FORMS and SB_INSPECTION set it
            // before they launch. Every branch that refreshes the adapter does so before calling
            // setSelectedItem.
            NavigationMenuHelper.getInstance().mSelectedItemName = "Support";
            updateLeftNavDrawerAdapter();
            NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
        } else if (currID.equalsIgnoreCase("SB_SERVICE")) {
            // nothing is launched for the plain service bar
        } else if (currID.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
            // Quote and order only store the highlight name. They neither refresh the drawer
            // adapter nor call setSelectedItem.
            NavigationMenuHelper.getInstance().mSelectedItemName = "Service Quote";
            Bundle bundle = new Bundle();
            // entityID goes into the bundle as given and may be null; nothing here checks it.
            bundle.putString("SELECTED_ENTITY_ID", entityID);
            ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                    .mDrawerLayout, NavigationMenuHelper.getInstance()
                    .mLeftDrawerList, "Service Quote", bundle);
        } else if (currID.equalsIgnoreCase("SB_SERVICE_ORDER")) {
            NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_ENTITY_ID", entityID);
            ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance()
                    .mDrawerLayout, NavigationMenuHelper.getInstance()
                    .mLeftDrawerList, "Service Order", bundle);
        } else if (currID.equalsIgnoreCase("SB_SERVICE_PLAN")) {
            ServicePlanSpecs.getServicePlanSpecsInstance().
                    initServicePlanSpecs(selectedEntityType, getInstance(), R.id.content_frame,
                            NavigationMenuHelper.getInstance()
                                    .mDrawerLayout, NavigationMenuHelper.getInstance()
                                    .mLeftDrawerList);
        } else if (currID.equalsIgnoreCase("SB_FORMS")) {
            NavigationMenuHelper.getInstance().mSelectedItemName = "PDI";
            updateLeftNavDrawerAdapter();
            NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
            // A null entityID opens the default flow for selectedEntityType. A non-null one is
            // sent as INSPECTION_ID in SEARCH mode, with IS_IT_FROM_SERVICE_SB set to true.
            if (entityID == null) {
                InspectionSpecs.getInstance().initInspectionSpecs(selectedEntityType,
                        getInstance(), R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList, entityID,
                        "SB_FORMS");
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_IT_FROM_SERVICE_SB", true);
                bundle.putString("INSPECTION_ID", entityID);
                InspectionSpecs.getInstance().initInspectionSpecs("SEARCH",
                        this, R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList,
                        bundle, currID);
                //updating service inspection submenu item
                NavigationMenuHelper.getInstance().mSelectedItemName = sbName;
                // The highlight name is replaced with sbName after the search screen opens, so the
                // drawer adapter is refreshed a second time; the "PDI" name set at the top of this
                // branch does not survive this path.
                updateLeftNavDrawerAdapter();
                NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",
                        NavigationMenuHelper.getInstance().mSelectedItemName);
            }
        } else if (currID.equalsIgnoreCase("SB_INSPECTION")) {
            NavigationMenuHelper.getInstance().mSelectedItemName = "INSPECTION";
            updateLeftNavDrawerAdapter();
            NavigationMenuHelper.getInstance().setSelectedItem("SB_INSPECTION",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
            // Same split as SB_FORMS, with SB_INSPECTION as the highlighted item and as the flow
            // ID.
            if (entityID == null) {
                InspectionSpecs.getInstance().initInspectionSpecs(selectedEntityType,
                        getInstance(), R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList, entityID,
                        "SB_INSPECTION");
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_IT_FROM_SERVICE_SB", true);
                bundle.putString("INSPECTION_ID", entityID);
                InspectionSpecs.getInstance().initInspectionSpecs("SEARCH",
                        this, R.id.content_frame,
                        NavigationMenuHelper.getInstance().mDrawerLayout,
                        NavigationMenuHelper.getInstance().mLeftDrawerList,
                        bundle, currID);
                //updating service inspection submenu item
                NavigationMenuHelper.getInstance().mSelectedItemName = sbName;
                updateLeftNavDrawerAdapter();
                NavigationMenuHelper.getInstance().setSelectedItem("SB_INSPECTION",
                        NavigationMenuHelper.getInstance().mSelectedItemName);
            }
        }
    }

    /**
     * Hides the page dots and clears isCustomHome together. ll_dots must be assigned before this
     * is called, or it throws NullPointerException.
     */
    public void disablePageViewer() {
        ll_dots.setVisibility(View.GONE);
        isCustomHome = false;
    }

    /**
     * Counterpart of disablePageViewer: the flag and the dot visibility change as a pair.
     */
    public void enablePageViewer() {
        ll_dots.setVisibility(View.VISIBLE);
        isCustomHome = true;
    }

    /**
     * Overload that adds calendar handling for SB_SERVICE_ORDER only. It also calls
     * setSelectedItem for the order, which the four-argument order branch does not.
     */
    private void launchNewForSelectedSB(String currID, String selectedEntityType,
                                        String sbName, String entityID, boolean isFromCalender) {
        if (currID.equalsIgnoreCase("SB_SERVICE_ORDER")) {
            NavigationMenuHelper.getInstance().mSelectedItemName = "Service Order";
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_ENTITY_ID", entityID);
            // The flag is added only on this path. The four-argument order branch sends
            // SELECTED_ENTITY_ID alone.
            bundle.putBoolean("IS_FROM_CALENDER", isFromCalender);
            ServiceSpecs.getInstance().initServiceSpecs(getInstance(), R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout,
                    NavigationMenuHelper.getInstance().mLeftDrawerList, "Service Order", bundle);
            NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_ORDER",
                    NavigationMenuHelper.getInstance().mSelectedItemName);
            // Only this service order path hides the bottom bar; the four-argument
            // SB_SERVICE_ORDER branch leaves it as it is.
            getInstance().bottomBarLayout.setVisibility(View.GONE);
        } else {
            // Every ID other than SB_SERVICE_ORDER goes to the four-argument overload, so
            // isFromCalender is dropped for them.
            launchNewForSelectedSB(currID, selectedEntityType, sbName, entityID);
        }

    }

    /**
     * Returns the names of the catalogs listed below, duplicates included.
     */
    public List<String> getCatalogNamesList() {
        // A new list is built on each call, so callers may change it. Names keep insertion order
        // and repeats stay: ClaimStatus, ClaimProviderType and PolicyType each appear three times.
        // Wrap the list in a LinkedHashSet to get one entry per name in the same order.
        List<String> catalogNamesList = new ArrayList<>();

        catalogNamesList.add("UserOrganizationType");
        //catalog for Registration
        catalogNamesList.add("RegistrationCustomerType");
        catalogNamesList.add("CustomerBusinessEntityType");
        catalogNamesList.add("BusinessEntityType");
        catalogNamesList.add("Region");
        //catalog for Service
        catalogNamesList.add("ClaimProviderType");
        catalogNamesList.add("ServiceRequestType");
        catalogNamesList.add("ClaimStatus");
        catalogNamesList.add("OrderStatus");
        catalogNamesList.add("PurchaseOrderLocationType");
        //catalog for Order Entry
        catalogNamesList.add("PurchaseOrderType");
        catalogNamesList.add("OrderReturnType");
        catalogNamesList.add("OrderImportType");
        catalogNamesList.add("ReturnReasonType");
        catalogNamesList.add("SOProviderType");
        catalogNamesList.add("SORequesterType");
        catalogNamesList.add("Currency");
        catalogNamesList.add("PartAttributeType");
        catalogNamesList.add("PartAttributeUOM");
        catalogNamesList.add("ShippingCarrier");
        catalogNamesList.add("ShippingMethod");
        catalogNamesList.add("ShippingDays");
        catalogNamesList.add("ShippingLocationType");
        catalogNamesList.add("PhoneType");
        catalogNamesList.add("ReturnShipToLocationType");
        catalogNamesList.add("OrderBillTo");
        catalogNamesList.add("PaymentMethod");
        //catalog for Inspection
        catalogNamesList.add("FormCategory");
        catalogNamesList.add("InspectionStatus");
        catalogNamesList.add("InspectionOfflineStatus");
        catalogNamesList.add("InspectionLocationType");
        catalogNamesList.add("InspectionType");
        catalogNamesList.add("UserInspectionType");
        catalogNamesList.add("InspectionFormCustomerType");
        catalogNamesList.add("CustomerSubType");
        //PDI Catalogs
        catalogNamesList.add("AddressType");
        catalogNamesList.add("ProductRegistrationType");
        catalogNamesList.add("PurchaseLocationType");
        catalogNamesList.add("RegistrationApplicationType");
        catalogNamesList.add("RegistrationIndustryType");
        catalogNamesList.add("PolicyType");
        catalogNamesList.add("CustomerSubType");
        catalogNamesList.add("EntityType");
        catalogNamesList.add("ManufactLocation");
        catalogNamesList.add("ReasonType");
        catalogNamesList.add("ClaimStatus");
        catalogNamesList.add("ClaimProviderType");
        catalogNamesList.add("ServiceRequestType");
        catalogNamesList.add("ClaimCustomerType");
        catalogNamesList.add("ServiceResponsibleBEType");
        catalogNamesList.add("Complaint");
        catalogNamesList.add("ReasonForRepair");
        catalogNamesList.add("Cause");
        catalogNamesList.add("CorrectiveAction");
        catalogNamesList.add("ReasonForDelay");
        catalogNamesList.add("RepairSiteType");
        catalogNamesList.add("PartType");
        catalogNamesList.add("Currency");
        catalogNamesList.add("PartAttributeType");
        catalogNamesList.add("PartAttributeUOM");
        catalogNamesList.add("PartImportType");
        catalogNamesList.add("PartUOM");
        catalogNamesList.add("LaborType");
        catalogNamesList.add("SRTType");
        catalogNamesList.add("OtherChargeType");
        catalogNamesList.add("ChargeUOM");
        catalogNamesList.add("OtherChargeDocumentType");
        catalogNamesList.add("ClaimProviderType");
        catalogNamesList.add("ClaimStatus");
        catalogNamesList.add("BusinessEntityDepartmentType");
        catalogNamesList.add("PreferredContactMethod");
        catalogNamesList.add("BusinessEntityContactType");
        catalogNamesList.add("PaymentType");
        catalogNamesList.add("SOCustomerType");
        catalogNamesList.add("OtherChargeDocumentType");
        catalogNamesList.add("TechnicianFailureCode");
        catalogNamesList.add("BusinessEntityDepartmentType");
        catalogNamesList.add("PreferredContactMethod");
        catalogNamesList.add("BusinessEntityContactType");
        catalogNamesList.add("SupportRequestCategory");
        catalogNamesList.add("GeographicRegion");
        catalogNamesList.add("PolicyType");
        catalogNamesList.add("InternalOrderTypes");
        catalogNamesList.add("UsageUOM");
        catalogNamesList.add("DealerOrderTypes");
        catalogNamesList.add("ServiceOrderStatus");
        catalogNamesList.add("ActivityType");
        catalogNamesList.add("FeedActivityType");
        catalogNamesList.add("ActivitySubType");
        catalogNamesList.add("ActivityPriority");
        catalogNamesList.add("IsdCodes");
        catalogNamesList.add("PartsImportTypes");
        catalogNamesList.add("VendorType");
        catalogNamesList.add("OrderType");
        catalogNamesList.add("Knowledge_Type");
        catalogNamesList.add("SOProviderType");
        catalogNamesList.add("RegistrationCustomerType");
        catalogNamesList.add("AddressType");
        catalogNamesList.add("ProductRegistrationType");
        catalogNamesList.add("PurchaseLocationType");
        catalogNamesList.add("RegistrationApplicationType");
        catalogNamesList.add("RegistrationIndustryType");
        catalogNamesList.add("PolicyType");
        catalogNamesList.add("UsageUOM");
        catalogNamesList.add("ServiceLocatorRadius");
        catalogNamesList.add("LocatorEntityType");
        catalogNamesList.add("TrimbleTrainingLocatorIndustry");
        catalogNamesList.add("ProductIndustry");
        catalogNamesList.add("ProductUsedAs");
        catalogNamesList.add("PartSupplier");
        catalogNamesList.add("PartKitPriceMethod");
        catalogNamesList.add("PartKitType");
        catalogNamesList.add("SubstituteCodeType");
        catalogNamesList.add("ReturnShipFromLocationType");
        catalogNamesList.add("RMAOrderItemType");
        return catalogNamesList;
    }

}
