/*
 * Opens a service module straight into its new-record flow. It applies the branded theme, inflates
 * a layout holding a content frame, and hands that frame, the SB_NAME extra and a bundle marked
 * NEW and isFromOtherSB to the shared ServiceSpecs.
 */
package com.selvimex.service;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.brandingmanager.CXBranding;

public class NewServiceNavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        setAppTheme();
        setContentView(com.selvimex.androidutils.R.layout.new_navigation_activity);
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_SB_OPT", "NEW");
        bundle.putBoolean("isFromOtherSB", true);
        ServiceSpecs.getInstance().initNewServiceSpecs(this, com.selvimex.androidutils.R.id.content_frame_new, getIntent().getStringExtra("SB_NAME"), bundle);
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, com.selvimex.androidutils.R.style.BlueActionBarTheme);
    }
}
