/*
 * The AndroidX DialogFragment version of the date dialog, and the one DateChooserManager shows.
 * onCreateDialog uses "previous_selected_date" (if it parses) or else today as the starting date,
 * and unless the argument flag is true it sets the picker's minimum to the moment the fragment was
 * built. onDateSet copies the picked year, month and day into the calendar, formats it with
 * DateFormatManager, and hands the string to the static listener that DateChooserManager set.
 */
package com.selvimex.androidutils.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.selvimex.dateformat.DateFormatManager;

import java.util.Calendar;
import java.util.Date;

public class SelectDateSupportFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    /**
     * The default date, the minimum date and the holder of the result; it keeps the time of day
     * from when the fragment was created.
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

            // When the key is absent this is false, which leaves the minimum date in force.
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
            // Parse errors are swallowed by the catch below, so an unreadable previous date
            // quietly falls back to today.
            if (!previousSelectedDate.isEmpty()) {

                Date parsedDate = DateFormatManager.getDateFormatForLocale(getActivity()).parse(previousSelectedDate);
                // getYear is an offset from 1900: a parsed year of 2023 returns 123, and adding
                // 1900 gives 2023 back.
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
            // When this runs, any day before the moment of construction is greyed out.
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String selectedDate = "";

        // The month arrives zero-based from the picker and Calendar.MONTH is also zero-based, so
        // it is stored unchanged.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        selectedDate = DateFormatManager.getDateFormatForLocale(getActivity()).format(calendar.getTime());

        // Throws a NullPointerException if no manager has set the listener before the user picks a
        // date.
        DateChooserManager.dateChooserListener.setSelectedDateFromDateFragment(selectedDate);
    }
}
