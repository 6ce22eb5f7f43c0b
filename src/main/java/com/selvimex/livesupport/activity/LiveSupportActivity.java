/*
 * Hosts the live-support screens in one fragment container. onCreate records itself as the static
 * instance, applies the theme and a branded custom action bar, and copies stream settings from a
 * properties file and then the intent extras into StreamConfig. It then opens the first screen: a
 * record-confirmation dialog that leads to PublishStreamFragment when publishing, otherwise
 * SetStreamNameFragment in subscribe mode. Fragments and dialog buttons call back through
 * getInstance to reach moveToFragment. onBackPressed clears both mode flags and then chooses
 * between finishing and the normal back behaviour.
 */
package com.selvimex.livesupport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.selvimex.livesupport.R;
import com.selvimex.livesupport.StreamConfig;
import com.selvimex.livesupport.fragments.PublishStreamFragment;
import com.selvimex.livesupport.fragments.SetStreamNameFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.Properties;

public class LiveSupportActivity extends AppCompatActivity {

    /**
     * Reassigned on every onCreate and never cleared here, so it refers to the most recently
     * created activity.
     */
    private static LiveSupportActivity activityInstance;
    public TextView text_actionbar_title;
    public TextView text_back_arrow_img;
    public Typeface typeFace = null;

    /**
     * Returns the last created instance of this Activity
     *
     * @return Instance of Activity
     */
    public static LiveSupportActivity getInstance() {
        return activityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because setStreamConfig and showRecordConfirmation pass getInstance() as
        // their context; later, they would get null or an older activity.
        activityInstance = this;
        // The theme is applied before setContentView so the inflated layout and action bar use it.
        setAppTheme();
        this.setContentView(R.layout.activity_live_support);
        // Loaded before createActionBar, which sets this font on the back-arrow glyph.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        createActionBar();
        // Must follow createActionBar, which assigns the two TextViews this recolours.
        this.applyBranding();
        setStreamConfig();
        // Bundle getters return false or null for absent keys, so extras without IS_PUBLISHING
        // lead to the subscribe path. With no extras at all, the flags keep whatever the singleton
        // held from earlier use in the process.
        if (getIntent().getExtras() != null) {
            StreamConfig.getInstance().setLoginIdAsstreamName(getIntent().getExtras().getBoolean("LOGIN_ID_AS_STREAM_NAME"));
            StreamConfig.getInstance().setStreamName(getIntent().getExtras().getString("STREAM_NAME"));
            StreamConfig.getInstance().setPublishing(getIntent().getExtras().getBoolean("IS_PUBLISHING"));
            StreamConfig.getInstance().calledFromHandler = getIntent().getExtras().getBoolean("IS_CALLED_FROM_HANDLER");
        }

        // A fragment restored by the fragment manager is kept as it is.
        if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.content_frame_live_support) == null) {
            if(StreamConfig.getInstance().isPublishing()){
                showRecordConfirmation();
            }else {
                // Any launch that is not publishing is treated as subscribing.
                StreamConfig.getInstance().setSubscribing(true);
                moveToFragment(new SetStreamNameFragment());
            }
        }
    }

    private void setStreamConfig() {
        // Each value below is parsed without a fallback. A missing key makes getProperty return
        // null, so Integer.parseInt throws NumberFormatException and Float.parseFloat throws
        // NullPointerException, which ends onCreate; Boolean.parseBoolean just gives false.
        Properties properties = CommonUtilities.getInstance().getServiceProperties(getInstance(), "video_stream.properties");
        StreamConfig.getInstance().setStreamHost(properties.getProperty("stream.host.url"));
        StreamConfig.getInstance().setStreamContext(properties.getProperty("stream.context"));
        StreamConfig.getInstance().setStreamPort(Integer.parseInt(properties.getProperty("stream.port")));
        StreamConfig.getInstance().setStreamBufferTime(Float.parseFloat(properties.getProperty("stream.bufferTime")));
        // True only for the text "true" in any letter case; "yes", "1" or an absent key all give
        // false.
        StreamConfig.getInstance().setStreamIsVideoOn(Boolean.parseBoolean(properties.getProperty("stream.video_on")));
        StreamConfig.getInstance().setStreamIsAudioOn(Boolean.parseBoolean(properties.getProperty("stream.audio_on")));
        StreamConfig.getInstance().setStreamCameraWidth(Integer.parseInt(properties.getProperty("stream.camera_width")));
        StreamConfig.getInstance().setStreamCameraHeight(Integer.parseInt(properties.getProperty("stream.camera_height")));
        StreamConfig.getInstance().setStreamBitrate(Integer.parseInt(properties.getProperty("stream.bitrate")));
        StreamConfig.getInstance().setStreamSubscribeBufferTime(Float.parseFloat(properties.getProperty("stream.subscribeBufferTime")));
        StreamConfig.getInstance().setChatEnabled(Boolean.parseBoolean(properties.getProperty("isChatEnabled")));
    }

    /**
     * Sets The Theme for this Activity
     */

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this,
                R.style.LiveActionBarTheme);
    }

    /**
     * Creates The ActionBar For this Activity
     *
     * @return the configured ActionBar
     */

    private ActionBar createActionBar() {
        // Dereferenced at once, so this relies on the theme from setAppTheme supplying an action
        // bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.livesupport_actionbar_custom, null);
        text_actionbar_title = (TextView) v.findViewById(R.id.text_new_reg_actionbar_title);

        text_actionbar_title.setTypeface(null, Typeface.BOLD);

        //for Customized ImageArrow
        text_back_arrow_img = (TextView) v.findViewById(R.id.text_registration_cross2_Image);
        // The arrow is a glyph from the custom font, so it only renders once typeFace is set on
        // this view.
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setTypeface(typeFace);
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);


        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);

        CXBranding.getInstance().setActionBarColor(this, v);

        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        // Finishes directly, bypassing onBackPressed, so the mode flags are not cleared on this
        // path. LiveSupportFragment later replaces this listener with one that pops the back
        // stack.
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return actionBar;

    }

    /**
     * Applies Branding
     */
    private void applyBranding() {


        // Runs after the branding colours are set, so for this feature black overrides them.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_AGCO_CLIENT")) {
            text_actionbar_title.setTextColor(Color.BLACK);
            text_back_arrow_img.setTextColor(Color.BLACK);
        }
    }


    /**
     * The caller gets no signal of failure: any exception from the navigation call is printed and
     * swallowed, and the current screen stays.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            navigationHandler.navigateToFragment(R.id.content_frame_live_support, getSupportFragmentManager(), transaction, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Both flags are cleared on every back press, whichever branch follows.
        StreamConfig.getInstance().setSubscribing(false);
        StreamConfig.getInstance().setPublishing(false);
        // Grouped as (publish visible AND called from handler) OR (set-name visible). Example:
        // publish screen visible with calledFromHandler false and no visible set-name screen gives
        // super.onBackPressed. Lookups use the class name as the tag, so they match only fragments
        // added under that tag.
        if ((getSupportFragmentManager().findFragmentByTag(PublishStreamFragment.class.getName()) != null && getSupportFragmentManager().findFragmentByTag(PublishStreamFragment.class.getName()).isVisible()
                && StreamConfig.getInstance().calledFromHandler)
        || getSupportFragmentManager().findFragmentByTag(SetStreamNameFragment.class.getName()) != null && getSupportFragmentManager().findFragmentByTag(SetStreamNameFragment.class.getName()).isVisible()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both buttons write isRecording into the one shared bundle, attach it to the one shared
     * PublishStreamFragment and navigate. Dismissal is in finally so the dialog closes whatever
     * navigation does.
     */
    public void showRecordConfirmation() {
        AlertDialog alertDialog = CommonUtilities.getInstance().getDialog(getInstance(), "Record Confirmation");
        // Back and outside taps are disabled, so the user must pick Yes or No before any fragment
        // is shown.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Would you like to record this video call?");
        final Bundle bundle = new Bundle();
        final PublishStreamFragment publishStreamFragment = new PublishStreamFragment();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    bundle.putBoolean("isRecording", true);
                    publishStreamFragment.setArguments(bundle);
                    LiveSupportActivity.getInstance().moveToFragment(publishStreamFragment);
                } finally {
                    dialog.dismiss();
                }

            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    bundle.putBoolean("isRecording", false);
                    publishStreamFragment.setArguments(bundle);
                    LiveSupportActivity.getInstance().moveToFragment(publishStreamFragment);
                } finally {
                    dialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Checked on every resume; nothing in this class sets the orientation back.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
