/*
 * Shows keyword search results in a SupportSearchKeyWordsFragment and, while this screen is in
 * front, keeps SupportSpecs' fragment container pointed at it. onCreate applies the theme, loads
 * the icon font, opens a SupportDataBaseHelper on "support.db", registers R.id.display_result and
 * puts a search tips button in the action bar. It then settles go_to_results and hands the intent
 * extras to the fragment. onResume registers the container again, and onPause hands it back to the
 * sub or main activity according to type_of_search.
 */
package com.selvimex.support.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.db.SupportDataBaseHelper;
import com.selvimex.support.fragment.SupportSearchKeyWordsFragment;

/**
 * Shows keyword search results in R.id.display_result. The static field exposes the most recently
 * created instance to other classes until that instance is destroyed.
 */
public class SupportGlobalSearchResultDisplayActivity extends AppCompatActivity {
    Bundle extras;
    Typeface typeFace;
    public static SupportGlobalSearchResultDisplayActivity supportGlobalSearchResultDisplayActivity = null;
    private SupportDataBaseHelper supportDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before anything else, so it is already available to code
        // reached during the rest of onCreate.
        supportGlobalSearchResultDisplayActivity = this;
        setAppTheme();
        setContentView(R.layout.support_global_search_result_activity);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        supportDbHelper = new SupportDataBaseHelper(this, "support.db");
        SupportSpecs.getInstance().setContainer_ID(this, R.id.display_result);
        ActionBar actionBar = SupportSpecs.getInstance().getActivityInstance().getSupportActionBar();
        actionBar.setCustomView(R.layout.support_actionbar_in_keywords);
        Button button_search_tips = (Button) actionBar.getCustomView().findViewById(R.id.button_search_tips);
        button_search_tips.setTypeface(typeFace);
        extras = this.getIntent().getExtras();
        if (extras != null) {
            // When go_to_results is missing or -1, it is derived from the search type:
            // "lookup_search" gives 1 and any other type gives 0. For example, type
            // "global_search" with no go_to_results yields 0. In this case type_of_search must be
            // present, or equals is called on null.
            if (!extras.containsKey("go_to_results") || extras.getInt("go_to_results") == -1) {
                if (extras.getString("type_of_search").equals("lookup_search"))
                    extras.putInt("go_to_results", 1);
                else
                    extras.putInt("go_to_results", 0);
            } else
                extras.putInt("go_to_results", extras.getInt("go_to_results"));

            // Each key is copied from the intent only when extras already holds it, so absent keys
            // stay absent for the fragment.
            if (extras.containsKey("serialNum")) {
                extras.putString("serialNum", getIntent().getStringExtra("serialNum"));
            }
            // All four attribute keys must be present. If any one is missing, none of them is
            // rewritten.
            if (extras.containsKey("SELECTED_CUST_REF") && extras.containsKey("SELECTED_ATTR_NAME")
                    && extras.containsKey("SELECTED_ATTR_TYPE") && extras.containsKey("SELECTED_ATTR_TYPE_VAL")) {
                extras.putString("SELECTED_CUST_REF", getIntent().getStringExtra("SELECTED_CUST_REF"));
                extras.putString("SELECTED_ATTR_NAME", getIntent().getStringExtra("SELECTED_ATTR_NAME"));
                extras.putString("SELECTED_ATTR_TYPE", getIntent().getStringExtra("SELECTED_ATTR_TYPE"));
                extras.putString("SELECTED_ATTR_TYPE_VAL", getIntent().getStringExtra("SELECTED_ATTR_TYPE_VAL"));
            }

            SupportSearchKeyWordsFragment obj = new SupportSearchKeyWordsFragment();
            obj.setArguments(extras);
            // replace drops any fragment already in display_result before the results fragment is
            // added.
            getSupportFragmentManager().beginTransaction().replace(R.id.display_result, obj).commit();

            // The tips listener is attached only when extras exist. Without extras, no fragment is
            // shown and the button does nothing.
            button_search_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The manager is built from the static field, so it receives whichever
                    // instance was created most recently at the moment of the click.
                    SearchTipsManager searchTipsManager = new SearchTipsManager(supportGlobalSearchResultDisplayActivity);
                    searchTipsManager.getServiceTips();

                }
            });
        }
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    public static SupportGlobalSearchResultDisplayActivity getSupportGlobalSearchResultDisplayActivityInstance() {
        return supportGlobalSearchResultDisplayActivity;
    }

    public SupportDataBaseHelper getSupportDbHelper() {
        return supportDbHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The portrait lock is checked on every resume, so a feature change applies the next time
        // the screen comes forward.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // onPause hands the container to another activity, so it has to be claimed again each time
        // this screen returns.
        SupportSpecs.getInstance().setContainer_ID(this, R.id.display_result);
    }

    /**
     * This method is to reset the Main or Sub container Ids on every onPause().
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (extras == null) {
            return;
        }
        // The literal is placed first so a missing type_of_search is simply skipped. Types other
        // than the two named leave the container where it is.
        if ("lookup_search".equals(extras.getString("type_of_search"))) {
            SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(), SupportSpecs.getInstance().getSubContainer_ID());
        } else if ("global_search".equals(extras.getString("type_of_search"))) {
            SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getMainActivityInstance(), SupportSpecs.getInstance().getMainContainer_ID());
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still points here, so a newer instance that has
        // already replaced it is not wiped.
        if (supportGlobalSearchResultDisplayActivity == this) {
            supportGlobalSearchResultDisplayActivity = null;
        }
        super.onDestroy();
    }
}
