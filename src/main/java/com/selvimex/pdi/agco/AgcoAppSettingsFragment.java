/*
 * Customizes the inherited app settings screen. On resume it forces standard action bar
 * navigation, hides the email notification row and shows a profile row that opens
 * AgcoProfileFragment. The isNext flag, set by that click, tells onPause whether the screen is
 * being left for the profile. If so, onPause keeps standard mode and clears the flag; otherwise it
 * restores standard or tab navigation according to navMode.
 */
package com.selvimex.pdi.agco;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.AppSettingsFragment;

public class AgcoAppSettingsFragment extends AppSettingsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
        MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        layEmailNotification.setVisibility(View.GONE);
        layProfile.setVisibility(View.VISIBLE);
        layProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the pause that follows as a move to the profile screen, so onPause keeps
                // standard mode instead of consulting navMode.
                isNext = true;
                MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                AgcoProfileFragment frsgment = new AgcoProfileFragment();
                MainActivity.getMainActivityInstance().navigateToTabFragment(frsgment, null);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNext) {
            MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            isNext = false;
        } else {
            // A navMode of "0" restores standard navigation, and any other value restores tabs;
            // navMode must be non-null here because equals is called on it.
            if (navMode.equals("0")) {
                MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            } else {
                MainActivity.getInstance().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            }
        }
    }

}
