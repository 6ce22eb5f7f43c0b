/*
 * Shows a product registration's comments, split into external and internal lists, as one section
 * of a registration viewer that pages between sections. onCreateView runs the setup in a fixed
 * order: the action bar and its drop-down entries, the view lookups, then the section header with
 * its arrows, spinner and page indicator. After that it reads the registration from the
 * ProductRegistrationDetails singleton, fills both lists, and applies branding and localized
 * labels. Moving to a sibling section always goes through NavigationHandler into the container
 * that RegistrationSpecs provides. Which sections exist depends on the static
 * RegistrationConstants.IS_RELATED_VIEW_MODE flag and on whether AccessControlManager includes the
 * purchase-location-contact feature. Tapping a comment opens a description screen, and the options
 * menu passes the registration id to RegistrationActionHandler for delete, edit or copy.
 */
package com.selvimex.registration.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.adapter.RegistrationViewCommentsListAdapter;
import com.selvimex.registration.adapter.RegistrationViewInternalCommentsListAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Each visit to this section builds a new instance with freshly filled lists, because the
 * navigation code below always creates a new fragment rather than reusing an existing one.
 */
public class RegistrationViewCommentsDetailsFragment extends Fragment implements RegConstants {

    /**
     * These first point into the fragment layout through initializeViews, then setUpSectionHeader
     * replaces them with the arrows of the inflated header; branding and click handlers act on the
     * header arrows.
     */
    private TextView leftArrow;
    private TextView rightArrow;
    private TextView circle_Indicator1;
    private TextView circle_Indicator2;
    private TextView circle_Indicator3;
    private TextView circle_Indicator4;
    private TextView circle_Indicator5;
    /**
     * Title text inside the inflated section header. It stays null until setUpSectionHeader runs,
     * so applyBranding and displayLocaleLabels must be called after it.
     */
    private TextView commenstDetailsHeaderTxt;
    /**
     * Drop-down in the section header that lists the sibling sections; a tap on the header title
     * opens it programmatically.
     */
    private ActionBarSpinner tv_spinner;

    private ListView listViewInternal;
    private ListView listViewExternal;

    private RegistrationViewInternalCommentsListAdapter commentsInternalAdapter;
    private RegistrationViewCommentsListAdapter commentsExternalAdapter;

    /**
     * Filled by displayCommentDetails and handed to the adapters as they are; the click handlers
     * index these lists by row position, so their order must match the adapter rows.
     */
    List<EntityComment> internalList;
    List<EntityComment> externalList;

    LinearLayout layoutInternal,layoutExternal;
    /**
     * Taken from the shared ProductRegistrationDetails singleton. When it is null, the comment
     * lists stay empty and the delete, edit and copy menu actions do nothing.
     */
    private ProductRegistration productRegistration;

    private boolean showInwebView = true;
    /**
     * Starts as a default instance, then initBrandPropertiesObject replaces it with the configured
     * properties when any exist.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();


    /**
     * Serialized with Gson into the registration_form argument for sibling screens; within this
     * class it is only set by this initializer.
     */
    ProductRegistration registrationFormObj = new ProductRegistration();
    /**
     * These are indices into the six-entry drop-down used in the non-related mode when the
     * purchase-location-contact feature is included. goToChildFragments maps 3, 4 and 5
     * differently when the feature is off, and goToRelatedChildFragments uses only 0 and 1 of
     * them.
     */
    final int CHILD_POSITION_PRODUCTINFORMATION = 0;
    final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
    final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOC_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;

    private LinearLayout ll_header_reg_view_comment_details;

    TextView txt_reg_section_page_indicator;
    /**
     * Built by setUpActionBarData and read by addingRegistrationChildSpinner, so setUpActionBar
     * has to run before setUpSectionHeader or the loop over it would throw a NullPointerException.
     */
    String[] dropDownItems;

    /**
     * Backing list for the spinner adapter; it is cleared before each refill so repeated setup
     * doesn't duplicate entries.
     */
    ArrayList<String> filteredData = new ArrayList<>();

    /**
     * The call order matters. The action bar data must exist before the header spinner reads
     * dropDownItems, the header container must be looked up before the header is added to it, and
     * the header title must exist before branding and labels touch it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.registration_view_commetns_detail,container,false);
        // Fresh lists on every view creation, so returning to the fragment doesn't append the same
        // comments a second time.
        internalList=new ArrayList<>();
        externalList=new ArrayList<>();

		/* Setting ActionBar */
        setUpActionBar();
        // Must run before setUpSectionHeader, which adds the header to
        // ll_header_reg_view_comment_details looked up here.
        initializeViews(view);/*Initializing xml views*/
        // Reads dropDownItems, which the action bar setup just filled.
        setUpSectionHeader();

