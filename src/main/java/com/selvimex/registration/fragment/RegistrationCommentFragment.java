/*
 * Runs the comments page of a multi-page product registration form. It lists the registration's
 * External comments and takes a new comment in a text field. onCreateView builds the page in a
 * fixed order: action bar and drop-down titles, then views, the shared registration, pre-filled
 * comments, visibility rules, branding, localized labels and finally locking by status. Typed text
 * survives page changes because every exit (arrows, pause, save, submit) hands it to
 * RegistrationActionHandler.saveCommentTemporarly, and onResume puts it back. Which page an arrow
 * or drop-down entry opens depends on static mode flags in RegistrationConstants and on one
 * access-control feature.
 */
package com.selvimex.registration.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.adapter.RegistrationNewCommentAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

/**
 * Holds only the views of one page instance. The registration, the temporary comment and the mode
 * flags live in singletons and static fields, so each new instance created by navigation sees the
 * same data.
 */
public class RegistrationCommentFragment extends Fragment implements RegConstants {

    /**
     * The main layout receives the inflated section header at run time; ll_section_header is
     * looked up inside that inflated header.
     */
    private LinearLayout ll_section_mainlayout, ll_section_header;
    /**
     * ProdInfoHeaderTxt shows the section title and, when tapped, opens the section drop-down. The
     * two arrows move to the previous and the next page.
     */
    private TextView ProdInfoHeaderTxt, leftArrow, rightArrow;
    /**
     * Five page dots drawn with the icon font and styled in applyBranding.
     * txt_reg_section_page_indicator holds the "n of m" text chosen in setUpSectionHeader.
     */
    private TextView circle_Indicator1, circle_Indicator2,
            circle_Indicator3, circle_Indicator4, circle_Indicator5, txt_reg_section_page_indicator;
    /**
     * Shown only when the REGISTRATION_SAVE access check passes, and hidden again for Pending,
     * Stolen or Deleted registrations.
     */
    private Button btnSaveForm;
    /**
     * Section that wraps the comments list; it is made visible once the registration has comments,
     * or in edit mode.
     */
    private LinearLayout externalCommentLayout;
    /**
     * The new-comment input. Its trimmed text is what gets stored as the temporary comment and
     * restored on resume.
     */
    private EditText commentValue;
    private Typeface typeFace;
    ListView commentsListView;
    /**
     * Holds only the External comments, in row order, so a clicked row position indexes this list
     * directly.
     */
    List<EntityComment> externalList;
    TextView tv_cc_home_section_name, registerInfoHeaderTxt;
    /**
     * Section titles for the drop-down, filled by setUpActionBar with six, five or four entries. A
     * position in this array is what the navigation switches receive.
     */
    String[] dropDownItems;
    /**
     * Character hint under the input; rearrangeDataBasedOnFlags hides it when one client-specific
     * feature is on.
     */
    TextView text_hint_no_characters;

