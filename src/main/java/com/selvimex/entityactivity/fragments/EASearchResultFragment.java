/*
 * Shows an entity's activity list in a ListView, loaded through
 * EntityActivityHandler.retrieveEntityActivityList and rebuilt on every successful response.
 * onResume triggers the first load from the fragment arguments. The search icon, clearing the
 * search text, and a type picked in EntityActivityTypeFilter each trigger another load with
 * different search text or activity type. Each response is cut down to known activity type names,
 * flattened into EntityActivitySearchFields rows, saved through EntityActivityDBHelper and shown
 * through EntityActivityBaseAdapter. Tapping a row or a bottom-sheet option starts EntityActivity
 * with the fragment's argument Bundle plus an activity type name and a mode of "view" or "new".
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

/*
 * Lists the activities of an entity. The list can be searched by text and filtered by activity type,
 * and new activities can be added through the floating button's bottom sheet.
 */

public class EASearchResultFragment extends Fragment {


    /**
     * Replaced by a new instance on each successful load; it is built with the same LinkedList
     * that is handed to EntityActivityDBHelper.
     */
    private EntityActivityBaseAdapter entityActivityBaseAdapter;
    ListView list_ea_result;
    private FloatingActionButton fab_add_button;
    private TextView fab_add_icon_plus, txt_field_filter_icon;
    public Cursor cursor;
    public TextView ea_leftArrowIcon, ea_rightArrowIcon, ea_activity_section_name, ea_activity_section_number;
    private EntityActivityCursorAdapter adapter;
    EntityActivitySQLHelper entityActivitySQLHelper;
    /**
     * Set true after a filter result is applied in onActivityResult and cleared in onPause. While
     * it is true, onResume skips its reload, so the unfiltered list does not overwrite the
     * filtered one when the filter screen closes.
     */
    boolean isFilterSelected = false;
    /**
     * Read from the "failure_alert" argument and true by default. When false, a failed load leaves
     * the list as it is and shows no dialog.
     */
    private boolean isFilureAlertReqrd = true;
    /**
     * Read from the "DISABLE_NEW_EMAIL_OPTION" argument in onCreateView and again in onResume;
     * when true, the email row of the add sheet is hidden.
     */
    private boolean isNewEmailOptionDisabled = false;
    /**
     * These bottom-sheet views are fetched again each time the add button builds a new sheet, so
     * they always refer to the most recently opened sheet.
     */
    LinearLayout ll_bottom_sheet_comments, ll_bottom_sheet_email;

    TextView txt_bottom_sheet_call_icon, txt_bottom_sheet_sms_icon, txt_bottom_sheet_comments_icon, txt_bottom_sheet_comments, txt_bottom_sheet_call, txt_bottom_sheet_email_icon, txt_bottom_sheet_email, txt_bottom_sheet_attachments_icon, txt_bottom_sheet_attachments;
    public View ea_section_header_shadow;
    public LinearLayout include_section_info, ea_section_header;
    EditText edt_search_field;
    TextView txt_field_search_icon;
    /**
     * This is the same object getArguments() returns. Values put here by the bottom-sheet handlers
     * therefore stay in the fragment arguments and go along with every later launch.
     */
    Bundle bundle;
    LinearLayout ll_bottom_sheet_sms;
    LinearLayout ll_bottom_sheet_call;
    public TextView txt_filter_icon;
    LinearLayout ll_bottom_sheet_attachments;
    /**
     * Icon font loaded from the assets; it is applied to every icon TextView, including those on
     * the bottom sheet.
     */
    Typeface typeface_images;

