/*
 * A platform DialogFragment that shows a DatePickerDialog and reports the picked date as a
 * locale-formatted string. onCreateDialog starts from today and switches to the
 * "previous_selected_date" argument when it parses; it also reads a flag that decides whether past
 * dates may be picked. onDateSet formats the pick with the same DateFormatManager format it used
 * for parsing and passes the string to DateChooserManager's static listener, which must be set
 * before a date is picked.
 */
package com.selvimex.androidutils.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.selvimex.dateformat.DateFormatManager;

import java.util.Calendar;
import java.util.Date;

public class SelectDateFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    /**
     * Captured when the fragment is built. It serves as the default date and as the minimum date,
     * and later holds the picked date.
     */
    final Calendar calendar = Calendar.getInstance();
    private int year;
    private int month;
    private int date;
    boolean isLessThanCurrentDateChooser = false;
    boolean isDISABLE_LESS_THAN_CURRENT_DATE_INDATE_PICKER = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String previousSelectedDate = "";
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("previous_selected_date") != null)
                previousSelectedDate = args
                        .getString("previous_selected_date");
            // A missing key reads as false, so by default dates before now are blocked.
            isLessThanCurrentDateChooser = args.getBoolean("DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER");
        } else {
            previousSelectedDate = "";
        }


        // Use the current date as the default date in the picker
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        date = calendar.get(Calendar.DATE);

        // Create a new instance of DatePickerDialog and return it
        try {
            // An empty string means there is no previous date; a string that fails to parse
            // reaches the catch, and the picker opens on today.
            if (!previousSelectedDate.isEmpty()) {

                Date parsedDate = DateFormatManager.getDateFormatForLocale(getActivity()).parse(previousSelectedDate);
                // Date.getYear counts from 1900, so a parsed 2024 date returns 124 and becomes
                // 2024 here; getMonth is zero-based, as the dialog expects.
                year = parsedDate.getYear() + 1900;
                month = parsedDate.getMonth();
                date = parsedDate.getDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                this, year, month, date);
        if(!isLessThanCurrentDateChooser) {
            // The minimum is the calendar's full timestamp, including time of day, taken when the
            // fragment was built.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Writes into the shared calendar, which keeps its original time of day, so only the day
        // part of the formatted result changes.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        String selectedDate = DateFormatManager.getDateFormatForLocale(getActivity()).format(calendar.getTime());

        // Requires a DateChooserManager to have been built; otherwise the static listener is null.
        DateChooserManager.dateChooserListener.setSelectedDateFromDateFragment(selectedDate);
    }
}
