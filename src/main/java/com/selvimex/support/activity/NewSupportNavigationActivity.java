/*
 * Opens the support search flow in its own screen and shows a SupportNewFragment in
 * R.id.content_frame_new. onCreate applies the branded theme, replaces the stock action bar with a
 * custom view whose cross closes the screen, clears SupportActionHandler's current domain and
 * proceed flag, and chooses a support mode in SupportSpecs from the SB_NAME extra. It then passes
 * the serial number and model id extras to the fragment. onDestroy clears the same handler state
 * again, so whichever screen comes next finds no domain left over from this one.
 */
package com.selvimex.support.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.fragment.SupportNewFragment;

public class NewSupportNavigationActivity extends AppCompatActivity {
    TextView actionBarTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be in place before setContentView so that the layout and action bar
        // inflate with it.
        setAppTheme();
        setContentView(R.layout.new_navigation_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // SupportActionHandler is a shared singleton, so a domain or proceed flag left by an
        // earlier screen would otherwise carry into this flow.
        SupportActionHandler.getInstance().setCurrentDomain(null);
        SupportActionHandler.getInstance().canProceedFurther = false;
        View customNav = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
        initActionBarViews(customNav);
        actionBar.setCustomView(customNav); // load your layout

        // SB_NAME is compared ignoring case: "SB_SUPPORT" selects mode 0 and "SB_PARTS_SUPPORT"
        // selects mode 1. With no extras, no SB_NAME or any other value, SupportSpecs is left as
        // it was, but the fragment below is still shown.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("SB_NAME") != null) {
                if (getIntent().getStringExtra("SB_NAME").equalsIgnoreCase("SB_SUPPORT")) {
                    SupportSpecs.getInstance().initNewSupportSpecs(0, com.selvimex.androidutils.R.id.content_frame_new, NewSupportNavigationActivity.this);
                } else if (getIntent().getStringExtra("SB_NAME").equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                    SupportSpecs.getInstance().initNewSupportSpecs(1, com.selvimex.androidutils.R.id.content_frame_new, NewSupportNavigationActivity.this);
                }
            }
        }


        Bundle oBundle = new Bundle();
        // If SELECTED_SERIAL_NUM is missing, serialNum is stored as null. isFromOtherSB is always
        // true when the fragment is opened from this screen.
        oBundle.putString("serialNum", this.getIntent().getStringExtra("SELECTED_SERIAL_NUM"));
        oBundle.putBoolean("isFromOtherSB", true);
        // The model id key is only added when the intent carries it, so the fragment can tell
        // "absent" from a value.
        if (getIntent().getStringExtra("globalModelID_strings") != null) {
            oBundle.putString("globalModelID_strings", getIntent().getStringExtra("globalModelID_strings"));
        }
        SupportNewFragment oSupportSearchFragment = new SupportNewFragment();
        oSupportSearchFragment.setArguments(oBundle);

        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_new, getSupportFragmentManager(),
                getSupportFragmentManager().beginTransaction(), oSupportSearchFragment);
    }

    private void initActionBarViews(View customNav) {
        TextView tv_back_cross = (TextView) customNav.findViewById(R.id.text_cross_Image);
        tv_back_cross.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf"));
        actionBarTitle = (TextView) customNav.findViewById(R.id.txtrecordid);
        tv_back_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title text comes from LocalizationHelper, keyed by the LABEL_SUPPORT string
        // resource.
        actionBarTitle.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LABEL_SUPPORT), "Support Center"));
        tv_back_cross.setTextColor(getResources().getColor(R.color.android_utils_action_bar_fileds_color));
        actionBarTitle.setTextColor(getResources().getColor(R.color.android_utils_action_bar_fileds_color));
    }

    @Override
    public void onBackPressed() {
        // super may only pop a fragment off the back stack. finish() makes sure Back always closes
        // the whole screen.
        super.onBackPressed();
        finish();
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the reset from onCreate, so the shared handler holds no domain after this screen
        // is gone.
        SupportActionHandler.getInstance().setCurrentDomain(null);
        SupportActionHandler.getInstance().canProceedFurther = false;
    }
}
