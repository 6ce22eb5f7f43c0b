/*
 * Hosts schematics screens in one frame under a custom action bar. onCreate applies the theme,
 * loads the font, shows SchematicsListFragment when the launching intent carries extras, and wires
 * a search tips button. Other code can reach the live activity through the static getInstance and
 * swap fragments in the same frame with moveToFragment. A back press with at most one back stack
 * entry also closes the activity.
 */
package com.selvimex.channelconnect.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.fragment.SchematicsListFragment;
import com.selvimex.common.SearchTipsManager;

public class EnhancedSchematicsActivity extends AppCompatActivity {

    FrameLayout frame_enhanced_schematics;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently created
     * activity while it is alive.
     */
    private static EnhancedSchematicsActivity activityinstance = null;
    public static TextView text_actionbar_title;
    public Typeface typeface;
    public static TextView text_back_arrow_img;

    Bundle extras;

    public static EnhancedSchematicsActivity getInstance() {
        return activityinstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned first, because the search tips button below reads the typeface through
        // getInstance().
        activityinstance = this;

        // set theme
        this.setAppTheme();

        // set super
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_enhanced_schematics);

        // The font is loaded before the action bar button is styled with it further down.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        frame_enhanced_schematics = (FrameLayout) findViewById(R.id.frame_enhanced_schematics);

        // The theme must provide an action bar, since setCustomView and getCustomView are called
        // on this value without a null check.
        ActionBar actionbar_enhancedschematics = getSupportActionBar();

        // Calling View in custom Action bar
        actionbar_enhancedschematics.setCustomView(R.layout.parts_catalog_actionbar_in_keywords);

        extras = getIntent().getExtras();

        // Without extras no fragment is added. With extras, go_to_results is forced to 0 in the
        // same Bundle that becomes the fragment's arguments.
        if (null != extras) {
            extras.putInt("go_to_results", 0);

            SchematicsListFragment keyWordsFragment = new SchematicsListFragment();

            keyWordsFragment.setArguments(extras);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_enhanced_schematics,
                            keyWordsFragment).commit();

        }
        View view = actionbar_enhancedschematics.getCustomView();
        Button button_search_tips = (Button) view.findViewById(R.id.button_search_tips);
        button_search_tips.setTypeface(EnhancedSchematicsActivity.getInstance().typeface);
        button_search_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The activity itself is the context for the search tips request.
                new SearchTipsManager(EnhancedSchematicsActivity.this).getServiceTips();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points to this activity, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (activityinstance == this) {
            activityinstance = null;
        }
        super.onDestroy();
    }

    /**
     * setTheme must run before super.onCreate and setContentView for the layout and action bar to
     * use it, which is why onCreate calls this first.
     */
    private void setAppTheme() {

        setTheme(R.style.BlueActionBarTheme2);

    }

    /**
     * Both overloads load the fragment into frame_enhanced_schematics through NavigationHandler. A
     * failure is printed, not thrown, so the caller is never told of it.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();

            navigationHandler.navigateToFragment(R.id.frame_enhanced_schematics,
                    getSupportFragmentManager(), fragmentTransaction, fragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, but the bundle is also handed to navigateToFragment.
     */
    public void moveToFragment(Fragment fragment, Bundle bundle) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();

            navigationHandler.navigateToFragment(R.id.frame_enhanced_schematics,
                    getSupportFragmentManager(), fragmentTransaction, fragment, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // With 0 or 1 back stack entries the activity finishes, and super.onBackPressed still runs
        // afterwards in every case.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count <= 1) {

            this.finish();

        }
        super.onBackPressed();

    }

}
