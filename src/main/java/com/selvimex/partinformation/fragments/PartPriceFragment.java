/*
 * Shows the first price record of a part passed to the hosting activity as JSON under the
 * "partObj" intent extra, as one section of a part-information screen. onCreateView binds the
 * views, builds the seven localized dropdown labels and the section header, parses the part with
 * Gson, fills the value fields, then sets the field labels. The header's arrows replace this
 * fragment with a neighbouring section, picked by feature flags and by checks on the same JSON
 * string. The activity's shared back button is also rewired here to return to the summary
 * fragment.
 */
package com.selvimex.partinformation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartPrice;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.adapter.PartInfoChildSpinnerAdapter;
import com.selvimex.partinformation.common.ActionBarSpinner;
import com.selvimex.partinformation.common.CheckNavigation;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class PartPriceFragment extends Fragment {


    /**
     * ll_headerpartprice receives the inflated section header in setUpSectionHeader; the row
     * layouts are bound in intializeViews.
     */
    private LinearLayout ll_headerpartprice, layout_startdate, layout_enddate, layout_unitprice, layout_netprice, layout_listprice, layout_currency;
    /**
     * Plain-named TextViews are field labels filled by displayLocaleLabels; the *Value ones hold
     * PartPrice fields filled by displayPartPriceInfo.
     */
    private TextView unitprice, startdate, enddate, listprice, netprice, unitpriceValue, startdateValue, enddateValue, listpriceValue, netpriceValue, currency, currencyValue;

    /* Navigation */
    private TextView leftArrow;
    private TextView rightArrow;
    private TextView circle_Indicator1;
    private TextView circle_Indicator2;
    private TextView circle_Indicator3;
    private TextView circle_Indicator4;
    private TextView circle_Indicator5;
    private TextView prodInfoHeaderTxt;
    private TextView txt_reg_section_page_indicator;
    /**
     * Found in the inflated header, not in this fragment's own layout.
     */
    private ActionBarSpinner tv_spinner;
    /**
     * Built in onCreateView before setUpSectionHeader runs, because addingRegistrationChildSpinner
     * copies it into filteredData.
     */
    private String[] dropDownItems;
    ArrayList<String> filteredData = new ArrayList<>();
    /* drop down constants*/
    final int PART = 0;
    /**
     * The constants are positions in dropDownItems, so they follow its order; for example
     * PART_PRICE = 1 is the second entry, the lclpartprice label.
     */
    final int PART_PRICE = 1;
    final int PART_KIT = 2;
    final int PART_SERIAL = 3;
    final int PART_SUBSTITUTE = 4;
    final int PART_COMPONENT = 5;
    final int WHERE_USED = 6;

    /**
     * Both stay null when the extra is absent or parsing fails, and then no values are shown.
     */
    Part part;
    PartPrice partPrice;

    /**
     * Holds the icon font used for the arrow glyphs, the page dots and the activity's back button.
     */
    Typeface typeFace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_part_price, container, false);
        // Must be loaded before setUpSectionHeader, which applies it to the arrows and dots.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // Must run before setUpSectionHeader, which adds the header to ll_headerpartprice, and
        // before displayPartPriceInfo writes into the value views.
        intializeViews(view);
        // Entry order must match the PART..WHERE_USED constants; each entry passes an lcl-prefixed
        // string id together with a plain one, the same pattern the field labels use.
        dropDownItems = new String[]{LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpart,
                R.string.part),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartprice,
                        R.string.partprice),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartkit,
                        R.string.partkit),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartserial,
                        R.string.partserial),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartsubstitute,
                        R.string.partsubstitute),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartcomponent,
                        R.string.partcomponent),
                LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartwhereused,
                        R.string.partwhereused)};
        // Needs dropDownItems set; run earlier, addingRegistrationChildSpinner would fail on
        // dropDownItems.length.
        setUpSectionHeader();
        try {
            // With no extra, nothing is parsed and the value views keep their layout text.
            if (getActivity().getIntent().getStringExtra("partObj") != null) {
                JSONObject detailsObj = new JSONObject(getActivity().getIntent().getStringExtra("partObj"));
                // In org.json, getJSONObject throws JSONException for a missing or non-object
                // "part" key rather than returning null, so that case ends in the catch below.
                if (detailsObj.getJSONObject("part") != null) {
                    // Gson maps the nested "part" object onto Part by its field names.
                    part = new Gson().fromJson(detailsObj.getJSONObject("part").toString(), Part.class);
                    // Only the first price is shown; an empty list skips display, and a null list
                    // throws and is caught below.
                    if (part != null && part.getPartPrices().size() != 0 && part.getPartPrices().get(0) != null) {
                        partPrice = part.getPartPrices().get(0);
                        displayPartPriceInfo();
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only printed; the header, labels and back button are
            // still set up after it.
            e.printStackTrace();
        }

        displayLocaleLabels();
        // txtcrossimg is a static view on the activity shared by all sections, so each section
        // sets its own glyph, font and listener when it is created.
        PartInformationActivity.txtcrossimg.setText(PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getString(R.string.PARTS_CATALOG_ICON_LEFT_ARROW));
        PartInformationActivity.txtcrossimg.setTypeface(typeFace);

        PartInformationActivity.txtcrossimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler navigationHandler = NavigationHandler.getInstance();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Always returns to PartInfoSummaryFragment, whichever section is showing.
                navigationHandler.navigateToFragment(R.id.container_frame, getActivity().getSupportFragmentManager(), fragmentTransaction, new PartInfoSummaryFragment());

            }
        });

        // The drawer may not exist yet, so it is enabled only when present.
        if (PartInformationActivity.getInstance().mzNavigationdrawer != null) {
            PartInformationActivity.getInstance().mzNavigationdrawer.enableLeftNavDrawer();
        }

        return view;

    }


    private void intializeViews(View view) {

        ll_headerpartprice = (LinearLayout) view.findViewById(R.id.ll_headerpartprice);
        layout_currency = (LinearLayout) view.findViewById(R.id.layout_currency);
        currency = (TextView) view.findViewById(R.id.currency);
        currencyValue = (TextView) view.findViewById(R.id.currencyValue);
        layout_startdate = (LinearLayout) view.findViewById(R.id.layout_startdate);
        startdate = (TextView) view.findViewById(R.id.startdate);
        startdateValue = (TextView) view.findViewById(R.id.startdateValue);
        layout_enddate = (LinearLayout) view.findViewById(R.id.layout_enddate);
        enddate = (TextView) view.findViewById(R.id.enddate);
        enddateValue = (TextView) view.findViewById(R.id.enddateValue);
        layout_unitprice = (LinearLayout) view.findViewById(R.id.layout_unitprice);
        unitprice = (TextView) view.findViewById(R.id.unitprice);
        unitpriceValue = (TextView) view.findViewById(R.id.unitpriceValue);
        layout_netprice = (LinearLayout) view.findViewById(R.id.layout_netprice);
        netprice = (TextView) view.findViewById(R.id.netprice);
        netpriceValue = (TextView) view.findViewById(R.id.netpriceValue);
        layout_listprice = (LinearLayout) view.findViewById(R.id.layout_listprice);
        listprice = (TextView) view.findViewById(R.id.listprice);
        listpriceValue = (TextView) view.findViewById(R.id.listpriceValue);

    }

    private void setUpSectionHeader() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent; it is attached later by addView on ll_headerpartprice at the
        // end of this method.
        View headerLayout = inflater.inflate(R.layout.partinfo_section_layout, null);
        leftArrow = (TextView) headerLayout.findViewById(R.id.txt_reg_section_leftarrow);
        rightArrow = (TextView) headerLayout.findViewById(R.id.txt_reg_section_rightarrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The left neighbour depends on the feature flag: PartInfoFragment when included,
                // PartAvailablityFragment otherwise.
                if (AccessControlManager.getInstance().isFeatureIncluded(PartInformationActivity.getInstance(),
                        "FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                    moveToRightLeftNavigation(new PartInfoFragment());
                } else {
                    moveToRightLeftNavigation(new PartAvailablityFragment());
                }

            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (attributes, kit items, substitutes), and the first that
                // holds wins. Each one re-reads the partObj string from the intent.
                if (new CheckNavigation().checkForPartAttribute(getActivity().getIntent().getStringExtra("partObj"))) {

                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartAttributeFragment());


                } else if (new CheckNavigation().checkForPartKitItems(getActivity().getIntent().getStringExtra("partObj"))) {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartKitItemsFragment());

                } else if (new CheckNavigation().checkForPartSusbstitute(getActivity().getIntent().getStringExtra("partObj"))) {
                    PartInformationActivity.getInstance().moveToSumaryFragment(new PartSubstituteFragment());
                } else {
                    // When no check holds and the feature is not included, the click does nothing.
                    if (AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogSpecs.getInstance().getActivityInstance(),
                            "FEATURE_SHOW_RELATED_PARTINFO_ITEMS")) {
                        PartInformationActivity.getInstance().moveToSumaryFragment(new PartRltdPartKitFragment());
                    }
                }
            }
        });
        circle_Indicator1 = (TextView) headerLayout.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator2 = (TextView) headerLayout.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator3 = (TextView) headerLayout.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator4 = (TextView) headerLayout.findViewById(R.id.tv_cc_home_section_name_dot_4);
        circle_Indicator5 = (TextView) headerLayout.findViewById(R.id.tv_cc_home_section_name_dot_5);
        prodInfoHeaderTxt = (TextView) headerLayout.findViewById(R.id.txt_section_header);
        txt_reg_section_page_indicator = (TextView) headerLayout.findViewById(R.id.txt_reg_section_page_indicator);

        tv_spinner = (ActionBarSpinner) headerLayout.findViewById(R.id.spinner_reg_section_dropdown);
        leftArrow.setTypeface(typeFace);
        rightArrow.setTypeface(typeFace);
        circle_Indicator1.setTypeface(typeFace);
        circle_Indicator2.setTypeface(typeFace);
        circle_Indicator3.setTypeface(typeFace);
        circle_Indicator4.setTypeface(typeFace);
        circle_Indicator5.setTypeface(typeFace);
        // Needs prodInfoHeaderTxt and tv_spinner, so it must follow their lookups above.
        addingRegistrationChildSpinner();
        // The header title is always the part-price label, matching position PART_PRICE in the
        // dropdown.
        prodInfoHeaderTxt.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclpartprice, R.string.partprice));
        ll_headerpartprice.addView(headerLayout);

    }

    private void addingRegistrationChildSpinner() {
        // Cleared first so that calling this more than once does not duplicate the seven entries.
        filteredData.clear();
        for (int i = 0; i < dropDownItems.length; i++) {
            filteredData.add(dropDownItems[i]);
        }
        // Tapping the title opens the spinner's dropdown, as if the spinner itself were tapped.
        prodInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_spinner.performClick();
            }
        });
        PartInfoChildSpinnerAdapter partInfoAdapter = new PartInfoChildSpinnerAdapter((AppCompatActivity) getActivity(), filteredData);

        tv_spinner.setAdapter(partInfoAdapter);
        // Both callbacks are empty, so choosing an item, even the current one, changes nothing in
        // this fragment.
        tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void displayPartPriceInfo() {
        // Each field is written only when non-null; a null field leaves that value view with its
        // layout text.
        if (partPrice != null) {
            if (partPrice.getCurrencyCode() != null) {
                currencyValue.setText(partPrice.getCurrencyCode());
            }
            if (partPrice.getStartDate() != null) {
                startdateValue.setText(partPrice.getStartDate());
            }
            if (partPrice.getEndDate() != null) {
                enddateValue.setText(partPrice.getEndDate());
            }
            if (partPrice.getUnitPrice() != null) {
                unitpriceValue.setText(partPrice.getUnitPrice());
            }
            if (partPrice.getNetPrice() != null) {
                netpriceValue.setText(partPrice.getNetPrice());
            }
            if (partPrice.getListPrice() != null) {
                listpriceValue.setText(partPrice.getListPrice());
            }
        }
    }

    /**
     * Replaces the content of container_frame with the given fragment through the shared
     * NavigationHandler, the same way the back button does.
     */
    private void moveToRightLeftNavigation(Fragment fragment) {
        NavigationHandler navigationHandler = NavigationHandler.getInstance();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        navigationHandler.navigateToFragment(R.id.container_frame, getActivity().getSupportFragmentManager(), fragmentTransaction, fragment);

    }


    /**
     * Runs after the values are displayed, but labels and values are separate views, so their
     * order does not matter.
     */
    private void displayLocaleLabels() {
        currency.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclcurrency,
                R.string.currency));
        startdate.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclstartdate,
                R.string.startdate));
        enddate.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclenddate,
                R.string.enddate));
        unitprice.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclunitprice,
                R.string.unitprice));
        netprice.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lclnetprice,
                R.string.netprice));
        listprice.setText(LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance(), R.string.lcllistprice,
                R.string.listprice));

    }

}
