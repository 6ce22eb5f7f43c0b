/*
 * Shows the registration overview screen: option tiles for inbox, new registration, overview and
 * software registration, plus a list of recently viewed registrations read from the offline store
 * under the key ProductRegistrationWQ with a limit of ten. onCreateView inflates the layout, binds
 * the views, applies branding properties and localized labels over the layout defaults, then shows
 * or hides tiles by access rights and feature flags. Tile taps switch tabs on the host activity's
 * support action bar or start the software registration activity. Tapping a recent rebuilds its
 * ProductRegistration from stored JSON and opens the view activity; a long press offers a delete
 * that removes the entry and refetches the list. onResume refetches the recents and points the
 * RegistrationSpecs singleton back at the main container, while onActivityResult points it at the
 * sub container and forwards results.
 */
package com.selvimex.registration.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.GetLocalizationLabelListener;
import com.selvimex.GetLocalizationMessagesListener;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.singleClick.AdapterSingleClickListener;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.activity.SoftwareRegistartionActivity;
import com.selvimex.registration.adapter.RegistrationRecentsAdapter;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.widget.MZVerticalListView;

import java.util.List;

public class RegistrationDashboardFragment extends Fragment implements GetLocalizationLabelListener, GetLocalizationMessagesListener {
    /**
     * Limit passed to every getRecentsForSB call in this class (on create, on resume and after a
     * delete), so all three fetches ask for the same number of rows.
     */
    public final int MAX_NO_OF_RESULTS = 10;
    /**
     * Glyph text views next to each option and the square decoration, all given the icon font in
     * onCreateView; applyBranding may swap their glyphs and colors. dashboardHeaderText is the
     * page title instead, and it gets its text from displayLocaleLabels.
     */
    private TextView dashboardHeaderText, dashboardText,inboxText,advanceSearchText,newRegistrationText,importText,swregistrationTxt,squareText;
    /**
     * Icon font loaded in onCreateView before setHasOptionsMenu is called, so it is already set
     * when onCreateOptionsMenu applies it to the search icon.
     */
    Typeface typeFace;
    /**
     * Option buttons whose text comes from displayLocaleLabels; applyBranding looks the same views
     * up again into locals to set their color and size.
     */
    private Button btnDashboard,btnInbox,btnAdvSearch,btnNewRegistration,btnImport,btnSwRegistration;
    private LinearLayout ll_rg_overview_main;
    /**
     * Tile containers that carry the click handlers; onCreateView sets their visibility from
     * access rights and feature flags before attaching the handlers.
     */
    private LinearLayout layout_Dashboard, layout_inbox, layout_new_reg, layout_sw_registration;
    private LinearLayout dashboardLayout;

    private MZVerticalListView recentsListView;
    /**
     * Created once in onCreateView and refreshed through updateRecentsList in onResume and after a
     * delete; the list view keeps the same adapter throughout.
     */
    private RegistrationRecentsAdapter recentsAdapter;
    /**
     * Rows behind the recents list. confirmDelete indexes it by the context menu position, so it
     * has to hold the same rows in the same order as the adapter. It starts null and stays null if
     * the first fetch returns null.
     */
    private List<OfflineDataModel> offlineDataModelList = null;

    /**
     * initBrandPropertiesObject replaces this with the brand manager's copy or a fresh default, so
     * it is not null when applyBranding reads it.
     */
    public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

