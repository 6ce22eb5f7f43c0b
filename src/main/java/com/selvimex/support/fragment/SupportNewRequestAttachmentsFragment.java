/*
 * Drives the attachments step of a multi-screen support-request form inside an Android fragment.
 * On creation it picks section and action-bar descriptors, wires the navigation arrows, the save
 * and submit buttons and the picker buttons, applies branding and localized labels, and then loads
 * existing attachments, either from the entity-activity download or from the request's own
 * attachment download or local copies. A picked or captured file goes through onActivityResult, an
 * optional image editor and a size check into uploadAttachment. That method appends an
 * EntityAttachment to the shared attachments list and the service entity, then calls addBitMap,
 * which draws a thumbnail tile in a horizontal strip. The attachments list, serviceEntity and
 * imagesLayout are shared state that every add, delete and access-switch path edits together, so
 * they must stay in step.
 */
package com.selvimex.support.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.common.EntityActivity;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductAttachment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.ImageDownloadListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.adapter.SupportActionBarChildSpinnerAdapter;
import com.selvimex.support.asynctaskpost.SupportDownloadAttachmentsAsyncTaskPost;
import com.selvimex.support.common.ActionBarSpinner;
import com.selvimex.support.common.DownloadImageHelper;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementing Constants makes that interface's members usable here without qualification. All
 * behavior runs through Fragment lifecycle callbacks and the click, selection and result listeners
 * that onCreateView and its helpers install.
 */