        // Must be assigned before displayCommentDetails, which reads it without fetching it again.
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        displayCommentDetails();
        // Without this flag the fragment would not receive onOptionsItemSelected callbacks for the
        // delete, edit and copy items.
        setHasOptionsMenu(true);
        // Loaded before applyBranding, which reads the returned properties.
        initBrandPropertiesObject();
        applyBranding(view);
        displayLocaleLabels(view);

        return view;
    }

    /**
     * Writes straight into static views of whichever host activity is active, chosen by the global
     * IS_RELATED_VIEW_MODE flag, and picks the drop-down entries that match that host's sections.
     */
    private void setUpActionBarData() {
        if(RegistrationConstants.IS_RELATED_VIEW_MODE){
            RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_title.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_Record_id.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_title.setText(R.string.title_activity_registration);
            RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
            // The launching intent must carry a regViewBundle extra; getBundleExtra returns null
            // when it is absent, and the getString call would then throw.
            RegistrationRelatedActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("relatedId"));
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            // The back arrow replaces this screen with a new RegistrationViewFragment instead of
            // popping the back stack.
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationViewFragment registrationFirstPageFragment = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationFirstPageFragment);

                }
            });

            // A tap anywhere on the title area opens the action bar drop-down by simulating a
            // click on it.
            RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
                }
            });


            // Related mode has four sections, so Comments sits at index 2 here, and
            // goToRelatedChildFragments expects exactly this order.
            dropDownItems=new String[] {"PRODUCT Information","Registration Information","Comments","Attachments"};

        }else{
            // Non-related mode shows the product number as the record id, while related mode shows
            // relatedId.
            RegistrationViewActivity.layout_spinner.setVisibility(View.VISIBLE);
            RegistrationViewActivity.text_actionbar_title.setVisibility(View.VISIBLE);
            RegistrationViewActivity.text_actionbar_Record_id.setVisibility(View.VISIBLE);
            RegistrationViewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
            RegistrationViewActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("productNumber"));
            RegistrationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationViewFragment registrationFirstPageFragment = new RegistrationViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationFirstPageFragment);

                }
            });

            RegistrationViewActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RegistrationViewActivity.spinnerDropdownActionbar.performClick();
                }
            });

            // With the feature included, Purchase Location Contact is inserted at index 3 and the
            // list grows to six entries, which shifts Comments to index 4 and Attachments to index
            // 5.
            if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
                dropDownItems=new String[] {"PRODUCT Information","Registration Information","Additional Information", "Purchase Location Contact", "Comments","Attachments"};
            }
            else {
                dropDownItems=new String[] {"PRODUCT Information","Registration Information","Additional Information", "Comments","Attachments"};
            }

        }
    }

    /**
     * Copies the mode-specific section names into the spinner and routes a selection to the
     * matching sibling screen.
     */
    private void addingRegistrationChildSpinner() {

        // Clearing first keeps the list at dropDownItems.length entries, for example 5 without the
        // feature, even if this runs again.
        filteredData.clear();
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }
        // The header title acts as the visible trigger for the spinner.
        commenstDetailsHeaderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_spinner.performClick();
            }
        });

        RegistrationActionBarChildSpinnerAdapter spinnerAdapter=new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
        tv_spinner.setAdapter(spinnerAdapter);

        // The mapping is chosen per mode because the related and non-related lists differ in
        // length and order; the same index means different sections in each.
        tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(RegistrationConstants.IS_RELATED_VIEW_MODE)
                    goToRelatedChildFragments(position);
                else
                    goToChildFragments(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Each target receives the same registration_form JSON argument both on the fragment and
     * through the navigation call; any position above 3 falls through the switch and does nothing.
     */
    private void goToRelatedChildFragments(int position) {
        // The related view has no additional information screen, so comments and attachments sit at 2 and 3
        switch (position) {

            case CHILD_POSITION_PRODUCTINFORMATION:
                RegistrationProductDetailsFragment registrationFirstPageFragment = new RegistrationProductDetailsFragment();
                Bundle args = new Bundle();
                // The serialized form is passed as a string, so the receiving fragment has to
                // parse it back with Gson.
                args.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationFirstPageFragment.setArguments(args);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationFirstPageFragment, args);
                break;
            case CHILD_POSITION_REGISTRATIONINFORMATION:
                RegistrationDetailsFragment registrationSecondPageFragment = new RegistrationDetailsFragment();
                Bundle bundleInfo = new Bundle();
                bundleInfo.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationSecondPageFragment.setArguments(bundleInfo);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationSecondPageFragment, bundleInfo);
                break;


            // Selecting Comments opens a new instance of this same screen, which rebuilds its
            // lists from the singleton.
            case 2:
                RegistrationViewCommentsDetailsFragment registrationViewCommentsDetailsFragment = new RegistrationViewCommentsDetailsFragment();
                Bundle bundlecomment = new Bundle();
                bundlecomment.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationViewCommentsDetailsFragment.setArguments(bundlecomment);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewCommentsDetailsFragment, bundlecomment);

                break;

            // In related mode Attachments is the last entry, at index 3.
            case 3:
                RegistrationViewAttachmentDetails registrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
                Bundle bundleAttach = new Bundle();
                bundleAttach.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationViewAttachmentDetails.setArguments(bundleAttach);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewAttachmentDetails, bundleAttach);

                break;

        }
    }

    /**
     * Handles non-related mode. Unlike the related version, the screens opened for positions 3 and
     * above receive no registration_form arguments.
     */
    private void goToChildFragments(int position) {

        switch (position) {

            case CHILD_POSITION_PRODUCTINFORMATION:
                RegistrationProductDetailsFragment registrationFirstPageFragment = new RegistrationProductDetailsFragment();
                Bundle args = new Bundle();
                args.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationFirstPageFragment.setArguments(args);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationFirstPageFragment, args);
                break;
            case CHILD_POSITION_REGISTRATIONINFORMATION:
                RegistrationDetailsFragment registrationSecondPageFragment = new RegistrationDetailsFragment();
                Bundle bundleInfo = new Bundle();
                bundleInfo.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationSecondPageFragment.setArguments(bundleInfo);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationSecondPageFragment, bundleInfo);
                break;
            case CHILD_POSITION_ADDITIONALINFORMATION:
                RegistrationViewAdditionalInfoFragment registrationFourthPageFragment = new RegistrationViewAdditionalInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
                registrationFourthPageFragment.setArguments(bundle);
                NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(), getFragmentManager().beginTransaction(), registrationFourthPageFragment, bundle);

                break;

            // Index 3 depends on the feature flag. With it included, the six-entry list has
            // Purchase Location Contact here; without it, the five-entry list has Comments here,
            // so a new comments screen is opened.
            case CHILD_POSITION_PURCHASE_LOC_CONTACT:
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    RegViewPurchaseLocationContactFragment registrationFifththPageFragment = new RegViewPurchaseLocationContactFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationFifththPageFragment);

                } else {
                    RegistrationViewCommentsDetailsFragment registrationCommentsFragment = new RegistrationViewCommentsDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationCommentsFragment);

                }
                break;

            // Index 4 is Comments in the six-entry list and Attachments in the five-entry list, so
            // the target follows the same flag.
            case CHILD_POSITION_COMMENTS:
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    RegistrationViewCommentsDetailsFragment registrationCommentsFragment = new RegistrationViewCommentsDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationCommentsFragment);

                } else {
                    RegistrationViewAttachmentDetails fragment = new RegistrationViewAttachmentDetails();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), fragment);

                }
                break;

            // Index 5 exists only in the six-entry list; without the feature this case does
            // nothing.
            case CHILD_POSITION_ATTACHMENTS:
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
                    RegistrationViewAttachmentDetails registrationCommentsFragment = new RegistrationViewAttachmentDetails();
                    NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(), getFragmentManager().beginTransaction(), registrationCommentsFragment);

                }
                break;


        }
    }

    /**
     * Sorts the registration's comments into the two lists by type, then attaches the adapters and
     * click handlers. Everything sits inside a try, so any exception is printed and the lists
     * remain without adapters.
     */
    private void displayCommentDetails() {
        try{
            // With a null registration or zero comments, neither the adapters nor the click
            // listeners are set. If getComments() returned null, size() would throw and the outer
            // catch would only print the trace.
            if(productRegistration!=null && productRegistration.getComments().size()>0){
                System.out.println("Comments:::"+productRegistration.getComments());
                for (int i = 0; i < productRegistration.getComments().size(); i++) {

                    // The type match ignores case, and a comment of any other type lands in
                    // neither list. For example, the types External, internal and Note give one
                    // external entry, one internal entry, and one dropped comment.
                    if ("External".equalsIgnoreCase(productRegistration.getComments().get(i).getCommentType())) {

                        externalList.add(productRegistration.getComments().get(i));
                    }


                    if ("Internal".equalsIgnoreCase(productRegistration.getComments().get(i).getCommentType())) {

                        internalList.add(productRegistration.getComments().get(i));
                    }

                }
                System.out.println("Internal and External List size :::"+internalList.size()+"External List"+externalList.size());
                // The adapters take an AppCompatActivity, so the host activity must be one, or the
                // cast throws and is caught below.
                commentsExternalAdapter = new RegistrationViewCommentsListAdapter((AppCompatActivity) getActivity(), externalList);
                commentsInternalAdapter = new RegistrationViewInternalCommentsListAdapter((AppCompatActivity) getActivity(), internalList);

                listViewInternal.setAdapter(commentsInternalAdapter);
                listViewExternal.setAdapter(commentsExternalAdapter);

                //Setting on item click listener to navigate to External Comment Details Page
                listViewExternal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try{
                            // The row position indexes externalList directly, which is valid
                            // because the external adapter was built from this same list.
                            Bundle args = new Bundle();
                            // The description screen receives the comment text, creation date,
                            // author and a display label under these four keys.
                            args.putString("commentDesc", externalList.get(position).getComments());
                            args.putString("commentDate", externalList.get(position).getCreatedDate());
                            args.putString("commentBy", externalList.get(position).getCreatedByUser());
                            args.putString("comment_type", "External Comments");
                            RegistrationViewCommentDescriptionFragment commentDescPageFragment = new RegistrationViewCommentDescriptionFragment();
                            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                    getFragmentManager(), getFragmentManager().beginTransaction(), commentDescPageFragment,args);
                        }catch(Exception e){
                            // A failed lookup or navigation is only printed, and the user stays on
                            // this screen.
                            e.printStackTrace();
                        }

                    }
                });


                //Setting on item click listener to navigate to Internal Comment Details Page
                listViewInternal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try{
                            Bundle args = new Bundle();
                            // Same key layout as the external handler; only the source list and
                            // the comment_type label differ.
                            args.putString("commentDesc", internalList.get(position).getComments());
                            args.putString("commentDate", internalList.get(position).getCreatedDate());
                            args.putString("commentBy", internalList.get(position).getCreatedByUser());
                            args.putString("comment_type", "Internal Comments");
                            RegistrationViewCommentDescriptionFragment commentDescPageFragment = new RegistrationViewCommentDescriptionFragment();
                            NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
                                    getFragmentManager(), getFragmentManager().beginTransaction(), commentDescPageFragment,args);
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                });



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The menu items are matched by id; the three handled items return true even when there is no
     * registration, so the tap is consumed either way. Any other item returns false, which leaves
     * it for other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if(item.getItemId()==R.id.register_delete){

            // Delete, edit and copy all require a loaded registration with a non-null id, which
            // they pass on as a string.
            if(productRegistration!=null && productRegistration.getId()!=null){
                String regId=String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().confirmDelete(regId);
            }
            return true;
        }
        else if(item.getItemId()==R.id.register_edit){

            if(productRegistration!=null && productRegistration.getId()!=null){

                // The global edit flag is set before the editor opens, so code that reads
                // RegistrationConstants.IS_IN_EDIT_MODE sees edit mode.
                RegistrationConstants.IS_IN_EDIT_MODE=true;
                String regId=String.valueOf(productRegistration.getId());

                // The second argument is 5 when the purchase-location-contact feature is included
                // and 4 otherwise.
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
                    RegistrationActionHandler.getInstance().openInEditMode(regId,5);
                else
                    RegistrationActionHandler.getInstance().openInEditMode(regId,4);
            }
            return true;
        }
        else if(item.getItemId()==R.id.register_copy){

            if(productRegistration!=null && productRegistration.getId()!=null){
                String regId=String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().openInCopyMode(regId);
            }
            return true;
        }
        else
            return false;

    }


    /**
     *Initializing all the views Of xml
     * @param view
     */

	 private void initializeViews(View view) {

        // These two lookups are replaced by setUpSectionHeader, which runs right after; only the
        // list views, the two layouts and the header container keep their values from here.
        leftArrow=(TextView)view.findViewById(R.id.registration_image_arrow_prev);
        rightArrow=(TextView)view.findViewById(R.id.registration_image_arrow_next);

        listViewExternal=(ListView)view.findViewById(R.id.listViewExternal);
        listViewInternal=(ListView)view.findViewById(R.id.listViewInternal);

        layoutInternal=(LinearLayout) view.findViewById(R.id.layoutInternal);
        layoutExternal=(LinearLayout)view.findViewById(R.id.layoutExternal);

        // The inflated section header is added to this container at the end of setUpSectionHeader.
        ll_header_reg_view_comment_details = (LinearLayout)view.findViewById(R.id.ll_header_reg_view_comment_details);

    }
    /**
     * Looks up the registration branding by its fully qualified class name, and falls back to a
     * default instance when none is configured.
     */
    private void initBrandPropertiesObject() {

        // The brand manager returns a general properties object, so the result is cast to the
        // registration type.
        mzRegistrationBrandProps = (MZRegistrationBrandProperties)RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        // Thanks to this fallback, the field is non-null once this method has run.
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * applyBranding(): method is used to apply branding colour for those TextViews and other View.
     */
    public void applyBranding(View rootview) {

        // Each attribute is applied only when it is non-null and non-empty, so unset values leave
        // the styling from the layout in place.
        if (mzRegistrationBrandProps != null) {

            //Setting Left arrow and Right Arrow Image font in header
            if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !(mzRegistrationBrandProps.getLeftArrowFontImg().equals(""))) {
                RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
            }
            // setting Left and Right Top arrow color
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !(mzRegistrationBrandProps.getArrowFontImgColor().equals(""))) {
                // Color.parseColor expects strings like #RRGGBB or #AARRGGBB; a malformed value
                // throws IllegalArgumentException.
                leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
                rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            //Setting Left and Right Top arrow font size
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !(mzRegistrationBrandProps.getArrowFontImgSize().equals(""))) {
                // TextView.setTextSize(float) treats the number as scaled pixels, so a configured
                // value of "14" gives 14sp; a non-numeric value throws NumberFormatException.
                leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
                rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }
            //Setting right arrow Image font in header
            if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !(mzRegistrationBrandProps.getRightArrowFontImg().equals(""))) {
                RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
            }

            /**Applying Header Text Colour and Font Size for Details Header Label*/
            if (mzRegistrationBrandProps.getInformationHeaderTextColor() != null && !(mzRegistrationBrandProps.getInformationHeaderTextColor().equals(""))) {
                // The header title is the one from the inflated section header, which is why this
                // has to run after setUpSectionHeader.
                commenstDetailsHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInformationHeaderTextColor()));

            }
            if (mzRegistrationBrandProps.getInformationHeaderTextSize() != null && !(mzRegistrationBrandProps.getInformationHeaderTextSize().equals(""))) {
                commenstDetailsHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInformationHeaderTextSize()));
            }

           // The External label is looked up in the fragment's own root view, not in the inflated
           // header.
           TextView txtExternal = (TextView)rootview.findViewById(R.id.txtExternal);
            //Setting colour and size of the External label
            if (mzRegistrationBrandProps.getInfoLabelTextColor() != null && !(mzRegistrationBrandProps.getInfoLabelTextColor().equals(""))) {
                txtExternal.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInfoLabelTextColor()));
            }
            if (mzRegistrationBrandProps.getInfoLabelTextSize() != null && !(mzRegistrationBrandProps.getInfoLabelTextSize().equals(""))) {
             txtExternal.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInfoLabelTextSize()));
            }

        }
    }

    /**
     * Sets the header title and the External label text. The header title comes from
     * LocalizationHelper, using two resource strings read through the main activity's resources.
     */
    public void displayLocaleLabels(View view) {
        TextView txtExternal = (TextView)view.findViewById(R.id.txtExternal);
        //Setting Header Text for Details Section
        commenstDetailsHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS),
                RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_comments)));

        //Label External
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_EXTERNAL)) != null) {
            // The layout's own External text stays unless the localization helper returns a
            // non-null display value.
            txtExternal.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_EXTERNAL)));
        }

    }



    /**
     * Displaying action bar icons and title
     */
    private void setUpActionBar() {

        // The data setup runs first so that dropDownItems is ready for the header spinner.
        setUpActionBarData();
        // This call goes through RegistrationViewActivity in both modes, including related view
        // mode.
        RegistrationViewActivity.getInstance().setSpinnerVisibility();
    }

	 /**
	  * Builds the section header: the icon-font arrows and dots, the section spinner, and a page
	  * indicator that depends on the mode and the feature flag. It then adds the header to the
	  * container found in initializeViews.
	  */
	 private void setUpSectionHeader()
	    {
	    	
	       // The arrows and the five dots are drawn as glyphs of this asset font, and each is
	       // assigned it below.
	       Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "fonts/ccmize.ttf" );



	       // The header is inflated with a null parent, so it is attached only later through
	       // addView.
	       View listHeader = RegistrationSpecs.getInstance().getActivityInstance().getLayoutInflater().inflate(R.layout.registration_section_layout, null);

		   // This overwrites the arrows found in initializeViews, so later branding applies to the
		   // header arrows.
		   leftArrow = (TextView) listHeader.findViewById(R.id.txt_reg_section_leftarrow);
	       rightArrow = (TextView) listHeader.findViewById(R.id.txt_reg_section_rightarrow);
	       leftArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The previous section differs by mode and flag: Registration Information in
					// related mode, Purchase Location Contact when the feature is included, and
					// Additional Information otherwise.
					if(RegistrationConstants.IS_RELATED_VIEW_MODE){
						RegistrationDetailsFragment registrationSecondPageFragment = new RegistrationDetailsFragment();
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
								getFragmentManager(), getFragmentManager().beginTransaction(), registrationSecondPageFragment);

					}else{
						if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
							RegViewPurchaseLocationContactFragment registrationfifth = new RegViewPurchaseLocationContactFragment();
							NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
									getFragmentManager(), getFragmentManager().beginTransaction(), registrationfifth);

						}else {


							RegistrationViewAdditionalInfoFragment registrationFourthPage = new RegistrationViewAdditionalInfoFragment();
							NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
									getFragmentManager(), getFragmentManager().beginTransaction(), registrationFourthPage);

						}
					}

				}
	        });
	       // Attachments follows Comments in every drop-down list, so the next arrow needs no mode
	       // check.
	       rightArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegistrationViewAttachmentDetails fragment = new RegistrationViewAttachmentDetails();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),
							getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
				}
	        });
	       circle_Indicator1=(TextView) listHeader.findViewById(R.id.tv_cc_home_section_name_dot_1);
	       circle_Indicator2=(TextView) listHeader.findViewById(R.id.tv_cc_home_section_name_dot_2);
	       circle_Indicator3=(TextView) listHeader.findViewById(R.id.tv_cc_home_section_name_dot_3);
	       circle_Indicator4=(TextView) listHeader.findViewById(R.id.tv_cc_home_section_name_dot_4);
	       circle_Indicator5=(TextView) listHeader.findViewById(R.id.tv_cc_home_section_name_dot_5);
	       commenstDetailsHeaderTxt=(TextView) listHeader.findViewById(R.id.txt_reg_section_header);
	       txt_reg_section_page_indicator=(TextView) listHeader.findViewById(R.id.txt_reg_section_page_indicator);


	       // The spinner must be found before addingRegistrationChildSpinner attaches its adapter
	       // and listener.
	       tv_spinner=(ActionBarSpinner) listHeader.findViewById(R.id.spinner_reg_section_dropdown);


			/* Setting font type for Headers */
	       leftArrow.setTypeface(font); 
	       rightArrow.setTypeface(font);
	       circle_Indicator1.setTypeface(font);
	       circle_Indicator2.setTypeface(font);
	       circle_Indicator3.setTypeface(font);
	       circle_Indicator4.setTypeface(font);
	       circle_Indicator5.setTypeface(font);
	       // This relies on tv_spinner and commenstDetailsHeaderTxt found above and on
	       // dropDownItems from setUpActionBar.
	       addingRegistrationChildSpinner();
		   // The indicator matches where Comments sits in each list: third of four in related
		   // mode, fifth of six with the feature, and fourth of five otherwise.
		   if(RegistrationConstants.IS_RELATED_VIEW_MODE){

			   txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_4);
		   }else{
			   if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				   txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_5_OF_6);

			   }else{
				   txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_4_OF_5);
			   }

		   }


			// The header appears only once it is added here, and the container must already be
			// resolved by initializeViews.
			ll_header_reg_view_comment_details.addView(listHeader);




		}

}
