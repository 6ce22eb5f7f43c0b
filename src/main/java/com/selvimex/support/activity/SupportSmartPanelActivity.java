/*
 * Sets up the support smart panel screen. It registers R.id.content_frame_support_smartpanel with
 * SupportSpecs as both the container and the sub container, and reads the product serial number.
 * It builds a branded custom action bar whose views are kept in static fields, so other classes
 * can retitle it, and then opens the page named by Edit_page_Number. The static fields outlive
 * each instance. onDestroy marks the panel finished and resets SmartpanelHandler's selections, so
 * the next panel starts empty.
 */
package com.selvimex.support.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.fragment.SupportSmartPanelSupportTypeFragment;
import com.selvimex.support.fragment.SupportSmartPanelSupportTypeHelpFragment;

/**
 * This activity is the main class for support smart panel,
 * depending on the page number in intent data, it will navigate to certain Fragments.
 */
public class SupportSmartPanelActivity extends AppCompatActivity {
    /**
     * Static and shared by every instance. Each onCreate overwrites it with that launch's serial
     * number.
     */
    public static String selectedProductSerialNumber;
    /**
     * These hold the most recently inflated action bar views, so the static setters write to the
     * latest panel's bar.
     */
    public static TextView text_actionbar_title, backArrowIcon_smartpanel;
    public static LinearLayout actionBarTitleLayout_smartpanel;
    /**
     * Set to true by onDestroy.
     */
    public static boolean isActivityFinished;
    public static TextView newoperation, apply;
    public static TextView text_support_cross_Image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.activity_support_smart_panel);
        _initialSetup();
    }

    private void _initialSetup() {
        SupportSpecs.getInstance().setContainer_ID(this, R.id.content_frame_support_smartpanel);
        SupportSpecs.getInstance().setSubContainer_ID(this, R.id.content_frame_support_smartpanel);
        // The intent must carry extras; getExtras() returns null otherwise and this call fails.
        selectedProductSerialNumber = getIntent().getExtras().getString("SUPPORT_PRODUCT_SERIAL_NUMBER");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        View customNav = LayoutInflater.from(this).inflate(R.layout.support_smartpanel_custom_actionbar, null);

        text_actionbar_title = (TextView) customNav.findViewById(R.id.text_support_smartpanel_actionbar_title);
        // A null family with BOLD keeps the default font in bold.
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        actionBarTitleLayout_smartpanel = (LinearLayout) customNav.findViewById(R.id.layout_title);
        backArrowIcon_smartpanel = (TextView) customNav.findViewById(R.id.text_support_smartpanel_cross_Image);
        backArrowIcon_smartpanel.setTypeface(SupportSpecs.getInstance().typeFace);
        // Moves the icon above its siblings in z-order, so it is drawn on top of any overlapping
        // title view.
        backArrowIcon_smartpanel.bringToFront();
        apply = (TextView) customNav.findViewById(R.id.text_apply);

        // Branding colours are applied to the inflated views before they are attached to the
        // action bar.
        CXBranding.getInstance().setActionBarBackArrowColor(this, backArrowIcon_smartpanel);
        CXBranding.getInstance().setActionBarTitleColor(this, apply);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, customNav);


        actionBar.setCustomView(customNav); // load your layout

        actionBar.setDisplayShowCustomEnabled(true);
        // This needs text_actionbar_title and apply, which are assigned above.
        displayLocaleLabels();
        backArrowIcon_smartpanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity that SupportSpecs currently holds, not necessarily this one.
                SupportSpecs.getInstance().getActivityInstance().finish();
            }
        });
        // Edit_page_Number defaults to 0, which opens no fragment and leaves the frame empty.
        moveToFragment(getIntent().getIntExtra("Edit_page_Number", 0));
    }


    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    /**
     * Page 1 opens the support type fragment and page 2 opens its help fragment; any other number
     * does nothing. Both pages go into SupportSpecs' current container, which _initialSetup has
     * just set to this panel's frame.
     */
    public void moveToFragment(int mPageNmber) {
        switch (mPageNmber) {
            case 1:
                SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(), new SupportSmartPanelSupportTypeFragment());
                break;
            case 2:
                SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(), new SupportSmartPanelSupportTypeHelpFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it works only after some instance has run onCreate and assigned the title view.
     */
    public static void setActionBarTitle(String setTitleAsText) {
        text_actionbar_title.setText(setTitleAsText);
    }

    /**
     * To clear all the selected values.
     */
    public void clearFields() {
        // Every selection returns to position 0 and the description becomes empty, giving the next
        // panel a fresh state.
        SmartpanelHandler.getInstance().setSelectedcausePosition(0);
        SmartpanelHandler.getInstance().setSelectedreasonPosition(0);
        SmartpanelHandler.getInstance().setSelectedcomplaintPosition(0);
        SmartpanelHandler.getInstance().setDescription("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Other screens point these ids elsewhere while they are in front, so the panel claims
        // both of them again on each resume.
        SupportSpecs.getInstance().setContainer_ID(this, R.id.content_frame_support_smartpanel);
        SupportSpecs.getInstance().setSubContainer_ID(this, R.id.content_frame_support_smartpanel);
    }

    public void displayLocaleLabels() {
        // Each label is replaced only when LocalizationHelper returns a value; otherwise the
        // layout's own text stays.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_NEW_REQUEST)) != null)
            SupportSmartPanelActivity.text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_NEW_REQUEST)));
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_APPLY)) != null)
            SupportSmartPanelActivity.apply.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_APPLY)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag and the cleared selections stay in static and singleton state after this
        // instance has gone.
        isActivityFinished = true;
        clearFields();
    }
}
