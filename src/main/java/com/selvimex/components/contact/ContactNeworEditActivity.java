/*
 * Runs a screen for creating or editing a contact. onCreate stores the activity in a static field,
 * loads the session info and an icon font from assets, and installs a custom action bar with a
 * localized title and a close button. It then places a ContactNeworEditFragment into the
 * contact_edit container and passes it the launching intent's extras. The close button and the
 * back key both return RESULT_OK with responseBusinessEntityContact as JSON under
 * "business_entity_conact" and then finish. If no contact was set, Gson writes the JSON literal
 * null. Each resume may lock the screen to portrait when a feature flag is on.
 */
package com.selvimex.components.contact;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import models.UserSessionInfo;

public class ContactNeworEditActivity extends AppCompatActivity {

    /**
     * Shared handle that getInstance() returns; onCreate sets it and onDestroy clears it.
     */
    public static ContactNeworEditActivity activity = null;
    public BusinessEntity businessEntity;
    public boolean IS_IN_NEW_MODE = false;
    public boolean IS_IN_EDIT_MODE = false;

    Button btnClose;
    TextView txtTitle;
    public UserSessionInfo userInfo;
    public Typeface typeFace;

    /**
     * Sent back to the caller on every close; while still null, the result carries the JSON text
     * null.
     */
    public BusinessEntityContact responseBusinessEntityContact = null;

    public static ContactNeworEditActivity getInstance() {
        return activity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so that the inflated layout and the
        // action bar use it.
        setAppTheme();
        setContentView(R.layout.activity_new_or_edit_contact);
        // Assigned before the getInstance() calls below, which would otherwise get null or an
        // earlier instance.
        activity = this;
        userInfo = CommonUtilities.getInstance().getUserSessionInfo(ContactNeworEditActivity.getInstance());
        typeFace = Typeface.createFromAsset(ContactNeworEditActivity.getInstance().getAssets(),
                "fonts/ccmize.ttf");

        // The code relies on the theme providing an action bar; a null here would fail on the next
        // line.
        final ActionBar actionbar = ContactNeworEditActivity.getInstance().getSupportActionBar();
        actionbar.setCustomView(R.layout.contact_actionbar_layout);
        btnClose = (Button) actionbar.getCustomView().findViewById(R.id.btnCloseIcon);
        btnClose.setTypeface(typeFace);

        txtTitle = (TextView) actionbar.getCustomView().findViewById(R.id.TitleTxt);

        txtTitle.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),
                R.string.Locale_Label_Contact, R.string.Contact));

        // Setting only DISPLAY_SHOW_CUSTOM turns off the title and home options, so only the
        // custom layout shows.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent();

                Bundle bundle = new Bundle();
                // The caller must read this exact key, spelling included.
                bundle.putString("business_entity_conact", new Gson().toJson(responseBusinessEntityContact));

                in.putExtras(bundle);

                ContactNeworEditActivity.getInstance().setResult(RESULT_OK, in);

                ContactNeworEditActivity.this.finish();
            }
        });

        // The fragment receives the same extras this activity was started with.
        NavigationHandler.getInstance().navigateToFragment(R.id.contact_edit, getSupportFragmentManager(),
                getSupportFragmentManager().beginTransaction(), new ContactNeworEditFragment(), getIntent().getExtras());
    }

    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme2);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so a newer instance created before this
        // one is destroyed stays reachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a change to the flag takes effect the next time the screen
        // comes forward.
        boolean isPortraitFeatureEnabled = AccessControlManager.getInstance().isFeatureIncluded(this,
                "FEATURE_FORCE_ENABLE_PORTRAIT");
        if(isPortraitFeatureEnabled){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    @Override
    public void onBackPressed() {
        // Builds the same result as the close button, so leaving either way gives the caller the
        // same data.
        Intent in = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("business_entity_conact", new Gson().toJson(responseBusinessEntityContact));
        in.putExtras(bundle);
        ContactNeworEditActivity.getInstance().setResult(RESULT_OK, in);
        ContactNeworEditActivity.this.finish();
    }

}
