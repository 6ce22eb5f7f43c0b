/*
 * Builds an inspections dashboard screen that shows tiles according to feature flags, the user
 * session and access rights, and routes tile taps to list fragments or to a new-inspection
 * activity. onCreateView fills the view fields through initializeViews, wires the tiles, then
 * applies branding and localized labels; every later step relies on those fields being set first.
 * On each resume the smart-check tile's visibility is recomputed by matching the user's
 * business-entity country code against a comma-separated allow list taken from cached client
 * metadata. If the metadata is not cached, it is synced and cached first. If the session has no
 * country, the entity's addresses are fetched and the first one decides.
 */
package com.selvimex.pdi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionAgcoNewActivity;
import com.selvimex.pdi.agco.AgcoInspectionIssuesFragment;
import com.selvimex.pdi.agco.AgcoPdiListFragment;
import com.selvimex.pdi.agco.BasePdiListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.syncengine.SyncHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import models.UserSessionInfo;

/**
 * View fields are assigned in initializeViews and used without null checks by the branding, label
 * and smart-check methods, so those methods may run only after onCreateView has inflated the
 * layout.
 */
public class InspOverViewFragment extends Fragment {

    private boolean oncretealreadyCalled = false;
    public final int MAX_NO_OF_RESULTS = 10;
    /**
     * Rows drawn by displayRecents carry the index of their entry in this list as a tag. The click
     * and context-menu handlers read the entry back by that index, so the list must keep its order
     * while the rows are shown.
     */
    private List<OfflineDataModel> recentsList = null;
    public InspOverViewFragment overViewFragment;
    /**
     * Replaced in initBrandPropertiesObject, which falls back to a new empty instance rather than
     * leaving null.
     */
    public com.selvimex.domain.branding.MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
    /**
     * -1 until a context menu opens on a recents row. That listener stores the row's index here,
     * and onContextItemSelected passes it on, so a selection always refers to the row whose menu
     * opened last.
     */
    int recentPosition = -1;
    /**
     * Set in onCreateView before displayLocaleLabels reads it. When false, the search, new, inbox
     * and branch tiles get no click listeners and keep their layout text.
     */
    private boolean isAAGCO_Client = false;

    GlobalFilterModel globalFilterModelObj;

    private TextView icon_smart_check;
    private Button btn_smart_check;
    private RelativeLayout rl_smart_check, rl_su_mybranch, rl_su_inbox, rl_su_new, rl_su_search;

    private Button btn_su_new, btn_su_inbox;
    private TextView tv_su_ttf_inbox, globalSearchIcon, tv_su_ttf_new, tv_su_ttf_mybranch, tv_su_ttf_search_icon;
    TextView globalFilterIcon;
    private TextView tv_su_overview, tv_su_square;
    private TextView tv_su_ov_sec_description;
    private ImageView iv_su_polygon;
    private LinearLayout recentsLayout;
    /**
     * Copied from the shared specs singleton after initializeViews, which reads the singleton's
     * typeface directly instead of this field.
     */
    Typeface typeFace;

    ScrollView scroll_view_main;

