/*
 * Routes a push-notification or deep-link payload, given as a JSON string, to the screen for the
 * record it names. Each public method parses the payload into an Extra and treats a missing status
 * as Draft. When a type and an id are present, it cancels the notification whose id is the numeric
 * entity id and then switches on the lower-cased entity type. openRecord first sets up the
 * matching module (support, registration, parts or inspection) in the content frame of the
 * ChannelConnectActivity singleton and sets the drawer name and title, while
 * openRecordWithOutInbox skips that setup and launches targets straight from the held activity.
 * Both methods write shared static state such as SupportConstants.IS_IN_EDIT_MODE and the
 * NavigationMenuHelper selection.
 */
package com.selvimex.channelconnect.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.SmartBloxManager;
import com.selvimex.channelconnect.R;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.SBNavUtils;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.domain.Extra;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;

/**
 * Holds one activity for its lifetime and reads each payload afresh on every call, so the handler
 * keeps no per-record state of its own.
 */
public class SmartBlockHandler implements Constants, PushNotificationConstants {
    /**
     * Used to reach the notification service and to start every Intent. Beyond that, openRecord
     * reaches screens through ChannelConnectActivity.getInstance(), while openRecordWithOutInbox
     * uses this activity for everything.
     */
    AppCompatActivity activity = null;

    /**
     * act must be non-null, because it is dereferenced for the notification service before any
     * screen opens.
     */
    public SmartBlockHandler(AppCompatActivity act) {
        activity = act;
    }

