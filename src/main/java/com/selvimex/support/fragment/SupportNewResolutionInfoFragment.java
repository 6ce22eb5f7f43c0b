package com.selvimex.support.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestResolution;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.common.SupportXrefHandler;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment which renders the fields under Resolution Information section
 */
public class SupportNewResolutionInfoFragment extends Fragment {

    /**
     * Navigation arrows and section header labels. The arrow and icon views draw glyphs from the
     * shared typeface that initializeViews assigns, and applyBranding later recolours and resizes
     * them.
     */
    TextView leftArrowIcon, tv_cc_home_section_name, tv_feedback, tv_radio_text_decs, desc_et_close_btn, feedback_et_close_btn, rightArrowIcon;

    TextView resolutionInfoHeader, tv_feedBackHeading, tv_CauseCodeValidation, correctiveActionCodeValidation, causeSpinnerIcon_resolution, correctiveActionSpinnerIcon_resolution, tv_CauseCodeSpinnerValue, tv_correctiveActionSpinnerValue;

    TextView resolutionSpinnerIcon, resolvedDateIcon, resolvedBySearchIcon;

    /**
     * selecctedRadioPosition is the child index of the checked feedback button, or -1 while none
     * has been checked. The three colour ints stay 0 unless setDropDownCatalogNonEditableColor
     * fills them with the disabled text colour before the dropdown adapters are created.
     */
    int selecctedRadioPosition = -1, nonEditableColorCodeForcorrectiveActionSpinner, nonEditableColorCodeForCauseSpinner, nonEditableColorCodeForResolutionSpinner;

    /**
     * Each dropdown has a parallel backing list: resolutionSpinner uses
     * resolutionCatalogEntryCacheses, the cause spinner uses causeEntityXRefs, and the
     * corrective-action spinner uses mCorrectiveActionCodes. When values are written back, the
     * selected position is used directly as an index into that list.
     */
    Spinner resolutionSpinner, causeSpinner_resolution, correctiveActionSpinner_resolution;

    /**
     * DatePickerFragment also finds resolvedDateEditTxt by id through the activity, not through
     * this fragment. Its id must therefore resolve to this field in the activity's view tree.
     */
    EditText resolvedDateEditTxt, causeDescEditTxt_resolution, descEditTxt, resolvedByEditTxt, et_feedback;

    /**
     * initializeViews first binds btnSave to R.id.btnSave. onCreateView may then rebind it to
     * R.id.btnSave2 when the save/submit layout feature is on, so listeners and branding apply to
     * whichever button is bound last.
     */
    Button btnSave, btnSubmit;

    TextView resolvedByText, causeDesc_et_close_btn_resolution, correctiveActionDesc_et_close_btn_resolution, resolvedby_et_close_btn, mandatoryFieldTxt, resolvedDateTxt, resolutionTxt, descTxt, causeTxt_resolution, causeDescTxt_resolution, correctiveActionTxt_resolution, correctiveActionDescTxt_resolution;

    /**
     * onCreateView hides this whole container for the routing client described at the client flags
     * below.
     */
    LinearLayout resolutionLayout;
    /**
     * Row containers that only displayFieldsBasedOnFeturesAndConditions and
     * checkFeatureForAnalysisAndFailure show or hide. Without the cross-reference client they keep
     * the visibility given in the layout.
     */
    private LinearLayout ll_resolution_knowledgeUrls, ll_cause_resolution, ll_corrective_action_resolution, ll_corrective_action_description_resolution;

    LinearLayout ll_radio_feedback, ll_feedback_comment;
    /**
     * onCreateView makes exactly one of these two button bars visible, chosen by the
     * SPRT_ENABLE_SAVE_SUBMIT_LAYOUT feature.
     */
    private LinearLayout ll_save_submit, ll_base_save_layout;

    RadioGroup radio_groupFeedBack;

    /**
     * The buttons must stay in the order that matches feedbackMap keys 0 to 2 and the Didnot,
     * Partially and Completely cases in setData. Otherwise a stored feedback code would come back
     * as a different choice.
     */
    RadioButton rbutton_1, rbutton_2, rbutton_3;

    /**
     * Maps server field paths to the text views that show their server-side errors. It is handed
     * to SupportActionHandler so displayServerSideValidations can write messages under the cause
     * and corrective-action dropdowns.
     */
    HashMap<String, TextView> validateMap;
    /**
     * Translates the checked button's child index into the code saved in extension extn08Code. For
     * example, index 2 is saved as Completely, and setData maps that code back to rbutton_3.
     */
    HashMap<Integer, String> feedbackMap = new HashMap<>();

    /**
     * Client flags read once in onCreateView. The cross-reference client turns on server lookups
     * for cause and corrective-action lists and extra extension rows. The routing client
     * (isAAGCO_Client) hides the resolution container and sends the arrows to different screens
     * based on status and distributor role.
     */
    boolean isAAGCO_Client = false, isTRIMBLE_Client = false, isNonEditableCatalog = false;

    /**
     * causeEntityXRefs mirrors the cause dropdown one item to one, including the blank entry at
     * index 0 that setCauseXrefCatalogs inserts. assignValuesToGlobalReference relies on this to
     * turn a spinner position into a cause code.
     */
    EntityXRef causeEntityXRefs, correctiveActionEntityXrefs;

    /**
     * The helper builds the header objects below. sectionHeader supplies title, screen number and
     * left and right screen codes; actionBarInfo supplies the summary items for the section
     * dropdown and the action bar title.
     */
    private SupportHelper supportHelper;
    private SupportSummaryDomain sectionHeader, actionBarInfo;
    private ServiceEntity serviceEntity;

    /**
     * Static, so every instance of this fragment and DatePickerFragment share one calendar. It
     * starts at the time the class loads and afterwards holds the last date the user picked, which
     * is where the next picker opens.
     */
    private static final Calendar calendar = Calendar.getInstance();
    /**
     * Distributor role from SupportActionHandler. It changes arrow routing, the section number
     * text, which statuses lock the fields, and whether a dealer may still edit the date after
     * resolution.
     */
    boolean isDistributor = false;

    /**
     * Backing list of resolutionSpinner, built in setResolutionSpinnerValues. It stays null for
     * the cross-reference client, because that path never calls setResolutionSpinnerValues.
     */
    private ArrayList<CatalogEntryCaches> resolutionCatalogEntryCacheses;

    /**
     * These flags and the colour ints above are passed to the adapters so locked dropdowns draw
     * their items in the disabled colour. They must be set before the adapters are created.
     */
    private boolean isNonEditableCatalogForResolutionSpinner = false;

    private boolean isNonEditableCatalogForcorrectiveActionSpinner = false;

    private boolean isNonEditableCauseCodeSpinner = false;


    private TextView knowledge_urls_et_close_btn;
    /**
     * Containers of the extension rows. They start in the layout's own visibility state and are
     * switched only for the cross-reference client, according to entity category and subcategory.
     */
    private LinearLayout ll_knowledge_urls_value, ll_res_edit_serviceRequests_0_product_0_extension_extn06Value, ll_res_edit_serviceRequests_0_product_0_extension_extn07Value, ll_res_edit_serviceRequests_0_product_0_extension_extn08Value, ll_res_edit_serviceRequests_0_product_0_extension_extn09Value, ll_res_edit_serviceRequests_0_product_0_extension_extn10Value, ll_res_serviceRequests_0_extension_extn02Code, ll_res_serviceRequests_0_extension_extn04Code, ll_serviceRequests_0_extension_extn05Code, ll_serviceRequests_0_extension_extn06Code, ll_serviceRequests_0_extension_extn05Value, ll_serviceRequests_0_resolution_extension_extn01Code, ll_serviceRequests_0_resolution_extension_extn02Code, ll_res_serviceRequests_0_extension_extn03Code, ll_resolution_desc;

    /**
     * Extension value fields. setData fills them from the first service request, its first product
     * and its resolution, and the nonEditable helpers lock them; assignValuesToGlobalReference
     * does not read them.
     */
    private EditText et_knowledge_urls_value, et_serviceRequests_0_product_0_extension_extn06Value_value, et_serviceRequests_0_product_0_extension_extn07Value_value, et_serviceRequests_0_product_0_extension_extn08Value_value, et_serviceRequests_0_product_0_extension_extn09Value_value, et_serviceRequests_0_product_0_extension_extn10Value_value, et_serviceRequests_0_extension_extn02Code_value, et_serviceRequests_0_extension_extn04Code_value, et_serviceRequests_0_extension_extn05Code_value, et_serviceRequests_0_extension_extn06Code_value, et_serviceRequests_0_extension_extn05Value_value, et_serviceRequests_0_resolution_extension_extn01Code_value, et_serviceRequests_0_resolution_extension_extn02Code_value, et_serviceRequests_0_extension_extn03Code_value;

    private TextView txt_knowledge_urls, tv_serviceRequests_0_product_0_extension_extn06Value_field, tv_serviceRequests_0_product_0_extension_extn07Value_field, tv_serviceRequests_0_product_0_extension_extn08Value_field, tv_serviceRequests_0_product_0_extension_extn09Value_field, tv_serviceRequests_0_product_0_extension_extn10Value_field, tv_serviceRequests_0_extension_extn02Code_field, tv_serviceRequests_0_extension_extn05Code_field, tv_serviceRequests_0_extension_extn06Code_field, tv_serviceRequests_0_extension_extn05Value_field, tv_serviceRequests_0_resolution_extension_extn01Code_field, tv_serviceRequests_0_resolution_extension_extn02Code_field, tv_serviceRequests_0_extension_extn04Code_field, correctiveActionValidation_resolution, tv_serviceRequests_0_extension_extn03Code_field;

    /**
     * Clear buttons of the extension rows; initializeViews gives them the icon typeface.
     */
    private TextView et_serviceRequests_0_product_0_extension_extn06Value_close_btn;
    private TextView et_serviceRequests_0_product_0_extension_extn07Value_close_btn;
    private TextView et_serviceRequests_0_product_0_extension_extn08Value_close_btn;
    private TextView et_serviceRequests_0_product_0_extension_extn09Value_close_btn;
    private TextView et_serviceRequests_0_product_0_extension_extn10Value_close_btn;
    private TextView et_serviceRequests_0_extension_extn02Code_close_btn;
    private TextView et_serviceRequests_0_extension_extn04Code_close_btn;
    private TextView et_serviceRequests_0_extension_extn05Code_close_btn;
    private TextView et_serviceRequests_0_extension_extn06Code_close_btn;
    private TextView et_serviceRequests_0_extension_extn05Value_close_btn;
    private TextView et_serviceRequests_0_resolution_extension_extn01Code_close_btn;
    private TextView et_serviceRequests_0_resolution_extension_extn02Code_close_btn;
    private TextView et_serviceRequests_0_extension_extn03Code_close_btn;


    private EditText correctiveActionDescEditTxt_resolution;
    /**
     * Validation labels for the extension rows, bound in initializeViews. Unlike the cause and
     * corrective-action labels, they are not put into validateMap here.
     */
    private TextView serviceRequests_0_product_0_extension_extn06Value_validation;
    private TextView serviceRequests_0_product_0_extension_extn07Value_validation;
    private TextView serviceRequests_0_product_0_extension_extn08Value_validation;
    private TextView serviceRequests_0_product_0_extension_extn09Value_validation;
    private TextView serviceRequests_0_product_0_extension_extn10Value_validation;
    private TextView serviceRequests_0_extension_extn02Code_validation;
    private TextView serviceRequests_0_extension_extn03Code_validation;
    private TextView serviceRequests_0_extension_extn04Code_validation;
    private TextView serviceRequests_0_extension_extn05Code_validation;
    private TextView serviceRequests_0_extension_extn05Value_validation;
    private TextView serviceRequests_0_extension_extn06Code_validation;
    private TextView serviceRequests_0_resolution_extension_extn01Code_validation;
    private TextView serviceRequests_0_resolution_extension_extn02Code_validation;

    /**
     * Starts as a default instance and is replaced by initBrandPropertiesObject. That method falls
     * back to a new instance again, so applyBranding can call the getters without a null check on
     * the object.
     */
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();

    /**
     * Asset name read by CommonUtilities when the resolved-by lookup starts. Its JSON content is
     * passed to the search activity under json_name.
     */
    public String LABEL_LOOKUP_SEARCH_RESOLVED_BY_JSON = "support_lookup_search_resolved_by.json";
    /**
     * Parallel arrays filled by setCorrectiveActionCatalogValues, with a blank entry at index 0.
     * Position i of the corrective-action spinner shows mCorrectiveActionNames[i] and saves
     * mCorrectiveActionCodes[i].
     */
    private String[] mCorrectiveActionCodes;

    private String[] mCorrectiveActionNames;

    /**
     * Section dropdown in the header. groupCodeOfScreen is the key, resolution, used to fetch this
     * screen's child items when section header navigation is off.
     */
    ActionBarSpinner tv_spinner;
    String groupCodeOfScreen;

