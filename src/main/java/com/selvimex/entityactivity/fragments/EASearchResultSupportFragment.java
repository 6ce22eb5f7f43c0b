/*
 * Shows an entity's activity records as a searchable, filterable list and opens EntityActivity to
 * view a record or create a new one. onResume starts the first load through doServiceCall with the
 * entityId argument, falling back to entityCode. The search icon, an emptied search field and the
 * type-filter screen's result each call doServiceCall again with different filter or search text.
 * A successful response is narrowed to known activity types, mapped attribute by attribute into
 * EntityActivitySearchFields rows, saved through EntityActivityDBHelper and bound to the list; a
 * row tap reads the saved rows back by position. The arguments Bundle is shared and written to by
 * every launch path, and onPause closes the database handles and deletes the local database file.
 */
package com.selvimex.entityactivity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;
import com.selvimex.entityactivity.activity.EntityActivityTypeFilter;
import com.selvimex.entityactivity.adapter.EntityActivityBaseAdapter;
import com.selvimex.entityactivity.adapter.EntityActivityCursorAdapter;
import com.selvimex.entityactivity.common.EntityActivitySearchFields;
import com.selvimex.entityactivity.database.EntityActivityDBHelper;
import com.selvimex.entityactivity.database.EntityActivitySQLHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses can override the three empty hooks that onCreateView calls after initializeViews, so
 * the section header views are already bound when the hooks run.
 */
public class EASearchResultSupportFragment extends Fragment {



    /**
     * Holds the same object that getArguments returns, assigned in onCreateView; the bottom sheet
     * handlers write keys into it, so those keys stay in the fragment's arguments after the
     * launch.
     */
    Bundle bundle;
    /**
     * Created in onResume only when an entityCode argument is present, so this and the DB helper
     * below stay null until then.
     */
    EntityActivitySQLHelper entityActivitySQLHelper;
    /**
     * Stores the rows of the latest successful fetch and hands back the cursor that the row tap
     * reads; closed in onPause.
     */
    EntityActivityDBHelper entityActivityDBHelper;

    EditText edt_search_field;
    ListView list_ea_result;
    /**
     * Readable database opened in onResume and used by getSearchList; onPause closes it and sets
     * it to null, so it exists only while the fragment is resumed.
     */
    private SQLiteDatabase database;
    private FloatingActionButton fab_add_button;
    private TextView fab_add_icon_plus;
    private TextView txt_field_filter_icon;
    private EntityActivityCursorAdapter adapter;
    private EntityActivityBaseAdapter entityActivityBaseAdapter;
    /**
     * Public header views bound in initializeViews so the overridable section-header hooks can use
     * them.
     */
    public TextView ea_activity_section_name, ea_activity_section_number, ea_leftArrowIcon, ea_rightArrowIcon, txt_attachment_icon, txt_filter_icon;
    public View ea_section_header_shadow;
    public Cursor cursor;
    Typeface typeface_images;

    /**
     * Read from DISABLE_NEW_EMAIL_OPTION in both onCreateView and onResume; when true the email
     * row of the bottom sheet is hidden.
     */
    private boolean isNewEmailOptionDisabled = false;

    /**
     * HomeList items from the latest successful response that passed the type filter in
     * getResultHomeList.
     */
    ArrayList<HomeList> resultsList;
    /**
     * Raw items of the current fetch: reset to an empty list when a fetch starts and replaced by
     * the response items on success.
     */
    public List entityActivityItemsList;

    public LinearLayout ea_section_header,include_section_info;

    /*
    Bottom sheet views
     */
    LinearLayout ll_bottom_sheet_email, ll_bottom_sheet_call, ll_bottom_sheet_comments,
            ll_bottom_sheet_attachments, ll_bottom_sheet_sms;
    /**
     * Bottom sheet views, looked up again each time the sheet is opened, because each tap builds a
     * new dialog.
     */
    TextView txt_bottom_sheet_email, txt_bottom_sheet_call, txt_bottom_sheet_comments,
            txt_bottom_sheet_attachments, txt_bottom_sheet_email_icon, txt_bottom_sheet_call_icon,
            txt_bottom_sheet_comments_icon, txt_bottom_sheet_attachments_icon, txt_field_search_icon,
            txt_bottom_sheet_sms_icon;

