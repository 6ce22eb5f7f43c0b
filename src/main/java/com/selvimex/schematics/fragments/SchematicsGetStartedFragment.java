/*
 * Shows a get-started screen with a quick-search field, which opens the schematics result activity
 * with the text typed, and toolbar icons for global search and the global product filter.
 * onCreateView inflates the layout, loads an icon font from assets and wires up the search field,
 * the search icon and the search-tips icon. onCreateOptionsMenu builds the toolbar icons and then
 * sets isOnCreateOptiondone, and after that onResume keeps their filter-applied look in line with
 * the shared GlobalFilterDetails model. Labels come from LocalizationHelper and fall back to
 * string resources. Many calls use the activity held by SchematicsSpecs rather than getActivity().
 */
package com.selvimex.schematics.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.schematics.R;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.common.SchematicsSpecs;

public class SchematicsGetStartedFragment extends Fragment {
    TextView globalSearchIcon,globalFilterIcon;
    TextView schematics_logo,txt_heading;
    TextView es_search_tips_icon;
    Typeface typeFace;

    /**
     * Stays false until onCreateOptionsMenu has built the toolbar icons; onResume checks it
     * because globalFilterIcon and globalSearchIcon are null before then.
     */
    private boolean isOnCreateOptiondone;
    GlobalFilterModel globalFilterModelObj;
    public TextView txtSearchIcon;
    public EditText searchKeyword ;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_schematics_get_started, viewGroup, false);
        // The icon font renders glyph strings such as the search and tips icons as symbols, so
        // every view showing those glyphs needs this typeface.
        typeFace = Typeface.createFromAsset(SchematicsSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        this.globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

        // Without this, onCreateOptionsMenu is never called for this fragment, and the toolbar
        // icons and the flag above are never set up.
        setHasOptionsMenu(true);

        txtSearchIcon = view.findViewById(R.id.kc_search_icon);
        searchKeyword = view.findViewById(R.id.kc_search_value);
        schematics_logo = view.findViewById(R.id.schematics_logo);
        schematics_logo.setTypeface(typeFace);
        es_search_tips_icon = view.findViewById(R.id.es_search_tips_icon);
        es_search_tips_icon.setTypeface(typeFace);
        txt_heading = view.findViewById(R.id.txt_heading);
        txtSearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performQuickSearch();

            }
        });

        // Only the keyboard's search action triggers a search; returning false leaves the action
        // unconsumed.
        searchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performQuickSearch();
                }
                return false;
            }
        });


        // Without the go-button feature the icon shows a font glyph on a white background; with it
        // the icon shows a localized "Go" label, falling back to the default resource string.
        if (!AccessControlManager.getInstance().isFeatureIncluded(SchematicsSpecs.getInstance().getActivityInstance(),
                "FEATURE_USE_GO_BUTTON_IN_KO")) {
            txtSearchIcon.setText(SchematicsSpecs.getInstance().getActivityInstance().getResources().getString(R.string.PARTS_CATALOG_GLOBAL_SEARCH_IMAGE));
            txtSearchIcon.setTypeface(typeFace);
            txtSearchIcon.setBackgroundColor(SchematicsSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
        } else {
            txtSearchIcon.setText(setLocalizationToString(R.string.KC_LABEL_GO, R.string.KC_BUTTON_GO));
        }

        es_search_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchTipsManager((AppCompatActivity) getActivity()).getServiceTips();
            }
        });

        displayLocaleLabels(view);
        return view;
    }
    /**
     * Trims the entry, so "  valve " is sent as "valve". Blank or all-space input only shows a
     * localized toast and launches nothing. The intent carries type_of_search,
     * IS_QUICK_SEARCH=true and search_text.
     */
    public void performQuickSearch() {
        String searchValue = searchKeyword.getText().toString().trim();
        if (searchValue != null && searchValue.length() > 0) {
            CommonUtilities.getInstance().hideSoftKeyboard(SchematicsSpecs.getInstance().getActivityInstance());
            Intent intent = new Intent(SchematicsSpecs.getInstance().getActivityInstance(), SchematicsGlobalResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "global_search");
            bundle.putBoolean("IS_QUICK_SEARCH", true);
            bundle.putString("search_text", searchValue);
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            Toast.makeText(SchematicsSpecs.getInstance().getActivityInstance(),
                    setLocalizationToString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA, R.string.KC_ENTER_SEARCH_CRITERIA),
                    Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Uses the resource string of value as the lookup key. The localized text is returned when
     * LocalizationHelper has it, and otherwise the resource string of defaultValue.
     */
    private String setLocalizationToString(int value, int defaultValue) {
        String compareValue = null;
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SchematicsSpecs.getInstance().getActivityInstance().getResources().getString(value)) != null) {
            compareValue = LocalizationHelper.getInstance().getLabelDisplayValue(SchematicsSpecs.getInstance().getActivityInstance().getResources().getString(value));
        } else {
            compareValue = SchematicsSpecs.getInstance().getActivityInstance().getResources().getString(defaultValue);
        }

        return compareValue;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.schematics_menu, menu);

        LinearLayout layoutGLobalSearch = (LinearLayout) menu.findItem(R.id.global_search).getActionView();
         LinearLayout layoutGLobalProductFilter = (LinearLayout) menu.findItem(R.id.search_productfilter).getActionView();

        globalSearchIcon = (TextView) layoutGLobalSearch.findViewById(R.id.text_search_icon);
        globalSearchIcon.setText(getString(R.string.PRODUCT_FILTER_ICON));

        globalSearchIcon.setTypeface(typeFace);
        globalSearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With the feature flag, the generic global search activity opens, scoped by the
                // static smartBlockToSearch. Otherwise the schematics result activity opens with
                // only type_of_search, so it gets no search text and no quick-search flag.
                if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_GLOBAL_SEARCH_IN_SB")) {
                    Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type_of_search", "global_search");
                    intent.putExtras(bundle);
                    // Assigned to the static field before startActivity, so it already holds this
                    // value when the new activity is created.
                    GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_ENHANCED_SCHEMATICS";
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SchematicsSpecs.getInstance().getActivityInstance(), SchematicsGlobalResultDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type_of_search", "global_search");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        globalFilterIcon = (TextView) layoutGLobalProductFilter.findViewById(R.id.button_filter);
        globalFilterIcon.setVisibility(View.VISIBLE);
        globalFilterIcon.setTypeface(typeFace);
        globalFilterIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent iFilter = new Intent(getActivity(), GlobalFilterActivity.class);
                startActivity(iFilter);
            }
        });
        // Applied filters get the selected colour, the filter-applied glyph and size 22; otherwise
        // the unselected colour, the plain glyph and size 20. onResume repeats this block, so the
        // two must be kept in step.
        this.globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
        if (this.globalFilterModelObj != null && this.globalFilterModelObj.getIsFilterApplied()) {
            globalFilterIcon.setTextColor(getActivity().getResources().getColor(R.color.product_filter_selected_color));
            globalSearchIcon.setText((getActivity().getResources().getText(R.string.product_filter_applied_search_icon)));
            globalSearchIcon.setTextSize(22);
        } else {
            globalFilterIcon.setTextColor(getActivity().getResources().getColor(R.color.product_filter_unselected_color));
            globalSearchIcon.setText((getActivity().getResources().getText(R.string.PRODUCT_FILTER_ICON)));
            globalSearchIcon.setTextSize(20);
        }

        // hide the global product filter icon unless the feature is included
        if (!AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_GLOBAL_PRODUCT_FILTER")) {
            globalFilterIcon.setVisibility(View.GONE);
        }

        // Applies the branding colour to both toolbar icons after their default colours are set.
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), globalSearchIcon);
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), globalFilterIcon);
        // Set last, so onResume only restyles the icons once they exist.
        isOnCreateOptiondone = true;

    }

    /**
     * Replaces the layout's heading text and field hint only when a localized value is found;
     * otherwise the text from the layout stays.
     */
    private void displayLocaleLabels(View view) {
        TextView txtView = (TextView) view.findViewById(R.id.txt_heading);
        if (LocalizationHelper.getInstance()
                .getLabelDisplayValue(getActivity().getResources().getString(R.string.LABEL_GET_STARTED)) != null) {
            txtView.setText(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(getActivity().getResources().getString(R.string.LABEL_GET_STARTED)));
        }
        if (LocalizationHelper.getInstance()
                .getLabelDisplayValue(getActivity().getResources().getString(R.string.LABEL_QUICK_SEARCH)) != null) {
            searchKeyword.setHint(LocalizationHelper.getInstance()
                    .getLabelDisplayValue(getActivity().getResources().getString(R.string.LABEL_QUICK_SEARCH)));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // update filter icons as per filter apply status
        if (isOnCreateOptiondone) {
            this.globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
            if (this.globalFilterModelObj != null && this.globalFilterModelObj.getIsFilterApplied()) {
                globalFilterIcon.setTextColor(getActivity().getResources().getColor(R.color.product_filter_selected_color));
                globalSearchIcon.setText((getActivity().getResources().getText(R.string.product_filter_applied_search_icon)));
                globalSearchIcon.setTextSize(22);
            } else {
                globalFilterIcon.setTextColor(getActivity().getResources().getColor(R.color.product_filter_unselected_color));
                globalSearchIcon.setText((getActivity().getResources().getText(R.string.PRODUCT_FILTER_ICON)));
                globalSearchIcon.setTextSize(20);
            }
        }

    }


}
