/*
 * Shared display strings for SO_ status actions, attendance clock events and the attendance report
 * label.
 */
package com.selvimex.androidutils;

public class FSMConstants {
    public static final  String SO_ATTENDENCE_REPORT  = "Attendance Report";
    public static final  String SO_STATUS_ACCEPT  = "Accept";
    public static final  String SO_STATUS_REJECT  = "Reject";
    public static final  String SO_STATUS_TRAVEL  = "Travel";

    /**
     * Attendance clock events, grouped apart from the SO responses above.
     */
    public static final  String SO_STATUS_CLOCK_IN  = "Clock In";
    public static final  String SO_STATUS_CLOCK_OUT  = "Clock Out";
    public static final  String SO_STATUS_BREAK  = "Break";
}
