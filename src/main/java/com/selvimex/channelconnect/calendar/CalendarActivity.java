/*
 * Hosts the calendar screens in R.id.calendar_frame under a branded custom action bar that the
 * fragments later retitle and rewire. On a fresh start it opens either ServiceLocationMapFragment
 * with the intent's MAP_DATA bundle, when the IS_FROM_SO extra is true, or the week view with mode
 * "Week". On recreation it adds no fragment and only refills the static CALENDAR_MODE from saved
 * state. Back and the cross view share one rule: finish when the week view is visible or the flag
 * is set, otherwise step back.
 */
package com.selvimex.channelconnect.calendar;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.channelconnect.R;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Set only from the IS_FROM_SO intent extra in onCreate; when true, back and the cross view
     * finish the activity instead of popping fragments.
     */
    private boolean isFromSO = false;

    /**
     * Static, so fragments read and write the current mode directly and it outlives a single
     * activity object; onSaveInstanceState also writes it to the bundle.
     */
    public static String CALENDAR_MODE;
    private Typeface typeface;

    /**
     * Holds the most recently created activity and is set in onCreate. It is null until the first
     * onCreate runs and after that activity is destroyed, and fragments read their intent
     * properties through it.
     */
    private static CalendarActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Applied before setContentView so the layout inflates under the branded theme.
        setAppTheme();

        setContentView(R.layout.activity_calendar);
        CommonUtilities.getInstance().supportOptionsMenu(this);
        // Must be loaded before createActionBar, which applies it to three action bar views.
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/ccmize.ttf");

        createActionBar();
        if (getIntent().getExtras() != null) {
            if (getIntent().getBooleanExtra("IS_FROM_SO", false)) {
                isFromSO = true;
            }
        }

        // The fragment manager restores its own fragments here, so adding one would duplicate it;
        // the mode is read back only when the static was cleared, defaulting to "Week".
        if (savedInstanceState != null) {
            if (CALENDAR_MODE == null) {
                CALENDAR_MODE = savedInstanceState.getString("CALENDAR_MODE", "Week");
            }
        } else if (isFromSO) {
            NavigationHandler.getInstance().navigateToFragment(R.id.calendar_frame, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new ServiceLocationMapFragment(), getIntent().getBundleExtra("MAP_DATA"));
        } else {
            Bundle args = new Bundle();
            CALENDAR_MODE = "Week";
            args.putString("CALENDAR_MODE", CALENDAR_MODE);
            NavigationHandler.getInstance().navigateToFragment(R.id.calendar_frame, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), new CalendarWeekViewFragment(), args);
        }

    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }


    /**
     * Replaces the default title and home views with cal_custom_actionbar and applies branding
     * colors to it. Fragments later find these same view ids through getCustomView, so renaming
     * them breaks their lookups.
     */
    private androidx.appcompat.app.ActionBar createActionBar() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.cal_custom_actionbar, null);
        TextView text_actionbar_title = (TextView) mCustomView.findViewById(R.id.text_new_reg_actionbar_title);
        text_actionbar_title.setText("Calendar");
        text_actionbar_title.setTypeface(null, Typeface.BOLD);

        TextView text_actionbar_crossView = (TextView) mCustomView.findViewById(R.id.text_registration_cross2_Image);
        text_actionbar_crossView.setTypeface(this.typeface);

        TextView text_actionbar_listView = (TextView) mCustomView.findViewById(R.id.calendar_list);
        text_actionbar_listView.setTypeface(this.typeface);
        TextView img_actionbar_calendar_mode = (TextView) mCustomView.findViewById(R.id.calendar_map_mode);
        img_actionbar_calendar_mode.setTypeface(this.typeface);

        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this,text_actionbar_crossView);
        CXBranding.getInstance().setActionBarBackArrowColor(this,text_actionbar_listView);
        CXBranding.getInstance().setActionBarColor(this, mCustomView);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        text_actionbar_crossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the week view up by its full class name as tag; from the week view or a
                // flagged launch the activity closes, otherwise one fragment is popped.
                if ((getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.calendar.CalendarWeekViewFragment") != null &&
                        getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.calendar.CalendarWeekViewFragment").isVisible()) ||
                        isFromSO) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }

            }
        });

        return actionBar;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the cross view, so the system back key and the action bar button behave
        // alike.
        if ((getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.calendar.CalendarWeekViewFragment") != null &&
                getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.calendar.CalendarWeekViewFragment").isVisible()) ||
                isFromSO) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null if no fragment has set a mode yet.
        outState.putString("CALENDAR_MODE", CALENDAR_MODE);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here, so destroying an older activity never
        // wipes a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static CalendarActivity getInstance() {
        return instance;
    }
}