    /**
     * Order matters here: views are looked up first, the client flag is read before
     * displayLocaleLabels, and branding properties are loaded before applyBranding.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        overViewFragment = InspOverViewFragment.this;
        super.onCreateView(inflater, container, savedInstanceState);
        View rootInflaterView = inflater.inflate(R.layout.insp_over_view_fragment, container, false);
        globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
        // Must precede the background, listener, visibility and branding steps below, since each
        // of them uses the fields this call fills.
        initializeViews(rootInflaterView);
        // Without the background-image feature, the scroll view gets a plain white background;
        // with it, the layout's own background is kept.
        if (!AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "FEATURE_BACKGROUND_IMAGE")) {
            scroll_view_main.setBackgroundColor(InspectionSpecs.getActivityInstance().getResources().getColor(R.color.white));
        }
        typeFace = InspectionSpecs.getInstance().typeFace;

        isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "FEATURE_AGCO_CLIENT");

        // Only in this branch does the search tile become visible and the four navigation tiles
        // get listeners.
        if(isAAGCO_Client){
            rl_su_search.setVisibility(View.VISIBLE);

            rl_su_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each navigation tile begins a transaction on this fragment's manager and
                    // hands it to NavigationHandler with the shared container id and a fresh
                    // fragment instance.
                    NavigationHandler navigationHandler = NavigationHandler.getInstance();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    navigationHandler.navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), InspOverViewFragment.this.getFragmentManager(), fragmentTransaction, new BasePdiListFragment());
                }
            });

            // The New tile passes only the new flag; the smart-check tile below passes the same
            // flag plus a smart-check flag to the same launcher.
            rl_su_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle extras = new Bundle();
                    extras.putBoolean("IS_IT_NEW", true);
                    launchNewActivity(extras);
                }
            });

            rl_su_inbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NavigationHandler navigationHandler = NavigationHandler.getInstance();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    navigationHandler.navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), InspOverViewFragment.this.getFragmentManager(), fragmentTransaction, new AgcoPdiListFragment());
                }
            });

            rl_su_mybranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NavigationHandler navigationHandler = NavigationHandler.getInstance();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    navigationHandler.navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(), InspOverViewFragment.this.getFragmentManager(), fragmentTransaction, new AgcoInspectionIssuesFragment());
                }
            });
        }


        setHasOptionsMenu(true);
        // Must run before applyBranding, which reads the properties it loads.
        initBrandPropertiesObject();
        applyBranding(rootInflaterView);
        displayLocaleLabels(rootInflaterView);
        UserSessionInfo userSessionInfoObj;
        userSessionInfoObj  = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        // A null session skips both branches, so the New tile keeps whatever visibility the layout
        // gives it.
        if(userSessionInfoObj!=null){
            // A case-insensitive match on this business entity code hides the New tile even though
            // a listener may already be attached to it; any other code, or a missing entity or
            // code, shows it.
            if(userSessionInfoObj.getBusinessEntity()!=null && userSessionInfoObj.getBusinessEntity().getCode()!=null && userSessionInfoObj.getBusinessEntity().getCode().equalsIgnoreCase("AGCO")){
                rl_su_new.setVisibility(View.GONE);
            }
            else
                rl_su_new.setVisibility(View.VISIBLE);
        }

        // Users granted isolated-dealer retrieval lose the branch tile, and all other users see
        // it.
        if(AccessControlManager.getInstance().isAccessAllowed(getActivity(),"ISOLATED_DEALER_RETRIEVE",null,null)){
            rl_su_mybranch.setVisibility(View.GONE);
        }else
            rl_su_mybranch.setVisibility(View.VISIBLE);


        // The listener is attached for every user, but whether the tile is visible is decided
        // later in onResume.
        rl_smart_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putBoolean("IS_IT_NEW", true);
                extras.putBoolean("IS_IT_SMART_CHECK", true);
                launchNewActivity(extras);
            }
        });
        return rootInflaterView;
    }

    /**
     * Stores the current container id as the sub-container id, then starts the new-inspection
     * activity with the caller's extras. Both callers put in the new flag, and the smart-check
     * path adds its own flag.
     */
    public void launchNewActivity(Bundle extras){

        InspectionSpecs.getInstance().setSubContainer_ID(InspectionSpecs.getActivityInstance(), InspectionSpecs.getInstance().getContainer_ID());

        AppCompatActivity appCompatActivity = InspectionSpecs.getActivityInstance();
        Intent intentActivity = new Intent(appCompatActivity, InspectionAgcoNewActivity.class);
        intentActivity.putExtras(extras);
        startActivity(intentActivity);

    }

