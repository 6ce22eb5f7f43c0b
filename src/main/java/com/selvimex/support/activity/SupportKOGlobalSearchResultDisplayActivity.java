/*
 * Shows knowledge object search results in one of two modes. Sliding mode needs both the
 * FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN feature and the SMARTPANEL_SLIDING preference; it uses a
 * title-less swipe layout with a SupportNewCmplaintKObjectSearchResultsFragment and closes with a
 * slide animation. Otherwise the screen uses the normal result layout with a custom action bar and
 * a SupportKOSearchKeyWordsFragment. Both modes open "knowledgeobject.db" and register
 * R.id.display_result with SupportSpecs. onResume and onPause move that container registration in
 * and out, as the other search screens do.
 */
package com.selvimex.support.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.db.SupportDataBaseHelper;
import com.selvimex.support.fragment.SupportKOSearchKeyWordsFragment;
import com.selvimex.support.fragment.SupportNewCmplaintKObjectSearchResultsFragment;

public class SupportKOGlobalSearchResultDisplayActivity extends AppCompatActivity {
    public static SupportKOGlobalSearchResultDisplayActivity supportGlobalSearchResultDisplayActivity = null;
    Bundle extras;
    private SupportDataBaseHelper supportDbHelper;
    private String searchedText = "";
    LinearLayout ll_blankspace;
    private boolean bool_slidingfeature_enabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because setAppTheme, the layout choice and the fragment choice all depend on
        // this flag.
        bool_slidingfeature_enabled = CommonUtilities.getInstance().getPreferenceBoolean(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING");

        supportGlobalSearchResultDisplayActivity = this;

        // The same two-part test is repeated in setAppTheme, in the fragment choice and in
        // onBackPressed. Each time it asks AccessControlManager again rather than storing the
        // result.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") && bool_slidingfeature_enabled) {

            // A window feature has to be requested before setContentView adds any content.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            setAppTheme();
            setContentView(R.layout.suport_smartpanel_withswipe);
            supportDbHelper = new SupportDataBaseHelper(this, "knowledgeobject.db");
            SupportSpecs.getInstance().setContainer_ID(this, R.id.display_result);
        } else {
            setAppTheme();
            setContentView(R.layout.support_global_search_result_activity);
            SupportSpecs.getInstance().setContainer_ID(this, R.id.display_result);
            supportDbHelper = new SupportDataBaseHelper(this, "knowledgeobject.db");
            // A custom action bar view is set only in normal mode, because sliding mode has
            // removed the title.
            ActionBar actionBar = SupportSpecs.getInstance().getActivityInstance().getSupportActionBar();
            actionBar.setCustomView(R.layout.support_actionbar_in_keywords);
        }

        extras = this.getIntent().getExtras();
        if (extras != null) {
            // Any go_to_results already in extras is overwritten: "lookup_search" gives 1 and
            // every other type gives 0. type_of_search must be present, or equals is called on
            // null.
            if (extras.getString("type_of_search").equals("lookup_search")) {
                extras.putInt("go_to_results", 1);
            } else {
                extras.putInt("go_to_results", 0);
            }

            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") && bool_slidingfeature_enabled) {
                // This expects R.id.linearlayout_blank in the swipe layout that sliding mode
                // loaded above.
                closeSlidingWizard();
                SupportNewCmplaintKObjectSearchResultsFragment obj = new SupportNewCmplaintKObjectSearchResultsFragment();
                // set searchText to Bundle
                searchedText = extras.getString("LABEL_SEARCH_TEXT_VALUE");
                if (searchedText != null) {
                    extras.putString("search_text", searchedText.toString());
                }

                obj.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.display_result, obj).commit();

            } else {
                SupportKOSearchKeyWordsFragment obj = new SupportKOSearchKeyWordsFragment();
                obj.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(R.id.display_result, obj).commit();
            }
        } else {
            closeSlidingWizard();
        }
    }

    /**
     * A touch on the blank strip finishes the screen and plays pull_in_left and push_out_right on
     * SupportSpecs' activity instance. Returning false leaves the touch unconsumed.
     */
    private void closeSlidingWizard() {
        ll_blankspace = (LinearLayout) findViewById(R.id.linearlayout_blank);
        ll_blankspace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(
                        R.anim.pull_in_left, R.anim.push_out_right);
                return false;
            }
        });
    }

    private void setAppTheme() {
        // In sliding mode the theme is set directly and CXBranding is not involved.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") && bool_slidingfeature_enabled) {
            setTheme(R.style.BlueActionBarTheme);
        } else {
            CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
        }
    }

    public static SupportKOGlobalSearchResultDisplayActivity getSupportGlobalSearchResultDisplayActivityInstance() {
        return supportGlobalSearchResultDisplayActivity;
    }

    public SupportDataBaseHelper getSupportDbHelper() {
        return supportDbHelper;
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

    @Override
    protected void onResume() {
        super.onResume();
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Claimed again on every resume because onPause hands the container to the sub or main
        // activity.
        SupportSpecs.getInstance().setContainer_ID(this, R.id.display_result);
    }

    /**
     * This method is to reset the Main or Sub container Ids on every onPause().
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (extras != null) {
            if (extras.getString("type_of_search").equals("lookup_search")) {
                SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(), SupportSpecs.getInstance().getSubContainer_ID());
            } else if (extras.getString("type_of_search").equals("global_search")) {
                SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getMainActivityInstance(), SupportSpecs.getInstance().getMainContainer_ID());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In sliding mode, finish and the slide-out animation follow the default Back handling. In
        // normal mode only the default handling runs.
        super.onBackPressed();
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") && bool_slidingfeature_enabled) {
            finish();
            SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(
                    R.anim.pull_in_left, R.anim.push_out_right);
        }
    }
}