    /**
     * Builds the screen in a fixed order: bind views, read flags and header objects, set up the
     * action bar, choose the disabled colours, set button visibility, wire listeners, fill the
     * dropdowns, apply routing-client tweaks, load stored values, apply dealer limits, branding
     * and labels, then status locks and row visibility. Later steps overwrite earlier ones, so
     * locking after branding is what leaves locked fields in the disabled colour.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.support_new_resolution_info,
                container, false);

        // Must run first, because every later step reads the view fields this call assigns.
        initializeViews(view);
        validateMap = new HashMap<>();

        // Keys are radio child indexes 0 to 2. The values are the codes stored in extension
        // extn08Code and matched again in setData.
        feedbackMap.put(0, "Didnot");
        feedbackMap.put(1, "Partially");
        feedbackMap.put(2, "Completely");
        // Without this, the activity's save, submit, close and other menu items would not be
        // routed to onOptionsItemSelected here.
        setHasOptionsMenu(true);
        isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(
                SupportSpecs.getInstance().getActivityInstance(),
                "FEATURE_TRIMBLE_CLIENT");
        isAAGCO_Client = AccessControlManager.getInstance()
                .isFeatureIncluded(
                        SupportSpecs.getInstance().getActivityInstance(),
                        "FEATURE_AGCO_CLIENT");
        isDistributor = SupportActionHandler.getInstance().isDistributor();
        // The entity is read once here. All later reads and the writes in
        // assignValuesToGlobalReference go through this reference rather than fetching it again.
        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        supportHelper = new SupportHelper();
        // The section code resolution with resolution_information selects this screen's header
        // entry. The null second argument to the next call selects the group-level entry used for
        // the action bar title and dropdown items.
        sectionHeader = supportHelper.getSectionHeaderObject("resolution",
                "resolution_information");
        actionBarInfo = supportHelper.getSectionHeaderObject("resolution",
                null);
        // Needs actionBarInfo and sectionHeader, so it must come after the two header lookups
        // above.
        setUpActionBar();
        // Must run before the dropdowns are filled, because the adapters copy the non-editable
        // flags and colours when they are created.
        setDropDownCatalogNonEditableColor();
        // Keys are the server's field paths for the cause and corrective-action codes. Server-side
        // errors for those paths appear under the matching dropdown.
        validateMap.put("serviceRequests_0_causeCode", tv_CauseCodeValidation);
        validateMap.put("serviceRequests_0_correctiveActionCode", correctiveActionCodeValidation);
        SupportActionHandler.getInstance().setServerSideValidationMap(validateMap);
        // The feature decides which save button to use and which of the two button bars to show.
        // Both checks read the same feature, so the chosen button is always inside the visible
        // bar.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {
            btnSave = (Button) view.findViewById(R.id.btnSave2);
        } else {
            btnSave = (Button) view.findViewById(R.id.btnSave);
        }
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {
            ll_save_submit.setVisibility(View.VISIBLE);
            ll_base_save_layout.setVisibility(View.GONE);
        } else {
            ll_save_submit.setVisibility(View.GONE);
            ll_base_save_layout.setVisibility(View.VISIBLE);
        }
        // Visibility is set from status-based access rights only when the entity and its status
        // exist. Otherwise both buttons keep the visibility given in the layout.
        if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
            // With the new-permission feature, each button needs both the status-based right and a
            // second action right. For example, save shows only when SUPPORT_SAVE allows the
            // current status and PRODUCT_SUPPORT_ACTION_SAVE is granted.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus()) && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "PRODUCT_SUPPORT_ACTION_SAVE", null, null)) {
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())&&AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "PRODUCT_SUPPORT_SUBMIT", null, null)) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            }
            else {
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())) {
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())) {
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setVisibility(View.GONE);
                }
            }
        }

        // With section header navigation on, the left arrow goes to the header's left screen code.
        // Otherwise the routing client picks the screen from status and role, and all other
        // clients go to the parts screen.
        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
    SupportActionHandler.getInstance().goToFragment(sectionHeader.getLeftScreenCode(),false);
}

               else if (isAAGCO_Client) {
                    if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                        String str = serviceEntity.getEntityStatus();
                        if (str != null) {
                            if (isDistributor && !str.equalsIgnoreCase("Resolved") && !str.equalsIgnoreCase("Closed")) {
                                SupportActionHandler.getInstance().navigateToFragment(
                                        SupportSpecs.getInstance().getContainer_ID(),
                                        getActivity().getSupportFragmentManager(),
                                        getActivity().getSupportFragmentManager()
                                                .beginTransaction(),
                                        new SupportNewRequestorInfoFragment());
                            } else {
                                // Resolved-WDF appears only in this branch. A distributor with
                                // status Resolved-WDF fails the first test and lands here, while a
                                // distributor with status Resolved or Closed also reaches this
                                // branch.
                                if (str.equalsIgnoreCase("Resolved") || str.equalsIgnoreCase("Closed") ||
                                        str.equalsIgnoreCase("Resolved-WDF")) {
                                    SupportActionHandler
                                            .getInstance()
                                            .navigateToFragment(
                                                    SupportSpecs
                                                            .getInstance()
                                                            .getContainer_ID(),
                                                    SupportSpecs
                                                            .getInstance()
                                                            .getActivityInstance()
                                                            .getSupportFragmentManager(),
                                                    SupportSpecs
                                                            .getInstance()
                                                            .getActivityInstance()
                                                            .getSupportFragmentManager()
                                                            .beginTransaction(),
                                                    new SupportNewRequestorInfoFragment());
                                }
                            }
                        }
                    }
                } else {
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction(),
                            new SupportNewPartsFragment());
                }
            }
        });

        // Mirrors the left arrow. The routing client sends an open distributor case to request
        // attachments, and sends a resolved, closed or Resolved-WDF case to the feedback screen.
        // Other clients go to resolution attachments, and the header object supplies the target
        // when its feature is on.
        rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getRightScreenCode(),false);
                }
                else if (isAAGCO_Client) {
                    if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                        String str = serviceEntity.getEntityStatus();
                        if (str != null) {
                            if (isDistributor && !str.equalsIgnoreCase("Resolved") && !str.equalsIgnoreCase("Closed")) {
                                SupportActionHandler
                                        .getInstance()
                                        .navigateToFragment(
                                                SupportSpecs
                                                        .getInstance()
                                                        .getContainer_ID(),
                                                getActivity()
                                                        .getSupportFragmentManager(),
                                                getActivity()
                                                        .getSupportFragmentManager()
                                                        .beginTransaction(),
                                                new SupportNewRequestAttachmentsFragment());
                            } else {
                                if (str.equalsIgnoreCase("Resolved") || str.equalsIgnoreCase("Closed") ||
                                        str.equalsIgnoreCase("Resolved-WDF")) {
                                    SupportActionHandler
                                            .getInstance()
                                            .navigateToFragment(
                                                    SupportSpecs
                                                            .getInstance()
                                                            .getContainer_ID(),
                                                    SupportSpecs
                                                            .getInstance()
                                                            .getActivityInstance()
                                                            .getSupportFragmentManager(),
                                                    SupportSpecs
                                                            .getInstance()
                                                            .getActivityInstance()
                                                            .getSupportFragmentManager()
                                                            .beginTransaction(),
                                                    new SupportNewFeedBackFragment());
                                }
                            }
                        }
                    }
                } else {
                    SupportActionHandler
                            .getInstance()
                            .navigateToFragment(
                                    SupportSpecs.getInstance()
                                            .getContainer_ID(),
                                    getActivity()
                                            .getSupportFragmentManager(),
                                    getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction(),
                                    new SupportNewResolutionAttachmentsFragment());
                }
            }
        });

        // The picker reads its start date from the shared static calendar and writes the chosen
        // date back into resolvedDateEditTxt itself. No result is passed back to this fragment.
        resolvedDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

        // indexOfChild counts every child of the group, so the buttons must be the group's first
        // three children for the index to match feedbackMap. Because this listener is registered
        // before setData, the setChecked calls in setData also update selecctedRadioPosition.
        radio_groupFeedBack.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                selecctedRadioPosition = radio_groupFeedBack.indexOfChild(radioButton);
            }
        });

        // Opens the user lookup; the chosen user's email comes back through onActivityResult.
        resolvedBySearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResolvedBySearch();
            }
        });

        // Copies the widgets into the entity first so client-side validation sees the current
        // values. Data is sent only when validation passes, and the refresh flag is set just
        // before sending.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                assignValuesToGlobalReference();
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().saveData(serviceEntity);
                }
            }
        });

        // Must run before the routing-client block below, because that block uses tv_spinner and
        // resolutionInfoHeader, which are assigned inside this method.
        setUpSectionHeader(view);

        // The cross-reference client starts two asynchronous requests, with Failure criteria for
        // the cause list and Analysis criteria for the corrective-action list; their callbacks
        // fill the dropdowns later. Other clients fill only the resolution dropdown, synchronously
        // from the local catalog.
        if (isTRIMBLE_Client) {
            getCauseCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Failure"));
            getCorrectiveActionCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Analysis"));
        } else {
            setResolutionSpinnerValues();
        }

        // For the routing client, the section counter reads 5 of 6 for a distributor whose case is
        // not yet resolved or closed, and otherwise uses the 5 of 7 string. The status is read
        // without a null check here.
        if (isAAGCO_Client) {
            resolutionLayout.setVisibility(View.GONE);
            if (isDistributor && !serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
                    && !serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                tv_cc_home_section_name.setText("5 of 6");
            } else {
                tv_cc_home_section_name
                        .setText(SupportSpecs.getInstance().getActivityInstance()
                                .getString(R.string.SUPPORT_PAGE_LABEL_NO_5_OF_7));
            }

            // Uses the localized resolution label when LocalizationHelper has one, and otherwise
            // falls back to the built-in resolution info string.
            if (LocalizationHelper
                    .getInstance()
                    .getLabelDisplayValue(
                            SupportSpecs.getInstance().getActivityInstance()
                                    .getString(R.string.SUPPORT_LABEL_RESOLUTION)) != null) {
                resolutionInfoHeader
                        .setText(LocalizationHelper
                                .getInstance()
                                .getLabelDisplayValue(
                                        SupportSpecs.getInstance().getActivityInstance()
                                                .getString(R.string.SUPPORT_LABEL_RESOLUTION)));
            } else {
                resolutionInfoHeader
                        .setText(SupportSpecs.getInstance().getActivityInstance()
                                .getString(R.string.SUPPORT_RESOLUTION_INFO));
            }
            // Removes the header's compound drawables and hides the section dropdown, so the
            // routing client gets a plain title with no section menu.
            resolutionInfoHeader.setCompoundDrawables(null, null, null, null);
            tv_spinner.setVisibility(View.GONE);
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SUPPORT_RESOLUTION_FEED_BACK")) {

                if (!SupportProductDetails.getInstance().getServiceEntity().getEntityStatus()
                        .equalsIgnoreCase("Closed") && !SupportProductDetails.getInstance().getServiceEntity().getEntityStatus()
                        .equalsIgnoreCase("Resolved")) {
                    if (SupportProductDetails.getInstance().getServiceEntity().getEntityStatus()
                            .equalsIgnoreCase("Resolved-WDF")) {

                    }

                }
            }
        }
        // Runs after the dropdowns are set up and after the radio listener is registered. setData
        // only fills text fields and radio buttons, and leaves the dropdown selections to the
        // catalog methods.
        setData();

        // Dealer limits apply when the session company has a type code other than company, except
        // for the cross-reference client.
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().activityInstance);
        if (userSessionInfo != null) {
            BusinessEntity company = userSessionInfo.getCompany();
            if (company != null && company.getTypeCode() != null && !company.getTypeCode().equalsIgnoreCase("company") && !isTRIMBLE_Client) {
                handleFieldsForDealer();
            }
        }
        // Branding runs after setData and the dealer limits but before checkForEditMode. Status
        // locks therefore repaint locked fields in the disabled colour over any branded colour.
        initBrandPropertiesObject();
        applyBranding(view);
        displayLocaleLabels(view);
        checkForEditMode(view);

        // Same sequence as the save button, but it calls submitData. It is wired after the
        // visibility logic, so it also works when the button was hidden and later shown.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignValuesToGlobalReference();
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().submitData(serviceEntity);
                }
            }
        });

        // Runs last so its visibility decisions for the cross-reference client are not undone by
        // earlier layout steps. It also hides btnSubmit for that client even if the access checks
        // above showed it.
        displayFieldsBasedOnFeturesAndConditions();

        // The dialog opens only when the description field is not focused. That is the state
        // nonEditableDescField and handleFieldsForDealer create in this mode, where the field is
        // made non-focusable but clickable, so a locked description can still be read in full.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,"SHOW_DESCRIPTION_IN_DIALOG")){
            descEditTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!descEditTxt.isFocused() && descEditTxt.getText()!=null){
                        Utils.getInstance().showDialog(
                                SupportSpecs.getInstance().activityInstance,
                               LocalizationHelper.getInstance().getLocaleString(SupportNewResolutionInfoFragment.this
                                       .getString(R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION),getString(R.string.SUPPORT_RESOLUTION_DESCRIPTION)),descEditTxt.getText()
                                        .toString());
                    }
                }
            });
        }

        return view;
    }

    /**
     * Asks the server, asynchronously, for Failure cross-reference entries matching the given
     * criteria; the response fills the cause dropdown. Only a response whose meta status equals
     * SUCCESS, ignoring case, is used. Other statuses, empty item lists and parse errors leave the
     * dropdown as it was, with no message shown.
     */
    private void getCauseCatalogValues(List<EntityXRefCriteria> criteriaList) {
        EntityXRef causeCriteria = new EntityXRef();
        causeCriteria.setType("Failure");
        causeCriteria.setAllCatalog(false);
        causeCriteria.setCriteriaList(criteriaList);
        // An empty result list is sent together with the criteria; the request object is
        // serialized with Gson and placed in the bundle under entityXRef.
        causeCriteria.setResultList(new ArrayList<EntityXRefResult>());
        Bundle bundle = new Bundle();
        bundle.putString("entityXRef", new Gson().toJson(causeCriteria));
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                if (response != null && response.getMeta() != null) {
                    if (response.getMeta().getStatus() != null
                            && response.getMeta()
                            .getStatus()
                            .equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            // The generic items are turned back into JSON and the first element is
                            // parsed as an EntityXRef. Only items[0] is used, so any further items
                            // are ignored.
                            String itemsList = new Gson().toJson(response.getItems());
                            if (itemsList != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray(itemsList);
                                    if (jsonArray.length() > 0) {
                                        JSONObject jObject = jsonArray.getJSONObject(0);
                                        if (jObject != null) {
                                            EntityXRef obj = new Gson().fromJson(jObject.toString(),
                                                    EntityXRef.class);
                                            setCauseXrefCatalogs(obj);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        };
        // The cross-reference service URL is put in the bundle only for that client. Otherwise the
        // bundle carries no service_url entry.
        if (isTRIMBLE_Client) {
            bundle.putString("service_url", SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_ENTITY_XREF_DATA_XREF"));
        }
        SupportEntityXRefAsyncTaskPost imSearchServiceRequest = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, listener);
        // Runs on the shared AsyncTaskManager pool, so the callback can arrive after onCreateView
        // has returned and after setData has run.
        imSearchServiceRequest.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Builds the cause dropdown as a blank entry followed by the server results, keeps that same
     * list in causeEntityXRefs, and then selects the stored cause code. Example: results with
     * codes C1 and C2 give items blank, C1, C2; a stored cause c2 matches index 2 ignoring case,
     * so position 2 is selected.
     */
    private void setCauseXrefCatalogs(EntityXRef obj) {
        try {
            int causeCodePosition = 0;
            EntityXRef causecatalog = new EntityXRef();
            EntityXRefResult causeCodeobj = new EntityXRefResult();
            causeCodeobj.setCode("");
            causeCodeobj.setName("");
            List<EntityXRefResult> finalResultList = new ArrayList<>();
            finalResultList.add(causeCodeobj);

            // Stays null when the response or its result list is null. In that case the adapter
            // gets no names, while causeEntityXRefs still holds the single blank entry.
            String[] causeCodeList = null;
            if (obj != null && obj.getResultList() != null) {
                finalResultList.addAll(obj.getResultList());
                causeCodeList = new String[finalResultList.size()];
                for (int i = 0; i < finalResultList.size(); i++) {
                    causeCodeList[i] = finalResultList.get(i).getName();
                }
            }

            // causeEntityXRefs is replaced as a whole with the list that backs the adapter.
            // assignValuesToGlobalReference indexes it by the spinner position, so the two must
            // always be set together.
            causeEntityXRefs = new EntityXRef();
            causecatalog.setResultList(finalResultList);
            causeEntityXRefs = causecatalog;

            SupportCustomBaseAdapter customBaseAdapter = new SupportCustomBaseAdapter(
                    SupportSpecs.getInstance().getActivityInstance(), causeCodeList,
                    isNonEditableCauseCodeSpinner, nonEditableColorCodeForCauseSpinner);
            causeSpinner_resolution.setAdapter(customBaseAdapter);
            if (serviceEntity != null) {
                if (serviceEntity.getServiceRequests() != null
                        && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest request = serviceEntity
                            .getServiceRequests().get(0);
                    if (request != null) {
                        boolean isSelected = false;
                        if (causeEntityXRefs != null
                                && causeEntityXRefs.getResultList().size() > 0) {
                            // Starts at 1 so the blank entry never matches; when nothing matches,
                            // the spinner keeps its default position.
                            for (int i = causeCodePosition + 1; i < causeEntityXRefs
                                    .getResultList().size(); i++) {
                                if (request.getCauseCode() != null && request.getCauseCode().equalsIgnoreCase(
                                        causeEntityXRefs.getResultList().get(i).getCode())) {
                                    causeSpinner_resolution.setSelection(i);
                                    isSelected = true;
                                    break;
                                }
                            }
                        }
                        // When the stored cause code is not in the server list, the
                        // cross-reference client shows its catalog name as text and hides the
                        // dropdown. The hidden dropdown then stops assignValuesToGlobalReference
                        // from overwriting the stored code.
                        if (isTRIMBLE_Client && !isSelected) {
                            displayCauseCodeValueOrCodefromCatalogEntryCache();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers this fragment as the current one with SupportActionHandler and redraws any
     * server-side validation messages into the views held in validateMap.
     */
    @Override
    public void onResume() {
        super.onResume();
        SupportActionHandler.getInstance().setCurrentFragment(this);
        SupportActionHandler.getInstance().displayServerSideValidations();

    }

    /**
     * Copies the edits into the entity whenever the screen pauses, so moving to another section
     * keeps what was typed.
     */
    @Override
    public void onPause() {
        super.onPause();
        assignValuesToGlobalReference();
    }

    /**
     * The save, submit, close, escalate, respond and request-more-info items all copy the widgets,
     * validate, set the refresh flag and then act. The close, escalate, respond and
     * request-more-info items pass their target status, for example Closed for close and Pending
     * for escalate. Save returns true only when validation passes; the other five return true
     * either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.support_save) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().saveData(serviceEntity);
                return true;
            }
            return false;
        }
        if (item.getItemId() == R.id.support_submit) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().submitData(serviceEntity);
            }
            return true;
        }
        if (item.getItemId() == R.id.support_close) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Closed");
            }
            return true;
        }
        if (item.getItemId() == R.id.support_escalate) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Pending");
            }
            return true;
        }
        if (item.getItemId() == R.id.support_respond) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Review-NeedInfo");
            }
            return true;
        }
        if (item.getItemId() == R.id.support_request_more_info) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Request More Info");
            }
            return true;
        }
        // These items do not copy the widgets first. Service order and claim creation use the held
        // entity, while copy, delete, reopen and print read the entity again from
        // SupportProductDetails, and all of them fall through to return false.
        if (item.getItemId() == R.id.support_create_so) {
            SupportActionHandler.getInstance().createServiceOrder(serviceEntity);
        } else if (item.getItemId() == R.id.support_create_claim) {
            SupportActionHandler.getInstance().createClaim(serviceEntity);
        } else if (item.getItemId() == R.id.support_copy) {
            SupportActionHandler.getInstance().setTempServiceEntity(SupportProductDetails.getInstance().getServiceEntity());
            SupportActionHandler.getInstance().openInCopyMode();
        } else if (item.getItemId() == R.id.support_delete) {
            SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_reopen) {
            SupportActionHandler.getInstance().confirmReOpen(SupportProductDetails.getInstance().getServiceEntity());
        } else if (item.getItemId() == R.id.support_print_pdf) {
            SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance().getServiceEntity());

        }

        return false;
    }


    /**
     * Used for users whose company type is not company. It locks the resolution dropdown and
     * resolved-by lookup, then decides whether the date stays editable. Example: a non-distributor
     * with status Resolved keeps an editable date, while a distributor with status Resolved, or
     * anyone with status Closed, gets a locked date and a locked description.
     */
    private void handleFieldsForDealer() {

        resolvedDateEditTxt.setEnabled(false);
        resolvedDateIcon.setVisibility(View.GONE);

        resolutionSpinnerIcon.setVisibility(View.GONE);
        resolutionSpinner.setEnabled(false);

        if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") && (!isDistributor || !serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved"))) {
            resolvedDateEditTxt.setEnabled(true);
            resolvedDateIcon.setVisibility(View.VISIBLE);
        } else {
            // In dialog mode the description is made non-focusable but stays enabled and
            // clickable. The click listener from onCreateView can then open the full text, while
            // typing is still blocked.
            if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,"SHOW_DESCRIPTION_IN_DIALOG")){
                descEditTxt.setFocusable(false);
                descEditTxt.setClickable(true);
                descEditTxt.setEnabled(true);
            }
            else{
                descEditTxt.setEnabled(false);
            }
        }

        // Resolved-by is locked for every dealer case, and its hint is cleared so the empty locked
        // field shows no prompt.
        resolvedByEditTxt.setEnabled(false);
        resolvedBySearchIcon.setVisibility(View.GONE);
        resolvedByEditTxt.setHint("");
    }

    /**
     * Status locks apply only in edit mode or during a submit action, both global flags in
     * SupportConstants. The cross-reference client locks every status except Draft and Additional
     * Info Required, and a distributor locks only Resolved and Closed. Other users lock the nine
     * statuses listed below, so status Pending locks the fields for a non-distributor but not for
     * a distributor.
     */
    private void checkForEditMode(View view) {
        if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION) {
            if (serviceEntity != null) {
                if (serviceEntity.getEntityStatus() != null) {
                    if (isTRIMBLE_Client) {
                        if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
                            handleFieldsBasedOnStatus(view);
                        }
                    } else if (isDistributor) {
                        if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
                                || serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                            handleFieldsBasedOnStatus(view);
                        }
                    } else {
                        if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
                                || serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
                                || serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")
                                || serviceEntity.getEntityStatus().equalsIgnoreCase(
                                "Resolved-WDF"
                        )
                                || serviceEntity.getEntityStatus().equalsIgnoreCase(
                                "Review-NeedInfo"
                        )
                                || serviceEntity.getEntityStatus().equalsIgnoreCase(
                                "Review"
                        )
                                || serviceEntity.getEntityStatus().equalsIgnoreCase(
                                "Review-Info-Received"
                        )
                                || serviceEntity.getEntityStatus().equalsIgnoreCase(
                                "Request More Info"
                        )
                                || serviceEntity.getEntityStatus().equalsIgnoreCase(
                                "Request-Info Received"
                        )) {
                            handleFieldsBasedOnStatus(view);
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies the common locks, then the extension-row locks for the cross-reference client, then
     * the feedback lock.
     */
    private void handleFieldsBasedOnStatus(View view) {

        //for field resolvedDate
        nonEditableResolvedDateField();

        //for field Resolution
        nonEditableResolutionField();

        //for field ResolvedBy
        nonEditableResolvedByField();

        //for field Desc
        nonEditableDescField();

        //for field Failure
        nonEditableFailureField();

        //for field Failure desc
        nonEditableFailureDescField();

        //for field Analysis
        nonEditableAnalysisField();

        if (isTRIMBLE_Client) {
            //for field Trimble Technical Analysis
            nonEditableTrimbleTechnicalAnalysisField();

            //for field Knowlege center urls
            nonEditableKnowledgeCenterURL();

            //for field Replacement Sales order#
            nonEditableReplacementSalesOrderField();

            //for field Replacement Sales order status
            nonEditableReplacementSalesOrderStatusField();

            //for field Replacement part#
            nonEditableRePlacementPartField();

            //for field Billing Sales order#
            nonEditableBillingSalesOrderField();

            //for field Billing Sales order status
            nonEditableBillingSalesOrderStatusField();

            //for field Org for Sales Order
            nonEditableOrgForSalesOrderField();

            //for field Return Sales order
            nonEditableReturnSalesOrderField();

            //for field Return Sales order status
            nonEditableReturnSalesOrderStatusField();

            //for field Shipping Instructions
            nonEditableShippingInstructionsField();

            //for field Instructions for Defective Unit
            nonEditableInstructionsDefectiveUnitField();

            //for field Product Analysis
            nonEditableProductAnalysisField();

            //for field Shipping Method
            nonEditableShippingMethodField();

            //for field Tracking#
            nonEditableTrackingField();

        }

        // When the feedback feature is on, the radio buttons and comment stay editable only in
        // status Resolved or Resolved-WDF. Every other status greys and disables them.
        if (AccessControlManager.getInstance()
                .isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SUPPORT_RESOLUTION_FEED_BACK")) {

            if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {

                if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
                        && !serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
                    radio_groupFeedBack.setEnabled(false);
                    rbutton_1.setEnabled(false);
                    rbutton_1.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                    rbutton_2.setEnabled(false);
                    rbutton_2.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                    rbutton_3.setEnabled(false);
                    rbutton_3.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                    et_feedback.setEnabled(false);
                    et_feedback.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                }
            }
        }
    }

    /**
     * Pattern shared by the nonEditable helpers: grey the label and the value with
     * support_new_text_disabled, disable the input, and clear the hint. This one locks extension
     * extn06Value of the first product of the first service request.
     */
    private void nonEditableReplacementSalesOrderField() {
        tv_serviceRequests_0_product_0_extension_extn06Value_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn06Value_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn06Value_value.setEnabled(false);
        et_serviceRequests_0_product_0_extension_extn06Value_value.setHint("");

    }

    /**
     * Locks the first product's extension extn07Value row.
     */
    private void nonEditableReplacementSalesOrderStatusField() {
        tv_serviceRequests_0_product_0_extension_extn07Value_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn07Value_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn07Value_value.setEnabled(false);
        et_serviceRequests_0_product_0_extension_extn07Value_value.setHint("");
    }

    /**
     * Locks the first product's extension extn08Value row.
     */
    private void nonEditableRePlacementPartField() {
        tv_serviceRequests_0_product_0_extension_extn08Value_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn08Value_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn08Value_value.setEnabled(false);
        et_serviceRequests_0_product_0_extension_extn08Value_value.setHint("");
    }

    /**
     * Locks the first product's extension extn09Value row.
     */
    private void nonEditableBillingSalesOrderField() {
        tv_serviceRequests_0_product_0_extension_extn09Value_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn09Value_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn09Value_value.setEnabled(false);
        et_serviceRequests_0_product_0_extension_extn09Value_value.setHint("");
    }

    /**
     * Locks the first product's extension extn10Value row; setData fills all five product rows
     * from the same product extension.
     */
    private void nonEditableBillingSalesOrderStatusField() {
        tv_serviceRequests_0_product_0_extension_extn10Value_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn10Value_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_product_0_extension_extn10Value_value.setEnabled(false);
        et_serviceRequests_0_product_0_extension_extn10Value_value.setHint("");
    }

    /**
     * Locks the service request extension extn02Code row.
     */
    private void nonEditableOrgForSalesOrderField() {
        tv_serviceRequests_0_extension_extn02Code_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));

        et_serviceRequests_0_extension_extn02Code_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn02Code_value.setEnabled(false);
        et_serviceRequests_0_extension_extn02Code_value.setHint("");
    }

    /**
     * Locks the service request extension extn03Code row.
     */
    private void nonEditableReturnSalesOrderField() {
        tv_serviceRequests_0_extension_extn03Code_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn03Code_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn03Code_value.setEnabled(false);
        et_serviceRequests_0_extension_extn03Code_value.setHint("");
    }

    /**
     * Locks the service request extension extn04Code row.
     */
    private void nonEditableReturnSalesOrderStatusField() {
        tv_serviceRequests_0_extension_extn04Code_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn04Code_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn04Code_value.setEnabled(false);
        et_serviceRequests_0_extension_extn04Code_value.setHint("");
    }

    /**
     * Locks the service request extension extn05Code row.
     */
    private void nonEditableShippingInstructionsField() {
        tv_serviceRequests_0_extension_extn05Code_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn05Code_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn05Code_value.setEnabled(false);
        et_serviceRequests_0_extension_extn05Code_value.setHint("");
    }

    /**
     * Locks the service request extension extn06Code row.
     */
    private void nonEditableInstructionsDefectiveUnitField() {
        tv_serviceRequests_0_extension_extn06Code_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn06Code_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn06Code_value.setEnabled(false);
        et_serviceRequests_0_extension_extn06Code_value.setHint("");
    }

    /**
     * Locks the service request extension extn05Value row, which sits in the same extension object
     * as the code fields above.
     */
    private void nonEditableProductAnalysisField() {
        tv_serviceRequests_0_extension_extn05Value_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn05Value_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_extension_extn05Value_value.setEnabled(false);
        et_serviceRequests_0_extension_extn05Value_value.setHint("");
    }

    /**
     * Locks the resolution extension extn01Code row; setData fills it only when the resolution and
     * its extension exist.
     */
    private void nonEditableShippingMethodField() {
        tv_serviceRequests_0_resolution_extension_extn01Code_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_resolution_extension_extn01Code_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_resolution_extension_extn01Code_value.setEnabled(false);
        et_serviceRequests_0_resolution_extension_extn01Code_value.setHint("");
    }

    /**
     * Locks the resolution extension extn02Code row.
     */
    private void nonEditableTrackingField() {
        tv_serviceRequests_0_resolution_extension_extn02Code_field.setTextColor(
                Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_resolution_extension_extn02Code_value
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_serviceRequests_0_resolution_extension_extn02Code_value.setEnabled(false);
        et_serviceRequests_0_resolution_extension_extn02Code_value.setHint("");
    }

    /**
     * Locks the knowledge-URL field. initializeViews binds it but setData does not fill it, so it
     * shows only what the layout provides.
     */
    private void nonEditableKnowledgeCenterURL() {
        txt_knowledge_urls.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_knowledge_urls_value.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        et_knowledge_urls_value.setEnabled(false);
        et_knowledge_urls_value.setHint("");
    }

    /**
     * Locks the corrective-action description text field. It is called only for the
     * cross-reference client.
     */
    private void nonEditableTrimbleTechnicalAnalysisField() {
        correctiveActionDescTxt_resolution
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        correctiveActionDescEditTxt_resolution
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        correctiveActionDescEditTxt_resolution.setEnabled(false);
        correctiveActionDescEditTxt_resolution.setHint("");
    }

    /**
     * The dropdown is disabled and its arrow icon hidden. The item text colour comes from the
     * adapter's non-editable flag, set earlier by setDropDownCatalogNonEditableColor.
     */
    private void nonEditableAnalysisField() {
        correctiveActionTxt_resolution.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        correctiveActionSpinner_resolution.setEnabled(false);
        correctiveActionSpinnerIcon_resolution.setVisibility(View.GONE);
    }

    /**
     * Locks the cause description text field and clears its hint.
     */
    private void nonEditableFailureDescField() {
        causeDescTxt_resolution.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        causeDescEditTxt_resolution
                .setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        causeDescEditTxt_resolution.setEnabled(false);
        causeDescEditTxt_resolution.setHint("");
    }

    /**
     * Like the corrective-action lock, the cause dropdown is disabled and its icon hidden, while
     * the adapter flag handles the item colour.
     */
    private void nonEditableFailureField() {
        causeTxt_resolution.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        causeSpinner_resolution.setEnabled(false);
        causeSpinnerIcon_resolution.setVisibility(View.GONE);
    }

    /**
     * In dialog mode the field stays enabled and clickable but non-focusable, so the description
     * dialog can still open. Without that feature it is simply disabled.
     */
    private void nonEditableDescField() {
        descTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        descEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,"SHOW_DESCRIPTION_IN_DIALOG")){
            descEditTxt.setFocusable(false);
            descEditTxt.setClickable(true);
            descEditTxt.setEnabled(true);
        }
        else{
            descEditTxt.setEnabled(false);
        }
        descEditTxt.setHint("");

    }

    /**
     * Hiding the search icon also removes the only way to start the resolved-by lookup from this
     * screen.
     */
    private void nonEditableResolvedByField() {
        resolvedByText.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        resolvedByEditTxt.setEnabled(false);
        resolvedByEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        resolvedBySearchIcon.setVisibility(View.GONE);
        resolvedByEditTxt.setHint("");
    }

    /**
     * Locks the resolution dropdown and hides its arrow icon.
     */
    private void nonEditableResolutionField() {
        resolutionTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        resolutionSpinner.setEnabled(false);
        resolutionSpinnerIcon.setVisibility(View.GONE);
    }

    /**
     * Hiding the calendar icon removes the only way to open the date picker, since the text field
     * is disabled.
     */
    private void nonEditableResolvedDateField() {
        resolvedDateTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        resolvedDateEditTxt.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        resolvedDateEditTxt.setEnabled(false);
        resolvedDateIcon.setVisibility(View.GONE);
        resolvedDateEditTxt.setHint("");
    }

    /**
     * Binds every view field from the inflated layout and gives the icon views the shared icon
     * typeface. onCreateView relies on all of these being non-null before its first listener is
     * set.
     */
    private void initializeViews(View view) {
        leftArrowIcon = (TextView) view
                .findViewById(R.id.leftArrowIcon);
        leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        rightArrowIcon = (TextView) view
                .findViewById(R.id.rightArrowIcon);
        rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        resolvedDateIcon = (TextView) view
                .findViewById(R.id.resolvedDateIcon);
        resolvedDateIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        resolutionSpinnerIcon = (TextView) view
                .findViewById(R.id.resolutionSpinnerIcon);
        resolutionSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        resolutionSpinner = (Spinner) view
                .findViewById(R.id.resolutionSpinner);


        correctiveActionSpinner_resolution = (Spinner) view
                .findViewById(R.id.correctiveActionSpinner_resolution);

        causeSpinner_resolution = (Spinner) view
                .findViewById(R.id.causeSpinner_resolution);

        resolvedDateEditTxt = (EditText) view
                .findViewById(R.id.resolvedDateEditTxt);

        descEditTxt = (EditText) view.findViewById(R.id.descEditTxt);

        // Provisional binding; onCreateView may rebind btnSave to the second layout's button.
        btnSave = (Button) view.findViewById(R.id.btnSave);

        resolvedByEditTxt = (EditText) view
                .findViewById(R.id.resolvedByEditTxt);

        resolvedBySearchIcon = (TextView) view
                .findViewById(R.id.resolvedBySearchIcon);
        resolvedBySearchIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        resolvedByText = (TextView) view.findViewById(R.id.resolvedByTxt);

        mandatoryFieldTxt = (TextView) view
                .findViewById(R.id.mandatoryFieldTxt);

        resolvedDateTxt = (TextView) view
                .findViewById(R.id.resolvedDateTxt);

        resolutionTxt = (TextView) view.findViewById(R.id.resolutionTxt);

        descTxt = (TextView) view.findViewById(R.id.descTxt);

        resolutionLayout = (LinearLayout) view
                .findViewById(R.id.resolutionLayout);

        tv_cc_home_section_name = (TextView) view
                .findViewById(R.id.tv_cc_home_section_name);
        tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);

        tv_radio_text_decs = (TextView) view
                .findViewById(R.id.tv_radio_text_decs);

        et_feedback = (EditText) view.findViewById(R.id.et_feedback);
        ll_radio_feedback = (LinearLayout) view
                .findViewById(R.id.ll_radio_feedback);
        ll_feedback_comment = (LinearLayout) view
                .findViewById(R.id.ll_feedback_comment);
        radio_groupFeedBack = (RadioGroup) view
                .findViewById(R.id.radio_groupFeedBack);

        rbutton_1 = (RadioButton) view.findViewById(R.id.rbutton_1);
        rbutton_2 = (RadioButton) view.findViewById(R.id.rbutton_2);
        rbutton_3 = (RadioButton) view.findViewById(R.id.rbutton_3);

        desc_et_close_btn = (TextView) view
                .findViewById(R.id.desc_et_close_btn);
        feedback_et_close_btn = (TextView) view
                .findViewById(R.id.feedback_et_close_btn);
        resolvedby_et_close_btn = (TextView) view
                .findViewById(R.id.resolvedby_et_close_btn);

        causeSpinnerIcon_resolution = (TextView) view
                .findViewById(R.id.causeSpinnerIcon_resolution);
        causeSpinnerIcon_resolution.setTypeface(SupportSpecs.getInstance().typeFace);

        causeDesc_et_close_btn_resolution = (TextView) view
                .findViewById(R.id.causeDesc_et_close_btn_resolution);
        causeDesc_et_close_btn_resolution.setTypeface(SupportSpecs.getInstance().typeFace);

        correctiveActionSpinnerIcon_resolution = (TextView) view
                .findViewById(R.id.correctiveActionSpinnerIcon_resolution);
        correctiveActionSpinnerIcon_resolution.setTypeface(SupportSpecs.getInstance().typeFace);

        correctiveActionDesc_et_close_btn_resolution = (TextView) view
                .findViewById(R.id.correctiveActionDesc_et_close_btn_resolution);
        correctiveActionDesc_et_close_btn_resolution.setTypeface(SupportSpecs.getInstance().typeFace);

        tv_feedBackHeading = (TextView) view
                .findViewById(R.id.tv_feedBackHeading);

        causeTxt_resolution = (TextView) view.findViewById(R.id.causeTxt_resolution);

        causeDescTxt_resolution = (TextView) view
                .findViewById(R.id.causeDescTxt_resolution);

        causeDescEditTxt_resolution = (EditText) view
                .findViewById(R.id.causeDescEditTxt_resolution);

        correctiveActionDescEditTxt_resolution = (EditText) view
                .findViewById(R.id.correctiveActionDescEditTxt_resolution);

        correctiveActionTxt_resolution = (TextView) view
                .findViewById(R.id.correctiveActionTxt_resolution);

        correctiveActionDescTxt_resolution = (TextView) view
                .findViewById(R.id.correctiveActionDescTxt_resolution);

        tv_CauseCodeSpinnerValue = (TextView) view
                .findViewById(R.id.tv_CauseCodeSpinnerValue);
        tv_correctiveActionSpinnerValue = (TextView) view
                .findViewById(R.id.tv_correctiveActionSpinnerValue);

        tv_CauseCodeValidation = (TextView) view.findViewById(R.id.tv_CauseCodeValidation);
        correctiveActionCodeValidation = (TextView) view.findViewById(R.id.correctiveActionCodeValidation);

        ll_resolution_knowledgeUrls = (LinearLayout) view.findViewById(R.id.ll_resolution_knowledgeUrls);
        txt_knowledge_urls = (TextView) view.findViewById(R.id.txt_knowledge_urls);
        ll_knowledge_urls_value = (LinearLayout) view.findViewById(R.id.ll_knowledge_urls_value);
        et_knowledge_urls_value = (EditText) view.findViewById(R.id.et_knowledge_urls_value);
        knowledge_urls_et_close_btn = (TextView) view.findViewById(R.id.knowledge_urls_et_close_btn);
        knowledge_urls_et_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);


        ll_res_edit_serviceRequests_0_product_0_extension_extn06Value = (LinearLayout) view.findViewById(R.id.ll_res_edit_serviceRequests_0_product_0_extension_extn06Value);
        tv_serviceRequests_0_product_0_extension_extn06Value_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_product_0_extension_extn06Value_field);
        et_serviceRequests_0_product_0_extension_extn06Value_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn06Value_value);
        et_serviceRequests_0_product_0_extension_extn06Value_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn06Value_close_btn);
        et_serviceRequests_0_product_0_extension_extn06Value_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_product_0_extension_extn06Value_validation = (TextView) view.findViewById(R.id.serviceRequests_0_product_0_extension_extn06Value_validation);
        ll_res_edit_serviceRequests_0_product_0_extension_extn07Value = (LinearLayout) view.findViewById(R.id.ll_res_edit_serviceRequests_0_product_0_extension_extn07Value);
        tv_serviceRequests_0_product_0_extension_extn07Value_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_product_0_extension_extn07Value_field);
        et_serviceRequests_0_product_0_extension_extn07Value_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn07Value_value);
        et_serviceRequests_0_product_0_extension_extn07Value_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn07Value_close_btn);
        et_serviceRequests_0_product_0_extension_extn07Value_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_product_0_extension_extn07Value_validation = (TextView) view.findViewById(R.id.serviceRequests_0_product_0_extension_extn07Value_validation);

        ll_res_edit_serviceRequests_0_product_0_extension_extn08Value = (LinearLayout) view.findViewById(R.id.ll_res_edit_serviceRequests_0_product_0_extension_extn08Value);
        tv_serviceRequests_0_product_0_extension_extn08Value_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_product_0_extension_extn08Value_field);
        et_serviceRequests_0_product_0_extension_extn08Value_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn08Value_value);
        et_serviceRequests_0_product_0_extension_extn08Value_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn08Value_close_btn);
        et_serviceRequests_0_product_0_extension_extn08Value_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_product_0_extension_extn08Value_validation = (TextView) view.findViewById(R.id.serviceRequests_0_product_0_extension_extn08Value_validation);

        ll_res_edit_serviceRequests_0_product_0_extension_extn09Value = (LinearLayout) view.findViewById(R.id.ll_res_edit_serviceRequests_0_product_0_extension_extn09Value);
        tv_serviceRequests_0_product_0_extension_extn09Value_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_product_0_extension_extn09Value_field);
        et_serviceRequests_0_product_0_extension_extn09Value_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn09Value_value);
        et_serviceRequests_0_product_0_extension_extn09Value_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn09Value_close_btn);
        et_serviceRequests_0_product_0_extension_extn09Value_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_product_0_extension_extn09Value_validation = (TextView) view.findViewById(R.id.serviceRequests_0_product_0_extension_extn09Value_validation);

        ll_res_edit_serviceRequests_0_product_0_extension_extn10Value = (LinearLayout) view.findViewById(R.id.ll_res_edit_serviceRequests_0_product_0_extension_extn10Value);
        tv_serviceRequests_0_product_0_extension_extn10Value_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_product_0_extension_extn10Value_field);
        et_serviceRequests_0_product_0_extension_extn10Value_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn10Value_value);
        et_serviceRequests_0_product_0_extension_extn10Value_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_product_0_extension_extn10Value_close_btn);
        et_serviceRequests_0_product_0_extension_extn10Value_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_product_0_extension_extn10Value_validation = (TextView) view.findViewById(R.id.serviceRequests_0_product_0_extension_extn10Value_validation);


        ll_res_serviceRequests_0_extension_extn02Code = (LinearLayout) view.findViewById(R.id.ll_res_serviceRequests_0_extension_extn02Code);
        tv_serviceRequests_0_extension_extn02Code_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_extension_extn02Code_field);
        et_serviceRequests_0_extension_extn02Code_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_extension_extn02Code_value);
        et_serviceRequests_0_extension_extn02Code_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_extension_extn02Code_close_btn);
        et_serviceRequests_0_extension_extn02Code_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_extension_extn02Code_validation = (TextView) view.findViewById(R.id.serviceRequests_0_extension_extn02Code_validation);
        ll_res_serviceRequests_0_extension_extn04Code = (LinearLayout) view.findViewById(R.id.ll_res_serviceRequests_0_extension_extn04Code);
        tv_serviceRequests_0_extension_extn04Code_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_extension_extn04Code_field);
        et_serviceRequests_0_extension_extn04Code_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_extension_extn04Code_value);
        et_serviceRequests_0_extension_extn04Code_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_extension_extn04Code_close_btn);
        et_serviceRequests_0_extension_extn04Code_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_extension_extn04Code_validation = (TextView) view.findViewById(R.id.serviceRequests_0_extension_extn04Code_validation);

        ll_serviceRequests_0_extension_extn05Code = (LinearLayout) view.findViewById(R.id.ll_serviceRequests_0_extension_extn05Code);
        tv_serviceRequests_0_extension_extn05Code_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_extension_extn05Code_field);
        et_serviceRequests_0_extension_extn05Code_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_extension_extn05Code_value);
        et_serviceRequests_0_extension_extn05Code_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_extension_extn05Code_close_btn);
        et_serviceRequests_0_extension_extn05Code_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_extension_extn05Code_validation = (TextView) view.findViewById(R.id.serviceRequests_0_extension_extn05Code_validation);

        ll_serviceRequests_0_extension_extn06Code = (LinearLayout) view.findViewById(R.id.ll_serviceRequests_0_extension_extn06Code);
        tv_serviceRequests_0_extension_extn06Code_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_extension_extn06Code_field);
        et_serviceRequests_0_extension_extn06Code_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_extension_extn06Code_value);
        et_serviceRequests_0_extension_extn06Code_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_extension_extn06Code_close_btn);
        et_serviceRequests_0_extension_extn06Code_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_extension_extn06Code_validation = (TextView) view.findViewById(R.id.serviceRequests_0_extension_extn06Code_validation);


        ll_serviceRequests_0_extension_extn05Value = (LinearLayout) view.findViewById(R.id.ll_serviceRequests_0_extension_extn05Value);
        tv_serviceRequests_0_extension_extn05Value_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_extension_extn05Value_field);
        et_serviceRequests_0_extension_extn05Value_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_extension_extn05Value_value);
        et_serviceRequests_0_extension_extn05Value_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_extension_extn05Value_close_btn);
        et_serviceRequests_0_extension_extn05Value_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_extension_extn05Value_validation = (TextView) view.findViewById(R.id.serviceRequests_0_extension_extn05Value_validation);


        ll_serviceRequests_0_resolution_extension_extn01Code = (LinearLayout) view.findViewById(R.id.ll_serviceRequests_0_resolution_extension_extn01Code);
        tv_serviceRequests_0_resolution_extension_extn01Code_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_resolution_extension_extn01Code_field);
        et_serviceRequests_0_resolution_extension_extn01Code_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_resolution_extension_extn01Code_value);
        et_serviceRequests_0_resolution_extension_extn01Code_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_resolution_extension_extn01Code_close_btn);
        et_serviceRequests_0_resolution_extension_extn01Code_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_resolution_extension_extn01Code_validation = (TextView) view.findViewById(R.id.serviceRequests_0_resolution_extension_extn01Code_validation);

        ll_serviceRequests_0_resolution_extension_extn02Code = (LinearLayout) view.findViewById(R.id.ll_serviceRequests_0_resolution_extension_extn02Code);
        tv_serviceRequests_0_resolution_extension_extn02Code_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_resolution_extension_extn02Code_field);
        et_serviceRequests_0_resolution_extension_extn02Code_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_resolution_extension_extn02Code_value);
        et_serviceRequests_0_resolution_extension_extn02Code_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_resolution_extension_extn02Code_close_btn);
        et_serviceRequests_0_resolution_extension_extn02Code_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_resolution_extension_extn02Code_validation = (TextView) view.findViewById(R.id.serviceRequests_0_resolution_extension_extn02Code_validation);

        ll_corrective_action_description_resolution = (LinearLayout) view.findViewById(R.id.ll_corrective_action_description_resolution);
        correctiveActionDescTxt_resolution = (TextView) view.findViewById(R.id.correctiveActionDescTxt_resolution);
        correctiveActionDescEditTxt_resolution = (EditText) view.findViewById(R.id.correctiveActionDescEditTxt_resolution);
        correctiveActionValidation_resolution = (TextView) view.findViewById(R.id.correctiveActionValidation_resolution);
        ll_res_serviceRequests_0_extension_extn03Code = (LinearLayout) view.findViewById(R.id.ll_res_serviceRequests_0_extension_extn03Code);
        ll_resolution_desc = (LinearLayout) view.findViewById(R.id.ll_resolution_desc);
        ll_cause_resolution = (LinearLayout) view.findViewById(R.id.ll_cause_resolution);
        ll_corrective_action_resolution = (LinearLayout) view.findViewById(R.id.ll_corrective_action_resolution);
        tv_serviceRequests_0_extension_extn03Code_field = (TextView) view.findViewById(R.id.tv_serviceRequests_0_extension_extn03Code_field);
        et_serviceRequests_0_extension_extn03Code_value = (EditText) view.findViewById(R.id.et_serviceRequests_0_extension_extn03Code_value);
        et_serviceRequests_0_extension_extn03Code_close_btn = (TextView) view.findViewById(R.id.et_serviceRequests_0_extension_extn03Code_close_btn);
        et_serviceRequests_0_extension_extn03Code_close_btn.setTypeface(SupportSpecs.getInstance().typeFace);
        serviceRequests_0_extension_extn03Code_validation = (TextView) view.findViewById(R.id.serviceRequests_0_extension_extn03Code_validation);
        ll_save_submit = (LinearLayout) view.findViewById(R.id.ll_save_submit);
        ll_base_save_layout = (LinearLayout) view.findViewById(R.id.ll_base_save_layout);

        // Each call ties a text field to its clear button. The two cause and corrective-action
        // description fields are not registered here, even though their clear buttons get the icon
        // typeface above.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(descEditTxt, desc_et_close_btn, SupportSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_feedback, feedback_et_close_btn, SupportSpecs.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(resolvedByEditTxt, resolvedby_et_close_btn, SupportSpecs.getInstance().typeFace);


    }

    /**
     * Sets up the in-page header and its section dropdown. With section header navigation on, the
     * header uses the header object's title, screen number and summary items, and the dropdown is
     * shown only when summary items exist. Otherwise the dropdown is filled from
     * SupportActionHandler's child items for the resolution group.
     */
    private void setUpSectionHeader(View view) {

        tv_spinner = (ActionBarSpinner) view.findViewById(R.id.spinner_dropdown);
        resolutionInfoHeader = (TextView) view
                .findViewById(R.id.resolutionInfoHeader);
        if (AccessControlManager.getInstance().isFeatureIncluded(
                SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            // getLocaleString is given the locale code and the plain title; the plain title is the
            // text to fall back to.
            resolutionInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle()));
            tv_cc_home_section_name.setText(sectionHeader.getScreenNumber());
            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                tv_spinner.setVisibility(View.VISIBLE);
                // Tapping the header text opens the dropdown, so the whole header acts as the
                // dropdown trigger.
                resolutionInfoHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_spinner.performClick();
                    }
                });
                SupportActionBarChildSpinnerAdapter adapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), actionBarInfo.getSummeryItems());
                tv_spinner.setAdapter(adapter);
                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                        // The position indexes the same summary list that built the adapter, and
                        // the item's code selects the target screen.
                        SupportSummaryDomain fragment = actionBarInfo.getSummeryItems().get(position);
                        SupportActionHandler.getInstance().goToFragment(fragment.getCode(),false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                // With no summary items, the dropdown is hidden and the header's compound
                // drawables are removed, so nothing suggests a menu.
                tv_spinner.setVisibility(View.GONE);
                resolutionInfoHeader.setCompoundDrawables(null, null, null, null);
            }
        } else {
            resolutionInfoHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_spinner.performClick();
                }
            });
            groupCodeOfScreen = "resolution";
            // The adapter is set only when the child map has an entry for resolution; otherwise
            // the dropdown keeps whatever adapter the layout gives it.
            if (SupportActionHandler.getInstance().getChildItemsMap() != null && SupportActionHandler.getInstance().getChildItemsMap().size() > 0) {
                if (SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen) != null) {
                    SupportActionBarChildSpinnerAdapter adapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen));
                    tv_spinner.setAdapter(adapter);
                }
            }
            tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                    // Reads the child map again at selection time and indexes it by position. The
                    // map must still hold the same resolution list that built the adapter.
                    SupportActionHandler.getInstance().goToFragment(SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen).get(position).getCode(), false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Configures the host activity's action bar through static members of SupportCopyActivity in
     * copy mode, or of SupportNewActivity otherwise. With section header navigation on, the title
     * comes from actionBarInfo when it has summary items and from sectionHeader otherwise, and the
     * back arrow goes to the summery screen code. Without that feature, the title is the fixed
     * resolution subtitle and the back arrow opens a new SupportNewSummeryFragment.
     */
    private void setUpActionBar() {

        if (AccessControlManager.getInstance().isFeatureIncluded(
                SupportSpecs.getInstance().getActivityInstance(),
                "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            String screenName = "";
            if(actionBarInfo.getSummeryItems()!=null&&actionBarInfo.getSummeryItems().size()>0){

                screenName = LocalizationHelper.getInstance().getLocaleString(actionBarInfo.getLocaleCodeForTitle(), actionBarInfo.getTitle());
            }
            else {
                screenName = LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle());
            }
            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.setActionBarTitle(screenName);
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
                SupportNewActivity.setActionBarTitle(screenName);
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
        } else {
            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_RESOLUTION_SUB_TITLE));
                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportNewSummeryFragment fragment = new SupportNewSummeryFragment();
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(),
                                getActivity().getSupportFragmentManager().beginTransaction(),
                                fragment);
                    }
                });
                SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportCopyActivity.actionBarSpinner.performClick();
                    }
                });
            } else {
                SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_RESOLUTION_SUB_TITLE));
                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportNewSummeryFragment fragment = new SupportNewSummeryFragment();
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(),
                                getActivity().getSupportFragmentManager().beginTransaction(),
                                fragment);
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

    }

    /**
     * Static nested dialog, so the fragment manager can recreate it without a reference to the
     * outer fragment. It reads and writes only the shared static calendar and finds the date field
     * through the activity.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Start the picker at the date held by the shared calendar
            final int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, and DatePickerDialog also expects a zero-based month,
            // so no conversion is needed.
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(SupportSpecs.getInstance().activityInstance, this,
                    year, month, day);
        }

        /**
         * Stores the picked date in the shared calendar, so the next picker opens on it. The field
         * text is the calendar time formatted with the date format DateFormatManager gives for the
         * current locale.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Store the chosen date and show it in the resolved date field
            calendar.set(Calendar.YEAR, year);
            // The month from the picker is zero-based and goes into Calendar.MONTH unchanged.
            // Calendar.DATE is the same field as DAY_OF_MONTH, which the picker was seeded from.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);

            String dateValue = DateFormatManager.getDateFormatForLocale(SupportSpecs.getInstance().getActivityInstance())
                    .format(calendar.getTime());

            // The field is found through the activity, not through this dialog's owner. The
            // resolution screen must therefore still be attached when the date is set.
            final EditText edittext = (EditText) SupportSpecs.getInstance().getActivityInstance().findViewById(
                    R.id.resolvedDateEditTxt);

            edittext.setText(dateValue);

        }
    }

    /**
     * Method to open resolved by search page.
     */
    protected void getResolvedBySearch() {
        // Builds a User search with one search_text attribute that uses CONTAINS on the current
        // resolved-by text, so a partial name narrows the results. The request and its display
        // settings go to LookupSearchResultDisplayActivity as JSON in the intent extras. Any
        // exception while building it is printed and no search starts.
        SearchRequest searchRequest = new SearchRequest();
        try {
            List<SearchRequestAttribute> attrlist = new ArrayList<>();
            SearchRequestAttribute attr = new SearchRequestAttribute();
            attr.setName("search_text");
            attr.setValue(resolvedByEditTxt.getText().toString());
            attr.setCondition("CONTAINS");
            attrlist.add(attr);

            searchRequest.setAttributes(attrlist);
            searchRequest.setEntityName("User");

            // Records the current container id as the sub-container before leaving for the lookup
            // activity.
            SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs
                    .getInstance().getContainer_ID());

            Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "support.db");
            bundle.putString("search_request", new Gson().toJson(searchRequest));
            bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(),
                    LABEL_LOOKUP_SEARCH_RESOLVED_BY_JSON));
            bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
            bundle.putString("sb_name",
                    getResources().getString(R.string.support_module_name));
            intent.putExtras(bundle);
            // The request code must equal the one onActivityResult checks; if either is changed
            // alone, the selection is silently dropped.
            startActivityForResult(intent,
                    1041);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a successful result for the lookup request code is used. The chosen row comes back as
     * JSON under item_selected and is parsed into a HomeList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1041
                && resultCode == Activity.RESULT_OK) {
            String selectedListItem = data.getStringExtra("item_selected");
            HomeList homeListItem = new Gson().fromJson(selectedListItem, HomeList.class);
            setResolvedByVal(homeListItem);
        }
    }

    /**
     * Scans the chosen row's attributes for master_Email and puts that value into the resolved-by
     * field. If several attributes have that name, the last one wins; if none has it, resolvedBy
     * stays empty and the field is cleared.
     */
    private void setResolvedByVal(HomeList homeList) {

        try {
            Attributes[] attr = homeList.getAttributes();

            String resolvedBy = "";

            for (int i = 0; i < attr.length; i++) {

                String name = attr[i].getName();
                String value = attr[i].getValue();

                switch (name) {

                    case "master_Email":
                        resolvedBy = value;
                        break;

                    default:
                        break;
                }

            }

            if (resolvedBy != null) {
                // Set Resolved by text box string
                resolvedByEditTxt.setText(resolvedBy);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies stored values from the first service request into the text fields and feedback
     * buttons. A null value leaves the field untouched in the resolution block and sets an empty
     * string in the extension blocks. Any exception is printed and stops the remaining copying.
     */
    private void setData() {

        try {
            if (serviceEntity != null) {
                if (serviceEntity.getServiceRequests() != null
                        && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest request = serviceEntity
                            .getServiceRequests().get(0);
                    if (request != null) {

                        if (request.getResolution() != null) {

                            if (request.getResolution().getResolutionDate() != null) {
                                resolvedDateEditTxt.setText(request
                                        .getResolution().getResolutionDate());
                            }

                            // The description source depends on the client. The routing client
                            // shows the request's corrective-action description and other clients
                            // show the resolution description; assignValuesToGlobalReference
                            // writes back to the same place.
                            if (isAAGCO_Client) {
                                if (request.getCorrectiveActionDescription() != null) {
                                    descEditTxt.setText(request
                                            .getCorrectiveActionDescription());
                                }


                            } else {
                                if (request.getResolution().getResolutionDescription() != null) {
                                    descEditTxt.setText(request
                                            .getResolution()
                                            .getResolutionDescription());
                                }
                            }

                            if (request.getResolution().getResolutionBy() != null) {
                                resolvedByEditTxt.setText(request
                                        .getResolution().getResolutionBy());
                            }

                            if (request.getExtension() != null) {

                                // The stored extn08Code selects the matching radio button. Any
                                // value other than the three known codes leaves every button
                                // unchecked and selecctedRadioPosition at -1.
                                if (request.getExtension().getExtn08Code() != null) {
                                    switch (serviceEntity.getServiceRequests()
                                            .get(0).getExtension().getExtn08Code()) {

                                        case "Didnot":
                                            rbutton_1.setChecked(true);
                                            break;
                                        case "Partially":
                                            rbutton_2.setChecked(true);
                                            break;
                                        case "Completely":
                                            rbutton_3.setChecked(true);
                                            break;

                                    }
                                }

                                if (request.getExtension().getExtn08Value() != null) {
                                    et_feedback.setText(request.getExtension()
                                            .getExtn08Value());
                                }

                            }

                        }

                    }

                    // All five product rows come from the first product's extension. They are
                    // filled only when that product and its extension exist, and each null value
                    // becomes an empty string.
                    if (serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0
                            && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension() != null) {
                        et_serviceRequests_0_product_0_extension_extn06Value_value.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn06Value() != null ?
                                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn06Value() : "");

                        et_serviceRequests_0_product_0_extension_extn07Value_value.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn07Value() != null ?
                                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn07Value() : "");


                        et_serviceRequests_0_product_0_extension_extn08Value_value.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn08Value() != null ?
                                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn08Value() : "");


                        et_serviceRequests_0_product_0_extension_extn09Value_value.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn09Value() != null ?
                                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn09Value() : "");


                        et_serviceRequests_0_product_0_extension_extn10Value_value.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn10Value() != null ?
                                serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().getExtn10Value() : "");

                    }
                    // The extension code and value rows come from the request-level extension,
                    // separate from the product extension above.
                    if (serviceEntity.getServiceRequests().get(0).getExtension() != null) {
                        et_serviceRequests_0_extension_extn02Code_value.setText(serviceEntity.getServiceRequests().get(0).getExtension().getExtn02Code() != null ?
                                serviceEntity.getServiceRequests().get(0).getExtension().getExtn02Code() : "");

                        et_serviceRequests_0_extension_extn03Code_value.setText(serviceEntity.getServiceRequests().get(0).getExtension().getExtn03Code() != null ?
                                serviceEntity.getServiceRequests().get(0).getExtension().getExtn03Code() : "");

                        et_serviceRequests_0_extension_extn04Code_value.setText(serviceEntity.getServiceRequests().get(0).getExtension().getExtn04Code() != null ?
                                serviceEntity.getServiceRequests().get(0).getExtension().getExtn04Code() : "");

                        et_serviceRequests_0_extension_extn05Code_value.setText(serviceEntity.getServiceRequests().get(0).getExtension().getExtn05Code() != null ?
                                serviceEntity.getServiceRequests().get(0).getExtension().getExtn05Code() : "");

                        et_serviceRequests_0_extension_extn06Code_value.setText(serviceEntity.getServiceRequests().get(0).getExtension().getExtn06Code() != null ?
                                serviceEntity.getServiceRequests().get(0).getExtension().getExtn06Code() : "");

                        et_serviceRequests_0_extension_extn05Value_value.setText(serviceEntity.getServiceRequests().get(0).getExtension().getExtn05Value() != null ?
                                serviceEntity.getServiceRequests().get(0).getExtension().getExtn05Value() : "");

                    }
                    // The two resolution-extension rows are filled only when both the resolution
                    // and its extension exist.
                    if (serviceEntity.getServiceRequests().get(0).getResolution() != null && serviceEntity.getServiceRequests().get(0).getResolution().getExtension() != null) {
                        et_serviceRequests_0_resolution_extension_extn01Code_value.setText(serviceEntity.getServiceRequests().get(0).getResolution().getExtension().getExtn01Code() != null ?
                                serviceEntity.getServiceRequests().get(0).getResolution().getExtension().getExtn01Code() : "");

                        et_serviceRequests_0_resolution_extension_extn02Code_value.setText(serviceEntity.getServiceRequests().get(0).getResolution().getExtension().getExtn02Code() != null ?
                                serviceEntity.getServiceRequests().get(0).getResolution().getExtension().getExtn02Code() : "");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the widgets into the first service request of the held entity. It reuses the existing
     * request, resolution and extension objects when present and creates empty ones otherwise.
     * Exceptions are printed, and any setters already called keep their values.
     */
    private void assignValuesToGlobalReference() {
        try {
            if (serviceEntity != null) {
                List<ServiceEntityRequest> serviceEntityRequests =
                        new ArrayList<ServiceEntityRequest>();
                if (serviceEntity.getServiceRequests() != null
                        && serviceEntity.getServiceRequests().size() > 0) {
                    serviceEntityRequests = serviceEntity.getServiceRequests();
                }

                ServiceEntityRequest request = new ServiceEntityRequest();
                if (serviceEntityRequests.size() > 0
                        && serviceEntityRequests.get(0) != null) {
                    request = serviceEntityRequests.get(0);
                }

                ServiceEntityRequestResolution resolution = new ServiceEntityRequestResolution();
                if (request.getResolution() != null) {
                    resolution = request.getResolution();
                }

                // Cause and corrective-action codes are written only for the cross-reference
                // client, and only while their dropdowns are visible. A dropdown replaced by
                // read-only text therefore keeps the stored code instead of saving a blank
                // position.
                if (isTRIMBLE_Client) {
                    if (causeEntityXRefs != null && causeEntityXRefs.getResultList() != null) {
                        if (causeEntityXRefs.getResultList().size() > -1 && causeSpinner_resolution.getVisibility() == View.VISIBLE) {
                            request.setCauseCode(causeEntityXRefs
                                    .getResultList()
                                    .get(causeSpinner_resolution.getSelectedItemPosition())
                                    .getCode());
                        }
                    }
                    // Example: with results A and B, the codes array is blank, A, B. Spinner
                    // position 2 saves code B, and position 0 saves the blank code.
                    if (mCorrectiveActionCodes != null && mCorrectiveActionCodes.length > 0 && correctiveActionSpinner_resolution.getVisibility() == View.VISIBLE) {
                        resolution.setResolutionCode(mCorrectiveActionCodes[correctiveActionSpinner_resolution.getSelectedItemPosition()]);
                    }
                }

                // Runs after the corrective-action write and sets the same resolutionCode field,
                // so a valid resolution selection wins. For the cross-reference client,
                // resolutionCatalogEntryCacheses is null, which leaves the corrective-action code
                // in place.
                if (resolutionSpinner.getSelectedItemPosition() >= 0 && resolutionCatalogEntryCacheses != null && resolutionCatalogEntryCacheses.size() > 0 &&
                        resolutionCatalogEntryCacheses.get(resolutionSpinner.getSelectedItemPosition()) != null &&
                        resolutionCatalogEntryCacheses.get(resolutionSpinner.getSelectedItemPosition()).getEntryCode() != null) {
                    resolution.setResolutionCode(resolutionCatalogEntryCacheses.get(resolutionSpinner.getSelectedItemPosition()).getEntryCode());
                }
                // The date is saved as the displayed text, in the locale format the picker
                // produced or as loaded from the entity, with no parsing.
                if (resolvedDateEditTxt.getText() != null) {
                    resolution.setResolutionDate(resolvedDateEditTxt.getText()
                            .toString());
                }

                if (resolvedByEditTxt.getText() != null) {
                    resolution.setResolutionBy(resolvedByEditTxt.getText()
                            .toString());
                }

                // Writes the description back to the same field setData read it from: the
                // corrective-action description for the routing client and the resolution
                // description otherwise.
                if (isAAGCO_Client) {
                    if (descEditTxt.getText() != null) {
                        request.setCorrectiveActionDescription(descEditTxt
                                .getText().toString());
                    }

                } else {
                    if (descEditTxt.getText() != null) {
                        resolution.setResolutionDescription(descEditTxt
                                .getText().toString());
                    }
                }

                request.setResolution(resolution);

                EntityExtension entityExtension = new EntityExtension();
                if (request.getExtension() != null) {
                    entityExtension = request.getExtension();
                }

                // A feedback code is written only after a button has been checked. Example:
                // position 1 saves Partially, while -1 leaves any stored code as it was.
                if (selecctedRadioPosition > -1) {
                    entityExtension.setExtn08Code(feedbackMap
                            .get(selecctedRadioPosition));
                }

                // The comment is always written, so clearing the text saves an empty string rather
                // than keeping the old value.
                if (et_feedback != null) {
                    entityExtension.setExtn08Value(et_feedback.getText()
                            .toString());
                }

                request.setExtension(entityExtension);

                // Replaces the first request in place, or adds it when the entity had no requests,
                // then sets the list back on the entity.
                if (serviceEntityRequests.size() > 0) {
                    serviceEntityRequests.set(0, request);
                } else {
                    serviceEntityRequests.add(request);
                }
                serviceEntity.setServiceRequests(serviceEntityRequests);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server, asynchronously, for corrective-action cross-reference entries. The
     * cross-reference client asks for type Analysis with allCatalog false, and others ask for
     * CorrectiveAction. Unlike the cause request, a non-success meta status goes to
     * handleFailureData so the user sees the failure.
     */
    public void getCorrectiveActionCatalogValues(List<EntityXRefCriteria> criteriaList) {
        EntityXRef correctiveActionCatalog = new EntityXRef();
        if (isTRIMBLE_Client) {
            correctiveActionCatalog.setType("Analysis");
            correctiveActionCatalog.setAllCatalog(false);
        } else {
            correctiveActionCatalog.setType("CorrectiveAction");
        }
        correctiveActionCatalog.setCriteriaList(criteriaList);
        correctiveActionCatalog.setResultList(new ArrayList<EntityXRefResult>());
        Bundle bundle = new Bundle();
        bundle.putString("entityXRef", new Gson().toJson(correctiveActionCatalog));
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(final MizeResponse response) {
                if (response != null) {
                    if (response.getMeta() != null) {
                        if (response.getMeta().getStatus() != null) {
                            if (response.getMeta()
                                    .getStatus()
                                    .equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    // Same conversion as for the cause list: the generic items go
                                    // back to JSON and only the first element is parsed into an
                                    // EntityXRef.
                                    String itemsList = new Gson().toJson(response.getItems());
                                    if (itemsList != null) {
                                        try {
                                            JSONArray jsonArray = new JSONArray(itemsList);
                                            if (jsonArray.length() > 0) {
                                                JSONObject jObject = jsonArray.getJSONObject(0);
                                                if (jObject != null) {
                                                    EntityXRef obj = new Gson().fromJson(jObject.toString(),
                                                            EntityXRef.class);
                                                    setCorrectiveActionCatalogValues(obj);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                SupportActionHandler.getInstance().handleFailureData(response.getMeta());
                            }

                        }
                    }
                }
            }
        };
        // The service URL is added only for the cross-reference client, matching the cause
        // request.
        if (isTRIMBLE_Client) {
            bundle.putString("service_url", SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_ENTITY_XREF_DATA_XREF"));
        }
        SupportEntityXRefAsyncTaskPost imSearchServiceRequest = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle, listener);
        imSearchServiceRequest.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Fills the parallel code and name arrays with a blank entry first, then selects the stored
     * corrective-action code. Example: three results give arrays of length 4, and a stored code
     * matching the second result selects position 2. When obj is null, the arrays keep any earlier
     * values and the adapter is built from those.
     */
    private void setCorrectiveActionCatalogValues(EntityXRef obj) {
        try {
            int correctiveActionCodePosition = 0;
            if (obj != null) {

                if (obj != null && obj.getResultList() != null) {
                    mCorrectiveActionCodes = new String[obj.getResultList().size() + 1];
                    mCorrectiveActionNames = new String[obj.getResultList().size() + 1];
                    mCorrectiveActionCodes[0] = "";
                    mCorrectiveActionNames[0] = "";
                    for (int i = 0; i < obj.getResultList().size(); i++) {
                        mCorrectiveActionCodes[i + 1] = obj.getResultList().get(i).getCode();
                        mCorrectiveActionNames[i + 1] = obj.getResultList().get(i).getName();
                    }
                } else {
                    mCorrectiveActionCodes = new String[]{""};
                    mCorrectiveActionNames = new String[]{""};
                }
            }

            SupportCustomBaseAdapter customBaseAdapter = new SupportCustomBaseAdapter(
                    SupportSpecs.getInstance().getActivityInstance(), mCorrectiveActionNames,
                    isNonEditableCatalogForcorrectiveActionSpinner, nonEditableColorCodeForcorrectiveActionSpinner);
            correctiveActionSpinner_resolution.setAdapter(customBaseAdapter);

            if (serviceEntity != null) {
                if (serviceEntity.getServiceRequests() != null
                        && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest request = serviceEntity.getServiceRequests().get(0);
                    if (request != null) {
                        // No selection is attempted when the request has no corrective-action
                        // code, so the spinner stays at position 0, the blank entry.
                        if (request.getCorrectiveActionCode() != null) {
                            boolean isSelected = false;
                            if (mCorrectiveActionCodes != null
                                    && mCorrectiveActionCodes.length > 0) {
                                // Starts at 1 so the blank entry is never matched; the comparison
                                // ignores case.
                                for (int i = correctiveActionCodePosition + 1; i < mCorrectiveActionCodes.length; i++) {

                                    if (request.getCorrectiveActionCode().equalsIgnoreCase(
                                            mCorrectiveActionCodes[i])) {
                                        correctiveActionSpinner_resolution.setSelection(i);
                                        isSelected = true;
                                        break;
                                    }
                                }
                            }
                            // An unmatched code is shown as its catalog name in a text view, and
                            // the hidden dropdown keeps assignValuesToGlobalReference from
                            // overwriting it.
                            if (isTRIMBLE_Client && !isSelected) {
                                displayCorrectiveActionCodeValueOrCodefromCatalogEntryCache();
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the resolution dropdown from the local catalog named Resolution, using the entries of
     * the first catalog item returned. It then picks the catalog's default position, and finally
     * the entry whose code matches the stored resolution code. Example: a stored code equal to the
     * entry at index 3 moves the selection from the default to 3.
     */
    private void setResolutionSpinnerValues() {
        try {
            int resolutionCatalogPosition = 0;
            resolutionCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
            List<CatalogItem> resolutionCatalog = CatalogUtils.getInstance().getCatalogsFromDB(
                    "Resolution",
                    SupportSpecs.getInstance().getActivityInstance());
            if (resolutionCatalog != null && resolutionCatalog.size() != 0) {
                resolutionCatalogEntryCacheses.addAll(resolutionCatalog.get(0).getCatalogEntryCaches());
            }
            // The result of addEmptyValues replaces the list and backs the adapter. The matching
            // loop below starts at index 1, so the entry at index 0 of that list is never matched.
            resolutionCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(resolutionCatalogEntryCacheses);
            CatalogAdapter resolutionCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                    resolutionCatalogEntryCacheses, isNonEditableCatalogForResolutionSpinner, nonEditableColorCodeForResolutionSpinner);
            resolutionSpinner.setAdapter(resolutionCatalogAdapter);
            // The default is applied first and then overridden by the stored code if one matches.
            // Without a match, the catalog default stays selected.
            resolutionSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(resolutionCatalogEntryCacheses));
            if (serviceEntity != null) {
                if (serviceEntity.getServiceRequests() != null
                        && serviceEntity.getServiceRequests().size() > 0) {
                    if (serviceEntity.getServiceRequests().get(0).getResolution() != null) {
                        ServiceEntityRequestResolution resolution = serviceEntity.getServiceRequests().get(0).getResolution();
                        if (resolution.getResolutionCode() != null && resolutionCatalogEntryCacheses != null && resolutionCatalogEntryCacheses.size() > 0) {
                            for (int i = resolutionCatalogPosition + 1; i < resolutionCatalogEntryCacheses.size(); i++) {

                                if (resolutionCatalogEntryCacheses.get(i) != null && resolutionCatalogEntryCacheses.get(i).getEntryCode() != null &&
                                        resolution.getResolutionCode().equalsIgnoreCase(resolutionCatalogEntryCacheses.get(i).getEntryCode())) {
                                    resolutionSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the support branding properties by class name from the brand manager. If none are
     * registered, a fresh default object is used so applyBranding can always call the getters.
     */
    private void initBrandPropertiesObject() {
        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }

    }

    /**
     * Method to apply BRANDING for this FRAGMENT
     *
     * @param view
     */
    private void applyBranding(View view) {


        // Each branded value is applied only when it is non-null and non-empty; otherwise the
        // layout styling stays. Colours go through Color.parseColor, which throws
        // IllegalArgumentException on an unreadable colour string.
        if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(),
                    SupportSpecs.getInstance().getActivityInstance());
        }
        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
            leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
        }
        // The size string is parsed as a float and passed to setTextSize(float), which Android
        // treats as scaled pixels; for example, a value of 14 gives 14sp.
        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
        }

        if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(),
                    SupportSpecs.getInstance().getActivityInstance());
        }
        // One arrow colour and one arrow size are shared by the left and right arrows, while each
        // arrow can have its own glyph.
        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
            rightArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
        }
        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
        }

        if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor().equals("")) {
            resolutionInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));
        }
        if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize().equals("")) {
            resolutionInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));
        }

        // This local lookup finds the same view as the mandatoryFieldTxt field, bound from the
        // same id.
        TextView mandatoryFieldTxt = (TextView) view.findViewById(R.id.mandatoryFieldTxt);
        if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor().equals("")) {
            mandatoryFieldTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));
        }
        if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize().equals("")) {
            mandatoryFieldTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));
        }

        if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor().equals("")) {
            tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));
        }
        if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize().equals("")) {
            tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));
        }

        // Applies the label colour to the date and description labels and to the resolution
        // dropdown icon. The icon colour set further down replaces it on the icon when that value
        // is also branded.
        if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor().equals("")) {
            resolvedDateTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            resolutionSpinnerIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            descTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
        }
        if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize().equals("")) {
            resolvedDateTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            resolutionSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            descTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
        }

        if (mzSupportBrandProps.getNewInfoLabelValueTextColor() != null && !mzSupportBrandProps.getNewInfoLabelValueTextColor().equals("")) {
            resolvedDateEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            descEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
        }

        if (mzSupportBrandProps.getDropdownFontImgName() != null && !mzSupportBrandProps.getDropdownFontImgName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(resolutionSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(),
                    SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getCalenderImageName() != null && !mzSupportBrandProps.getCalenderImageName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(resolvedDateIcon, mzSupportBrandProps.getCalenderImageName(),
                    SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getFontImgColor() != null && !mzSupportBrandProps.getFontImgColor().equals("")) {
            resolutionSpinnerIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
            resolvedDateIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getFontImgColor()));
        }
        if (mzSupportBrandProps.getFontImgSize() != null && !mzSupportBrandProps.getFontImgSize().equals("")) {
            resolutionSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            resolvedDateIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
        }
        if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor().equals("")) {
            btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));
        }
        if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize().equals("")) {
            btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));
        }
        // The button background colour comes from CXBranding and is applied to both buttons
        // whatever the properties above contain.
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSubmit);


    }

    /**
     * Replaces each label with its localized display value when LocalizationHelper returns one for
     * the resource key; otherwise the layout text stays. Labels set here run after applyBranding,
     * which changes only colours and sizes, so the two do not conflict.
     */
    public void displayLocaleLabels(View view) {

        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)) != null) {
            mandatoryFieldTxt.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED_DATE)) != null) {
            resolvedDateTxt.setText(LocalizationHelper
                    .getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_RESOLVED_DATE)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLUTION)) != null) {
            resolutionTxt.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_RESOLUTION)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION)) != null) {
            descTxt.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FDBK_CMTS)) != null) {
            tv_feedback.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_FDBK_CMTS)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DID_SLV_PRB)) != null) {
            tv_radio_text_decs.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_DID_SLV_PRB)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DIDT_SLV_PRB)) != null) {
            rbutton_1
                    .setText(LocalizationHelper
                            .getInstance()
                            .getLabelDisplayValue(
                                    getResources()
                                            .getString(
                                                    R.string.SUPPORT_LOCAL_LABEL_DIDT_SLV_PRB)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRTLY_SLV_PRB)) != null) {
            rbutton_2
                    .setText(LocalizationHelper
                            .getInstance()
                            .getLabelDisplayValue(
                                    getResources()
                                            .getString(
                                                    R.string.SUPPORT_LOCAL_LABEL_PRTLY_SLV_PRB)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SLV_PRB)) != null) {
            rbutton_3.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_SLV_PRB)));
        }
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LEBEL_FEEDBACK)) != null) {
            tv_feedBackHeading
                    .setText(LocalizationHelper
                            .getInstance()
                            .getLabelDisplayValue(
                                    getResources().getString(
                                            R.string.SUPPORT_LOCAL_LEBEL_FEEDBACK)));
        }
        // Only btnSave gets a localized label here; btnSubmit keeps its layout text.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(
                getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null) {
            btnSave.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(
                            getResources().getString(
                                    R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
        }

    }

    /**
     * Method to show text in the header tab of Actionbar ..
     */
    public void setUpTrimbleHeader() {
        // Sets the action bar title and section counter for two entity categories. The category
        // must not be null, because a Java switch on a null String throws NullPointerException.
        // When the status condition fails, the title stays empty and the empty title is still set.
        // Example: category DealerWarrantyClaimRequest with status Draft clears the action bar
        // title.
        switch (serviceEntity.getEntityCategory()) {
            case "DealerWarrantyClaimRequest":
                String title = "";
                if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                    if (!serviceEntity.getEntityStatus().equalsIgnoreCase("Draft")) {
                        tv_cc_home_section_name.setText(getString(R.string.SUPPORT_PAGE_LABEL_NO_1_OF_5));
                        title = getString(R.string.SUPPORT_CASE_ACTIVITY);
                    }
                }

                if (SupportConstants.IS_IN_COPY_MODE) {
                    SupportCopyActivity.setActionBarTitle(title);
                } else {
                    SupportNewActivity.setActionBarTitle(title);
                }

                break;
            case "ServiceSupportRequest":
                String title1 = "";
                if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                    if (serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")) {
                        tv_cc_home_section_name.setText(getString(R.string.SUPPORT_INNER_PAGE_LABEL_NO_1_OF_4));
                        title1 = getString(R.string.SUPPORT_CASE_ACTIVITY);
                    }
                }

                if (SupportConstants.IS_IN_COPY_MODE) {
                    SupportCopyActivity.setActionBarTitle(title1);
                } else {
                    SupportNewActivity.setActionBarTitle(title1);
                }
                break;
        }
    }

    /**
     * In edit mode or during a submit action, every status except Draft and Additional Info
     * Required marks all three dropdowns as non-editable and sets their disabled colour. It also
     * greys the two read-only text views that can replace the cause and corrective-action
     * dropdowns. It runs before the adapters exist so they pick up these values.
     */
    private void setDropDownCatalogNonEditableColor() {
        if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION) {
            if (serviceEntity != null) {
                if (serviceEntity.getEntityStatus() != null) {
                    String entityStatus = serviceEntity.getEntityStatus();
                    if (entityStatus != null && !entityStatus.equalsIgnoreCase("Draft")
                            && !entityStatus.equalsIgnoreCase("Additional Info Required")) {
                        isNonEditableCauseCodeSpinner = true;
                        isNonEditableCatalogForResolutionSpinner = true;
                        isNonEditableCatalogForcorrectiveActionSpinner = true;
                        nonEditableColorCodeForResolutionSpinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
                        nonEditableColorCodeForcorrectiveActionSpinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
                        tv_CauseCodeSpinnerValue.setTextColor(SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled));
                        nonEditableColorCodeForCauseSpinner = SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled);
                        tv_correctiveActionSpinnerValue.setTextColor(SupportSpecs.getInstance().getMainActivityInstance().getResources().getColor(R.color.support_new_text_disabled));
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the extension and code rows by entity category, and by subcategory for RMA,
     * only for the cross-reference client, which also always loses the submit button here.
     * Categories and subcategories not listed leave the layout's visibility as it is. Several
     * subcategories appear in two spellings, with and without spaces, and both are handled the
     * same way.
     */
    private void displayFieldsBasedOnFeturesAndConditions() {
        if (isTRIMBLE_Client) {
            btnSubmit.setVisibility(View.GONE);
            if (serviceEntity != null) {
                if (serviceEntity.getEntityCategory() != null) {
                    String entityCategory = serviceEntity.getEntityCategory();
                    switch (entityCategory) {
                        case "ReturnOrderShipping":
                            // The cause and corrective-action rows are hidden first and then may
                            // be shown again by checkFeatureForAnalysisAndFailure, so access
                            // rights decide their final state in this category.
                            ll_cause_resolution.setVisibility(View.GONE);
                            ll_corrective_action_resolution.setVisibility(View.GONE);
                            ll_resolution_knowledgeUrls.setVisibility(View.VISIBLE);
                            ll_resolution_desc.setVisibility(View.VISIBLE);
                            ll_serviceRequests_0_resolution_extension_extn01Code.setVisibility(View.VISIBLE);
                            ll_serviceRequests_0_resolution_extension_extn02Code.setVisibility(View.VISIBLE);
                            ll_res_edit_serviceRequests_0_product_0_extension_extn06Value.setVisibility(View.VISIBLE);
                            ll_res_edit_serviceRequests_0_product_0_extension_extn07Value.setVisibility(View.VISIBLE);
                            ll_res_edit_serviceRequests_0_product_0_extension_extn08Value.setVisibility(View.VISIBLE);
                            ll_res_edit_serviceRequests_0_product_0_extension_extn09Value.setVisibility(View.VISIBLE);
                            ll_res_edit_serviceRequests_0_product_0_extension_extn10Value.setVisibility(View.VISIBLE);

                            ll_res_serviceRequests_0_extension_extn02Code.setVisibility(View.VISIBLE);
                            ll_res_serviceRequests_0_extension_extn03Code.setVisibility(View.VISIBLE);
                            ll_res_serviceRequests_0_extension_extn04Code.setVisibility(View.VISIBLE);
                            ll_serviceRequests_0_extension_extn05Code.setVisibility(View.VISIBLE);
                            checkFeatureForAnalysisAndFailure();
                            break;
                        case "ServiceSupportRequest":
                            checkFeatureForAnalysisAndFailure();
                            break;
                        case "SupportRequest":
                            // This category hides the cause and corrective-action rows without
                            // calling checkFeatureForAnalysisAndFailure, so they stay hidden
                            // whatever the access rights are.
                            ll_cause_resolution.setVisibility(View.GONE);
                            ll_corrective_action_resolution.setVisibility(View.GONE);
                            ll_resolution_knowledgeUrls.setVisibility(View.VISIBLE);
                            break;
                        case "DealerWarrantyClaimRequest":
                            checkFeatureForAnalysisAndFailure();
                            break;
                        case "RMA":
                            if (serviceEntity.getEntitySubCategory() != null) {
                                String entitySubCategory = serviceEntity.getEntitySubCategory();
                                switch (entitySubCategory) {
                                    case "SupportRequestDefectiveProduct":
                                    case "Support Request - Defective Product":
                                        ll_resolution_desc.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn06Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn07Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn08Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn09Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn10Value.setVisibility(View.VISIBLE);

                                        ll_res_serviceRequests_0_extension_extn02Code.setVisibility(View.VISIBLE);
                                        ll_res_serviceRequests_0_extension_extn03Code.setVisibility(View.VISIBLE);
                                        ll_res_serviceRequests_0_extension_extn04Code.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_extension_extn05Code.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_extension_extn06Code.setVisibility(View.VISIBLE);
                                        checkFeatureForAnalysisAndFailure();
                                        break;
                                    case "Defective Product Return":
                                        ll_resolution_desc.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn06Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn07Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn08Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn09Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn10Value.setVisibility(View.VISIBLE);

                                        ll_res_serviceRequests_0_extension_extn02Code.setVisibility(View.VISIBLE);
                                        ll_res_serviceRequests_0_extension_extn03Code.setVisibility(View.VISIBLE);
                                        ll_res_serviceRequests_0_extension_extn04Code.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_extension_extn05Code.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_extension_extn06Code.setVisibility(View.VISIBLE);
                                        checkFeatureForAnalysisAndFailure();
                                        break;
                                    case "DefectiveProductReturn":
                                        ll_resolution_desc.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn06Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn07Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn08Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn09Value.setVisibility(View.VISIBLE);
                                        ll_res_edit_serviceRequests_0_product_0_extension_extn10Value.setVisibility(View.VISIBLE);

                                        ll_res_serviceRequests_0_extension_extn02Code.setVisibility(View.VISIBLE);
                                        ll_res_serviceRequests_0_extension_extn03Code.setVisibility(View.VISIBLE);
                                        ll_res_serviceRequests_0_extension_extn04Code.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_extension_extn05Code.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_extension_extn06Code.setVisibility(View.VISIBLE);
                                        checkFeatureForAnalysisAndFailure();
                                        break;
                                    case "ServiceWorkOrder":
                                    case "Service Work Order":
                                        ll_serviceRequests_0_extension_extn05Value.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_resolution_extension_extn01Code.setVisibility(View.VISIBLE);
                                        ll_serviceRequests_0_resolution_extension_extn02Code.setVisibility(View.VISIBLE);
                                        // For a service work order, the replacement, return and
                                        // shipping rows appear only when the status is Replaced,
                                        // ignoring case. Any other status hides them explicitly.
                                        if (serviceEntity.getEntityStatus() != null
                                                && serviceEntity.getEntityStatus().equalsIgnoreCase("Replaced")) {
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn06Value.setVisibility(View.VISIBLE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn07Value.setVisibility(View.VISIBLE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn08Value.setVisibility(View.VISIBLE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn09Value.setVisibility(View.VISIBLE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn10Value.setVisibility(View.VISIBLE);

                                            ll_res_serviceRequests_0_extension_extn02Code.setVisibility(View.VISIBLE);
                                            ll_res_serviceRequests_0_extension_extn03Code.setVisibility(View.VISIBLE);
                                            ll_res_serviceRequests_0_extension_extn04Code.setVisibility(View.VISIBLE);
                                            ll_serviceRequests_0_extension_extn05Code.setVisibility(View.VISIBLE);
                                            ll_serviceRequests_0_extension_extn06Code.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn06Value.setVisibility(View.GONE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn07Value.setVisibility(View.GONE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn08Value.setVisibility(View.GONE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn09Value.setVisibility(View.GONE);
                                            ll_res_edit_serviceRequests_0_product_0_extension_extn10Value.setVisibility(View.GONE);

                                            ll_res_serviceRequests_0_extension_extn02Code.setVisibility(View.GONE);
                                            ll_res_serviceRequests_0_extension_extn03Code.setVisibility(View.GONE);
                                            ll_res_serviceRequests_0_extension_extn04Code.setVisibility(View.GONE);
                                            ll_serviceRequests_0_extension_extn05Code.setVisibility(View.GONE);
                                            ll_serviceRequests_0_extension_extn06Code.setVisibility(View.GONE);
                                        }
                                        checkFeatureForAnalysisAndFailure();
                                        break;
                                }

                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Can only show the two rows, never hide them. The cause row needs the cause-code access right
     * and the corrective-action row needs the resolution-code access right; a denied right keeps
     * whatever visibility the caller left.
     */
    private void checkFeatureForAnalysisAndFailure() {
        if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                "SUPPORT_ENABLE_SERVICEREQUEST_CAUSE_CODE", null, null)) {
            ll_cause_resolution.setVisibility(View.VISIBLE);
        }
        if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                "SUPPORT_ENABLE_SERVICEENTITY_REQUEST_RESOLUTION_RESOLUTTIONCODE", null, null)) {
            ll_corrective_action_resolution.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces the cause dropdown with read-only text. The text is the name CatalogUtils returns
     * for the stored cause code from the local Failure catalog, and the dropdown becomes GONE. The
     * GONE state is what tells assignValuesToGlobalReference to leave the stored cause code alone.
     */
    private void displayCauseCodeValueOrCodefromCatalogEntryCache() {
        String causeCode = serviceEntity.getServiceRequests().get(0).getCauseCode();
        String causeCodeName = CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "Failure", causeCode);
        tv_CauseCodeSpinnerValue.setText(causeCodeName);
        causeSpinner_resolution.setVisibility(View.GONE);
        tv_CauseCodeSpinnerValue.setVisibility(View.VISIBLE);
    }

    /**
     * Same replacement for the corrective-action dropdown, using the local Analysis catalog and
     * the request's stored corrective-action code.
     */
    private void displayCorrectiveActionCodeValueOrCodefromCatalogEntryCache() {
        String correctiveActionCode = serviceEntity.getServiceRequests().get(0).getCorrectiveActionCode();
        String correctiveActionCodeName = CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "Analysis", correctiveActionCode);
        tv_correctiveActionSpinnerValue.setText(correctiveActionCodeName);
        correctiveActionSpinner_resolution.setVisibility(View.GONE);
        tv_correctiveActionSpinnerValue.setVisibility(View.VISIBLE);
    }
}
