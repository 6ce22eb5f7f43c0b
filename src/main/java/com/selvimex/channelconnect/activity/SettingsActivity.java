/*
 * Hosts the settings screen. onCreate brands the theme, inflates the layout, loads the icon font,
 * builds a custom action bar and then shows the cellular settings fragment. The last created
 * instance is kept in a static field so other code can reach it. Closing from the action-bar arrow
 * or from back at the root fragment plays the reverse slide before finishing. The enter animation
 * is the opposite slide.
 */
package com.selvimex.channelconnect.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.fragment.CellularSettingsFragment;
import com.selvimex.pdi.R;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Overwritten on every onCreate, so it points at the most recently created instance.
     */
    public static  SettingsActivity instance;

    public TextView text_actionbar_title, text_back_arrow_img,text_actionbar_Record_id;

    public Typeface typeFace = null;

    public static SettingsActivity getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        // Set before anything else, so that code reached during theme, action-bar or fragment
        // setup can already reach this activity.
        instance = this;

        // The theme has to be applied before setContentView, because the layout's views take their
        // styling when inflated.
        setAppTheme();

        setContentView(com.selvimex.channelconnect.R.layout.activity_settings);


        // Loaded before createActionBar, which gives this typeface to the back-arrow glyph.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        createActionBar();


        // Every launch starts with the cellular settings page inside settings_content_frame.
        moveToFragment(new CellularSettingsFragment());

    }

    private void setAppTheme() {
        setTheme(com.selvimex.channelconnect.R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(this, com.selvimex.channelconnect.R.style.BlueActionBarTheme);
    }


    protected ActionBar createActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Hides the default home icon, title and up arrow, so only the custom view set below is
        // shown.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Initiate custom layout for actionbar
        LayoutInflater inflator = LayoutInflater.from(this);
        View customView = inflator.inflate(com.selvimex.channelconnect.R.layout.common_action_bar, null);

        text_actionbar_title = (TextView) customView.findViewById(com.selvimex.channelconnect.R.id.text_common_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        // The title text comes from LocalizationHelper, which receives both the locale key
        // resource and the plain settings label.
        text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.channelconnect.R.string.locale_label_settings), getString(com.selvimex.channelconnect.R.string.label_settings)));


        text_back_arrow_img = (TextView) customView.findViewById(com.selvimex.channelconnect.R.id.common_action_bar_close_icon);
        text_back_arrow_img.setTypeface(typeFace);

        // Branding colours are applied to the arrow, the title and the bar background before the
        // view is attached.
        CXBranding.getInstance().setActionBarBackArrowColor(SettingsActivity.this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(SettingsActivity.this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(SettingsActivity.this, customView);



        actionBar.setCustomView(customView);

        actionBar.setDisplayShowCustomEnabled(true);

        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides any open keyboard before finishing, so it does not stay on screen over the
                // previous activity.
                CommonUtilities.getInstance().hideSoftKeyboard(SettingsActivity.this.instance);

                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
            }

        });

        return actionBar;
    }


    /**
     * Hands the transaction and the target container to NavigationHandler. Any exception is only
     * printed, and the current fragment stays in place.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigation = NavigationHandler.getInstance();
            FragmentTransaction transctn = getSupportFragmentManager().beginTransaction();
            navigation.navigateToFragment(com.selvimex.channelconnect.R.id.settings_content_frame, getSupportFragmentManager(), transctn, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        // With one or zero back-stack entries, the activity plays the reverse slide and finishes.
        // The default back handling still runs afterwards in every case, and with more entries it
        // is the only handling.
        if(getSupportFragmentManager().getBackStackEntryCount()<= 1){
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }
        super.onBackPressed();
    }
}