    /**
     * Opens the record through its module's inbox or overview, so that the drawer, title and
     * selected smart-block source match the record. It returns without opening anything when the
     * type (after any default) or the id is missing, or when the type matches no case.
     */
    public void openRecord(String extra) {
        Gson gson = new Gson();
        // extra must be a non-null JSON object string. Gson returns null for a null string, so the
        // getter on the next line would throw, and malformed JSON throws from fromJson itself.
        Extra extraObj = gson.fromJson(extra, Extra.class);
        String requiredEntityType = extraObj.getEntityType();
        String entityId = extraObj.getEntityId();
        String requiredEntityStatus = extraObj.getEntityStatus();
        // The status is only forwarded as recordStatus to the view screens, so a payload without
        // one is treated as Draft.
        if(requiredEntityStatus == null) {
            requiredEntityStatus = "Draft";
        }
        String requiredEntityCode = extraObj.getEntityCode();

        // Default to a support request when no entity type is given
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
                "FEATURE_TRIMBLE_CLIENT")) {
            // A missing type becomes supportrequest only under the client feature flag. Without
            // that flag, a null type makes the guard below skip the whole method.
            if (requiredEntityType == null) {
                requiredEntityType = "supportrequest";
            }
        }

        if (requiredEntityType != null && entityId != null) {
            // Both support spellings are matched case-insensitively and collapse to
            // productsupport, so the switch needs only one support case. For example,
            // SupportRequest becomes productsupport, with the title Support & Service under the
            // client flag and Support otherwise.
            if (requiredEntityType.toLowerCase().equalsIgnoreCase("productsupport") ||
                    requiredEntityType.toLowerCase().equalsIgnoreCase("supportrequest")) {
                if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
                        "FEATURE_TRIMBLE_CLIENT")) {
                    NavigationMenuHelper.getInstance().mSelectedItemName = "Support & Service";
                    requiredEntityType = "productsupport";
                } else {
                    NavigationMenuHelper.getInstance().mSelectedItemName = "Support";
                    requiredEntityType = "productsupport";
                }
            } else if (requiredEntityType.toLowerCase().equalsIgnoreCase("productregistration")) {
                NavigationMenuHelper.getInstance().mSelectedItemName = "Registration";
            } else if (requiredEntityType.toLowerCase().equalsIgnoreCase("partssupport")) {
                NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Support";
            }

            // The notification is cancelled under the entity id parsed as an int, so the id must
            // be a decimal integer in int range. "1042" cancels notification 1042, while "abc" or
            // "3000000000" throws NumberFormatException before any screen opens.
            int notificationId = Integer.parseInt(entityId);
            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);

            // The title uses the name chosen by the chain above. Order, inspection and other types
            // keep the helper's current name at this point; their cases set a new name only after
            // setTitle has run.
            ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.getInstance().mSelectedItemName);
            Bundle bundle = new Bundle();
            // A type with no case, such as an unknown string, ends here with only the notification
            // cancelled and the title set.
            switch (requiredEntityType.toLowerCase()) {
                case "productsupport":
                    // ll_dots may not exist yet, so it is hidden only when present.
                    if (ChannelConnectActivity.getInstance().ll_dots != null) {
                        ChannelConnectActivity.getInstance().ll_dots.setVisibility(View.GONE);
                    }
                    // With the force-edit flag, the record is opened in edit mode through
                    // SupportActionHandler. Without it, a separate SupportViewActivity is started,
                    // and only when the payload carries an entity code.
                    if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
                            "FEATURE_FORCE_OPEN_NOTIFICATION_IN_EDIT_MODE")) {
                        // Initiate support specs with INBOX when the user has work queue access
                        if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(),
                                "SUPPORT_WORK_QUEUE", null, null)) {
                            SupportSpecs.getInstance().initSupportSpecs("INBOX",
                                    ChannelConnectActivity.getInstance(), R.id.content_frame,
                                    NavigationMenuHelper.getInstance().mDrawerLayout,
                                    NavigationMenuHelper.getInstance().mLeftDrawerList, 0);
                        } else {
                            //If user doesn't have access, then we need to initiate the support specs with OVERVIEW type
                            SupportSpecs.getInstance().initSupportSpecs("OVERVIEW",
                                    ChannelConnectActivity.getInstance(), R.id.content_frame,
                                    NavigationMenuHelper.getInstance().mDrawerLayout,
                                    NavigationMenuHelper.getInstance().mLeftDrawerList, 0);
                        }

                        //Setting up the boolean value which will be used to restrict the user to EDIT mode
                        SupportConstants.IS_IN_EDIT_MODE = true;

                        //Preparing the tab and section bundle to identify the specific tab and sub-section to open
                        Bundle bundle3 = new Bundle();
                        // A separate bundle carries the payload's tab and section, so
                        // openInRequiredMode can be told which tab and sub-section to show.
                        bundle3.putString("tab", extraObj.getTab());
                        bundle3.putString("section", extraObj.getSection());

                        //This method will open the notification in EDIT mode too by passing the tab, section
                        SupportActionHandler.getInstance().openInRequiredMode(Long.valueOf(entityId), "Edit", bundle3);
                        // Marks the support smart block as the source once the record has been
                        // opened.
                        SmartBloxManager.getInstance().setSelectedSmartBloxSrc("sb_support");
                        // To add the record to 'Recent Touched'
                        OfflineDataHelper odh = new OfflineDataHelper();
                        // The type recorded here is always productsupport, because a
                        // supportrequest payload was renamed above.
                        odh.saveOrUpdateToRecents(ChannelConnectActivity.getInstance(),
                                entityId + "", requiredEntityType,
                                OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), null, null, null);
                    } else {
                        // Without an entity code this branch opens nothing; the notification is
                        // still cancelled and the title set.
                        if (requiredEntityCode != null) {
                            SupportSpecs.getInstance().initSupportSpecs("INBOX",
                                    ChannelConnectActivity.getInstance(), R.id.content_frame,
                                    NavigationMenuHelper.getInstance().mDrawerLayout,
                                    NavigationMenuHelper.getInstance().mLeftDrawerList, 0);
                            bundle.putString("supportNumber", entityId);
                            bundle.putString("master_EntityCode", requiredEntityCode);
                            bundle.putString("recordStatus", requiredEntityStatus);
                            // These are the same keys and tabIndex 1 as in the parts-support
                            // branch and in openSupportRecord, so SupportViewActivity receives one
                            // bundle shape from all three paths.
                            bundle.putInt("tabIndex", 1);
                            Intent intent = new Intent(ChannelConnectActivity.getInstance(), SupportViewActivity.class);
                            intent.putExtra("supViewBundle", bundle);
                            // Started through the held activity, even though the Intent's context
                            // is the ChannelConnectActivity singleton.
                            activity.startActivity(intent);
                            SmartBloxManager.getInstance().setSelectedSmartBloxSrc("sb_support");
                        }
                    }
                    break;
                // Mirrors the productsupport case, with three differences: the final argument to
                // initSupportSpecs is 1 instead of 0, the source is sb_parts_support, and the
                // edit-mode call passes no tab or section bundle.
                case "partssupport":
                    if (ChannelConnectActivity.getInstance().ll_dots != null) {
                        ChannelConnectActivity.getInstance().ll_dots.setVisibility(View.GONE);
                    }
                    if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
                            "FEATURE_FORCE_OPEN_NOTIFICATION_IN_EDIT_MODE")) {
                        // Initiate support specs with INBOX when the user has work queue access
                        if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(),
                                "SUPPORT_WORK_QUEUE", null, null)) {
                            SupportSpecs.getInstance().initSupportSpecs("INBOX",
                                    ChannelConnectActivity.getInstance(), R.id.content_frame,
                                    NavigationMenuHelper.getInstance().mDrawerLayout,
                                    NavigationMenuHelper.getInstance().mLeftDrawerList, 1);
                        } else {
                            //If user doesn't have access, then we need to initiate the support specs with OVERVIEW type
                            SupportSpecs.getInstance().initSupportSpecs("OVERVIEW",
                                    ChannelConnectActivity.getInstance(), R.id.content_frame,
                                    NavigationMenuHelper.getInstance().mDrawerLayout,
                                    NavigationMenuHelper.getInstance().mLeftDrawerList, 1);
                        }

                        //Setting up the boolean value which will be used to restrict the user to EDIT mode
                        SupportConstants.IS_IN_EDIT_MODE = true;

                        // Open the record in EDIT mode
                        SupportActionHandler.getInstance().openInRequiredMode(Long.valueOf(entityId), "Edit");
                        SmartBloxManager.getInstance().setSelectedSmartBloxSrc("sb_parts_support");
                        // To add the record to 'Recent Touched'
                        OfflineDataHelper odh = new OfflineDataHelper();
                        // Recorded in recents under the type partssupport.
                        odh.saveOrUpdateToRecents(ChannelConnectActivity.getInstance(),
                                entityId + "", requiredEntityType,
                                OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), null, null, null);
                    } else {
                        if (requiredEntityCode != null) {
                            SupportSpecs.getInstance().initSupportSpecs("INBOX",
                                    ChannelConnectActivity.getInstance(), R.id.content_frame,
                                    NavigationMenuHelper.getInstance().mDrawerLayout,
                                    NavigationMenuHelper.getInstance().mLeftDrawerList, 1);
                            bundle.putString("supportNumber", entityId);
                            bundle.putString("master_EntityCode", requiredEntityCode);
                            bundle.putString("recordStatus", requiredEntityStatus);
                            bundle.putInt("tabIndex", 1);
                            Intent intent = new Intent(ChannelConnectActivity.getInstance(), SupportViewActivity.class);
                            intent.putExtra("supViewBundle", bundle);
                            activity.startActivity(intent);
                            SmartBloxManager.getInstance().setSelectedSmartBloxSrc("sb_parts_support");
                        }
                    }
                    break;
                case "productregistration":
                    if (ChannelConnectActivity.getInstance().ll_dots != null) {
                        ChannelConnectActivity.getInstance().ll_dots.setVisibility(View.GONE);
                    }
                    // Registration always starts RegistrationViewActivity. Inbox access only
                    // decides whether the module behind it is set up as INBOX or OVERVIEW.
                    if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(),
                            "REGISTRATION_INBOX", null, null)) {
                        RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX",
                                ChannelConnectActivity.getInstance(), R.id.content_frame,
                                NavigationMenuHelper.getInstance().mDrawerLayout,
                                NavigationMenuHelper.getInstance().mLeftDrawerList);
                    } else {
                        //If user doesn't have access, then we need to initiate the registration specs with OVERVIEW type
                        RegistrationSpecs.getInstance().initRegistrationSpecs("OVERVIEW",
                                ChannelConnectActivity.getInstance(), R.id.content_frame,
                                NavigationMenuHelper.getInstance().mDrawerLayout,
                                NavigationMenuHelper.getInstance().mLeftDrawerList);

                    }
                    // Unlike support, no entity code is required here; the id travels as
                    // productNumber.
                    bundle.putString("productNumber", entityId);
                    bundle.putString("recordStatus", requiredEntityStatus);
                    bundle.putInt("tabIndex", 1);
                    Intent intent = new Intent(ChannelConnectActivity.getInstance(), RegistrationViewActivity.class);
                    intent.putExtra("regViewBundle", bundle);
                    activity.startActivity(intent);
                    SmartBloxManager.getInstance().setSelectedSmartBloxSrc("sb_registration");
                    break;
                // Both order spellings open the parts module directly, with the id under
                // SELECTED_ENTITY_ID, and start no activity here.
                case "order":
                case "partsorder":
                    // Set after setTitle has already run, so the title shown still comes from the
                    // earlier name.
                    NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Order";
                    bundle.putString("SELECTED_ENTITY_ID", entityId);
                    PartsSpecs.getInstance().initPartsSpecs(ChannelConnectActivity.getInstance(),
                            R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout,
                            NavigationMenuHelper.getInstance().mLeftDrawerList, "Parts Order", bundle);
                    break;
                // Service quotes, service orders and claims are handed to SBNavUtils with a
                // smart-block key, the id and the fixed argument 3. No drawer name is set for them
                // here.
                case "servicequote":
                    new SBNavUtils().openItemFromSB(ChannelConnectActivity.getInstance(),
                            "SERVICE_QUOTE", entityId, 3, null);
                    break;
                case "serviceorder":
                    new SBNavUtils().openItemFromSB(ChannelConnectActivity.getInstance(),
                            "SERVICE_ORDER", entityId, 3, null);
                    break;
                case "claim":
                    new SBNavUtils().openItemFromSB(ChannelConnectActivity.getInstance(),
                            "SB_WARRANTY", entityId, 3, null);
                    break;
                case "inspection":
                    // INSPECTION becomes both the drawer name and, through setSelectedItem, the
                    // highlighted SB_INSPECTION entry. The module opens in SEARCH mode with the id
                    // in the bundle.
                    NavigationMenuHelper.getInstance().mSelectedItemName = "INSPECTION";
                    bundle.putBoolean("IS_IT_FROM_SERVICE_SB", true);
                    bundle.putString("INSPECTION_ID", entityId);
                    InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", ChannelConnectActivity.getInstance(), R.id.content_frame,
                            NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, bundle, "SB_INSPECTION");
                    NavigationMenuHelper.getInstance().setSelectedItem("SB_INSPECTION", NavigationMenuHelper.getInstance().mSelectedItemName);
                    break;
            }
        }
    }

    /**
     * Opens the record directly from the held activity. It does not set up any module inbox, set
     * the title or choose a smart-block source, and every target gets a bundle that already holds
     * FROM_NAV_UTILS, tab and section.
     */
    public void openRecordWithOutInbox(String extra) {
        Gson gson = new Gson();
        Extra extraObj = gson.fromJson(extra, Extra.class);
        String requiredEntityType = extraObj.getEntityType();
        String entityId = extraObj.getEntityId();
        String requiredEntityStatus = extraObj.getEntityStatus();
        if(requiredEntityStatus == null) {
            requiredEntityStatus = "Draft";
        }
        String requiredEntityCode = extraObj.getEntityCode();

        // Default to a support request when no entity type is given
        if (AccessControlManager.getInstance().isFeatureIncluded(activity,
                "FEATURE_TRIMBLE_CLIENT")) {
            // Same defaulting as openRecord, but the flag is checked against the held activity.
            if (requiredEntityType == null) {
                requiredEntityType = "supportrequest";
            }
        }
        if (requiredEntityType != null && entityId != null) {
            // Same int-parse rule as openRecord: a non-numeric or out-of-range id throws before
            // anything opens.
            int notificationId = Integer.parseInt(entityId);
            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            Bundle bundle = new Bundle();
            // These three entries are added before the switch, so they also travel in the
            // registration, parts-order and inspection bundles, not only in support ones.
            bundle.putBoolean("FROM_NAV_UTILS", true);
            bundle.putString("tab", extraObj.getTab());
            bundle.putString("section", extraObj.getSection());
            switch (requiredEntityType.toLowerCase()) {
                case "productsupport":
                // supportrequest is not renamed on this path. Recents therefore store the type
                // exactly as received (SupportRequest keeps its casing), while both spellings
                // route to the sb_support source.
                case "supportrequest":
                    // To add the record to 'Recent Touched'
                    OfflineDataHelper odh = new OfflineDataHelper();
                    // The record is added to recents before the screen opens, on both the edit
                    // path and the view path.
                    odh.saveOrUpdateToRecents(activity, entityId + "",
                            requiredEntityType, OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
                            null, null, null);
                    if (AccessControlManager.getInstance().isFeatureIncluded(activity,
                            "FEATURE_FORCE_OPEN_NOTIFICATION_IN_EDIT_MODE")) {
                        // The payload's entity code is passed as master_EntityCode.
                        openSupportRecord(bundle, "sb_support", entityId, requiredEntityCode,
                                requiredEntityStatus, true);
                    } else {
                        openSupportRecord(bundle, "sb_support", entityId, requiredEntityCode,
                                requiredEntityStatus, false);
                    }
                    break;

                case "partssupport":
                    // To add the record to 'Recent Touched'
                    OfflineDataHelper sodh = new OfflineDataHelper();
                    sodh.saveOrUpdateToRecents(activity, entityId + "",
                            requiredEntityType, OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
                            null, null, null);
                    if (AccessControlManager.getInstance().isFeatureIncluded(activity,
                            "FEATURE_FORCE_OPEN_NOTIFICATION_IN_EDIT_MODE")) {
                        // openSupportRecord sets this flag again when it is asked for the edit
                        // screen.
                        SupportConstants.IS_IN_EDIT_MODE = true;
                        // Parts support passes the upper-case SB_PARTS_SUPPORT as SUPPORT_TYPE,
                        // unlike the lower-case sb_support used for support requests.
                        openSupportRecord(bundle, "SB_PARTS_SUPPORT", entityId, requiredEntityCode,
                                requiredEntityStatus, true);
                    } else {
                        openSupportRecord(bundle, "SB_PARTS_SUPPORT", entityId, requiredEntityCode,
                                requiredEntityStatus, false);
                    }
                    break;

                // Only the registration screen is started; RegistrationSpecs is not set up on this
                // path.
                case "productregistration":
                    bundle.putString("productNumber", entityId);
                    bundle.putString("recordStatus", requiredEntityStatus);
                    bundle.putInt("tabIndex", 1);
                    Intent intent = new Intent(activity, RegistrationViewActivity.class);
                    intent.putExtra("regViewBundle", bundle);
                    activity.startActivity(intent);
                    break;
                case "order":
                case "partsorder":
                    // Parts orders and inspections are the only cases on this path that change the
                    // drawer name.
                    NavigationMenuHelper.getInstance().mSelectedItemName = "Parts Order";
                    bundle.putString("SELECTED_ENTITY_ID", entityId);
                    PartsSpecs.getInstance().initPartsSpecs(activity,
                            R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout,
                            NavigationMenuHelper.getInstance().mLeftDrawerList, "Parts Order", bundle);
                    break;
                case "servicequote":
                    new SBNavUtils().openItemFromSB(activity,
                            "SERVICE_QUOTE", entityId, 3, null);
                    break;
                case "serviceorder":
                    new SBNavUtils().openItemFromSB(activity,
                            "SERVICE_ORDER", entityId, 3, null);
                    break;
                case "claim":
                    new SBNavUtils().openItemFromSB(activity,
                            "SB_WARRANTY", entityId, 3, null);
                    break;
                case "inspection":
                    NavigationMenuHelper.getInstance().mSelectedItemName = "INSPECTION";
                    bundle.putBoolean("IS_IT_FROM_SERVICE_SB", true);
                    bundle.putString("INSPECTION_ID", entityId);
                    InspectionSpecs.getInstance().initInspectionSpecs("SEARCH", activity, R.id.content_frame,
                            NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, bundle, "SB_INSPECTION");
                    NavigationMenuHelper.getInstance().setSelectedItem("SB_INSPECTION", NavigationMenuHelper.getInstance().mSelectedItemName);
                    break;
            }
        }
    }

    /**
     * Completes the caller's bundle, which already holds FROM_NAV_UTILS, tab and section. It
     * starts SupportNewActivity when showEditScreen is true and SupportViewActivity otherwise,
     * passing the bundle under supViewBundle either way.
     */
    private void openSupportRecord(Bundle bundle1, String supportType, String entityId,
                                   String requiredEntityCode, String requiredEntityStatus,
                                   boolean showEditScreen) {
        bundle1.putString("supportNumber", entityId);
        // Falls back to the entity id when the payload has no code, so a missing code still opens
        // the record here, unlike openRecord's view path. For example, id 1042 with no code sends
        // master_EntityCode 1042.
        bundle1.putString("master_EntityCode", requiredEntityCode != null ? requiredEntityCode : entityId);
        bundle1.putString("recordStatus", requiredEntityStatus);
        bundle1.putString("SUPPORT_TYPE", supportType);
        bundle1.putInt("tabIndex", 1);

        Intent intent1 = null;
        // The edit flag is static, and this method only ever sets it to true; the view path leaves
        // whatever value an earlier call set.
        if (showEditScreen) {
            // Open the editable support screen
            SupportConstants.IS_IN_EDIT_MODE = true;
            intent1 = new Intent(activity, SupportNewActivity.class);
        } else {
            intent1 = new Intent(activity, SupportViewActivity.class);
        }
        intent1.putExtra("supViewBundle", bundle1);
        // Edit_page_Number 0 is sent on both paths.
        intent1.putExtra("Edit_page_Number", 0);
        activity.startActivity(intent1);
    }
}