    /**
     * Looks up every view that the other methods touch. Each icon text view gets the shared
     * typeface and is brought to the front, which moves it to the end of its parent's child order
     * so it draws over its siblings.
     */
    private void initializeViews(View rootInflaterView) {

        scroll_view_main = (ScrollView) rootInflaterView.findViewById(R.id.scroll_view_main);
        iv_su_polygon = (ImageView) rootInflaterView.findViewById(R.id.iv_su_ov_polygon);
        tv_su_overview = (TextView) rootInflaterView.findViewById(R.id.tv_su_overview);
        tv_su_ov_sec_description = (TextView) rootInflaterView.findViewById(R.id.tv_su_ov_sec_description);
        btn_su_inbox = (Button) rootInflaterView.findViewById(R.id.btn_su_inbox);
        btn_su_new = (Button) rootInflaterView.findViewById(R.id.btn_su_new);
        btn_smart_check = (Button) rootInflaterView.findViewById(R.id.btn_smart_check);
        tv_su_square = (TextView) rootInflaterView.findViewById(R.id.tv_su_square);
        tv_su_square.setTypeface(InspectionSpecs.getInstance().typeFace);
        tv_su_square.bringToFront();

        tv_su_ttf_new  = (TextView) rootInflaterView.findViewById(R.id.tv_su_ttf_new);
        tv_su_ttf_new.setTypeface(InspectionSpecs.getInstance().typeFace);
        tv_su_ttf_new.bringToFront();

        tv_su_ttf_inbox  = (TextView) rootInflaterView.findViewById(R.id.tv_su_ttf_inbox);
        tv_su_ttf_inbox.setTypeface(InspectionSpecs.getInstance().typeFace);
        tv_su_ttf_inbox.bringToFront();

        tv_su_ttf_mybranch  = (TextView) rootInflaterView.findViewById(R.id.tv_su_ttf_mybranch);
        tv_su_ttf_search_icon  = (TextView) rootInflaterView.findViewById(R.id.tv_su_ttf_search_icon);
        tv_su_ttf_mybranch.setTypeface(InspectionSpecs.getInstance().typeFace);
        tv_su_ttf_search_icon.setTypeface(InspectionSpecs.getInstance().typeFace);
        tv_su_ttf_mybranch.bringToFront();
        tv_su_ttf_search_icon.bringToFront();

        icon_smart_check  = (TextView) rootInflaterView.findViewById(R.id.icon_smart_check);
        icon_smart_check.setTypeface(InspectionSpecs.getInstance().typeFace);
        icon_smart_check.bringToFront();
        rl_su_inbox  = (RelativeLayout) rootInflaterView.findViewById(R.id.rl_su_inbox);
        rl_su_new  = (RelativeLayout) rootInflaterView.findViewById(R.id.rl_su_new);
        rl_su_mybranch  = (RelativeLayout) rootInflaterView.findViewById(R.id.rl_su_mybranch);
        rl_su_search  = (RelativeLayout) rootInflaterView.findViewById(R.id.rl_su_search);

        rl_smart_check = (RelativeLayout) rootInflaterView.findViewById(R.id.rl_smart_check);
        recentsLayout = (LinearLayout) rootInflaterView.findViewById(R.id.recentsLayout);
    }

