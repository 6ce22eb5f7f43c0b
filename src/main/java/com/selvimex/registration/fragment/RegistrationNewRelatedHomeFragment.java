/*
 * Shows the related-registrations section of the product registration form and lets the user add
 * entries to it or open them. The registration being edited is read from the
 * ProductRegistrationDetails singleton, and its related-registration list backs the ListView.
 * After each change to that list (association or removal) the code calls
 * displayExistingRelatedList, which rebuilds the adapter. Association takes three steps:
 * getRegistrationRecords opens a lookup search for request code 1012, onActivityResult pulls the
 * chosen record's id, and associationProcess fetches that registration on a background task and
 * appends it. Creating or opening a related record moves the main registration into the static
 * mainProductRegistrationObj, puts a fresh ProductRegistration into the singleton and starts
 * RegistrationRelatedActivity, while static RegistrationConstants flags decide which host
 * activity's action bar is configured and what page count the header shows.
 */
package com.selvimex.registration.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductRegistrationRelation;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.adapter.RegistrationNewRelatedListAdapter;
import com.selvimex.registration.asynctaskpost.RegistrationProductDetailsAsyncTaskPost;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Fragment for the related section. All view setup happens once in onCreateView, and each onResume
 * registers the fragment as NavigationHandler's current fragment.
 */
public class RegistrationNewRelatedHomeFragment extends Fragment implements RegConstants {

    /**
     * Recreated on every displayExistingRelatedList call. It receives this fragment as its third
     * constructor argument, along with the current related list.
     */
    RegistrationNewRelatedListAdapter adapter;

    /**
     * Static, so the last tapped row position outlives this fragment instance and is readable by
     * other classes. It is -1 until a row is tapped.
     */
    public static int relatedItemPosition = -1;
    /**
     * Holds the registration that was in the ProductRegistrationDetails singleton when a new or
     * existing related record is opened. This is needed because the singleton is then overwritten
     * with a fresh ProductRegistration.
     */
    public static ProductRegistration mainProductRegistrationObj;
    TextView leftArrow, rightArrow;
    /**
     * Assigned from productRegistration.getRelatedRegistration() in displayExistingRelatedList and
     * null before that. The mutation paths change the registration's list and then call that
     * method, which reassigns this field.
     */
    List<ProductRegistrationRelation> relatedList;
    /**
     * Read from the singleton once in onCreateView. Every later save, submit, status change,
     * removal and association acts on this object.
     */
    ProductRegistration productRegistration;
    ListView relatedListView;
    /**
     * Replaced in initBrandPropertiesObject, so this initializer only matters until that call
     * runs.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
    private LinearLayout ll_section_header, ll_section_mainlayout;
    private TextView ProdInfoHeaderTxt, txt_reg_section_page_indicator;
    private Button saveRegForm, btn_new, btn_associate, newRecord;
    private TextView circle_Indicator1, circle_Indicator2, circle_Indicator3, circle_Indicator4;
    /**
     * Lookup paging and search-type state. The associate button resets these to page 1, item 0 and
     * "Related" before each search.
     */
    private int mPdiPageIndex = 1;
    private int prevVisibleItem = 0;
    private String mSearchType = null;


