package com.selvimex.androidutils.datepicker;

/**
 * Told the date picked in the date chooser dialog.
 */
public interface DateChooserListener {

    void setSelectedDateFromDateFragment(String selectedDate);
}