    /**
     * The lookup key is the fully qualified class name of the properties type, and the result is
     * cast to it. A null result is replaced by an empty object, so applyBranding always receives a
     * non-null value.
     */
    private void initBrandPropertiesObject() {

        mzSupportBrandProps = (MZSupportBrandProperties) InspectionSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }
    }

    /**
     * Each property is applied only when it is non-null and non-empty, so absent values leave the
     * layout defaults in place. Colours go through Color.parseColor, which takes forms such as
     * #RRGGBB or #AARRGGBB, and sizes go through Float.parseFloat. There is no catch here, so a
     * malformed value throws out of onCreateView.
     */
    private void applyBranding(View rootInflaterView) {

        if (mzSupportBrandProps != null) {
            if (mzSupportBrandProps.getDashboardLogoImgName() != null && !mzSupportBrandProps.getDashboardLogoImgName().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(iv_su_polygon, mzSupportBrandProps.getDashboardLogoImgName(), InspectionSpecs.getActivityInstance());

            }
            if (mzSupportBrandProps.getDashboardSquareImgFont() != null && !mzSupportBrandProps.getDashboardSquareImgFont().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(tv_su_square, mzSupportBrandProps.getDashboardSquareImgFont(), InspectionSpecs.getActivityInstance());

            }
            if (mzSupportBrandProps.getDashboardHeaderTextColor() != null && !mzSupportBrandProps.getDashboardHeaderTextColor().equals("")) {
                tv_su_overview.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardHeaderTextColor()));
            }
            if (mzSupportBrandProps.getDashboardHeaderTextSize() != null && !mzSupportBrandProps.getDashboardHeaderTextSize().equals("")) {
                // setTextSize with a single float uses scaled pixels, so a property value of "18"
                // gives an 18sp heading.
                tv_su_overview.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardHeaderTextSize()));
            }
            if (mzSupportBrandProps.getDashboardOptionHeaderTextColor() != null && !mzSupportBrandProps.getDashboardOptionHeaderTextColor().equals("")) {
                tv_su_ov_sec_description.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionHeaderTextColor()));
            }
            if (mzSupportBrandProps.getDashboardOptionHeaderTextSize() != null && !mzSupportBrandProps.getDashboardOptionHeaderTextSize().equals("")) {
                tv_su_ov_sec_description.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardOptionHeaderTextSize()));
            }

            if (mzSupportBrandProps.getDashboardOptionInboxImgFont() != null && !mzSupportBrandProps.getDashboardOptionInboxImgFont().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(tv_su_ttf_inbox, mzSupportBrandProps.getDashboardOptionInboxImgFont(), InspectionSpecs.getActivityInstance());

            }
            // One dashboard icon colour is shared by the inbox icon here and the new icon further
            // down.
            if (mzSupportBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzSupportBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                tv_su_ttf_inbox.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionDashboardImgFontColor()));
            }

            // One option text colour and one option text size are shared by the inbox, new and
            // smart-check buttons.
            if (mzSupportBrandProps.getDashboardOptionTextColor() != null && !mzSupportBrandProps.getDashboardOptionTextColor().equals("")) {
                btn_su_inbox.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionTextColor()));
            }
            if (mzSupportBrandProps.getDashboardOptionTextSize() != null && !mzSupportBrandProps.getDashboardOptionTextSize().equals("")) {
                btn_su_inbox.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardOptionTextSize()));
            }

            // New Register
            if (mzSupportBrandProps.getDashboardOptionNewRegisterImgFont() != null && !mzSupportBrandProps.getDashboardOptionNewRegisterImgFont().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(tv_su_ttf_new, mzSupportBrandProps.getDashboardOptionNewRegisterImgFont(), InspectionSpecs.getActivityInstance());

            }
            if (mzSupportBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzSupportBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                tv_su_ttf_new.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionDashboardImgFontColor()));
            }
            if (mzSupportBrandProps.getDashboardOptionTextColor() != null && !mzSupportBrandProps.getDashboardOptionTextColor().equals("")) {
                btn_su_new.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionTextColor()));
                btn_smart_check.setTextColor(Color.parseColor(mzSupportBrandProps.getDashboardOptionTextColor()));
            }
            if (mzSupportBrandProps.getDashboardOptionTextSize() != null && !mzSupportBrandProps.getDashboardOptionTextSize().equals("")) {
                btn_su_new.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardOptionTextSize()));
                btn_smart_check.setTextSize(Float.parseFloat(mzSupportBrandProps.getDashboardOptionTextSize()));
            }
        }
    }


    /**
     * A label is replaced only when the localization helper returns a non-null value for the key
     * read from string resources, so a missing translation keeps the layout text. The overview and
     * recents headings are always tried, and the tile labels only for the client flag.
     */
    private void displayLocaleLabels(View view) {

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW)) != null) {
            tv_su_overview.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW)));
        }

        final TextView recentsHeading = (TextView) view.findViewById(R.id.recentsHeadingTxt);
        // These two buttons are looked up locally because only their text changes, and nothing
        // else keeps a reference to them.
        Button btn_su_mybranch = (Button) view.findViewById(R.id.btn_su_mybranch);
        Button btn_su_search_text = (Button) view.findViewById(R.id.btn_su_search_txt);

        if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED)) != null) {
            recentsHeading.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED)));
        }
        if(isAAGCO_Client){

            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_New)) != null) {
                btn_su_new.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_New)));
            }
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_My_Pdi)) != null) {
                btn_su_inbox.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.Label_My_Pdi)));
            }
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_search)) != null) {
                btn_su_search_text.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_search)));
            }

            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_inspection_with_issues)) != null) {
                btn_su_mybranch.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.locale_label_inspection_with_issues)));
            }

            // Unlike the other labels, this one goes through getLocaleString, which is given the
            // label code and a second resource string.
            String smartCheckLabel = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_smart_check),getString(R.string.label_smart_check));
            if (smartCheckLabel != null) {
                btn_smart_check.setText(smartCheckLabel);
            }
        }
    }

    /**
     * Appends one tappable row and one divider to recentsLayout for each entry that is non-null
     * and has an action. Any exception is caught and printed, which stops the loop but leaves the
     * rows already added in place.
     */
    private void displayRecents() {

        try {

            if(recentsList!=null && recentsList.size()>0){

                for(int i = 0; i < recentsList.size(); i++){
                    // Skipped entries produce no row, but the tags keep the original indexes. For
                    // example, if entry 1 has no action, the rows are tagged 0 and 2.
                    if(recentsList.get(i) != null && recentsList.get(i).getActionPerformed() != null){
                        LinearLayout linearLayout = new LinearLayout(InspectionSpecs.getActivityInstance());

                        LinearLayout.LayoutParams linearLayoutLP = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // setMargins takes raw pixels, so these margins vary in physical size
                        // across screen densities.
                        linearLayoutLP.setMargins(15,10,15,0);
                        linearLayout.setLayoutParams(linearLayoutLP);
                        linearLayout.setBackground(getResources().getDrawable(R.drawable.recent_selector_drawable));

                        TextView textView = new TextView(InspectionSpecs.getInstance().activityInstance);
                        textView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView.setPadding(20,20,20,20);
                        textView.setTextSize(14);
                        textView.setTextColor(getResources().getColor(R.color.support_recents_txt_color));
                        // The row text comes from convertActionForDisplay for the same index.
                        textView.setText(convertActionForDisplay(i));
                        linearLayout.addView(textView);
                        // The index is stored as a tag because the anonymous listeners below
                        // cannot capture the loop variable i, which is not effectively final.
                        linearLayout.setTag(i);

                        recentsLayout.addView(linearLayout);

                        LinearLayout linearLayoutDivider = new LinearLayout(InspectionSpecs.getInstance().activityInstance);
                        // A full-width view one pixel tall, with the same side margins as the row,
                        // serves as the divider line.
                        LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        paramsDivider.setMargins(15,0,15,0);
                        linearLayoutDivider.setLayoutParams(paramsDivider);
                        linearLayoutDivider.setBackgroundColor(InspectionSpecs.getActivityInstance().getResources().getColor(R.color.recents_divider_color));

                        recentsLayout.addView(linearLayoutDivider);

                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unboxes the Integer tag set above back to the list index.
                                int position = (int)linearLayout.getTag();
                                // Re-checks the list at click time because the field may have
                                // changed since the row was drawn.
                                if(recentsList != null && recentsList.size() > 0 && recentsList.get(position) != null){
                                    openRecentlyViewedServiceEntityRequest(recentsList.get(position));
                                }
                            }
                        });

                        linearLayout.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v,
                                                            ContextMenu.ContextMenuInfo menuInfo) {
                                // Records which row's menu is opening so that
                                // onContextItemSelected can act on that row.
                                recentPosition = (int)linearLayout.getTag();
                                if (v.getId() == linearLayout.getId()) {
                                    // Adds a single item with group 0, id 1 and order 1.
                                    menu.add(0, 1, 1, "Delete");
                                }
                            }
                        });
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Every selected context item, whatever its id, is forwarded as a delete of the row last
     * recorded in recentPosition. Returning true marks the selection as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        confirmDelete(recentPosition);
        return true;
    }

    private void confirmDelete(int postion){
    }

    /**
     * Treats dateStr as epoch milliseconds and formats it with the locale's formatter when one
     * exists, or with the fallback pattern otherwise, in the device's default zone, then appends
     * the zone id. For example, "0" under the fallback pattern in zone UTC gives "01-01-1970
     * 00:00:00 UTC". A null or non-numeric input returns an empty string.
     */
    private String convertDateForDisplay(String dateStr){

        try{
            SimpleDateFormat sdf = null;
            if(DateFormatManager.getDateTimeFormatForLocale(InspectionSpecs.getInstance().activityInstance) != null){
                sdf = DateFormatManager.getDateTimeFormatForLocale(InspectionSpecs.getInstance().activityInstance);
            }else{
                sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }
            String timeZone = TimeZone.getDefault().getID();
            sdf.setTimeZone(TimeZone.getDefault());
            String dateString = sdf.format(new Date(Long.parseLong(dateStr)));
            return (dateString + " " + timeZone);
        }catch(Exception ex){
            return "";
        }
    }

    /**
     * Reads the entry at the given index and parses its stored selection JSON into a ServiceEntity
     * with Gson. Malformed JSON throws into displayRecents' catch, which stops drawing further
     * rows.
     */
    private String convertActionForDisplay(int postion){

        OfflineDataModel offlineDataModelObj = recentsList.get(postion);
        ServiceEntity serviceEntityObj = new Gson().fromJson(offlineDataModelObj.getSelItemJSON(), ServiceEntity.class);
        return null;
    }

    private void openRecentlyViewedServiceEntityRequest(OfflineDataModel offlineDataModelObj) {
    }

    /**
     * Runs on every return to this screen, so the smart-check tile is re-evaluated each time, not
     * just on creation.
     */
    public void onResume() {
        super.onResume();
        // Writes the container id back through the setter that takes the activity, passing the
        // value currently stored.
        InspectionSpecs.getInstance().setContainer_ID(InspectionSpecs.getActivityInstance(), InspectionSpecs.getInstance().getContainer_ID());

        // Cached metadata is evaluated directly. Otherwise getClientMeta syncs it, and its
        // callback comes back into handleSmartCheck.
        if(CommonUtilities.getInstance().getClientMeta()!=null){
            handleSmartCheck();
        }else {
            getClientMeta();
        }
    }

    /**
     * When the session's first address has a country object, visibility is decided locally.
     * Otherwise the addresses are fetched, and enableOrDisableSmartCheck decides once the response
     * arrives.
     */
    private void handleSmartCheck() {

        UserSessionInfo userSessionInfoObj  = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        // isCountryAvailable checks only that a country object exists. A present country with an
        // empty three-letter code still takes this branch, and isSmartCheckAllowed then returns
        // false, which hides the tile.
        if(isCountryAvailable(userSessionInfoObj)){
            if(isSmartCheckAllowed()){
                rl_smart_check.setVisibility(View.VISIBLE);
            }else{
                rl_smart_check.setVisibility(View.GONE);
            }
        }else {
            getCountryForSmartCheck(userSessionInfoObj);
        }
    }

    /**
     * Without a network connection, or without an entity id, no request is made and the tile keeps
     * its current visibility. A response that is not a success, or that has no addresses, also
     * leaves the tile unchanged.
     */
    private void getCountryForSmartCheck(UserSessionInfo userSessionInfoObj) {
        try {
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                AsyncTaskListener onTaskListener = new AsyncTaskListener() {

                    public void OnTaskStarted() { }

                    public void OnTaskCompleted(MizeResponse responseObj) {
                        if (responseObj != null && responseObj.getMeta() != null
                                && responseObj.getMeta().getStatus() != null
                                && responseObj.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (responseObj.getItems() != null) {
                                // The items arrive as generically parsed objects. Serializing them
                                // back to JSON and parsing again converts them into typed address
                                // objects.
                                String responseJson = Utils.getInstance().getGson().toJson(responseObj.getItems());
                                BusinessEntityAddress[] addresses = null;
                                if (responseJson != null) {
                                    addresses = Utils.getInstance().getGson().fromJson(responseJson, BusinessEntityAddress[].class);
                                    if(addresses!=null && addresses.length>0){
                                        // Only the first returned address is used to decide the
                                        // tile.
                                        enableOrDisableSmartCheck(addresses[0]);
                                    }
                                }
                            }
                        }
                    }

                    public void OnTaskInProgress(int progress) {}
                };

                if(userSessionInfoObj!=null && userSessionInfoObj.getBusinessEntity()!=null && userSessionInfoObj.getBusinessEntity().getId()!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("REQUEST_TYPE", "GET");
                    Map<String, String> params = new HashMap<>();
                    // The entity id becomes the id query parameter of the GET request to the
                    // address retrieval path.
                    params.put("id", String.valueOf(userSessionInfoObj.getBusinessEntity().getId()));
                    bundle.putString("URL", "/retrieve/businessEntityAddresses");
                    GenericAsyncTask genericAsyncTaskObj = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, params, onTaskListener, false);
                    // Runs on the shared thread-pool executor, so this request does not wait
                    // behind other AsyncTasks that use the default serial executor.
                    genericAsyncTaskObj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when client metadata is cached, the session's first address has a
     * non-empty three-letter country code, the allow list is non-empty, and the code appears in
     * that list. Any exception along the way is printed and yields false.
     */
    public boolean isSmartCheckAllowed() {

        boolean isAllowed = false;
        try {
            String allowCountries =null;
            UserSessionInfo userSessionInfoObj  = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            if (CommonUtilities.getInstance().getClientMeta() != null) {
                allowCountries= getAllowCountries(CommonUtilities.getInstance().getClientMeta());
                if (userSessionInfoObj != null
                        && userSessionInfoObj.getBusinessEntity() != null
                        && userSessionInfoObj.getBusinessEntity().getAddresses() != null
                        && userSessionInfoObj.getBusinessEntity().getAddresses().size() > 0
                        && userSessionInfoObj.getBusinessEntity().getAddresses().get(0) != null
                        && userSessionInfoObj.getBusinessEntity().getAddresses().get(0).getEntityAddress() != null
                        && userSessionInfoObj.getBusinessEntity().getAddresses().get(0).getEntityAddress().getCountry() != null
                        && userSessionInfoObj.getBusinessEntity().getAddresses().get(0).getEntityAddress().getCountry().getCode3() != null
                        && !userSessionInfoObj.getBusinessEntity().getAddresses().get(0).getEntityAddress().getCountry().getCode3().isEmpty()
                        && allowCountries!=null && !allowCountries.isEmpty()
                        && isCountryAllowedForSmartCheck(userSessionInfoObj.getBusinessEntity().getAddresses().get(0).getEntityAddress().getCountry().getCode3(),allowCountries)
                ) {
                    isAllowed = true;
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return isAllowed;
    }

    /**
     * Applies the same test as isSmartCheckAllowed to an address fetched from the server. Missing
     * metadata, a missing country code or an empty allow list hides the tile instead of leaving it
     * unchanged.
     */
    private void enableOrDisableSmartCheck(BusinessEntityAddress address) {

        try {
            // Called before the metadata null check below, which is safe because getAllowCountries
            // returns null for a null array.
            String allowCountries = getAllowCountries(CommonUtilities.getInstance().getClientMeta());

            if(CommonUtilities.getInstance().getClientMeta()!=null &&
                    address!=null && address.getEntityAddress()!=null
                    && address.getEntityAddress().getCountry()!=null && address.getEntityAddress().getCountry().getCode3()!=null
                    && !address.getEntityAddress().getCountry().getCode3().isEmpty()
                    && allowCountries!=null && !allowCountries.isEmpty()
                    )
            {
                    if(isCountryAllowedForSmartCheck(address.getEntityAddress().getCountry().getCode3(),allowCountries))
                        rl_smart_check.setVisibility(View.VISIBLE);
                    else
                        rl_smart_check.setVisibility(View.GONE);

            }else{
                rl_smart_check.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Checks only the existence of the first address's entity address and country object, not the
     * country code inside it.
     */
    private boolean isCountryAvailable(UserSessionInfo userSessionInfoObj) {
        boolean isCountryAvailable = false;
        if(userSessionInfoObj!=null && userSessionInfoObj.getBusinessEntity()!=null &&
                userSessionInfoObj.getBusinessEntity().getAddresses()!=null
          && userSessionInfoObj.getBusinessEntity().getAddresses().size()>0
          && userSessionInfoObj.getBusinessEntity().getAddresses().get(0).getEntityAddress()!=null
          && userSessionInfoObj.getBusinessEntity().getAddresses().get(0).getEntityAddress().getCountry()!=null
                ){
            isCountryAvailable = true;
        }
        return isCountryAvailable;
    }

    /**
     * Finds the first record whose code matches the smart-check code, ignoring case, and whose
     * active flag equals "Y", and returns the value of its first "countries" attribute. It returns
     * null when no such record exists or when that record has no such attribute.
     */
    private  String getAllowCountries( ClientMeta[] clientMetas){
        String allowCountries = null;

        if(clientMetas!=null && clientMetas.length>0){
            for (ClientMeta clientMeta: clientMetas){

                if (clientMeta != null
                        && clientMeta.getCode() != null
                        && clientMeta.getCode().equalsIgnoreCase("PDI1-PDI-SMRT_CHK_MOBILE")
                        && clientMeta.getIsActive()!=null && clientMeta.getIsActive().equalsIgnoreCase("Y")
                        ){
                    List<ClientMetaAttribute> clientMetaAttributeList = clientMeta.getAttributes();
                    if(clientMetaAttributeList!=null && clientMetaAttributeList.size()>0){
                        for(int i=0;i<clientMetaAttributeList.size();i++){
                            if(clientMetaAttributeList.get(i)!=null && clientMetaAttributeList.get(i).getCode()!=null &&
                                    clientMetaAttributeList.get(i).getCode().equalsIgnoreCase("countries")
                                    ){
                                // The first "countries" attribute decides, even when its value is null
                                allowCountries = clientMetaAttributeList.get(i).getValue();
                                break;
                            }
                        }
                    }
                    // Stops at the first matching active record, so later records with the same
                    // code are never consulted, even if the first one had no countries attribute.
                    break;
                }
            }
        }

        return  allowCountries;
    }

    /**
     * Splits the allow list on commas and compares each piece to the code, ignoring case but not
     * trimming. For "AAA,BBB", the code "bbb" is allowed, but for "AAA, BBB" the piece " BBB"
     * never equals "BBB". An empty or null argument gives false.
     */
    private boolean isCountryAllowedForSmartCheck(String userEntityCountryCode3,String smartCheckAllowCountryList){

        boolean isCountryAllowed = false;
        if(userEntityCountryCode3 != null && !userEntityCountryCode3.isEmpty() && smartCheckAllowCountryList!=null && !smartCheckAllowCountryList.isEmpty()){
            String[] countriesArray = smartCheckAllowCountryList.split(",");
            if(countriesArray != null && countriesArray.length > 0){
                for(String smartCheckCountry : countriesArray){
                    if(smartCheckCountry != null && smartCheckCountry.equalsIgnoreCase(userEntityCountryCode3)){
                        isCountryAllowed = true;
                        break;
                    }
                }
            }
        }
        return  isCountryAllowed;

    }

    /**
     * Without a network connection, nothing happens and the tile keeps its current visibility. The
     * no-argument Handler binds to the calling thread's looper, so when called from onResume the
     * result is delivered on the main thread, where the tile can be updated.
     */
    public void getClientMeta() {

        try {

            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                SyncHandler.getInstance().syncClientMeta(getActivity(), 4, "Mobile", false, new ResultReceiver(new Handler()) {

                    @Override
                    protected void onReceiveResult(int resultCode, Bundle bundle) {
                        super.onReceiveResult(resultCode, bundle);
                        // The sync result is expected as a JSON string under this key. A missing
                        // key, a non-success status or null items leave the cache empty, so the
                        // next resume tries the sync again.
                        if(bundle != null && bundle.containsKey("intent_service_result") && bundle.getString("intent_service_result") != null){
                            String responseJSONStr = bundle.getString("intent_service_result");
                            MizeResponse responsObj = new Gson().fromJson(responseJSONStr, MizeResponse.class);
                            if(responsObj != null && responsObj.getMeta() != null){
                                Gson gson = new Gson();
                                if(responsObj.getMeta().getStatus() != null && responsObj.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                                    if(responsObj.getItems() != null){
                                        String itemsJSON = gson.toJson(responsObj.getItems());
                                        // Items are round-tripped through JSON to turn generic
                                        // objects into typed ClientMeta entries.
                                        ClientMeta[] clientMetaArray = new Gson().fromJson(itemsJSON, ClientMeta[].class);
                                        // Caching here lets later resumes skip the sync and call
                                        // handleSmartCheck directly.
                                        CommonUtilities.getInstance().setClientMeta(clientMetaArray);
                                        handleSmartCheck();
                                    }
                                }
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