public class SupportNewRequestAttachmentsFragment extends Fragment
        implements Constants {
    /**
     * The arrow and upload icons are TextViews that initializeViews gives the shared icon
     * typeface, so their glyphs come from text rather than image resources, and branding recolors
     * and resizes them like text.
     */
    TextView leftArrowIcon, rightArrowIcon, uploadIcon,su_new_req_txt_edit_attachments;
    /**
     * btnSave is taken from one of two layout buttons, chosen in initializeViews by the
     * SPRT_ENABLE_SAVE_SUBMIT_LAYOUT feature, so its listener, branding and visibility always land
     * on the row that onCreateView shows.
     */
    Button btnFindAttachment, btnSave, btnSubmit;
    TextView attachmentName;
    TextView req_new_attach_txt_mandatory_field,text_new_registration_attachment_types_hint;
    TextView tv_cc_home_section_name;
    /**
     * Only one of these two button rows is visible at a time: the save/submit row when
     * SPRT_ENABLE_SAVE_SUBMIT_LAYOUT is included, the base save row otherwise.
     */
    private LinearLayout ll_save_submit,ll_base_save_layout;
    LinearLayout ll_find_attachment;
    /**
     * This is the common button inside the included save layout. It is shown and relabeled only in
     * entity-activity edit mode, where a tap posts the queued attachments as a new activity
     * through saveAttachments.
     */
    Button btn_entitySave;
    private TextView attachmentsInfoHeader;
    private ActionBarSpinner tv_spinner;
    View include_view;

    /**
     * hscrollView hosts the strip. imagesLayout is built in code and added as its only child, and
     * imagesLayout's child count is the number the 25-attachment limit is measured against.
     */
    private HorizontalScrollView hscrollView;
    private LinearLayout imagesLayout;
    private Uri mPhotoURL;
    private Bitmap bitmap;
    /**
     * Created in onCreateView before any listener can use it. It uploads bytes, writes local
     * copies under encoded file names and reads cached images back as bitmaps.
     */
    public BitmapManager bitmapManager;
    /**
     * sectionHeader supplies the header title, page number and left/right screen codes.
     * actionBarInfo supplies the action-bar title and the spinner's summary items. Both are read
     * only when the section-header navigation feature is included.
     */
    private SupportSummaryDomain sectionHeader,actionBarInfo;

    /**
     * Starts as a default instance and is replaced in initBrandPropertiesObject, which also falls
     * back to a new instance, so applyBranding can call its getters without a null check on the
     * object.
     */
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();

    /**
     * Working list of attachments for this screen. It is first assigned in onResume, which runs
     * after onCreateView, and is then changed by uploads, deletes and the distributor access
     * switches; after each add or delete it is written back into serviceEntity.
     */
    List<EntityAttachment> attachments;
    ServiceEntity serviceEntity;
    /**
     * Key into SupportActionHandler's child-items map for the older spinner path.
     * setUpSectionHeader fixes it to "request" before building the adapter and the selection
     * listener.
     */
    String groupCodeOfScreen;
    boolean isFinalLoop = false;
    /**
     * Counts fetch completions within one multi-select pick. Each completion adds it to the
     * strip's current child count and compares the sum with 25, so later items of a large pick hit
     * the limit dialog instead of uploading.
     */
    int countAttachment = 0;
    /**
     * Raised by a fetch completion whose file fails the size check. The multi-select loop reads it
     * after each item and stops queuing further fetches once it is set.
     */
    boolean isLimitReached = false;

    private boolean showInWebView = false;
    /**
     * First of two client feature flags, read once in onCreateView. It switches arrow navigation,
     * page numbers, the action-bar title and the locked-status list to their own status-based
     * rules.
     */
    private boolean isAAGCO_Client = false;
    /**
     * Second client feature flag, read once in onCreateView. It chooses between case-activity and
     * problem section descriptors, hides Submit in some statuses, has its own long list of locked
     * statuses and keeps the close icons in resolved statuses.
     */
    private boolean isTRIMBLE_Client = false;
    private SupportHelper supportHelper;
    /**
     * Read once per view creation. When set, each thumbnail is wrapped in an inflated layout with
     * two access switches, new attachments get a {Distributor} access entry, and deletes remove
     * the wrapper instead of the bare tile.
     */
    boolean isDistributor = false;

    //---------------- START COMMON METHODS--------------//
    public static String getFileExtension(String path) {
        // Returns the text after the last dot. It returns an empty string when there is no dot or
        // when the only dot found last is the first character. For example "a.b.png" gives "png",
        // "report" gives "" and ".hidden" gives "". A null path throws NullPointerException.
        String ext = "";
        if (path.lastIndexOf(".") != -1 && path.lastIndexOf(".") != 0)
            ext = path.substring(path.lastIndexOf(".") + 1);
        return ext;
    }


    //---------------- END COMMON METHODS--------------//

    //----------------------------DEFAULT FRAGMENT METHODS-------------------------//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, as fragments require; the
        // framework attaches the returned view itself.
        View view = inflater.inflate(
                R.layout.support_new_attachments, container,
                false);
        // initializeViews must run first because every later step, including the listeners,
        // branding and edit-mode checks, dereferences the views it looks up.
        initializeViews(view);
        // Turns on options-menu callbacks, so the save, submit and status actions in
        // onOptionsItemSelected reach this fragment.
        setHasOptionsMenu(true);

        // The client and role flags are read once per view creation. A change to features or role
        // while the screen is showing is not picked up until the view is created again.
        isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT");
        isDistributor = SupportActionHandler.getInstance().isDistributor();

        isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT");

        // serviceEntity is the entity shared through SupportProductDetails, so attachments written
        // into it here are visible to the other screens that read the same holder.
        serviceEntity = SupportProductDetails.getInstance().getServiceEntity();

        supportHelper = new SupportHelper();
        // Picks section descriptors. Under the second client flag, an entity that already has a
        // code uses the case_activity group and one without a code uses the problem group; all
        // others use the request group. The call with a null second argument fills actionBarInfo,
        // which setUpActionBar reads next.
        if (isTRIMBLE_Client) {
            if (serviceEntity.getEntityCode() != null) {
                sectionHeader = supportHelper.getSectionHeaderObject("case_activity", "cas_actvt_request_attachments");
                actionBarInfo = supportHelper.getSectionHeaderObject("case_activity", null);
            } else {
                sectionHeader = supportHelper.getSectionHeaderObject("problem", "request_attachments");
                actionBarInfo = supportHelper.getSectionHeaderObject("problem", null);
            }
        }
        else {
            sectionHeader = supportHelper.getSectionHeaderObject("request", "request_attachments");
            actionBarInfo = supportHelper.getSectionHeaderObject("request", null);
        }

        // The strip is a code-built LinearLayout, horizontal by default. It becomes the scroll
        // view's only child, and addBitMap appends every tile to it.
        imagesLayout = new LinearLayout(SupportSpecs.getInstance().getActivityInstance());
        LinearLayout.LayoutParams params_imagesLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imagesLayout.setLayoutParams(params_imagesLayout);
        imagesLayout.setHorizontalScrollBarEnabled(true);
        hscrollView.addView(imagesLayout);
        bitmapManager = new BitmapManager(SupportSpecs.getInstance().getActivityInstance());
        // Runs after the flags and descriptors are set, because both the title and the back-arrow
        // target depend on them.
        setUpActionBar();

        // Back navigation. With SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE the descriptor's left
        // screen code decides the target; otherwise the first client flag routes by entity status,
        // and every other client goes back to the comment screen.
        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getLeftScreenCode(),false);
                }
                else if (isAAGCO_Client) {
                    // Under the first client flag, an entity without a status makes the left arrow
                    // do nothing.
                    if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                        String status = serviceEntity.getEntityStatus();
                        if (status != null) {
                            // A distributor whose status is neither Resolved nor Closed goes back
                            // to resolution info. Resolved-WDF passes this test because the
                            // comparison is exact apart from case, so a distributor in
                            // Resolved-WDF also lands here, while a non-distributor in
                            // Resolved-WDF reaches the feedback branch below.
                            if (isDistributor && !status.equalsIgnoreCase("Resolved") && !status.equalsIgnoreCase("Closed")) {
                                SupportNewResolutionInfoFragment supportNewResolutionInfoFragment = new SupportNewResolutionInfoFragment();
                                SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance
                                                ().getContainer_ID(),
                                        getActivity().getSupportFragmentManager(), getActivity()
                                                .getSupportFragmentManager()
                                                .beginTransaction(),
                                        supportNewResolutionInfoFragment);
                            } else if (status.equalsIgnoreCase("Resolved") || status.equalsIgnoreCase("Closed")
                                    || status.equalsIgnoreCase("Resolved-WDF")) {
                                // Resolved, Closed, or Resolved-WDF for a non-distributor go back
                                // to the feedback screen, which is the screen before this one on
                                // that path.
                                SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance
                                                ().getContainer_ID(),
                                        SupportSpecs.getInstance().getActivityInstance()
                                                .getSupportFragmentManager(),
                                        SupportSpecs.getInstance().getActivityInstance()
                                                .getSupportFragmentManager().beginTransaction(),
                                        new SupportNewFeedBackFragment());

                            } else {
                                // Any other status, for example Open for a non-distributor, goes
                                // back to requestor info.
                                SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance
                                                ().getContainer_ID(),
                                        SupportSpecs.getInstance().getActivityInstance()
                                                .getSupportFragmentManager(),
                                        SupportSpecs.getInstance().getActivityInstance()
                                                .getSupportFragmentManager().beginTransaction(),
                                        new SupportNewRequestorInfoFragment());

                            }
                        }
                    }
                } else {
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance
                                    ().getContainer_ID(),
                            SupportSpecs.getInstance().getActivityInstance()
                                    .getSupportFragmentManager(),
                            SupportSpecs.getInstance().getActivityInstance()
                                    .getSupportFragmentManager().beginTransaction(),
                            new SupportNewCommentFragment());
                }

            }
        });

        // Forward navigation. With the descriptor feature it follows the right screen code; under
        // the first client flag without that feature a tap does nothing, and every other client
        // moves on to product info.
        rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
                    SupportActionHandler.getInstance().goToFragment(sectionHeader.getRightScreenCode(),false);
                }
                else if (!isAAGCO_Client) {
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance
                                    ().getContainer_ID(),
                            getActivity().getSupportFragmentManager(), getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction(),
                            new SupportNewProductInfoFragment());
                }
            }
        });

        // The find button and the upload icon start the same flow, which checks the 25-tile limit
        // and the connection before opening the chooser.
        btnFindAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachments();
            }
        });

        uploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachments();
            }
        });

        // Client-side validation gates the save. The refresh flag is raised before saveData is
        // called, in the same order every other saving action in this class uses.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().saveData(serviceEntity);
                }
            }
        });

        // These run after the listeners are set. setUpSectionHeader sets the header title before
        // displayLocaleLabels, which can override it with a localized label. checkForEditMode
        // comes after branding, so its disabled text color on the edit label is not overwritten by
        // the branding color.
        setUpSectionHeader(view);
        initBrandPropertiesObject();
        applyBranding(view);
        displayLocaleLabels(view);
        checkForEditMode(view);
        // Shows exactly one button row, matching the btnSave lookup made in initializeViews for
        // the same feature.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {
            ll_save_submit.setVisibility(View.VISIBLE);
            ll_base_save_layout.setVisibility(View.GONE);
        } else {
            ll_save_submit.setVisibility(View.GONE);
            ll_base_save_layout.setVisibility(View.VISIBLE);
        }



        // Submit follows the same validate, raise-refresh, act order as Save, using submitData
        // instead of saveData.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SupportActionHandler.getInstance().clientSideValidation()) {
                    SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                    SupportActionHandler.getInstance().submitData(serviceEntity);
                }

            }
        });


        // Runs last, so the permission checks can hide Save or Submit after the layout and
        // branding steps have run.
        displayFieldsBasedOnFeaturesAndConditions();
        return view;
    }

    private void updateServiceEntites() {
        if (SupportConstants.IS_IN_COPY_MODE) {
            SupportCopyActivity.getInstance().setTempServiceEntity(serviceEntity);
            SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
        } else {
            SupportNewActivity.getInstance().setTempServiceEntity(serviceEntity);
            SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
        }
    }

    private void displayFieldsBasedOnFeaturesAndConditions() {
        // Visibility is adjusted only when the entity has a status; without one both buttons keep
        // whatever the inflated layout and earlier steps set.
        if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
            // With ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW, each button needs both a
            // status-based permission and a plain action permission. Without the feature only the
            // status-based permission is checked.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {

                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus()) && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_ACTION_SAVE", null, null)) {
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }

                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus()) && AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "PRODUCT_SUPPORT_SUBMIT", null, null)) {

                    // Under the second client flag Submit is also hidden in Draft and Additional
                    // Info Required. For example, a Draft entity with full submit permission still
                    // gets no Submit button, while a Pending one shows it.
                    if (isTRIMBLE_Client) {
                        if (isTRIMBLE_Client && serviceEntity != null && serviceEntity.getEntityStatus() != null && !serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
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
                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SAVE", "SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())) {
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.GONE);
                }

                if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_SUBMIT", "SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())) {

                    // Same second-client status rule as in the new-permissions branch; only the
                    // permission check that gates it differs.
                    if (isTRIMBLE_Client) {
                        if (isTRIMBLE_Client && serviceEntity != null && serviceEntity.getEntityStatus() != null && !serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required")) {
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
        // These two hides apply whether or not the entity has a status.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_HIDE_EDIT_ATTACHMENTS_LABEL")) {
            su_new_req_txt_edit_attachments.setVisibility(View.GONE);
        }
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SUPPORT_HIDE_HINT_IN_ATTACHMENTS_SCREEN")) {
            text_new_registration_attachment_types_hint.setVisibility(View.GONE);
        }
    }

    private void initializeViews(View view) {

        // Each icon TextView is given the shared typeface so its glyph strings render as icons.
        leftArrowIcon = (TextView) view.findViewById(R.id.leftArrowIcon);
        leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        rightArrowIcon = (TextView) view.findViewById(R.id.rightArrowIcon);
        rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        uploadIcon = (TextView) view.findViewById(R.id.uploadIcon);
        uploadIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        btnFindAttachment = (Button) view.findViewById(R.id.btnFindAttachment);
        ll_find_attachment = (LinearLayout) view.findViewById(R.id.ll_find_attachment);
        hscrollView = (HorizontalScrollView) view.findViewById(R.id.hrScrollView);
        req_new_attach_txt_mandatory_field = (TextView) view.findViewById(R.id.req_new_attach_txt_mandatory_field);
        // Chooses btnSave from the row that onCreateView will show for the same feature, so the
        // listener and branding land on the visible button.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {
            btnSave = (Button) view.findViewById(R.id.btnSave2);
        } else {
            btnSave = (Button) view.findViewById(R.id.btnSave);
        }
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

        tv_cc_home_section_name = (TextView) view.findViewById(R.id.tv_cc_home_section_name);
        su_new_req_txt_edit_attachments = (TextView) view.findViewById(R.id.su_new_req_txt_edit_attachments);
        text_new_registration_attachment_types_hint = (TextView) view.findViewById(R.id.text_new_registration_attachment_types_hint);
        ll_save_submit = (LinearLayout) view.findViewById(R.id.ll_save_submit);
        ll_base_save_layout = (LinearLayout) view.findViewById(R.id.ll_base_save_layout);
        attachmentName = (TextView) view.findViewById(R.id.supportAttachmentName);

        // btn_entitySave sits inside the included layout, so it is looked up inside include_view
        // rather than the root view.
        include_view = view.findViewById(R.id.ll_save_attachments);
        btn_entitySave = (Button) include_view.findViewById(R.id.common_button);
    }

    @Override
    public void onResume() {
        // Registers this fragment as the current one on each resume and copies the sub-container
        // id back into the container id. goToPickPhoto saved that pair before leaving for the
        // chooser.
        super.onResume();
        SupportActionHandler.getInstance().setCurrentFragment(this);
        SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(), SupportSpecs.getInstance().getSubContainer_ID());
        // In entity-activity edit mode the list starts empty and keeps items already added,
        // because new uploads here are posted together as one activity. Otherwise the list is the
        // entity's own attachment list object when it has entries, so edits to the list show in
        // the entity too; if the entity has none, a fresh list is used.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance, "ENTITY_ACTIVITY") &&
                SupportConstants.IS_IN_EDIT_MODE) {
            if (attachments == null) {
                attachments = new ArrayList<>();
            }
        } else {
            if (serviceEntity.getAttachments() != null && serviceEntity.getAttachments().size() > 0) {
                attachments = serviceEntity.getAttachments();
            } else {
                attachments = new ArrayList<>();
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each validated action raises the refresh flag and hands the entity plus a target status
        // to SupportActionHandler: Closed for close, Pending for escalate, Review-NeedInfo for
        // respond, Request More Info for its item.
        super.onOptionsItemSelected(item);
        // Save returns true even when validation fails; the other validated actions return false
        // in that case and true only after they run.
        if (item.getItemId() == R.id.support_save) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().saveData(serviceEntity);
            }
            return true;
        } else if (item.getItemId() == R.id.support_submit) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().submitData(serviceEntity);
                return true;
            }
            return false;
        } else if (item.getItemId() == R.id.support_close) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Closed");
                return true;
            }
            return false;
        } else if (item.getItemId() == R.id.support_escalate) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Pending");
                return true;
            }
            return false;
        } else if (item.getItemId() == R.id.support_respond) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Review-NeedInfo");
                return true;
            }
            return false;
        } else if (item.getItemId() == R.id.support_request_more_info) {
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                SupportActionHandler.getInstance().handleAllActions(serviceEntity, "Request More Info");
                return true;
            }
            return false;

        } else if (item.getItemId() == R.id.support_create_so) {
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

    private void checkForEditMode(View view) {
        // In entity-activity edit mode existing activity attachments are listed through
        // EntityActivityHandler and the included button, relabeled Upload Attachment, saves new
        // ones as an activity. In any other case the request's own attachments are downloaded when
        // online, or read from local copies.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,"ENTITY_ACTIVITY") && SupportConstants.IS_IN_EDIT_MODE){
            ArrayList<HomeList> homeLists = EntityActivityHandler.getInstance().getEntityAttachmentsHomeList(SupportActionHandler.getInstance().entityActivityItemsList);
            include_view.setVisibility(View.VISIBLE);
            btn_entitySave.setText("Upload Attachment");
            downloadAllAttachments(homeLists);
            btn_entitySave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAttachments();
                }
            });
        }else {
            downloadAttachments();
        }
        // Adding attachments is locked only in edit mode or during a submit action, and only when
        // the entity has a status. Each client has its own list of locked statuses.
        if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION) {
            if(serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                if (isAAGCO_Client) {
                    // First client flag: Resolved, Closed, Deleted and Resolved-WDF lock the
                    // picker.
                    if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Deleted") ||serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
                        handleFieldsBasedOnStatus(view);
                    }
                }
                else if(isTRIMBLE_Client){
                    // Second client flag: Resolved locks only when the category is not
                    // SupportRequest, so a SupportRequest in Resolved stays editable while any
                    // category in Denied, Closed, Approved or the other listed statuses is locked.
                    if((!serviceEntity.getEntityCategory().equalsIgnoreCase("SupportRequest") &&
                            serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved"))
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Deleted")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Denied")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Rejected")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Expired")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Replaced")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Approved")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Estimate Rejected")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Pending Parts")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Pending Credit Approval")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Pending Scrap")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Refurb Pending")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Estimate Rejected")){
                        handleFieldsBasedOnStatus(view);
                    }
                }
                else {
                    // Every other client locks in Resolved, Pending and Resolved-WDF.
                    if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus().equalsIgnoreCase("Pending")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
                        handleFieldsBasedOnStatus(view);
                    }
                }
            }
        }

    }

    private void downloadAllAttachments(ArrayList<HomeList> homeListArray) {
        // Only the finish callback acts. Once the activity-attachment download ends,
        // setDatafromMap builds tiles from the URL map that EntityActivityHandler's manager holds.
        ImageDownloadListener imageDownloadListener = new ImageDownloadListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadFinished() {
                setDatafromMap();
            }

            @Override
            public void onDownloadProgress(int progress) {

            }
        };
        EntityActivityHandler.getInstance().downloadAttachments((AppCompatActivity)getActivity(),homeListArray,imageDownloadListener,false);
    }

    private void handleFieldsBasedOnStatus(View view) {
        // Locks adding only: greys the edit label, disables the find button and upload icon, and
        // hides the find row. Existing tiles and their close icons are handled separately in
        // addBitMap.
        su_new_req_txt_edit_attachments.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
        btnFindAttachment.setEnabled(false);
        ll_find_attachment.setVisibility(View.GONE);
        uploadIcon.setEnabled(false);

    }

    private void setUpSectionHeader(View view) {
        // The header spinner and title view are looked up here rather than in initializeViews, so
        // applyBranding and displayLocaleLabels must run after this method.
        tv_spinner = (ActionBarSpinner) view.findViewById(R.id.spinner_dropdown);
        attachmentsInfoHeader = (TextView) view.findViewById(R.id.attachmentsInfoHeader);
        // With the descriptor feature, the title and page number come from sectionHeader, and the
        // spinner lists actionBarInfo's summary items. With no items the spinner is hidden and the
        // header's compound drawables are cleared.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            attachmentsInfoHeader.setText(LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle()));
            tv_cc_home_section_name.setText(sectionHeader.getScreenNumber());
            if(actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0){
                tv_spinner.setVisibility(View.VISIBLE);
                SupportActionBarChildSpinnerAdapter homeAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(), actionBarInfo.getSummeryItems());
                tv_spinner.setAdapter(homeAdapter);
                attachmentsInfoHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_spinner.performClick();
                    }
                });
                tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions map one-to-one to actionBarInfo's summary items because the
                        // adapter was built from that same list, so the selected position gives
                        // the screen code to open.
                        SupportActionHandler.getInstance().goToFragment(actionBarInfo.getSummeryItems().get(position).getCode(),false);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });}
            else{
                tv_spinner.setVisibility(View.GONE);
                attachmentsInfoHeader.setCompoundDrawables(null,null,null,null);
            }

        } else {
            // First client flag without the descriptor feature: no spinner, and the page label
            // follows the same status split as the left arrow. A distributor not in Resolved or
            // Closed shows "6 of 6", Resolved, Closed or Resolved-WDF shows the 7-of-7 string, and
            // others show the 5-of-5 string. The early return skips the header tap listener.
            if (isAAGCO_Client) {
                attachmentsInfoHeader.setCompoundDrawables(null, null, null, null);
                tv_spinner.setVisibility(View.GONE);
                if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                    if (isDistributor && !serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") && !serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")) {
                        tv_cc_home_section_name.setText("6 of 6");
                    } else if (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus().equalsIgnoreCase("Closed")
                            || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")) {
                        tv_cc_home_section_name.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_PAGE_LABEL_NO_7_OF_7));

                    } else {

                        tv_cc_home_section_name.setText(SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_PAGE_LABEL_NO_5_OF_5));
                    }
                }
                return;
            }
            // Older path: a tap on the header opens the spinner, which lists the "request" group's
            // child items when the map holds them; otherwise it keeps whatever adapter it had.
            attachmentsInfoHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_spinner.performClick();
                }
            });
            groupCodeOfScreen = "request";
            if (SupportActionHandler.getInstance().getChildItemsMap() != null &&
                    SupportActionHandler.getInstance().getChildItemsMap().size() > 0 &&
                    SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen) != null) {
                SupportActionBarChildSpinnerAdapter homeAdapter = new SupportActionBarChildSpinnerAdapter(SupportSpecs.getInstance().getActivityInstance(),
                        SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen));
                tv_spinner.setAdapter(homeAdapter);
            }
            tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The child-items map is read again on every selection, so the code chosen
                    // comes from the list the map holds at tap time.
                    SupportActionHandler.getInstance().goToFragment(
                            SupportActionHandler.getInstance().getChildItemsMap().get(groupCodeOfScreen).get(position).getCode(),false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void setUpActionBar() {
        // Action-bar setup writes to static views on whichever host activity is active, chosen by
        // IS_IN_COPY_MODE; the copy and new branches mirror each other.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")){
            String title = "";
            // The title prefers the group descriptor when it has summary items, otherwise the
            // section descriptor, each localized through its locale code with the plain title as
            // fallback.
            if(actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0){
                title = LocalizationHelper.getInstance().getLocaleString(actionBarInfo.getLocaleCodeForTitle(), actionBarInfo.getTitle());
            }else{
                title = LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle());
            }
            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.setActionBarTitle(title);
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With the descriptor feature the back arrow jumps to the "summery" screen
                        // code instead of building a fragment directly.
                        SupportActionHandler.getInstance().goToFragment("summery",false);
                    }
                });
                SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportCopyActivity.actionBarSpinner.performClick();
                    }
                });
            } else {
                SupportNewActivity.setActionBarTitle(title);
                SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportActionHandler.getInstance().goToFragment("summery",false);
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
        else {
            // Without the descriptor feature, the first client flag titles the bar with the
            // localized attachments label, or the default attachments string when none exists;
            // other clients show the request string. Back builds a new summary fragment.
            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                if (isAAGCO_Client) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS)) != null)
                        SupportCopyActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS)));
                    else
                        SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_ATTACHMENTS));
                } else
                    SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUEST));
                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance
                                        ().getContainer_ID(),
                                getActivity().getSupportFragmentManager(), getActivity()
                                        .getSupportFragmentManager()
                                        .beginTransaction(),
                                new SupportNewSummeryFragment());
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
                if (isAAGCO_Client) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS)) != null)
                        SupportNewActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS)));
                    else
                        SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_ATTACHMENTS));
                } else
                    SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUEST));
                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance
                                        ().getContainer_ID(),
                                getActivity().getSupportFragmentManager(), getActivity()
                                        .getSupportFragmentManager()
                                        .beginTransaction(),
                                new SupportNewSummeryFragment());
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

    //------------------------IMAGE/VIDEO HANDLING-----------------------//
    private void getAttachments() {
        // Checks run in order: the strip exists, the tile count is under 25, then connectivity.
        // Each tile, wrapped or not, is exactly one child of imagesLayout, so the child count
        // equals the number of shown attachments; at 25 the info dialog appears instead of the
        // chooser.
        if (imagesLayout != null) {
            if (imagesLayout.getChildCount() < 25) {
                // The chooser opens directly when offline, on Wi-Fi, when
                // DISABLE_CELLULAR_NETWORK_MSG_FOR_ATTACHMENTS is included, or when cellular mode
                // is not on. Only online, off Wi-Fi, with the warning enabled and cellular mode on
                // does the mobile-data dialog appear first.
                if (ConnectionManager.getInstance().isInternetAvailable((getActivity()))) {
                    if (ConnectionManager.getInstance().isWifiEnabled((getActivity()))) {
                        goToPickPhoto();
                    }
                    else if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "DISABLE_CELLULAR_NETWORK_MSG_FOR_ATTACHMENTS")) {
                        goToPickPhoto();
                    }
                    else if (CommonUtilities.getInstance().isCellularModeON(SupportSpecs.getInstance().getActivityInstance())) {
                        // showCellularNetworkDialog does not read its argument, so the empty
                        // message has no effect on the dialog text.
                        String message = "";
                        showCellularNetworkDialog(message);
                    }
                    else {
                        goToPickPhoto();
                    }
                } else {
                    goToPickPhoto();
                }
            } else {
                //Attachment limit reached dialog
                CommonUtilities
                        .getInstance()
                        .showDialog(
                                SupportSpecs.getInstance().activityInstance,
                                null,
                                SupportSpecs.getInstance().activityInstance
                                        .getString(R.string.SUPPORT_INFO),
                                SupportSpecs.getInstance().activityInstance
                                        .getResources().getString(
                                                R.string.MAX_ATTACH_LIMIT_MSG)
                                        + " 25 "
                                        + SupportSpecs
                                        .getInstance().activityInstance
                                        .getResources()
                                        .getString(R.string.ATTACHMENTS),
                                SupportSpecs.getInstance().activityInstance
                                        .getString(R.string.SUPPORT_OK));
            }
        }

    }

    private void goToPickPhoto() {
        // Saves the current container id into the sub-container slot before leaving the screen;
        // onResume and onActivityResult copy it back once the chooser returns.
        SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
        Intent chooserIntent = AttachmentManager.getInstance().getAttachmentChooserIntent(SupportSpecs.getInstance().getActivityInstance());
        // Request code 0 marks chooser results in onActivityResult. Starting from the fragment
        // routes the result back to this fragment's callback.
        startActivityForResult(chooserIntent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // The whole handler is wrapped, so any exception or OutOfMemoryError while reading picked
        // data is printed and that result is dropped.
        try {
            // Code 0 is the chooser's result and code 1099 is the image editor's; the two are
            // handled by separate checks.
            if (requestCode == 0) {
                int RESULT_OK = SupportSpecs.getInstance().getActivityInstance().RESULT_OK;
                if (resultCode == RESULT_OK) {
                    // The container id is restored on both OK and cancel, so the host keeps the
                    // same container after the chooser closes.
                    SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(), SupportSpecs.getInstance().getSubContainer_ID());
                    boolean isEditImageFeatureEnabled = AccessControlManager
                            .getInstance()
                            .isFeatureIncluded(
                                    SupportSpecs.getInstance().getActivityInstance(),
                                    "FEATURE_IMAGE_ANNOTATION");
                    // A result carrying a data URI or clip data is a picked file. A result with
                    // neither falls to the capture branch, which checks the photo and video files
                    // AttachmentManager prepared for the chooser.
                    if ((imageReturnedIntent != null && imageReturnedIntent.getData() != null)||(imageReturnedIntent != null && imageReturnedIntent.getClipData() != null)) {

                        // Multi-select path. The counters reset per pick. Exactly one clipped
                        // image goes to the editor when FEATURE_IMAGE_ANNOTATION is on; every
                        // other item is fetched and sent to upload. The extension is read from the
                        // first item on each pass, which matters only when there is a single item.
                        if(imageReturnedIntent.getClipData() != null && imageReturnedIntent.getClipData().getItemCount() > 0){
                            countAttachment =0;
                            isLimitReached = false;
                            for (int index=0; index<imageReturnedIntent.getClipData().getItemCount();index++){
                                final String ext = FileUtils.getFileExtension(SupportSpecs.getInstance().getActivityInstance(),imageReturnedIntent.getClipData().getItemAt(0).getUri());

                                if(imageReturnedIntent.getClipData().getItemCount() == 1 && ext != null && isEditImageFeatureEnabled
                                        && (ext.equalsIgnoreCase("png")
                                        || ext.equalsIgnoreCase("jpg")
                                        || ext.equalsIgnoreCase("jpeg")
                                        || ext.equalsIgnoreCase("gif")
                                        || ext.equalsIgnoreCase("bmp")))
                                {
                                    File file = FileUtils.getFile(SupportSpecs.getInstance().getActivityInstance(),imageReturnedIntent.getClipData().getItemAt(0).getUri());
                                    startEditImageActivity(file == null ? imageReturnedIntent.getClipData().getItemAt(0).getUri().toString() : Uri.fromFile(file).toString(),
                                            Uri.fromFile(FileUtils.createImageFile(SupportSpecs.getInstance().getActivityInstance())).toString(), 1099);
                                }
                                else {
                                    AttachmentManager.getInstance().fetchAttachment(SupportSpecs.getInstance().getActivityInstance(), imageReturnedIntent.getClipData().getItemAt(index).getUri(), new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {

                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            // With 23 tiles shown and 3 files picked, and no tile
                                            // added meanwhile, the first two completions reach 24
                                            // and 25 and upload, while the third reaches 26 and
                                            // shows the limit dialog.
                                            countAttachment++;
                                            if (imagesLayout != null && (imagesLayout.getChildCount()+ countAttachment) <= 25) {
                                                // The size is compared with 50 in whatever unit
                                                // AttachmentDetails reports; 50 or more shows the
                                                // size warning. In this path an item is uploaded
                                                // only when online, so offline items are not queued,
                                                // unlike single picks, which reach
                                                // uploadAttachment's offline branch.
                                                if (attachmentDetails.getFileSize() < 50) {
                                                    if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                                                        uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                                    }
                                                } else {
                                                    Utils.getInstance().showAttachmentSizeWarning(SupportSpecs.getInstance().getActivityInstance(), attachmentDetails.getFileSize());
                                                    // Marks a size failure so the loop below stops
                                                    // queuing further items of this pick.
                                                    isLimitReached = true;
                                                }
                                            } else {
                                                //Attachment limit reached dialog
                                                CommonUtilities
                                                        .getInstance()
                                                        .showDialog(
                                                                SupportSpecs.getInstance().activityInstance,
                                                                null,
                                                                SupportSpecs.getInstance().activityInstance
                                                                        .getString(R.string.REGISTRATION_INFO),
                                                                SupportSpecs.getInstance().activityInstance
                                                                        .getResources().getString(
                                                                                R.string.MAX_ATTACH_LIMIT_MSG)
                                                                        + "25"
                                                                        + SupportSpecs
                                                                        .getInstance().activityInstance
                                                                        .getResources()
                                                                        .getString(R.string.ATTACHMENTS),
                                                                SupportSpecs.getInstance().activityInstance
                                                                        .getString(R.string.REGISTRATION_OK));
                                            }
                                        }
                                    });
                                }
                                // Stops the loop only if a completion that has already run
                                // recorded a size failure.
                                if(isLimitReached){
                                    break;
                                }
                            }


                        }else if(imageReturnedIntent.getData() != null) {
                            try {
                                // Single-file path. With annotation on, image types open in the
                                // editor and everything else is fetched and uploaded; with
                                // annotation off, every file is fetched and uploaded.
                                final String ext = FileUtils.getFileExtension(SupportSpecs.getInstance().getActivityInstance(),imageReturnedIntent.getData());
                                if (isEditImageFeatureEnabled) {
                                    if (ext != null && (ext.equalsIgnoreCase("png")
                                            || ext.equalsIgnoreCase("jpg")
                                            || ext.equalsIgnoreCase("jpeg")
                                            || ext.equalsIgnoreCase("gif")
                                            || ext.equalsIgnoreCase("bmp"))) {

                                        // When the picked URI cannot be resolved to a file, the
                                        // URI string is sent to the editor instead of a file URI.
                                        // A fresh image file created by FileUtils receives the
                                        // editor's output.
                                        File file = FileUtils.getFile(SupportSpecs.getInstance().getActivityInstance(),imageReturnedIntent.getData());
                                        startEditImageActivity(file == null ? imageReturnedIntent.getData().toString() : Uri.fromFile(file).toString(),
                                                Uri.fromFile(FileUtils.createImageFile(SupportSpecs.getInstance().getActivityInstance())).toString(), 1099);
                                    } else
                                        AttachmentManager.getInstance().fetchAttachment(SupportSpecs.getInstance().getActivityInstance(), imageReturnedIntent, new AttachmentListener() {
                                            @Override
                                            public void onAttachmentFetchingStarted() {

                                            }

                                            @Override
                                            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                                if (attachmentDetails.getFileSize() < 50) {
                                                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                                } else {
                                                    Utils.getInstance().showAttachmentSizeWarning(SupportSpecs.getInstance().getActivityInstance(), attachmentDetails.getFileSize());
                                                }
                                            }
                                        });
                                } else {
                                    AttachmentManager.getInstance().fetchAttachment(SupportSpecs.getInstance().getActivityInstance(), imageReturnedIntent, new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {

                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            if (attachmentDetails.getFileSize() < 50) {
                                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning(SupportSpecs.getInstance().getActivityInstance(), attachmentDetails.getFileSize());
                                            }
                                        }

                                    });
                                }
                            } catch (Exception sae) {
                                sae.printStackTrace();
                            }
                        }
                    } else {
                        // Capture path. A photo file that exists takes precedence over a video
                        // file. Photos open in the editor when annotation is on; if building the
                        // editor request throws, the photo is fetched and uploaded directly
                        // instead.
                        if (AttachmentManager.getInstance().getImageFile() != null && AttachmentManager.getInstance().getImageFile().exists()) {
                            try {
                                if (isEditImageFeatureEnabled) {
                                    startEditImageActivity(AttachmentManager.getInstance().getMakePhotoUri().toString(), Uri.fromFile(FileUtils.createImageFile(SupportSpecs.getInstance()
                                            .getActivityInstance())).toString(), 1099);
                                } else {
                                    fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                                }
                            } catch (Exception error) {
                                fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                            }
                        } else if (AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()) {
                            fetchAttachment(Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));
                        }
                    }
                } else {
                    // On cancel or failure only the container id is restored and nothing is added.
                    SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(), SupportSpecs.getInstance().getSubContainer_ID());
                }
            }
            //Returned from EditImageActivity
            if (requestCode == 1099) {
                // The editor returns its output URI under extra_output, the same key
                // startEditImageActivity uses to pass the destination, and that file then goes
                // through the same size check and upload.
                if (imageReturnedIntent != null && imageReturnedIntent.getStringExtra("extra_output") != null) {
                    AttachmentManager.getInstance().fetchAttachment(SupportSpecs.getInstance().getActivityInstance(),
                            Uri.parse(imageReturnedIntent.getStringExtra("extra_output")), new AttachmentListener() {
                                @Override
                                public void onAttachmentFetchingStarted() {

                                }

                                @Override
                                public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                    if (attachmentDetails.getFileSize() < 50) {
                                        uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(),
                                                attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                    } else {
                                        Utils.getInstance().showAttachmentSizeWarning(SupportSpecs.getInstance().getActivityInstance(),
                                                attachmentDetails.getFileSize());
                                    }
                                }
                            });
                }
            }
        } catch (final Exception e) {
            System.out.println("exception in adding photo: " + e.getMessage());
        } catch (final OutOfMemoryError oem) {
            oem.printStackTrace();
        }

    }

    private void fetchAttachment(Uri uri) {
        // Shared fetch-then-upload for captured files: a size under 50 uploads the bytes with
        // their name, extension and access details, and a larger size shows the warning with that
        // size.
        AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), uri, new AttachmentListener() {
            @Override
            public void onAttachmentFetchingStarted() {

            }

            @Override
            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                if (attachmentDetails.getFileSize() < 50) {
                    uploadAttachment(attachmentDetails.getBytes(),
                            attachmentDetails.getFileName(),
                            attachmentDetails.getFileExtension(),
                            attachmentDetails.getAccessDetails());
                } else {
                    Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                }
            }
        });
    }

    private void startEditImageActivity(String strFileUrl, String strDesUrl, int requestCode) {
        // An empty source shows a toast and skips the editor, so no 1099 result comes back.
        if (TextUtils.isEmpty(strFileUrl)) {
            Toast.makeText(SupportSpecs.getInstance().getActivityInstance(), R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), EditImageActivity.class);
        // The source is sent under both file_path and intent_uri, and the destination under
        // extra_output, which the 1099 branch of onActivityResult reads back.
        intent.putExtra("file_path", strFileUrl);
        intent.putExtra("extra_output", strDesUrl);
        intent.putExtra("intent_uri", strFileUrl);
        startActivityForResult(intent, requestCode);
    }

    private void saveAttachments() {
        // Runs only with at least one queued attachment; with none it shows a prompt to add one.
        if (attachments != null && attachments.size() > 0) {
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // Only a status of SUCCESS, compared case-insensitively, refreshes the entity.
                    // Any other response is passed to the shared failure handler; a missing
                    // response shows the upload failure message.
                    if (mizeResponse != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        // On success the queue is replaced with an empty list, so a second tap
                        // does not post the same files again, and then the activity entity is
                        // refreshed.
                        attachments = new ArrayList<>();
                        SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                        SupportActionHandler.getInstance().refreshActivityEntity();
                        CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Attachment Saved", "ok");
                    } else if (mizeResponse != null) {

                        SupportActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                    } else {
                        Toast.makeText(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                    }
                    System.out.println("alex----attachmentsave---" + String.valueOf(mizeResponse));
                }
            };
            Bundle bundle_request = new Bundle();
            // Builds an activity record of type Attachment for the entity. The entity code is also
            // parsed as the numeric id, so it must be numeric: "1042" gives id 1042, while a
            // non-numeric code makes Long.valueOf throw NumberFormatException.
            EntityActivity entityActivity = new EntityActivity();
            entityActivity.setEntityCode(serviceEntity.getEntityCode());
            entityActivity.setEntityType(SupportSpecs.getInstance().getSupportType());
            entityActivity.setEntityId(Long.valueOf(serviceEntity.getEntityCode()));
            entityActivity.setType("Attachment");
            entityActivity.setEntityStatus(serviceEntity.getEntityStatus());
            entityActivity.setAttachments(attachments);
            Gson gson = new Gson();
            // The activity is serialized with Gson and placed under postString in the request
            // bundle handed to saveEntityActivity.
            bundle_request.putString("postString", gson.toJson(entityActivity));
            EntityActivityHandler.getInstance().saveEntityActivity((AppCompatActivity) getActivity(), bundle_request, asyncTaskListener, false);
        } else {
            CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", "Please Add an Attachment", "ok");
        }

    }

    /**
     * Online, the bytes are uploaded and on success the server's generated name becomes the
     * attachment url. Offline, "name.type" becomes both url and name. Both paths append to
     * attachments, write the list into serviceEntity, keep a local copy under the encoded name and
     * add a tile. The accessDetails argument is not used here.
     */
    public void uploadAttachment(byte[] bytes, String fileName, String type, final List<AccessDetails> accessDetails) {
        System.out.println("attach...filename === " + fileName);
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            BitmapUploadListener bmpUpListener = new BitmapUploadListener() {
                @Override
                public void onBitmapUploadTaskStarted() {

                }

                @Override
                public void OnBitmapUploadTaskCompleted(MizeResponse response) {
                    try {
                        Gson gson = new Gson();
                        // A null response does nothing. A response missing meta or status shows
                        // the failure toast, and a non-success status goes to the shared failure
                        // handler.
                        if (response != null) {
                            if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                                if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    if (response.getItems() != null) {
                                        // The items are turned into JSON with Gson and read back
                                        // through JSONArray so the first item can be parsed as
                                        // MZUploadFile. Only that first item is used, and an empty
                                        // array throws JSONException, which is caught and printed.
                                        String jsonArray = gson.toJson(response.getItems());
                                        JSONArray jsonArray1 = new JSONArray(jsonArray);
                                        String jsonObject = jsonArray1.getJSONObject(0).toString();
                                        MZUploadFile mzUploadFile = new Gson().fromJson(jsonObject, MZUploadFile.class);

                                        ProductAttachment productAttachment = new ProductAttachment();
                                        EntityAttachment entityAttachment = new EntityAttachment();
                                        // The type is Activity in entity-activity edit mode and
                                        // SRRequest otherwise. setData later draws only SRRequest
                                        // attachments from the entity.
                                        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().activityInstance,
                                                "ENTITY_ACTIVITY") && SupportConstants.IS_IN_EDIT_MODE){
                                            entityAttachment.setType("Activity");
                                        }else {
                                            entityAttachment.setType("SRRequest");
                                        }
                                        entityAttachment.setUrl(mzUploadFile.getGeneratedFileName());
                                        String fileExtension =
                                                FilenameUtils.getExtension(mzUploadFile.getGeneratedFileName());
                                        // The display name is the caller's file name plus the
                                        // generated file's extension. For example fileName "scan"
                                        // with a generated name "ab12.pdf" gives "scan.pdf".
                                        entityAttachment.setName(fileName + "." + fileExtension);
                                        System.out.println("attach...uploaded filename === " + fileName);
                                        attachments.add(entityAttachment);
                                        // The same list object is written back into the entity
                                        // after each add, so entity and screen stay in step.
                                        serviceEntity.setAttachments(attachments);
                                        String uploadGenFile =
                                                CommonUtilities.getInstance().getEncodedFileName(mzUploadFile
                                                        .getGeneratedFileName());
                                        System.out.println("attach...uploadGenFile filename === " + uploadGenFile);
                                        // The local copy is stored under the encoded generated
                                        // name, the same encoded name a tile tap passes to
                                        // openFile.
                                        bitmapManager.copyInputStreamToFile(SupportSpecs.getInstance().getActivityInstance(), bytes, uploadGenFile);
                                        // A null id marks a fresh upload. addBitMap then attaches
                                        // the distributor access entry and keeps the close icon
                                        // even when the hide-close feature is on.
                                        addBitMap(bytes, entityAttachment.getName(), mzUploadFile.getGeneratedFileName(), null);
                                    }
                                } else {
                                    SupportActionHandler.getInstance().handleFailureData(response.getMeta());
                                }
                            } else {
                                Toast.makeText(SupportSpecs.getInstance().getActivityInstance(), R.string.SUPPORT_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            bitmapManager.uploadBitmap(SupportSpecs.getInstance().getActivityInstance(), bytes, fileName, type, bmpUpListener);
        } else {

            // Offline branch: url and name both become fileName plus "." plus type, for example
            // "report" and "pdf" give "report.pdf". The type is always SRRequest here, whatever
            // the edit mode.
            EntityAttachment entityAttachment = new EntityAttachment();
            entityAttachment.setType("SRRequest");
            entityAttachment.setUrl(fileName + "." + type);
            entityAttachment.setName(fileName + "." + type);
            System.out.println("attach...uploaded filename === " + fileName);
            attachments.add(entityAttachment);
            serviceEntity.setAttachments(attachments);
            String uploadGenFile = CommonUtilities.getInstance().getEncodedFileName(entityAttachment.getUrl());
            System.out.println("attach...uploadGenFile filename === " + uploadGenFile);
            bitmapManager.copyInputStreamToFile(SupportSpecs.getInstance().getActivityInstance(), bytes, uploadGenFile);
            // The offline name is passed as both display and generated name, so the tile's
            // extension and open-file lookup use "name.type".
            addBitMap(bytes, entityAttachment.getName(), entityAttachment.getName(), null);

        }
    }

    /**
     * Builds one tile: a square thumbnail, a hidden play overlay, a close icon and, for
     * distributors, two access switches, then appends it to imagesLayout. A null id marks a newly
     * added attachment; saved ones pass their id, or 0 from setDatafromMap. Any exception is
     * printed and the tile is skipped.
     */
    public void addBitMap(final byte[] bytes, final String fileName, final String generatedFileName, final Long id) {
        try {

                /*GET THE SCREEN WIDTH*/
            DisplayMetrics metrics = new DisplayMetrics();
            SupportSpecs.getInstance().getActivityInstance().getWindowManager()
                    .getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;

            // The tile side is a fifth of the screen width, for example 1080 pixels gives a
            // 216-pixel square thumbnail.
            int imgSideLength = (width / 5);

				/*BASE LAYOUT*/
            final FrameLayout tempLayout = new FrameLayout(SupportSpecs.getInstance().getActivityInstance());
            FrameLayout.LayoutParams tempparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tempLayout.setLayoutParams(tempparams);

                /*IMAGEVIEW*/
            final ImageView temp = new ImageView(SupportSpecs.getInstance().getActivityInstance());
            FrameLayout.LayoutParams imageparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            imageparams.setMargins(20, 20, 0, 20);
            temp.setLayoutParams(imageparams);
            temp.getLayoutParams().width = imgSideLength;
            temp.getLayoutParams().height = imgSideLength;
            temp.requestLayout();

				/*PLAY ICON LAYOUT*/
            final FrameLayout layout2 = new FrameLayout(SupportSpecs.getInstance().getActivityInstance());
            // A fixed 200 by 200 pixel centered overlay holds the play glyph; it becomes visible
            // only for video extensions.
            FrameLayout.LayoutParams param0 = new FrameLayout.LayoutParams(200,
                    200);
            param0.gravity = Gravity.CENTER;
            layout2.setLayoutParams(param0);

				/*Play Icon*/
            TextView playicon = new TextView(SupportSpecs.getInstance().getActivityInstance());
            playicon.setText(SupportSpecs.getInstance().getActivityInstance()
                    .getString(R.string.PLAY_IMAGE));
            playicon.setTypeface(SupportSpecs.getInstance().typeFace);
            playicon.setTextSize(30);
            playicon.setPadding(10, 10, 10, 10);
            playicon.setGravity(Gravity.CENTER);
            playicon.setTextColor(Color.WHITE);
            playicon.setAlpha(0.8f);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER;
            playicon.setLayoutParams(params1);
            layout2.addView(playicon);
            layout2.setVisibility(View.GONE);

				/*EXTENSION*/
            String ext;
            // Null bytes mean the image could not be read. The extension becomes "corrupt", which
            // matches no type, so the tile gets the default icon and a tap shows the
            // corrupted-file toast.
            if (bytes == null)
                ext = "corrupt";
            else
                ext = getFileExtension(generatedFileName);
            if (ext.equalsIgnoreCase("png")
                    || ext.equalsIgnoreCase("jpg")
                    || ext.equalsIgnoreCase("jpeg")
                    || ext.equalsIgnoreCase("gif")
                    || ext.equalsIgnoreCase("bmp")) {
                // Decoded through BitmapManager with 240, 240 and then scaled to exactly 200 by
                // 200 pixels, so non-square images are stretched to fit.
                Bitmap decodedBitmap = BitmapManager.bytesToBitMap(bytes, 240, 240);
                Bitmap s = Bitmap.createScaledBitmap(decodedBitmap, 200, 200, true);
                temp.setImageBitmap(s);
                temp.setImageBitmap(s);
            } else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("log"))
                temp.setImageResource(R.drawable.registration_txt2);
            else if (ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("doc"))
                temp.setImageResource(R.drawable.registration_dox2);
            else if (ext.equalsIgnoreCase("pdf"))
                temp.setImageResource(R.drawable.registration_pdf2);
            else if (ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xls"))
                temp.setImageResource(R.drawable.registration_xls2);
            else if (ext.equalsIgnoreCase("css"))
                temp.setImageResource(R.drawable.registration_css2);
            else if (ext.equalsIgnoreCase("xml"))
                temp.setImageResource(R.drawable.registration_xml2);
            else if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("vob")
                    || ext.equalsIgnoreCase("mkv") || ext.equalsIgnoreCase("FLV")
                    || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("3g2")) {
                // The video thumbnail is read from getFilesDir() joined with the generated name.
                // MICRO_KIND asks for the smallest thumbnail size.
                temp.setImageBitmap(ThumbnailUtils
                        .createVideoThumbnail(
                                SupportSpecs
                                        .getInstance()
                                        .getActivityInstance()
                                        .getFilesDir()
                                        .getPath() + "/" + generatedFileName,
                                MediaStore.Images.Thumbnails.MICRO_KIND));
                layout2.setVisibility(View.VISIBLE);
            } else if (ext.equalsIgnoreCase("mov")) {
                // .mov tiles get a solid background color instead of a frame, plus the play
                // overlay.
                temp.setBackgroundColor(Color
                        .rgb(132, 112, 255));
                layout2.setVisibility(View.VISIBLE);
            } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("pptm")) {
                temp.setImageResource(R.drawable.registration_ppt);
            } else {
                // Unknown and corrupt types get the default icon and are tagged with its resource
                // id, so the tap handler can tell them apart from files that can be opened.
                temp.setImageResource(R.drawable.default_img);
                temp.setTag(R.drawable.default_img);
            }

            final String fileExtension = ext;
                /*VIEW FULL IMAGE LISTENER*/
            temp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // With showInWebView on, non-video files open in a web view and the container
                    // id is re-set. Otherwise default-icon tiles only show a corrupted or
                    // unsupported toast, and all others open the local copy found by the encoded
                    // generated name.
                    if (showInWebView
                            && !fileExtension.equalsIgnoreCase("mp4")
                            && !fileExtension.equalsIgnoreCase("vob")
                            && !fileExtension.equalsIgnoreCase("mkv")
                            && !fileExtension.equalsIgnoreCase("FLV")
                            && !fileExtension.equalsIgnoreCase("3gp")
                            && !fileExtension.equalsIgnoreCase("avi")
                            && !fileExtension.equalsIgnoreCase("mov")
                            && !fileExtension.equalsIgnoreCase("3g2")) {
                        ViewProjector.getInstance().showInWebView(fileName,
                                generatedFileName, SupportSpecs.getInstance().getActivityInstance());
                        SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
                    } else {
                        //open it in default os app
                        if (temp.getTag() != null && ((int) temp.getTag()) == R.drawable.default_img) {
                            if (fileExtension.equalsIgnoreCase("corrupt"))
                                Toast.makeText(
                                        SupportSpecs.getInstance().getActivityInstance(),
                                        SupportSpecs.getInstance().getActivityInstance()
                                                .getResources()
                                                .getString(R.string.MSG_CORRUPTED_FILE), Toast.LENGTH_SHORT)
                                        .show();
                            else
                                Toast.makeText(
                                        SupportSpecs.getInstance().getActivityInstance(),
                                        LocalizationHelper.getInstance().getLocaleString(
                                                SupportSpecs.getInstance().getActivityInstance(),
                                                R.string.LOCALE_MSG_UNSUPPORTED_FILE,
                                                R.string.MSG_UNSUPPORTED_FILE),
                                        Toast.LENGTH_SHORT).show();
                        } else {
                            final String uploadGenFile = CommonUtilities.getInstance()
                                    .getEncodedFileName(generatedFileName);
                            ViewProjector.getInstance().openFile(
                                    uploadGenFile,
                                    SupportSpecs.getInstance().getActivityInstance());
                        }

                    }
                    // Every tap, whatever branch ran, shows the tapped file's display name under
                    // the strip.
                    attachmentName.setText(fileName);
                    attachmentName.setVisibility(View.VISIBLE);
                }
            });

                /*CROSS ICON LAYOUT*/
            final FrameLayout layout3 = new FrameLayout(SupportSpecs.getInstance().getActivityInstance());
            FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            param2.gravity = Gravity.RIGHT;
            layout3.setLayoutParams(param2);

				/*CLOSE ICON*/
            final TextView textview2 = new TextView(SupportSpecs.getInstance().getActivityInstance());
            textview2.setText(SupportSpecs.getInstance().getActivityInstance()
                    .getString(R.string.SUPPORT_CLOSE_IMAGE));
            textview2.setTypeface(SupportSpecs.getInstance().typeFace);
            textview2.setTextSize(20);
            textview2.setTextColor(Color.RED);
            textview2.setGravity(Gravity.RIGHT);
            textview2.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The close icon's tag holds the generated name, which the delete handler compares
            // with each attachment's url.
            textview2.setTag(generatedFileName);
            layout3.addView(textview2);
            layout3.setVisibility(View.VISIBLE);

            //For Distributor to set accessDetails
            LayoutInflater mLayoutInflater = LayoutInflater.from(SupportSpecs.getInstance().getActivityInstance());
            // A fresh distributor layout is inflated for every tile, so each tile gets its own
            // pair of switches. It is added to the strip only when isDistributor is set.
            View view2 = mLayoutInflater.inflate(R.layout.distributor_layout, null);
            final LinearLayout distributorLayout = view2.findViewById(R.id.ll_accessDetails);

            if (isDistributor) {
                SwitchCompat agcoSwitch = view2.findViewById(R.id.agcoMainSwitch);
                agcoSwitch.setTag(generatedFileName);

                SwitchCompat technicianSwitch = view2.findViewById(R.id.technicianMainSwitch);
                technicianSwitch.setTag(generatedFileName);

                // The admin switch is checked when an {Admin} entry exists and stays clickable
                // only when additionalInfo2 is also set; with no entry it is unchecked and
                // clickable. For example, an {Admin} entry with additionalInfo2 null gives checked
                // and not clickable.
                if (isAttachmentEnableForAGCO(getAccessDetails(generatedFileName)) && !isAgcoSwitchClickable(generatedFileName)) {
                    agcoSwitch.setChecked(true);
                    agcoSwitch.setClickable(false);
                } else if (isAttachmentEnableForAGCO(getAccessDetails(generatedFileName)) && isAgcoSwitchClickable(generatedFileName)) {
                    agcoSwitch.setChecked(true);
                    agcoSwitch.setClickable(true);
                } else {
                    agcoSwitch.setChecked(false);
                    agcoSwitch.setClickable(true);
                }

                // The technician switch follows the same rule with {Requestor} entries and
                // additionalInfo1.
                if (isAttachmentEnableForTechnician(getAccessDetails(generatedFileName)) && !isTechnicianSwitchClickable(generatedFileName)) {
                    technicianSwitch.setChecked(true);
                    technicianSwitch.setClickable(false);
                } else if (isAttachmentEnableForTechnician(getAccessDetails(generatedFileName)) && isTechnicianSwitchClickable(generatedFileName)) {
                    technicianSwitch.setChecked(true);
                    technicianSwitch.setClickable(true);
                } else {
                    technicianSwitch.setChecked(false);
                    technicianSwitch.setClickable(true);
                }

                // Only newly added files (null id) get a {Distributor} entry. The check for an
                // existing entry prevents duplicates, and a file with no matching attachment is
                // left unchanged.
                if (id == null) {
                    List<AccessDetails> accessDetailsList = getAccessDetails(generatedFileName);
                    if (accessDetailsList == null) {
                        accessDetailsList = new ArrayList<>();
                    }
                    AccessDetails accessDetails = new AccessDetails();
                    accessDetails.setHotSpot("{Distributor}");
                    if (getAttachmentPosition(generatedFileName) != -1 && !isAttachmentEnableForDistributor(getAccessDetails(generatedFileName))) {
                        accessDetailsList.add(accessDetails);
                        attachments.get(getAttachmentPosition(generatedFileName)).setAccessDetails(accessDetailsList);
                    }
                }

                agcoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        String url = (String) compoundButton.getTag();
                        // isPressed filters out programmatic setChecked calls, so only user
                        // toggles change data. Checking adds an {Admin} entry and sets
                        // additionalInfo2 to Admin; unchecking removes {Admin} entries and clears
                        // additionalInfo2. Only the first attachment whose url matches the tag is
                        // changed.
                        if (agcoSwitch.isPressed() && b) {
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getUrl() != null && !attachments.get(i).getUrl().isEmpty()) {
                                    if (attachments.get(i).getUrl().equalsIgnoreCase(url)) {
                                        if(attachments.get(i).getAccessDetails() == null)
                                            attachments.get(i).setAccessDetails(new ArrayList<AccessDetails>());

                                        AccessDetails accessDetails = new AccessDetails();
                                        accessDetails.setHotSpot("{Admin}");
                                        attachments.get(i).setAdditionalInfo2("Admin");

                                        attachments.get(i).getAccessDetails().add(accessDetails);
                                        break;
                                    }
                                }
                            }
                        } else if (agcoSwitch.isPressed()){
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getUrl() != null && !attachments.get(i).getUrl().isEmpty()) {
                                    if (attachments.get(i).getUrl().equalsIgnoreCase(url)) {
                                        List<AccessDetails> accessDetailsList = attachments.get(i).getAccessDetails();
                                        if(accessDetailsList != null && accessDetailsList.size() > 0) {
                                            for (int j = 0; j < accessDetailsList.size(); j++) {
                                                if (accessDetailsList.get(j).getHotSpot().equalsIgnoreCase("{Admin}")) {
                                                    accessDetailsList.remove(j);
                                                    attachments.get(i).setAdditionalInfo2(null);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });

                technicianSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        String url = (String) compoundButton.getTag();
                        // Same as the admin switch, using {Requestor} entries and additionalInfo1,
                        // which is set to Requestor when checked and cleared when unchecked.
                        if (technicianSwitch.isPressed() && b) {
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getUrl() != null && !attachments.get(i).getUrl().isEmpty()) {
                                    if (attachments.get(i).getUrl().equalsIgnoreCase(url)) {
                                        if(attachments.get(i).getAccessDetails() == null)
                                            attachments.get(i).setAccessDetails(new ArrayList<AccessDetails>());

                                        AccessDetails accessDetails = new AccessDetails();
                                        accessDetails.setHotSpot("{Requestor}");
                                        attachments.get(i).setAdditionalInfo1("Requestor");

                                        attachments.get(i).getAccessDetails().add(accessDetails);
                                        break;
                                    }
                                }
                            }
                        } else if (technicianSwitch.isPressed()){
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getUrl() != null && !attachments.get(i).getUrl().isEmpty()) {
                                    if (attachments.get(i).getUrl().equalsIgnoreCase(url)) {
                                        List<AccessDetails> accessDetailsList = attachments.get(i).getAccessDetails();
                                        if(accessDetailsList != null && accessDetailsList.size() > 0) {
                                            for (int j = 0; j < accessDetailsList.size(); j++) {
                                                if (accessDetailsList.get(j).getHotSpot().equalsIgnoreCase("{Requestor}")) {
                                                    accessDetailsList.remove(j);
                                                    attachments.get(i).setAdditionalInfo1(null);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }

            // With SPRT_HIDE_CLOSE_BTN_FOR_ATTACHMENT, saved attachments (non-null id) of an
            // entity that has a code lose their close icon; new uploads keep it.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                    "SPRT_HIDE_CLOSE_BTN_FOR_ATTACHMENT") && serviceEntity != null && serviceEntity.getEntityCode() != null && id != null) {
                textview2.setVisibility(View.GONE);
            }
            // Outside the second client flag, Resolved and Resolved-WDF hide the whole close
            // layer, so saved files cannot be removed in those statuses.
            if (!isTRIMBLE_Client) {
                if (serviceEntity != null && serviceEntity.getEntityStatus() != null
                        && (serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")))
                    layout3.setVisibility(View.GONE);
            }

                /*DELETE IMAGE LISTENER*/
            textview2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The confirmation dialog cannot be dismissed by back or outside taps. Yes
                    // removes the first attachment whose url equals the tag, matched exactly here
                    // rather than ignoring case as the switch lookups do, and clears the shown
                    // name when it matches.
                    final String attachmentView = v.getTag().toString();
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            SupportSpecs.getInstance().getActivityInstance()).create();
                    final String dialogYes = SupportSpecs.getInstance()
                            .getActivityInstance().getResources()
                            .getString(R.string.SUPPORT_YES);
                    final String dialogCancel = SupportSpecs.getInstance()
                            .getActivityInstance().getResources()
                            .getString(R.string.SUPPORT_CANCEL);

                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(SupportSpecs.getInstance()
                            .getActivityInstance().getResources()
                            .getString(R.string.SUPPORT_CONFIRM_DEL_MSG));

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            dialogYes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    if (attachments != null && attachments.size() > 0) {

                                        for (int i = 0; i < attachments.size(); i++) {
                                            if (attachmentView.equals(attachments.get(i).getUrl())) {
                                                if (attachmentName.getText() != null && attachmentName.getText().toString().trim().equalsIgnoreCase(attachments.get(i).getName())) {
                                                    attachmentName.setText("");
                                                    attachmentName.setVisibility(View.GONE);
                                                }
                                                attachments.remove(i);
                                                break;
                                            }
                                        }

                                    }
                                    // The list is written back to the entity even when no match
                                    // was found, then the tile's view is removed.
                                    serviceEntity.setAttachments(attachments);
                                    // Distributor tiles were added through their wrapper, so the
                                    // wrapper is removed; otherwise the frame itself is removed.
                                    if (isDistributor) {
                                        deleteImage(distributorLayout);
                                    } else {
                                        deleteImage(tempLayout);
                                    }
                                }
                            });
                    alertDialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            dialogCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });

            // The FrameLayout stacks its children in add order: image at the bottom, then the
            // close layer, then the play overlay on top.
            tempLayout.addView(temp);
            tempLayout.addView(layout3);
            tempLayout.addView(layout2);
            if (isDistributor) {
                distributorLayout.addView(tempLayout);
                imagesLayout.addView(distributorLayout);
            } else {
                imagesLayout.addView(tempLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two overloads exist because tiles are added either as a FrameLayout or inside a LinearLayout
     * wrapper; both remove the view from the strip.
     */
    private void deleteImage(FrameLayout layout) {
        if (imagesLayout != null) {
            imagesLayout.removeView(layout);
            return;
        }

    }

    private void deleteImage(LinearLayout layout) {
        if (imagesLayout != null) {
            imagesLayout.removeView(layout);
            return;
        }
    }

    private void setDatafromMap() {
        // Each key is used as the generated name and each value as the display name; the map is
        // read after the entity-activity download finishes.
        HashMap<String, String> attachmentsMap = EntityActivityHandler.getInstance().getEntityActivtyManager().getAttachmentsUrlMap();
        if(attachmentsMap!=null) {
            try {
                if (attachmentsMap.size() > 0) {
                    for (Map.Entry<String, String> entry : attachmentsMap.entrySet()) {
                        String generatedFileName = entry.getKey();
                        String actualFileName = entry.getValue();
                        String fileExtension = FileUtils.getExtension(actualFileName);
                        // The name label is set on every pass, so it ends up showing the last
                        // entry processed.
                        attachmentName.setText(actualFileName);
                        attachmentName.setVisibility(View.VISIBLE);

                        if(fileExtension.equalsIgnoreCase("png")
                                || fileExtension.equalsIgnoreCase("jpg")
                                || fileExtension.equalsIgnoreCase("jpeg")
                                || fileExtension.equalsIgnoreCase("gif")
                                || fileExtension.equalsIgnoreCase("bmp")){
                            // Image entries are read back from local storage and re-encoded as
                            // JPEG at quality 100. A missing bitmap passes null bytes, which draws
                            // a corrupt tile. The id 0 marks these as saved files, not new ones.
                            Bitmap bmp = bitmapManager.getAttachment((AppCompatActivity) getActivity(), generatedFileName);
                            if (bmp != null) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                byte[] array = bos.toByteArray();
                                addBitMap(array, actualFileName, generatedFileName, 0l);
                            }
                            else if (bmp == null && (actualFileName != null) && (generatedFileName != null) ){
                                addBitMap(null,actualFileName,generatedFileName,0l);
                            }
                        }else{
                            // Non-image entries pass a 10-byte placeholder only so the bytes are
                            // not null; the tile's icon is then chosen from the extension.
                            byte[] array = new byte[10];
                            addBitMap(array,actualFileName,generatedFileName,0l);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        try {

            // Builds tiles from the entity's own attachments of type SRRequest; other types are
            // skipped. With no attachments the name label is hidden.
            if (serviceEntity.getAttachments() != null && serviceEntity.getAttachments().size() > 0) {
                for (int i = 0; i < serviceEntity.getAttachments().size(); i++) {
                    if (serviceEntity.getAttachments().get(i).getType().equalsIgnoreCase("SRRequest")) {
                        String fileExtension = FileUtils.getExtension(serviceEntity.getAttachments().get(i).getUrl());
                        // The name label shows the first attachment's name only when index 0
                        // itself is an SRRequest attachment.
                        if (i == 0) {
                            attachmentName.setText(serviceEntity.getAttachments().get(0).getName());
                            attachmentName.setVisibility(View.VISIBLE);
                        }
                        if (fileExtension.equalsIgnoreCase("png")
                                || fileExtension.equalsIgnoreCase("jpg")
                                || fileExtension.equalsIgnoreCase("jpeg")
                                || fileExtension.equalsIgnoreCase("gif")
                                || fileExtension.equalsIgnoreCase("bmp")) {

                            Bitmap bmp = bitmapManager.getAttachment(SupportSpecs
                                            .getInstance().getActivityInstance(),
                                    serviceEntity.getAttachments().get(i).getUrl());
                            // A missing local image becomes a corrupt tile only when name, url and
                            // id are all present; otherwise that attachment draws nothing.
                            if (bmp != null) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                byte[] array = bos.toByteArray();
                                addBitMap(array, serviceEntity.getAttachments().get(i).getName(), serviceEntity.getAttachments().get(i).getUrl(), serviceEntity.getAttachments().get(i).getId());
                            } else if (bmp == null && (serviceEntity.getAttachments().get(i).getName() != null) && (serviceEntity.getAttachments().get(i).getUrl() != null) && (serviceEntity.getAttachments().get(i).getId() != null)) {
                                addBitMap(null, serviceEntity.getAttachments().get(i).getName(), serviceEntity.getAttachments().get(i).getUrl(), serviceEntity.getAttachments().get(i).getId());
                            }
                        } else {
                            // Non-image attachments get the 10-byte placeholder so addBitMap picks
                            // the icon by extension instead of marking them corrupt.
                            byte[] array = new byte[10];
                            addBitMap(array, serviceEntity.getAttachments().get(i).getName(), serviceEntity.getAttachments().get(i).getUrl(), serviceEntity.getAttachments().get(i).getId());
                        }

                    }
                }
            } else {
                attachmentName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadAttachments() {

        //call MZ Download Attachment web service
        Bundle bundle = new Bundle();
        // The request asks for SRRequest attachments, and the shared image map is reset first, so
        // copyAttachments sees only this download's results.
        bundle.putString("typeOfAttachment", "SRRequest");
        DownloadImageHelper.getInstance().setmMapImages(new LinkedHashMap<String, byte[]>());
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // Completion ignores the response and copies whatever the shared map now holds.
                copyAttachments();
            }
        };
        // Offline, tiles are built from copies already stored locally through setData.
        if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().activityInstance)) {
            new SupportDownloadAttachmentsAsyncTaskPost(SupportSpecs.getInstance().activityInstance, bundle, asyncTaskListener).execute();
        } else {
            setData();
        }
    }

    /**
     * Writes each downloaded pair to local storage under its map key, skipping null keys or
     * values, then builds tiles from the entity through setData, which reads those files back.
     */
    public void copyAttachments() {
        try {
            Map<String, byte[]> tempMap = DownloadImageHelper.getInstance().getmMapImages();
            if (tempMap != null) {
                Set cert_entries = tempMap.entrySet();
                for (Object cert_entry : cert_entries) {
                    Map.Entry entry = (Map.Entry) cert_entry;
                    if (entry != null && entry.getKey() != null  && entry.getValue() != null) {
                        bitmapManager.copyInputStreamToFile(SupportSpecs.getInstance().getActivityInstance(), (byte[]) entry.getValue(), (String) entry.getKey());
                    }
                }
            }
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //--------------------------------------------------------------------------//

    private void initBrandPropertiesObject() {
        // Falls back to a default object when no branding is registered, so every getter call in
        // applyBranding has an object to call.
        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties(MZSupportBrandProperties.class.getName());
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }
    }

    private void applyBranding(View view) {

        // Each property is applied only when it is non-null and non-empty. Colors go through
        // Color.parseColor, for example "#FF0000", and sizes through Float.parseFloat, both of
        // which throw on malformed strings.
        if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());

        }
        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
            leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));

        }
        // The arrow color goes to the left arrow only, while the arrow size is applied to both
        // arrows.
        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        }
        if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());

        }
        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));

        }
        if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor().equals("")) {
            attachmentsInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));
        }
        if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize().equals("")) {
            attachmentsInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));
        }
        if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor().equals("")) {
            req_new_attach_txt_mandatory_field.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));
        }
        if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize().equals("")) {
            req_new_attach_txt_mandatory_field.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));
        }
        if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor().equals("")) {
            tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));
        }
        if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize().equals("")) {
            tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));
        }
        if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor().equals("")) {
            su_new_req_txt_edit_attachments.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
        }
        if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize().equals("")) {
            su_new_req_txt_edit_attachments.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
        }
        if (mzSupportBrandProps.getAttachmentTextImage() != null && !mzSupportBrandProps.getAttachmentTextImage().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(uploadIcon, mzSupportBrandProps.getAttachmentTextImage(), SupportSpecs.getInstance().getActivityInstance());

        }
        if (mzSupportBrandProps.getAttachmentTextImageColor() != null && !mzSupportBrandProps.getAttachmentTextImageColor().equals("")) {
            uploadIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getAttachmentTextImageColor()));

        }
        if (mzSupportBrandProps.getAttachmentTextImageSize() != null && !mzSupportBrandProps.getAttachmentTextImageSize().equals("")) {
            uploadIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getAttachmentTextImageSize()));

        }
        if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor().equals("")) {
            btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));
            btnFindAttachment.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));
        }
        if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize().equals("")) {
            btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));
            btnFindAttachment.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));
        }
        if (mzSupportBrandProps.getShortDescriptionTextColor() != null && !mzSupportBrandProps.getShortDescriptionTextColor().equals("")) {
            text_new_registration_attachment_types_hint.setTextColor(Color.parseColor(mzSupportBrandProps.getShortDescriptionTextColor()));
        }
        if (mzSupportBrandProps.getShortDescriptionTextSize() != null && !mzSupportBrandProps.getShortDescriptionTextSize().equals("")) {
            text_new_registration_attachment_types_hint.setTextSize(Float.parseFloat(mzSupportBrandProps.getShortDescriptionTextSize()));
        }
        // CXBranding button colors are applied last, after the text color and size overrides
        // above.
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
        CXBranding.
                getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnFindAttachment);
        CXBranding.
                getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), ll_find_attachment, null, uploadIcon);
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSubmit);

    }


    /**
     * Each label replaces the layout's default text only when a localized value exists. Because
     * this runs after setUpSectionHeader, the localized attachments label overrides the descriptor
     * title when both exist.
     */
    public void displayLocaleLabels(View view) {
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)) != null)
            req_new_attach_txt_mandatory_field.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_REQUIRED)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS)) != null)
            attachmentsInfoHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EDIT_ATTACHMNT)) != null)
            su_new_req_txt_edit_attachments.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_EDIT_ATTACHMNT)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIND_ATTACHMNT)) != null)
            btnFindAttachment.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_FIND_ATTACHMNT)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null)
            btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
    }

    //--------------------------------------------------------------------------------------------------

    private void showCellularNetworkDialog(String currentLocation) {
        // Yes continues to the chooser through goToPickPhoto; Cancel only dismisses. The dialog's
        // title and message come from resources, while the button texts are fixed.
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
                getActivity()).create();
        alertDialog.setTitle(getActivity().getResources().getString(
                R.string.str_mobile_data_alert_title));
        alertDialog.setMessage(getActivity().getResources().getString(
                R.string.str_mobile_data_alert));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        goToPickPhoto();
                    }
                });
        alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * True when any entry's hotspot equals {Admin} ignoring case; null entries and null or empty
     * hotspots are skipped, and a null or empty list gives false.
     */
    private boolean isAttachmentEnableForAGCO(List<AccessDetails> accessDetailsList) {
        if (accessDetailsList != null && accessDetailsList.size() > 0) {
            for (int i = 0; i < accessDetailsList.size(); i++) {
                if (accessDetailsList.get(i) != null && accessDetailsList.get(i).getHotSpot() != null && !accessDetailsList.get(i).getHotSpot().isEmpty()) {
                    if (accessDetailsList.get(i).getHotSpot().equalsIgnoreCase("{Admin}")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan as the admin check, looking for {Requestor}.
     */
    private boolean isAttachmentEnableForTechnician(List<AccessDetails> accessDetailsList) {
        if (accessDetailsList != null && accessDetailsList.size() > 0) {
            for (int i = 0; i < accessDetailsList.size(); i++) {
                if (accessDetailsList.get(i) != null && accessDetailsList.get(i).getHotSpot() != null && !accessDetailsList.get(i).getHotSpot().isEmpty()) {
                    if (accessDetailsList.get(i).getHotSpot().equalsIgnoreCase("{Requestor}")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan, looking for {Distributor}; addBitMap uses it so the distributor entry is added
     * only once.
     */
    private boolean isAttachmentEnableForDistributor(List<AccessDetails> accessDetailsList) {
        if (accessDetailsList != null && accessDetailsList.size() > 0) {
            for (int i = 0; i < accessDetailsList.size(); i++) {
                if (accessDetailsList.get(i) != null && accessDetailsList.get(i).getHotSpot() != null && !accessDetailsList.get(i).getHotSpot().isEmpty()) {
                    if (accessDetailsList.get(i).getHotSpot().equalsIgnoreCase("{Distributor}")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the access list of the first attachment whose url matches ignoring case. Returns
     * null when the name is null, the list is null or empty, or nothing matches; a matching
     * attachment may itself return null.
     */
    private List<AccessDetails> getAccessDetails(String generatedFileName) {
        if (attachments != null && attachments.size() > 0 && generatedFileName != null) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i) != null && attachments.get(i).getUrl() != null && attachments.get(i).getUrl().equalsIgnoreCase(generatedFileName)) {
                    return attachments.get(i).getAccessDetails();
                }
            }
        }
        return null;
    }

    /**
     * True when any attachment whose url matches ignoring case has a non-empty additionalInfo2,
     * which is what keeps the admin switch clickable.
     */
    private boolean isAgcoSwitchClickable(String generatedFileName) {
        if (generatedFileName != null) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i) != null && attachments.get(i).getUrl() != null && attachments.get(i).getUrl().equalsIgnoreCase(generatedFileName)) {
                    if (attachments.get(i).getAdditionalInfo2() != null && !attachments.get(i).getAdditionalInfo2().isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same check using additionalInfo1, which keeps the technician switch clickable.
     */
    private boolean isTechnicianSwitchClickable(String generatedFileName) {
        if (generatedFileName != null) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i) != null && attachments.get(i).getUrl() != null && attachments.get(i).getUrl().equalsIgnoreCase(generatedFileName)) {
                    if (attachments.get(i).getAdditionalInfo1() != null && !attachments.get(i).getAdditionalInfo1().isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Index of the first attachment whose url matches ignoring case, or -1 when none matches or
     * the list is null or empty.
     */
    private int getAttachmentPosition(String generatedFileName) {
        if (generatedFileName != null && attachments != null && attachments.size() >0) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments != null && attachments.get(i).getUrl().equalsIgnoreCase(generatedFileName)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
