package com.selvimex.registration.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.fragment.RegistrationNewFragment;

/**
 * A new registration opened from another screen (intent action ACTIVITY_REGISTRATION_NEW, e.g. a
 * Customer 360 cell's +): hosts the new registration's first page, which starts it at once
 * (SELECTED_SB_OPT NEW) and closes this screen (isFromOtherSB) when the registration opens.
 */
public class NewRegistrationNavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CXBranding.getInstance().setAppTheme(this, com.selvimex.androidutils.R.style.BlueActionBarTheme);
        setContentView(com.selvimex.androidutils.R.layout.new_navigation_activity);
        RegistrationSpecs.getInstance().initNewRegistrationSpecs(this, com.selvimex.androidutils.R.id.content_frame_new);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_SB_OPT", "NEW");
            bundle.putBoolean("isFromOtherSB", true);
            NavigationHandler.getInstance().navigateToFragment(com.selvimex.androidutils.R.id.content_frame_new, getSupportFragmentManager(),
                    getSupportFragmentManager().beginTransaction(), new RegistrationNewFragment(), bundle);
        }
    }
}
