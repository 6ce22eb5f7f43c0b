package com.selvimex.support.common;

/**
 * Process-wide flags of the support request screens: the mode a request is open in (new, edit,
 * copy), whether a submit is running, which inbox tab is chosen and whether the one-time dialog
 * was shown.
 */
public class SupportConstants {

    public static boolean IS_IN_NEW_MODE = false;
    public static boolean IS_IN_EDIT_MODE = false;
    public static boolean IS_IN_COPY_MODE = false;
    public static boolean IS_IT_SUBMIT_ACTION = false;
    public static boolean IS_DAILOUGE_ALREADY_SHOWN = false;
    public static boolean isInboxTabSelected = false;
    public static boolean isMyIncidentsSlected = false;
}
