package com.selvimex.common;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared across the app's screens: first launch and first app-data caching, the form
 * category of the open forms block (e.g. "PDI", "InspectionForm"), smart block and tab selection,
 * the open form fragment, the branding colours of the forms and the localized labels the form
 * validation uses.
 */
public class ApplicationContext {
    public static boolean isFirstLaunch = true;
    public static boolean isAppDataCachingFirstTime = true;
    public static String formCategory = "PDI";
    public static boolean IsSmartBlockSelected = false;
    public static boolean isTabSelected = false;
    public static String mFragmentName = "";
    public static int mAppColor;
    public static int mButtonColor;
    public static Map<String, String> localeLabelsMap = new HashMap<String, String>();

    private ApplicationContext() {
    }
}
