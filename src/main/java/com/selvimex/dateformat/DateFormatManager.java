package com.selvimex.dateformat;

import android.app.Activity;

import com.selvimex.CommonUtilities;

import java.text.SimpleDateFormat;

/**
 * The date and date-time formats to show dates in: the user's own date format when set in the
 * profile, else the "Date" / "DateTime" format of the user's locale (downloaded application
 * formats), else MM-dd-yyyy HH:mm:ss.
 */
public class DateFormatManager {

    private DateFormatManager() {
    }

    public static SimpleDateFormat getDateFormatForLocale(Activity activity) {
        return CommonUtilities.getInstance().getDateFormat(activity, "Date");
    }

    public static SimpleDateFormat getDateTimeFormatForLocale(Activity activity) {
        return CommonUtilities.getInstance().getDateFormat(activity, "DateTime");
    }

    /** The pattern of the date format in use, e.g. "MM/dd/yyyy". */
    public static String getDefaultFormatValue(Activity activity) {
        return getDateFormatForLocale(activity).toPattern();
    }
}