    /**
     * Readable database opened in onResume and queried by getSearchList; any earlier instance is
     * closed before it is replaced.
     */
    private SQLiteDatabase database;
    /**
     * Raw items of the last successful response; it is reset to an empty list whenever a load
     * starts.
     */
    public List entityActivityItemsList;
    ArrayList<HomeList> resultsList;
    public TextView txt_attachment_icon;
    /**
     * Recreated on every reloading onResume. The row click reads the tapped activity back through
     * this helper.
     */
    EntityActivityDBHelper entityActivityDBHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_easearch_result,
                container, false);
        // Must be loaded before initializeViews, which applies this typeface to the header and
        // filter icons.
        typeface_images = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        list_ea_result = (ListView) view.findViewById(R.id.list_ea_result);
        // Defaults to true when the fragment has no arguments or the key is absent.
        isFilureAlertReqrd = getArguments() != null ? getArguments().getBoolean("failure_alert", true) : true;
        initializeViews(view);

        // These three hooks are empty here and run after initializeViews, so an override can
        // already use the section header views.
        initializeRequiredValuesForSectionHeaderInSmartBlockLevel();
        setUpActionBarForSmartBlockLevel();
        setUpSectionHeader();
        edt_search_field = (EditText) view.findViewById(R.id.edt_search_field);
        fab_add_button = (FloatingActionButton) view.findViewById(R.id.fab_add_button);
        txt_field_search_icon = (TextView) view.findViewById(R.id.txt_field_search_icon);
        fab_add_icon_plus = (TextView) view.findViewById(R.id.fab_add_icon_plus);

        fab_add_icon_plus.setTypeface(typeface_images);
        txt_field_search_icon.setTypeface(typeface_images);

        setHasOptionsMenu(true);
        bundle = getArguments();
        if (bundle != null) {
            isNewEmailOptionDisabled = getArguments().getBoolean("DISABLE_NEW_EMAIL_OPTION", false);
        }
        fab_add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh dialog is built on each tap, which is why the option views are looked up
                // again below.
                final Dialog bottomSheet = new BottomSheetDialog(getActivity());
                bottomSheet.setContentView(R.layout.eactivity_types_bottom_sheet_layout);
                initializeBottomSheetViews(bottomSheet);
                // Must follow initializeBottomSheetViews, because it hides the ll_ rows that call
                // has just assigned.
                disableBottomSheetOptionsBasedOnFeaturesAndConditions();
                ll_bottom_sheet_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the reply flag and any activityTypeId left in the shared argument
                        // Bundle by an earlier row tap, so EntityActivity opens a new email rather
                        // than an existing one.
                        bundle.putBoolean("IS_EMAIL_REPLY", false);
                        bundle.putString("activityTypeId", null);
                        launchEntityActivity(bundle, "email", "new");
                        bottomSheet.dismiss();
                    }
                });

                ll_bottom_sheet_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears an activityTypeId left by launchSelectedTypeFragment, since the
                        // same argument Bundle is reused for "new" launches.
                        bundle.putString("activityTypeId", null);
                        launchEntityActivity(bundle, "text", "new");
                        bottomSheet.dismiss();

                    }
                });

                ll_bottom_sheet_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putString("activityTypeId", null);
                        launchEntityActivity(bundle, "call", "new");
                        bottomSheet.dismiss();
                    }
                });
                ll_bottom_sheet_attachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle.putString("activityTypeId", null);
                        launchEntityActivity(bundle, "attachment", "new");

                        bottomSheet.dismiss();
                    }
                });
                ll_bottom_sheet_comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle.putString("activityTypeId", null);
                        launchEntityActivity(bundle, "comment", "new");
                        bottomSheet.dismiss();
                    }
                });

                bottomSheet.setCancelable(true);
                bottomSheet.show();

            }
        });
        txt_field_filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EntityActivityTypeFilter.class);
                // Request code ACTIVITY_REQ_CODE_ACTIVITY_TYPES must match the check in onActivityResult, or the chosen filter
                // is ignored.
                startActivityForResult(intent, Constants.ACTIVITY_REQ_CODE_ACTIVITY_TYPES);
                getActivity().overridePendingTransition(R.anim.slide_from_right,
                        R.anim.utils_slide_in_left);
            }
        });


        txt_field_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_search_field.getText() != null) {
                    // Passes an empty activity type, so a text search does not keep an earlier
                    // type filter.
                    doServiceCall((AppCompatActivity) getActivity(), getArguments().getString("entityId"),
                            "", edt_search_field.getText().toString());
                }
            }
        });

        edt_search_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("sam  " + s.toString());

                // Reload the full list once the search text is cleared
                if (s.toString().isEmpty() && getArguments() != null && getArguments().containsKey("entityId")) {
                    // The empty activity type and empty search text request the unfiltered list,
                    // which also drops a type filter picked earlier.
                    doServiceCall((AppCompatActivity) getActivity(), getArguments().getString("entityId"),
                            "", s.toString());
                }
            }
        });

        list_ea_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                // The tapped position is used as a row index into the cursor from
                // EntityActivityDBHelper, which holds the list saved by the last successful load.
                Cursor cursor = entityActivityDBHelper.getEntityActivityResultListCursor();
                if (cursor != null) {
                    cursor.moveToPosition(position);
                    // These columns supply the activity's id, its type name and its description;
                    // the type name decides which screen launchSelectedTypeFragment opens.
                    String activityTypeId = cursor.getString(cursor.getColumnIndex("entity_activity_type_id"));
                    String activityName = cursor.getString(cursor.getColumnIndex("entity_activity_type"));
                    String activityDescription = cursor.getString(cursor.getColumnIndex("entity_activity_type_description"));

                    launchSelectedTypeFragment(activityTypeId, activityName, activityDescription);

                }
             }catch (Exception e){
                    // Any failure while reading the row is printed, and the tap then does nothing.
                    System.out.println("sam Exception: " + e);
                }

            }
        });
        // Gives the root view focus so that it receives the back key.
        addBackKeyListener(view);
        return view;
    }


    /**
     * The email row is hidden by the fragment argument, while the call and SMS rows are hidden
     * when AccessControlManager reports the DISABLE_CALL_IN_ACTIVITY or DISABLE_SMS_IN_ACTIVITY
     * feature.
     */
    private void disableBottomSheetOptionsBasedOnFeaturesAndConditions() {
        if (isNewEmailOptionDisabled) {
            ll_bottom_sheet_email.setVisibility(View.GONE);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "DISABLE_CALL_IN_ACTIVITY")) {
            ll_bottom_sheet_call.setVisibility(View.GONE);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "DISABLE_SMS_IN_ACTIVITY")) {
            ll_bottom_sheet_sms.setVisibility(View.GONE);
        }
    }

    /*
   Fetch Views present in the BottomSheet Dialog
    */
    private void initializeBottomSheetViews(Dialog bottomSheet) {
        txt_bottom_sheet_email_icon = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_email_icon);
        txt_bottom_sheet_email = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_email);
        txt_bottom_sheet_call = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_call);
        txt_bottom_sheet_attachments_icon = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_attachments_icon);
        txt_bottom_sheet_call_icon = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_call_icon);
        txt_bottom_sheet_attachments = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_attachments);
        txt_bottom_sheet_comments_icon = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_comments_icon);
        txt_bottom_sheet_sms_icon = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_sms_icon);
        txt_bottom_sheet_comments = (TextView) bottomSheet.findViewById(R.id.txt_bottom_sheet_comments);
        ll_bottom_sheet_email = (LinearLayout) bottomSheet.findViewById(R.id.ll_bottom_sheet_email);
        ll_bottom_sheet_sms = (LinearLayout) bottomSheet.findViewById(R.id.ll_bottom_sheet_sms);
        ll_bottom_sheet_call = (LinearLayout) bottomSheet.findViewById(R.id.ll_bottom_sheet_call);
        ll_bottom_sheet_attachments = (LinearLayout) bottomSheet.findViewById(R.id.ll_bottom_sheet_attachments);
        ll_bottom_sheet_comments = (LinearLayout) bottomSheet.findViewById(R.id.ll_bottom_sheet_comments);
        txt_bottom_sheet_email_icon.setTypeface(typeface_images);
        txt_bottom_sheet_sms_icon.setTypeface(typeface_images);
        txt_bottom_sheet_attachments_icon.setTypeface(typeface_images);
        txt_bottom_sheet_comments_icon.setTypeface(typeface_images);
        txt_bottom_sheet_call_icon.setTypeface(typeface_images);
    }


    /**
     * Needs typeface_images to be set already. It looks up the section header views and the filter
     * icon, which onCreateView then wires to EntityActivityTypeFilter.
     */
    public void initializeViews(View view) {
        ea_leftArrowIcon = (TextView) view.findViewById(R.id.ea_leftArrowIcon);
        ea_leftArrowIcon.setTypeface(typeface_images);
        ea_rightArrowIcon = (TextView) view.findViewById(R.id.ea_rightArrowIcon);
        txt_field_filter_icon = (TextView) view.findViewById(R.id.txt_field_filter_icon);
        ea_rightArrowIcon.setTypeface(typeface_images);
        txt_field_filter_icon.setTypeface(typeface_images);
        ea_activity_section_name = (TextView) view.findViewById(R.id.ea_activity_section_name);
        ea_activity_section_number = (TextView) view.findViewById(R.id.ea_activity_section_number);
        include_section_info = (LinearLayout) view.findViewById(R.id.include_section_info);
        ea_section_header = (LinearLayout) view.findViewById(R.id.ea_section_header);
        ea_section_header_shadow = view.findViewById(R.id.ea_section_header_shadow);


    }

    public void initializeRequiredValuesForSectionHeaderInSmartBlockLevel() {
    }

    public void setUpActionBarForSmartBlockLevel() {
    }

    public void setUpSectionHeader() {
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when no filter was just applied and a non-empty entityCode argument is
        // present; otherwise the list shown stays unchanged.
        if (!isFilterSelected && getArguments() != null && getArguments().getString("entityCode") != null && !getArguments().getString("entityCode").isEmpty()) {

            isNewEmailOptionDisabled = getArguments().getBoolean("DISABLE_NEW_EMAIL_OPTION", false);
            // The old database and helper are closed before new ones are created, so each
            // reloading resume works with one open database and one helper.
            if (database != null && database.isOpen()) {
                database.close();
            }
            if (entityActivityDBHelper != null) {
                entityActivityDBHelper.close();
            }
            entityActivityDBHelper = new EntityActivityDBHelper(getActivity());
            entityActivitySQLHelper = new EntityActivitySQLHelper(getActivity());
            database = entityActivitySQLHelper.getReadableDatabase();


            // When entityId is missing or empty, entityCode is copied into the arguments under
            // entityId. For example, entityId "" with entityCode "E7" becomes entityId "E7", which
            // the search and filter handlers then read too.
            if (getArguments().getString("entityId") == null || (getArguments().getString("entityId") != null && getArguments().getString("entityId").isEmpty())) {
                getArguments().putString("entityId", getArguments().getString("entityCode"));
            }

            doServiceCall((AppCompatActivity) getActivity(), getArguments().getString("entityId"), "", "");
        }
    }


    /**
     * Matches the type name case-insensitively, with singular and plural forms mapping to one
     * launch name; for example "Calls" opens "call" in view mode. The id and description are
     * written into the arguments first, even for "assign" or an unknown name, which launch
     * nothing.
     */
    public void launchSelectedTypeFragment(String id, String name, String description) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            bundle.putString("activityTypeId", id);
            bundle.putString("activityTypeDesc", description);
            switch (name.toLowerCase()) {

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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * An empty activityType or searchText means no type filter or no search text. Every outcome is
     * handled in the listener below, and the list view changes only on success.
     */
    private void doServiceCall(AppCompatActivity activity, String entityId,
                               final String activityType, final String searchText) {
        EntityActivityHandler.getInstance().retrieveEntityActivityList(
                activity, entityId, activityType, searchText, new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                        entityActivityItemsList = new ArrayList<>();
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        // Success needs a response with items and meta whose status equals
                        // "SUCCESS", ignoring case; anything else goes to the failure branch.
                        if (response != null && response.getItems() != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            entityActivityItemsList = response.getItems();

                            resultsList = new ArrayList<HomeList>();
                            // Keeps only items whose master_TypeName is one of the known activity
                            // types, so other kinds of item never reach the list.
                            resultsList = getResultHomeList(entityActivityItemsList);

                            LinkedList<EntityActivitySearchFields> list = new LinkedList<EntityActivitySearchFields>();

                            EntityActivitySearchFields theListitem = null;

                            // Each kept item becomes one row. Attribute names the switch below
                            // does not know are ignored, and a repeated name overwrites the
                            // earlier value.
                            for (int i = 0; i < resultsList.size(); i++) {
                                theListitem = new EntityActivitySearchFields();
                                HomeList list_items = resultsList.get(i);
                                Attributes[] attributes = list_items.getAttributes();

                                for (int k = 0; k < attributes.length; k++) {

                                    switch (attributes[k].getName()) {
                                        case "master_UpdatedDate":
                                            String createddatetime = attributes[k].getValue();
                                            if (createddatetime != null) {
                                                // The value is split on spaces: the first token is
                                                // the date, and the second token, if any, is the
                                                // time.
                                                String createdDate_Time[] = createddatetime.split(" ");

                                                if (createdDate_Time != null && createdDate_Time.length > 0) {
                                                    if (createdDate_Time[0] != null) {
                                                        String createddate = createdDate_Time[0];
                                                        // The created date is set only when the attribute
                                                        // has a display format, so without one the row has a
                                                        // time and a full date-time but no date.
                                                        if (attributes[k].getDisplayFormat() != null) {

                                                            // Only the first space-separated part of the display
                                                            // format is used as the parse pattern; for a format
                                                            // of "yyyy-MM-dd HH:mm", the date token is parsed
                                                            // with "yyyy-MM-dd".
                                                            String display_fromat[] = attributes[k].getDisplayFormat().split(" ");
                                                            if (display_fromat[0] != null)
                                                                theListitem.setCreatedDate(getDateFormat(createddate, display_fromat[0]));
                                                        }

                                                    }
                                                    // Stays null when the value has no second token, for
                                                    // example a value holding only a date.
                                                    String createdtime = null;
                                                    if (createdDate_Time.length > 1 && createdDate_Time[1] != null) {
                                                        createdtime = createdDate_Time[1];
                                                    }
                                                    theListitem.setCreatedTime(createdtime);
                                                }
                                                theListitem.setCreatedDateTime(createddatetime);
                                            }
                                            break;
                                        case "master_Id":
                                            theListitem.setEntityTypeId(attributes[k].getValue());
                                            break;
                                        case "master_CreatedByName":
                                            theListitem.setCreatedBy(attributes[k].getValue());
                                            break;
                                        case "master_TypeName":
                                            theListitem.setActivityType(attributes[k].getValue());
                                            break;
                                        case "master_SubTypeName":
                                            theListitem.setSubTypeName(attributes[k].getValue());
                                            break;
                                        case "master_Description":
                                            theListitem.setActivityTypeDesc(attributes[k].getValue());
                                            break;
                                        case "master_LatestComments":
                                            theListitem.setLatestComments(attributes[k].getValue());
                                            break;
                                        case "master_LatestAttachmentName":
                                            theListitem.setMaster_LatestAttachmentName(attributes[k].getValue());
                                            break;
                                        case "master_Notification_NotificationFrom":
                                            theListitem.setMaster_Notification_NotificationFrom(attributes[k].getValue());
                                            break;

                                    }
                                }

                                list.add(theListitem);


                            }
                            // A new adapter replaces the old one on every successful call, so
                            // search and filter results fully replace the shown list.
                            // The row click reads the tapped activity back from the stored list.
                            if (entityActivityDBHelper != null) entityActivityDBHelper.saveEntityActivityList(list);
                            entityActivityBaseAdapter = new EntityActivityBaseAdapter((AppCompatActivity) getActivity(), list, EASearchResultFragment.this);

                            list_ea_result.setAdapter(entityActivityBaseAdapter);

                        } else {

                            // When failure_alert was false, a failed load ends here without any
                            // message, and the previous list stays in place.
                            if (isFilureAlertReqrd) {
                                if (response != null && response.getMeta() != null) {
                                    try {

                                        ResponseMeta metaData = response.getMeta();
                                        // Joins the short description of every app message, each
                                        // followed by a newline, into one dialog text; if there
                                        // are no messages, no dialog is shown.
                                        if (metaData != null&&metaData != null && metaData.getAppMessages() != null && metaData.getAppMessages().size()>0 ) {
                                            String error_message = "";
                                            for (int i = 0; i < metaData.getAppMessages().size(); i++) {
                                                error_message = error_message+metaData.getAppMessages().get(i).getShortDesc()+"\n";
                                            }
                                            CommonUtilities.getInstance().showDialog(activity, null,
                                                    LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.LOCALE_LABEL_INFO), activity.getString(R.string.MSG_INFO)),
                                                    error_message, LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.LOCALE_LABEL_OK), activity.getString(R.string.MSG_OK)));
                                        }
                                    } catch (JsonSyntaxException jsonExcetion) {
                                        jsonExcetion.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Reached when the response or its meta is null, and shows the
                                    // localized cannot_connect_server text instead of server
                                    // messages.
                                    CommonUtilities
                                            .getInstance()
                                            .showDialog(
                                                    activity,
                                                    null,
                                                    LocalizationHelper
                                                            .getInstance()
                                                            .getLocaleString(
                                                                activity.getString(R.string.LOCALE_LABEL_INFO),
                                                                activity.getString(R.string.MSG_INFO)
                                                            ),
                                                    LocalizationHelper
                                                            .getInstance()
                                                            .getLocaleString(
                                                                    activity.getString(R.string.cannot_connect_server),
                                                                    activity.getString(R.string.cannot_connect_server)
                                                            ),
                                                    LocalizationHelper
                                                            .getInstance()
                                                            .getLocaleString(
                                                                activity.getString(R.string.LOCALE_LABEL_OK),
                                                                activity.getString(R.string.MSG_OK)
                                                            )
                                            );
                                }
                            }
                        }
                    }
                }, false);
    }

    /**
     * Parses the text with the given pattern and re-formats it as "dd MMM yy", two-digit day,
     * short month name and two-digit year, using the default locale. It returns null when parsing
     * fails; the row's created date is then null.
     */
    public String getDateFormat(String sourceDateAsString, String sourceDateFormat) {

        SimpleDateFormat sourceFormat = new SimpleDateFormat(sourceDateFormat);

        String formatType = "dd MMM yy";

        Date date = null;
        try {
            date = sourceFormat.parse(sourceDateAsString);

            SimpleDateFormat outputDateFormat = new SimpleDateFormat(formatType);

            return outputDateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns every row when the constraint is null or empty. Otherwise it returns distinct rows
     * whose type or latest comments contain the text, which is passed as a bound argument, so a %
     * or _ inside it still acts as a LIKE wildcard.
     */
    public Cursor getSearchList(CharSequence constraint) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("entityactivitylist");
        String[] projection = new String[]{
                "entityactivitylist.entity_activity_type"
                        + "," + "entityactivitylist._id"
                        + "," + "entityactivitylist.entity_activity_created_by"
                        + "," + "entityactivitylist.entity_activity_created_date"
                        + "," + "entityactivitylist.entity_activity_created_time"
                        + "," + "entityactivitylist.entity_activity_type_id"
                        + "," + "entityactivitylist.entity_activity_type_description"
                        + "," + "entityactivitylist.entity_activity_created_date_time"
                        + "," + "entityactivitylist.entity_activity_latest_comments"
                        + "," + "entityactivitylist.entity_activity_sub_type"


        };

        if (constraint == null || constraint.length() == 0) {
            return builder.query(database,
                    projection,
                    null, null, null, null, null);
        }

        String likePattern = "%" + constraint.toString() + "%";
        return database.query(true, "entityactivitylist",
                projection,
                "entity_activity_type LIKE ? OR entity_activity_latest_comments LIKE ?",
                new String[]{likePattern, likePattern}, null, null, null, null);


    }

    /**
     * Turns the raw items into HomeList objects through a Gson round trip, serialising and then
     * parsing as HomeList[], so any item shape Gson can write is mapped field by field. Returns
     * null for a null list and an empty list when nothing matches.
     */
    public ArrayList<HomeList> getResultHomeList(List entityActivityList) {

        if (entityActivityList != null) {
            ArrayList<HomeList> result = new ArrayList<>();
            String jsonResultList = new Gson().toJson(entityActivityList);
            HomeList[] result_array = new Gson().fromJson(jsonResultList, HomeList[].class);

            for (int i = 0; i < result_array.length; i++) {
                Attributes[] attributes = result_array[i].getAttributes();

                for (int k = 0; k < attributes.length; k++) {
                    switch (attributes[k].getName()) {
                        case "master_TypeName":

                            // The names are compared ignoring case and match the ones
                            // launchSelectedTypeFragment handles; an item with any other type name
                            // is left out.
                            if (attributes[k].getValue().equalsIgnoreCase("comment") || attributes[k].getValue().equalsIgnoreCase("comments") || attributes[k].getValue().equalsIgnoreCase("attachment") || attributes[k].getValue().equalsIgnoreCase("attachments") || attributes[k].getValue().equalsIgnoreCase("email")

                                    || attributes[k].getValue().equalsIgnoreCase("emails") || attributes[k].getValue().equalsIgnoreCase("call") || attributes[k].getValue().equalsIgnoreCase("calls") || attributes[k].getValue().equalsIgnoreCase("text") || attributes[k].getValue().equalsIgnoreCase("assign") || attributes[k].getValue().equalsIgnoreCase("print")) {

                                result.add(result_array[i]);
                            }
                            break;
                    }
                }
            }
            return result;
        }
        return null;
    }


    /**
     * The listener only fires while this view holds focus. It acts on key-up of the back key, and
     * returns false for every other key so those events pass on.
     */
    public void addBackKeyListener(View my_layout) {
        my_layout.setFocusableInTouchMode(true);

        my_layout.requestFocus();
        my_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP)
                {
                    // handle back button
                    getActivity().onBackPressed();

                    return true;

                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here lets the next resume reload, unless onActivityResult sets it
        // again before onResume.
        isFilterSelected = false;
        // Deletes the database file named entityactivity.db on each pause; the reloading onResume
        // then builds new helpers and saves the next response afresh.
        getActivity().deleteDatabase("entityactivity.db");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for the request code passed in the filter click handler, a RESULT_OK result
        // and an intent carrying ACTIVITY_TYPE; a cancelled filter changes nothing.
        if (requestCode == Constants.ACTIVITY_REQ_CODE_ACTIVITY_TYPES && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("ACTIVITY_TYPE")) {
            String activity_type = "";

            if (data.getStringExtra("ACTIVITY_TYPE") != null) {
                activity_type = data.getStringExtra("ACTIVITY_TYPE").toString();
                if (activity_type != null && !activity_type.toString().isEmpty()) {
                }
            }
            // A null ACTIVITY_TYPE extra leaves activity_type empty, which reloads all types. The
            // search text is always empty here, so any typed search is not combined with the
            // filter.
            doServiceCall((AppCompatActivity) getActivity(), getArguments().getString("entityId"),
                    activity_type, "");
            isFilterSelected = true;
        }

    }


    /**
     * Writes the type name and mode into the given Bundle, which is the fragment's argument Bundle
     * at every call site, and copies all of its entries into the intent as extras.
     */
    private void launchEntityActivity(Bundle bundle, String activityTypeName, String mode) {
        bundle.putString("ACTIVITY_TYPE_NAME", activityTypeName);
        bundle.putString("ACTIVITY_TYPE_MODE", mode);
        Intent intent = new Intent(getActivity(),
                EntityActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
