/*
 * Hosts one profile-related fragment, chosen by the profile_key Intent extra, under a custom
 * branded action bar. The fragments come from getters on ChannelConnectActivity's instance and are
 * placed into content_frame_new_profile through NavigationHandler. A static self-reference and the
 * static action-bar views are set in onCreate. onDestroy clears them only if the instance being
 * destroyed is still the current one. Back press normally closes the screen. Under
 * FEATURE_AGCO_CLIENT with an empty internal app name it stays open and asks a present
 * UserProfileFragment to show its name validation.
 */
package com.selvimex.channelconnect.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.fragment.UserProfileFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class ProfileNewActivity extends AppCompatActivity implements Constants {

    public static TextView text_actionbar_title;
    public static TextView text_back_arrow_img;
    public static ActionBar actionBar;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance() returns null once the current
     * instance is destroyed.
     */
    private static ProfileNewActivity activityinstance;
    public static ProfileNewActivity getInstance() {
        return activityinstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first so the getInstance() calls further down in onCreate already return this
        // instance.
        activityinstance = this;
        super.onCreate(savedInstanceState);

        setAppTheme();
        setContentView(R.layout.activity_profile_new);
        final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        //Setting actionbar apperance
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.profile_actionbar_custom, null);

        text_actionbar_title = (TextView) v.findViewById(R.id.text_new_reg_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);

        text_back_arrow_img = (TextView) v.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setTypeface(typeFace);

        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarColor(this,v);

        bar.setCustomView(v);
        bar.setDisplayShowCustomEnabled(true);

        //Action bar navigation
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the soft keyboard before finishing so it does not stay on screen over the
                // previous activity.
                InputMethodManager imm = (InputMethodManager) ProfileNewActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(text_back_arrow_img.getWindowToken(), 0);
                finish();
            }
        });

        // Matching is case-insensitive. The two if-chains test different labels, so at most one
        // fragment is loaded, and an unrecognised key loads none.
        String fragmentToBeLoaded = getIntent().getStringExtra("profile_key");
        if (fragmentToBeLoaded.equalsIgnoreCase("Change Password")) {
            getInstance().moveToFragment(ChannelConnectActivity.getInstance().getChangePasswordFragment());
        } else if (fragmentToBeLoaded.equalsIgnoreCase("Feedback")) {
            getInstance().moveToFragment(ChannelConnectActivity.getInstance().getUserFeedbackFragment());
        } else if (fragmentToBeLoaded.equalsIgnoreCase("User Profile")) {
            getInstance().moveToFragment(ChannelConnectActivity.getInstance().getUserProfileFragment());
        }

        if (fragmentToBeLoaded.equalsIgnoreCase("Help")) {
            getInstance().moveToFragment(ChannelConnectActivity.getInstance().getHelpFragment());
        } else if (fragmentToBeLoaded.equalsIgnoreCase("Contact Us")) {
            getInstance().moveToFragment(ChannelConnectActivity.getInstance().getContactUsFragment());
        } else if (fragmentToBeLoaded.equalsIgnoreCase("About")) {
            getInstance().moveToFragment(ChannelConnectActivity.getInstance().getAboutFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard keeps a newer instance's static references intact when an older instance is
        // destroyed after the newer one was created.
        if (activityinstance == this) {
            activityinstance = null;
            text_actionbar_title = null;
            text_back_arrow_img = null;
            actionBar = null;
        }
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    /**
     * Any exception while navigating is printed and swallowed, so a failed fragment change does
     * not end the activity.
     */
    public void moveToFragment(Fragment _nextFragment) {
        try {
            NavigationHandler _navHandler = NavigationHandler.getInstance();
            FragmentTransaction _ft = getSupportFragmentManager().beginTransaction();
            _navHandler.navigateToFragment(R.id.content_frame_new_profile, getSupportFragmentManager(), _ft, _nextFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Here back press does not finish. It only asks the user profile fragment to show name
        // validation, and only if that fragment is found by its class-name tag and its validation
        // view exists.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT") && CommonUtilities.getInstance().getIntenalNameForApp(this).isEmpty()) {
            UserProfileFragment fragment = ((UserProfileFragment) getSupportFragmentManager().findFragmentByTag(UserProfileFragment.class.getName()));
            if (null != fragment && null != fragment.txtNameValidation)
                fragment.displayUserNameValidation();
        } else {
            finish();
        }
    }
}
