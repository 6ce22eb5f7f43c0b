/*
 * Runs the screen for creating or editing a support request: it builds a custom action bar,
 * obtains the service entity and shows one section fragment at a time in a single container. The
 * entity comes from a server lookup by code, from JSON in the intent extras, or from what
 * SupportProductDetails already holds, and state is shared through static view fields and
 * singletons such as SupportSpecs, SupportProductDetails, SupportActionHandler and
 * SmartpanelHandler, so fragments and helpers reach it without a reference to this class. Once the
 * entity is in place, assignServiceEntityValuestoadapterAndSummerydata fills the section spinner,
 * wires the click handlers, applies branding, opens the first fragment and starts the
 * knowledge-object count, a chain of complaint lookup, cause lookup and search that writes the
 * badge. The options menu is rebuilt from access rules on the entity status, role and
 * connectivity, and onDestroy resets the shared mode flags.
 */
package com.selvimex.support.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welvador.GloabalSearch;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportActionBarParentSpinnerAdapter;
import com.selvimex.support.asynctaskpost.SupportRequestedIdAsynchTaskPost;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.common.SupportXrefHandler;
import com.selvimex.support.common.SupportXrefListener;
import com.selvimex.support.common.SupportXrefUtility;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportEASearchResultFragment;
import com.selvimex.support.fragment.SupportNewAdditionalInfoFragment;
import com.selvimex.support.fragment.SupportNewCommentFragment;
import com.selvimex.support.fragment.SupportNewComplaintInfoFragment;
import com.selvimex.support.fragment.SupportNewCustomerInfoFragment;
import com.selvimex.support.fragment.SupportNewExpenseSummaryFragment;
import com.selvimex.support.fragment.SupportNewLaborFragment;
import com.selvimex.support.fragment.SupportNewOtherFragment;
import com.selvimex.support.fragment.SupportNewPartsFragment;
import com.selvimex.support.fragment.SupportNewPartsInfoFragment;
import com.selvimex.support.fragment.SupportNewProductInfoFragment;
import com.selvimex.support.fragment.SupportNewRelatedFragment;
import com.selvimex.support.fragment.SupportNewRemedySalesForceDetailsFragment;
import com.selvimex.support.fragment.SupportNewRequestAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewRequestCasualPartInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInfoFragment;
import com.selvimex.support.fragment.SupportNewRequestorInformationFragment;
import com.selvimex.support.fragment.SupportNewResolutionAttachmentsFragment;
import com.selvimex.support.fragment.SupportNewResolutionInfoFragment;
import com.selvimex.support.fragment.SupportNewServicerInfoFragment;
import com.selvimex.support.fragment.SupportNewSummeryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupportNewActivity extends AppCompatActivity {
    /**
     * Static handle to the live screen, set in onCreate and again in onResume and cleared in
     * onDestroy. getInstance returns null before the first onCreate and after destruction, and the
     * connectivity check in onCreate passes getInstance as its context, which is why onCreate
     * assigns this before anything else.
     */
    private static SupportNewActivity activityinstance;
    /**
     * Action bar views live in static fields so that static methods here, such as
     * setActionBarTitle, and the GloabalSearch badge update can reach them without an instance;
     * intitializeActionBarViews assigns them, so they are only set once onCreate has run it.
     */
    public static RelativeLayout custom_action_bar;
    public static TextView actionBarSpinnerIcon, backArrowIcon;
    public static TextView newoperation;
    public static TextView icon_delete;
    public static TextView knowledgeObject;
    public static TextView icon_instant_help;
    /**
     * The badge count text and its progress bar are handed to GloabalSearch.getSearchResult in
     * updateSupportCount, and the count is set to "0" directly when the device is offline.
     */
    public static TextView knowle_obj_badge_number;
    public static ProgressBar knowle_obj_badge_progress;
    public static RelativeLayout layout_knowledgeObject;
    public static LinearLayout actionBarTitleLayout, actionBarSpinnerLayout;
    /**
     * Spinner holding the section groups; the title, record-id and layout click handlers all
     * forward to its performClick, so tapping anywhere on the title opens the section list.
     */
    public static ActionBarSpinner actionBarSpinner;
    public static TextView text_Record_id, text_actionbar_title;
    public static TextView text_support_cross_Image;
    public static ArrayList<EntityAttachment> attchments;
    public static int isXRefServiceCallNeeded;
    /**
     * Starts as a default instance; initBrandPropertiesObject replaces it with the configured
     * properties, or with a fresh default when none are configured, before applyBranding reads it.
     */
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
    /**
     * Passed to the GloabalSearch constructor; updateSupportCount sets it to true for the
     * client-flag search and to false otherwise, right before building the search.
     */
    boolean bool_string_concat_postdata = false;
    /**
     * Complaint, cause and description carried from the count lookup to the knowledge-object
     * click: the xref listeners and updateSupportCount fill them, and the click handler puts them
     * in the search bundle under the LABEL_TYPE_* and LABEL_SEARCH_TEXT_VALUE keys. They start as
     * empty strings, so a click before any lookup has written them sends empty values.
     */
    String complaint_value_editmode = "";
    String cause_value_editmode = "";
    String reasonforrepair_value_editmode = "";
    String searchdescription_editmode = "";
    /**
     * Caches the client feature flag read in onCreate; it picks the position map in
     * goToParentFragment, gates the complaint xref call and selects the richer GloabalSearch
     * variant in updateSupportCount.
     */
    private boolean isAAGCO_Client = false;
    /**
     * Product filters copied from the first product of the first service request by
     * getProductFilterDataFromServiceEntity; brand, category and model go into the client-flag
     * GloabalSearch and sub-category into every search bundle. A null source value leaves the
     * previous value in place.
     */
    private String productfilter_brand = "";
    private String productfilter_category = "";
    private String productfilter_model = "";
    private String productfilter_sub_category = "";
    /**
     * Target section from the navigation extras, e.g. tab "A" and section "B" give "A_B"; when
     * set, it takes precedence over Edit_Page_Name once the initial fragment has been shown.
     */
    private String sectionName = null;
    /**
     * Display names of the complaint and cause whose codes matched the first service request in
     * the xref responses.
     */
    String complaint_xref_value;
    String cause_xref_value;
    /**
     * Parallel arrays built from the xref responses: index 0 is an empty placeholder and result i
     * sits at index i + 1, so the matching loops start at 1.
     */
    String[] mComplaintCodes, mComplaintNames;
    String[] mCauseCodes, mCauseNames;
    /**
     * Passed unchanged as the result-attribute argument to each GloabalSearch built in
     * updateSupportCount.
     */
    ResultAttribute[] resultAttr;
    private ActionBar actionBar;
    private View customViewActionBar;
    /**
     * Registered from outside through setProductInfoFragment; onResume refreshes it after the
     * machine-history flow when it is non-null.
     */
    private SupportNewProductInfoFragment productInfoFragment;
    /**
     * Entity used by the knowledge-object lookup and for restoring the shared entity after machine
     * history. assignServiceEntityValuestoadapterAndSummerydata stores a reference to the shared
     * entity, while setTempServiceEntity and onPause store a Gson copy that later edits to the
     * shared entity do not reach.
     */
    private ServiceEntity tempServiceEntity;
    /**
     * When true, onPause snapshots the shared entity and the next onResume puts that snapshot
     * back, refreshes the product info fragment and clears the flag.
     */
    public boolean isMachineHistorySelected = false;
    public boolean isCallBackInitiated = false;

    /**
     * Returns whichever instance last ran onCreate or onResume, or null once onDestroy has run.
     */
    public static SupportNewActivity getInstance() {
        return activityinstance;
    }

    /**
     * Hides the soft keyboard for whichever activity is registered in SupportSpecs, rather than
     * through a reference to this class, so static callers need no instance.
     */
    public static void hideKeypad() {
        CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
    }

    public SupportNewProductInfoFragment getProductInfoFragment() {
        return productInfoFragment;
    }

    public void setProductInfoFragment(SupportNewProductInfoFragment productInfoFragment) {
        this.productInfoFragment = productInfoFragment;
    }

    public ServiceEntity getTempServiceEntity() {
        return tempServiceEntity;
    }

    /**
     * Stores a deep copy by serializing the argument to JSON with Gson and parsing it back, so
     * later changes to the passed entity do not alter the stored one.
     */
    public void setTempServiceEntity(ServiceEntity tempServiceEntity) {
        Gson gson = new Gson();
        String jsonImpact = gson.toJson(tempServiceEntity);
        if (jsonImpact != null)
            this.tempServiceEntity = gson.fromJson(jsonImpact, ServiceEntity.class);
    }

    public boolean isCallBackInitiated() {
        return isCallBackInitiated;
    }

    public void setCallBackInitiated(boolean callBackInitiated) {
        isCallBackInitiated = callBackInitiated;
    }

    /**
     * Sets the custom action bar title and record-id line and relies on the static views bound by
     * intitializeActionBarViews. A saved request, one with an online or offline entity code, shows
     * its code and the spinner layout opens the section list; an unsaved one shows a module label
     * instead and the record-id text opens the list.
     */
    public static void setActionBarTitle(String title) {
        actionBarSpinnerIcon.setVisibility(View.VISIBLE);
        // True when the shared entity has an online entity code, or has an offline part carrying
        // its own entity code.
        if ((SupportProductDetails.getInstance().getServiceEntity() != null
                && SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null)
                || (SupportProductDetails.getInstance().getServiceEntity() != null
                && SupportProductDetails.getInstance().getServiceEntity().getEntityOffline() != null
                && SupportProductDetails.getInstance().getServiceEntity().getEntityOffline().getEntityCode() != null)) {


            text_actionbar_title.setText(title);
            text_actionbar_title.setVisibility(View.VISIBLE);
            text_Record_id.setVisibility(View.VISIBLE);
            // With the case-label feature the record id reads as the localized case label, a space
            // and the code, preferring the online code; for example, online code null and offline
            // code "77" gives the label followed by " 77".
            if (AccessControlManager.getInstance()
                    .isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_ADD_CASE_LABEL_TO_RECORD_ID")) {
                text_Record_id.setText(LocalizationHelper.getInstance().
                        getLocaleString(SupportSpecs.getInstance().getActivityInstance(), R.string.locale_label_case, R.string.label_case) +" "+(SupportProductDetails.getInstance().getServiceEntity().getEntityCode() != null
                        ? SupportProductDetails.getInstance().getServiceEntity().getEntityCode()
                        : SupportProductDetails.getInstance().getServiceEntity().getEntityOffline().getEntityCode()));
            } else if (ConnectionManager.getInstance().isInternetAvailable(SupportNewActivity.getInstance())) {
                text_Record_id.setText(SupportProductDetails.getInstance().getServiceEntity().getEntityCode());
            } else if (SupportProductDetails.getInstance().getServiceEntity().getEntityOffline() != null
                    && SupportProductDetails.getInstance().getServiceEntity().getEntityOffline().getEntityCode() != null) {
                text_Record_id.setText(SupportProductDetails.getInstance()
                        .getServiceEntity().getEntityOffline().getEntityCode());
            }
            actionBarSpinnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarSpinner.performClick();
                }
            });
        } else {
            text_actionbar_title.setVisibility(View.VISIBLE);

            // Under the client feature flag the label comes from the localization table by key,
            // falling back to the bundled support string when the table has no entry.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT)) != null)
                    text_Record_id.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT)));
                else
                    text_Record_id.setText(R.string.support);

            } else {
                // Otherwise the label follows supportType: 0 gives the product support label, 1
                // the parts support label, and any other value leaves the text unchanged.
                if (SupportSpecs.getInstance().supportType == 0)
                    text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance,
                            R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT,
                            R.string.product_support));
                else if (SupportSpecs.getInstance().supportType == 1)
                    text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance,
                            R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT,
                            R.string.Parts_support));
            }
            text_Record_id.setVisibility(View.VISIBLE);
            text_actionbar_title.setText(title);

            // In the unsaved case the click target is the record-id text rather than the spinner
            // layout.
            text_Record_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarSpinner.performClick();
                }
            });
        }
    }

    /**
     * Startup order matters: the instance is registered and the theme and common features set
     * before super.onCreate, the custom action bar views are bound before any branch writes to
     * them, and only then is the service entity obtained from one of three sources, a server
     * lookup by code, JSON in the intent extras, or what SupportProductDetails already holds,
     * before the shared setup in assignServiceEntityValuestoadapterAndSummerydata runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first because later steps, including the connectivity check that passes
        // getInstance as its context, read these shared references.
        activityinstance = this;
        SupportSpecs.getInstance().activityInstance = this;
        // The theme is applied before super.onCreate and setContentView so the inflated layout and
        // the action bar use it.
        setAppTheme();
        // Runs before any entity handling because, on the navigation path, it clears the shared
        // entity and sets supportType, which the label choices below depend on.
        checkAndInitializeCommonProps();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_new);
        // Both the main and the sub container point at the same frame, so every navigateToFragment
        // call in this class targets that one frame.
        SupportSpecs.getInstance().setContainer_ID(this, R.id.content_frame_new_support);
        SupportSpecs.getInstance().setSubContainer_ID(this, R.id.content_frame_new_support);
        // The icon font must be loaded before intitializeActionBarViews, which applies it to the
        // icon text views.
        SupportSpecs.getInstance().typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        SupportSpecs.getInstance().branding = SupportSpecs.getInstance().getMZBranding();
        isAAGCO_Client = AccessControlManager.getInstance()
              .isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
        // The default home, title and up affordances are turned off so only the custom view,
        // attached later by setCustomView, is shown.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent; it becomes the action bar content in
        // assignServiceEntityValuestoadapterAndSummerydata.
        customViewActionBar = mInflater.inflate(R.layout.support_new_custom_actionbar, null);
        // Two extras sources: the nested supViewBundle marks the navigation path and carries the
        // entity code, tab and section, while the top-level extras may carry the entity as JSON
        // under DOMAIN_OBJECT or OFFLINE_FORM_OBJECT.
        Bundle extras = getIntent().getBundleExtra("supViewBundle");
        Bundle shopBundle = getIntent().getExtras();
        // Bound now so the record-id assignment below has a target even before the full setup
        // runs.
        intitializeActionBarViews(customViewActionBar);
        // Navigation path: the entity is fetched from the server by code and the rest of the setup
        // waits for the response; without master_EntityCode this branch does nothing further.
        if (null != extras && extras.getBoolean("FROM_NAV_UTILS")) {

            if (extras.getString("master_EntityCode") != null) {
                if (extras.getString("tab") != null || extras.getString("section") != null) {
                    // Joins tab and section with an underscore only when both exist: "A" and "B"
                    // give "A_B", only "A" gives "A", only "B" gives "B".
                    sectionName = extras.getString("tab") != null ? extras.getString("tab") : "";
                    sectionName += extras.getString("section") != null ? (sectionName.isEmpty() ? "" : "_") + extras.getString("section") : "";
                }
                // Handles the lookup result; only a SUCCESS status with items stores the entity
                // and runs the full setup, so the spinner, branding and first fragment appear once
                // the response arrives.
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse mize_responce) {

                        if (mize_responce.getMeta() != null && mize_responce.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mize_responce.getItems() != null) {
                                Gson gson = new Gson();
                                // The items are serialized back to JSON because
                                // setServiceEntityObj takes a JSON string.
                                String strJsonRes = gson.toJson(mize_responce.getItems());
                                SupportActionHandler.getInstance().setServiceEntityObj(strJsonRes);
                                // Views are rebound before the setup so the static fields point at
                                // the custom view about to be attached.
                                intitializeActionBarViews(customViewActionBar);
                                assignServiceEntityValuestoadapterAndSummerydata(customViewActionBar, actionBar);
                            }
                        } else {

                            // On failure with meta present, each app message short description is
                            // appended with a trailing newline, e.g. "A" and "B" give "A\nB\n",
                            // and a dialog is shown only if there was at least one message.
                            ResponseMeta meta = mize_responce.getMeta();
                            if (meta != null) {
                                String message = "";
                                try {
                                    if (null != meta && meta.getAppMessages() != null
                                            && meta.getAppMessages().size() > 0) {
                                        for (int i = 0; i < meta.getAppMessages().size(); i++) {

                                            message = message + meta.getAppMessages().get(i).getShortDesc() + "\n";
                                        }
                                        CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null,
                                                SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
                                                "" + message,
                                                SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no meta at all the response is treated as a connection
                                // failure; the same resource string serves as both the
                                // localization key and the fallback text.
                                String msg = LocalizationHelper.getInstance().
                                        getLocaleString(SupportSpecs.getInstance().getActivityInstance().getResources().
                                                getString(R.string.support_cannot_connect_server),
                                                SupportSpecs.getInstance().getActivityInstance().getResources().
                                                        getString(R.string.support_cannot_connect_server));
                                CommonUtilities.getInstance().
                                        showDialog(SupportSpecs.getInstance().activityInstance, null,
                                                SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
                                                "" + msg,
                                                SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
                            }
                        }
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }
                };
                // The lookup request carries only the entity code, under the key "id".
                Bundle requesKey = new Bundle();
                requesKey.putString("id", extras.getString("master_EntityCode"));
                SupportRequestedIdAsynchTaskPost requestedID = new SupportRequestedIdAsynchTaskPost(this, requesKey, asyncTaskListener);
                // Runs on the shared thread pool, so onCreate carries on and the help icon is
                // wired before the result arrives.
                requestedID.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
            }
        } else {

            // Local path: the setup with entity loading runs when either JSON extra is present or
            // the device is online; the other branch runs the same setup on whatever entity
            // SupportProductDetails already holds.
            if ((shopBundle != null && shopBundle.containsKey("OFFLINE_FORM_OBJECT"))
                    || (null != shopBundle && shopBundle.containsKey("DOMAIN_OBJECT"))
                    || ConnectionManager.getInstance().isInternetAvailable(SupportNewActivity.getInstance())
            ) {
                // The two JSON extras are read in order, so when both are present the offline form
                // replaces the domain object.
                if (null != shopBundle && shopBundle.getString("DOMAIN_OBJECT") != null) {
                    String eventLog = shopBundle.getString("DOMAIN_OBJECT");
                    SupportProductDetails.getInstance().setServiceEntity(new Gson().fromJson(eventLog, ServiceEntity.class));
                }
                if (null != shopBundle && shopBundle.getString("OFFLINE_FORM_OBJECT") != null) {
                    String offlineform = shopBundle.getString("OFFLINE_FORM_OBJECT");
                    SupportProductDetails.getInstance().setServiceEntity(new Gson().fromJson(offlineform, ServiceEntity.class));
                }
                // Registers this screen as the module's main activity for code that reads
                // SupportSpecs.
                SupportSpecs.getInstance().mainActivityInstance = this;
                // An offline entity code is shown as the record id; otherwise the module label
                // follows supportType, as in setActionBarTitle.
                if (SupportProductDetails.getInstance().getServiceEntity() != null && SupportProductDetails.getInstance().getServiceEntity().getEntityOffline() != null
                        && SupportProductDetails.getInstance().getServiceEntity().getEntityOffline().getEntityCode() != null) {
                    text_Record_id.setText(SupportProductDetails.getInstance().getServiceEntity().getEntityOffline().getEntityCode());
                } else {
                    if (SupportSpecs.getInstance().supportType == 0)
                        text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance,
                                R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT,
                                R.string.product_support));
                    else if (SupportSpecs.getInstance().supportType == 1)
                        text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(SupportSpecs.getInstance().activityInstance,
                                R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT,
                                R.string.Parts_support));
                }
                intitializeActionBarViews(customViewActionBar);
                assignServiceEntityValuestoadapterAndSummerydata(customViewActionBar, actionBar);

            } else {
                // Offline without entity extras, the screen uses the entity left in
                // SupportProductDetails, which may be null.
                intitializeActionBarViews(customViewActionBar);
                assignServiceEntityValuestoadapterAndSummerydata(customViewActionBar, actionBar);
            }
        }
        // The help icon opens a fixed external web page through an ACTION_VIEW intent; the
        // listener is attached whatever the feature flag says, and the flag only controls
        // visibility.
        icon_instant_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helplightning.net/open/team_page"));
                startActivity(browserIntent);
            }
        });
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "ENABLE_INSTANT_HELP")) {
            icon_instant_help.setVisibility(View.VISIBLE);

        } else {
            icon_instant_help.setVisibility(View.GONE);

        }
    }

    /**
     * Looks up each static action bar view in the given custom view and applies the icon font. It
     * is called from onCreate, the server callback and onResume, and each call points the statics
     * at the views of that custom view; SupportSpecs typeFace must already be set.
     */
    private void intitializeActionBarViews(View view) {
        actionBarSpinnerIcon = view.findViewById(R.id.support_sub_modules_dropdown_img);
        actionBarSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        text_actionbar_title = view.findViewById(R.id.text_actionbar_title);
        // A null typeface with BOLD keeps the default family, in bold.
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        actionBarTitleLayout = view.findViewById(R.id.layout_Record_id_title);
        actionBarSpinnerLayout = view.findViewById(R.id.actionBarSpinnerLayout);
        layout_knowledgeObject = view.findViewById(R.id.layput_knowledge_object);
        // The back control is the view with the cross-image id.
        backArrowIcon = view.findViewById(R.id.text_support_cross_Image);
        backArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        knowledgeObject = view.findViewById(R.id.knowledgeobject_icon);
        knowledgeObject.setTypeface(SupportSpecs.getInstance().typeFace);
        icon_delete = view.findViewById(R.id.icon_delete);
        icon_delete.setTypeface(SupportSpecs.getInstance().typeFace);
        knowle_obj_badge_number = view.findViewById(R.id.knowle_obj_badge_number);
        knowle_obj_badge_progress = view.findViewById(R.id.knowle_obj_badge_progress);
        newoperation = view.findViewById(R.id.newoperation);
        newoperation.setTypeface(SupportSpecs.getInstance().typeFace);
        actionBarSpinner = view.findViewById(R.id.actionBarSpinner);
        text_Record_id = view.findViewById(R.id.text_Record_id);
        custom_action_bar = view.findViewById(R.id.custom_action_bar);
        icon_instant_help = view.findViewById(R.id.icon_instant_help);
        icon_instant_help.setTypeface(SupportSpecs.getInstance().typeFace);
    }

    // To process for the knowledge object count in Action bar
    private void processForKOCountInActionActionBar() {


        // Smart-panel search state is cleared first so values from an earlier request cannot feed
        // this count; the xref listeners fill the complaint and cause again.
        SmartpanelHandler.getInstance().supporttypes.setSearchedText("");
        SmartpanelHandler.getInstance().supporttypes.setSelectedcomplaint("");
        SmartpanelHandler.getInstance().supporttypes.setSelectedCause("");
        SmartpanelHandler.getInstance().setMainAreaString("");
        SmartpanelHandler.getInstance().setSubAreaString("");
        // With this feature the knowledge-object area is removed and the new-operation view is
        // pinned to the parent's right edge by adding a rule to its existing layout params.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_KO_COUNT_IN_ACTION_BAR")) {
            layout_knowledgeObject.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newoperation.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        } else {
            // The count is only looked up when the first service request has a non-blank complaint
            // code, a non-blank cause code or a non-empty complaint description; e.g. complaint
            // code "  ", no cause and description "" hides the area.
            if (tempServiceEntity != null && tempServiceEntity.getServiceRequests() != null && tempServiceEntity.getServiceRequests().size() > 0
                    && tempServiceEntity.getServiceRequests().get(0) != null
                    && ((tempServiceEntity.getServiceRequests().get(0).getComplaintCode() != null && !(tempServiceEntity.getServiceRequests().get(0).getComplaintCode().trim().isEmpty()))
                    || ((tempServiceEntity.getServiceRequests().get(0).getCauseCode() != null && !(tempServiceEntity.getServiceRequests().get(0).getCauseCode().trim().isEmpty()))
                    || (tempServiceEntity.getServiceRequests().get(0).getComplaintDescription() != null && !(tempServiceEntity.getServiceRequests().get(0).getComplaintDescription().isEmpty()))))) {
                layout_knowledgeObject.setVisibility(View.VISIBLE);
                // Filters are read before the lookup chain starts so updateSupportCount can pass
                // them to GloabalSearch.
                getProductFilterDataFromServiceEntity();
                String complaintDescription = "";
                if (null != tempServiceEntity && tempServiceEntity.getServiceRequests() != null
                        && tempServiceEntity.getServiceRequests().size() > 0
                        && tempServiceEntity.getServiceRequests().get(0) != null) {
                    // The description, or "" when absent, becomes the smart-panel search text and
                    // the text searched by updateSupportCount.
                    complaintDescription = tempServiceEntity.getServiceRequests().get(0).getComplaintDescription() != null ? tempServiceEntity.getServiceRequests().get(0).getComplaintDescription() : "";
                    SmartpanelHandler.getInstance().supporttypes.setSearchedText(complaintDescription);
                }

                getComplaintValueByUsingXref(complaintDescription);
            } else {
                // INVISIBLE, unlike the GONE above, keeps the area's space in the action bar.
                layout_knowledgeObject.setVisibility(View.INVISIBLE);
            }
        }
    }

    // set values to adapter here
    private void assignServiceEntityValuestoadapterAndSummerydata(View include_customActionbarTitle, ActionBar actionBar) {
        // Takes a reference to the shared entity rather than a copy, so tempServiceEntity reflects
        // later edits until onPause or setTempServiceEntity replaces it.
        tempServiceEntity = SupportProductDetails.getInstance().getServiceEntity();
        // The custom view replaces the default action bar content here and is made visible.
        actionBar.setCustomView(include_customActionbarTitle);
        actionBar.setDisplayShowCustomEnabled(true);

        // assign data for groups and childs to the list used by the
        // spinner adapter
        ArrayList<SupportSummaryDomain> groupItemsList = SupportActionHandler.getInstance()
                .prepareGroupItemsData(null);
        SupportActionHandler.getInstance().setGroupList(groupItemsList);
        HashMap<String, ArrayList<SupportSummaryDomain>> childItemsList = SupportActionHandler
                .getInstance().prepareChildItemsData(SupportActionHandler
                        .getInstance().getGroupList(), null);
        SupportActionHandler.getInstance().setChildItemsMap(childItemsList);


        // The spinner shows only the groups; a selection is resolved to a code in the listener
        // below.
        SupportActionBarParentSpinnerAdapter supportActionBarParentSpinnerAdapter = new SupportActionBarParentSpinnerAdapter(SupportNewActivity.this,
                SupportActionHandler.getInstance().getGroupList());
        actionBarSpinner.setAdapter(supportActionBarParentSpinnerAdapter);

        new CatalogUtils();
        // The back control finishes the activity registered in SupportSpecs, which onCreate set to
        // this one.
        backArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SupportSpecs.getInstance().getActivityInstance().finish();

            }
        });

        // This listener also fires when the same position is picked again, so re-selecting the
        // current section navigates again. The code is the first summary item's code when the
        // group has items, otherwise the group's own code; e.g. a group with items [x] navigates
        // to x's code.
        actionBarSpinner
                .setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        String position_string = null;
                        // Guards an empty or missing group list and a null entry; position_string
                        // then stays null and nothing happens.
                        if (SupportActionHandler.getInstance().getGroupList() != null && SupportActionHandler.getInstance().getGroupList().size() > 0
                                && SupportActionHandler.getInstance().getGroupList().get(position) != null) {

                            if (SupportActionHandler.getInstance().getGroupList().get(position).getSummeryItems() != null
                                    && SupportActionHandler.getInstance().getGroupList().get(position).getSummeryItems().size() > 0
                                    && SupportActionHandler.getInstance().getGroupList().get(position).getSummeryItems().get(0) != null) {
                                position_string = SupportActionHandler.getInstance().getGroupList()
                                        .get(position).getSummeryItems().get(0).getCode();

                            } else
                                position_string = SupportActionHandler.getInstance().getGroupList()
                                        .get(position).getCode();
                        }

                        if (position_string != null) {
                            SupportActionHandler.getInstance().goToActionBarChildFragments(
                                    position_string, false);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // Tapping the title area or the spinner layout opens the spinner's dropdown.
        actionBarTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarSpinner.performClick();
            }
        });
        actionBarSpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarSpinner.performClick();
            }
        });
        // Started here, after tempServiceEntity was set above, because the knowledge-object lookup
        // reads it.
        processForKOCountInActionActionBar();
        // Opens the knowledge search screen with the current complaint, cause, search text and
        // area filters in its extras, storing the SMARTPANEL_SLIDING preference as true first.
        knowledgeObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent globalSearchIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
                Bundle globberBundle = new Bundle();
                CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);
                globberBundle.putString("type_of_search", "global_search");
                globberBundle.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
                globberBundle.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
                String searchValue = "";
                // When the smart panel has a selected complaint, its search text and current
                // complaint and cause are used and also copied into the edit-mode fields;
                // otherwise the description stored by the last updateSupportCount is searched.
                if (SmartpanelHandler.getInstance().getSelectedComplaint() != null && !(SmartpanelHandler.getInstance().getSelectedComplaint().isEmpty())) {
                    searchValue = SmartpanelHandler.getInstance().getSearchedText();
                    complaint_value_editmode = SmartpanelHandler.getInstance().getSelectedComplaint() != null ? SmartpanelHandler.getInstance().getSelectedComplaint() : "";
                    cause_value_editmode = SmartpanelHandler.getInstance().getSelectedCause() != null ? SmartpanelHandler.getInstance().getSelectedCause() : "";
                } else {

                    searchValue = searchdescription_editmode;
                }
                if (SmartpanelHandler.getInstance().getMainAreaString() != null && !(SmartpanelHandler.getInstance().getMainAreaString().isEmpty())) {
                    globberBundle.putString("mainArea_strings", SmartpanelHandler.getInstance().getMainAreaString());
                }

                if (SmartpanelHandler.getInstance().getSubAreaString() != null && !(SmartpanelHandler.getInstance().getSubAreaString().isEmpty())) {
                    globberBundle.putString("subArea_strings", SmartpanelHandler.getInstance().getSubAreaString());
                }

                // The global model id, the first product's productSource, is only added when Utils
                // enables lookup by global model id and the entity has one.
                if (Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance()) && !(SupportActionHandler.getInstance().isGlobalIdEmpty(tempServiceEntity))) {
                    globberBundle.putString("globalModelID_strings", tempServiceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource());
                }
                globberBundle.putString("LABEL_SEARCH_TEXT_VALUE", searchValue);
                globberBundle.putString("LABEL_TYPE_COMPLAINT_VALUE", complaint_value_editmode);
                globberBundle.putString("LABEL_TYPE_CAUSE_VALUE", cause_value_editmode);
                globalSearchIntent.putExtras(globberBundle);
                SupportNewActivity.this.startActivity(globalSearchIntent);
                // The slide transition is applied right after startActivity, which is where
                // overridePendingTransition takes effect.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN"))
                    SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });
        // Brand properties are loaded before applyBranding reads them.
        initBrandPropertiesObject();
        applyBranding(include_customActionbarTitle);
        // These CXBranding calls run after applyBranding, so where both set the same property on a
        // view the CXBranding value is the one left.
        CXBranding.getInstance().setActionBarTitleColor(this, text_Record_id);
        CXBranding.getInstance().setActionBarBackArrowColor(this, newoperation);
        CXBranding.getInstance().setActionBarBackArrowColor(this, icon_delete);
        CXBranding.getInstance().setActionBarBackArrowColor(this, knowledgeObject);
        CXBranding.getInstance().setActionBarBackArrowColor(this, backArrowIcon);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, actionBarSpinnerIcon);
        CXBranding.getInstance().setActionBarColor(this, include_customActionbarTitle);

        // The first fragment is the summary (0) by default or product info (1) with the
        // skip-summary feature; an Edit_page_Number extra overrides either default, as mapped in
        // moveToFragment(int).
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_SKIP_SUMMERY_FOR_NEW_REQUEST")) {
            moveToFragment(getIntent().getIntExtra("Edit_page_Number", 1));
        } else {
            moveToFragment(getIntent().getIntExtra("Edit_page_Number", 0));
        }

        // A second navigation may follow the first: a section from the navigation extras wins,
        // otherwise a non-null Edit_Page_Name is opened by name.
        if (null != sectionName)
            SupportActionHandler.getInstance().goToFragment(sectionName, false);
        else if (getIntent().hasExtra("Edit_Page_Name") && getIntent().getStringExtra("Edit_Page_Name") != null)
            moveToFragment(getIntent().getStringExtra("Edit_Page_Name"));

    }

    /**
     * Copies brand, category, sub-category and model from the first product of the first service
     * request into the filter fields. The caller checks that tempServiceEntity has at least one
     * request; each field is updated only when its source value is present, so a missing value
     * keeps what an earlier call stored.
     */
    private void getProductFilterDataFromServiceEntity() {

        ServiceEntityRequest serviceEntityRequest = tempServiceEntity.getServiceRequests().get(0);
        if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0
                && serviceEntityRequest.getProduct().get(0) != null && serviceEntityRequest.getProduct().get(0).getBrandCode() != null) {
            productfilter_brand = serviceEntityRequest.getProduct().get(0).getBrandCode();
        }

        if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0
                && serviceEntityRequest.getProduct().get(0) != null && serviceEntityRequest.getProduct().get(0).getCategoryCode() != null) {
            productfilter_category = serviceEntityRequest.getProduct().get(0).getCategoryCode();
        }


        if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0
                && serviceEntityRequest.getProduct().get(0) != null && serviceEntityRequest.getProduct().get(0).getSubCategoryCode() != null) {
            productfilter_sub_category = serviceEntityRequest.getProduct().get(0).getSubCategoryCode();
        }
        if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0
                && serviceEntityRequest.getProduct().get(0) != null && serviceEntityRequest.getProduct().get(0).getModel() != null) {
            productfilter_model = serviceEntityRequest.getProduct().get(0).getModel();
        }
    }

    /**
     * While the machine-history flow is active, a Gson copy of the shared entity is taken so
     * onResume can put the entity back as it was when this screen was left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isMachineHistorySelected) {
            if (SupportProductDetails.getInstance().getServiceEntity() != null) {
                Gson gson = new Gson();
                String jsonImpact = gson.toJson(SupportProductDetails.getInstance().getServiceEntity());
                if (jsonImpact != null)
                    tempServiceEntity = gson.fromJson(jsonImpact, ServiceEntity.class);
            }
        }
    }

    /**
     * Clears the module's shared new and edit mode flags, the cached comment, the current domain
     * and the proceed flag, and drops the static instance, so later readers see no active screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SupportConstants.IS_IN_NEW_MODE = false;
        SupportConstants.IS_IN_EDIT_MODE = false;
        SupportActionHandler.getInstance();
        SupportActionHandler.tempSupportRequestComment = null;
        activityinstance = null;
        SupportActionHandler.getInstance().setCurrentDomain(null);
        SupportActionHandler.getInstance().canProceedFurther = false;
    }

    /**
     * Sets the container ids and static instance again and rebinds the action bar views, so
     * navigation and static lookups point at this screen after returning to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The portrait lock is applied only under its feature flag.
        if (AccessControlManager.getInstance()
                .isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        SupportSpecs.getInstance().setContainer_ID(this, R.id.content_frame_new_support);
        SupportSpecs.getInstance().setSubContainer_ID(this, R.id.content_frame_new_support);
        activityinstance = this;
        intitializeActionBarViews(customViewActionBar);

        // Completes the machine-history round trip started in onPause: the snapshot becomes the
        // shared entity again, the flag is cleared so this happens once, and the product info
        // fragment is refreshed if one is registered.
        if (isMachineHistorySelected) {
            SupportProductDetails.getInstance().setServiceEntity(tempServiceEntity);
            isMachineHistorySelected = false;
            if (getProductInfoFragment() != null)
                SupportActionHandler.getInstance().refreshFragment(getSupportFragmentManager(),
                        SupportSpecs.getInstance().getActivityInstance().
                                getSupportFragmentManager().beginTransaction(),
                        getProductInfoFragment());
        }
    }

    /**
     * The base style is set first and then handed to CXBranding together with this activity.
     */
    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    /**
     * Maps a page number to a section fragment in the shared container: 0 summary, 1 product info,
     * 2 additional info, 3 comments, 4 request info, 5 complaint info, 6 casual part info, 7
     * request attachments, 8 customer, 9 requestor, 10 parts, 11 parts info, 12 resolution info,
     * 13 resolution attachments. Any other number leaves the current fragment as it is.
     */
    private void moveToFragment(int fragmentNum) {
        switch (fragmentNum) {
            case 0:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewSummeryFragment());
                break;
            case 1:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewProductInfoFragment());
                break;
            case 2:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewAdditionalInfoFragment());
                break;
            case 3:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewCommentFragment());
                break;
            case 4:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestInfoFragment());
                break;
            case 5:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewComplaintInfoFragment());
                break;
            case 6:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestCasualPartInfoFragment());
                break;
            case 7:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestAttachmentsFragment());
                break;
            case 8:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewCustomerInfoFragment());
                break;
            case 9:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestorInfoFragment());
                break;
            case 10:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewPartsFragment());
                break;
            case 11:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewPartsInfoFragment());
                break;
            case 12:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewResolutionInfoFragment());
                break;
            case 13:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewResolutionAttachmentsFragment());
                break;
        }
    }

    /**
     * Maps a section name to its fragment, and unknown names open the summary. Several names share
     * a fragment, e.g. requestor and requestor_contact both open requestor info, and parts and
     * EXPENSES_collapsePartsInfo both open parts. A switch on a null String throws
     * NullPointerException, which is why the caller checks the extra for null first.
     */
    private void moveToFragment(String fragmentName) {
        switch (fragmentName) {

            case "product_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewProductInfoFragment());
                break;

            case "additional_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewAdditionalInfoFragment());
                break;
            case "product_comments":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewCommentFragment());
                break;
            case "request_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestInfoFragment());
                break;
            case "complaint_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewComplaintInfoFragment());
                break;
            case "casual_part_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestCasualPartInfoFragment());
                break;
            case "request_attachments":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestAttachmentsFragment());
                break;

            case "customer":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewCustomerInfoFragment());
                break;
            case "requestor":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestorInfoFragment());
                break;
            case "requestor_contact":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestorInfoFragment());
                break;
            case "EXPENSES_collapsePartsInfo": {
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewPartsFragment());
            }
            break;


            case "parts":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewPartsFragment());
                break;
            case "parts_details":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewPartsInfoFragment());
                break;
            case "resolution_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewResolutionInfoFragment());
                break;
            case "resolution_attachments":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewResolutionAttachmentsFragment());
                break;
            case "REQUESTER_tab_REQUESTER":
            case "requestor_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewRequestorInformationFragment());
                break;
            case "servicer_information":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewServicerInfoFragment());
                break;
            // From here the fragment manager comes from the activity registered in SupportSpecs
            // rather than from this instance; both are the same while this screen is the
            // registered one.
            case "labor":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                        new SupportNewLaborFragment());
                break;

            case "other":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                        new SupportNewOtherFragment());
                break;

            case "expenses_summary":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                        new SupportNewExpenseSummaryFragment());
                break;
            case "remedy_salesforce_ticket_details":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                        new SupportNewRemedySalesForceDetailsFragment());
                break;
            // The activity view gets the entity code, status and type as strings, empty when
            // missing; the type comes from entityType under the second client feature flag and
            // from entityCategory otherwise.
            case "entity_activity":
            case "CASE_ACTVTY_tab_CASE_ACTVTY":
                Bundle bundle = new Bundle();
                String entityCode = "";
                String entityStatus = "";
                String entityType = "";
                ServiceEntity srEntity = SupportProductDetails.getInstance().getServiceEntity();
                if (srEntity != null && null != srEntity.getEntityCode()) {
                    entityCode = srEntity.getEntityCode();
                }
                if (srEntity != null && null != srEntity.getEntityStatus()) {
                    entityStatus = srEntity.getEntityStatus();
                }
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    if (srEntity != null && null != srEntity.getEntityType()) {
                        entityType = srEntity.getEntityType();
                    }
                } else {
                    if (srEntity != null && null != srEntity.getEntityCategory()) {
                        entityType = srEntity.getEntityCategory();
                    }
                }

                bundle.putString("entityCode", entityCode);
                bundle.putString("entityType", entityType);
                bundle.putString("entityStatus", entityStatus);
                bundle.putBoolean("failure_alert", false);
                // Under that flag the reply-email, new-email and reply-comment options are turned
                // off in the activity view.
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    bundle.putBoolean("DISABLE_REPLY_EMAIL_OPTION", true);
                    bundle.putBoolean("DISABLE_NEW_EMAIL_OPTION", true);
                    bundle.putBoolean("DISABLE_REPLY_COMMENT_OPTION", true);
                }

                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                        new SupportEASearchResultFragment(),
                        bundle);
                break;
            case "related":
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager(),
                        SupportSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(),
                        new SupportNewRelatedFragment());
                break;
            default:
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new SupportNewSummeryFragment());
                break;

        }
    }

    /**
     * The menu is cleared before inflating so repeated calls do not duplicate items; visibility is
     * settled before the titles are localized.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.support_new_menu, menu);
        checkPrivileges(menu);
        displayLocaleLabelsForOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces each item title with its entry from the localization table, leaving the menu
     * resource title when the table has none; respond, escalate and request-more-info use
     * getLocaleString with a resource fallback, so their titles are set on every call.
     */
    private void displayLocaleLabelsForOptionsMenu(Menu menu) {
        MenuItem mnu_save = menu.findItem(R.id.support_save);
        MenuItem mnu_submit = menu.findItem(R.id.support_submit);
        MenuItem mnu_needInfo = menu.findItem(R.id.support_need_info);
        MenuItem mnu_resolved = menu.findItem(R.id.support_resolved);
        MenuItem mnu_copy = menu.findItem(R.id.support_copy);
        MenuItem mnu_delete = menu.findItem(R.id.support_delete);
        MenuItem mnu_reject = menu.findItem(R.id.support_reject);
        MenuItem mnu_reopen = menu.findItem(R.id.support_reopen);
        MenuItem mnu_close = menu.findItem(R.id.support_close);
        MenuItem mnu_cliam = menu.findItem(R.id.support_create_claim);
        MenuItem mnu_so = menu.findItem(R.id.support_create_so);
        MenuItem mnu_distpatch = menu.findItem(R.id.support_dispatch);
        MenuItem mnu_po = menu.findItem(R.id.support_create_po);
        MenuItem mnu_return = menu.findItem(R.id.support_create_return);
        MenuItem mnu_print = menu.findItem(R.id.support_print_pdf);
        MenuItem respond = menu.findItem(R.id.support_respond);
        MenuItem escalate = menu.findItem(R.id.support_escalate);
        MenuItem requestMoreInfo = menu.findItem(R.id.support_request_more_info);


        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null)
            mnu_save.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMIT)) != null)
            mnu_submit.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUBMIT)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEED_INFO)) != null)
            mnu_needInfo.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NEED_INFO)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED)) != null)
            mnu_resolved.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RESOLVED)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPY)) != null)
            mnu_copy.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_COPY)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DELETE)) != null)
            mnu_delete.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DELETE)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REJECT)) != null)
            mnu_reject.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REJECT)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RE_OPEN)) != null)
            mnu_reopen.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RE_OPEN)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLOSE)) != null)
            mnu_close.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CLOSE)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM)) != null)
            mnu_cliam.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_SO)) != null)
            mnu_so.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_SO)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DISPATCH)) != null)
            mnu_distpatch.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_DISPATCH)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_PO)) != null)
            mnu_po.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_PO)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN)) != null)
            mnu_return.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRINT_PDF)) != null)
            mnu_print.setTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRINT_PDF)));
        respond.setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_respond),getString(R.string.label_respond)));
        escalate.setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_escalate),getString(R.string.label_escalate)));
        requestMoreInfo.setTitle(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_request_more_info),getString(R.string.label_request_more_info)));
    }

    // go to previous fragments here
    private void goToParentFragment(int position) {

        // Position maps differ by client flag: with it, 0 product info, 1 complaint info, 2
        // requestor, 3 request attachments; without it, 0 product info, 1 request info, 2
        // customer, 3 requestor, 4 parts, 5 resolution info. Other positions do nothing, e.g. 4
        // under the flag.
        if (isAAGCO_Client) {
            switch (position) {
                case 0:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewProductInfoFragment());
                    break;
                case 1:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewComplaintInfoFragment());
                    break;

                case 2:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewRequestorInfoFragment());
                    break;
                case 3:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewRequestAttachmentsFragment());
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewProductInfoFragment());
                    break;
                case 1:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewRequestInfoFragment());
                    break;

                case 2:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewCustomerInfoFragment());
                    break;
                case 3:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewRequestorInfoFragment());
                    break;
                case 4:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewPartsFragment());
                    break;
                case 5:
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getSupportFragmentManager(),
                            getSupportFragmentManager().beginTransaction(),
                            new SupportNewResolutionInfoFragment());
                    break;
            }
        }
    }

    /**
     * Sets each action's visibility from the entity status, network state, distributor role and
     * access rules; nothing is changed when there is no entity or it has no status, so items keep
     * their menu-resource visibility. Later checks can hide items shown by earlier ones, so the
     * order of the blocks matters.
     */
    private void checkPrivileges(Menu menu) {
        MenuItem mnu_save = menu.findItem(R.id.support_save);
        MenuItem mnu_submit = menu.findItem(R.id.support_submit);
        MenuItem mnu_needInfo = menu.findItem(R.id.support_need_info);
        MenuItem mnu_resolved = menu.findItem(R.id.support_resolved);
        MenuItem mnu_reject = menu.findItem(R.id.support_reject);
        MenuItem mnu_reopen = menu.findItem(R.id.support_reopen);
        MenuItem mnu_close = menu.findItem(R.id.support_close);
        MenuItem mnu_cliam = menu.findItem(R.id.support_create_claim);
        MenuItem mnu_so = menu.findItem(R.id.support_create_so);
        MenuItem mnu_distpatch = menu.findItem(R.id.support_dispatch);
        MenuItem mnu_po = menu.findItem(R.id.support_create_po);
        MenuItem mnu_return = menu.findItem(R.id.support_create_return);
        MenuItem mnu_copy = menu.findItem(R.id.support_copy);
        MenuItem mnu_delete = menu.findItem(R.id.support_delete);
        MenuItem mnu_PrintPdf = menu.findItem(R.id.support_print_pdf);
        MenuItem mnu_respond = menu.findItem(R.id.support_respond);
        MenuItem escalate = menu.findItem(R.id.support_escalate);
        MenuItem requestMoreInfo = menu.findItem(R.id.support_request_more_info);


        // Role and connectivity are read once so every check below sees the same values.
        boolean isDistributor = SupportActionHandler.getInstance().isDistributor();
        boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable(SupportNewActivity.this);

        ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();

        if (null != serviceEntity && null != serviceEntity.getEntityStatus()) {
            // With the new save and submit permissions, distributors are checked against
            // distributor status keys and both the status and the action permission must pass; for
            // others, save is shown whenever offline without any access check, e.g. offline gives
            // save visible even with no save permission.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                if (isDistributor) {
                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_SAVE", "SUPPORT_DISTRIBUTOR_SAVE_STATUS", serviceEntity.getEntityStatus()) && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "PRODUCT_SUPPORT_ACTION_SAVE", null, null)) {
                        mnu_save.setVisible(true);
                    } else {
                        mnu_save.setVisible(false);
                    }
                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_SAVE", "SUPPORT_DISTRIBUTOR_SUBMIT_STATUS", serviceEntity.getEntityStatus()) &&
                            AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                                    "PRODUCT_SUPPORT_SUBMIT", null, null)) {
                        mnu_submit.setVisible(true);
                    } else {
                        mnu_submit.setVisible(false);
                    }
                } else {
                    if (!isInternetAvailable || (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus()) &&
                            AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                                    "PRODUCT_SUPPORT_ACTION_SAVE", null, null))) {
                        mnu_save.setVisible(true);
                    } else {
                        mnu_save.setVisible(false);
                    }
                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_SAVE", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus()) &&
                            AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                                    "PRODUCT_SUPPORT_SUBMIT", null, null)) {
                        mnu_submit.setVisible(true);
                    } else {
                        mnu_submit.setVisible(false);
                    }
                }

            } else {
                // Without that feature, save is only offered offline and submit only online, so at
                // most one of the two is visible.
                if (!isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())) {
                    mnu_save.setVisible(true);
                } else {
                    mnu_save.setVisible(false);
                }
                if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_SAVE", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())) {
                    mnu_submit.setVisible(true);
                } else {
                    mnu_submit.setVisible(false);
                }
            }

            // Need-info, resolved and reject each require a connection plus status-based access.
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_NEED_INFO", "SUPPORT_NEED_INFO_STATUS", serviceEntity.getEntityStatus())) {
                mnu_needInfo.setVisible(true);
            } else {
                mnu_needInfo.setVisible(false);
            }
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_RESOLVED", "SUPPORT_RESOLVED_STATUS", serviceEntity.getEntityStatus())) {
                mnu_resolved.setVisible(true);
            } else {
                mnu_resolved.setVisible(false);
            }
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_REJECT", "SUPPORT_REJECT_STATUS", serviceEntity.getEntityStatus())) {
                mnu_reject.setVisible(true);
            } else {
                mnu_reject.setVisible(false);
            }
            // Under the second client flag, reopen also depends on category: a SupportRequest only
            // when its status is Resolved in any case, a ReturnOrderShipping whenever access
            // allows it, and any other or missing category not at all.
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_REOPEN", "SUPPORT_REOPEN_STATUS", serviceEntity.getEntityStatus())) {
                if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    if (serviceEntity.getEntityCategory() != null) {
                        switch (serviceEntity.getEntityCategory()) {
                            case "SupportRequest":
                                if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")) {
                                    mnu_reopen.setVisible(true);
                                } else {
                                    mnu_reopen.setVisible(false);
                                }
                                break;
                            case "ReturnOrderShipping":
                                mnu_reopen.setVisible(true);
                                break;
                            default:
                                mnu_reopen.setVisible(false);
                                break;
                        }
                    } else {
                        mnu_reopen.setVisible(false);
                    }
                } else {
                    mnu_reopen.setVisible(true);
                }
            } else {
                mnu_reopen.setVisible(false);
            }
            // Claim creation is hidden again when any entity relation has type SRTOCLM or SRTOSO,
            // compared case-insensitively; the loop stops at the first such relation.
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_CREATE_CLAIM", "SUPPORT_CREATE_CLAIM_STATUS", serviceEntity.getEntityStatus())) {
                mnu_cliam.setVisible(true);
                if (serviceEntity.getEntityRelations() != null && serviceEntity.getEntityRelations().size() > 0) {
                    for (int i = 0; i < serviceEntity.getEntityRelations().size(); i++) {
                        if (serviceEntity.getEntityRelations().get(i).getRelationType() != null &&
                                (serviceEntity.getEntityRelations().get(i).getRelationType().equalsIgnoreCase("SRTOCLM") ||
                                        serviceEntity.getEntityRelations().get(i).getRelationType().equalsIgnoreCase("SRTOSO"))) {
                            mnu_cliam.setVisible(false);
                            break;
                        }
                    }
                }
            } else {
                mnu_cliam.setVisible(false);
            }
            // Service-order creation needs a saved id above 0; the helper compares the
            // SOProviderType catalog entries with the provider's type code and overrides the true
            // set just before, and a relation of type ServiceOrder or Claim hides it again. This
            // check reads getEntityRelationList, a different collection from the one used for
            // claims.
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_CREATE_SO", null, null)) {
                if (serviceEntity.getId() != null && serviceEntity.getId() > 0) {
                    mnu_so.setVisible(true);
                    SupportHelper supportHelper = new SupportHelper();
                    mnu_so.setVisible(supportHelper.isCreateSOOptionNeedtoEnable(supportHelper.getListOfCatalogEntryCashes("SOProviderType",
                            SupportSpecs.getInstance().getActivityInstance()), serviceEntity.getProvider().getTypeCode()));

                    if (serviceEntity.getEntityRelationList() != null && serviceEntity.getEntityRelationList().size() > 0) {
                        for (int i = 0; i < serviceEntity.getEntityRelationList().size(); i++) {
                            if (serviceEntity.getEntityRelationList().get(i).getType() != null &&
                                    (serviceEntity.getEntityRelationList().get(i).getType().equalsIgnoreCase("ServiceOrder") ||
                                            serviceEntity.getEntityRelationList().get(i).getType().equalsIgnoreCase("Claim"))) {
                                mnu_so.setVisible(false);
                                break;
                            }
                        }
                    }
                } else {
                    mnu_so.setVisible(false);
                }
            } else {
                mnu_so.setVisible(false);
            }
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_DISPATCH", "SUPPORT_DISPATCH_STATUS", serviceEntity.getEntityStatus())) {
                mnu_distpatch.setVisible(true);
            } else {
                mnu_distpatch.setVisible(false);
            }
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_CREATE_PO", "SUPPORT_CREATE_PO_STATUS", serviceEntity.getEntityStatus())) {

                // PO creation also needs the parts option check for SRTOPO and the absence of the
                // removal feature; returns follow the same pattern with SRTOPR below.
                if (SupportActionHandler.getInstance().checkPartsPossibleOptionsVisibility("SRTOPO") && !(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "SPRT_REMOVE_CREATE_PO_OPTION"))) {
                    mnu_po.setVisible(true);
                } else {
                    mnu_po.setVisible(false);
                }

            } else {
                mnu_po.setVisible(false);
            }
            if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_CREATE_RETURN", "SUPPORT_CREATE_RETURN_STATUS", serviceEntity.getEntityStatus())) {

                if (SupportActionHandler.getInstance().checkPartsPossibleOptionsVisibility("SRTOPR") && !(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                        "SPRT_REMOVE_CREATE_RETURN_OPTION"))) {
                    mnu_return.setVisible(true);
                } else {
                    mnu_return.setVisible(false);
                }
            } else {
                mnu_return.setVisible(false);
            }
            // Copy is considered when online in edit mode, or whenever the entity has a code, even
            // offline; the status access rule then decides.
            if ((isInternetAvailable && SupportConstants.IS_IN_EDIT_MODE) || (SupportProductDetails.getInstance().getServiceEntity().getEntityCode()) != null) {
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_COPY", "SUPPORT_COPY_STATUS", serviceEntity.getEntityStatus())) {
                    mnu_copy.setVisible(true);
                } else {
                    mnu_copy.setVisible(false);
                }
            } else {
                mnu_copy.setVisible(false);
            }
            // Online distributors need an entity code and the distributor delete rule; everyone
            // else needs a code, a connection and the general delete rule.
            if (isInternetAvailable && isDistributor) {
                if (serviceEntity.getEntityCode() != null) {
                    if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_DELETE", "SUPPORT_DISTRIBUTOR_DELETE_STATUS", serviceEntity.getEntityStatus())) {
                        mnu_delete.setVisible(true);
                    } else {
                        mnu_delete.setVisible(false);
                    }
                } else {
                    mnu_delete.setVisible(false);
                }
            } else if ((serviceEntity.getEntityCode()) != null) {

                if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_DELETE", "SUPPORT_DELETE_STATUS", serviceEntity.getEntityStatus())) {
                    mnu_delete.setVisible(true);
                } else {
                    mnu_delete.setVisible(false);
                }
            } else {
                mnu_delete.setVisible(false);

            }

            // Runs after the PO and return blocks so a Pending status, in any case, hides both
            // even when access allowed them.
            if (isInternetAvailable && serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")) {
                mnu_po.setVisible(false);
                mnu_return.setVisible(false);
            }
            if (isInternetAvailable && serviceEntity != null && serviceEntity.getEntityCode() != null &&
                    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_PRINT_PDF", "SUPPORT_PRINT_PDF_STATUS", serviceEntity.getEntityStatus())) {

                mnu_PrintPdf.setVisible(true);
            } else
                mnu_PrintPdf.setVisible(false);

            if (isInternetAvailable && isDistributor && serviceEntity != null && serviceEntity.getEntityCode() != null &&
                    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_DISTRIBUTOR", "SUPPORT_RESPOND_STATUS", serviceEntity.getEntityStatus())) {

                mnu_respond.setVisible(true);
            } else
                mnu_respond.setVisible(false);

            // Unlike respond and request-more-info, escalate for distributors does not check
            // connectivity.
            if (isDistributor && serviceEntity != null && serviceEntity.getEntityCode() != null &&
                    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_DISTRIBUTOR", "SUPPORT_ESCALATE_STATUS", serviceEntity.getEntityStatus())) {

                escalate.setVisible(true);
            } else
                escalate.setVisible(false);

            if (isInternetAvailable && isDistributor && serviceEntity != null && serviceEntity.getEntityCode() != null &&
                    AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                            "SUPPORT_DISTRIBUTOR", "SUPPORT_REQUEST_MORE_INFO_STATUS", serviceEntity.getEntityStatus())) {

                requestMoreInfo.setVisible(true);
            } else
                requestMoreInfo.setVisible(false);


            // Online distributors use the distributor close rule, other online users the general
            // close rule, and offline hides close.
            if (isInternetAvailable && isDistributor) {
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                        "SUPPORT_DISTRIBUTOR", "SUPPORT_DISTRIBUTOR_CLOSE_STATUS", serviceEntity.getEntityStatus())) {
                    mnu_close.setVisible(true);
                } else {
                    mnu_close.setVisible(false);
                }
            } else if (isInternetAvailable && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
                    "SUPPORT_CLOSE", "SUPPORT_CLOSE_STATUS", serviceEntity.getEntityStatus())) {
                mnu_close.setVisible(true);
            } else {
                mnu_close.setVisible(false);
            }
        }
    }


    // Initialise the Branding Properties Object
    private void initBrandPropertiesObject() {

        // The properties are looked up by fully qualified class name in the brand manager; a
        // missing entry falls back to a default instance so applyBranding can call its getters
        // without a null check.
        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs
                .getInstance().brandManager
                .getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }
    }

    // Applies the brand colors and sizes to the action bar views
    private void applyBranding(View rootView) {

        // Each brand value is applied only when it is non-null and non-empty. Colors go through
        // Color.parseColor, e.g. "#FF0000" is red, and sizes through Float.parseFloat into
        // setTextSize in sp, e.g. "18" gives 18sp; an unparsable value throws
        // IllegalArgumentException or NumberFormatException, and nothing here catches it.
        if (mzSupportBrandProps.getActionBarFieldsColor() != null
                && !mzSupportBrandProps.getActionBarFieldsColor().equals("")) {
            actionBarSpinnerIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
            backArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
            text_Record_id.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
            newoperation.setTextColor(Color.parseColor(mzSupportBrandProps.getActionBarFieldsColor()));
        }
        if (mzSupportBrandProps.getActionBarTitleSize() != null
                && !mzSupportBrandProps.getActionBarTitleSize().equals("")) {
            text_actionbar_title.setTextSize(Float.parseFloat(mzSupportBrandProps
                    .getActionBarTitleSize()));
        }
        if (mzSupportBrandProps.getActionBarCrossImgSize() != null
                && !mzSupportBrandProps.getActionBarCrossImgSize().equals("")) {
            backArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps
                    .getActionBarCrossImgSize()));
        }
        if (mzSupportBrandProps.getActionBarDropDownImgSize() != null
                && !mzSupportBrandProps.getActionBarDropDownImgSize().equals("")) {
            actionBarSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps
                    .getActionBarDropDownImgSize()));
        }
        if (mzSupportBrandProps.getActionBarRecordIdSize() != null
                && !mzSupportBrandProps.getActionBarRecordIdSize().equals("")) {
            text_Record_id.setTextSize(Float.parseFloat(mzSupportBrandProps
                    .getActionBarRecordIdSize()));
        }

    }

    @Override
    public void onBackPressed() {
        // With at most one back-stack entry the activity finishes; super.onBackPressed is still
        // called afterwards.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Starts the knowledge-object chain: a Complaint xref request with the catalog criteria and an
     * empty result list is sent as JSON under entityXRef, and the listener maps the first
     * request's complaint code to a display name and main area code. The finally block then either
     * updates the count directly or goes through the cause lookup, which itself ends in
     * updateSupportCount.
     */
    private void getComplaintValueByUsingXref(String complaint_description_value) {
        try {
            List<EntityXRefCriteria> crieteriaList = SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs();

            final ServiceEntity tempComplaintserviceEntity = SupportProductDetails.getInstance().getServiceEntity();
            EntityXRef entityXRef = new EntityXRef();
            entityXRef.setType("Complaint");
            entityXRef.setCriteriaList(crieteriaList);
            List<EntityXRefResult> results = new ArrayList<>();
            entityXRef.setResultList(results);

            Bundle extras = new Bundle();
            // The request travels as JSON in a Bundle because SupportXrefUtility.getXrefValue
            // takes extras.
            extras.putString("entityXRef", new Gson().toJson(entityXRef));
            try {
                SupportXrefListener supportXrefListener = new SupportXrefListener() {
                    @Override
                    public void getSelectedXrefValue(EntityXRef entityXRef) {

                        if (entityXRef != null) {

                            if (null != entityXRef && null != entityXRef.getResultList()) {
                                // Results are shifted by one behind an empty placeholder: results
                                // [{C1, Noise}] give codes ["", "C1"] and names ["", "Noise"].
                                mComplaintCodes = new String[entityXRef.getResultList().size() + 1];
                                mComplaintNames = new String[entityXRef.getResultList().size() + 1];
                                mComplaintCodes[0] = "";
                                mComplaintNames[0] = "";
                                int i = 0;

                                while (i < entityXRef.getResultList().size()) {
                                    mComplaintCodes[i + 1] = entityXRef.getResultList().get(i).getCode();
                                    mComplaintNames[i + 1] = entityXRef.getResultList().get(i).getName();
                                    i++;
                                }

                            } else {
                                mComplaintCodes = new String[]{""};
                                mComplaintNames = new String[]{""};
                            }

                        }

                        // Matching uses the entity captured when the request was built, not
                        // tempServiceEntity, and looks only at the first service request.
                        if (null != tempComplaintserviceEntity && tempComplaintserviceEntity.getServiceRequests() != null
                                && tempComplaintserviceEntity.getServiceRequests().size() > 0) {
                            ServiceEntityRequest request = tempComplaintserviceEntity.getServiceRequests().get(0);
                            if (request != null && mComplaintCodes != null && mComplaintCodes.length > 0) {
                                // The match is case-insensitive and starts at 1 to skip the
                                // placeholder; the first match sets the complaint type, the main
                                // area code and the edit-mode complaint, then stops, e.g. request
                                // code "c1" matches "C1" at index 1.
                                for (int i = 1; i < mComplaintCodes.length; i++) {
                                    if (request.getComplaintCode() != null && request.getComplaintCode().equalsIgnoreCase(mComplaintCodes[i])) {
                                        complaint_xref_value = mComplaintNames[i];
                                        SmartpanelHandler.getInstance().supporttypes.setSelectedComplaintType(complaint_xref_value);
                                        SmartpanelHandler.getInstance().setMainAreaString(mComplaintCodes[i]);
                                        complaint_value_editmode = complaint_xref_value;
                                        break;
                                    }

                                }


                            }
                        }

                    }
                };

                // Under the client flag the xref is only requested when the first product has a
                // category code; the finally block below runs either way.
                if (this.isAAGCO_Client) {
                    if (tempComplaintserviceEntity != null && tempComplaintserviceEntity.getServiceRequests() != null &&
                            tempComplaintserviceEntity.getServiceRequests().size() > 0 && tempComplaintserviceEntity.getServiceRequests().get(0) != null &&
                            tempComplaintserviceEntity.getServiceRequests().get(0).getProduct() != null && tempComplaintserviceEntity.getServiceRequests().get(0).getProduct().size() > 0 &&
                            tempComplaintserviceEntity.getServiceRequests().get(0).getProduct().get(0) != null && tempComplaintserviceEntity.getServiceRequests().get(0).getProduct().get(0).getCategoryCode() != null) {
                        new SupportXrefUtility(supportXrefListener).getXrefValue(SupportSpecs.getInstance().getActivityInstance(), extras);
                    }
                } else {
                    new SupportXrefUtility(supportXrefListener).getXrefValue(SupportSpecs.getInstance().getActivityInstance(), extras);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This finally runs when getXrefValue returns or throws, whether or not the
                // listener has run by then; it checks the selected cause at that moment and skips
                // the cause lookup when one is already set.
                if (SmartpanelHandler.getInstance().getSelectedCause() != null && !(SmartpanelHandler.getInstance().getSelectedCause().isEmpty())) {
                    updateSupportCount(complaint_description_value);

                } else {
                    getCauseValueByUsingXref(complaint_description_value);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the knowledge search that fills the badge. Online, it records complaint, cause and
     * description in the edit-mode fields for the knowledge-object click, builds a GloabalSearch
     * for the description and passes it the badge progress bar and count view; offline, the badge
     * count is set to "0".
     */
    private void updateSupportCount(String complaint_description_value) {
        if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
            String complaint_value = "";
            String cause_value = "";
            if (SmartpanelHandler.getInstance().getSelectedComplaint() != null)
                complaint_value = SmartpanelHandler.getInstance().getSelectedComplaint();
            if (SmartpanelHandler.getInstance().getSelectedCause() != null)
                cause_value = SmartpanelHandler.getInstance().getSelectedCause();
            complaint_value_editmode = complaint_value;
            cause_value_editmode = cause_value;
            searchdescription_editmode = complaint_description_value;
            GloabalSearch globalSearch;
            Bundle _bundle = new Bundle();
            // The client-flag variant turns on string concatenation in the post data, passes
            // brand, category and model filters, searches KnowledgePanel and adds main area, sub
            // area and global model id when present; the other variant searches Knowledge with the
            // description only.
            if (isAAGCO_Client) {
                bool_string_concat_postdata = true;
                globalSearch = new GloabalSearch(complaint_description_value, resultAttr, null, bool_string_concat_postdata, productfilter_brand, productfilter_category, productfilter_model);
                _bundle.putString("entityName", "KnowledgePanel");

                if (SmartpanelHandler.getInstance().getMainAreaString() != null && !(SmartpanelHandler.getInstance().getMainAreaString().isEmpty())) {
                    _bundle.putString("mainArea_strings", SmartpanelHandler.getInstance().getMainAreaString());
                }

                if (SmartpanelHandler.getInstance().getSubAreaString() != null && !(SmartpanelHandler.getInstance().getSubAreaString().isEmpty())) {
                    _bundle.putString("subArea_strings", SmartpanelHandler.getInstance().getSubAreaString());
                }
                if (Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportNewActivity.this) && !(SupportActionHandler.getInstance().isGlobalIdEmpty(tempServiceEntity))) {
                    _bundle.putString("globalModelID_strings", tempServiceEntity.getServiceRequests().get(0).getProduct().get(0).getProductSource());
                }
            } else {
                bool_string_concat_postdata = false;
                globalSearch = new GloabalSearch(complaint_description_value, resultAttr, null);
                _bundle.putString("entityName", "Knowledge");

            }
            _bundle.putString("LABEL_TYPE_COMPLAINT_VALUE", complaint_value);
            _bundle.putString("LABEL_TYPE_CAUSE_VALUE", cause_value);
            _bundle.putString("LABEL_TYPE_SUB_CATGORY_VALUE", productfilter_sub_category);

            // The count request asks for the first page, index 0.
            _bundle.putInt("pageIndex", 0);

            if (SupportConstants.IS_IN_COPY_MODE) {
                globalSearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), _bundle, false, SupportNewActivity.knowle_obj_badge_progress, SupportNewActivity.knowle_obj_badge_number);
            } else {

                globalSearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), _bundle, false, SupportNewActivity.knowle_obj_badge_progress, SupportNewActivity.knowle_obj_badge_number);
            }
        } else {
            // Offline, copy mode writes the zero to SupportCopyActivity's badge instead of this
            // screen's.
            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.knowle_obj_badge_number.setText("0");
            } else {
                SupportNewActivity.knowle_obj_badge_number.setText("0");
            }
        }
    }

    /**
     * Same pattern as the complaint lookup with type Cause: the listener maps the first request's
     * cause code to its display name and sets it as the selected cause, the sub area code and the
     * edit-mode cause. Its finally calls updateSupportCount even if the mapping throws, so the
     * count runs once the cause response is handled.
     */
    private void getCauseValueByUsingXref(final String complaint_description_value) {
        try {
            List<EntityXRefCriteria> crieteriaList = SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs();

            final ServiceEntity tempCauseServiceEntity = SupportProductDetails.getInstance().getServiceEntity();
            EntityXRef entityXRef = new EntityXRef();
            entityXRef.setType("Cause");
            entityXRef.setCriteriaList(crieteriaList);
            List<EntityXRefResult> results = new ArrayList<>();
            entityXRef.setResultList(results);

            Bundle extras = new Bundle();
            extras.putString("entityXRef", new Gson().toJson(entityXRef));
            SupportXrefListener supportXrefListener = new SupportXrefListener() {
                @Override
                public void getSelectedXrefValue(EntityXRef entityXRef) {
                    try {
                        if (entityXRef != null) {

                            if (null != entityXRef && null != entityXRef.getResultList()) {
                                // Same placeholder layout as the complaint arrays: result i lands
                                // at index i + 1.
                                mCauseCodes = new String[entityXRef.getResultList().size() + 1];
                                mCauseNames = new String[entityXRef.getResultList().size() + 1];
                                mCauseCodes[0] = "";
                                mCauseNames[0] = "";
                                int i = 0;

                                while (i < entityXRef.getResultList().size()) {
                                    mCauseCodes[i + 1] = entityXRef.getResultList().get(i).getCode();
                                    mCauseNames[i + 1] = entityXRef.getResultList().get(i).getName();
                                    i++;
                                }

                            } else {
                                mCauseCodes = new String[]{""};
                                mCauseNames = new String[]{""};
                            }

                        }

                        if (null != tempCauseServiceEntity && tempCauseServiceEntity.getServiceRequests() != null
                                && tempCauseServiceEntity.getServiceRequests().size() > 0) {
                            ServiceEntityRequest request = tempCauseServiceEntity.getServiceRequests().get(0);
                            if (request != null && mCauseCodes != null && mCauseCodes.length > 0) {
                                for (int i = 1; i < mCauseCodes.length; i++) {
                                    if (request.getCauseCode() != null && request.getCauseCode().equalsIgnoreCase(mCauseCodes[i])) {
                                        cause_xref_value = mCauseNames[i];
                                        SmartpanelHandler.getInstance().supporttypes.setSelectedCause(cause_xref_value);
                                        SmartpanelHandler.getInstance().setSubAreaString(mCauseCodes[i]);
                                        cause_value_editmode = cause_xref_value;
                                        break;
                                    }

                                }


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // to do the search after complaint and cause SupportXref
                        // call
                        updateSupportCount(complaint_description_value);

                    }

                }
            };

            // The outer catch covers building and sending the request; errors while handling the
            // response are caught inside the listener.
            new SupportXrefUtility(supportXrefListener).getXrefValue(SupportSpecs.getInstance().getActivityInstance(),
                    extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Check for the Intent values and initialize the common properties
    private void checkAndInitializeCommonProps() {

        // Only the navigation path is handled: it clears the shared entity so an earlier request
        // is not shown while the lookup runs, registers this screen and picks the support type.
        // SUPPORT_TYPE "sb_support" gives 0 and "SB_PARTS_SUPPORT" gives 1, in any case; a missing
        // type gives 0 and any other value initializes nothing.
        Bundle shopBundle = getIntent().getBundleExtra("supViewBundle");
        if (shopBundle != null) {
            if (shopBundle.getBoolean("FROM_NAV_UTILS", false)) {
                SupportProductDetails.getInstance().setServiceEntity(null);
                SupportSpecs.getInstance().activityInstance = this;
                SupportSpecs.getInstance().mainActivityInstance = this;
                if (null != shopBundle.getString("SUPPORT_TYPE", null)) {
                    if (shopBundle.getString("SUPPORT_TYPE").equalsIgnoreCase("sb_support")) {
                        SupportSpecs.getInstance().initCommonFeatures(0);
                    } else if (shopBundle.getString("SUPPORT_TYPE").equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                        SupportSpecs.getInstance().initCommonFeatures(1);
                    }
                } else {
                    SupportSpecs.getInstance().initCommonFeatures(0);
                }
            }
        }
    }
}