    /**
     * While true, onResume skips its reload so a filtered list is kept; onActivityResult sets it
     * and onPause clears it.
     */
    boolean isFilterSelected=false;

    /**
     * Taken from the failure_alert argument, default true; when false, a failed fetch shows no
     * dialog at all.
     */
    private boolean isFilureAlertReqrd=true;


    /**
     * All input arrives through the arguments Bundle, read under keys such as entityId,
     * entityCode, failure_alert and DISABLE_NEW_EMAIL_OPTION.
     */
    public EASearchResultSupportFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the views and wires all listeners but loads no data; the first fetch happens in
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_easearch_result, container, false);
        // The icon font must be loaded before initializeViews, which applies it to the arrow and
        // filter icons.
        typeface_images = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        list_ea_result = (ListView) rootView.findViewById(R.id.list_ea_result);

        if (getArguments() != null) {
            isFilureAlertReqrd=getArguments().getBoolean("failure_alert", true);
        } else {
            isFilureAlertReqrd=true;
        }

        // Binds the header views first so the three hook methods called next can use them.
        initializeViews(rootView);
        initializeRequiredValuesForSectionHeaderInSmartBlockLevel();
        setUpActionBarForSmartBlockLevel();
        setUpSectionHeader();
        edt_search_field = (EditText) rootView.findViewById(R.id.edt_search_field);
        fab_add_button = (FloatingActionButton) rootView.findViewById(R.id.fab_add_button);
        txt_field_search_icon = (TextView)rootView.findViewById(R.id.txt_field_search_icon);
        fab_add_icon_plus = (TextView) rootView.findViewById(R.id.fab_add_icon_plus);
        fab_add_icon_plus.setTypeface(typeface_images);
        txt_field_search_icon.setTypeface(typeface_images);
        setHasOptionsMenu(true);

        //FOR DISABLING NEW EMAIL OPTION IN "+BUTTON"
        bundle = getArguments();
        if(bundle != null){
            // Same flag that onResume reads again, so an updated argument is honoured on the next
            // resume.
            isNewEmailOptionDisabled = getArguments().getBoolean("DISABLE_NEW_EMAIL_OPTION",false);
        }


        // Each tap builds a fresh BottomSheetDialog, rebinds the bottom sheet fields to its views
        // and attaches new handlers.
        fab_add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog bottomSheetDialog = new BottomSheetDialog(getActivity());
                bottomSheetDialog.setContentView(R.layout.eactivity_types_bottom_sheet_layout);
                initializeBottomSheetViews(bottomSheetDialog);
                // Must follow initializeBottomSheetViews, because it hides row layouts that method
                // has just found.
                disableBottomSheetOptionsBasedOnFeaturesAndConditions();
                ll_bottom_sheet_email.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 // A row tap may have left activityTypeId and other
                                                                 // keys in the shared bundle, so this resets
                                                                 // IS_EMAIL_REPLY to false and activityTypeId to null
                                                                 // before opening a new email.
                                                                 bundle.putBoolean("IS_EMAIL_REPLY", false);
                                                                 bundle.putString("activityTypeId",null);
                                                                 launchEntityActivity(bundle, "email", "new");
                                                                 bottomSheetDialog.dismiss();

                                                             }
                                                         }
                );

                ll_bottom_sheet_sms.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     // Clears any activityTypeId that an earlier row tap
                                                                     // stored, so the new text record does not refer to
                                                                     // an existing one.
                                                                     bundle.putString("activityTypeId",null);
                                                                     launchEntityActivity(bundle, "text", "new");
                                                                     bottomSheetDialog.dismiss();

                                                                 }
                                                             }
                );
                // Opens a new call record; like the other rows it nulls activityTypeId first and
                // dismisses the sheet after the launch.
                ll_bottom_sheet_call.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {

                                                                     bundle.putString("activityTypeId",null);
                                                                     launchEntityActivity(bundle, "call", "new");
                                                                     bottomSheetDialog.dismiss();

                                                                 }
                                                             }
                );
                // Opens a new attachment record with the shared bundle, after clearing
                // activityTypeId.
                ll_bottom_sheet_attachments.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    bundle.putString("activityTypeId",null);
                                                                    launchEntityActivity(bundle, "attachment", "new");
                                                                    bottomSheetDialog.dismiss();

                                                                }
                                                            }
                );
                // Opens a new comment record with the shared bundle, after clearing
                // activityTypeId.
                ll_bottom_sheet_comments.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {

                                                                     bundle.putString("activityTypeId",null);
                                                                     launchEntityActivity(bundle, "comment", "new");
                                                                     bottomSheetDialog.dismiss();
                                                                 }
                                                             }
                );

                bottomSheetDialog.setCancelable(true);
                bottomSheetDialog.show();
            }
        });

        // Opens the type filter screen; its chosen type comes back through onActivityResult.
        txt_field_filter_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),EntityActivityTypeFilter.class);
                // ACTIVITY_REQ_CODE_ACTIVITY_TYPES is the request code that onActivityResult matches to recognise the filter
                // screen's result.
                startActivityForResult(intent,Constants.ACTIVITY_REQ_CODE_ACTIVITY_TYPES);
                // Replaces the default animation of the activity switch with a slide from the
                // right.
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.utils_slide_in_left);
            }
        });

        // Searches with the typed text and an empty filter type, so a filter picked earlier is not
        // combined with the search.
        txt_field_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_search_field.getText()!=null){
                    // Uses the entityId argument, which onResume may already have replaced with
                    // entityCode.
                    doServiceCall((AppCompatActivity) getActivity(),getArguments().getString("entityId"),"",edt_search_field.getText().toString());
                }
            }
        });

        // Only the empty case triggers a fetch; typing non-empty text does not search until the
        // search icon is tapped.
        edt_search_field.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("kim  "+s.toString());
                // An emptied search field reloads the full list
                if(s.toString().isEmpty()){
                    // Guards against missing arguments, since the fetch needs the entity id.
                    if(getArguments() != null && getArguments().containsKey("entityId")){
                        doServiceCall((AppCompatActivity) getActivity(),getArguments().getString("entityId"),"",s.toString());
                    }
                }
            }
        });

        // Opens the tapped record in view mode, using data read from the stored list rather than
        // from the adapter.
        list_ea_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    String activity_type;
                    String activity_type_id;
                    String activity_type_desc;
                    // The tapped position indexes this cursor directly, so the cursor rows must
                    // line up one to one with the adapter's rows.
                    Cursor cursor = entityActivityDBHelper.getEntityActivityResultListCursor();
                    if (cursor != null) {
                        // If the position is out of range the following reads throw, and the catch
                        // below swallows it, so nothing opens.
                        cursor.moveToPosition(position);
                        // Get the fields from the cursor based on the position
                        activity_type_id = cursor.getString(cursor.getColumnIndex("entity_activity_type_id"));
                        activity_type = cursor.getString(cursor.getColumnIndex("entity_activity_type"));
                        activity_type_desc = cursor.getString(cursor.getColumnIndex("entity_activity_type_description"));
                        // Hands over the type id, the type name that selects the screen, and the
                        // description.
                        launchSelectedTypeFragment(activity_type_id, activity_type, activity_type_desc);
                    }

                } catch (Exception e) {
                    // Any failure here, including a missing column or a null helper, only prints
                    // and leaves the user on this screen.
                    System.out.println("kim Exception: "+e);
                }
            }
        });
        // Makes the root view take focus so the back key reaches its listener.
        addBackKeyListener(rootView);

        return rootView;
    }

    /**
     * This method is used for disabling BOTTOM SHEET OPTIONS
     */
    private void disableBottomSheetOptionsBasedOnFeaturesAndConditions() {

        //DISABLE NEW EMAIL OPTION
        if(isNewEmailOptionDisabled){
            // Hidden rather than removed, so the remaining rows keep their layout order.
            ll_bottom_sheet_email.setVisibility(View.GONE);
        }

        //DISABLE CALL IN ACTIVITY
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "DISABLE_CALL_IN_ACTIVITY")){
            // Hidden when the access control feature DISABLE_CALL_IN_ACTIVITY is included for this
            // activity's context.
            ll_bottom_sheet_call.setVisibility(View.GONE);
        }
        //DISABLE SMS IN ACTIVITY
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "DISABLE_SMS_IN_ACTIVITY")){
            // Hidden when the access control feature DISABLE_SMS_IN_ACTIVITY is included.
            ll_bottom_sheet_sms.setVisibility(View.GONE);
        }

    }

    /**
     * This method used to initialize bottom sheet views
     * @param bottomSheetDialog
     */
    private void initializeBottomSheetViews(Dialog bottomSheetDialog) {
        // Looks views up in the dialog, so setContentView must already have been called on it.
        txt_bottom_sheet_email_icon = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_email_icon);
        txt_bottom_sheet_email = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_email);
        txt_bottom_sheet_call = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_call);
        txt_bottom_sheet_attachments_icon = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_attachments_icon);
        txt_bottom_sheet_call_icon = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_call_icon);
        txt_bottom_sheet_attachments = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_attachments);
        txt_bottom_sheet_comments_icon = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_comments_icon);
        txt_bottom_sheet_sms_icon = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_sms_icon);
        txt_bottom_sheet_comments = (TextView) bottomSheetDialog.findViewById(R.id.txt_bottom_sheet_comments);
        ll_bottom_sheet_email = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_bottom_sheet_email);
        ll_bottom_sheet_sms = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_bottom_sheet_sms);
        ll_bottom_sheet_call = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_bottom_sheet_call);
        ll_bottom_sheet_attachments = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_bottom_sheet_attachments);
        ll_bottom_sheet_comments = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_bottom_sheet_comments);

        // Applies the icon font so the icon labels render as glyphs; the plain text labels keep
        // their default font.
        txt_bottom_sheet_email_icon.setTypeface(typeface_images);
        txt_bottom_sheet_sms_icon.setTypeface(typeface_images);
        txt_bottom_sheet_attachments_icon.setTypeface(typeface_images);
        txt_bottom_sheet_comments_icon.setTypeface(typeface_images);
        txt_bottom_sheet_call_icon.setTypeface(typeface_images);
    }


    /**
     * Binds the header and filter views; typeface_images must already be set, as onCreateView
     * ensures.
     */
    public void initializeViews(View rootView)
    {
        ea_leftArrowIcon = (TextView) rootView.findViewById(R.id.ea_leftArrowIcon);
        ea_leftArrowIcon.setTypeface(typeface_images);
        ea_rightArrowIcon = (TextView)rootView.findViewById(R.id.ea_rightArrowIcon);
        txt_field_filter_icon = (TextView) rootView.findViewById(R.id.txt_field_filter_icon);
        ea_rightArrowIcon.setTypeface(typeface_images);
        txt_field_filter_icon.setTypeface(typeface_images);
        ea_activity_section_name = (TextView) rootView.findViewById(R.id.ea_activity_section_name);
        ea_activity_section_number = (TextView) rootView.findViewById(R.id.ea_activity_section_number);
        include_section_info = (LinearLayout) rootView.findViewById(R.id.include_section_info);
        ea_section_header = (LinearLayout) rootView.findViewById(R.id.ea_section_header);
        ea_section_header_shadow = rootView.findViewById(R.id.ea_section_header_shadow);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when no filter result is pending and a non-empty entityCode argument
        // exists; otherwise the list keeps what it shows.
        if(!isFilterSelected && getArguments()!=null && getArguments().getString("entityCode")!=null
                && !getArguments().getString("entityCode").isEmpty()) {

              //FOR DISABLING NEW EMAIL OPTION IN "+BUTTON"
            isNewEmailOptionDisabled = getArguments().getBoolean("DISABLE_NEW_EMAIL_OPTION",false);

            // New helpers are created on every resume because onPause closes them and deletes the
            // database file.
            entityActivityDBHelper = new EntityActivityDBHelper(getActivity());
            entityActivitySQLHelper = new EntityActivitySQLHelper(getActivity());
            database = entityActivitySQLHelper.getReadableDatabase();

            // Fall back to the entity code when no entity id is given
            if (getArguments().getString("entityId") == null || (getArguments().getString("entityId") != null && getArguments().getString("entityId").isEmpty())) {
                // Writes the fallback back into the arguments, so later search and filter calls
                // use it too; for example an empty entityId with entityCode "A12" becomes entityId
                // "A12".
                getArguments().putString("entityId", getArguments().getString("entityCode"));
            }
            // Empty filter type and empty search text request the full list.
            doServiceCall((AppCompatActivity) getActivity(), getArguments().getString("entityId"), "", "");
        }
    }


    /**
     * Maps a type name case-insensitively to the screen opened in view mode, folding plurals, so
     * "Emails" opens "email"; "assign" and any other name open nothing, though the id and
     * description are still stored in the arguments.
     */
    public void launchSelectedTypeFragment(String type_id, final String type, String desc) {
        if (getArguments() != null) {
            String launch_type = type;
            Bundle bundle = getArguments();
            // These keys stay in the arguments and are seen by the next launch unless that path
            // overwrites them, as the bottom sheet handlers do.
            bundle.putString("activityTypeId", type_id);
            bundle.putString("activityTypeDesc", desc);
            switch (launch_type.toLowerCase()) {
                case "comment":
                case "comments":
                    launchEntityActivity(bundle, "comment", "view");
                    break;
                case "email":
                case "emails":
                    launchEntityActivity(bundle, "email", "view");
                    break;
                case "call":
                case "calls":
                    launchEntityActivity(bundle, "call", "view");
                    break;
                case "attachment":
                case "attachments":
                    launchEntityActivity(bundle, "attachment", "view");
                    break;
                case "print":
                    launchEntityActivity(bundle, "print", "view");
                    break;
                case "text":
                    launchEntityActivity(bundle, "text", "view");
                    break;
                case "assign":
                    break;


            }

        }
    }


    /**
     * Only defers to the superclass; setHasOptionsMenu(true) in onCreateView is what makes this
     * callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Runs one fetch through EntityActivityHandler; filterType narrows by activity type and
     * searchParams by text, and an empty string for either means no narrowing.
     */
    private void doServiceCall(final AppCompatActivity context, String entityId, String filterType, String searchParams) {
        EntityActivityHandler.getInstance().retrieveEntityActivityList(context, entityId,filterType, searchParams, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

               // Clears the item list when the fetch begins, so a failed fetch leaves it empty.
               entityActivityItemsList = new ArrayList();
            }

            @Override
            public void OnTaskCompleted(MizeResponse value) {
                    // Success requires items, meta and a status equal to SUCCESS, compared
                    // ignoring case; anything else goes to the failure branch.
                    if (value != null && value.getItems() != null && value.getMeta() != null && value.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        entityActivityItemsList = value.getItems();

                        resultsList = new ArrayList<>();

                        // Keeps only items with a recognised master_TypeName, as done in
                        // getResultHomeList.
                        resultsList = getResultHomeList(entityActivityItemsList);

                        LinkedList<EntityActivitySearchFields> searchItems = new LinkedList<>();
                        EntityActivitySearchFields listInfo;

                        // Builds one row per kept item; attribute names not listed in the switch
                        // are ignored, and if a name repeats, the last value wins.
                        for (int i = 0; i < resultsList.size(); i++) {
                            listInfo=new EntityActivitySearchFields();
                            Attributes[] listsAttributes = resultsList.get(i).getAttributes();
                            for (int j = 0; j < listsAttributes.length; j++) {
                                switch (listsAttributes[j].getName()) {
                                    case "master_Id":
                                        listInfo.setEntityTypeId(listsAttributes[j].getValue());
                                        break;
                                    case "master_TypeName":
                                        listInfo.setActivityType(listsAttributes[j].getValue());
                                        break;
                                    case "master_Description":
                                        listInfo.setActivityTypeDesc(listsAttributes[j].getValue());
                                        break;
                                    case "master_CreatedByName":
                                        listInfo.setCreatedBy(listsAttributes[j].getValue());
                                        break;
                                    case "master_LatestComments":
                                        listInfo.setLatestComments(listsAttributes[j].getValue());
                                        break;
                                    // The value is split on a space; the date part is parsed with
                                    // the first space-separated token of the display format and
                                    // stored reformatted as "dd MMM yy", the second part becomes
                                    // the time, and the raw value is kept as createdDateTime.
                                    case "master_UpdatedDate": {
                                        // Value holds "date time"; the date part is reformatted for display
                                        String dateTimeValue = listsAttributes[j].getValue();
                                        if (dateTimeValue != null) {
                                            String[] splitDateTime = dateTimeValue.split(" ");
                                            if (splitDateTime != null && splitDateTime.length > 0) {
                                                if (splitDateTime[0] != null) {
                                                    String date = splitDateTime[0];
                                                    if (listsAttributes[j].getDisplayFormat() != null) {
                                                        // Only the first token of the display format is
                                                        // used, matching the date part taken from the value.
                                                        String dateDisplayFormat[] = listsAttributes[j].getDisplayFormat().split(" ");
                                                        if (dateDisplayFormat[0] != null) {
                                                            listInfo.setCreatedDate(getDateFormat(date, dateDisplayFormat[0]));
                                                        }
                                                    }
                                                }
                                                // Stays null when the value has no space, so the row
                                                // then has no time.
                                                String time = null;
                                                if (splitDateTime.length > 1 && splitDateTime[1] != null) {
                                                    time = splitDateTime[1];
                                                }
                                                listInfo.setCreatedTime(time);
                                            }
                                            // Stored unchanged even when the date part failed to
                                            // parse.
                                            listInfo.setCreatedDateTime(dateTimeValue);
                                        }
                                    }
                                    break;
                                    case "master_SubTypeName":
                                        listInfo.setSubTypeName(listsAttributes[j].getValue());
                                        break;
                                    case "master_LatestAttachmentName":
                                        listInfo.setMaster_LatestAttachmentName(listsAttributes[j].getValue());
                                        break;
                                    case "master_Notification_NotificationFrom":
                                        listInfo.setMaster_Notification_NotificationFrom(listsAttributes[j].getValue());
                                        break;
                                }
                            }
                            // Added even when no attribute matched, leaving an empty row.
                            searchItems.add(listInfo);
                        }

                        // The row click reads the tapped activity back from the stored list.
                        if (entityActivityDBHelper != null) entityActivityDBHelper.saveEntityActivityList(searchItems);
                        // A new adapter is built on every successful fetch, which replaces the
                        // previous list contents.
                        entityActivityBaseAdapter = new EntityActivityBaseAdapter(((AppCompatActivity) getActivity()), searchItems,EASearchResultSupportFragment.this);
                        list_ea_result.setAdapter(entityActivityBaseAdapter);

                    } else {
                        // Failure dialogs appear only when the failure_alert argument allowed
                        // them.
                        if(isFilureAlertReqrd) {
                            if(value != null) {
                                ResponseMeta meta = value.getMeta();
                                if (meta != null) {
                                    try {

                                        // All short descriptions are joined, each followed by a
                                        // newline; with no app messages, no dialog is shown.
                                        if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                                            String SHORT_DESC = "";
                                            for (int iii = 0; iii < meta.getAppMessages().size(); iii++) {
                                                AppMessage msg = meta.getAppMessages().get(iii);
                                                SHORT_DESC = SHORT_DESC + msg.getShortDesc() + "\n";
                                            }
                                            // Title and button labels come from localized strings,
                                            // each with a resource string passed alongside it.
                                            CommonUtilities.getInstance().showDialog(context, null, LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.LOCALE_LABEL_INFO), context.getString(R.string.MSG_INFO)), SHORT_DESC, LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.LOCALE_LABEL_OK), context.getString(R.string.MSG_OK)));
                                        }
                                    } catch (JsonSyntaxException e) {
                                        // Failures while building the dialog are only printed.
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A response without meta is reported with the
                                    // cannot-connect-server message.
                                    CommonUtilities.getInstance().showDialog(context, null, LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.LOCALE_LABEL_INFO), context.getString(R.string.MSG_INFO)), LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.cannot_connect_server), context.getString(R.string.cannot_connect_server)), LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.LOCALE_LABEL_OK), context.getString(R.string.MSG_OK)));
                                }
                            }
                            else {
                                    // A null response gets the same cannot-connect-server dialog.
                                    CommonUtilities.getInstance().showDialog(context, null, LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.LOCALE_LABEL_INFO), context.getString(R.string.MSG_INFO)), LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.cannot_connect_server), context.getString(R.string.cannot_connect_server)), LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.LOCALE_LABEL_OK), context.getString(R.string.MSG_OK)));
                                }
                        }
                }
            }

            @Override
            public void OnTaskInProgress(int value) {

            }
        },false);
    }

    /**
     * Parses the value with the given pattern and returns it rewritten as "dd MMM yy"; a value
     * that does not match the pattern returns null.
     */
    public String getDateFormat(String dateTimeValue, String dateDisplayFormat) {
        String date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateDisplayFormat);
            Date newDate = simpleDateFormat.parse(dateTimeValue);
            // Month abbreviations follow the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yy");
            date = format.format(newDate);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * With a null or empty constraint returns every row; otherwise returns distinct rows whose
     * type or latest comments contain the constraint, so "call" becomes the pattern "%call%".
     * Needs the database opened in onResume.
     */
    public Cursor getSearchList(CharSequence constraint) {
        String[] ALL_HEADERS = {"entityactivitylist.entity_activity_type",
                "entityactivitylist._id",
                "entityactivitylist.entity_activity_created_by",
                "entityactivitylist.entity_activity_created_date",
                "entityactivitylist.entity_activity_created_time",
                "entityactivitylist.entity_activity_type_id",
                "entityactivitylist.entity_activity_type_description",
                "entityactivitylist.entity_activity_created_date_time",
                "entityactivitylist.entity_activity_latest_comments",
                "entityactivitylist.entity_activity_sub_type"};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("entityactivitylist");
        if (constraint == null || constraint.length() == 0) {
            // No selection, grouping or ordering, so all rows come back in the table's natural
            // order.
            return qb.query(database, ALL_HEADERS, null, null, null, null, null);
        } else {
            String pattern = "%" + constraint.toString() + "%";
            // The pattern is bound as an argument rather than joined into the SQL; SQLite's LIKE
            // ignores case for ASCII letters.
            return database.query(true, "entityactivitylist", ALL_HEADERS, "entity_activity_type LIKE ?"
                    + " OR entity_activity_latest_comments LIKE ?", new String[]{pattern, pattern}, null, null, null, null);
        }
    }


    /**
     * Returns null for a null list; otherwise the items whose master_TypeName is one of the
     * allowed types, in order.
     */
    public ArrayList<HomeList> getResultHomeList(List list) {

        if (list != null) {
            ArrayList<HomeList> filteredList = new ArrayList<>();
            Gson gson = new Gson();
            // Serialising and parsing again turns the untyped items into HomeList objects with
            // Attributes arrays.
            String response = gson.toJson(list);
            HomeList[] homeLists = gson.fromJson(response, HomeList[].class);
            for (int i = 0; i < homeLists.length; i++) {
                Attributes[] attributes = homeLists[i].getAttributes();
                for (int j = 0; j < attributes.length; j++) {
                    switch (attributes[j].getName()) {
                        case "master_TypeName":
                            // Matching ignores case; "text", "assign" and "print" have no plural
                            // form here, unlike the other types.
                            if (attributes[j].getValue().equalsIgnoreCase("comment") || attributes[j].getValue().equalsIgnoreCase("comments")
                                    || attributes[j].getValue().equalsIgnoreCase("attachment") || attributes[j].getValue().equalsIgnoreCase("attachments")
                                    || attributes[j].getValue().equalsIgnoreCase("email") || attributes[j].getValue().equalsIgnoreCase("emails") ||
                                    attributes[j].getValue().equalsIgnoreCase("call") || attributes[j].getValue().equalsIgnoreCase("calls") || attributes[j].getValue().equalsIgnoreCase("text") || attributes[j].getValue().equalsIgnoreCase("assign") || attributes[j].getValue().equalsIgnoreCase("print")) {
                                // Items without a master_TypeName attribute are never added.
                                filteredList.add(homeLists[i]);
                            }
                            break;
                    }
                }
            }
            return filteredList;
        }
        return null;
    }

    /**
     * Sends the back key to the activity's back handling once per press.
     */
    public void addBackKeyListener(View rootView) {
        rootView.setFocusableInTouchMode(true);
        // Key events reach this listener only while the root view holds focus.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP keeps one press from firing twice through its down and
                // up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().onBackPressed();
                    // Returning true consumes the event; other keys fall through to normal
                    // handling.
                    return true;
                } else {
                    return false;
                }

            }
        });
    }


    /**
     * Resets the filter flag so the next resume reloads the full list, then releases the database
     * handles.
     */
    @Override
    public void onPause() {

        super.onPause();
        // Clearing here is safe for the filter flow, because leaving for the filter screen pauses
        // before its result arrives.
        isFilterSelected=false;
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        if (entityActivityDBHelper != null) {
            entityActivityDBHelper.close();
        }
        // Removes the local entityactivity.db file, so the stored list exists only while the
        // fragment is resumed.
        getActivity().deleteDatabase("entityactivity.db");

    }

    /**
     * Empty hook called from onCreateView after initializeViews, for subclasses to fill in.
     */
    public void initializeRequiredValuesForSectionHeaderInSmartBlockLevel() {
        //Default Method
    }

    /**
     * Empty hook for subclasses; runs between the section values hook and setUpSectionHeader.
     */
    public void setUpActionBarForSmartBlockLevel() {
        //Default Method

    }

    /**
     * Empty hook for subclasses, last of the three run during onCreateView.
     */
    public void setUpSectionHeader() {
        //Default Method

    }

    /**
     * Reloads with the activity type chosen on the filter screen, when that screen returns
     * RESULT_OK with an ACTIVITY_TYPE extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting isFilterSelected here matters because
        // onActivityResult runs before onResume when the filter screen closes. Without the flag,
        // onResume would reload the unfiltered list over the filtered one. onPause clears the flag
        // again.
        if(requestCode==Constants.ACTIVITY_REQ_CODE_ACTIVITY_TYPES && resultCode==Activity.RESULT_OK && data !=null && data.hasExtra("ACTIVITY_TYPE")) {
             // Defaults to an empty filter when the extra exists but holds null, which loads the
             // full list.
             String actType="";
            if(data.getStringExtra("ACTIVITY_TYPE") != null) {
                actType = data.getStringExtra("ACTIVITY_TYPE").toString();
            }
            // Search text is empty here, so text typed earlier is not applied together with the
            // filter.
            doServiceCall((AppCompatActivity) getActivity(),getArguments().getString("entityId"),actType, "");
            isFilterSelected = true;
        }
    }

    /**
     * Writes the type name and mode, either "new" or "view", into the given bundle, which in every
     * call here is the fragment's arguments, then starts EntityActivity with it.
     */
    private void launchEntityActivity(Bundle bundle, String activityTypeName, String activityTypeMode) {

        bundle.putString("ACTIVITY_TYPE_NAME", activityTypeName);
        bundle.putString("ACTIVITY_TYPE_MODE", activityTypeMode);
        Intent launchIntent = new Intent(getActivity(), EntityActivity.class);
        launchIntent.putExtras(bundle);
        startActivity(launchIntent);

    }
}