    /**
     * Positions in the six-entry list, used when the purchase-location contact has its own screen.
     * In the five-entry list every title from position 3 on moves up by one, and
     * goToChildFragments maps for that.
     */
    final int CHILD_POSITION_PRODUCT_INFORMATION = 0;
    final int CHILD_POSITION_REGISTRATION_INFORMATION = 1;
    final int CHILD_POSITION_ADDITIONAL_INFORMATION = 2;
    final int CHILD_POSITION_PURCHASE_LOCATION_CONTACT = 3;
    final int CHILD_POSITION_COMMENTS = 4;
    final int CHILD_POSITION_ATTACHMENTS = 5;
    /**
     * Replaced in initBrandPropertiesObject by the branding manager's instance, or by a fresh
     * default when the manager returns none.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
    ProductRegistration registrationFormObj = new ProductRegistration();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.registration_comment, container, false);
        // Must run before setUpSectionHeader. It fills dropDownItems, which
        // settingSectionHeaderSpinner iterates over, and a null array there would throw.
        setUpActionBar();
        // Creates externalList for setAdapterForCommentsList and finds the input, the list and the
        // save button that every later step uses.
        intializeViews(rootView);
        setUpSectionHeader(rootView);
        // Read from the shared details singleton rather than from arguments, so every page of the
        // flow edits one registration object. prePopulateData, which follows, needs it already
        // set.
        productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        // Needed so that the save, submit and status menu items reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        prePopulateData();
        // Runs after setUpSectionHeader, so ProdInfoHeaderTxt already exists when the related-mode
        // text is set on it.
        rearrangeDataBasedOnFlags();
        btnSaveForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveRegistrationForm();

            }
        });
        // The branding object has to be loaded before applyBranding reads its getters.
        initBrandPropertiesObject();
        applyBranding(rootView);
        displayLocaleLabels(rootView);
        // Called last so that the disabled text colour set for locked registrations overrides the
        // colour that applyBranding gave the input.
        checkForEditMode(rootView);


        commentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click opens a read-only detail page for that External comment. The
                // creator, text and date go into the bundle together with a fixed type label.
                if (externalList != null && externalList.size() > 0) {
                    // A row whose comment or comment text is null opens nothing.
                    if (externalList.size() >= position && externalList.get(position) != null && externalList.get(position).getComments() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commentBy", externalList.get(position).getCreatedByUser());
                        bundle.putString("commentDesc", externalList.get(position).getComments());
                        bundle.putString("commentDate", externalList.get(position).getCreatedDate());
                        bundle.putString("comment_type", "External Comments");

                        NavigationHandler.getInstance().navigateToFragment(
                                RegistrationSpecs.getInstance().getContainerID(),
                                getFragmentManager(),
                                getFragmentManager().beginTransaction(),
                                new RegistrationNewCommentDescriptionFragment(), bundle);
                    }
                }
            }
        });


        return rootView;
    }

    /**
     * Sets up the host activity's action bar and picks the drop-down titles. Three flags mark the
     * related-registration flows. Outside them, copy mode drives RegistrationCopyActivity and all
     * other cases drive RegistrationNewActivity, both through static members. With the separate
     * purchase-location feature the list has six titles, without it five; related flows always get
     * four.
     */
    private void setUpActionBar() {
        if (!RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE && !RegistrationConstants.IS_RELATED_EDIT_NEW_MODE && !RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            if (RegistrationConstants.IS_IN_COPY_MODE) {
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location contact", "Comments", "Attachments"};
                } else {
                    dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Comments", "Attachments"};
                }
                // The copy activity is reached through its static instance; its spinner and back
                // arrow are set up directly from here.
                RegistrationCopyActivity.getInstance().setSpinnerVisibility();
                RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
                RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
                RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new NewRegistrationSummeryFragment();

                        // The back arrow pops the whole back stack, including the first entry,
                        // before showing the summary. Going back from the summary therefore does
                        // not step into the form pages again.
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


                        NavigationHandler.getInstance().navigateToFragment(
                                RegistrationSpecs.getInstance().getContainerID(),
                                getFragmentManager(),
                                getFragmentManager().beginTransaction(),
                                fragment);

                    }
                });
                // Lets the copy activity adjust the input's hint. prePopulateData makes the same
                // call later, once the input has been found.
                RegistrationCopyActivity.getInstance().disableEditTextHint(commentValue);
            } else {
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location contact", "Comments", "Attachments"};
                } else {
                    dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Comments", "Attachments"};
                }
                // Same set-up as the copy branch, applied to the new-registration activity.
                RegistrationNewActivity.getInstance().setSpinnerVisibility();
                RegistrationNewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
                RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
                RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new NewRegistrationSummeryFragment();


                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        NavigationHandler.getInstance().navigateToFragment(
                                RegistrationSpecs.getInstance().getContainerID(),
                                getFragmentManager(),
                                getFragmentManager().beginTransaction(),
                                fragment);
                    }
                });
                RegistrationNewActivity.getInstance().disableEditTextHint(commentValue);
            }
        } else {
            // Related flows have only four pages (product, registration, comments, attachments),
            // matching cases 0 to 3 of goToRelatedChildFragments.
            dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Comments", "Attachments"};
            // In the two related-new modes the expanded spinner row is shown and the collapsed one
            // hidden. Related edit-edit mode leaves both as they are.
            if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
                RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
                RegistrationRelatedActivity.text_down_spinner_img.setVisibility(View.VISIBLE);
                RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);
            }
            RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
            RegistrationRelatedActivity.text_actionbar_title.setText(R.string.registration);
            RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
            RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
            RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new NewRegistrationSummeryFragment();


                    // Unlike the copy and new branches, the back stack is not cleared here, so the
                    // form pages remain beneath the summary.
                    NavigationHandler.getInstance().navigateToFragment(
                            RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            fragment);
                }
            });
            // Tapping the action-bar title opens the related activity's drop-down, as if the
            // spinner itself were pressed.
            RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
                }
            });
        }
    }

    /**
     * externalList is created fresh here, so a rebuilt view never keeps rows from an earlier one.
     */
    private void intializeViews(View v) {
        externalList = new ArrayList<EntityComment>();

        Typeface typeFace2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        btnSaveForm = (Button) v.findViewById(R.id.saveForm);
        commentValue = (EditText) v.findViewById(R.id.commentValue);


        commentsListView = (ListView) v.findViewById(R.id.commentsListView);
        externalCommentLayout = (LinearLayout) v.findViewById(R.id.commentsListViewLayout);
        text_hint_no_characters = (TextView) v.findViewById(R.id.text_hint_no_characters);
    }

    /**
     * Inflates the shared section header into this page, sets the icon font on the arrows and
     * dots, chooses the page counter, and wires the arrows and the section drop-down.
     */
    private void setUpSectionHeader(View v) {

        final Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        ll_section_mainlayout = (LinearLayout) v.findViewById(R.id.ll_section_mainlayout);

        LayoutInflater inflater = (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so root layout params from that XML are dropped and addView
        // falls back to defaults.
        View inflatedLayout = inflater.inflate(R.layout.registration_section_layout, null);

        ll_section_mainlayout.addView(inflatedLayout);

        ll_section_header = (LinearLayout) inflatedLayout.findViewById(R.id.ll_section_header);
        leftArrow = (TextView) inflatedLayout.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) inflatedLayout.findViewById(R.id.txt_reg_section_rightarrow);
        // The arrows and dots get the asset font so their text renders as that font's glyphs.
        leftArrow.setTypeface(typeFace);
        rightArrow.setTypeface(typeFace);
        // The dots are looked up in the fragment's own root view, while the arrows and header come
        // from the inflated layout.
        circle_Indicator1 = (TextView) v.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator1.setTypeface(typeFace);
        circle_Indicator2 = (TextView) v.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator2.setTypeface(typeFace);
        circle_Indicator3 = (TextView) v.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator3.setTypeface(typeFace);
        circle_Indicator4 = (TextView) v.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator4.setTypeface(typeFace);
        circle_Indicator5 = (TextView) v.findViewById(R.id.tv_cc_home_section_name_dot_5);
        circle_Indicator5.setTypeface(typeFace);


        txt_reg_section_page_indicator = (TextView) inflatedLayout.findViewById(R.id.txt_reg_section_page_indicator);
        ProdInfoHeaderTxt = (TextView) inflatedLayout.findViewById(R.id.txt_reg_section_header);

        // Page counter: 5 of 6 with the separate purchase-location screen, 4 of 5 without it, and
        // 3 of 4 in every related flow.
        if (!RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE && !RegistrationConstants.IS_RELATED_EDIT_NEW_MODE && !RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_5_OF_6);
            } else {
                txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_4_OF_5);
            }
        } else {
            txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_4);
        }


        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input is not stored. For example, "  hi " is stored as "hi",
                // while "   " is skipped and leaves any earlier temporary comment as it was.
                if (commentValue != null && !commentValue.getText().toString().trim().isEmpty()) {
                    RegistrationActionHandler.getInstance().saveCommentTemporarly(commentValue.getText().toString().trim());
                }
                // The previous page is registration info in related flows. Otherwise it is the
                // purchase-location contact screen when that feature is on, and additional
                // information when it is off.
                if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    RegistrationNewRegistrationInfoFragment f = new RegistrationNewRegistrationInfoFragment();


                    NavigationHandler.getInstance().navigateToFragment(
                            RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            f);
                } else {

                    if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                        NavigationHandler.getInstance().navigateToFragment(
                                RegistrationSpecs.getInstance().getContainerID(),
                                getFragmentManager(),
                                getFragmentManager().beginTransaction(),
                                new RegNewPurchaseLocationContactFragment());
                    } else {
                        NavigationHandler.getInstance().navigateToFragment(
                                RegistrationSpecs.getInstance().getContainerID(),
                                getFragmentManager(),
                                getFragmentManager().beginTransaction(),
                                new RegistrationNewAdditionalInformation());
                    }
                }

            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The next page is attachments in every mode, after the same temporary save the
                // left arrow performs.
                if (commentValue != null && !commentValue.getText().toString().trim().isEmpty()) {
                    RegistrationActionHandler.getInstance().saveCommentTemporarly(commentValue.getText().toString().trim());
                }

                RegistrationNewAttachmentInfoFragment f = new RegistrationNewAttachmentInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        f);
            }
        });


        // Reads dropDownItems, which setUpActionBar filled during onCreateView before this method
        // ran.
        settingSectionHeaderSpinner(inflatedLayout);

    }

    /**
     * Backing list for the section drop-down adapter; cleared before each fill so its titles are
     * never doubled.
     */
    ArrayList<String> filteredData = new ArrayList<>();
    private ActionBarSpinner tv_spinner;


    /**
     * Copies the titles into filteredData, gives the spinner an adapter over them, and sends each
     * selection to the related or the normal navigation switch according to the mode flags.
     */
    private void settingSectionHeaderSpinner(View inflatedLayout) {
        filteredData.clear();
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }

        tv_spinner = (ActionBarSpinner) inflatedLayout.findViewById(R.id.spinner_reg_section_dropdown);

        ProdInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header text acts as the spinner's visible handle: a tap on it opens the
                // spinner.
                tv_spinner.performClick();
            }
        });
        RegistrationActionBarChildSpinnerAdapter adapter = new RegistrationActionBarChildSpinnerAdapter(getActivity(), filteredData);
        tv_spinner.setAdapter(adapter);

        tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // In related flows a position maps straight to a page. In the other flows
                // goToChildFragments also accounts for whether the list has five or six entries.
                if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    goToRelatedChildFragments(i);
                } else {
                    goToChildFragments(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the External comments list from the shared registration, then lets the copy or new
     * activity adjust the input hint and the action-bar spinner.
     */
    private void prePopulateData() {
        // Needs productRegistration to be set already; a null registration would throw here,
        // outside the try in setAdapterForCommentsList.
        setAdapterForCommentsList(productRegistration.getComments());
        if (RegistrationConstants.IS_IN_COPY_MODE) {
            RegistrationCopyActivity.getInstance().disableEditTextHint(commentValue);
            RegistrationCopyActivity.getInstance().setActionBarSpinnerVisibility();
        } else {
            RegistrationNewActivity.getInstance().disableEditTextHint(commentValue);
            RegistrationNewActivity.getInstance().setActionBarSpinnerVisibility();
        }
    }

    /**
     * Applies visibility rules from a feature flag, the mode flags and the REGISTRATION_SAVE
     * access check.
     */
    private void rearrangeDataBasedOnFlags() {
        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            text_hint_no_characters.setVisibility(View.GONE);
        }
        if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
            // Set here in related flows. displayLocaleLabels, which runs later in onCreateView,
            // then sets this view's text to the localized comments title.
            ProdInfoHeaderTxt.setText(R.string.REGISTRATION_PAGE_LABEL_NO_3_OF_4);
        }
        // checkForEditMode can still hide the button afterwards when the registration is in a
        // locked status.
        if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", null, null)) {
            btnSaveForm.setVisibility(View.VISIBLE);
        } else {
            btnSaveForm.setVisibility(View.GONE);
        }
    }

    /**
     * Maps positions of the four-entry related list: 0 product info, 1 registration info, 2 a new
     * instance of this comments page, 3 attachments. Any other position does nothing.
     */
    private void goToRelatedChildFragments(int childViewPosition) {

        switch (childViewPosition) {
            case 0:


                RegistrationNewProductInfoFragment f = new RegistrationNewProductInfoFragment();

                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        f);

                break;

            case 1:
                RegistrationNewRegistrationInfoFragment f1 = new RegistrationNewRegistrationInfoFragment();

                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        f1);
                break;

            case 2:
                RegistrationCommentFragment f2 = new RegistrationCommentFragment();


                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        f2);
                break;
            case 3:

                RegistrationNewAttachmentInfoFragment f3 = new RegistrationNewAttachmentInfoFragment();


                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        f3);
                break;
        }
    }

    /**
     * Maps positions of the five- or six-entry list. Without the separate screen the list is
     * Product, Registration, Additional, Comments, Attachments, so position 3 opens comments and 4
     * opens attachments. With the feature, 3 opens the purchase-location screen, 4 comments and 5
     * attachments.
     */
    private void goToChildFragments(int childViewPosition) {

        switch (childViewPosition) {
            case CHILD_POSITION_PRODUCT_INFORMATION:

                RegistrationNewProductInfoFragment f = new RegistrationNewProductInfoFragment();

                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        f);
                break;

            case CHILD_POSITION_REGISTRATION_INFORMATION:
                RegistrationNewRegistrationInfoFragment regInfo = new RegistrationNewRegistrationInfoFragment();
                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        regInfo);
                break;
            case CHILD_POSITION_ADDITIONAL_INFORMATION:
                RegistrationNewAdditionalInformation addInfo = new RegistrationNewAdditionalInformation();

                NavigationHandler.getInstance().navigateToFragment(
                        RegistrationSpecs.getInstance().getContainerID(),
                        getFragmentManager(),
                        getFragmentManager().beginTransaction(),
                        addInfo);
                break;
            case CHILD_POSITION_PURCHASE_LOCATION_CONTACT:
                // Position 3 is the purchase-location contact only when the feature is on;
                // otherwise it is the Comments entry.
                if
                        (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    NavigationHandler.getInstance().navigateToFragment(
                            RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegNewPurchaseLocationContactFragment());
                } else {

                    NavigationHandler.getInstance().navigateToFragment(
                            RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationCommentFragment());
                }
                break;
            case CHILD_POSITION_COMMENTS:


                // With the feature, position 4 is Comments; in the five-entry list it is
                // Attachments.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    NavigationHandler.getInstance().navigateToFragment(
                            RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationCommentFragment());
                } else {


                    NavigationHandler.getInstance().navigateToFragment(
                            RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationNewAttachmentInfoFragment());
                }
                break;
            case CHILD_POSITION_ATTACHMENTS:


                // Position 5 exists only in the six-entry list, so without the feature this case
                // opens nothing.
                if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {

                    NavigationHandler.getInstance().navigateToFragment(
                            RegistrationSpecs.getInstance().getContainerID(),
                            getFragmentManager(),
                            getFragmentManager().beginTransaction(),
                            new RegistrationNewAttachmentInfoFragment());
                }
                break;
        }
    }

    /**
     * Keeps the typed text when leaving by a route that the arrows do not cover, such as the
     * drop-down, the back arrow or switching apps, and closes the soft keyboard.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (commentValue != null && !commentValue.getText().toString().trim().isEmpty()) {
            RegistrationActionHandler.getInstance().saveCommentTemporarly(commentValue.getText().toString().trim());
        }
        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
    }


    /**
     * Stores the trimmed comment and clears the field, then asks the handler to save the whole
     * shared registration.
     */
    private void saveRegistrationForm() {

        if (commentValue != null && !commentValue.getText().toString().trim().isEmpty()) {
            RegistrationActionHandler.getInstance().saveCommentTemporarly(commentValue.getText().toString().trim());
            commentValue.setText("");
        }
        RegistrationActionHandler.getInstance().saveData(productRegistration);
        // If IS_COMMENT_SAVED is set by the time saveData returns, the field is cleared and the
        // flag is reset, so a later onResume does not act on it again.
        if (RegistrationConstants.IS_COMMENT_SAVED) {
            commentValue.setText("");
            RegistrationConstants.IS_COMMENT_SAVED = false;
        }
    }


    /**
     * Same flow as saveRegistrationForm but ends in submitData; reached only through the submit
     * menu item.
     */
    private void submitRegistrationForm() {
        if (commentValue != null && !commentValue.getText().toString().trim().isEmpty()) {
            RegistrationActionHandler.getInstance().saveCommentTemporarly(commentValue.getText().toString().trim());
            commentValue.setText("");
        }
        RegistrationActionHandler.getInstance().submitData(productRegistration);
        if (RegistrationConstants.IS_COMMENT_SAVED) {
            commentValue.setText("");
            RegistrationConstants.IS_COMMENT_SAVED = false;
        }
    }


    /**
     * Only comments whose type is "External" (case-insensitive) are listed, and the click handler
     * indexes this same list. The section becomes visible whenever the registration has any
     * comment at all. A comment with no type is not listed; any exception is printed and stops
     * the fill at that point.
     */
    private void setAdapterForCommentsList(List<EntityComment> commentsList) {
        // A null or empty list sets no adapter and leaves the section's visibility unchanged.
        try {
            if (commentsList != null && commentsList.size() > 0) {

                for (int i = 0; i < commentsList.size(); i++) {
                    if ("External".equalsIgnoreCase(commentsList.get(i).getCommentType())) {
                        // The element is read from productRegistration's own list at index i.
                        // prePopulateData passes that same list, so both indices point to the same
                        // comment.
                        externalList.add(productRegistration.getComments().get(i));
                    }

                }

                RegistrationNewCommentAdapter adapter = new RegistrationNewCommentAdapter(RegistrationSpecs.getInstance().getActivityInstance(), externalList);
                commentsListView.setAdapter(adapter);
                externalCommentLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Marks this page as current, clears the input after a completed save, and restores any
     * temporary comment so that text typed before leaving reappears.
     */
    public void onResume() {
        super.onResume();
        NavigationHandler.getInstance().setCurrentFragment(this);
        if (RegistrationConstants.IS_COMMENT_SAVED) {
            commentValue.setText("");

            RegistrationConstants.IS_COMMENT_SAVED = false;
        }
        // The restore runs after the clear, so a temporary comment the handler still holds fills
        // the field again.
        if (RegistrationActionHandler.tempProductRegistrationComment != null && RegistrationActionHandler.tempProductRegistrationComment.getComments() != null) {
            commentValue.setText(RegistrationActionHandler.tempProductRegistrationComment.getComments().toString());
        }

        try {

            // comments takes the registration's list, or a new empty list when there is none. The
            // list view is then told its data changed.
            if (productRegistration != null) {
                if (productRegistration.getComments() != null && productRegistration.getComments().size() > 0 && !RegistrationConstants.IS_COMMENT_SAVED) {
                    comments = productRegistration.getComments();
                } else {
                    comments = new ArrayList<>();
                }
                if (commentsListView != null) {
                    commentsListView.deferNotifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The no-argument overload only shows the comments section in edit mode; locking by status
        // happened once, in onCreateView.
        checkForEditMode();
    }
    /**
     * Working list chosen in onResume; an empty list when the registration has no comments.
     */
    List<EntityComment> comments;
    /**
     * The shared registration from ProductRegistrationDetails, assigned in onCreateView and read
     * by save, submit and the menu actions.
     */
    ProductRegistration productRegistration;

    /**
     * In edit mode, shows the comments section even when it holds no External comments.
     */
    public void checkForEditMode() {
        if (RegistrationConstants.IS_IN_EDIT_MODE) {
            externalCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void saveRegistrationData() {
        try {
            if ((commentValue.getText().toString() != null) && (!commentValue.getText().toString().equalsIgnoreCase(""))) {
                EntityComment comment = new EntityComment();
                comment.setComments(commentValue.getText().toString());
                comment.setCommentType("External");
                comments.add(comment);
                productRegistration.setComments(comments);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void setRegistrationData() {
        try {
            if (productRegistration.getComments().size() > 0) {
                commentValue.setText(productRegistration.getComments().get(0).getComments());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Save and submit always consume the event. Stolen, replace, transfer and reopen consume it
     * only when a registration is loaded; otherwise they fall through to false. Copy consumes it
     * even when there is no id.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.registration_save) {
            saveRegistrationForm();
            return true;
        } else if (item.getItemId() == R.id.register_submit) {
            submitRegistrationForm();
            return true;
        } else if (item.getItemId() == R.id.register_stolen) {
            if (productRegistration != null) {
                RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
                return true;
            }
        } else if (item.getItemId() == R.id.register_replace) {
            if (productRegistration != null) {
                RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
                return true;
            }
        } else if (item.getItemId() == R.id.register_transfer) {
            if (productRegistration != null) {
                RegistrationActionHandler.getInstance().changeStatusToTransfer(productRegistration);
                return true;
            }
        } else if (item.getItemId() == R.id.register_reopen) {
            if (productRegistration != null) {
                RegistrationActionHandler.getInstance().changeStatusToReOpen(productRegistration);
                return true;
            }
        } else if (item.getItemId() == R.id.register_copy) {
            // Copy needs a persisted id, which is passed to the handler as text.
            if (productRegistration != null && productRegistration.getId() != null) {
                String regId = String.valueOf(productRegistration.getId());
                RegistrationActionHandler.getInstance().openInCopyMode(regId);
            }
            return true;
        }
        return false;

    }

    /**
     * Looks up branding by fully qualified class name. A null result is replaced with a default
     * instance, so applyBranding never receives null.
     */
    private void initBrandPropertiesObject() {
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager
                .getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
        if (mzRegistrationBrandProps == null) {
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }
    }

    /**
     * Locks the page by status. This happens only outside copy mode, in edit or new-form mode,
     * with a non-null status, compared ignoring case. Registered goes through the permission and
     * role check; Pending, Stolen and Deleted lock the input and hide save; any other status
     * changes nothing.
     */
    private void checkForEditMode(View v) {
        ProductRegistration prodReg = com.selvimex.registration.domainhandler.ProductRegistrationDetails.getInstance().getProductRegistration();
        if ((!RegistrationConstants.IS_IN_COPY_MODE) && (RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM) && prodReg != null && prodReg.getStatusCode() != null) {
            if (prodReg.getStatusCode().equalsIgnoreCase("Registered")) {
                handleFieldsInRegisteredMode(v);
            }
            if (prodReg.getStatusCode().equalsIgnoreCase("Pending") ||
                    prodReg.getStatusCode().equalsIgnoreCase("Stolen") ||
                    prodReg.getStatusCode().equalsIgnoreCase("Deleted")) {
                handleFieldsInPendingMode(v);
            }
        }
    }

    /**
     * Locked statuses allow neither typing nor saving from the button; the menu items are not
     * affected here.
     */
    private void handleFieldsInPendingMode(View v) {
        setCommentsDisabled(v);
        btnSaveForm.setVisibility(View.GONE);
    }

    /**
     * For Registered records, users without REGISTRATION_EDIT_REGISTERED get a locked input. With
     * that access, a company user may edit, by own type or business-entity type. A dealer is
     * handled by the code check below. A dealer missing any needed value, or a user of another
     * type, leaves the field as it was.
     */
    private void handleFieldsInRegisteredMode(View v) {
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance());
        if (AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT_REGISTERED", null, null)) {
            if ( (userSessionInfo != null && userSessionInfo.getTypeCode() != null && userSessionInfo.getTypeCode().equalsIgnoreCase("company") )||
                    (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode() != null && userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("company"))) {
                commentValue.setEnabled(true);
            } else if ( (userSessionInfo != null && userSessionInfo.getTypeCode() != null && userSessionInfo.getTypeCode().equalsIgnoreCase("dealer")) ||
                    (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode() != null && userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("dealer"))) {
                if (productRegistration != null && productRegistration.getProductSerial() != null &&
                        productRegistration.getProductSerial().getResponsibleBECode() != null &&
                        userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null) {
                    // Dealers may only edit comments of registrations they are responsible for
                    if (userSessionInfo.getBusinessEntity().getCode().equalsIgnoreCase(productRegistration.getProductSerial().getResponsibleBECode())) {
                        commentValue.setEnabled(true);
                    } else {
                        setCommentsDisabled(v);

                    }
                }
            }
        } else {
            setCommentsDisabled(v);
        }
    }

    /**
     * Disables the input and gives its text the disabled colour from resources, which overrides
     * any branded colour.
     */
    private void setCommentsDisabled(View v) {
        commentValue.setEnabled(false);
        commentValue.setTextColor(Utils.getInstance().getColor(RegistrationSpecs.getInstance().getActivityInstance(), R.color.reg_new_text_disabled));
    }

    /**
     * Each branded value is applied only when it is non-null and not empty. Colours go through
     * Color.parseColor and sizes through Float.parseFloat, both of which throw on malformed
     * strings. So a bad value, for example "12px" as a size, fails view creation.
     */
    public void applyBranding(View v) {

        if (mzRegistrationBrandProps != null) {


            /**//****** Section Header - START *******//**/

            if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
                // Swaps the left arrow glyph for the branded icon value.
                RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
            }
            // One shared colour and one shared size serve both arrows.
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }
            if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
            }
            if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
                rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
            }
            if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
                rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
            }
            // The header's colour comes from the product-information property and its size from
            // the new-information property, the same keys the other section pages use.
            if (mzRegistrationBrandProps.getProductInformationHeaderTextColor() != null && !mzRegistrationBrandProps.getProductInformationHeaderTextColor().equals("")) {
                ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getProductInformationHeaderTextColor()));
            }
            if (mzRegistrationBrandProps.getNewInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals("")) {
                ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInformationHeaderTextSize()));
            }


            /**//****** Section Header - END *******//**/

            /**//****** Mandatory field - START *******//**/

            TextView mandatoryFieldtxt = (TextView) v.findViewById(R.id.registration_txt_mandatory_field);

            // Styles the required-field note in the layout.
            if (mzRegistrationBrandProps.getMandatoryFieldTextColor() != null && !mzRegistrationBrandProps.getMandatoryFieldTextColor().equals("")) {
                mandatoryFieldtxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getMandatoryFieldTextColor()));
            }
            if (mzRegistrationBrandProps.getMandatoryFieldTextSize() != null && !mzRegistrationBrandProps.getMandatoryFieldTextSize().equals("")) {
                mandatoryFieldtxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getMandatoryFieldTextSize()));
            }

            /**//****** Mandatory field - END *******//**/

            /**//*********** Section Indicator Circles Branding Starts here   ***********/

            /**//*** Icons and their color **/
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                // All five dots share the branded glyph and size.
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4, mzRegistrationBrandProps.getDotsFontImage());
            }
            // The fourth dot takes the highlight colour, while the other four take the normal dot
            // colour.
            if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && !mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals("")) {
                circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColorHighlite()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }
            if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(circle_Indicator5, mzRegistrationBrandProps.getDotsFontImage());
            }
            if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
                circle_Indicator5.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
            }
            if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
                circle_Indicator5.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
            }



            /*****Buttons - START*******/

            if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
                // Text colour and size only; the button background is set after this block.
                btnSaveForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
            }
            if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
                btnSaveForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
            }

            /*****Buttons - END*******/

            /*****Comment label and text - START*******/

            TextView labeladdcomments = (TextView) v.findViewById(R.id.registration_txt_addcomments_lablel);

            if (mzRegistrationBrandProps.getNewInfoLabelValueTextColor() != null && !mzRegistrationBrandProps.getNewInfoLabelValueTextColor().equals("")) {
                // The input's text colour. For locked registrations setCommentsDisabled runs later
                // and replaces it.
                commentValue.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelValueTextColor()));
            }


            /*****Comment label and text - END*******/

            /*****Comments Hint text - START*******/

            TextView labelcommentshint = (TextView) v.findViewById(R.id.text_hint_no_characters);

            // Styles the character hint even when rearrangeDataBasedOnFlags has hidden it.
            if (mzRegistrationBrandProps.getCommentsHintTextColor() != null && !mzRegistrationBrandProps.getCommentsHintTextColor().equals("")) {
                labelcommentshint.setTextColor(Color.parseColor(mzRegistrationBrandProps.getCommentsHintTextColor()));
            }
            if (mzRegistrationBrandProps.getCommentsHintTextSize() != null && !mzRegistrationBrandProps.getCommentsHintTextSize().equals("")) {
                labelcommentshint.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getCommentsHintTextSize()));
            }

            /*****Comments Hint text - END*******/

            TextView externalLbl = (TextView) v.findViewById(R.id.text_registration_new_comments_external);

        }

        // Runs whether or not any branding values were set, and gives the save button the app-wide
        // branded colour.
        CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btnSaveForm);

    }

    /**
     * Replaces a label only when the localized lookup returns non-null; otherwise the text from
     * the layout stays.
     */
    public void displayLocaleLabels(View v) {

        TextView labeladdcomments = (TextView) v.findViewById(R.id.registration_txt_addcomments_lablel);
        TextView mandatoryFieldtxt = (TextView) v.findViewById(R.id.registration_txt_mandatory_field);
        TextView externalLbl = (TextView) v.findViewById(R.id.text_registration_new_comments_external);

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null) {
            btnSaveForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
        }
        // The header title is always set here, from the comments label key with the section label
        // resource as the second argument.
        ProdInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().
                        getResources().getString(R.string.REGISTRATION_LABEL_COMMENTS),
                RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_comments)));

        // The required-field note and the External label follow the same rule: they change only
        // when a localized value is found.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)) != null) {
            mandatoryFieldtxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)));
        }

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_EXTERNAL)) != null) {
            externalLbl.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_EXTERNAL)));
        }
    }
}
