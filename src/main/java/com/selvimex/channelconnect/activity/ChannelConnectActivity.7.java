package com.selvimex.channelconnect.activity;

import android.app.Activity;
import com.selvimex.Constants;
import com.selvimex.channelconnect.R;
import com.selvimex.common.BaseActivity;
import com.selvimex.pushnotification.PushNotificationConstants;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Constants and PushNotificationConstants lets members use the constants declared in
 * those interfaces without a qualifying type name. The method below reads no field of this
 * activity and works only through the Activity it is given. For a given context it returns the
 * same list whichever instance it is called on.
 */
public class ChannelConnectActivity extends BaseActivity implements
					 Constants ,PushNotificationConstants {

    
    /**
     *
     * Method which returns channel connect labels as a list.
     */
    
    public List<String> getChannelConnectLabelCodes(Activity context) {
	
	// Builds a new list on every call and hands it to the caller, who owns it and may change it
	// without affecting later calls. Nothing is cached, so every call repeats every lookup below.
	// Despite the method name, the entries are the resolved display text, not resource ids or
	// resource names. context must not be null: the first getResources() call below dereferences
	// it before anything is added, so a null context throws before the list is filled. The text
	// comes from the context's resources in the configuration active at call time. A list taken
	// before a locale change keeps the old text until this method is called again.
	List<String> labels = new ArrayList<String>();
	// Position is the only link between an entry and the id it came from, since the list holds
	// plain strings. If a caller reads entries by index, inserting or removing a line shifts every
	// later index. Adding at the end before the return keeps all earlier positions as they are.
	// Label_Change_Password is added again further down, so its text sits at two positions.
	labels.add(context.getResources().getString(R.string.Label_Change_Password));
	labels.add(context.getResources().getString(R.string.Label_UserId));
	labels.add(context.getResources().getString(R.string.Label_Email));
	labels.add(context.getResources().getString(R.string.Label_OrgType));
	labels.add(context.getResources().getString(R.string.Label_Organization));
	labels.add(context.getResources().getString(R.string.Label_Locale));
	labels.add(context.getResources().getString(R.string.Label_Help));
	labels.add(context.getResources().getString(R.string.Label_Brand));
	labels.add(context.getResources().getString(R.string.Label_Save));
	labels.add(context.getResources().getString(R.string.Label_Apply));
	labels.add(context.getResources().getString(R.string.Label_Profile));
	labels.add(context.getResources().getString(R.string.Label_UserProfile));
	// LOCALE_LABEL_ABOUT is added here and again near the end, so its text appears at two
	// positions.
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ABOUT));
	labels.add(context.getResources().getString(R.string.Label_Current_Password));
	labels.add(context.getResources().getString(R.string.Label_New_Password));
	labels.add(context.getResources().getString(R.string.Label_Confirm_New_Password));
	labels.add(context.getResources().getString(R.string.LABEL_APPLICATION));
	labels.add(context.getResources().getString(R.string.LABEL_SUPPORT));
	labels.add(context.getResources().getString(R.string.LABEL_LOCATOR));
	labels.add(context.getResources().getString(R.string.LABEL_INBOX));
	labels.add(context.getResources().getString(R.string.Label_QKVIEW));
	labels.add(context.getResources().getString(R.string.LABEL_DOWNLOADS));
	labels.add(context.getResources().getString(R.string.Label_helpnAbout));
	labels.add(context.getResources().getString(R.string.LABEL_FORMS));
	labels.add(context.getResources().getString(R.string.LABEL_PARTS));
	labels.add(context.getResources().getString(R.string.Label_KNOWLEDGE_CNTR));
	labels.add(context.getResources().getString(R.string.Label_notifications));
	// Label_profile and Label_Profile are separate resource ids because Java names are
	// case-sensitive. Each resolves to its own text, so neither can stand in for the other when
	// lines are moved or merged.
	labels.add(context.getResources().getString(R.string.Label_profile));
	labels.add(context.getResources().getString(R.string.Label_Youtube_channel));
	labels.add(context.getResources().getString(R.string.Label_quickLinks));
	labels.add(context.getResources().getString(R.string.label_knowledge_objects));
	labels.add(context.getResources().getString(R.string.label_latest_assembly_instructions));
	labels.add(context.getResources().getString(R.string.label_latest_operator_manuals));
	labels.add(context.getResources().getString(R.string.label_latest_workshop_manuals));
	labels.add(context.getResources().getString(R.string.label_latest_service_bulletins));
	labels.add(context.getResources().getString(R.string.label_latest_fault_codes));
	labels.add(context.getResources().getString(R.string.label_searh_knowledge_objects));
	labels.add(context.getResources().getString(R.string.label_searh_assembly_instructions));
	labels.add(context.getResources().getString(R.string.label_searh_operator_manuals));
	labels.add(context.getResources().getString(R.string.label_searh_work_shop_manuals));
	labels.add(context.getResources().getString(R.string.label_searh_service_bulletins));
	labels.add(context.getResources().getString(R.string.label_searh_fault_codes));
	labels.add(context.getResources().getString(R.string.label_Recently_Viewed));
	labels.add(context.getResources().getString(R.string.LABEL_REGISTRATION));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE));
	labels.add(context.getResources().getString(R.string.LABEL_LOGOUT));
	labels.add(context.getResources().getString(R.string.Label_Serviceplan));
	labels.add(context.getResources().getString(R.string.LABEL_HOME));
	labels.add(context.getResources().getString(R.string.Label_Myproducts));
	labels.add(context.getResources().getString(R.string.LABEL_HEADER_SERVICES));
	labels.add(context.getResources().getString(R.string.LABEL_HEADER_APPLICATION));
	labels.add(context.getResources().getString(R.string.Label_Inspection));
	labels.add(context.getResources().getString(R.string.Label_PDI));
	labels.add(context.getResources().getString(R.string.Label_Parts_catalog));
	labels.add(context.getResources().getString(R.string.Label_Parts_Order));
	labels.add(context.getResources().getString(R.string.Label_Maintance_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Advanced_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Operator_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Workshop_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Source));
	labels.add(context.getResources().getString(R.string.Label_Fault_Codes));
	labels.add(context.getResources().getString(R.string.Label_Assembly_Instructions));
	labels.add(context.getResources().getString(R.string.Label_Optimization));
	labels.add(context.getResources().getString(R.string.Label_serviceBulletin));
	labels.add(context.getResources().getString(R.string.Label_techPrep));
	labels.add(context.getResources().getString(R.string.Label_enhancedSchematics));
	// Label_QKVIEW was added earlier as well, so its text occupies two positions in the list.
	labels.add(context.getResources().getString(R.string.Label_QKVIEW));
	labels.add(context.getResources().getString(R.string.Label_chose_a_service));
	labels.add(context.getResources().getString(R.string.Label_Quick_Links));
	labels.add(context.getResources().getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
	labels.add(context.getResources().getString(R.string.Label_Machine_History));
	labels.add(context.getResources().getString(R.string.LABEL_ATTACHMENTS_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_CUSTOMER_360));
	labels.add(context.getResources().getString(R.string.PF_LABEL_PRODUCT_FILTER));
	labels.add(context.getResources().getString(R.string.PF_LABEL_SELECTED_PRODUCT));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CLEAR));
	labels.add(context.getResources().getString(R.string.LABEL_HISTORY));
	labels.add(context.getResources().getString(R.string.PF_LABEL_BRANDS));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CATEGORY));
	labels.add(context.getResources().getString(R.string.PF_LABEL_SERIES));
	labels.add(context.getResources().getString(R.string.PF_LABEL_MACHINE_TYPE));
	labels.add(context.getResources().getString(R.string.PF_LABEL_MODEL_NUMBER));
	labels.add(context.getResources().getString(R.string.PF_LABEL_MODEL));
	labels.add(context.getResources().getString(R.string.PF_LABEL_APPLY));
	labels.add(context.getResources().getString(R.string.LABEL_ENTITY_TYPE));
	labels.add(context.getResources().getString(R.string.LABEL_PRODUCT_REGISTRATION_ID));
	labels.add(context.getResources().getString(R.string.LABEL_PRODUCT_ID));
	labels.add(context.getResources().getString(R.string.LABEL_SUPPORT_REQUEST_ID));
	labels.add(context.getResources().getString(R.string.LABEL_EXTERNAL_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_INTERNAL_COMMENTS));
       labels.add(context.getResources().getString(R.string.LABEL_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_FILES));
	labels.add(context.getResources().getString(R.string.LABEL_VIEW_ALL));
	labels.add(context.getResources().getString(R.string.LABEL_ADD_COMMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_ADD_FILES));
       labels.add(context.getResources().getString(R.string.LABEL_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_FIND_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.LABEL_SEND));
	labels.add(context.getResources().getString(R.string.LABEL_SEARCH));
	labels.add(context.getResources().getString(R.string.LABEL_DRAFT));
	labels.add(context.getResources().getString(R.string.LABEL_DELETED));
       labels.add(context.getResources().getString(R.string.LABEL_STOLEN));
       labels.add(context.getResources().getString(R.string.LABEL_TRANSFER));
	labels.add(context.getResources().getString(R.string.LABEL_REPLACE));
	labels.add(context.getResources().getString(R.string.LABEL_REOPEN));
	labels.add(context.getResources().getString(R.string.LABEL_REGISTERED));
	labels.add(context.getResources().getString(R.string.LABEL_PENDING));
	labels.add(context.getResources().getString(R.string.LABEL_NEED_INFO_STATUS));
	labels.add(context.getResources().getString(R.string.Label_UserProfile));
	labels.add(context.getResources().getString(R.string.PF_LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CHOOSE));
	labels.add(context.getResources().getString(R.string.PF_LABEL_YES));
	labels.add(context.getResources().getString(R.string.PF_LABEL_CANCEL));
	// Same id as the line before, so the list gets two adjacent equal entries here.
	labels.add(context.getResources().getString(R.string.PF_LABEL_CANCEL));
	labels.add(context.getResources().getString(R.string.Label_INFO));
	labels.add(context.getResources().getString(R.string.LABEL_NOTIFICATION_CLEARALL));
	labels.add(context.getResources().getString(R.string.LABEL_START_TYPING));
	// LABEL_HISTORY was added earlier too, so it appears twice.
	labels.add(context.getResources().getString(R.string.LABEL_HISTORY));
       // This run of SUPPORT_LOCAL_LABEL_ entries (WAS, ON, SUBMITTED, COPIED, VIEWED, SAVED) is
       // added again in the same order further down, so each of these strings appears twice in the
       // list. SUPPORT_LABEL_LABEL_WASUPDATEDAS between them is added only here.
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_WAS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_LABEL_WASUPDATEDAS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPIED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_VIEWED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAVED));
	labels.add(context.getResources().getString(R.string.LABEL_PARTS_CATALOG));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_FILTER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_FILTER_RESULTS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_STATUS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SEARCH_WITHIN_RESULTS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CLEAR_FILTER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_START_DATE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_END_DATE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SEARCH_APPLY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_HINT_SEARCH_QUERY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_EXIT_FILTER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_APPLY_EXIT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_EXIT_ANYWAY));
	// The COMMON_ strings here, the SUPPORT_COMMON_ strings and the KC_COMMON_ strings further
	// down are separate ids with parallel names. Each resolves to its own text, and all of them
	// are added.
	labels.add(context.getResources().getString(R.string.COMMON_LABEL_OK));
	labels.add(context.getResources().getString(R.string.COMMON_LOADING_PLS_WT));
	labels.add(context.getResources().getString(R.string.COMMON_PLZ_CK_INET_CONN));
	labels.add(context.getResources().getString(R.string.COMMON_CANT_CONNECT_TO_SERVER));
	labels.add(context.getResources().getString(R.string.locale_preparing_offline));
	labels.add(context.getResources().getString(R.string.Label_Select_from));
       // Second add of Label_Inspection; the first one sits in the block near the top.
       labels.add(context.getResources().getString(R.string.Label_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Search));
	labels.add(context.getResources().getString(R.string.Label_SavedSearch));
	labels.add(context.getResources().getString(R.string.Label_Model));
	labels.add(context.getResources().getString(R.string.Label_Serial));
       labels.add(context.getResources().getString(R.string.Label_FormType));
	labels.add(context.getResources().getString(R.string.Label_Updatedby));
	labels.add(context.getResources().getString(R.string.Label_New));
	// Label_DRAFT, LABEL_DRAFT and REGISTRATION_LABEL_DRAFT are three distinct ids, and each is
	// added once.
	labels.add(context.getResources().getString(R.string.Label_DRAFT));
	labels.add(context.getResources().getString(R.string.Label_Logout));
	labels.add(context.getResources().getString(R.string.Label_SyncAll));
	// Label_Save is added for the second time here. Label_Brand a few lines below is also a
	// repeat.
	labels.add(context.getResources().getString(R.string.Label_Save));
	labels.add(context.getResources().getString(R.string.Label_InspDetails));
	labels.add(context.getResources().getString(R.string.Label_PrdInfo));
	labels.add(context.getResources().getString(R.string.Label_InspLocation));
	labels.add(context.getResources().getString(R.string.Label_InspLocationType));
	labels.add(context.getResources().getString(R.string.Label_Brand));
	labels.add(context.getResources().getString(R.string.Label_Category));
	labels.add(context.getResources().getString(R.string.Label_ProductSerial));
	labels.add(context.getResources().getString(R.string.Label_Type));
	labels.add(context.getResources().getString(R.string.Label_InspectionForm));
	labels.add(context.getResources().getString(R.string.Label_InspectionDate));
	labels.add(context.getResources().getString(R.string.Label_InspectedBy));
	labels.add(context.getResources().getString(R.string.Label_DealerContact));
       labels.add(context.getResources().getString(R.string.Label_DealerMail));
	labels.add(context.getResources().getString(R.string.Label_Inspect));
	labels.add(context.getResources().getString(R.string.Label_Insp_Info));
	labels.add(context.getResources().getString(R.string.Label_Loc_Info));
	labels.add(context.getResources().getString(R.string.Label_Dealer_Info));
	labels.add(context.getResources().getString(R.string.Label_Downloads));
	labels.add(context.getResources().getString(R.string.Label_Submit));
	labels.add(context.getResources().getString(R.string.Label_Approve));
	labels.add(context.getResources().getString(R.string.Label_Reject));
	// Label_Home and Label_Inbox differ only in case from LABEL_HOME and LABEL_INBOX added
	// earlier, so they are separate resources.
	labels.add(context.getResources().getString(R.string.Label_Home));
	labels.add(context.getResources().getString(R.string.Label_Inbox));
	labels.add(context.getResources().getString(R.string.Label_Product360));
	labels.add(context.getResources().getString(R.string.LABEL_SERIAL_NUMBER_STATUS));
	// Label_YES, Label_NO and Label_OK are separate from the PF_, KC_ and LOCALE_ variants added
	// elsewhere, and each is resolved on its own.
	labels.add(context.getResources().getString(R.string.Label_YES));
	labels.add(context.getResources().getString(R.string.Label_NO));
	labels.add(context.getResources().getString(R.string.Label_OK));
	labels.add(context.getResources().getString(R.string.Label_PDI));
	labels.add(context.getResources().getString(R.string.Label_Operator_Instructions));
       labels.add(context.getResources().getString(R.string.Label_Connect_To_Vehicle));
	labels.add(context.getResources().getString(R.string.Label_Source));
	labels.add(context.getResources().getString(R.string.Label_EDT));
	// Label_Parts_Catalog, Label_Parts_catalog and LABEL_PARTS_CATALOG are three separate ids that
	// differ only in case. All three are added, each at its own position.
	labels.add(context.getResources().getString(R.string.Label_Parts_Catalog));
	labels.add(context.getResources().getString(R.string.Label_Parts_Order));
	labels.add(context.getResources().getString(R.string.Label_BOM));
	labels.add(context.getResources().getString(R.string.Label_Avail_Storage));
	// Label_Profile is added again here; the first add is near the top of the method.
	labels.add(context.getResources().getString(R.string.Label_Profile));
	labels.add(context.getResources().getString(R.string.Label_App_Settings));
	labels.add(context.getResources().getString(R.string.Label_Lang_Selection));
       labels.add(context.getResources().getString(R.string.Label_Email_Notification));
	labels.add(context.getResources().getString(R.string.Label_Phone));
	// Label_Email is repeated here; it was also added among the first entries.
	labels.add(context.getResources().getString(R.string.Label_Email));
	labels.add(context.getResources().getString(R.string.Label_DOB));
	labels.add(context.getResources().getString(R.string.Label_Gender));
	labels.add(context.getResources().getString(R.string.Label_Address));
       // Change_Password, New_Password and Confirm_New_Password were also added near the top.
       // Label_Old_Password here is a separate id from Label_Current_Password added there.
       labels.add(context.getResources().getString(R.string.Label_Change_Password));
	labels.add(context.getResources().getString(R.string.Label_About));
	labels.add(context.getResources().getString(R.string.Label_Edit));
	labels.add(context.getResources().getString(R.string.Label_Old_Password));
	labels.add(context.getResources().getString(R.string.Label_New_Password));
	labels.add(context.getResources().getString(R.string.Label_Confirm_New_Password));
	labels.add(context.getResources().getString(R.string.Label_Change_Profile));
	labels.add(context.getResources().getString(R.string.Label_First_Name));
	labels.add(context.getResources().getString(R.string.Label_Last_Name));
	labels.add(context.getResources().getString(R.string.Label_Address_Type));
	labels.add(context.getResources().getString(R.string.Label_Address_Line1));
	labels.add(context.getResources().getString(R.string.Label_Address_Line2));
	labels.add(context.getResources().getString(R.string.Label_Address_Line3));
	labels.add(context.getResources().getString(R.string.Label_Country));
	labels.add(context.getResources().getString(R.string.Label_City));
	labels.add(context.getResources().getString(R.string.Label_State));
	labels.add(context.getResources().getString(R.string.Label_ZIP_Code));
	labels.add(context.getResources().getString(R.string.Label_Add_Photo));
	labels.add(context.getResources().getString(R.string.Label_Registered_EmailId));
	labels.add(context.getResources().getString(R.string.Label_Reset_Password));
	labels.add(context.getResources().getString(R.string.Label_Version));
	labels.add(context.getResources().getString(R.string.Label_Build));
	labels.add(context.getResources().getString(R.string.Label_Powered_By));
	labels.add(context.getResources().getString(R.string.Label_Settings));
       labels.add(context.getResources().getString(R.string.Label_Support));
	labels.add(context.getResources().getString(R.string.Label_Form_Name));
	labels.add(context.getResources().getString(R.string.Label_Form_Definition));
	labels.add(context.getResources().getString(R.string.Label_Download));
	// Label_Downloads was added once before. Label_Download on the line above is a different id.
	labels.add(context.getResources().getString(R.string.Label_Downloads));
	labels.add(context.getResources().getString(R.string.Label_Download_Offline));
	labels.add(context.getResources().getString(R.string.Label_Customer_Info));
	labels.add(context.getResources().getString(R.string.Label_Customer_Address));
	// Label_Type is a second add of the same id used in the inspection block above.
	labels.add(context.getResources().getString(R.string.Label_Type));
	labels.add(context.getResources().getString(R.string.Label_Customer_Num));
	labels.add(context.getResources().getString(R.string.Label_Ref));
	labels.add(context.getResources().getString(R.string.Label_Sub_Type));
	labels.add(context.getResources().getString(R.string.Label_Name));
	labels.add(context.getResources().getString(R.string.Label_New_Pdi));
	labels.add(context.getResources().getString(R.string.Label_PRE_PDI));
	labels.add(context.getResources().getString(R.string.Label_My_Pdi));
	labels.add(context.getResources().getString(R.string.Label_My_Branch_Pdi));
	labels.add(context.getResources().getString(R.string.Label_My_Work));
       // Label_YouTube_Channel and Label_Youtube_channel from the top block differ only in case.
       // They are two resources, and both are added.
       labels.add(context.getResources().getString(R.string.Label_YouTube_Channel));
	labels.add(context.getResources().getString(R.string.Label_Completed));
	labels.add(context.getResources().getString(R.string.Label_Quick_Links));
	labels.add(context.getResources().getString(R.string.Label_Manufacture_Location));
	labels.add(context.getResources().getString(R.string.Label_Date_of_Manufacture));
	labels.add(context.getResources().getString(R.string.Label_Unit_of_Measure));
	labels.add(context.getResources().getString(R.string.Label_Machine_Usage));
	labels.add(context.getResources().getString(R.string.Label_External_Comments));
	labels.add(context.getResources().getString(R.string.Label_Region));
	labels.add(context.getResources().getString(R.string.Label_PDI_Number));
	labels.add(context.getResources().getString(R.string.Label_Dealer_Name));
	labels.add(context.getResources().getString(R.string.Label_Engine_Serial_Number));
	labels.add(context.getResources().getString(R.string.Label_Status));
	labels.add(context.getResources().getString(R.string.Label_Access_Code_Error_Title));
	labels.add(context.getResources().getString(R.string.Label_Access_Code_Error_Desc));
	// From here through Label_Help, most ids repeat ones added near the top: Maintance_Inspection,
	// Advanced_Inspection, Operator_Manuals, Workshop_Manuals, Fault_Codes, Parts_catalog,
	// Machine_History, Optimization and Help. Label_Warranty among them is added only here.
	labels.add(context.getResources().getString(R.string.Label_Maintance_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Advanced_Inspection));
	labels.add(context.getResources().getString(R.string.Label_Operator_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Workshop_Manuals));
	labels.add(context.getResources().getString(R.string.Label_Warranty));
	labels.add(context.getResources().getString(R.string.Label_Fault_Codes));
	labels.add(context.getResources().getString(R.string.Label_Parts_catalog));
	labels.add(context.getResources().getString(R.string.Label_Machine_History));
	labels.add(context.getResources().getString(R.string.Label_Optimization));
	labels.add(context.getResources().getString(R.string.Label_Help));
	labels.add(context.getResources().getString(R.string.Label_User_name));
	labels.add(context.getResources().getString(R.string.Label_Device_Uid));
	labels.add(context.getResources().getString(R.string.Label_InspectionInformation));
	labels.add(context.getResources().getString(R.string.Label_OfflineMode));
	labels.add(context.getResources().getString(R.string.Label_HmeOflineMesg));
	labels.add(context.getResources().getString(R.string.Label_turnInternetDesc));
	labels.add(context.getResources().getString(R.string.Label_No_downloaded_forms));
	labels.add(context.getResources().getString(R.string.Label_Apply));
	labels.add(context.getResources().getString(R.string.Label_Cancel));
	labels.add(context.getResources().getString(R.string.Label_ATTACHMENT_MAN));
	labels.add(context.getResources().getString(R.string.Label_ATTACHMENT_MAN_INFO));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE_ORDER));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE_QUOTE));
	labels.add(context.getResources().getString(R.string.LABEL_RETURNS));
	labels.add(context.getResources().getString(R.string.LABEL_COMPAIGN));
	labels.add(context.getResources().getString(R.string.LABEL_COMPAIGN_JOB));
	labels.add(context.getResources().getString(R.string.LABEL_COMPAIGN_REQUEST));
	labels.add(context.getResources().getString(R.string.LABEL_CLAIM));
	labels.add(context.getResources().getString(R.string.Label_Report_Missing_Serial));
	labels.add(context.getResources().getString(R.string.Label_Please_Take_Picture));
	labels.add(context.getResources().getString(R.string.Label_Browse));
	labels.add(context.getResources().getString(R.string.Label_Close));
	labels.add(context.getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
	labels.add(context.getResources().getString(R.string.Label_Reported_Missing_Serial));
	labels.add(context.getResources().getString(R.string.Label_Report_Missing_Serial_No));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BUTTON_EDIT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDITIONAL_INFORMATION));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_INFORMATION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_INFORMATION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUESTER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BRAND));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CATEGORY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MODEL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REFERENCE_NO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UPDATED_DATE));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EXTERNAL_COMMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INTERNAL_COMMENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRIORITY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SOURCE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPONENT_CODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_POSITION_CODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_INFORMATION));
	labels.add(context.getResources().getString(R.string.label_customer_ref));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_DETAILS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CUSTOMER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REFERENCE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EMAIl));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUB_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCALE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_TYPE));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE1));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE2));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE3));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CITY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ZIP_CODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COUNTRY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PHONE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LOCATION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADRS_INFON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAME_AS_CUSTOMER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CONTACT_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIRST_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_LAST_NAME));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DPMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PART_NUMBER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UNIT_PRICE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_QTY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLUTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SERIAL_NUMBER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REF_NO));
	labels.add(context.getResources().getString(R.string.Label_startSearching));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_NEW_REQUEST));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_GET_STARTED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_WHAT_TYPE_OF_SUPPORT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_SKIP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_NEXT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_APPLY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_SUPPORT_RELATED_REQUEST));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_MAINTENANCE_ISSUE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_REASON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_CAUSE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_ENTER_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_HIDE_SUMMARY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_RECORDS));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEW_INCIDENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_INCIDENTS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MY_BRNCH_INCIDENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUPPORT_OPTION));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DEALER_ADDR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PROB_DESC));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_START_TYPING));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SCAN_BARCODE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_FILTER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTS_HISTORY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLEAR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIND_ATTACHMNT));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LABEL_REQUESTOR));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADD_COMMENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EXT_COMMENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMIT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEED_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DELETE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REJECT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RE_OPEN));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLOSE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_SO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DISPATCH));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_PO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FILTER_BY_PROD));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CRT_SPRT_REQ));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CHOSE_PROD));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODSERIAL_OR_PRODFILTER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
	// LOCAL_LABEL_HINT_ENTER_OR_LOOKUP and the SUPPORT_LOCAL_ variant on the line above are
	// separate ids, and both are added.
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LEBEL_FEEDBACK));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DID_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DIDT_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRTLY_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SLV_PRB));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FDBK_CMTS));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INFO));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OK));
       labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_WAS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ON));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPIED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_VIEWED));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SAVED));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_LABEL_OK));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_LOADING_PLS_WT));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN));
	labels.add(context.getResources().getString(R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_AMT_SUMMARY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CURRENCY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_TOT_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TOT_LAB_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TOT_OTHER_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TOTAL_AMT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TICKET_REF));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SYSTEM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SALESFORCE_INST));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CASE_RECORD_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REMEDY_ASSGN_GRP));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_STATUS));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TICKET_CREATED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATED_BY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TICKET_UPDATED_DATE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UPDATED_BY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DETAILS));
	labels.add(context.getResources().getString(R.string.KC_LABEL_GET_STARTED));
	labels.add(context.getResources().getString(R.string.KC_LABEL_QUICK_SEARCH));
	labels.add(context.getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED));
	labels.add(context.getResources().getString(R.string.KC_LABEL_KNOWLEDGE_CENTER));
	// KC_LABEL_ENTER_SEARCH_CRITERIA was added once already in the first block, so it appears
	// twice.
	labels.add(context.getResources().getString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
	labels.add(context.getResources().getString(R.string.KC_LABEL_HIDE_SUMMARY));
	labels.add(context.getResources().getString(R.string.KC_LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.KC_LABEL_START_TYPING));
	labels.add(context.getResources().getString(R.string.KC_LABEL_SCAN_BARCODE));
	labels.add(context.getResources().getString(R.string.KC_LABEL_PRODUCT_FILTER));
	labels.add(context.getResources().getString(R.string.KC_LABEL_RECENTS_HISTORY));
	labels.add(context.getResources().getString(R.string.KC_LABEL_CLEAR));
	labels.add(context.getResources().getString(R.string.KC_LABEL_OK));
	labels.add(context.getResources().getString(R.string.KC_LABEL_CANCEL));
	labels.add(context.getResources().getString(R.string.KC_LABEL_YES));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_RATE_THE_RESULTS));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_DESCRIPTION));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_EMAIL_ADDRESS));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_HELPFUL));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_NOT_HELPFUL));
	labels.add(context.getResources().getString(R.string.FEEDBACK_LABEL_SUBMIT));
	labels.add(context.getResources().getString(R.string.KC_LABEL_GO));
	labels.add(context.getResources().getString(R.string.KC_COMMON_LOADING_PLS_WT));
	labels.add(context.getResources().getString(R.string.KC_COMMON_PLZ_CK_INET_CONN));
	labels.add(context.getResources().getString(R.string.KC_COMMON_CANT_CONNECT_TO_SERVER));
       labels.add(context.getResources().getString(R.string.KC_LOCAL_LABEL_INFO));
	labels.add(context.getResources().getString(R.string.KC_Label_Operator_Manuals));
	labels.add(context.getResources().getString(R.string.KC_Label_Workshop_Manuals));
	labels.add(context.getResources().getString(R.string.KC_Label_Fault_Codes));
	labels.add(context.getResources().getString(R.string.KC_Label_serviceBulletin));
	labels.add(context.getResources().getString(R.string.KC_Label_Assembly_Instructions));
	labels.add(context.getResources().getString(R.string.locale_label_brand));
	labels.add(context.getResources().getString(R.string.locale_label_type));
	labels.add(context.getResources().getString(R.string.locale_languages));
	labels.add(context.getResources().getString(R.string.LOCALE_TOPICS));
	labels.add(context.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
	labels.add(context.getResources().getString(R.string.label_kc_hint_search_publications));
	labels.add(context.getResources().getString(R.string.label_common_publication_ids));
	labels.add(context.getResources().getString(R.string.locale_label_open));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TYPE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_PRICE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_QTY));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_UOM));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTAL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TITLE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MORE));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MOREDETAIL));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTALAMOUNT));	
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CUSTOMER));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SUMMARY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME));
       labels.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_REF_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PARENT_ENTITY_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PARENT_ENTITY_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_ACTIVE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SAVE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY_ADDRESS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_1));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_2));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_3));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CITY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ZIP_CODE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_COUNTRY));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_STATE_PROVINCE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_EMAIl));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADD_PHONE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE_NO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE_EXT));	
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ADD));	
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_INFO));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_OK));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CANCEL));
	labels.add(context.getResources().getString(R.string.continue_local_lable));
	labels.add(context.getResources().getString(R.string.username_locale_lable));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER));
	// LOCAL_LABEL_HINT_ENTER is distinct from SUPPORT_LOCAL_LABEL_HINT_ENTER on the line above.
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER));
	labels.add(context.getResources().getString(R.string.message_for_local_name_local_lable));
	labels.add(context.getResources().getString(R.string.Msg_NoInternetConn));
	labels.add(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR_NTWRK));
	labels.add(context.getResources().getString(R.string.Locale_Label_Contact_Type));
	labels.add(context.getResources().getString(R.string.Locale_Label_First_Name));
	labels.add(context.getResources().getString(R.string.Locale_Label_Last_Name));
	labels.add(context.getResources().getString(R.string.Locale_Label_Department));
	labels.add(context.getResources().getString(R.string.Locale_Label_Phone));
	labels.add(context.getResources().getString(R.string.Locale_Label_Email));
	labels.add(context.getResources().getString(R.string.Locale_Label_Preferred_Contact_Method));
	labels.add(context.getResources().getString(R.string.Locale_Label_Certification_Info));
	labels.add(context.getResources().getString(R.string.Locale_Label_User_Exists));
	labels.add(context.getResources().getString(R.string.Locale_Label_No));
	labels.add(context.getResources().getString(R.string.Locale_Label_Contact));
	labels.add(context.getResources().getString(R.string.Label_Offline_Documents));
	labels.add(context.getResources().getString(R.string.locale_label_case));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_NEW_UPDATE));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_WHATS_NEW));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_REMIND_LATER));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_UPDATE_NOW));
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_MANDATORY_HINT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SOURCE_TYPE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_SOURCE_ENTITY_REF));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_RELATION_STATUS));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_MESSAGE));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_ABOUT));
	labels.add(context.getResources().getString(R.string.locale_label_business_entity));
	labels.add(context.getResources().getString(R.string.locale_label_folders));
	labels.add(context.getResources().getString(R.string.locale_label_documents));
	labels.add(context.getResources().getString(R.string.locale_label_used_space));
	labels.add(context.getResources().getString(R.string.locale_label_free_space));
	
	// Language display names start here. Pairs such as lan_Chineese and lan_Chinese, or
	// lan_Portuguese and lan_portuguese, are distinct ids, and each is added once in this block.
	// Like every other entry, each resolves through the context's active configuration.
	labels.add(context.getResources().getString(R.string.lan_Chineese));
	labels.add(context.getResources().getString(R.string.lan_Danish));
	labels.add(context.getResources().getString(R.string.lan_Dutch));
	labels.add(context.getResources().getString(R.string.lan_English));
	labels.add(context.getResources().getString(R.string.lan_Finish));
	labels.add(context.getResources().getString(R.string.lan_German));
	labels.add(context.getResources().getString(R.string.lan_Italian));
	labels.add(context.getResources().getString(R.string.lan_Norwegian));
	labels.add(context.getResources().getString(R.string.lan_Polish));
	labels.add(context.getResources().getString(R.string.lan_Portuguese));
	labels.add(context.getResources().getString(R.string.lan_Russian));
	labels.add(context.getResources().getString(R.string.lan_Swedish));
	labels.add(context.getResources().getString(R.string.lan_Turkish));
	labels.add(context.getResources().getString(R.string.lan_Spanish));
	labels.add(context.getResources().getString(R.string.lan_English_Uk));
	labels.add(context.getResources().getString(R.string.lan_Ukrainian));
	labels.add(context.getResources().getString(R.string.lan_Serbian));	
	labels.add(context.getResources().getString(R.string.lan_Slovenian));
	labels.add(context.getResources().getString(R.string.lan_Slovak));
	labels.add(context.getResources().getString(R.string.lan_Romanian));
	labels.add(context.getResources().getString(R.string.lan_Macedonian));
	labels.add(context.getResources().getString(R.string.lan_Latvian));
	labels.add(context.getResources().getString(R.string.lan_Lithuanian));
	labels.add(context.getResources().getString(R.string.lan_Japanese));
	labels.add(context.getResources().getString(R.string.lan_Icelandic));
	labels.add(context.getResources().getString(R.string.lan_Hungarian));
	labels.add(context.getResources().getString(R.string.lan_Croatian));
	labels.add(context.getResources().getString(R.string.lan_Hebrew));
	labels.add(context.getResources().getString(R.string.lan_Estonian));
	labels.add(context.getResources().getString(R.string.lan_Greek));
	labels.add(context.getResources().getString(R.string.lan_Czech));
	labels.add(context.getResources().getString(R.string.lan_Arabic));
	labels.add(context.getResources().getString(R.string.lan_Bulgarian));
	labels.add(context.getResources().getString(R.string.lan_Chinese));
	labels.add(context.getResources().getString(R.string.lan_portuguese));
       labels.add(context.getResources().getString(R.string.SCRN_LANG));
       labels.add(context.getResources().getString(R.string.LOCALE_PUBLICATION_ID));
	// LOCALE_LANGUAGE_CODE was already added in the KC block, so this is its second position.
	labels.add(context.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
	labels.add(context.getResources().getString(R.string.lan_French));
	labels.add(context.getResources().getString(R.string.NOA));
	// lan_Spanish_1, lan_Norwegian1 and lan_Portuguese1 are separate ids from lan_Spanish,
	// lan_Norwegian and lan_Portuguese. All six are added.
	labels.add(context.getResources().getString(R.string.lan_Spanish_1));
	labels.add(context.getResources().getString(R.string.lan_Norwegian1));
	labels.add(context.getResources().getString(R.string.lan_Portuguese1));
	// Label_Adavanced_Inspection is a different id from Label_Advanced_Inspection, which is added
	// twice earlier. All of these adds land in the list as separate entries.
	labels.add(context.getResources().getString(R.string.Label_Adavanced_Inspection));
	labels.add(context.getResources().getString(R.string.label_delete));
	labels.add(context.getResources().getString(R.string.Label_Tech_Ready));
	labels.add(context.getResources().getString(R.string.LABEL_BRAND));
	labels.add(context.getResources().getString(R.string.LABEL_GET_LOCATIONS));
	labels.add(context.getResources().getString(R.string.LABEL_SERVICE_LOCATOR));
	labels.add(context.getResources().getString(R.string.LABEL_TRAINING_LOCATOR));
	labels.add(context.getResources().getString(R.string.LABEL_RESULTS));
	labels.add(context.getResources().getString(R.string.LABEL_RECORDS));
	labels.add(context.getResources().getString(R.string.LABEL_WEBSITE));
	labels.add(context.getResources().getString(R.string.LABEL_CERTIFICATE_YEAR));
	labels.add(context.getResources().getString(R.string.LABEL_SERVC_DISCLAIMER));
	// REGISTRATION_ entries start here and run past the service contract and section label groups.
	// The grouping exists only in the order of the lines; the list itself carries no markers.
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INBOX));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADVANCE_SEARCH));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_IMPORT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW_NEW));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_RECORDS));	
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_MODEL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SERIAL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LOCATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_BRAND));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CATEGORY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PARENT_MODEL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SERIAL_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PARENT_SERIAL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTRATION_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_PRICE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_ORDER));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SHIP_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REFERENCE_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SALES_PERSON));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_APPLICATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INDUSTRY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_REF_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_EMAIl));
	// REGISTRATION_LABEL_CUSTOMER_NAME is added a second time here. The first add is a few lines
	// above.
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LOCALE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER_ADDRESS));
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE1));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE2));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_LINE3));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CITY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ZIP_CODE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COUNTRY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_STATE_PROVISION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_START_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_END_DATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDRESS_INFO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_NO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_USAGE_FROM));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_USAGE_TO));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_UOM));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_USAGE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION));
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_EXTERNAL));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INTERNAL));
       labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DRAFT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_WARANTY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_RELATED));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_INVOICE_NO));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LOC_NAME));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CRT_DATE));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_UPD_DATE));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PRD_NAME));	
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SAVE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_SUBMIT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_ASSOCIATE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION_DASHBOARD));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_STOLEN));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REPLACE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CONTACT_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_FST_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LST_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DEPARTMENT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PHONE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REOPEN));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PENDING));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DELETE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COPY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_DELETED));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_NEED_INFO_STATUS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_POLICY_NAME));
	// This entry sits among the registration ids only by position. Moving it changes the index of
	// every later entry.
	labels.add(context.getResources().getString(R.string.Label_downloading_pls_wait));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_COVERAGE_NAME));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_STATUS));
	labels.add(context.getResources().getString(R.string.REGISTRATION_CUST_INFO_GENERIC_MSG));
	//Service contract
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_TYPE_OF_CONTRACT));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_PPLAN_TYPE));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_MAXDURATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CANCELDURATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_LAPSDURATION));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_EWWARRANTY));
	labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_FLEET));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_CONTACTS));		

	//Section labels
	labels.add(context.getResources().getString(R.string.reg_section_locale_label_registration));		
	labels.add(context.getResources().getString(R.string.reg_section_locale_label_product_information));		
	labels.add(context.getResources().getString(R.string.reg_section_locale_label_registration_information));
	// LOCAL_LABEL_CAUSAL_PART_DESC is a separate id from SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP
	// added in the support block.
	labels.add(context.getResources().getString(R.string.LOCAL_LABEL_CAUSAL_PART_DESC));
	 // REGISTRATION_LABEL_CUSTOMERNAME, without the underscore, is a different id from
	 // REGISTRATION_LABEL_CUSTOMER_NAME. Both kinds of entry end up in the list.
	 labels.add(context.getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMERNAME));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_DELETE));
	labels.add(context.getResources().getString(R.string.locale_label_update));
	labels.add(context.getResources().getString(R.string.locale_label_already_downloaded));
	labels.add(context.getResources().getString(R.string.locale_label_choose_folders_to_delete));
	labels.add(context.getResources().getString(R.string.locale_label_plz_select_folder));
       labels.add(context.getResources().getString(R.string.locale_label_update_info_txt));
	labels.add(context.getResources().getString(R.string.locale_label_new_version));
	// The id edit is distinct from Label_Edit and SUPPORT_LOCAL_LABEL_BUTTON_EDIT, and each is
	// added once.
	labels.add(context.getResources().getString(R.string.edit));
	labels.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ADD_COMMENT));
	labels.add(context.getResources().getString(R.string.locale_label_no_app_found));
	labels.add(context.getResources().getString(R.string.locale_label_moved_success));
	labels.add(context.getResources().getString(R.string.locale_launch_to_app_store));
    	labels.add(context.getResources().getString(R.string.locale_label_remind));
	labels.add(context.getResources().getString(R.string.locale_download_msg));
       labels.add(context.getResources().getString(R.string.locale_label_logout));
	labels.add(context.getResources().getString(R.string.locale_label_alerts));
	labels.add(context.getResources().getString(R.string.locale_barcode_code_login_alert_msg));
	labels.add(context.getResources().getString(R.string.locale_label_later));
	labels.add(context.getResources().getString(R.string.label_code_rl_close));
	labels.add(context.getResources().getString(R.string.locale_label_search));
	labels.add(context.getResources().getString(R.string.locale_label_part_number));
	labels.add(context.getResources().getString(R.string.locale_label_export));
	labels.add(context.getResources().getString(R.string.locale_label_support_related));
	labels.add(context.getResources().getString(R.string.locale_label_pdi_related));	
	labels.add(context.getResources().getString(R.string.locale_label_copied));
	labels.add(context.getResources().getString(R.string.locale_label_start_date));
	labels.add(context.getResources().getString(R.string.locale_label_end_date));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_GOT_IT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_RL_GOT_IT));
	labels.add(context.getResources().getString(R.string.LOCALE_LABEL_LEARN_MORE));
	labels.add(context.getResources().getString(R.string.locale_msg_policy));
	labels.add(context.getResources().getString(R.string.locale_label_cookie_policy));
	labels.add(context.getResources().getString(R.string.locale_label_privacy_policy));
	labels.add(context.getResources().getString(R.string.locale_label_avg_qty));
	labels.add(context.getResources().getString(R.string.locale_label_max_qty));
	labels.add(context.getResources().getString(R.string.locale_label_cellular_mode_alert_req));
	labels.add(context.getResources().getString(R.string.label_code_release_notes));
	labels.add(context.getResources().getString(R.string.label_code_start_searching));
	labels.add(context.getResources().getString(R.string.Label_Refresh));
	labels.add(context.getResources().getString(R.string.msg_code_user_phone_uppdated));
	labels.add(context.getResources().getString(R.string.msg_code_date_format_updated));
	labels.add(context.getResources().getString(R.string.label_code_date_settings));
	labels.add(context.getResources().getString(R.string.locale_label_phone_number));
	labels.add(context.getResources().getString(R.string.locale_label_country_code));
	labels.add(context.getResources().getString(R.string.label_code_change_phone_number));
	labels.add(context.getResources().getString(R.string.label_code_current_date_format));
	labels.add(context.getResources().getString(R.string.label_code_available_date_formats));
	labels.add(context.getResources().getString(R.string.msg_code_date_format_change));
	labels.add(context.getResources().getString(R.string.Label_Instant_help));	

	
		
	// No branch or loop above skips an add, so the list is never null or empty here. As written,
	// every call returns 794 entries in the same order. That count is the number of add calls, not
	// the number of distinct ids, because several ids are added more than once and every add keeps
	// its own slot.
	return labels;
    }
}