    /**
     * The order of calls matters. intializeViews and setUpSectionHeader assign the button, list,
     * arrow and indicator fields that the later steps dereference, and initBrandPropertiesObject
     * must run before applyBranding reads the brand properties.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.registration_new_related_home, container, false);

        // Depends only on the static mode flags and host activity statics, so it can run before
        // any view of this fragment is looked up.
        setUpActionBar();

        intializeViews(view);

        setUpSectionHeader(view);

        // Needed so this fragment's onOptionsItemSelected receives menu item taps.
        setHasOptionsMenu(true);

        // Must come before displayExistingRelatedList, which reads this field. If the singleton
        // holds null, the list gets no adapter.
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        displayExistingRelatedList();

        // Shows the save button only when REGISTRATION_SAVE access is allowed and hides it
        // otherwise.
        rearrangeDataBasedOnFlags(view);

        saveRegForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveRegistrationForm();
            }
        });

        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag raised depends on whether the main registration is in edit mode.
                // setUpActionBar and setUpSectionHeader read these flags to choose the host
                // activity branch and the "2 of 2" indicator.
                if (RegistrationConstants.IS_IN_EDIT_MODE) {
                    RegistrationConstants.IS_RELATED_EDIT_NEW_MODE = true;
                } else {
                    RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM = true;
                }

                // The main registration is kept in the static field before the singleton is
                // overwritten three lines below. Otherwise it would no longer be reachable through
                // ProductRegistrationDetails.
                mainProductRegistrationObj = ProductRegistrationDetails.getInstance().getProductRegistration();
                // The new record starts with status "Draft". The bundle's empty relatedId and
                // "Draft" status describe this unsaved record to RegistrationRelatedActivity.
                ProductRegistration regObj = new ProductRegistration();
                regObj.setStatusCode("Draft");
                ProductRegistrationDetails.getInstance().setProductRegistration(regObj);

                Bundle regRelBundle = new Bundle();
                regRelBundle.putString("relatedId", "");
                regRelBundle.putString("relatedIdStatus", "Draft");

                // The Intent is built from the activity held by RegistrationSpecs, and the extras
                // travel as one nested Bundle under the key "regRelBundle".
                Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationRelatedActivity.class);
                intent.putExtra("regRelBundle", regRelBundle);
                startActivity(intent);
            }
        });

        btn_associate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The paging fields are reset, but the lookup is launched through
                // getRegistrationRecords, which builds a fresh request each time.
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                mSearchType = "Related";

                getRegistrationRecords(mPdiPageIndex);


            }
        });


        // Branding and localized labels run last because they overwrite colors, sizes and texts of
        // views assigned earlier in this method.
        initBrandPropertiesObject();
        applyBranding(view);
        displayLocaleLabels(view);

        return view;
    }

    /**
     * Configures the back arrow and title of whichever activity hosts the fragment. Each branch
     * touches static views of RegistrationRelatedActivity, RegistrationCopyActivity or
     * RegistrationNewActivity, chosen only by the static flags, so the flags must match the actual
     * host. In every branch the back arrow replaces the container contents with a new
     * NewRegistrationSummeryFragment.
     */
    private void setUpActionBar() {

        // Runs in every mode, before the branch below sets the label on the host-specific
        // activity.
        RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_RELATED));
        // Related sub-flow, whether a new related record or an existing one is being edited: the
        // host is RegistrationRelatedActivity and its spinner is made visible.
        if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {

            RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_RELATED));
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewRegistrationSummeryFragment fragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
                }
            });
            // Tapping the title simulates a click on the action bar spinner, which opens its
            // dropdown.
            RegistrationRelatedActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
                }
            });
        } else if (RegistrationConstants.IS_IN_COPY_MODE) {
            // Copy mode uses RegistrationCopyActivity's singleton instance and static views.
            RegistrationCopyActivity.getInstance().setSpinnerVisibility();
            RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_RELATED));
            RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewRegistrationSummeryFragment fragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
                }
            });
        } else {

            // Default path, used for a new or edited main registration outside copy mode.
            RegistrationNewActivity.getInstance().setSpinnerVisibility();
            RegistrationNewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_RELATED));
            RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewRegistrationSummeryFragment fragment = new NewRegistrationSummeryFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
                }
            });

        }
    }

    /**
     * Finds only the three buttons and the list view. The arrows, header text and indicator dots
     * are found in setUpSectionHeader.
     */
    private void intializeViews(View view) {

        btn_associate = (Button) view.findViewById(R.id.btn_associate);
        btn_new = (Button) view.findViewById(R.id.btn_new);
        saveRegForm = (Button) view.findViewById(R.id.saveRecord);

        relatedListView = (ListView) view.findViewById(R.id.relatedListView);
    }

    private void setUpSectionHeader(View view) {

        // Loaded from the app assets each time the view is created. It is applied to the arrows
        // and the four dots so their characters draw in that typeface.
        Typeface mizeNewFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/ccmize.ttf");

        ll_section_mainlayout = (LinearLayout) view.findViewById(R.id.ll_section_mainlayout);
        LayoutInflater inflater = (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added as a child of ll_section_mainlayout on the next
        // line.
        View headerlayout = inflater.inflate(R.layout.registration_section_layout, null);
        ll_section_mainlayout.addView(headerlayout);

        ll_section_header = (LinearLayout) headerlayout.findViewById(R.id.ll_section_header);

        leftArrow = (TextView) headerlayout.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) headerlayout.findViewById(R.id.txt_reg_section_rightarrow);
        leftArrow.setTypeface(mizeNewFont);
        rightArrow.setTypeface(mizeNewFont);
        // All four dots get the same typeface. applyBranding later colors the first three alike
        // and the fourth differently.
        circle_Indicator1 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator1.setTypeface(mizeNewFont);
        circle_Indicator2 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator2.setTypeface(mizeNewFont);
        circle_Indicator3 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator3.setTypeface(mizeNewFont);
        circle_Indicator4 = (TextView) view.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator4.setTypeface(mizeNewFont);

        txt_reg_section_page_indicator = (TextView) headerlayout.findViewById(R.id.txt_reg_section_page_indicator);
        ProdInfoHeaderTxt = (TextView) headerlayout.findViewById(R.id.txt_reg_section_header);

        /*
         * Page Indicator
         */
        if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants
                .IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            // In the related sub-flow the page indicator is fixed at "2 of 2". Otherwise it reads
            // "4 of 4" only when both the REGISTRATION_RELATED access check and the
            // FEATURE_REGISTRATION_RELATED feature check pass, and "3 of 3" in all other cases.
            // For example, access allowed but feature missing gives "3 of 3".
            txt_reg_section_page_indicator.setText("2 of 2");
        } else if (RegistrationConstants.IS_IN_COPY_MODE) {
            // Copy mode computes the count exactly as the default branch below does.
            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_RELATED", null, null)) {
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "FEATURE_REGISTRATION_RELATED")) {
                    txt_reg_section_page_indicator.setText("4 of 4");
                } else {
                    txt_reg_section_page_indicator.setText("3 of 3");
                }
            } else {
                txt_reg_section_page_indicator.setText("3 of 3");
            }
        } else {

            if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_RELATED", null, null)) {
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                        "FEATURE_REGISTRATION_RELATED")) {
                    txt_reg_section_page_indicator.setText("4 of 4");
                } else {
                    txt_reg_section_page_indicator.setText("3 of 3");
                }
            } else {
                txt_reg_section_page_indicator.setText("3 of 3");
            }
        }

        /*
         * ON Click Listner for left Arrow
         */
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the warranty section by replacing this fragment in the RegistrationSpecs
                // container.
                RegistrationNewWarrantyHomeFragment fragment = new RegistrationNewWarrantyHomeFragment();
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);

            }
        });

        /*
         * ON Click Listner for Right Arrow
         */
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants
                        .IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                } else {
                    // In the related sub-flow the right arrow does nothing. Otherwise, when both
                    // the access and feature checks pass, a new instance of this same fragment
                    // replaces the current one in the container.
                    if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                            "REGISTRATION_RELATED", null, null)) {
                        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),
                                "FEATURE_REGISTRATION_RELATED")) {
                            RegistrationNewRelatedHomeFragment fragment = new RegistrationNewRelatedHomeFragment();
                            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
                        }
                    }
                }
            }
        });

        // Clears any compound drawables the header text view had from its layout.
        ProdInfoHeaderTxt.setCompoundDrawables(null, null, null, null);
        // The header background is always set from the register_header_color resource.
        // applyBranding only changes the header's text color and size.
        ll_section_header.setBackgroundColor(RegistrationSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.register_header_color));
    }

    private void rearrangeDataBasedOnFlags(View view) {

        // The save button depends only on the REGISTRATION_SAVE access check. The menu save item
        // in onOptionsItemSelected is handled regardless of this check.
        if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),
                "REGISTRATION_SAVE", null, null)) {

            saveRegForm.setVisibility(View.VISIBLE);
        } else
            saveRegForm.setVisibility(View.GONE);
    }


    /**
     * Builds a ProductRegistration lookup and starts LookupSearchResultDisplayActivity for request
     * code 1012, which onActivityResult handles. The request has two attributes: an empty
     * "search_text" CONTAINS criterion and the "master_RegistrationId" list under condition "NIN".
     * relatedList must already be set by displayExistingRelatedList.
     */
    public void getRegistrationRecords(int mPdiPageIndex) {

        // Sets the sub-container to the main container ID before the lookup activity is launched.
        RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(), RegistrationSpecs.getInstance().getContainerID());

        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
        SearchRequestAttribute attribute = new SearchRequestAttribute();
        attribute.setName("search_text");
        attribute.setValue("");
        attribute.setCondition("CONTAINS");
        attributes.add(attribute);

        // Excludes this registration and the already related ones from the lookup
        SearchRequestAttribute attribute1 = new SearchRequestAttribute();
        attribute1.setName("master_" + "RegistrationId");
        // Builds a space-joined id list. With own id 10 and related ids 20 and null, it gives
        // "10", then "10 20", then "10 20 ", because a related entry without an id adds just a
        // space.
        String NIN = "";
        if (null != productRegistration.getId() && productRegistration.getId().toString() != null) {
            // With an own id but no related entries, the value is the own id alone, for example
            // "10".
            if (relatedList.size() > 0) {
                NIN = productRegistration.getId().toString();
                for (int i = 0; i < relatedList.size(); i++) {
                    if (null != relatedList.get(i).getRelatedProductRegistration().getId())
                        NIN = NIN + " " + Long.toString(relatedList.get(i).getRelatedProductRegistration().getId());
                    else
                        NIN = NIN + " ";
                }
            } else
                NIN = productRegistration.getId().toString();

        } else if (relatedList.size() > 0) {
            // Without an own id the string starts with a space: related ids 20 and 30 give " 20
            // 30". With no id and no related entries, the value stays "".
            for (int i = 0; i < relatedList.size(); i++) {
                if (null != relatedList.get(i).getRelatedProductRegistration().getId())
                    NIN = NIN + " " + Long.toString(relatedList.get(i).getRelatedProductRegistration().getId());
                else
                    NIN = NIN + " ";
            }
        }
        attribute1.setValue(NIN);
        attribute1.setCondition("NIN");
        attributes.add(attribute1);

        searchRequest.setAttributes(attributes);
        searchRequest.setEntityName("ProductRegistration");

        Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("sb_img_font", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string
                .REGISTRATION_SQUARE_IMAGE));
        bundle.putString("sb_name", "REGISTRATION");
        // The request is sent as Gson JSON text because a Bundle carries strings, not this domain
        // type.
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        // The lookup model JSON is read from the loaded assets through RegistrationSpecs'
        // sub-activity instance and passed along with the database name.
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(RegistrationSpecs
                .getInstance().getSubActivityInstance(), RegistrationConstants.LABEL_LOOKUP_RELATED_MODEL_JSON));
        bundle.putString("dbName", "registration.db");

        intent.putExtras(bundle);

        // The request code must match the 1012 check in onActivityResult, or the chosen record is
        // ignored.
        startActivityForResult(intent, 1012);

    }

    /**
     * A new adapter is built over the registration's related list on every call, and that is how
     * additions and removals appear on screen. The click listener is attached even when
     * productRegistration is null.
     */
    public void displayExistingRelatedList() {
        if (productRegistration != null) {

            relatedList = productRegistration.getRelatedRegistration();
            adapter = new RegistrationNewRelatedListAdapter(RegistrationSpecs.getInstance()
                    .getActivityInstance(), relatedList, RegistrationNewRelatedHomeFragment.this);
            relatedListView.setAdapter(adapter);
        }
        relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position is stored in the static field before the related activity
                // starts.
                relatedItemPosition = position;

                Bundle regRelBundle = new Bundle();

                // A related registration without an id is sent with relatedId "", the same value
                // the new button uses for a draft.
                Long id1 = relatedList.get(position).getRelatedProductRegistration().getId();
                if (id1 != null) {
                    regRelBundle.putString("relatedId", Long.toString(id1));
                } else {
                    regRelBundle.putString("relatedId", "");
                }

                // The status code is passed unchanged and may be null if the related registration
                // has none.
                regRelBundle.putString("relatedIdStatus", relatedList.get(position).getRelatedProductRegistration().getStatusCode());

                Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationRelatedActivity.class);
                intent.putExtra("regRelBundle", regRelBundle);

                // The same flag-and-swap step as the new button, except that this fresh
                // registration gets no status code.
                RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE = true;
                mainProductRegistrationObj = ProductRegistrationDetails.getInstance().getProductRegistration();
                ProductRegistration regObj = new ProductRegistration();
                ProductRegistrationDetails.getInstance().setProductRegistration(regObj);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        // Registers this fragment with NavigationHandler before the superclass resume runs.
        NavigationHandler.getInstance().setCurrentFragment(this);
        super.onResume();
        // Only in edit mode, and only on RegistrationNewActivity's title: it uses the localized
        // REGISTRATION_LABEL_RELATED when the lookup returns non-null, and otherwise the
        // REGISTRATION_VIEW_RELATED string resource.
        if (RegistrationConstants.IS_IN_EDIT_MODE) {
            RegistrationNewActivity.text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_RELATED)) != null ? LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_RELATED)) : RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_VIEW_RELATED));
        }

    }


    /**
     * Removes by index from the registration's own list, so position must be between 0 and size
     * minus 1, or List.remove throws IndexOutOfBoundsException. It then rebuilds the adapter so
     * the row disappears.
     */
    public void removeRelatedID(int position) {
        productRegistration.getRelatedRegistration().remove(position);
        displayExistingRelatedList();
    }

    /**
     * Each handled item delegates to RegistrationActionHandler with the current registration. Save
     * and submit return true without a null check. Stolen, replace, transfer and reopen act and
     * return true only when productRegistration is non-null; otherwise they fall through to the
     * final false. Copy returns true whether or not an id existed, and unknown items return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass result is ignored. The return value comes only from the branches below.
        super.onOptionsItemSelected(item);
        // Handle item selection
        if (item.getItemId() == R.id.registration_save) {
            saveRegistrationForm();
            return true;
        } else if (item.getItemId() == R.id.register_submit) {

            RegistrationActionHandler.getInstance().submitData(
                    productRegistration);
            return true;

        } else if (item.getItemId() == R.id.register_stolen) {

            if (productRegistration != null) {

                RegistrationActionHandler.getInstance()
                        .changeStatusToStolen(productRegistration);
                return true;
            }

        } else if (item.getItemId() == R.id.register_replace) {

            if (productRegistration != null) {

                RegistrationActionHandler.getInstance()
                        .changeStatusToReplace(productRegistration);
                return true;
            }

        } else if (item.getItemId() == R.id.register_transfer) {

            if (productRegistration != null) {

                RegistrationActionHandler.getInstance()
                        .changeStatusToTransfer(productRegistration);
                return true;
            }

        } else if (item.getItemId() == R.id.register_reopen) {

            if (productRegistration != null) {

                RegistrationActionHandler.getInstance()
                        .changeStatusToReOpen(productRegistration);
                return true;
            }

        } else if (item.getItemId() == R.id.register_copy) {

            // Copy needs a saved registration. Its id is turned into text with String.valueOf
            // before the copy-mode call.
            if (productRegistration != null && null != productRegistration.getId()) {
                String registrationId = String.valueOf(productRegistration.getId());

                RegistrationActionHandler.getInstance().openInCopyMode(registrationId);
            }
            return true;

        } else {

            return false;
        }
        return false;
    }

    /**
     * Shared by the save button and the save menu item. It always passes the field read in
     * onCreateView.
     */
    private void saveRegistrationForm() {
        RegistrationActionHandler.getInstance().saveData(productRegistration);
    }


    /*
     * Loads the registration brand properties, falling back to defaults
     */
    private void initBrandPropertiesObject() {

        // Looked up by the fully qualified class name as a string key. The result is cast, so the
        // brand manager must return this type for that key.
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties
                ("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 1012 is handled, so a cancelled lookup changes
        // nothing. The chosen record arrives as JSON under "item_selected" and is parsed into a
        // HomeList.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            Gson gson = new Gson();
            HomeList homeList = gson.fromJson(data.getStringExtra("item_selected"), HomeList.class);
            associateTotheParent(homeList);
        }
    }


    /**
     * Scans the chosen record's attributes for "master_Id". If it appears more than once the last
     * value wins, and if it is absent masterId stays "" and is still passed on. The model and
     * serial number cases are matched, but their values are not used.
     */
    public void associateTotheParent(HomeList homeList) {

        Attributes[] attributes = homeList.getAttributes();

        String name = "", masterId = "", value = "";
        for (int i = 0; i < attributes.length; i++) {
            name = attributes[i].getName();
            value = attributes[i].getValue();
            switch (name) {
                case "master_Id":
                    masterId = value;
                    break;
                case "master_Model":
                    break;
                case "master_ProductSerialNumber":
                    break;
            }
        }

        associationProcess(masterId);
    }


    /**
     * Fetches the full registration for regId with RegistrationProductDetailsAsyncTaskPost,
     * passing the id in a bundle under "REGISTRATION_ID". The started and progress callbacks do
     * nothing, and all the work happens in OnTaskCompleted.
     */
    public void associationProcess(String regId) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percent) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                Gson gson = new Gson();
                if (mizeResponse != null) {

                    if (mizeResponse.getItems() != null) {
                        String jsonData = gson.toJson(mizeResponse.getItems());
                        String listItem = null;
                        JSONArray resultsJSONArray;
                        try {
                            resultsJSONArray = new JSONArray(jsonData);
                            // Only the first returned item is used. If the JSON cannot be parsed,
                            // nothing is added.
                            listItem = resultsJSONArray.getJSONObject(0).toString();
                        } catch (Exception e) {
                            // Also reached when the array is empty, because index 0 does not
                            // exist. The stack trace is printed and the related list is left
                            // unchanged.
                            e.printStackTrace();
                            return;
                        }

                        // This local variable hides the field of the same name. The qualified
                        // RegistrationNewRelatedHomeFragment.this below is what reaches the
                        // fragment's registration.
                        ProductRegistration productRegistration = new Gson().fromJson(listItem, ProductRegistration.class);
                        ProductRegistrationRelation productRegistrationRelation = new ProductRegistrationRelation();
                        productRegistrationRelation.setRelatedProductRegistration(productRegistration);
                        RegistrationNewRelatedHomeFragment.this.productRegistration.getRelatedRegistration().add(productRegistrationRelation);
                        // Rebuilds the adapter so the newly associated registration shows up as a
                        // row.
                        displayExistingRelatedList();
                    }
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("REGISTRATION_ID", regId);
        RegistrationProductDetailsAsyncTaskPost registrationProductDetailsAsyncTaskPost = new RegistrationProductDetailsAsyncTaskPost(RegistrationSpecs.getInstance().activityInstance, bundle, asyncTaskListener);
        // Runs on AsyncTaskManager.THREAD_POOL with no arguments. The result comes back only
        // through the listener above.
        registrationProductDetailsAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
    }

    /*
     * Apply Branding for the Components
     */
    public void applyBranding(View view) {
        // Each property is applied only when its string is non-null and non-empty, so missing
        // values keep the layout's styling. Colors go through Color.parseColor and sizes through
        // Float.parseFloat, which throw on text they cannot parse. For example, a size of "18"
        // becomes 18f, which setTextSize treats as scaled pixels.
        if (mzRegistrationBrandProps != null) {

            if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
            }

            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps
                        .getArrowFontImgColor()));
            }

            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals(""))
                leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));

            if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
            }

            // The right arrow takes the deactive color, while the left arrow takes the normal
            // arrow color. Both arrows share the same size property.
            if (mzRegistrationBrandProps.getDeactiveArrowFontImgColor() != null && !mzRegistrationBrandProps.getDeactiveArrowFontImgColor().equals(""))
                rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDeactiveArrowFontImgColor()));

            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals(""))
                rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));

            TextView warrantyInfoHeaderTxt = (TextView)
                    view.findViewById(R.id.registration_txt_warranty_info_header);

            if (mzRegistrationBrandProps.getNewInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextColor().equals(""))
                ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps
                        .getNewInformationHeaderTextColor()));

            if (mzRegistrationBrandProps.getNewInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals(""))
                ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                        .getNewInformationHeaderTextSize()));

            // All three buttons share the same text color and size properties.
            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals(""))
                btn_new.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));

            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals(""))
                btn_new.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));

            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals(""))
                btn_associate.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));

            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals(""))
                btn_associate.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));

            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals(""))
                saveRegForm.setTextColor(Color.parseColor(mzRegistrationBrandProps
                        .getRegButtonTextColor()));

            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals(""))
                saveRegForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                        .getRegButtonTextSize()));

            // Dots one to three use DotsFontImageColor. The fourth dot gets
            // DotsFontImageColorHighlite instead, whatever page count the indicator shows.
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals(""))
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1, mzRegistrationBrandProps.getDotsFontImage());

            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals(""))
                circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps
                        .getDotsFontImageColor()));

            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals(""))
                circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                        .getDotsFontImageSize()));

            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals(""))
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2, mzRegistrationBrandProps.getDotsFontImage());

            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals(""))
                circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps
                        .getDotsFontImageColor()));

            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals(""))
                circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                        .getDotsFontImageSize()));

            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals(""))
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3, mzRegistrationBrandProps.getDotsFontImage());

            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals(""))
                circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps
                        .getDotsFontImageColor()));

            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals(""))
                circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                        .getDotsFontImageSize()));

            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals(""))
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4, mzRegistrationBrandProps.getDotsFontImage());

            if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && !mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals(""))
                circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps
                        .getDotsFontImageColorHighlite()));

            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals(""))
                circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps
                        .getDotsFontImageSize()));
        }
        // These button colors are applied outside the null check, after the per-property settings,
        // so they run whether or not any brand properties were set.
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), saveRegForm);
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btn_associate);
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btn_new);

    }


    /**
     * Each label is looked up by its string resource key. A null lookup leaves the text from the
     * layout in place. The new button uses the REGISTRATION_LABEL_OVERVIEW_NEW label, and the
     * header uses REGISTRATION_LABEL_RELATED.
     */
    public void displayLocaleLabels(View view) {

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null)
            saveRegForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_RELATED)) != null)
            ProdInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_RELATED)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW_NEW)) != null)
            btn_new.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW_NEW)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_RELATED_ASSOCIATE)) != null)
            btn_associate.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_RELATED_ASSOCIATE)));
    }
}