    /**
     * The steps run in a fixed order: inflate, load the font, fetch recents, bind views, then
     * branding and labels, which need the bound views, then visibility and click handlers, then
     * the recents list. The recents are fetched before the adapter is built so it starts with
     * data.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_dashboard, container, false);
        // Icon font shared by the square and per-option glyph views; applyBranding may later
        // change those glyphs through changeBrandIcon.
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // Turns on onCreateOptionsMenu for this fragment, which adds the global search action.
        setHasOptionsMenu(true);
        // The result may be null; it is passed as it is to the adapter created further down.
        offlineDataModelList = new OfflineDataHelper().getRecentsForSB(RegistrationSpecs.getInstance().activityInstance, "ProductRegistrationWQ", MAX_NO_OF_RESULTS);
        dashboardText = ((TextView) view.findViewById(R.id.registration_txt_dashboard));
        dashboardText.setTypeface(typeFace);
        inboxText = ((TextView) view.findViewById(R.id.registration_txt_inbox));
        inboxText.setTypeface(typeFace);
        swregistrationTxt = ((TextView) view.findViewById(R.id.txt_swregistration));
        swregistrationTxt.setTypeface(typeFace);
        advanceSearchText = ((TextView) view.findViewById(R.id.registration_txt_advance_search));
        advanceSearchText.setTypeface(typeFace);
        newRegistrationText = ((TextView) view.findViewById(R.id.registration_txt_new_registration));
        newRegistrationText.setTypeface(typeFace);
        importText = ((TextView) view.findViewById(R.id.registration_txt_import));
        importText.setTypeface(typeFace);
        squareText = ((TextView) view.findViewById(R.id.registration_text_square));
        squareText.setTypeface(typeFace);

        dashboardLayout = ((LinearLayout) view.findViewById(R.id.registration_layout_dashboard));


        ll_rg_overview_main = view.findViewById(R.id.ll_rg_overview_main);


        btnImport = ((Button) view.findViewById(R.id.registration_btn_import));
        btnInbox = ((Button) view.findViewById(R.id.registration_btn_inbox));
        btnSwRegistration = ((Button) view.findViewById(R.id.btn_swregistration));
        dashboardHeaderText=(TextView)view.findViewById(R.id.txt_Overview_header);
        btnDashboard = ((Button) view.findViewById(R.id.registration_btn_dashboard));
        btnNewRegistration = ((Button) view.findViewById(R.id.registration_btn_new));
        layout_inbox = ((LinearLayout) view.findViewById(R.id.registration_layout_inbox));
        layout_new_reg = ((LinearLayout) view.findViewById(R.id.registration_layout_new));
        layout_sw_registration = ((LinearLayout) view.findViewById(R.id.layout_swregistration));
        btnAdvSearch = ((Button) view.findViewById(R.id.registration_btn_adv_search));
        layout_Dashboard = ((LinearLayout) view.findViewById(R.id.registration_layout_dashboard));

        // Without the background image feature, the overview root gets a plain white background
        // color instead.
        if(!AccessControlManager.getInstance().isFeatureIncluded( RegistrationSpecs.getInstance().getActivityInstance(),"FEATURE_BACKGROUND_IMAGE")) {
            ll_rg_overview_main.setBackgroundColor( RegistrationSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white) );

        }

        // initBrandPropertiesObject must run before applyBranding, which reads
        // mzRegistrationBrandProps. displayLocaleLabels runs afterwards and sets the button and
        // header texts, so those texts come from localization, not from branding.
        initBrandPropertiesObject();
        applyBranding(view);
        displayLocaleLabels();

        // The inbox tile is shown only with REGISTRATION_INBOX access. Its click handler is
        // attached in both cases, but a view set to GONE receives no taps.
        if(!AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_INBOX",null,null)) {
                layout_inbox.setVisibility(View.GONE);
        }
        else{
            layout_inbox.setVisibility(View.VISIBLE);
        }
        layout_inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the inbox tab held in RegistrationSpecs on the host's action bar; no new
                // activity is started.
                RegistrationSpecs.getInstance().activityInstance.getSupportActionBar().selectTab(RegistrationSpecs.getInstance().inboxTab);
            }
        });

        // Same access gate for the new registration tile, keyed on REGISTRATION_NEW.
        if(!AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_NEW",null,null)) {
            layout_new_reg.setVisibility(View.GONE);
        }
        else {
            layout_new_reg.setVisibility(View.VISIBLE);
        }
        layout_new_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationSpecs.getInstance().activityInstance.getSupportActionBar().selectTab(RegistrationSpecs.getInstance().newTab);
            }
        });

        // The overview tile has no access or feature check here; tapping it selects the overview
        // tab.
        layout_Dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistrationSpecs.getInstance().activityInstance.getSupportActionBar().selectTab(RegistrationSpecs.getInstance().overviewTab);
            }
        });


        // Unlike the inbox and new registration tiles, the software registration tile depends on a
        // feature flag rather than an access right.
        if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().activityInstance, "FEATURE_ENABLE_SOFTWARE_REGISTRATION")) {
            layout_sw_registration.setVisibility(View.VISIBLE);
        }
        else {
            layout_sw_registration.setVisibility(View.GONE);
        }
        layout_sw_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this fragment, so the result returns to this fragment's
                // onActivityResult under request code 1022.
                Intent i=new Intent(RegistrationSpecs.getInstance().activityInstance, SoftwareRegistartionActivity.class);
                startActivityForResult(i, 1022);
            }
        });


        recentsListView = (MZVerticalListView)view.findViewById(R.id.registration_recents_listview);
        recentsAdapter = new RegistrationRecentsAdapter(RegistrationSpecs.getInstance().activityInstance, offlineDataModelList);
        recentsListView.setAdapter(recentsAdapter);
        recentsListView.setExpanded(true);
        // Registering the list makes a long press on a row call onCreateContextMenu and then
        // onContextItemSelected, which lead to confirmDelete.
        registerForContextMenu(recentsListView);

        recentsListView.setOnItemClickListener(new AdapterSingleClickListener() {
            @Override
            public void onAdapterSingleClick(AdapterView<?> parent, View view, int position, long id) {

                // The model comes from the row's tag rather than from offlineDataModelList by
                // position. A row whose tag is missing or is not an OfflineDataModel does nothing
                // when tapped.
                if(view.getTag() != null && view.getTag() instanceof OfflineDataModel){
                    OfflineDataModel offlineDataModel = (OfflineDataModel)view.getTag();
                    openRecentlyViewedRegistrationForm(offlineDataModel);
                }
            }
        });

        return view;
    }

    /**
     * Handles two request codes: 1022, used when the software registration activity is started,
     * and 3456, the code used in openRecentlyViewedRegistrationForm. Any other code only changes
     * the container.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, whatever the request code. onActivityResult comes before
        // onResume, and onResume then switches the container back to the main activity and main
        // container.
        RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getSubActivityInstance(),RegistrationSpecs.getInstance().getSubContainer());
        if(requestCode == 1022) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    // A new registration is launched only when both the SUCCESS and
                    // ProductRegistration extras are present; only their presence is checked, not
                    // their values. IS_IN_EDIT_MODE is cleared before the launch, so this shared
                    // flag is false when RegistrationNewActivity starts.
                    if (data.getStringExtra("SUCCESS") != null && data.getStringExtra("ProductRegistration") != null) {
                        RegistrationConstants.IS_IN_EDIT_MODE = false;
                        Intent intent = new Intent(RegistrationSpecs.getInstance().mainActivityInstance, RegistrationNewActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
        else if(requestCode == 3456){
            // All three extras must be present. The result is then passed upward: the host
            // activity returns RESULT_OK with the source and option values trimmed of whitespace.
            // SELECTED_INBOX_NAME is always replaced with the literal INBOX, whatever value came
            // back.
            if(resultCode == Activity.RESULT_OK && data.hasExtra("SELECTED_INBOX_NAME") && data.hasExtra("SELECTED_INBOX_SRC") && data.hasExtra("SELECTED_SB_OPT")){
                Intent intentObj = new Intent();
                intentObj.putExtra("SELECTED_INBOX_SRC",data.getStringExtra("SELECTED_INBOX_SRC").trim());
                intentObj.putExtra("SELECTED_INBOX_NAME","INBOX");
                intentObj.putExtra("SELECTED_SB_OPT", data.getStringExtra("SELECTED_SB_OPT").trim());
                RegistrationSpecs.getInstance().activityInstance.setResult(Activity.RESULT_OK,intentObj);
                // Finishing the host activity closes the registration screen and delivers
                // intentObj to the activity that started it.
                RegistrationSpecs.getInstance().activityInstance.finish();
            }
        }
    }
    /**
     * Rebuilds the full ProductRegistration from the JSON snapshot stored in the recents entry and
     * puts it in the ProductRegistrationDetails singleton. The bundle carries only the id as a
     * string, the status code and tab index 1. For example, id 57 becomes productNumber "57"; a
     * null boxed id would become "null".
     */
    private void openRecentlyViewedRegistrationForm(OfflineDataModel offlineDataModel) {
        Gson gson = new Gson();
        ProductRegistration selectedRegistration = gson.fromJson( offlineDataModel.getSelItemJSON(), ProductRegistration.class );
        ProductRegistrationDetails.getInstance().setProductRegistration( selectedRegistration );
        Bundle b = new Bundle();
        b.putString("productNumber", selectedRegistration.getId() + "");
        b.putString("recordStatus", selectedRegistration.getStatusCode());
        b.putInt("tabIndex", 1);
        Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationViewActivity.class);
        intent.putExtra("regViewBundle", b);
        // The activity is started from the main activity rather than from this fragment, with
        // request code 3456.
        RegistrationSpecs.getInstance().getMainActivityInstance().startActivityForResult(intent, 3456);
    }
    /**
     * Refetches the recents every time the fragment comes back to the foreground, and points the
     * container at the main activity and main container, the opposite of what onActivityResult
     * sets.
     */
    @Override
    public void onResume() {
        super.onResume();
        RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getMainActivityInstance(),RegistrationSpecs.getInstance().getMainContainer());

        // The null checks skip the refresh until the adapter, the list view and the activity
        // reference exist. The adapter gets the fetch result even when it is null, but
        // offlineDataModelList keeps its old rows in that case.
        if(recentsAdapter != null && recentsListView != null && RegistrationSpecs.getInstance().activityInstance != null){
            List<OfflineDataModel> recents = new OfflineDataHelper().getRecentsForSB(RegistrationSpecs.getInstance().activityInstance, "ProductRegistrationWQ", MAX_NO_OF_RESULTS);
            recentsAdapter.updateRecentsList(recents);
            // Keep the list used for context-menu deletes in step with the adapter
            if(recents != null) {
                offlineDataModelList = recents;
            }
        }
    }

    /**
     * The search action uses a custom action view. Its TextView shows a glyph in the dashboard
     * icon font and is colored like the back arrow through CXBranding.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.registration_dashboard_menu, menu);
        LinearLayout notificationLayout = (LinearLayout) menu.findItem(R.id.global_search).getActionView();
        final TextView imageview = (TextView) notificationLayout.findViewById(R.id.text_search_icon);
        imageview.setTypeface(typeFace);
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), imageview);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With ENABLE_GLOBAL_SEARCH_IN_SB, the shared GlobalSearchResultDisplayActivity
                // opens, and its static smartBlockToSearch is set to SB_REGISTRATION just before
                // the start. Otherwise the registration module's own
                // GlobalSearchResultDisplayActivity opens. Both get type_of_search set to
                // global_search.
                if((AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_GLOBAL_SEARCH_IN_SB")) ){
                    Intent intent = new Intent(getActivity(),GlobalSearchResultDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectedSmartBlock",4);
                    bundle.putString("type_of_search","global_search");
                    intent.putExtras(bundle);
                    GlobalSearchResultDisplayActivity.smartBlockToSearch= "SB_REGISTRATION";
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), com.selvimex.registration.activity.GlobalSearchResultDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type_of_search","global_search");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Adds a single Delete entry, item id 1, only when the long press is on the recents list. The
     * label is a fixed string, not a localized one.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId()==R.id.registration_recents_listview) {
            menu.add(Menu.NONE, 1, 1, "Delete");
        }
    }

    /**
     * The item id is not checked; any selection that reaches this method goes to confirmDelete
     * with the row position from AdapterContextMenuInfo. Returning true marks the selection as
     * handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        confirmDelete(position);
        return true;
    }

    /**
     * Looks up the registration brand properties by class name. When none are registered, a
     * default instance is used, so applyBranding always gets a non-null object.
     */
    private void initBrandPropertiesObject() {
        // Initialize mzRegistrationBrandProps
        mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties(MZRegistrationBrandProperties.class.getName());
        if(mzRegistrationBrandProps == null){
            mzRegistrationBrandProps = new MZRegistrationBrandProperties();
        }

    }

    /**
     * Changes look only where a brand property is non-null and non-empty; an empty property keeps
     * the layout default. Colors pass through Color.parseColor, so a value like #1A73E8 works and
     * an unparsable one throws. Sizes pass through Float.parseFloat and are used as scaled pixels,
     * so "18" gives 18sp. Every option tile takes its glyph color from the dashboard image font
     * color property and its button color and size from the shared option properties; only the
     * glyph differs per tile.
     */
    public void applyBranding(View view) {

        if (mzRegistrationBrandProps != null) {
            // The logo image is swapped only when a logo name is configured.
            ImageView imgBrandLogo = (ImageView) view.findViewById(R.id.registration_img_polygon);
            if(mzRegistrationBrandProps.getDashboardLogoImgName() != null && !mzRegistrationBrandProps.getDashboardLogoImgName().equals("")) {

                RegistrationBrandingHelper.changeBrandIcon( imgBrandLogo, mzRegistrationBrandProps.getDashboardLogoImgName() );

            }

            if(mzRegistrationBrandProps.getDashboardSquareImgFont() != null && !mzRegistrationBrandProps.getDashboardSquareImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(squareText,mzRegistrationBrandProps.getDashboardSquareImgFont());
            }


            // Looks up the header view again; it is the same view onCreateView bound.
            dashboardHeaderText = (TextView) view.findViewById(R.id.txt_Overview_header);
            if(mzRegistrationBrandProps.getDashboardHeaderTextColor() != null && !mzRegistrationBrandProps.getDashboardHeaderTextColor().equals("")) {
                dashboardHeaderText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardHeaderTextColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardHeaderTextSize() != null && !mzRegistrationBrandProps.getDashboardHeaderTextSize().equals("")) {
                dashboardHeaderText.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardHeaderTextSize() ) );
            }



            //  Dashboard Option  header text
            TextView dashboardOptionHeaderText = (TextView) view.findViewById( R.id.registration_txt_dashboard_option );
            // The recents title uses the option header's color and size, so both headers are
            // styled the same.
            TextView recentHeaderText = (TextView) view.findViewById( R.id.registration_recents_title );
            if(mzRegistrationBrandProps.getDashboardOptionHeaderTextColor() != null && !mzRegistrationBrandProps.getDashboardOptionHeaderTextColor().equals("")) {
                dashboardOptionHeaderText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionHeaderTextColor() ) );
                recentHeaderText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionHeaderTextColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardOptionHeaderTextSize() != null && !mzRegistrationBrandProps.getDashboardOptionHeaderTextSize().equals("")) {
                dashboardOptionHeaderText.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionHeaderTextSize() ) );
                recentHeaderText.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionHeaderTextSize() ) );
            }

            // Dashboard Option Dashboard
            Button btnDashboard = ((Button) view.findViewById(R.id.registration_btn_dashboard));
            if(mzRegistrationBrandProps.getDashboardOptionDashboardImgFont() != null && !mzRegistrationBrandProps.getDashboardOptionDashboardImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(dashboardText,mzRegistrationBrandProps.getDashboardOptionDashboardImgFont());
            }

            if(mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                dashboardText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardOptionTextColor() != null && !mzRegistrationBrandProps.getDashboardOptionTextColor().equals("")) {
                btnDashboard.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionTextColor() ) );
            }
            if(mzRegistrationBrandProps.getDashboardOptionTextSize() != null && !mzRegistrationBrandProps.getDashboardOptionTextSize().equals("")) {
                btnDashboard.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionTextSize() ) );
            }


            // Dashboard Option Inbox
            Button btnInbox = ((Button) view.findViewById(R.id.registration_btn_inbox));
            // The inbox glyph is swapped only when its own image font property is set; its color
            // comes from the shared dashboard glyph color below.
            if(mzRegistrationBrandProps.getDashboardOptionInboxImgFont() != null && !mzRegistrationBrandProps.getDashboardOptionInboxImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(inboxText,mzRegistrationBrandProps.getDashboardOptionInboxImgFont());
            }

            if(mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                inboxText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardOptionTextColor() != null && !mzRegistrationBrandProps.getDashboardOptionTextColor().equals("")) {
                btnInbox.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionTextColor() ) );
            }
            if(mzRegistrationBrandProps.getDashboardOptionTextSize() != null && !mzRegistrationBrandProps.getDashboardOptionTextSize().equals("")) {
                btnInbox.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionTextSize() ) );
            }


            // Dashboard Option New Registration
            Button btnNewRegistration = ((Button) view.findViewById(R.id.registration_btn_new));
            // Same pattern for the new registration tile: its own glyph property, with the shared
            // glyph color, text color and size.
            if(mzRegistrationBrandProps.getDashboardOptionNewRegisterImgFont() != null && !mzRegistrationBrandProps.getDashboardOptionNewRegisterImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(newRegistrationText,mzRegistrationBrandProps.getDashboardOptionNewRegisterImgFont());
            }

            if(mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                newRegistrationText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardOptionTextColor() != null && !mzRegistrationBrandProps.getDashboardOptionTextColor().equals("")) {
                btnNewRegistration.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionTextColor() ) );
            }
            if(mzRegistrationBrandProps.getDashboardOptionTextSize() != null && !mzRegistrationBrandProps.getDashboardOptionTextSize().equals("")) {
                btnNewRegistration.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionTextSize() ) );
            }


            // Dashboard Option Software Registration
            Button btnSwRegistration = ((Button) view.findViewById(R.id.btn_swregistration));
            // Same pattern for the software registration tile.
            if(mzRegistrationBrandProps.getDashboardOptionSwRegisterImgFont() != null && !mzRegistrationBrandProps.getDashboardOptionSwRegisterImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(swregistrationTxt,mzRegistrationBrandProps.getDashboardOptionSwRegisterImgFont());
            }

            if(mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                swregistrationTxt.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardOptionTextColor() != null && !mzRegistrationBrandProps.getDashboardOptionTextColor().equals("")) {
                btnSwRegistration.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionTextColor() ) );
            }
            if(mzRegistrationBrandProps.getDashboardOptionTextSize() != null && !mzRegistrationBrandProps.getDashboardOptionTextSize().equals("")) {
                btnSwRegistration.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionTextSize() ) );
            }



            // Dashboard Option Advance search
            Button btnAdvSearch = ((Button) view.findViewById(R.id.registration_btn_adv_search));
            // Same pattern for the advanced search tile.
            if(mzRegistrationBrandProps.getDashboardOptionSearchImgFont() != null && !mzRegistrationBrandProps.getDashboardOptionSearchImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(advanceSearchText,mzRegistrationBrandProps.getDashboardOptionSearchImgFont());
            }

            if(mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                advanceSearchText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardOptionTextColor() != null && !mzRegistrationBrandProps.getDashboardOptionTextColor().equals("")) {
                btnAdvSearch.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionTextColor() ) );
            }
            if(mzRegistrationBrandProps.getDashboardOptionTextSize() != null && !mzRegistrationBrandProps.getDashboardOptionTextSize().equals("")) {
                btnAdvSearch.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionTextSize() ) );
            }


            // Dashboard Option Import
            Button btnImport = ((Button) view.findViewById(R.id.registration_btn_import));
            // Same pattern for the import tile.
            if(mzRegistrationBrandProps.getDashboardOptionImportImgFont() != null && !mzRegistrationBrandProps.getDashboardOptionImportImgFont().equals("")) {
                RegistrationBrandingHelper.changeBrandIcon(importText,mzRegistrationBrandProps.getDashboardOptionImportImgFont());
            }

            if(mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() != null && !mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor().equals("")) {
                importText.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionDashboardImgFontColor() ) );
            }

            if(mzRegistrationBrandProps.getDashboardOptionTextColor() != null && !mzRegistrationBrandProps.getDashboardOptionTextColor().equals("")) {
                btnImport.setTextColor( Color.parseColor( mzRegistrationBrandProps.getDashboardOptionTextColor() ) );
            }
            if(mzRegistrationBrandProps.getDashboardOptionTextSize() != null && !mzRegistrationBrandProps.getDashboardOptionTextSize().equals("")) {
                btnImport.setTextSize( Float.parseFloat( mzRegistrationBrandProps.getDashboardOptionTextSize() ) );
            }

        }
    }

    /**
     * Replaces texts with localized labels, using each resource string as the lookup key; a null
     * lookup keeps the text already shown. The overview label is used for both the overview button
     * and the page header. Runs from onCreateView and again when a label load finishes, so labels
     * that arrive later still appear. The getActivity check skips getResources, which throws when
     * the fragment is detached.
     */
    public void displayLocaleLabels() {
        if(getActivity() != null) {
            if(LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_IMPORT) ) != null){
                btnImport.setText( LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_IMPORT) ) );
            }

            if(LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_INBOX) ) != null){
                btnInbox.setText( LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_INBOX) ) );
            }

            if(LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION_DASHBOARD) ) != null){
                btnNewRegistration.setText( LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_NEW_REGISTRATION_DASHBOARD) ) );
            }

            if(LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW) ) != null){
                btnDashboard.setText( LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW) ) );
            }


            if(LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW) ) != null){
                dashboardHeaderText.setText( LocalizationHelper.getInstance().getLabelDisplayValue( getResources().getString(R.string.REGISTRATION_LABEL_OVERVIEW) ) );
            }
        }
    }

    /**
     * Nothing needs to happen when a label load starts; only completion updates the screen.
     */
    @Override
    public void OnLocalizationLabelTaskStarted() {

    }

    /**
     * Reapplies the labels once the label load completes.
     */
    @Override
    public void OnLocalizationLabelTaskCompleted() {
        displayLocaleLabels();

    }

    @Override
    public void OnLocalizationMessagesTaskStarted() {

    }

    /**
     * Message loads do not change anything on this screen.
     */
    @Override
    public void OnLocalizationMessagesTaskCompleted() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * Asks for confirmation in a dialog that cannot be cancelled, so it closes only through Yes or
     * Cancel. On Yes, the entry at position is parsed to get its registration id, and that id
     * removes the recent under ProductRegistrationWQ. Example: a long press on the third row gives
     * position 2, which has to be the third element of offlineDataModelList for the right record
     * to be removed.
     */
    public void confirmDelete(int position){
        // Final copy that the Yes handler captures.
        final int pos = position;
        final AlertDialog alertDialog = new AlertDialog.Builder( RegistrationSpecs.getInstance().getActivityInstance() ).create();
        String yesText = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_YES);
        String cancelText = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CANCEL);
        // Not cancelable, so a back press or an outside tap does not close the dialog without a
        // choice.
        alertDialog.setCancelable(false);

        alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CONFIRM_DEL_MSG));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yesText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Read when Yes is pressed, not when the dialog opened, so the position has to
                // still match the list at that point.
                OfflineDataModel offlineDataModel = offlineDataModelList.get(pos);
                Gson gson = new Gson();
                ProductRegistration productRegistrationSelected = gson.fromJson(offlineDataModel.getSelItemJSON(), ProductRegistration.class);
                OfflineDataHelper dataHelper = new OfflineDataHelper();
                // The id is passed as a string, in the same id + "" form that
                // openRecentlyViewedRegistrationForm uses.
                dataHelper.removeSelRecent(RegistrationSpecs.getInstance().getActivityInstance(),  productRegistrationSelected.getId() + "", "ProductRegistrationWQ");
                // Refetched rather than trimmed locally, so the list matches the store and the
                // cap. When the fetch returns null, offlineDataModelList and the adapter both
                // keep their old rows.
                List<OfflineDataModel> recents = new OfflineDataHelper().getRecentsForSB(RegistrationSpecs.getInstance().activityInstance,"ProductRegistrationWQ", MAX_NO_OF_RESULTS);
                if(recents != null) {
                    offlineDataModelList = recents;
                }
                if(recentsAdapter != null && recents != null) {
                    recentsAdapter.updateRecentsList(offlineDataModelList);
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the recent stays in the store and in the list.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
}
