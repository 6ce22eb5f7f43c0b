/*
 * Shows the comments step of a support request flow: a box for writing a new comment, the list of
 * existing comments, arrows and a spinner for moving between steps, and buttons and menu actions
 * that save, submit or change the request's status. onCreateView reads the client type and feature
 * flags first, binds the views, builds the section header objects, wires navigation, applies
 * branding and localized labels, fills the comment list, restores any draft and finally sets which
 * controls are visible or disabled. The draft lives outside the fragment as SupportActionHandler's
 * temporary comment. assignCommentToTempObj writes it before every save, submit, status action and
 * in onPause, and onCreateView and onResume read it back. For AGCO distributors the two visibility
 * switches travel with the draft as access-detail hot spots. With the ENTITY_ACTIVITY feature in
 * edit mode, comments are instead posted directly as an entity activity and the list is rebuilt
 * from the handler's activity items.
 */
package com.selvimex.support.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.common.EntityActivity;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.adapter.EntityActivityListAdapter;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.support.adapter.SupportNewCommentAdapter;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.db.SupportDataBaseHelper;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupportNewCommentFragment extends Fragment {

    TextView leftArrowIcon;
    TextView rightArrowIcon;
    private ActionBarSpinner tv_spinner;
    EditText commentEditTxt;
    Button btnSubmit;
    String groupCodeOfScreen;
    TextView commentsInfoHeader;

    View include_view;
    private Button save_comments;
    TextView text_registration_new_comments_external;
    LinearLayout ll_accessDetails;
    private SwitchCompat agcoMainSwitch;
    private SwitchCompat technicianMainSwitch;

    View sprt_new_sub_section_headr_divider;

    LinearLayout ll_comment_segments;
    LinearLayout ll_external_comments, ll_internal_comments;
    TextView tv_external_comments, tv_internal_comments;
    /**
     * Read once in onCreateView. When true, the access-details row with the AGCO and technician
     * switches is shown, and the switches are restored from and written to the draft's hot spots.
     */
    private boolean isDistributor;

    /**
     * Replaced in initBrandPropertiesObject by the brand manager's properties, or by an empty
     * instance when none are registered, so applyBranding can read it without a null check.
     */
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
    SupportDataBaseHelper mydbhelper;
    Button btnSave;
    RelativeLayout rl_base_save_layout, rl_save_submit_layout;
    LinearLayout ll_save_submit;

    LinearLayout commentsListViewLayout;
    ListView commentsListView;
    /**
     * Backs the plain comment list in reverse of the entity's order. Item clicks index into it by
     * list position, so it must stay in step with the adapter built from it.
     */
    List<EntityComment> externalList;
    TextView support_prdct_cmts_required;

    private ServiceEntity serviceEntity;
    private SupportHelper supportHelper;
    private SupportSummaryDomain sectionHeader;
    private SupportSummaryDomain actionBarInfo;

    LinearLayout ll_cmt_editable_section;

    TextView tv_cc_home_section_name;
    ResultAttribute[] resultAttr;
    /**
     * Characters accepted by the comment box: 256 by default, lowered to 250 in initializeViews
     * for AGCO clients, and enforced only when SPRT_DISABLE_COMMENT_HINT is not included.
     */
    int max_comment_length = 256;
    TextView text_hint_no_characters;

    private boolean isAAGCO_Client = false;
    private boolean isTRIMBLE_Client = false;
    /**
     * Type of the comment being written, true meaning External. It starts true and changes only
     * through the two segment taps. It is read by assignCommentToTempObj when full comment access
     * is allowed, and always by saveComments.
     */
    private boolean isExternalComment = true;

    /**
     * Builds the page in a fixed order because later steps read state that earlier ones set:
     * client flags before view binding, header objects before the action bar, branding before the
     * status checks that recolour labels.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defining a layout for fragment
        View rootView = inflater.inflate(R.layout.support_new_comment, container, false);

        // The client flags must be set before initializeViews, which reads isAAGCO_Client to hide
        // the mandatory marker and lower the comment limit.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            isAAGCO_Client = true;
        } else {
            isAAGCO_Client = false;
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            isTRIMBLE_Client = true;
        } else {
            isTRIMBLE_Client = false;
        }
        // Cached here and reused by the draft restore, the disable logic and the access-details
        // visibility. saveComment instead asks the handler again when it stores the draft.
        isDistributor = SupportActionHandler.getInstance().isDistributor();

        // getting references of all views from layout file
        initializeViews(rootView);

        // Opts the fragment into options menu callbacks so that onOptionsItemSelected receives the
        // save, submit and status actions.
        setHasOptionsMenu(true);

        // The entity comes from the shared product details. Several branches below read it without
        // a null check, such as the Trimble entity code and the AGCO status, so an entity is
        // expected to be present for those clients.
        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        externalList = new ArrayList<EntityComment>();
        supportHelper = new SupportHelper();

        // Trimble clients use the case_activity group with their own comments section code, and
        // only when the entity has a code. Without a code, sectionHeader and actionBarInfo stay
        // null, and the header-object navigation paths below dereference them.
        if (isTRIMBLE_Client) {

            if (serviceEntity.getEntityCode() != null) {
                sectionHeader = supportHelper.getSectionHeaderObject("case_activity", "cas_actvt_product_comments");
                actionBarInfo = supportHelper.getSectionHeaderObject("case_activity", null);
            }
        } else {

            // Passing null as the section code gives the group-level object, which setUpActionBar
            // and setUpSectionHeader use for the title and the spinner's summary items.
            sectionHeader = supportHelper.getSectionHeaderObject("request", "product_comments");
            actionBarInfo = supportHelper.getSectionHeaderObject("request", null);
        }

        // Must follow the header lookups above, because with
        // SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE it reads actionBarInfo and sectionHeader to
        // build the title.
        setUpActionBar();

        // For AGCO, a resolved or closed request shows the "3 of 7" label resource. An open
        // request shows a literal "3 of 6" for distributors and the "3 of 5" resource otherwise.
        // setUpSectionHeader may later replace this text with the header object's screen number.
        if (isAAGCO_Client) {

            if (SupportActionHandler.getInstance().isDistributor()) {

                if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                    tv_cc_home_section_name.setText(getResources().getString(R.string.SUPPORT_PAGE_LABEL_NO_3_OF_7));
                } else {
                    tv_cc_home_section_name.setText("3 of 6");
                }

            } else {
                if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                    tv_cc_home_section_name.setText(getResources().getString(R.string.SUPPORT_PAGE_LABEL_NO_3_OF_7));
                } else {
                    tv_cc_home_section_name.setText(getResources().getString(R.string.SUPPORT_PAGE_LABEL_NO_3_OF_5));
                }
            }
            // This view is looked up again locally because initializeViews keeps no field for it.
            TextView addCommentTxt = (TextView) rootView.findViewById(R.id.addCommentTxt);
            addCommentTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // on click listener for left arrow icon
        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the header-object feature, the previous screen is found by code from
                // sectionHeader. Otherwise the target fragment is fixed per client type.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getLeftScreenCode(), false);
                } else {

                    if (isAAGCO_Client) {
                        // The AGCO path goes through the activity held in SupportSpecs and also
                        // hides the keypad. The other path uses getActivity() and leaves the
                        // keyboard as it is.
                        FragmentTransaction fragmentTransaction = SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction();
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), fragmentTransaction, new SupportNewComplaintInfoFragment());
                        SupportNewActivity.hideKeypad();
                    } else {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportNewAdditionalInfoFragment());
                    }
                }
            }
        });

        rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left arrow: navigates by the header object's right screen code when
                // the feature is included, otherwise to a fixed next fragment per client type.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getRightScreenCode(), false);
                } else {

                    if (isAAGCO_Client) {
                        FragmentTransaction fragmentTransaction = SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction();
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), fragmentTransaction, new SupportNewRequestorInfoFragment());
                        SupportNewActivity.hideKeypad();
                    } else {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, new SupportNewRequestAttachmentsFragment());
                    }
                }

            }
        });

        // Runs after setUpActionBar and the AGCO label block. With the header-object feature it
        // overwrites the step label set above with sectionHeader's screen number.
        setUpSectionHeader(rootView);

        // handling click event for save button
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current text and type into the handler's temporary comment before
                // validation and saving are requested from the handler, so they work on the latest
                // draft.
                assignCommentToTempObj();
                // Nothing is saved, and the refresh flag is not set, when client-side validation
                // fails.
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                    SupportActionHandler.getInstance().saveData(serviceEntity);
                }
            }
        });

        // handling click event for submit button
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignCommentToTempObj();
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                    SupportActionHandler.getInstance().submitData(serviceEntity);
                }
            }
        });

        // apply brand properties and localized labels to the views
        initBrandPropertiesObject();
        applyBranding(rootView);
        displayLocaleLabels(rootView);

        // In edit mode with ENTITY_ACTIVITY, the list shows entity-activity rows whose clicks
        // fetch details by id. Otherwise the entity's own comments are shown, and clicks pass the
        // row's fields directly.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENTITY_ACTIVITY") && SupportConstants.IS_IN_EDIT_MODE) {
            showCommentsList();
        } else {

            if (serviceEntity != null) {

                // A null or empty comment list leaves the list layout as the XML defines it,
                // because setAdapterForCommentsList returns without changes.
                setAdapterForCommentsList(serviceEntity.getComments());
            }

            commentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        // Guards on the entity's list being non-empty but reads from externalList,
                        // which is filtered and reversed. Position 0 is therefore the newest shown
                        // comment, not the first stored one.
                        if (serviceEntity != null && serviceEntity.getComments() != null && serviceEntity.getComments().size() > 0) {
                            // pass comments data
                            Bundle bundle = new Bundle();
                            bundle.putString("commentDate", externalList.get(position).getCreatedDate());
                            bundle.putString("commentBy", externalList.get(position).getUpdatedByUser());
                            bundle.putString("commentDesc", externalList.get(position).getComments());

                            // comment_type is added only when the comment has a type. With full
                            // comment access the type is localized, and any type other than
                            // External or Internal falls back to the generic COMMENTS label inside
                            // getLocaleStringForCommentType.
                            if (externalList.get(position) != null && externalList.get(position).getCommentType() != null) {
                                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "SUPPORT_SHOW_ALL_COMMENTS", null, null)) {

                                    if (externalList.get(position).getCommentType().equalsIgnoreCase("External")) {
                                        bundle.putString("comment_type", getLocaleStringForCommentType("External"));
                                    } else if (externalList.get(position).getCommentType().equalsIgnoreCase("Internal")) {
                                        bundle.putString("comment_type", getLocaleStringForCommentType("Internal"));
                                    } else {
                                        bundle.putString("comment_type", getLocaleStringForCommentType(externalList.get(position).getCommentType()));
                                    }

                                } else {
                                    // Without full comment access every comment is External, so
                                    // the generic comments label is used instead of a type label.
                                    bundle.putString("comment_type", LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LABEL_COMMENTS, R.string.COMMENTS));
                                }
                            }

                            SupportNewCommentsDescription supportNewCommentsDescription = new SupportNewCommentsDescription();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, supportNewCommentsDescription, bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


        // With full comment access the subsection heading becomes the plain COMMENTS resource.
        // This runs after displayLocaleLabels, so it replaces the localized heading set there.
        if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "SUPPORT_SHOW_ALL_COMMENTS", null, null)) {
            text_registration_new_comments_external.setText(R.string.COMMENTS);
        }

        // Restores a draft left by an earlier visit. For distributors, each switch is on only when
        // the draft's access details hold that switch's hot spot.
        if (SupportActionHandler.getInstance().getTemporarySupportRequestComment() != null) {

            commentEditTxt.setText(SupportActionHandler.getInstance().getTemporarySupportRequestComment().getComments());

            if (isDistributor) {
                if (isCommentEnableForAGCO(SupportActionHandler.getInstance().getTemporarySupportRequestComment().getAccessDetails())) {
                    agcoMainSwitch.setChecked(true);
                } else {
                    agcoMainSwitch.setChecked(false);
                }

                if (isCommentEnableForTechnician(SupportActionHandler.getInstance().getTemporarySupportRequestComment().getAccessDetails())) {
                    technicianMainSwitch.setChecked(true);
                } else {
                    technicianMainSwitch.setChecked(false);
                }
            }
        } else {
            // Without a draft the box is cleared and both switches start off.
            commentEditTxt.setText("");

            if (isDistributor) {
                agcoMainSwitch.setChecked(false);
                technicianMainSwitch.setChecked(false);
            }
        }


        // The same flag chose btnSave in initializeViews, so the button that is wired is the one
        // inside the container made visible here.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {
            rl_save_submit_layout.setVisibility(View.VISIBLE);
            rl_base_save_layout.setVisibility(View.GONE);
        } else {
            rl_save_submit_layout.setVisibility(View.GONE);
            rl_base_save_layout.setVisibility(View.VISIBLE);
        }

        // Runs after applyBranding, so the disabled colour that handleFieldsBasedOnStatus gives
        // the add-comment label overrides the brand colour.
        checkForEditMode(rootView);

        // handling click event for submit button
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignCommentToTempObj();
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                    SupportActionHandler.getInstance().submitData(serviceEntity);
                }
            }
        });


        // The External/Internal segments are shown only with full comment access. Without it, the
        // type stored with the draft is always External, whatever the segments hold.
        if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "SUPPORT_SHOW_ALL_COMMENTS", null, null)) {
            ll_comment_segments.setVisibility(View.VISIBLE);
        }

        ll_external_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks External as the chosen type. The chosen segment gets no background and
                // white text, and the other one gets the selected-corner drawable and gray text.
                isExternalComment = true;

                ll_internal_comments.setBackground(getResources().getDrawable(R.drawable.support_segment_selected_corner));
                tv_internal_comments.setTextColor(getResources().getColor(R.color.gray));

                ll_external_comments.setBackground(null);
                tv_external_comments.setTextColor(getResources().getColor(R.color.white));
            }
        });

        ll_internal_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks Internal as the chosen type, with the same colour swap in reverse.
                isExternalComment = false;

                ll_external_comments.setBackground(getResources().getDrawable(R.drawable.support_segment_selected_corner));
                tv_external_comments.setTextColor(getResources().getColor(R.color.gray));

                ll_internal_comments.setBackground(null);
                tv_internal_comments.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Runs last so that the length filter and button visibility reflect the final client type
        // and the entity's status.
        displayFieldsBasedOnFeturesAndConditions();

        if (isDistributor) {
            ll_accessDetails.setVisibility(View.VISIBLE);
        } else {
            ll_accessDetails.setVisibility(View.GONE);
        }

        return rootView;
    }


    /**
     * Show details of comment that was clicked
     */
    private void retriveCommentDetails(String commentId) {
        // Opens the comment detail screen once the activity record for the id has been fetched.
        // The response items go to the detail fragment as JSON under "CommentsJSON" instead of as
        // separate date, user and text keys.
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {

                System.out.println("dev---id--" + mizeResponse);

                // A null response or null items leaves the user on this screen with no message.
                if (mizeResponse != null && mizeResponse.getItems() != null) {

                    String commentsJson = new Gson().toJson(mizeResponse.getItems());

                    Bundle b = new Bundle();
                    b.putString("CommentsJSON", commentsJson);
                    SupportNewCommentsDescription commentDescription = new SupportNewCommentsDescription();
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().beginTransaction(), commentDescription, b);

                }
            }

            @Override
            public void OnTaskInProgress(int values) {

            }
        };

        // An empty or null id shows a toast and makes no request.
        if (commentId != null && !commentId.isEmpty()) {
            EntityActivityHandler.getInstance().retrieveDetailsFromId((AppCompatActivity) getActivity(), commentId, asyncTaskListener, false);
        } else {
            Toast.makeText(getActivity(), "Invalid Comment Id", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Show Comments List
     */
    private void showCommentsList() {

        // Fills the list from the handler's cached entity activities. The click listener then
        // reads the id that each row stores as its tag under txt_comment_date.
        updateCommentsList();

        commentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows without that tag ignore the click.
                if (view.getTag(R.id.txt_comment_date) != null) {

                    retriveCommentDetails(view.getTag(R.id.txt_comment_date).toString());
                }
            }
        });

    }

    /**
     * Sets the length limit, the heading and the button visibility from feature flags, permissions
     * and the entity status. If the entity or its status is null, both buttons keep their layout
     * visibility.
     */
    private void displayFieldsBasedOnFeturesAndConditions() {

        // With the hint disabled, the hint is hidden and no length filter is added, so the box
        // then accepts text of any length.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_DISABLE_COMMENT_HINT")) {
            text_hint_no_characters.setVisibility(View.GONE);
        } else {
            // Replaces any filters already on the box with a single length limit. For example, an
            // AGCO client gets 250, and the 251st typed character is dropped.
            commentEditTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_comment_length)});
        }

        // Hides the subsection heading together with its divider so that no stray line is left
        // behind.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_COMMENT_DISABLE_SUBSECTION_HEDING")) {
            text_registration_new_comments_external.setVisibility(View.GONE);
            sprt_new_sub_section_headr_divider.setVisibility(View.GONE);
        }


        if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {

            // for Save Button
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {

                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())) {
                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_ACTION_SAVE", null, null)) {
                        btnSave.setVisibility(View.VISIBLE);
                    } else {
                        btnSave.setVisibility(View.GONE);
                    }
                } else {
                    btnSave.setVisibility(View.GONE);
                }
            } else {
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())) {
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }
            }


            // for Submit Button
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {

                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())) {
                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_SUBMIT", null, null)) {

                        // Example: Trimble, status "draft", both permissions granted gives GONE.
                        // The same case with "Open" gives VISIBLE.
                        if (isTRIMBLE_Client) {

                            if (serviceEntity != null && serviceEntity.getEntityStatus() != null && !serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
                                btnSubmit.setVisibility(View.VISIBLE);
                            } else {
                                btnSubmit.setVisibility(View.GONE);
                            }
                        } else {
                            btnSubmit.setVisibility(View.VISIBLE);
                        }

                    } else {
                        btnSubmit.setVisibility(View.GONE);
                    }
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            } else {

                // Older scheme: only the status-based SUPPORT_SUBMIT rule and the Trimble status
                // exclusion decide.
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())) {

                    if (isTRIMBLE_Client) {

                        if (serviceEntity != null && serviceEntity.getEntityStatus() != null && !serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
                            btnSubmit.setVisibility(View.VISIBLE);
                        } else {
                            btnSubmit.setVisibility(View.GONE);
                        }
                    } else {
                        btnSubmit.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Leaving the page hides the keyboard and stores the current text, type and switches as the
     * draft. Emptied text clears the draft.
     */
    @Override
    public void onPause() {
        super.onPause();
        CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
        assignCommentToTempObj();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers this fragment as the handler's current one each time it comes to the front.
        SupportActionHandler.getInstance().setCurrentFragment(this);

        // Reapplies the draft saved in onPause or by another screen, with the same rules as
        // onCreateView, so the box and switches match the handler's state after returning.
        if (SupportActionHandler.getInstance().getTemporarySupportRequestComment() != null) {
            commentEditTxt.setText(SupportActionHandler.getInstance().getTemporarySupportRequestComment().getComments());

            if (isDistributor) {
                if (isCommentEnableForAGCO(SupportActionHandler.getInstance().getTemporarySupportRequestComment().getAccessDetails())) {
                    agcoMainSwitch.setChecked(true);
                } else {
                    agcoMainSwitch.setChecked(false);
                }

                if (isCommentEnableForTechnician(SupportActionHandler.getInstance().getTemporarySupportRequestComment().getAccessDetails())) {
                    technicianMainSwitch.setChecked(true);
                } else {
                    technicianMainSwitch.setChecked(false);
                }
            }

        } else {
            commentEditTxt.setText("");
            if (isDistributor) {
                agcoMainSwitch.setChecked(false);
                technicianMainSwitch.setChecked(false);
            }

        }
    }


    // this method will contain all mappings for views
    private void initializeViews(View view) {
        // Binds the views and picks variants that depend on flags. It must run after the client
        // flags are set and before any listener or branding code touches the fields.
        mydbhelper = new SupportDataBaseHelper(this.getActivity(), "CommentsResultAttr");
        leftArrowIcon = (TextView) view.findViewById(R.id.leftArrowIcon);
        leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        rightArrowIcon = (TextView) view.findViewById(R.id.rightArrowIcon);
        rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);


        // The shared button layout inside ll_savecomments becomes the "Save Comments" button in
        // checkForEditMode.
        include_view = view.findViewById(R.id.ll_savecomments);
        save_comments = (Button) include_view.findViewById(R.id.common_button);

        // Two layouts each contain a save button. The same flag later decides which container is
        // visible, so btnSave always refers to the one that is visible.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {

            btnSave = (Button) view.findViewById(R.id.btnSave2);

        } else {
            btnSave = (Button) view.findViewById(R.id.saveForm);
        }

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        support_prdct_cmts_required = (TextView) view.findViewById(R.id.support_prdct_cmts_required);

        commentEditTxt = (EditText) view.findViewById(R.id.commentValue);
        commentsListView = (ListView) view.findViewById(R.id.commentsListView);
        commentsListViewLayout = (LinearLayout) view.findViewById(R.id.commentsListViewLayout);

        tv_cc_home_section_name = (TextView) view.findViewById(R.id.tv_cc_home_section_name);

        tv_external_comments = (TextView) view.findViewById(R.id.tv_external_comments);
        tv_internal_comments = (TextView) view.findViewById(R.id.tv_internal_comments);

        text_registration_new_comments_external = (TextView) view.findViewById(R.id.text_registration_new_comments_external);

        /**
         * This is a custom clear button for comments
         */
        TextView et_close_btn = (TextView) view.findViewById(R.id.commentValue_et_close_btn);
        Typeface fontType = SupportSpecs.getInstance().typeFace;
        // Links the comment box to its clear button, drawn with the shared icon typeface.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(commentEditTxt, et_close_btn, fontType);


        rl_save_submit_layout = (RelativeLayout) view.findViewById(R.id.rl_save_submit_layout);
        rl_base_save_layout = (RelativeLayout) view.findViewById(R.id.rl_base_save_layout);
        ll_save_submit = (LinearLayout) view.findViewById(R.id.ll_save_submit);

        ll_comment_segments = (LinearLayout) view.findViewById(R.id.ll_comment_segments);

        ll_external_comments = (LinearLayout) view.findViewById(R.id.ll_external_comments);
        ll_internal_comments = (LinearLayout) view.findViewById(R.id.ll_internal_comments);

        ll_cmt_editable_section = (LinearLayout) view.findViewById(R.id.ll_cmt_editable_section);

        // AGCO hides the mandatory marker and lowers the limit. The limit takes effect only when
        // displayFieldsBasedOnFeturesAndConditions adds the length filter.
        if (isAAGCO_Client) {
            LinearLayout ll_mandatory_txt = (LinearLayout) view.findViewById(R.id.ll_mandatory_txt);
            ll_mandatory_txt.setVisibility(View.GONE);
            max_comment_length = 250;
        }

        text_hint_no_characters = (TextView) view.findViewById(R.id.text_hint_no_characters);
        sprt_new_sub_section_headr_divider = view.findViewById(R.id.sprt_new_sub_section_headr_divider);

        agcoMainSwitch = view.findViewById(R.id.agcoMainSwitch);
        technicianMainSwitch = view.findViewById(R.id.technicianMainSwitch);

        ll_accessDetails = (LinearLayout) view.findViewById(R.id.ll_accessDetails);
    }

    private void checkForEditMode(View view) {

        // In edit mode with ENTITY_ACTIVITY, a separate button posts the typed comment at once
        // through saveComments instead of holding it as a draft.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENTITY_ACTIVITY") && SupportConstants.IS_IN_EDIT_MODE) {
            include_view.setVisibility(View.VISIBLE);
            // Sets the caption as a fixed English string rather than through the localization
            // helper.
            save_comments.setText("Save Comments");
            save_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveComments();
                }
            });
        }

        // Fields are locked only in edit mode or during a submit action, and only when the status
        // is known. The set of locking statuses depends on the client type.
        if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION) {

            if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                //disable the fields based on status
                // AGCO side
                if (isAAGCO_Client) {

                    if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                            serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") ||
                            serviceEntity.getEntityStatus().equalsIgnoreCase("Deleted") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF"))
                        handleFieldsBasedOnStatus(view);

                } else if (isTRIMBLE_Client) {

                    if (isTRIMBLE_Client) {
                        // Because && binds tighter than ||, the non-SupportRequest category test
                        // applies only to the Resolved case. Any of the other listed statuses
                        // locks the fields whatever the category. The category must be non-null
                        // whenever this line runs.
                        if (!serviceEntity.getEntityCategory().equalsIgnoreCase("SupportRequest") &&
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Deleted") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Denied") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Rejected") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Expired") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Replaced") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Approved") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Estimate Rejected") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Pending Parts") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Pending Credit Approval") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Pending Scrap") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Refurb Pending") ||
                                serviceEntity.getEntityStatus().equalsIgnoreCase("Estimate Rejected"))
                            handleFieldsBasedOnStatus(view);
                    }

                } else {
                    // parameters based on Service Request
                    if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") ||
                            serviceEntity.getEntityStatus().equalsIgnoreCase("Pending") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF"))
                        handleFieldsBasedOnStatus(view);
                }
            }

        }

    }

    private void saveComments() {

        // Posts one comment immediately as an entity activity. Empty text shows a toast and sends
        // nothing. Text of only spaces is sent as an empty comment, because trimming happens only
        // when the comment is built.
        if (commentEditTxt.getText() != null && !commentEditTxt.getText().toString().isEmpty()) {

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    System.out.println("dev----save---" + mizeResponse);

                    // Success requires items, meta and a meta status equal to SUCCESS. Otherwise
                    // no message appears and the box keeps its text.
                    if (mizeResponse != null && mizeResponse.getItems() != null &&
                            mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        CommonUtilities.getInstance().showDialog(getActivity(), null, "Info",
                                "Comment Saved Successfully", "Ok");

                        // After a success the activity list is fetched again and the list view is
                        // rebuilt from it, so the new comment appears without leaving the page.
                        SupportActionHandler.getInstance().retrieveEntityActivtyList((AppCompatActivity) getActivity(),
                                serviceEntity.getEntityCode(), new UpdateListener() {
                                    @Override
                                    public void updateFinished(Object data) {

                                        updateCommentsList();

                                    }
                                });

                        // Clears the box at once on success, before the refreshed list arrives.
                        commentEditTxt.setText("");
                    }
                }

                @Override
                public void OnTaskInProgress(int values) {

                }
            };

            Bundle b = new Bundle();
            String commentType;

            // Takes the type from the segment choice. Unlike assignCommentToTempObj, the access
            // check is not applied here.
            if (isExternalComment) {
                commentType = "External";
            } else {
                commentType = "Internal";
            }

            EntityComment comment = new EntityComment();

            ArrayList<EntityComment> commentList = new ArrayList<>();
            comment.setComments(commentEditTxt.getText().toString().trim());
            comment.setCommentType(commentType);
            commentList.add(comment);

            // The activity is built from the current entity. The comment type is used both as the
            // sub type and as the single comment's type.
            EntityActivity entityActivity = new EntityActivity();
            entityActivity.setEntityCode(serviceEntity.getEntityCode());
            entityActivity.setEntityType(SupportSpecs.getInstance().getSupportType());
            // The entity code must be a decimal number here: Long.valueOf throws
            // NumberFormatException otherwise, and that would end this method before any request
            // is sent.
            entityActivity.setEntityId(Long.valueOf(serviceEntity.getEntityCode()));
            entityActivity.setType("Comment");
            entityActivity.setSubType(commentType);
            entityActivity.setEntityStatus(serviceEntity.getEntityStatus());
            entityActivity.setComments(commentList);

            Gson gson = new Gson();

            String activityJson = gson.toJson(entityActivity);

            b.putString("postString", activityJson);

            // The activity travels as JSON in the bundle under "postString".
            EntityActivityHandler.getInstance().saveEntityActivity((AppCompatActivity) getActivity(), b, asyncTaskListener, false);

        } else {
            Toast.makeText(getActivity(), "Comment can not be empty...", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Rebuilds the entity-activity list. If the handler has no activity items cached, the current
     * adapter is kept.
     */
    private void updateCommentsList() {

        if (SupportActionHandler.getInstance().entityActivityItemsList != null) {

            List<EntityActivity> filterComments = new ArrayList<>();

            // Turns the cached activities into comment rows through the entity-activity handler.
            ArrayList<HomeList> detailsHomeList = EntityActivityHandler.getInstance().getEntityActivtyCommentsHomeList(SupportActionHandler.getInstance().entityActivityItemsList);

            EntityActivityListAdapter commentsListAdapter = new EntityActivityListAdapter((AppCompatActivity) getActivity(), detailsHomeList);
            commentsListView.setAdapter(commentsListAdapter);
        }
    }

    /**
     * Locks the comment entry: the label is greyed, editing is turned off and the editable section
     * is hidden. For distributors the visibility switches stop responding to taps.
     */
    private void handleFieldsBasedOnStatus(View view) {
        TextView addCommentTxt = (TextView) view.findViewById(R.id.addCommentTxt);
        addCommentTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));

        commentEditTxt.setEnabled(false);
        ll_cmt_editable_section.setVisibility(View.GONE);

        if(isDistributor){
            agcoMainSwitch.setClickable(false);
            technicianMainSwitch.setClickable(false);
        }
    }

    /**
     * Sets up the section title and the spinner that jumps to other sections. With the
     * header-object feature the items come from actionBarInfo. Otherwise they come from the
     * handler's child item map.
     */
    private void setUpSectionHeader(View view) {

        tv_spinner = (ActionBarSpinner) view.findViewById(R.id.spinner_dropdown);
        commentsInfoHeader = (TextView) view.findViewById(R.id.commentsInfoHeader);

        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {

            // The title comes from the header object's locale code with its title as fallback, and
            // the step label is the object's screen number.
            commentsInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle()));
            tv_cc_home_section_name.setText(sectionHeader.getScreenNumber());

            // With no summary items the spinner is hidden and the header drawables are removed, so
            // the title does not look like a dropdown.
            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                tv_spinner.setVisibility(View.VISIBLE);

                SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), actionBarInfo.getSummeryItems());
                tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                commentsInfoHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_spinner.performClick();
                    }
                });
                // This listener also fires when the same item is chosen again, so picking the
                // current section still calls goToFragment with its code.
                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        SupportActionHandler.getInstance().goToFragment(actionBarInfo.getSummeryItems().get(position).getCode(), false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                tv_spinner.setVisibility(View.GONE);
                commentsInfoHeader.setCompoundDrawables(null, null, null, null);
            }
        } else {

            // Tapping the title opens the spinner, even when the AGCO path below hides it.
            commentsInfoHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_spinner.performClick();
                }
            });

            groupCodeOfScreen = "request";

            // AGCO hides the spinner and its header drawables but still fills it from the
            // "product_comments" entry, while other clients use the "request" group entry.
            if (isAAGCO_Client) {

                commentsInfoHeader.setCompoundDrawables(null, null, null, null);
                tv_spinner.setVisibility(View.GONE);


                // The adapter is set only when the map exists, is not empty and holds the key.
                // Otherwise the spinner keeps its earlier adapter.
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0 && SupportActionHandler.getInstance().getChildItemsMap().get("product_comments") != null) {
                    SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), SupportActionHandler.getInstance().getChildItemsMap().get("product_comments"));
                    tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                }
            } else {
                if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0 && SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen) != null) {
                    SupportActionBarChildSpinnerAdapter supportActionBarChildSpinnerAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen));
                    tv_spinner.setAdapter(supportActionBarChildSpinnerAdapter);
                }
            }


            // A selection reads the item code from the same map entry chosen above, so that entry
            // must still be present when the user picks an item.
            tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (isAAGCO_Client) {
                        SupportActionHandler.getInstance().goToFragment(SupportActionHandler.getInstance().getChildItemsMap().get("product_comments").get(position).getCode(), false);

                    } else {
                        SupportActionHandler.getInstance().goToFragment(SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen).get(position).getCode(), false);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * Sets the shared action bar of whichever activity hosts the flow, New or Copy, including the
     * title, the back arrow and the title tap that opens the activity's spinner.
     */
    private void setUpActionBar() {

        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {

            String actionbarTitle = "";

            // The group title is used when the group has summary items. Otherwise the comments
            // section title is used.
            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                actionbarTitle = LocalizationHelper.getInstance().getLocaleString(actionBarInfo.getLocaleCodeForTitle(), actionBarInfo.getTitle());
            } else {
                actionbarTitle = LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle());
            }

            // Copy mode drives SupportCopyActivity's static views. Otherwise SupportNewActivity's
            // are used. In both, back goes to the "summery" screen code.
            if (SupportConstants.IS_IN_COPY_MODE) {

                SupportCopyActivity.setActionBarTitle(actionbarTitle);
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);

                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SupportActionHandler.getInstance().goToFragment("summery", false);

                    }
                });

                SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportCopyActivity.actionBarSpinner.performClick();

                    }
                });

            } else {

                SupportNewActivity.setActionBarTitle(actionbarTitle);
                SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);

                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportActionHandler.getInstance().goToFragment("summery", false);

                    }
                });

                SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportNewActivity.actionBarSpinner.performClick();

                    }
                });
            }
        } else if (SupportConstants.IS_IN_COPY_MODE) {

            // Without header objects, AGCO titles the bar with the localized comments label or the
            // SUPPORT_COMMENTS resource, and other clients with SUPPORT_REQUEST.
            SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client) {

                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS)) != null) {
                    SupportCopyActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS)));
                } else {
                    SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_COMMENTS));
                }
            } else {
                SupportCopyActivity.setActionBarTitle(getResources().getString(R.string.SUPPORT_REQUEST));
            }

            // Here back opens a new summary fragment directly instead of navigating by screen
            // code.
            SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportNewSummeryFragment fragment = new SupportNewSummeryFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, fragment);

                }
            });

            SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportCopyActivity.actionBarSpinner.performClick();

                }
            });


        } else {
            // Same setup as the copy branch, applied to SupportNewActivity's action bar.
            SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client) {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS)) != null) {
                    SupportNewActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS)));
                } else {
                    SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_COMMENTS));
                }
            } else {
                SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUEST));
            }

            SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportNewSummeryFragment fragment = new SupportNewSummeryFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(), fragmentTransaction, fragment);

                }
            });

            SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportNewActivity.actionBarSpinner.performClick();

                }
            });
        }
    }

    private void assignCommentToTempObj() {

        // With full comment access the segment choice decides the type. Without it the draft is
        // always External.
        if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "SUPPORT_SHOW_ALL_COMMENTS", null, null)) {
            if (isExternalComment) {
                saveComment("External");
            } else {
                saveComment("Internal");
            }
        } else {
            saveComment("External");
        }
    }

    private void saveComment(String externalComment) {

        // Stores the trimmed text as the handler's draft. Blank or whitespace-only text sets the
        // draft to null, and the next onResume then shows an empty box with both switches off.
        if (commentEditTxt != null && !commentEditTxt.getText().toString().trim().isEmpty()) {

            // For AGCO distributors, the draft always carries the "{Distributor}" hot spot.
            // "{Admin}" is added when the AGCO switch is on and "{Requestor}" when the technician
            // switch is on. These are the hot spots that isCommentEnableForAGCO and
            // isCommentEnableForTechnician look for when restoring.
            if (isAAGCO_Client && SupportActionHandler.getInstance().isDistributor()) {

                List<AccessDetails> commonAccessDetails = new ArrayList<AccessDetails>();
                AccessDetails DistributorCommentAccessDetails = new AccessDetails();
                DistributorCommentAccessDetails.setHotSpot("{Distributor}");
                commonAccessDetails.add(DistributorCommentAccessDetails);


                if (agcoMainSwitch.isChecked()) {
                    AccessDetails agcoAccessDetails = new AccessDetails();
                    agcoAccessDetails.setHotSpot("{Admin}");
                    commonAccessDetails.add(agcoAccessDetails);
                }
                if (technicianMainSwitch.isChecked()) {
                    AccessDetails technicianAccessDetails = new AccessDetails();
                    technicianAccessDetails.setHotSpot("{Requestor}");
                    commonAccessDetails.add(technicianAccessDetails);
                }

                // Example: both switches on gives three access details in the order Distributor,
                // Admin, Requestor.
                SupportActionHandler.getInstance().saveSupportRequestCommentTemporarly(commentEditTxt.getText().toString().trim(), externalComment,commonAccessDetails);

            } else {

                // Other users store only the text and type, with no access details.
                SupportActionHandler.getInstance().saveSupportRequestCommentTemporarly(commentEditTxt.getText().toString().trim(), externalComment);
            }

        } else {

            SupportActionHandler.getInstance().tempSupportRequestComment = null;
        }

    }

    /**
     * Handles the menu actions. Each action that changes the request first stores the draft, then
     * passes the entity to the handler only when client-side validation succeeds.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Hides the keypad for every menu item, including ones handled below with no other effect.
        SupportNewActivity.hideKeypad();
        // Save returns the validation result, while the status actions below return true even when
        // validation fails.
        if (item.getItemId() == R.id.support_save) {
            assignCommentToTempObj();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                SupportActionHandler.getInstance().saveData(serviceEntity);
                return true;
            } else {
                return false;
            }
        } else if (item.getItemId() == R.id.support_submit) {
            assignCommentToTempObj();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                SupportActionHandler.getInstance().submitData(serviceEntity);
            }
            return true;
        } else if (item.getItemId() == R.id.support_close) {
            assignCommentToTempObj();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                // Close, escalate, respond and request-more-info differ only in the status string
                // passed to handleAllActions: "Closed", "Pending", "Review-NeedInfo" and "Request
                // More Info".
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Closed");
            }
            return true;
        } else if (item.getItemId() == R.id.support_escalate) {
            assignCommentToTempObj();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Pending");
            }
            return true;
        } else if (item.getItemId() == R.id.support_respond) {
            assignCommentToTempObj();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Review-NeedInfo");
            }
            return true;
        } else if (item.getItemId() == R.id.support_request_more_info) {
            assignCommentToTempObj();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Request More Info");
            }
            return true;

        } else if (item.getItemId() == R.id.support_create_so) {
            // These actions use the entity without storing the draft or validating, and fall
            // through to return false.
            SupportActionHandler.getInstance().createServiceOrder(serviceEntity);
        } else if (item.getItemId() == R.id.support_create_claim) {
            SupportActionHandler.getInstance().createClaim(serviceEntity);
        } else if (item.getItemId() == R.id.support_copy) {

            // Copy places the shared entity in the handler as a temporary entity before the copy
            // screen is opened.
            SupportActionHandler.getInstance().setTempServiceEntity(SupportProductDetails.getInstance().getServiceEntity());
            SupportActionHandler.getInstance().openInCopyMode();
        } else if (item.getItemId() == R.id.support_delete) {
            SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_reopen) {
            // Re-open stores the draft first, so the comment typed here goes with the re-open
            // submit after confirmation.
            assignCommentToTempObj();
            confirmReOpen(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_print_pdf) {
            SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance().getServiceEntity());
        }


        // Returned for the service order, claim, copy, delete, re-open and print actions and for
        // ids not listed here.
        return false;
    }

    /**
     * Loads the support brand properties registered under this class name, falling back to an
     * empty set so that every branding getter can be called safely.
     */
    private void initBrandPropertiesObject() {

        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties(MZSupportBrandProperties.class
                .getName());
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }

    }

    /**
     * Applies each brand value only when it is non-empty. Colours must be strings that
     * Color.parseColor accepts, such as "#1A2B3C", and sizes must parse as floats, which
     * setTextSize applies in sp. A malformed value throws and stops onCreateView.
     */
    private void applyBranding(View view) {
        if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());

        }

        // One arrow colour and one size are shared by both arrows.
        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor()
                .equals(""))
            leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));


        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize()
                .equals(""))
            leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        // apply branding for right arrow icon
        if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg()
                .equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor()
                .equals(""))
            rightArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize()
                .equals(""))
            rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        // comments information header
        if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor()
                .equals(""))
            commentsInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));

        if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize()
                .equals(""))
            commentsInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));


        // Looks up the required marker again instead of using the field bound in initializeViews.
        TextView support_prdct_cmts_required = (TextView) view.findViewById(R.id.support_prdct_cmts_required);

        // apply branding for required text
        if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor()
                .equals(""))
            support_prdct_cmts_required.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));

        if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize()
                .equals(""))
            support_prdct_cmts_required.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));

        // for section Name
        if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor()
                .equals(""))
            tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));

        if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize()
                .equals(""))
            tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));


        // This colour is later overridden by the disabled colour when checkForEditMode locks the
        // fields.
        TextView addCommentTxt = (TextView) view.findViewById(R.id.addCommentTxt);

        if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor()
                .equals(""))
            addCommentTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));

        if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize()
                .equals(""))
            addCommentTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));

        if (mzSupportBrandProps.getNewInfoLabelValueTextColor() != null && !mzSupportBrandProps.getNewInfoLabelValueTextColor()
                .equals(""))
            commentEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));


        // apply branding for Button
        if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor()
                .equals("")) {

            // Only the save button gets the brand text colour and size. Both buttons then get the
            // shared button colour from CXBranding.
            btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));
        }

        if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize()
                .equals(""))
            btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));

        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSubmit);
    }

    /**
     * Sets each label from the localization helper only when a display value exists, so a missing
     * key leaves the layout's text.
     */
    public void displayLocaleLabels(View view) {
        TextView addCommentTxt = (TextView) view.findViewById(R.id.addCommentTxt);

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)) != null) {
            support_prdct_cmts_required.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS)) != null) {
            commentsInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COMMENTS)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADD_COMMENT)) != null) {
            addCommentTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ADD_COMMENT)));

        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ADD_COMMENT)) != null) {
            commentEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_HINT_ADD_COMMENT)));

        }


        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MAX_CHAR)) != null) {
            text_hint_no_characters.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_MAX_CHAR)));
        }

        // The subsection heading always gets the localized comments string, with the COMMENTS
        // resource as fallback.
        text_registration_new_comments_external.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LABEL_COMMENTS, R.string.COMMENTS));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null) {
            btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
        }
    }


    private void setAdapterForCommentsList(List<EntityComment> commentList) {

        // Fills externalList and shows the list. Any exception is printed and the list is left as
        // it is.
        try {
            if (commentList != null && commentList.size() > 0) {

                // With full comment access every comment is shown. Otherwise only comments whose
                // type equals External, ignoring case, are kept, and a null type is skipped.
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance, "SUPPORT_SHOW_ALL_COMMENTS", null, null)) {

                    for (EntityComment entityComment : commentList) {
                        externalList.add(entityComment);
                    }

                } else {
                    for (int i = 0; i < commentList.size(); i++) {

                        if ("External".equalsIgnoreCase(commentList.get(i).getCommentType())) {

                            // Reads by the same index from the entity's list, which is the same
                            // list passed in from onCreateView.
                            externalList.add(serviceEntity.getComments().get(i));
                        }
                    }
                }


                // Reversing puts the last stored comment first. For example, stored [A, B, C] is
                // shown and clicked as [C, B, A].
                Collections.reverse(externalList);

                SupportNewCommentAdapter commentAdapter = new SupportNewCommentAdapter(SupportSpecs.getInstance().getActivityInstance(), externalList);
                commentsListViewLayout.setVisibility(View.VISIBLE);
                commentsListView.setAdapter(commentAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getLocaleStringForCommentType(String externalComment) {

        String type = "";

        // Matches case-sensitively, so "External" and "Internal" get their type labels and
        // anything else gets the generic comments label. Callers pass a non-null type, since
        // switching on a null string throws.
        switch (externalComment) {
            case "External":
                type = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LOCAL_LABEL_EXT_COMMENT, R.string.EXTERNAL_COMMENTS);
                break;
            case "Internal":
                type = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LOCAL_LABEL_INTERNAL_COMMENTS, R.string.INTERNAL_COMMENTS);
                break;
            default:
                type = LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance, R.string.SUPPORT_LABEL_COMMENTS, R.string.COMMENTS);
                break;
        }
        return type;
    }

    public void confirmReOpen(ServiceEntity serviceEntity) {

        // Asks for confirmation before re-opening, and does nothing for a null entity. The dialog
        // cannot be dismissed by tapping outside it or pressing back, only with its buttons.
        if (serviceEntity != null) {
            final AlertDialog alertDialog;
            String dismissBtn;
            String txtOkButton;
            alertDialog = new AlertDialog.Builder(SupportSpecs.getInstance().getActivityInstance()).create();
            txtOkButton = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_YES);
            dismissBtn = SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CANCEL);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_CONFIRM_REOPEN_MSG));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, txtOkButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    // Sets the status on the entity passed in before submitting, so the handler
                    // receives it already marked "Re-Opened".
                    serviceEntity.setEntityStatus("Re-Opened");

                    SupportActionHandler.getInstance().setResetEditText(commentEditTxt);
                    SupportActionHandler.getInstance().submitData(serviceEntity);

                }
            });
            // Cancel only closes the dialog. The draft stored before the dialog opened remains in
            // the handler.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, dismissBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Returns true when any access detail's hot spot equals "{Admin}", ignoring case. A null or
     * empty list, null entries and blank hot spots give false.
     */
    private boolean isCommentEnableForAGCO(List<AccessDetails> list) {

        boolean isEnable = false;

        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                if (list.get(i) != null && list.get(i).getHotSpot() != null && !list.get(i).getHotSpot().isEmpty()
                && list.get(i).getHotSpot().equalsIgnoreCase("{Admin}")){

                    isEnable = true;
                    break;
                }
            }
        }

        return isEnable;
    }

    /**
     * Same scan as isCommentEnableForAGCO, looking for "{Requestor}" instead, which drives the
     * technician switch.
     */
    private boolean isCommentEnableForTechnician(List<AccessDetails> list) {

        boolean isEnable = false;

        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                if (list.get(i) != null && list.get(i).getHotSpot() != null && !list.get(i).getHotSpot().isEmpty()
                        && list.get(i).getHotSpot().equalsIgnoreCase("{Requestor}")){

                    isEnable = true;
                    break;
                }
            }
        }

        return isEnable;
    }

}
