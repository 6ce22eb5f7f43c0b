/*
 * Opens a date picker dialog and sends the chosen date back through a listener kept in a static
 * field. The constructor overwrites that field, and both picker fragments read it in onDateSet, so
 * whichever manager was built last receives every result.
 */
package com.selvimex.androidutils.datepicker;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class DateChooserManager {

    FragmentManager supportFragmentManager;
    FragmentManager fragmentManager;
    Bundle bundle;
    public static DateChooserListener dateChooserListener;

    public DateChooserManager(DateChooserListener dateChooserListener,  FragmentManager supportFragmentManager, Bundle args) {
        DateChooserManager.dateChooserListener = dateChooserListener;
        this.supportFragmentManager = supportFragmentManager;
        this.bundle = args;
    }

    /**
     * Builds both fragment types with the same arguments, but shows only the AndroidX one, and
     * only when a support FragmentManager was passed; otherwise no dialog appears.
     */
    public void getSelectedDate() {

        SelectDateFragment selectDateFragment = new SelectDateFragment();
        SelectDateSupportFragment selectDateSupportFragment = new SelectDateSupportFragment();
        selectDateFragment.setArguments(bundle);
        selectDateSupportFragment.setArguments(bundle);

        if (supportFragmentManager != null) {
            selectDateSupportFragment.show(supportFragmentManager, "DatePicker");
        }
    }
}
