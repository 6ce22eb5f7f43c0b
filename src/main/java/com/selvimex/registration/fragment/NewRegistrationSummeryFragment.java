/*
 * Shows a product registration as an expandable list of sections and sends taps on section headers
 * and entries to the fragment that edits that section. Global mode flags in RegistrationConstants
 * decide three things: which host activity's static title bar views get adjusted, which headers
 * and entries prepareListData builds, and which navigation method a click uses. The click handlers
 * depend on list positions matching the order in which prepareListData adds items. The
 * registration being edited lives in the shared ProductRegistrationDetails holder, which the save
 * button, the options menu, the back key and the related-record lookup all read or replace.
 * onCreateView wires everything in a fixed order and ends with checkForEditMode, whose status
 * display can hide the save button after the permission check has shown it.
 */
package com.selvimex.registration.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.adapter.ExpandableListAdapter;
import com.selvimex.registration.asynctaskpost.ProductDetailsAyncTaskPost;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.TextProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewRegistrationSummeryFragment extends Fragment {

    /**
     * Set to the fragment that most recently created its view and not cleared anywhere here, so it
     * stays null until the first onCreateView and keeps its value after that fragment leaves the
     * screen.
     */
    public static NewRegistrationSummeryFragment instance;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Group titles in display order. The adapter draws groups in this order, and the group click
     * handlers take the clicked index as a position in this list.
     */
    List<String> listDataHeader;
    /**
     * Maps each group title to its entry titles, keyed by the exact header string. Groups whose
     * titles were equal would share one entry.
     */
    HashMap<String, List<String>> listDataChild;
    TextView statusTextView;
    TextView textIconBesideStatus;
    Button saveForm;
    /**
     * Assigned only in handleProductDetails from the related-record response. The rest of the
     * class reads the shared ProductRegistrationDetails holder instead.
     */
    ProductRegistration productRegistration;
    /**
     * Entry indexes inside the Registration group when it has all six entries. When purchase
     * location contact is not a separate screen, that entry is not added and every later entry
     * moves up one index, which goToChildFragments handles case by case.
     */
    final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
    final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
    final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;
    /**
     * Group indexes for the four-group layout Registration, Customer, Warranty, Related. Modes
     * with fewer groups reuse these numbers, and their navigation methods give each number the
     * meaning of whatever header sits at that index.
     */
    final int PARENT_POSITION_REGISTRATION_INFO = 0;
    final int PARENT_POSITION_CUSTOMER_INFO = 1;
    final int PARENT_POSITION_WARRANTY_INFO = 2;
    final int PARENT_POSITION_RELATED_INFO = 3;
    /**
     * Starts as a default object and is replaced in initBrandPropertiesObject by the brand
     * manager's properties or by another default.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    /**
     * Returns the fragment stored in onCreateView, or null if no view has been created yet.
     */
    public static NewRegistrationSummeryFragment getInstance() {
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it to the container.
        View view = inflater.inflate(R.layout.fragment_expandable_list_reg_edit_summery, container, false);
        // Published at the start of view creation, before checkForEditMode may start the
        // related-record lookup.
        instance = this;
        // The status icon is a glyph drawn with a bundled icon font, so
        // displayLocaleLabelsForStatus can recolour it with setTextColor.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        textIconBesideStatus = (TextView) view.findViewById(R.id.img_circle_beside_status);
        textIconBesideStatus.setTypeface(typeFace);

        // Inflated without a parent and added to the list as a footer, so the save button scrolls
        // below the last group.
        View footerButtonLayoutView = getActivity().getLayoutInflater().inflate(R.layout.footer_button_layout, null);
        saveForm = (Button) footerButtonLayoutView.findViewById(R.id.saveForm);
        // get the listview
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        // Added before setAdapter further down, which older platform versions require for list
        // footers.
        expListView.addFooterView(footerButtonLayoutView);

        // The bar shows a fixed 50 percent. The text and the progress value are set separately, so
        // both must be changed together.
        TextProgressBar initialProgressBar = (TextProgressBar) view.findViewById(R.id.text_progresssbar);
        initialProgressBar.setText("50%");
        initialProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbarlargepercentage));
        initialProgressBar.setProgress(50);
        statusTextView = (TextView) view.findViewById(R.id.text_status_registration_as_name);
        // Adjusts the host activity's title bar for the current mode. It touches only activity
        // views, not the list.
        checkModeAndDisplay();
        // preparing list data
        prepareListData();

        listAdapter = new com.selvimex.registration.adapter.ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Any related mode uses the two-group layout built by the first branch of
                // prepareListData, so its clicks go to the related navigation method.
                if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_VIEW_MODE
                        || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    goToParentRelatedFragments(groupPosition);
                } else {
                    // Needs both the access right and the feature flag. This is the same test
                    // prepareListData uses to build the four-group layout, so the chosen method
                    // reads positions the way the list was built.
                    if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                            "REGISTRATION_RELATED", null, null) && AccessControlManager.getInstance()
                            .isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                                    "FEATURE_REGISTRATION_RELATED")) {
                        goToParentFragments(groupPosition);
                    } else {
                        goToNonRelatedParentFragments(groupPosition);
                    }
                }
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses the group as well as navigating.
                return false;
            }
        });
        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // In related modes the Registration group has four entries, which
                // goToRelatedChildFragments maps. The group position is ignored because only that
                // group has entries in any layout built here.
                if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_VIEW_MODE
                        || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    goToRelatedChildFragments(childPosition);
                } else {
                    goToChildFragments(childPosition);
                }
                return false;
            }
        });

        // The save button shows only with the save permission. checkForEditMode runs later and may
        // hide it again based on the record status.
        if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", null,
                null)) {
            saveForm.setVisibility(View.VISIBLE);
        } else {
            saveForm.setVisibility(View.GONE);
        }

        saveForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                 // Same action as the save item in the options menu.
                 saveRegistrationForm();
            }
        });
        // Registers for the options menu so that onOptionsItemSelected receives taps on the save,
        // submit, status and copy items.
        setHasOptionsMenu(true);

        // Must come before applyBranding, which reads the object without a null check.
        initBrandPropertiesObject();
        applyBranding(view);
        addBackKeyListener(view);
        displayLocaleLabels(view);
        // Runs last so that a status that hides the save button overrides the visibility set from
        // the permission above.
        checkForEditMode();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this fragment with NavigationHandler each time it returns to the
        // foreground.
        NavigationHandler.getInstance().setCurrentFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Picks the host activity whose static views are adjusted. Copy mode always uses
     * RegistrationCopyActivity. Related edit and new-form modes outside copy use
     * RegistrationRelatedActivity. Every other case uses RegistrationNewActivity.
     * IS_RELATED_VIEW_MODE is not part of the outer test, so that mode goes to the copy or new
     * activity. Each path shows the cross icon, sets the new-registration title and makes that
     * icon close the activity.
     */
    private void checkModeAndDisplay() {
        if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
                || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            // Copy mode is checked before the related host, so a copy opened from a related mode
            // still adjusts the copy activity.
            if(RegistrationConstants.IS_IN_COPY_MODE) {
                RegistrationCopyActivity.layout_up_spinner.setVisibility(View.GONE);
                RegistrationCopyActivity.text_down_spinner_img.setVisibility(View.GONE);
                RegistrationCopyActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
                RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
                RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Puts the registration kept in tempProductRegistration back into the
                        // shared holder before the activity closes.
                        ProductRegistrationDetails.getInstance().setProductRegistration(RegistrationConstants.tempProductRegistration);
                        // Clears the handler's stored messages before closing the activity.
                        RegistrationActionHandler.getInstance().setAppMessages(null);
                        RegistrationSpecs.getInstance().getActivityInstance().finish();
                    }
                });

                // An empty listener replaces any earlier one on the title layout, so tapping the
                // title does nothing on this screen.
                RegistrationCopyActivity.titleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                // Hidden first for every related mode, then shown again just below for the two
                // new-form related modes.
                RegistrationRelatedActivity.layout_spinner.setVisibility(View.GONE);
                RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.GONE);
                if(RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM
                        || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
                    // In new-form related modes the spinner area stays visible, but its up spinner
                    // and down arrow parts are hidden.
                    RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
                    RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);
                    RegistrationRelatedActivity.text_down_spinner_img.setVisibility(View.GONE);
                }

                RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
                RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
                RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike the copy host, nothing is restored into the holder before the
                        // activity closes.
                        RegistrationActionHandler.getInstance().setAppMessages(null);
                        RegistrationSpecs.getInstance().getActivityInstance().finish();
                    }
                });

                // Empty listener so that tapping the title in the related host does nothing.
                RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else {
            if(RegistrationConstants.IS_IN_COPY_MODE) {
                RegistrationCopyActivity.layout_up_spinner.setVisibility(View.GONE);
                RegistrationCopyActivity.text_down_spinner_img.setVisibility(View.GONE);
                RegistrationCopyActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
                RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
                RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ProductRegistrationDetails.getInstance().setProductRegistration(RegistrationConstants.tempProductRegistration);
                        RegistrationActionHandler.getInstance().setAppMessages(null);
                        RegistrationSpecs.getInstance().getActivityInstance().finish();
                    }
                });

                RegistrationCopyActivity.titleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                // The plain new-registration host gets the same treatment as the copy host,
                // without the holder restore on close.
                RegistrationNewActivity.layout_up_spinner.setVisibility(View.GONE);
                RegistrationNewActivity.text_down_spinner_img.setVisibility(View.GONE);
                RegistrationNewActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
                RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
                RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RegistrationActionHandler.getInstance().setAppMessages(null);
                        RegistrationSpecs.getInstance().getActivityInstance().finish();
                    }
                });

                RegistrationNewActivity.titleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Fills the title and status for saved records. Any mode outside edit, new form and related
     * edit-edit shows Draft. In related edit-edit mode, the id and status come from the
     * regRelBundle intent extra and the record is fetched. The copy and plain branches read the
     * shared holder. If the needed data is missing, the status and title keep their layout values.
     */
    public void checkForEditMode () {
        if(RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM
                || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
            if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE){
                Bundle regRelBundle = getActivity().getIntent().getBundleExtra("regRelBundle");
                // getBundleExtra returns null when the extra is absent, so both the bundle and the
                // id are checked before use.
                if(regRelBundle!=null && regRelBundle.getString("relatedId")!=null){
                    RegistrationRelatedActivity.text_actionbar_title.setText(regRelBundle.getString("relatedId"));
                    // Starts an asynchronous fetch. The record arrives later through
                    // handleProductDetails, not before this method returns.
                    getProductDetails(regRelBundle.getString("relatedId"));
                }
                if(regRelBundle!=null && regRelBundle.getString("relatedIdStatus")!=null){
                    // The related status comes straight from the bundle and is not read from the
                    // fetched record.
                    displayLocaleLabelsForStatus(regRelBundle.getString("relatedIdStatus"));
                }
            } else if(RegistrationConstants.IS_IN_COPY_MODE) {
                // This local variable hides the field of the same name, so the field is not
                // changed here.
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                if (productRegistration != null && productRegistration.getId() != null) {
                    // The id is checked for null because toString is called on it. A record
                    // without an id leaves the title bar unchanged.
                    RegistrationCopyActivity.text_actionbar_Record_id.setText(productRegistration.getId().toString());
                    // A saved record shows the up spinner area and hides the other spinner parts
                    // set up by checkModeAndDisplay.
                    RegistrationCopyActivity.layout_up_spinner.setVisibility(View.VISIBLE);
                    RegistrationCopyActivity.layout_spinner.setVisibility(View.GONE);
                    RegistrationCopyActivity.text_up_spinner_img.setVisibility(View.GONE);
                    RegistrationCopyActivity.text_down_spinner_img.setVisibility(View.GONE);
                }

                // Checked for null because displayLocaleLabelsForStatus calls equalsIgnoreCase on
                // its argument.
                if (productRegistration != null && productRegistration.getStatusCode() != null) {
                    displayLocaleLabelsForStatus(productRegistration.getStatusCode());
                }
            } else {
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                if (productRegistration != null && productRegistration.getId() != null) {
                    RegistrationNewActivity.text_actionbar_Record_id.setText(productRegistration.getId().toString());
                    RegistrationNewActivity.layout_up_spinner.setVisibility(View.VISIBLE);
                    RegistrationNewActivity.layout_spinner.setVisibility(View.GONE);
                    RegistrationNewActivity.text_up_spinner_img.setVisibility(View.GONE);
                    RegistrationNewActivity.text_down_spinner_img.setVisibility(View.GONE);
                }

                if (productRegistration != null && productRegistration.getStatusCode() != null) {
                    displayLocaleLabelsForStatus(productRegistration.getStatusCode());
                }
            }
        } else {
            // Unsaved records in the remaining modes always show Draft.
            displayLocaleLabelsForStatus("Draft");
        }
    }

    /**
     * Matches statusCode against known codes ignoring case, so "registered" takes the Registered
     * branch. Text is replaced only when the label lookup returns non-null; otherwise the previous
     * text stays. Deleted, Registered and Pending also hide the save button. An unknown code
     * changes nothing. statusCode must not be null, and every caller checks this.
     */
    private void displayLocaleLabelsForStatus(String statusCode){
        if (statusCode.equalsIgnoreCase("Draft")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DRAFT))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DRAFT)));
            }
            // The colour is set even when the label lookup returned null, so the icon can change
            // without the text changing.
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_draft));
        } else if (statusCode.equalsIgnoreCase("Deleted")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DELETED))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DELETED)));
            }
            // Hiding here overrides the permission-based visibility set earlier in onCreateView.
            saveForm.setVisibility(View.GONE);
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_deleted));
        } else if (statusCode.equalsIgnoreCase("Stolen")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_stolen));
        } else if (statusCode.equalsIgnoreCase("Rejected")) {
            // Rejected shows the raw code as text and leaves the icon colour unchanged.
            statusTextView.setText(statusCode);
        } else if (statusCode.equalsIgnoreCase("Transferred")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.gray));
        } else if (statusCode.equalsIgnoreCase("Replaced")) {
            // Replaced and Reopen change only the text and keep the current icon colour.
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)));
            }
        } else if (statusCode.equalsIgnoreCase("Reopen")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)));
            }

        } else if (statusCode.equalsIgnoreCase("Registered")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_registered));
            saveForm.setVisibility(View.GONE);
        } else if (statusCode.equalsIgnoreCase("Pending")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PENDING))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PENDING)));
            }
            saveForm.setVisibility(View.GONE);
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_pending));
        } else if (statusCode.equalsIgnoreCase("NeedInfo") ||
                statusCode.equalsIgnoreCase("Need Info")) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEED_INFO_STATUS))!=null) {
                statusTextView.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEED_INFO_STATUS)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_need_info));
        }
    }

    /**
     * Runs the lookup for this id on MizeAsyncTask.THREAD_POOL and returns at once.
     */
    private void getProductDetails(String prodID) {
        new ProductDetailsAyncTaskPost(getActivity(),prodID).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * On success, response must be a JSON array whose first element is the record. That element is
     * parsed with Gson, stored in the shared holder, and the activity menu is invalidated so it is
     * rebuilt for the loaded record. On failure, response is parsed as Meta and only its first
     * message is shown in an info dialog. An empty array or malformed JSON throws JSONException,
     * which is printed and otherwise ignored.
     */
    public void handleProductDetails(boolean status, String response) {
        try {
            if(status == true) {
                JSONArray jsonArray = new JSONArray(response);
                // The element is turned back into a string because the Gson call takes JSON text.
                String jsonObject = jsonArray.getJSONObject(0).toString();
                productRegistration = new Gson().fromJson(jsonObject,ProductRegistration.class);
                ProductRegistrationDetails.getInstance().setProductRegistration(productRegistration);
                // Read back from the holder so that the field refers to the object the holder now
                // returns.
                productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                // Invalidating makes the activity build its options menu again, now that a record
                // is loaded.
                RegistrationSpecs.getInstance().getActivityInstance().invalidateOptionsMenu();
            } else {
                try {
                    // Gson signals bad input with its own JsonSyntaxException, which the outer
                    // JSONException handler would not catch, so it has its own handler here.
                    Meta meta = new Gson().fromJson(response, Meta.class);
                    if(meta != null && meta.getAppMessages().size() > 0) {
                        CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null,
                                RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),
                                meta.getAppMessages().get(0).getShortDesc(), RegistrationSpecs.getInstance().activityInstance.
                                        getString(R.string.REGISTRATION_OK));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The properties are looked up by fully qualified class name and cast to this type.
     */
    private void initBrandPropertiesObject() {
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        if (mzRegistrationBrandProps == null) {
            // A default object means applyBranding always has a non-null object to read.
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * Null or empty brand values keep the layout defaults. Set values must parse: a colour such as
     * "#FF336699" for Color.parseColor and a number such as "14" for Float.parseFloat, which throw
     * on other text.
     */
    private void applyBranding(View rootView) {

        if(mzRegistrationBrandProps.getRegButtonTextColor() != null
                && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
            saveForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
        }

        if(mzRegistrationBrandProps.getRegButtonTextSize() != null
                && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
            saveForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
        }

        // Called after the explicit text colour and size are applied.
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(),saveForm);

    }

    /**
     * Maps the clicked entry index in the full layout to its screen. With purchase location
     * contact as a separate screen, indexes 0 to 5 match the constants. Without it the entries are
     * Product 0, Registration 1, Additional 2, Comments 3, Attachments 4, so case 3 opens comments
     * and case 4 opens attachments. An index outside 0 to 5 does nothing.
     */
    private void goToChildFragments(int position){
        switch (position) {
        case CHILD_POSITION_PRODUCT_INFORMATION:
            RegistrationNewProductInfoFragment registrationProductInfoFragment = new RegistrationNewProductInfoFragment();
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                    getFragmentManager(), getFragmentManager().beginTransaction(), registrationProductInfoFragment);
            break;
        case CHILD_POSITION_REGISTRATION_INFORMATION:
            RegistrationNewRegistrationInfoFragment registrationRegistrationInfoFragment = new RegistrationNewRegistrationInfoFragment();
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                    getFragmentManager().beginTransaction(), registrationRegistrationInfoFragment);
            break;
        case CHILD_POSITION_ADDITIONAL_INFORMATION:
            RegistrationNewAdditionalInformation newAdditionalInformation = new RegistrationNewAdditionalInformation();
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), 
                    getFragmentManager().beginTransaction(),newAdditionalInformation);
            break;
        case CHILD_POSITION_PURCHASE_LOCATION_CONTACT:
            // Feature on means index 3 is the purchase location contact entry. Feature off means
            // index 3 is Comments.
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                    "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                RegNewPurchaseLocationContactFragment regPurchasePurchaseLocationContactInformation = new RegNewPurchaseLocationContactFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), regPurchasePurchaseLocationContactInformation);
            } else {
                RegistrationCommentFragment regCommentFragment = new RegistrationCommentFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), 
                        getFragmentManager().beginTransaction(),regCommentFragment);
            }
            break;
        case CHILD_POSITION_COMMENTS:
            // Feature on means index 4 is Comments. Feature off means index 4 is Attachments, the
            // last entry.
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                    "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                RegistrationCommentFragment regCommentFragment = new RegistrationCommentFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(),regCommentFragment);
            } else {
                RegistrationNewAttachmentInfoFragment registrationAttachmentInfoFragment = new RegistrationNewAttachmentInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), 
                        getFragmentManager().beginTransaction(),registrationAttachmentInfoFragment);
            }
            break;
        case CHILD_POSITION_ATTACHMENTS:
            // Index 5 exists only with the feature on. Otherwise the list has five entries and
            // nothing is opened.
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                    "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                RegistrationNewAttachmentInfoFragment registrationAttachmentInfoFragment = new RegistrationNewAttachmentInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationAttachmentInfoFragment);
            }
            break;
        }
    }

    /**
     * The related Registration group is Product 0, Registration 1, Comments 2, Attachments 3, so
     * cases 2 and 3 use literal indexes instead of the six-entry constants.
     */
    private void goToRelatedChildFragments(int position){
        switch (position) {
            case CHILD_POSITION_PRODUCT_INFORMATION:
                RegistrationNewProductInfoFragment registrationProductInfoFragment = new RegistrationNewProductInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationProductInfoFragment);
                break;
            case CHILD_POSITION_REGISTRATION_INFORMATION:
                RegistrationNewRegistrationInfoFragment registrationRegistrationInfoFragment = new RegistrationNewRegistrationInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                        getFragmentManager().beginTransaction(), registrationRegistrationInfoFragment);
                break;
            // the related section list has no additional information or purchase location entries
            case 2:
                RegistrationCommentFragment regCommentFragment = new RegistrationCommentFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                        getFragmentManager().beginTransaction(),regCommentFragment);
                break;
            case 3:

                RegistrationNewAttachmentInfoFragment registrationAttachmentInfoFragment = new RegistrationNewAttachmentInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
                        getFragmentManager().beginTransaction(), registrationAttachmentInfoFragment);
                break;
        }
    }

    /**
     * In related modes the groups are Registration at 0 and Warranty at 1. Index 1 matches
     * PARENT_POSITION_CUSTOMER_INFO, but it opens the warranty home screen. The other cases only
     * let the group expand or collapse.
     */
    private void goToParentRelatedFragments(int position) {
        Bundle bundleCustomerInfo = new Bundle();
        switch (position) {
        case PARENT_POSITION_REGISTRATION_INFO:
            break;
        case PARENT_POSITION_CUSTOMER_INFO:
            RegistrationNewWarrantyHomeFragment registrationWarrantyHomeFragment = new RegistrationNewWarrantyHomeFragment();
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                    getFragmentManager(), getFragmentManager().beginTransaction(), registrationWarrantyHomeFragment);
            break;
        case PARENT_POSITION_WARRANTY_INFO:
            break;
        case PARENT_POSITION_RELATED_INFO:
            break;
        }
    }

    /**
     * Four-group layout: Customer, Warranty and Related each open their home screen. Registration
     * only expands, because its entries lead to the edit screens.
     */
    private void goToParentFragments(int position) {
        Bundle bundleCustomerInfo = new Bundle();
        switch (position) {
        case PARENT_POSITION_REGISTRATION_INFO:
            break;
        case PARENT_POSITION_CUSTOMER_INFO:
            RegistrationNewCustomerInfoFragment registrationCustomerInfoFragment = new RegistrationNewCustomerInfoFragment();
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                    getFragmentManager(), getFragmentManager().beginTransaction(), registrationCustomerInfoFragment);
            break;
        case PARENT_POSITION_WARRANTY_INFO:
            RegistrationNewWarrantyHomeFragment registrationWarrantyHomeFragment = new RegistrationNewWarrantyHomeFragment();
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                    getFragmentManager(), getFragmentManager().beginTransaction(), registrationWarrantyHomeFragment);
            break;
        case PARENT_POSITION_RELATED_INFO:
            RegistrationNewRelatedHomeFragment registrationNewRelatedHomeFragment = new RegistrationNewRelatedHomeFragment();
            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                    getFragmentManager(), getFragmentManager().beginTransaction(), registrationNewRelatedHomeFragment);
            break;
        }
    }

    /**
     * Used when the Related group is not shown. If the customer section is hidden for a logged-in
     * customer, the groups are Registration 0 and Warranty 1, so index 1 opens the warranty home
     * screen. Otherwise index 1 is Customer and index 2 is Warranty.
     */
    private void goToNonRelatedParentFragments(int position) {
        Bundle bundleCustomerInfo = new Bundle();
        switch (position) {
            case PARENT_POSITION_REGISTRATION_INFO:
                break;
            case PARENT_POSITION_CUSTOMER_INFO:
                // Same feature and login test that prepareListData used to decide whether the
                // Customer header was added.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                       "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
                    RegistrationNewWarrantyHomeFragment registrationWarrantyHomeFragment = new RegistrationNewWarrantyHomeFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationWarrantyHomeFragment);
                } else {
                    RegistrationNewCustomerInfoFragment registrationCustomerInfoFragment = new RegistrationNewCustomerInfoFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationCustomerInfoFragment);
                }
                break;
            case PARENT_POSITION_WARRANTY_INFO:
                RegistrationNewWarrantyHomeFragment registrationWarrantyHomeFragment = new RegistrationNewWarrantyHomeFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationWarrantyHomeFragment);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is not used. This method decides the return value itself.
        super.onOptionsItemSelected(item);
        // Save, submit and copy always report the item as handled. Stolen, replace, transfer and
        // reopen report it only when the holder has a registration; otherwise they fall through to
        // return false.
        if (item.getItemId() == R.id.registration_save ) {
            saveRegistrationForm();
            return true;
        } else if (item.getItemId() == R.id.register_submit ) {
            if (ProductRegistrationDetails.getInstance().getProductRegistration() != null) {
                RegistrationActionHandler.getInstance().submitData(ProductRegistrationDetails.getInstance().getProductRegistration());
            }
            return true;
        } else if (item.getItemId() == R.id.register_stolen ) {
            if (ProductRegistrationDetails.getInstance().getProductRegistration() != null) {
                RegistrationActionHandler.getInstance().changeStatusToStolen(ProductRegistrationDetails.getInstance().getProductRegistration());
                return true;
            }
        } else if (item.getItemId() == R.id.register_replace ) {
            if (ProductRegistrationDetails.getInstance().getProductRegistration() != null) {
                RegistrationActionHandler.getInstance().changeStatusToReplace(ProductRegistrationDetails.getInstance().getProductRegistration());
                return true;
            }
        } else if (item.getItemId() == R.id.register_transfer ) {
            if (ProductRegistrationDetails.getInstance().getProductRegistration() != null) {
                RegistrationActionHandler.getInstance().changeStatusToTransfer(ProductRegistrationDetails.getInstance().getProductRegistration());
                return true;
            }
        } else if (item.getItemId() == R.id.register_reopen ) {
            if (ProductRegistrationDetails.getInstance().getProductRegistration() != null) {
                RegistrationActionHandler.getInstance().changeStatusToReOpen(ProductRegistrationDetails.getInstance().getProductRegistration());
                return true;
            }
        } else if (item.getItemId() == R.id.register_copy) {
            // Copy needs a saved id, because the id string is what openInCopyMode receives.
            if (ProductRegistrationDetails.getInstance().getProductRegistration() != null &&
                    ProductRegistrationDetails.getInstance().getProductRegistration().getId() != null) {
                String id = ProductRegistrationDetails.getInstance().getProductRegistration().getId().toString();
                RegistrationActionHandler.getInstance().openInCopyMode(id);
            }
            return true;
        }
        return false;
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Related modes show two fixed English headers, Registration and Warranty. Registration
        // has four entries and Warranty has none. The customer and related lists are created but
        // never put in the map.
        if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE ||
                RegistrationConstants.IS_RELATED_VIEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            // Adding header data
            listDataHeader.add("Registration");
            listDataHeader.add("Warranty");

            List<String> registration = new ArrayList<>();
            registration.add("Product Information");
            registration.add("Registration Information");
            registration.add("Comments");
            registration.add("Attachments");

            List<String> customer = new ArrayList<>();

            List<String> warranty = new ArrayList<>();
            List<String> related = new ArrayList<>();
            // Header, Child data
            listDataChild.put(listDataHeader.get(0), registration);
            listDataChild.put(listDataHeader.get(1), warranty);

        } else {
            // Same access and feature test as the group click handler, so the four-group layout
            // here matches goToParentFragments.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                    "REGISTRATION_RELATED", null, null) && AccessControlManager.getInstance()
                    .isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                            "FEATURE_REGISTRATION_RELATED")) {
                listDataHeader = new ArrayList<>();
                listDataChild = new HashMap<>();

                // Adding header data
                listDataHeader.add("Registration");
                listDataHeader.add("Customer");
                listDataHeader.add("Warranty");
                listDataHeader.add("Related");

                List<String> registration = new ArrayList<>();
                registration.add("Product Information");
                registration.add("Registration Information");
                registration.add("Additional Information");
                // The purchase location entry goes in at index 3 only when the feature is on,
                // which moves Comments and Attachments up by one index.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    registration.add("Purchase Location Contact");
                }
                registration.add("Comments");
                registration.add("Attachments");

                List<String> customer = new ArrayList<>();

                List<String> warranty = new ArrayList<>();
                List<String> related = new ArrayList<>();
                // Header, Child data
                listDataChild.put(listDataHeader.get(0), registration);
                listDataChild.put(listDataHeader.get(1), customer);
                listDataChild.put(listDataHeader.get(2), warranty);
                listDataChild.put(listDataHeader.get(3), related);
            } else {
                // Localized layout without the Related group. Each title is resolved through
                // LocalizationHelper.getLocaleString from two resource strings read from the main
                // activity.
                listDataHeader = new ArrayList<>();
                listDataChild = new HashMap<>();

                listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_registration),
                        RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_registration)));
                // A logged-in customer with this feature gets Registration and Warranty only.
                // Everyone else also gets Customer between them.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
                    listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_WARANTY),
                            RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_warranty)));
                } else {
                    listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_CUSTOMER),
                            RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_customer)));
                    listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_WARANTY),
                            RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_warranty)));
                }

                List<String> registration = new ArrayList<>();
                registration.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_product_information),
                        RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_product_information)));
                registration.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_locale_label_registration_information),
                        RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_registration_information)));
                registration.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION),
                        RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_additional_information)));

                // Same feature test as in the four-group branch, so entry indexes follow the same
                // shift handled in goToChildFragments.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    registration.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT),
                            RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_purchase_location_contact)));
                }

                registration.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS),
                        RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_comments)));
                registration.add(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS),
                        RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_Attachments)));

                List<String> customer = new ArrayList<>();
                List<String> warranty = new ArrayList<>();

                // Header, Child data
                listDataChild.put(listDataHeader.get(0), registration);
                // Repeats the header test so that index 1 is Warranty when only two headers exist,
                // and indexes 1 and 2 are Customer and Warranty otherwise.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
                    listDataChild.put(listDataHeader.get(1), warranty);
                } else {
                    listDataChild.put(listDataHeader.get(1), customer);
                    listDataChild.put(listDataHeader.get(2), warranty);
                }
            }
        }
    }

    /**
     * Does nothing when the shared holder has no registration. Otherwise the handler saves the
     * object currently in the holder.
     */
    private void saveRegistrationForm() {
        if (ProductRegistrationDetails.getInstance().getProductRegistration() != null) {
            RegistrationActionHandler.getInstance().saveData(ProductRegistrationDetails.getInstance().getProductRegistration());
        }
    }

    /**
     * Same null guard, and the same handler call the submit menu item makes.
     */
    private void submitRegistrationForm() {
        if (ProductRegistrationDetails.getInstance().getProductRegistration() != null) {
            RegistrationActionHandler.getInstance().submitData(ProductRegistrationDetails.getInstance().getProductRegistration());
        }
    }

    /**
     * The view must be focusable in touch mode and hold focus to receive key events, so both are
     * set before the listener is attached.
     */
    public void addBackKeyListener(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on the key release, so one back press runs the close steps once. All
                // other keys and the press itself return false and pass on.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    RegistrationActionHandler.getInstance().setAppMessages(null);
                    if(RegistrationConstants.IS_IN_COPY_MODE) {
                        // In copy mode the kept registration goes back into the holder, as the
                        // cross icon does, before the activity closes.
                        ProductRegistrationDetails.getInstance().setProductRegistration(RegistrationConstants.tempProductRegistration);
                    }
                    getActivity().finish();
                    // Consuming the release keeps the activity's own back handling from also
                    // running for it.
                    return true;
                }

                return false;
            }
        } );
    }

    /**
     * Replaces the save button text with the localized label only when the lookup returns
     * non-null; otherwise the layout's text stays.
     */
    public void displayLocaleLabels(View view) {
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE))!=null) {
            saveForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
        }
    }
}
