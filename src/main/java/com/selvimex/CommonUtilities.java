/*
 * Provides app-wide helpers through one eagerly created singleton: Android dialogs and keyboard
 * control, SharedPreferences storage, parsing of the saved session, string encoding, and property
 * lookups from assets. Most state lives in the USER_PREF preferences file. The save methods write
 * the logged-in user's fields there, along with the Gson-serialized session under
 * USER_SESSION_INFO. The static userSessionInfo then caches that session after its first parse.
 * Role checks, tenant id, brand codes and group names all read through that cache, so they find
 * nothing until a session has been saved. DEVICE_PREF holds device flags and is left alone by
 * clearUserData. Base URL and instance name come from the selected instance when one is set, and
 * otherwise from baseurl.properties in the assets.
 */
package com.selvimex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.cxcloudconfig.Hits;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.domain.user.Role;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.networkmanager.NetworkFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.SSOUserSessionInfo;
import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants makes that interface's constants usable here without qualification.
 */
public class CommonUtilities implements Constants

{
    /**
     * Filled by saveUserInfo and saveSSOUserInfo with the name of every role of the saved session,
     * in list order. It stays null until one of them runs.
     */
    public List<String> accessablePrivilegesList;
    /**
     * Last enableAlerts value read by isAlertsEnabled. Because it is kept between calls, a later
     * call whose properties lack the value still answers from the earlier one.
     */
    public String alertsEnabled = null;
    public boolean isFromCalendar = false;
    public boolean IS_SCANNED_SSO = false;
    public boolean isFromQRCodeLogin = false;
    public boolean isRedirectedFromSB = false;
    public boolean hideProgressBar =false;

    private  String locationJobType= "";
    private String locationJobCode = "";

    /**
     * Static login cache used by isLogeedin. hasLoggedInValue becomes true only once a true
     * LOGGEDIN value has been read.
     */
    public static boolean isLoggedIn = false;
    public static boolean hasLoggedInValue = false;
    public boolean isDialogShowed = false;
    public ClientMeta[] clientMeta;
    private AppProperties appProperties = null;

    /**
     * Eagerly created single instance. With the private constructor, getInstance is the only way
     * to reach the instance members, so all callers share the same dialogs, flags and cached
     * lists.
     */
    private static CommonUtilities commonUtilities = new CommonUtilities();
    private CommonUtilities() {
    }

    public static CommonUtilities getInstance() {
        return commonUtilities;
    }

    /**
     * Hides the keyboard using the window token of the view with the given id, but only when that
     * view exists in the activity and some view has focus. Any exception, such as one from a null
     * activity, is printed and ignored.
     */
    public static void hideSoftKeyboard(Activity activity, int id) {
        try {
            if(activity.findViewById(id) != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null && activity.getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(activity.findViewById(id)
                            .getWindowToken(), 0);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the focused view's token. With nothing focused, getCurrentFocus returns null; the
     * resulting exception is printed and swallowed, so the call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared with showUserInActiveDialog, which reuses it while it is still on screen.
     */
    public AlertDialog userInActiveDialog;
    /**
     * Shared by the three showDialog overloads and their button handlers, which set it back to
     * null after dismissing.
     */
    public AlertDialog dialog;

    /**
     * Builds and shows a single-button alert; jsonmsg, when non-null, is shown instead of msg. A
     * null or finishing activity makes it return silently, because a dialog cannot be shown for a
     * finishing window.
     */
    public void showDialog(Activity _activity, String msg, String title, String jsonmsg, String okTitle) {
        // Clearing the field first means this overload always builds a new dialog. The other
        // overloads may reuse an existing dialog and only replace its title, message and buttons.
        dialog = null;
        if (_activity == null || _activity.isFinishing()) {
            return;
        }

        // A title equal to "info" and a button label equal to "Ok", ignoring case, are swapped for
        // the localized text when LocalizationCommonMessages has it. Any other text passes through
        // as given; the other two overloads do the same.
        if (title != null && title.equalsIgnoreCase("info") && LocalizationCommonMessages.getInstance().getLocalised_info_text() != null) {
            title = LocalizationCommonMessages.getInstance().getLocalised_info_text();
        }
        if (okTitle != null && okTitle.equalsIgnoreCase("Ok") && LocalizationCommonMessages.getInstance().getLocalised_ok() != null) {
            okTitle = LocalizationCommonMessages.getInstance().getLocalised_ok();
        }

        if (dialog == null) {
            dialog = new AlertDialog.Builder(_activity).create();
        }
        dialog.setTitle(title);
        if (jsonmsg != null) {
            dialog.setMessage(jsonmsg);
        } else {
            dialog.setMessage(msg);
        }

        // The deprecated setButton(CharSequence, listener) fills the positive button slot.
        dialog.setButton(okTitle, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Clearing the field after dismissing lets the next call build a fresh dialog
                // instead of updating this one.
                if(dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }
                dialog = null;
            }
        });
        // A freshly created dialog is never showing yet, so show always runs here; a failure to
        // show is printed rather than thrown.
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                System.out.println("com.selvimex.CommonUtilities.java exception: "
                        + e.toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike the first overload, a dialog that is still showing is kept, and only its cancelable
     * flags, title, message and button are replaced. Because it is already on screen, show is
     * skipped. ok_clickListener runs after dismissal and receives a null view, so it cannot use
     * its argument.
     */
    public void showDialog(Activity _activity, boolean cancelable,String msg, String title, String jsonmsg, String okTitle, final View.OnClickListener ok_clickListener) {
        if (_activity == null || _activity.isFinishing()) {
            return;
        }

        if (title != null && title.equalsIgnoreCase("info") && LocalizationCommonMessages.getInstance().getLocalised_info_text() != null) {
            title = LocalizationCommonMessages.getInstance().getLocalised_info_text();
        }
        if (okTitle != null && okTitle.equalsIgnoreCase("Ok") && LocalizationCommonMessages.getInstance().getLocalised_ok() != null) {
            okTitle = LocalizationCommonMessages.getInstance().getLocalised_ok();
        }

        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(_activity).create();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setTitle(title);
        if (jsonmsg != null) {
            dialog.setMessage(jsonmsg);
        } else {
            dialog.setMessage(msg);
        }

        dialog.setButton(okTitle, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if(dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }
                dialog = null;
                if(ok_clickListener != null) {
                    ok_clickListener.onClick(null);
                }
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                System.out.println("com.selvimex.CommonUtilities.java exception: "
                        + e.toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * Two-button variant with the same reuse rule. Both handlers clear the shared field before
     * calling their listener with a null view, so a listener that opens another dialog through
     * these methods gets a new one.
     */
    public void showDialog(Activity _activity, boolean cancelable,String msg, String title, String jsonmsg, String okTitle, String cancelTitle,final View.OnClickListener ok_clickListener,final View.OnClickListener cancel_clickListener) {
        if (_activity == null || _activity.isFinishing()) {
            return;
        }

        if (title != null && title.equalsIgnoreCase("info") && LocalizationCommonMessages.getInstance().getLocalised_info_text() != null) {
            title = LocalizationCommonMessages.getInstance().getLocalised_info_text();
        }
        if (okTitle != null && okTitle.equalsIgnoreCase("Ok") && LocalizationCommonMessages.getInstance().getLocalised_ok() != null) {
            okTitle = LocalizationCommonMessages.getInstance().getLocalised_ok();
        }

        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(_activity).create();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setTitle(title);
        if (jsonmsg != null) {
            dialog.setMessage(jsonmsg);
        } else {
            dialog.setMessage(msg);
        }

        dialog.setButton(okTitle, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if(dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }
                dialog = null;
                if(ok_clickListener != null) {
                    ok_clickListener.onClick(null);
                }
            }
        });
        // setButton2 fills the negative button slot, placing cancelTitle beside okTitle.
        dialog.setButton2(cancelTitle, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if(dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }
                dialog = null;

                if(cancel_clickListener != null) {
                    cancel_clickListener.onClick(null);
                }
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                System.out.println("com.selvimex.CommonUtilities.java exception: "
                        + e.toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes the query of an absolute URL into an insertion-ordered map; for example, a=1&b=x%20y
     * gives {a=1, b=x y}. A repeated name keeps its first position but takes the last value. Any
     * failure returns null: an invalid URL, a URL with no query (getQuery is null), or a pair
     * without '=', where indexOf gives -1 and substring(0, -1) throws.
     */
    public static Map<String, String> splitQuery(String surl) {
        URL url = null;
        try {
            url = new URL(surl);

            Map<String, String> query_pairs = new LinkedHashMap<String, String>();
            String query = url.getQuery();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
            return query_pairs;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cuts strings longer than 30 characters to their first 29 and appends "...", so a
     * 40-character comment comes back as 32 characters. A null argument throws.
     */
    public static String getFormattedCommentData(String comments) {
        int maxLength = 30;
        if (comments.length() > maxLength) {
            return (comments.substring(0, maxLength - 1) + "...");
        } else {
            return comments;
        }
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the last dot is at index
     * 0. For example, "report.final.pdf" gives "pdf", ".config" gives "" and "name." gives "".
     */
    public static String getFileExtension(String path) {
        String fileExtn = "";
        if (path.lastIndexOf(".") != -1 && path.lastIndexOf(".") != 0) {
            fileExtn = path.substring(path.lastIndexOf(".") + 1);
        }
        return fileExtn;
    }

    /**
     * Returns a random upper-case UUID created on first use and stored under DEVICE_UUID in
     * USER_PREF, so later calls return the same value. Because clearUserData wipes USER_PREF, the
     * first call after it creates and stores a new id.
     */
    public static String getDeviceUID(Activity _activity) {
        SharedPreferences preferences_user = _activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        String device_uuid = "";
        if (preferences_user.getString("DEVICE_UUID", null) == null) {
            UUID uuid = UUID.randomUUID();
            device_uuid = uuid.toString().toUpperCase();
            Editor editor = preferences_user.edit();
            editor.putString("DEVICE_UUID", device_uuid);
            editor.commit();
        } else {
            device_uuid = preferences_user.getString("DEVICE_UUID", null);
        }

        return device_uuid;
    }

    /**
     * Loads a properties file from the assets and returns the value for key. A missing file or a
     * read error is swallowed and leaves the Properties empty, so the result is null in that case
     * as well as when the key is absent.
     */
    public static String getURLFromProperties(String fileName, String key, Context context) {
        Properties properties = new Properties();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);
            try {
                properties.load(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
        }
        return properties.getProperty(key);
    }

    /**
     * Scales by densityDpi / 160, the baseline density. At 480 dpi, 10 dp becomes 10 * 3 = 30
     * pixels.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Hands the stream to the network manager from NetworkFactory. Any exception is logged and
     * printed, so the caller is not told that initialization failed.
     */
    public void loadServiceProperties(InputStream inputStream, Context context) {
        try {
            NetworkFactory.getNetworkManager().init(inputStream, context);
        } catch (Exception e) {
            Log.e("" + CommonUtilities.class, "Exception:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * to pop up keyboard when we intends
     *
     * @param activity
     */
    public void showKeyboardPopUp(Activity activity) {
        InputMethodManager mgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED with toggleSoftInput opens the keyboard when hidden and closes it when it is
        // already showing.
        if (mgr != null)
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * save preference
     *
     * @param activity
     * @param key
     * @param value
     */
    public void savePreference(Activity activity, String key, String value) {
        // commit writes synchronously, unlike apply, so the value is persisted when this method
        // returns. Every USER_PREF helper in this class commits the same way.
        SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * save preference by using context
     *
     * @param context
     * @param key
     * @param value
     */
    public void savePreference(Context context, String key, String value) {
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Serializes the raw list with Gson into one JSON string under key. getDatePreference parses
     * that string back into DateFormat objects.
     */
    public void saveDatePreference(Activity activity, String key, ArrayList value) {
        SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        Gson gson = new Gson();
        String date_list = gson.toJson(value);
        editor.putString(key, date_list);
        editor.commit();
    }

    public void savePreference(Activity activity, String key, boolean value) {
        SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * save preference by using context
     *
     * @param context
     * @param key
     * @param value
     */
    public void savePreference(Context context, String key, boolean value) {
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * get preference
     *
     * @param context
     * @param key
     * @return the stored value, or an empty string
     */
    public String getPreference(Context context, String key) {
        // A missing key yields "", never null. Null checks on this result always pass, so only an
        // emptiness check tells a missing value apart.
        String result = "";
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        result = preferences_user.getString(key, "");
        return result;
    }


    /**
     * Reads NEW_SB_MAP, a JSON object mapping ids to Booleans, and returns the flag stored for
     * sbid. It returns false when sbid is null, the map is unset, or the id is absent. An unset
     * preference is "", which Gson parses to null, so that case reaches the false branch.
     */
    public boolean isNewSmartBlock(Context context,String sbid) {
        if(sbid!=null && getPreference(context, "NEW_SB_MAP")!=null) {
            Type type = new com.google.gson.reflect.TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> map = new Gson().fromJson(getPreference(context, "NEW_SB_MAP"), type);
            if(map!=null) {
                if (map.containsKey(sbid))
                    return map.get(sbid);
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Reads LOGGEDIN only while hasLoggedInValue is false. Once true has been read, both static
     * fields stay true and later calls return true without rereading the preferences. A false
     * result is read again on every call.
     */
    public boolean isLogeedin(Activity activity){
        if(!hasLoggedInValue){
            SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
            isLoggedIn = preferences_user.getBoolean("LOGGEDIN", false);
            hasLoggedInValue = isLoggedIn;
        }
        return isLoggedIn;
    }

    /**
     * get preference value
     *
     * @param context
     * @param key
     * @return the stored value, or false
     */
    public boolean getPreferenceBoolean(Context context, String key) {
        boolean result = false;
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        result = preferences_user.getBoolean(key, false);
        return result;
    }

    /**
     * get cellular mode preference value
     *
     * @param context
     * @return the stored value, or true
     */
    public boolean isCellularModeON(Context context) {
        // The default of true means cellular mode counts as on until CELLULAR_MODE is saved as
        // false.
        boolean result = false;
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        result = preferences_user.getBoolean("CELLULAR_MODE", true);
        return result;
    }

    /**
     * Parses the JSON array saved by saveDatePreference into a new, resizable ArrayList. A missing
     * key gives "", which Gson parses to null; Arrays.asList then throws on the null array. The
     * catch turns that into a null return, as it does for malformed JSON.
     */
    public List<DateFormat> getDatePreference(Activity activity, String key) {
        try {
            SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
            Gson gson = new Gson();
            String json_date_list = preferences_user.getString(key, "");
            DateFormat[] dateFormatsLS = gson.fromJson(json_date_list, DateFormat[].class);

            List<DateFormat> formats = Arrays.asList(dateFormatsLS);
            return new ArrayList<DateFormat>(formats);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the pattern in three steps. First, the session user's own date format when it is set
     * and non-empty; typeKey plays no part in this step. Otherwise, the DATE_FORMATS entry whose
     * locale id matches the saved LOCALE_ID and whose format name equals typeKey, ignoring case.
     * Failing both, MM-dd-yyyy HH:mm:ss. For example, with LOCALE_ID "3" and typeKey "DATE", an
     * entry with locale id 3, name "date" and value dd.MM.yyyy wins.
     */
    public SimpleDateFormat getDateFormat(Activity activity, String typeKey) {
        CommonUtilities  userSessionInfo= CommonUtilities.getInstance();
        UserSessionInfo userSession = userSessionInfo.getUserSessionInfo(activity);
        String format_value;
        if(userSession!=null && userSession.getUserPreference()!=null
                && userSession.getUserPreference().getDateFormat()!=null &&
                !userSession.getUserPreference().getDateFormat().isEmpty()){
            String dateformat = userSession.getUserPreference().getDateFormat();
            format_value = dateformat;
            return new SimpleDateFormat(format_value);
        }
        else {
            String locale_id = getPreference(activity, "LOCALE_ID");
            format_value = "MM-dd-yyyy HH:mm:ss";
            List<DateFormat> dateFormats = getDatePreference(activity, "DATE_FORMATS");

            if (dateFormats != null && typeKey != null) {
                ArrayList<DateFormat> preference_list = new ArrayList<DateFormat>(dateFormats);
                if (preference_list.size() > 0) {
                    for (int j = 0; j < preference_list.size(); j++) {
                        if (preference_list.get(j) != null) {
                            // Concatenating with "" turns the id into its string form ("null" for
                            // a null id), so it can be compared with the LOCALE_ID string. The
                            // result is never null.
                            String locale_id_temp = "" + preference_list.get(j).getLocale().getId();
                            if (locale_id_temp != null && locale_id_temp.equals(locale_id)) {
                                if (preference_list.get(j).getFormatName() != null && preference_list.get(j).getFormatName().equalsIgnoreCase(typeKey)) {
                                    format_value = preference_list.get(j).getFormatValue();
                                    return new java.text.SimpleDateFormat(format_value);
                                }
                            }
                        }
                    }
                }
            }

        }
        return new java.text.SimpleDateFormat(format_value);
    }

    /**
     * Same fallback pattern as getDateFormat, without consulting the session or the preferences.
     */
    public SimpleDateFormat getDefaultDateFormat() {
        String format_value = "MM-dd-yyyy HH:mm:ss";
        return new java.text.SimpleDateFormat(format_value);
    }

    /**
     * Returns true only when expiry_date lies at least one whole day after the reference date,
     * with both parsed by the format from getDateFormat. The reference is now when current_date is
     * null or empty. The day count truncates toward zero: 23 hours ahead gives 0 days and false,
     * while 49 hours gives 2 and true. An empty expiry_date or a parse error also gives false.
     */
    public boolean isDateExpired(Activity activity, String typeKey, String expiry_date, String current_date) {
        SimpleDateFormat fmt = getInstance().getDateFormat(activity, typeKey);
        boolean isTrue = false;
        try {

            Date today = null;
            if (current_date == null || (current_date != null && current_date.isEmpty())) {
                today = new Date();
            } else {
                today = fmt.parse(current_date);
            }
            Date date = null;
            if (expiry_date != null && !expiry_date.isEmpty()) {
                date = fmt.parse(expiry_date);
                long diff = date.getTime() - today.getTime();
                // 24 * 60 * 60 * 1000 is 86,400,000 milliseconds per day; the int product fits
                // before it divides the long difference.
                long days = diff / (24 * 60 * 60 * 1000);
                if (days > 0) {
                    isTrue = true;
                } else {
                    isTrue = false;
                }
            } else {
                isTrue = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTrue;
    }

    /**
     * clear preference
     *
     * @param activity
     */
    public void clearUserData(Activity activity) {
        // Removes every key in USER_PREF, including DEVICE_UUID, the cookie, the app properties
        // and the saved session. DEVICE_PREF is untouched, and the static userSessionInfo and
        // login caches keep their values.
        SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.clear();
        editor.commit();
    }

    public void clearDeviceLockData(Activity activity) {
        // Clears only DEVICE_PREF, the file used by the device preference helpers at the end of
        // this class.
        SharedPreferences preferences_user = activity.getSharedPreferences("DEVICE_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Saves the user session info to the preferences.
     *
     * @param activity
     * @param userSessionInfo
     */
    public void saveUserInfo(Activity activity, UserSessionInfo userSessionInfo) {
        // Writes the session as JSON plus individual fields in one commit and marks LOGGEDIN.
        // TYPECODE is "dealer" or "admin" depending on which of the two form roles comes last in
        // the role list, and null when neither is present. The roles list, the company with at
        // least one intl entry, the locale, the transient locale and the tenant must be non-null,
        // or the method throws before committing. The static userSessionInfo cache is not
        // replaced, so getUserSessionInfo keeps returning any session it already loaded.
        if (null != userSessionInfo) {
            Gson gson = new Gson();
            String user_session_info_json = gson.toJson(userSessionInfo);
            List<Role> list = userSessionInfo.getRoles();
            String typeCode = null;
            List<String> temp = new LinkedList<String>();
            for (int i = 0; i < list.size(); i++) {
                temp.add(list.get(i).getName());
                if (list.get(i).getName().equals("InspectionForm_User_Save")) {
                    typeCode = "dealer";
                }
                if (list.get(i).getName().equals("InspectionForm_Save")) {
                    typeCode = "admin";
                }
            }
            accessablePrivilegesList = temp;
            SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
            Editor editor = preferences_user.edit();
            editor.putString("ID", userSessionInfo.getId());
            editor.putString("LOGIN_ID", userSessionInfo.getLoginId());
            editor.putString("LOCALE_ID", userSessionInfo.getLocale().getId());
            editor.putBoolean("LOGGEDIN", true);
            editor.putString("CODE", userSessionInfo.getCompany().getCode());
            editor.putString("TYPECODE", typeCode);
            editor.putString("LOGIN_USER", userSessionInfo.getName());
            editor.putString("LOGIN_USER_EMAIL", userSessionInfo.getEmail());
            editor.putString("USER_LOCATION_NAME", userSessionInfo.getCompany().getIntl().get(0).getName());
            editor.putString("LANG_CODE", userSessionInfo.getTransientLocale().getLanguageCode());
            editor.putString("COUNTRY_CODE", userSessionInfo.getTransientLocale().getCountryCode());
            editor.putString("TENANT_ID", ("" + userSessionInfo.getTenant().getId()).trim());
            editor.putBoolean("ISLOGINWITHSCANNER", false);
            editor.putString("USER_SESSION_INFO", user_session_info_json);
            editor.commit();

            // Runs after the commit, so the default brand is stored by a second commit through
            // savePreference. The first brand flagged "Y", ignoring case, supplies its first intl
            // name; getUserBrands must be non-null.
            for (UserBrand userBrand : userSessionInfo.getUserBrands()) {
                if (userBrand != null && userBrand.getIsDefault() != null && userBrand.getIsDefault().equalsIgnoreCase("Y")) {
                    savePreference(activity, "USER_DEFAULT_BRAND", userBrand.getIntls()[0].getName());
                    break;
                }
            }
        }
    }

    /**
     * Returns the tenant id from the tenant, the business entity or the first
     * user organization of the session, in that order.
     *
     * @param context
     */
    public Long getTenantId(Context context){
        // After the first parse, every getUserSessionInfo call returns the same cached object, so
        // the repeated calls cost only field reads. Null comes back when no session is saved or
        // none of the three sources holds a tenant id.
        if(getUserSessionInfo(context) != null
                && getUserSessionInfo(context).getTenant() != null
                && getUserSessionInfo(context).getTenant().getTenantId() != null){
            return  getUserSessionInfo(context).getTenant().getTenantId();
        } else if(getUserSessionInfo(context) != null
                && getUserSessionInfo(context).getBusinessEntity() != null
                && getUserSessionInfo(context).getBusinessEntity().getTenantId() != null){
            return  getUserSessionInfo(context).getBusinessEntity().getTenantId();
        }else if(getUserSessionInfo(context) != null
                && getUserSessionInfo(context).getUserOrganizations() != null
                && getUserSessionInfo(context).getUserOrganizations().size() > 0
                && getUserSessionInfo(context).getUserOrganizations().get(0) != null
                && getUserSessionInfo(context).getUserOrganizations().get(0).getBe() != null
                && getUserSessionInfo(context).getUserOrganizations().get(0).getBe().getTenantId()!= null){
            return  getUserSessionInfo(context).getUserOrganizations().get(0).getBe().getTenantId();
        }
        else  return null;

    }
    /**
     * Process-wide cache of the parsed session, filled lazily from USER_SESSION_INFO by
     * getUserSessionInfo and isRoleAvailable and shared by every caller.
     */
    public static UserSessionInfo userSessionInfo;


    /**
     * Parses the stored session once and then serves the cached object. With nothing stored,
     * getPreference returns "" and Gson yields null, so the cache stays null and the preference is
     * read again on the next call.
     */
    public UserSessionInfo getUserSessionInfo(Context context) {
        if (userSessionInfo == null) {
            System.out.println("sam userSessionInfo........");
            String user_session_info = getPreference(context, "USER_SESSION_INFO");
            if (user_session_info != null) {
                Gson gson = new Gson();
                userSessionInfo = gson.fromJson(user_session_info, UserSessionInfo.class);
                return userSessionInfo;
            }
            return userSessionInfo;
        } else {
            return userSessionInfo;
        }


    }

    /**
     * Matches id against the session's role names, ignoring case, after filling the cache the same
     * way getUserSessionInfo does. With no session it returns false.
     */
    public boolean isRoleAvailable(String id, Context context) {
        if (userSessionInfo == null) {
            String user_session_info = getPreference(context, "USER_SESSION_INFO");
            if (user_session_info != null) {
                Gson gson = new Gson();
                userSessionInfo = gson.fromJson(user_session_info, UserSessionInfo.class);
            }
        }

        if (userSessionInfo != null) {
            for (Role role : userSessionInfo.getRoles()) {
                if (role.getName().equalsIgnoreCase(id))
                    return true;
            }
        }
        return false;
    }

    /**
     * Looks up key inside the clientProperties object of the stored app properties. Any failure,
     * including no stored properties (getAppProperties returns null) or no clientProperties
     * object, is caught and gives null.
     */
    public String getAppPropertiesValueByUsingKey(Context context, String key){
        try {
            try {
                JSONObject jsonObject = getAppProperties(context).getJSONObject("clientProperties");
                return (jsonObject.has(key) && jsonObject.getString(key)!=null ? jsonObject.getString(key):null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Throwable t){

        }
        return null;
    }

    /**
     * Parses the app_properties preference into a fresh JSONObject on each call. It returns null
     * when the value is empty or cannot be parsed.
     */
    public JSONObject getAppProperties(Context context){
        String appProperties= getPreference(context,"app_properties");
        if(appProperties!=null && !appProperties.isEmpty()){
            JSONObject jsonObject=null;
            try {
                jsonObject = new JSONObject(appProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }else
            return null;

    }
    /**
     * Saves the SSO user session info to the preferences.
     *
     * @param activity
     * @param userSessionInfo
     */
    public void saveSSOUserInfo(Activity activity, SSOUserSessionInfo userSessionInfo) {
        // Mirrors saveUserInfo for the SSO session type, with two differences: language and
        // country codes come from getLocale instead of a transient locale, and no default brand is
        // saved. It writes the same USER_SESSION_INFO key, so getUserSessionInfo and
        // getSSOUserSessionInfo both parse whichever session was written last.
        if (null != userSessionInfo) {
            Gson gson = new Gson();
            String user_session_info_json = gson.toJson(userSessionInfo);
            String typeCode = null;
            List<Role> list = userSessionInfo.getRoles();
            List<String> temp = new LinkedList<String>();

            // Unlike saveUserInfo, the first of the two roles decides typeCode. Every role name is
            // collected.
            for (int i = 0; i < list.size(); i++) {
                temp.add(list.get(i).getName());
                if (typeCode == null && list.get(i).getName().equals("InspectionForm_User_Save")) {
                    typeCode = "dealer";
                }
                if (typeCode == null && list.get(i).getName().equals("InspectionForm_Save")) {
                    typeCode = "admin";
                }
            }

            accessablePrivilegesList = temp;

            SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Activity.MODE_PRIVATE);
            Editor editor = preferences_user.edit();
            // Each non-matching role puts N, and a match puts Y and stops; the editor keeps the
            // last value put for a key. The flag is therefore Y when any role matches, N when none
            // do, and unchanged when the role list is empty. For example, roles [a, match, b] put
            // N and then Y.
            for(int i =0;i<userSessionInfo.getRoles().size();i++){
                if(userSessionInfo.getRoles().get(i).getName().equals("TrimbleIStoreActivation_Admin")){
                    editor.putString("IS_TRIMBLE_ADMIN", "Y");
                    break;
                }else {
                    editor.putString("IS_TRIMBLE_ADMIN", "N");
                }
            }

            editor.putString("ID", userSessionInfo.getId());
            editor.putString("LOGIN_ID", userSessionInfo.getLoginId());
            editor.putString("LOCALE_ID", userSessionInfo.getLocale().getId());
            editor.putBoolean("LOGGEDIN", true);
            editor.putString("CODE", userSessionInfo.getCompany().getCode());
            editor.putString("TYPECODE", typeCode);
            editor.putString("LOGIN_USER", userSessionInfo.getName());
            editor.putString("LOGIN_USER_EMAIL", userSessionInfo.getEmail());
            editor.putString("USER_LOCATION_NAME", userSessionInfo.getCompany().getIntl().get(0).getName());
            editor.putString("LANG_CODE", userSessionInfo.getLocale().getLanguageCode());
            editor.putString("COUNTRY_CODE", userSessionInfo.getLocale().getCountryCode());
            editor.putString("TENANT_ID", ("" + userSessionInfo.getTenant().getId()).trim());
            editor.putBoolean("ISLOGINWITHSCANNER", false);
            editor.putString("USER_SESSION_INFO", user_session_info_json);
            editor.commit();
        }
    }

    public SSOUserSessionInfo getSSOUserSessionInfo(Activity activity) {
        // Parses USER_SESSION_INFO into the SSO type on every call without caching. A missing
        // value parses to null.
        String user_session_info = getPreference(activity, "USER_SESSION_INFO");
        if (user_session_info != null) {
            Gson gson = new Gson();
            return gson.fromJson(user_session_info, SSOUserSessionInfo.class);
        }
        return null;
    }

    public void supportOptionsMenu(Activity activity) {
        // Sets ViewConfiguration's sHasPermanentMenuKey field to false through reflection, so the
        // framework treats the device as having no hardware menu key. If the field is absent or
        // inaccessible, the exception is printed and nothing changes.
        try {
            ViewConfiguration config = ViewConfiguration.get(activity);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlertDialog getDialog(Activity activity, String message) {
        // Returns a dialog that has not been shown, whose title carries the message text and whose
        // only button, Cancel, dismisses it. The caller must show it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(message);
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    public String getSupportedJson(String jsonString) {
        // Replaces every character from 161 to 254 with a space; "café" becomes "caf " because 'é'
        // is 233. The scan reads the updated string, whose length these replacements do not
        // change.
        char c;
        String str = jsonString;
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            if (c > 160 && c < 255)
            {
                str = str.replace(c, ' ');
            }
        }
        return str;
    }

    public String getEncodedJson(String str) {
        // Replaces each character from 161 to 254 with its UTF-8 form encoding; for example, 'é'
        // becomes %C3%A9. The string grows while it is scanned, but the inserted characters are
        // ASCII and never match the range again.
        char c;
        String json_str = str;
        for (int i = 0; i < json_str.length(); i++) {
            c = json_str.charAt(i);
            if (c > 160 && c < 255)
            {
                try {
                    json_str = json_str.replace(("" + c), URLEncoder.encode("" + c, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return json_str;
    }

    public String getEncodedFileName(String file_name) {
        try {
            // Form-encodes the whole name with URLEncoder, so a space becomes '+' and '/' becomes
            // %2F. On failure the name is returned unchanged.
            return URLEncoder.encode(file_name, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return file_name;
        }
    }

    /**
     * Turns each '%' into %25, then replaces every character above 160 and every character from
     * '!' to '.', except '&' and '%', with its UTF-8 form encoding. Spaces, '/' and the ASCII
     * characters after it stay as they are, and '.', '-' and '*' encode to themselves. For
     * example, "a#b (1).pdf" becomes "a%23b %281%29.pdf". temp collects the characters already
     * handled, and each replace is global, so all occurrences of a character change at once.
     */
    public String getEncodedSchematicsFileName(String file_name) {
        // This runs before the loop, so the '%' produced by the later encodings is not taken for
        // input; code 37 is '%' and is excluded below for the same reason.
        if (file_name.contains("%")) {
            try {
                file_name = file_name.replace("%", URLEncoder.encode("%", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        char c;
        String temp = null;
        String str = file_name;
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            if (temp != null) {
                for (int j = 0; j < temp.length(); j++) {
                    if (c != temp.charAt(j)) {

                        // non-ASCII characters and punctuation between space and '/', except '&' and '%'
                        if ((c > 160 || ((c > 32 && c < 47) && c != '&')) && c != 37)
                        {
                            try {
                                temp = temp + c;
                                str = str.replace(("" + c), URLEncoder.encode("" + c, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                if ((c > 160 || ((c > 32 && c < 47) && c != '&')) && c != 37)
                {
                    try {
                        temp = "" + c;
                        str = str.replace(("" + c), URLEncoder.encode("" + c, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return str;
    }

    public String getEncodedURL(String url) {
        try {
            // Encodes the whole string, so ':' and '/' are escaped too and the result is a single
            // query value, not a usable address. On failure the input is returned unchanged.
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public String getJsonFromLoaddedAssets(Context context, String path) {
        // Reads an asset file as UTF-8 text. The buffer is sized from available() and filled with
        // one read. An empty or null path, or any error, returns "".
        if (path != null && !path.equals("")) {
            try {
                InputStream is = context.getAssets().open(path);

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                return new String(buffer, "UTF-8");

            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        } else
            return "";
    }

    public JSONObject getJsonObject(String json_str) {
        // Returns null when json_str is null or is not a JSON object.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json_str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Loads the given properties file from the assets.
     *
     * @param context
     * @param path
     * @return the loaded properties, empty if the file could not be read
     */
    public Properties getServiceProperties(Context context, String path) {
        // The returned Properties is never null: an empty path or a read failure leaves it empty.
        // The stream is closed in finally even when load fails.
        Properties property = new Properties();
        if (path != null && !path.equals("")) {
            try {
                AssetManager assetManager = context.getAssets();
                InputStream inputStream = assetManager.open(path);
                try {
                    property.load(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return property;
    }

    public String getPropertyValueFromProperties(Activity activity, String path, String key) {
        // Returns "" when the file or the key is missing, because getServiceProperties never
        // returns null and the lookup defaults to "".
        String value = "";
        Properties properties = getInstance().getServiceProperties(activity, path);
        if (properties != null)
            value = properties.getProperty(key, "");
        return value;
    }

    /**
     * Returns the base url of the selected instance, or else the one from the base url properties file.
     *
     * @param context
     * @return
     */
    public String getBaseURL(Context context) {
        // Returns null when no instance is selected and the file has no base.url entry.
        String baseURL = "";
        if(CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL() != null){
            baseURL = CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL();
        }else{
            Properties property = getServiceProperties(context, "baseurl.properties");
            baseURL = property.getProperty("base.url");
        }
        return baseURL;
    }

    /**
     * Reads tenantCode from baseurl.properties on every call, without the selected-instance
     * override used by getBaseURL. It returns null when the entry is missing.
     */
    public String getTenantCode(Context context) {
        String tenantCode = "";
        Properties property = getServiceProperties(context, "baseurl.properties");
        tenantCode = property.getProperty("tenantCode");
        return tenantCode;
    }

    public String getBaseInstance(Activity activity) {
        // The selected instance name comes first, then base_instance from baseurl.properties; the
        // result is null when neither is present.
        String instanceValue = "";
        if(CXCloudSelectedInstance.getInstance().getSelectedInstanceName()!=null)
            instanceValue = CXCloudSelectedInstance.getInstance().getSelectedInstanceName();
        else {
            Properties property = getServiceProperties(activity, "baseurl.properties");
            instanceValue = property.getProperty("base_instance");
        }
        return instanceValue;
    }


    public void viewDirectionsInNative(String sourceAddress, String destinationAddress, Activity activity) {
        // Opens a directions view for a maps URL, with the trimmed, URI-encoded source and
        // destination as saddr and daddr. A null address throws, and startActivity throws when no
        // installed app can handle the intent.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + Uri.encode(sourceAddress.trim()) + "&daddr=" + Uri.encode(destinationAddress.trim())));
        activity.startActivity(intent);
    }


    public String getAppCookie(Activity activity) {
        // Returns the stored app_cookie with a leading "Cookie: " header name removed, so "Cookie:
        // sid=1" gives "sid=1". A missing cookie gives "".
        String cookie = "";
        SharedPreferences preferences_user = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        if (preferences_user != null) {
            cookie = preferences_user.getString("app_cookie", "");
            if (cookie.startsWith("Cookie: ")) {
                cookie = cookie.substring(8);
            }
        }
        return cookie;
    }


    /**
     * @param activity
     * @return whether the enableAlerts client property is "yes"
     */
    public boolean isAlertsEnabled(Activity activity) {

        // Converts the stored properties to AppProperties with Gson; malformed JSON returns false.
        // When enableAlerts is absent, the alertsEnabled field keeps its value from an earlier
        // call.
        try {
            JSONObject jsonObject = CommonUtilities.getInstance().getAppProperties(activity);
            if (jsonObject != null) {
                Gson gson = new Gson();
                AppProperties appProperties = gson.fromJson(jsonObject.toString(), AppProperties.class);
                if (appProperties != null && appProperties.getClientProperties() != null && appProperties.getClientProperties().getEnableAlerts() != null) {
                    alertsEnabled = appProperties.getClientProperties().getEnableAlerts();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return (alertsEnabled != null && alertsEnabled.equalsIgnoreCase("yes"));
    }
    /**
     * @param activity
     * @return whether the alertAutoDelete client property is "yes"
     */
    public boolean isAlertsAutoDelete(Activity activity) {

        // Unlike in isAlertsEnabled, the value is local, so an absent alertAutoDelete always gives
        // false.
        String alertsAutoDelete = null;
        try {
            JSONObject jsonObject = CommonUtilities.getInstance().getAppProperties(activity);
            if (jsonObject != null) {
                Gson gson = new Gson();
                AppProperties appProperties = gson.fromJson(jsonObject.toString(), AppProperties.class);
                if (appProperties != null && appProperties.getClientProperties() != null) {
                    alertsAutoDelete = appProperties.getClientProperties().getAlertAutoDelete();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return (alertsAutoDelete != null && alertsAutoDelete.equalsIgnoreCase("yes"));
    }

    /**
     * Separate dialog slot for showDeviceBlockAlert, so a device block alert does not replace a
     * showDialog message.
     */
    AlertDialog alertDialog;
    public void showDeviceBlockAlert(Activity _activity, String msg, String title, String jsonmsg, String okTitle){

        // Reuses alertDialog while it is still referenced, replacing its title, message and
        // button. The Ok handler clears the field, so the next call after a tap builds a new
        // dialog.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(_activity).create();
        }
        alertDialog.setTitle(title);
        if (jsonmsg != null) {
            alertDialog.setMessage(jsonmsg);
        } else {
            alertDialog.setMessage(msg);
        }

        alertDialog.setButton(okTitle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });

        alertDialog.show();
        // The second show runs only if the first did not leave the dialog showing.
        if (!alertDialog.isShowing())
            alertDialog.show();

    }

    public void saveAppVersionCode(Context context) {
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        try {
            // Stores the manifest version code under APP_VERSION_CODE; any exception is swallowed.
            preferences_user.edit().putInt("APP_VERSION_CODE", getVersionCodeFromManifest(context)).commit();
        } catch (Exception e) {
        }
    }

    public int getAppVersionCode(Context context) {
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved, which is also the value getVersionCodeFromManifest
        // returns on failure.
        return preferences_user.getInt("APP_VERSION_CODE", 0);
    }


    public void saveIntenalNameForApp(Context context, String msg) {
        // Kept in USER_PREF, so clearUserData removes it.
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        try {
            Editor editor = preferences_user.edit();
            editor.putString("USE_NAME_INTERNALLY", msg);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIntenalNameForApp(Context context) {
        SharedPreferences preferences_user = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        return preferences_user.getString("USE_NAME_INTERNALLY", "");
    }
    public String[] getSearchKeyTokensArray(String input) {
        List<String> matchList = new ArrayList<String>();

        // Splits on whitespace but keeps double-quoted phrases whole, quotes included: red "big
        // car" x gives [red, "big car", x]. A token can start with a quote only if the quote is
        // closed, so an unclosed quote is skipped and the text after it splits normally. A leading
        // space ends up in the first token, because [^\"] also matches whitespace.
        Pattern regex = Pattern.compile("([^\"]\\S*|\".+?\")\\s*");
        Matcher regexMatcher = regex.matcher(input);
        while (regexMatcher.find()) {
            matchList.add(regexMatcher.group(1));
        }
        String[] result = new String[matchList.size()];
        for (int i=0; i<matchList.size(); i++) {
            result[i] = matchList.get(i);
        }
        return result;
    }

    public String getBrandCode(String brandName, Activity activity) {

        // Returns the code of the last user brand whose first intl name equals brandName, ignoring
        // case, or null. The loop does not stop at a match. It requires a saved session with a
        // non-null brand list.
        List<UserBrand> userBrands = CommonUtilities.getInstance().getUserSessionInfo(activity).getUserBrands();
        String brandCode = null;
        for (int i = 0; i < userBrands.size(); i++) {
            if(userBrands.get(i).getIntls() != null){
                if(userBrands.get(i).getIntls().length !=0){
                    if(brandName.equalsIgnoreCase(userBrands.get(i).getIntls()[0].getName()))
                        brandCode = userBrands.get(i).getCode();
                }
            }
        }
        return brandCode;
    }

    public String getShortDescriptionMesg(List<AppMessage> appMessages,String fieldKey) {
        // Returns the short description of the first message whose field key matches, ignoring
        // case, or "" when none does. appMessages must not be null.
        String msg = "";
        ListIterator iterator = appMessages.listIterator();
        if(iterator != null){
            while(iterator.hasNext()){
                AppMessage appMsg = (AppMessage) iterator.next();
                if(appMsg != null){
                    if(appMsg.getFieldKey() != null){
                        if(appMsg.getFieldKey().equalsIgnoreCase(fieldKey)){
                            msg = appMsg.getShortDesc();
                            break;
                        }
                    }
                }
            }
        }
        return msg;
    }

    public boolean removeAndUpdateSelectedFeildKeyFromServerSideValidation(List<AppMessage> appMessages,String fieldKey) {
        // Removes only the first message whose field key matches, ignoring case, through the
        // iterator, so the list is changed in place. Returns whether one was removed; the list
        // must support removal.
        boolean isfieldKeyRemoved = false;
        if(appMessages != null){
            ListIterator iterator = appMessages.listIterator();
            if(iterator != null){
                while(iterator.hasNext()){
                    AppMessage appMsg = (AppMessage) iterator.next();
                    if(appMsg != null){
                        if(appMsg.getFieldKey() != null){
                            if(appMsg.getFieldKey().equalsIgnoreCase(fieldKey)){
                                iterator.remove();
                                isfieldKeyRemoved = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isfieldKeyRemoved;
    }

    public  ArrayList getListOfappMessagesfieldKeys(List<AppMessage> appMessages) {
        // Collects the field keys of non-null messages in list order, null keys included. A null
        // list gives null rather than an empty list.
        ArrayList< String >fieldKeysList = null;
        if(appMessages != null){
            fieldKeysList = new ArrayList<>();
            ListIterator iterator = appMessages.listIterator();
            if(iterator != null){
                while(iterator.hasNext()){
                    AppMessage appMsg = (AppMessage) iterator.next();
                    if(appMsg != null){
                        fieldKeysList.add(appMsg.getFieldKey());
                    }
                }
            }
        }
        return fieldKeysList;
    }

    public void handleSwipeOnFragment(Activity activity, View view, final View leftarrow, final View rightarrow) {
        // Turns horizontal flings on view into clicks on the arrow views. The touch listener feeds
        // every event to the detector and returns true, so the view consumes all touches.
        final GestureDetector gesture = new GestureDetector(activity,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true on down is what lets the detector go on to report the
                        // fling.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                        // Any exception thrown while judging the fling is swallowed, and the
                        // default result is returned.
                        try {
                            // A fling that moves more than 250 pixels vertically is ignored.
                            // Otherwise it needs more than 70 pixels horizontally and more than
                            // 150 pixels per second. For example, moving from x 400 to x 300 at
                            // -800 px/s is a right-to-left swipe and clicks rightarrow.
                            if (Math.abs(e1.getY() - e2.getY()) > 250)
                                return false;

                            // right to left swipe
                            if (e1.getX() - e2.getX() > 70 && Math.abs(velocityX) > 150) {
                                rightarrow.performClick();
                            }
                            // left to right swipe
                            else if (e2.getX() - e1.getX() > 70 && Math.abs(velocityX) > 150) {
                                leftarrow.performClick();

                            }
                        } catch (Exception e) {
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gesture.onTouchEvent(event);
                return true;
            }
        });

    }

    public String getCouchDBSupportedName(String name) {
        // Keeps only ASCII letters and digits and lower-cases the result: "My File_2!" gives
        // "myfile2". A null or empty name gives null, and a name with no letters or digits gives
        // "".
        if(name != null && (!name.isEmpty())) {
            name = name.replaceAll("[^A-Za-z0-9]", "");
            name = name.toLowerCase();
        } else {
            return null;
        }
        return name;

    }

    public String readStream(InputStream is) {
        // Joins every line, read with the platform default charset, into one string with the line
        // breaks removed: "a\nb" gives "ab". An IOException is printed and the text read so far is
        // returned. Closing the reader also closes the stream.
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    /**
     * Joins "key:value" pairs with "%20AND%20" in map iteration order, after trimming and
     * replacing spaces with %20 and quotes with %22. For example, {"a b":"x", "c":"\"y\""} gives
     * "a%20b:x%20AND%20c:%22y%22". Entries with a null key or value are skipped and get no
     * separator.
     */
    public StringBuilder addElasticQueryParameters(Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder("");
        int mapSize = parameters.size();
        int count = 1;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if(entry != null){
                if(entry.getKey() != null && entry.getValue() != null){
                    final String input = (entry.getKey().trim().replaceAll(" ", "%20") + ":" + entry.getValue().trim().replaceAll(" ", "%20")).replaceAll("\"", "%22");
                    String finalQuery = "";
                    if(builder.length() > 0){
                        finalQuery = "%20AND%20" + input;
                    }else{
                        finalQuery = input;
                    }
                    builder.append(finalQuery);
                }
            }
            count  = count +1;
        }
        return builder;
    }

    /**
     * Encodes each entry the same way as the other overload. The separator is appended after each
     * entry whose position is not the last in the map, and "&size=" with the count follows. For
     * example, {a:1, b:2} with 10 gives "a:1%20AND%20b:2&size=10".
     */
    public StringBuilder addElasticQueryParameters(Map<String, String> parameters,int sizeRequiredInResponse) {
        StringBuilder builder = new StringBuilder("");
        int mapSize = parameters.size();
        int count = 1;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if(entry != null){
                if(entry.getKey() != null && entry.getValue() != null){
                    final String input = (entry.getKey().trim().replaceAll(" ", "%20") + ":" + entry.getValue().trim().replaceAll(" ", "%20")).replaceAll("\"", "%22");
                    String finalQuery = "";
                    if(count != mapSize){
                        finalQuery = "" + input + "%20AND%20";
                    }else{
                        finalQuery = input;
                    }
                    builder.append(finalQuery);
                }
            }
            count  = count +1;
        }
        builder.append("&size="+sizeRequiredInResponse);
        return builder;
    }

    public String getUserOrganizationType(Activity activity) {
        // Returns "admin" only when the session company's type code is "company", ignoring case.
        // In every other case, including no session, it returns null.
        String organizationType = null;
        try {
            UserSessionInfo userInfo = CommonUtilities.getInstance().getUserSessionInfo(activity);
            if (userInfo != null) {
                if (userInfo.getCompany() != null) {
                    if (userInfo.getCompany().getTypeCode() != null) {
                        if (userInfo.getCompany().getTypeCode().equalsIgnoreCase("company"))
                            organizationType = "admin";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return organizationType;
    }

    public ArrayList<Hits> getHitsObj(String response) {
        // Reads a search response shaped as {"hits": {"hits": [...]}} and maps each inner element
        // to Hits with Gson. Returns null when the response is null or unparsable, when a key is
        // missing (get throws JSONException), or when the array is empty.
        if (response != null) {
            JSONObject jsonObject, jsonObjectBucket;
            try {
                jsonObject = CommonUtilities.getInstance().getJsonObject(response);
                if (jsonObject != null) {
                    jsonObjectBucket = (JSONObject) jsonObject.get("hits");
                    if (jsonObjectBucket != null) {
                        JSONArray jsonArrayNew = (JSONArray) jsonObjectBucket.get("hits");
                        if ((jsonArrayNew != null) && (jsonArrayNew.length() > 0) && (jsonArrayNew.getJSONObject(0) != null)) {
                            ArrayList<Hits> hitsList = new ArrayList<>();

                            for (int h = 0; h < jsonArrayNew.length(); h++) {
                                Gson gson = new Gson();
                                Hits hits = gson.fromJson(jsonArrayNew.getJSONObject(h).toString(), Hits.class);
                                hitsList.add(hits);
                            }
                            return hitsList;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    public boolean isMyServiceRunning(Activity activity, Class<?> serviceClass) {
        // Compares the class name with every running service ActivityManager reports. On newer
        // Android releases that list covers only the caller's own services.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public String getGroupName(Context context) {
        // Starts from "customer" and lets each later role overwrite it, so a user holding both
        // Claim_User_Save and Claim_Save gets "company".
        String groupName = null;
        groupName = "customer";
        // later roles take precedence over earlier ones
        if(CommonUtilities.getInstance().isRoleAvailable("Claim_Customer_Save",context))
            groupName = "customer";
        if(CommonUtilities.getInstance().isRoleAvailable("Claim_User_Save",context))
            groupName = "dealer";
        if(CommonUtilities.getInstance().isRoleAvailable("TechnicianActivity_User_Save",context))
            groupName = "technician";
        if(CommonUtilities.getInstance().isRoleAvailable("Claim_Save",context))
            groupName = "company";
        return groupName;
    }

    public String getLocationJobType() {
        return locationJobType;
    }

    public void setLocationJobType(String locationJobType) {
        this.locationJobType = locationJobType;
    }

    public String getLocationJobCode() {
        return locationJobCode;
    }

    public void setLocationJobCode(String locationJobCode) {
        this.locationJobCode = locationJobCode;
    }

    public int getVersionCodeFromManifest(Context context) {
        try {
            // Returns the int versionCode of this package, or 0 if the package lookup fails.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(pinfo!=null)
                return  pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getVersionNameFromManifest(Context context) {
        try {
            // Returns the versionName from the manifest, or null when the lookup fails.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(pinfo!=null)
                return  pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isInternetAvailable(Context context) {
        // Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, whatever
        // its type. Returns false when the manager or the list is unavailable.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public ClientMeta[] getClientMeta() {
        return clientMeta;
    }

    public void setClientMeta(ClientMeta[] clientMeta) {
        this.clientMeta = clientMeta;
    }

    public String getPDFViewerBaseUrl(Context context) {
        // The result ends with the file= parameter of the bundled PDF viewer page, ready for a
        // document address to be appended. When no base URL is known, the string starts with
        // "null".
        return CommonUtilities.getInstance().getBaseURL(context)+ "/assets/pdfviewer/web/viewer.html?file=";
    }

    public void launchHomeActivity(Activity activity) {
        // Starts the home screen through an implicit intent with that action string, flagged with
        // IS_IT_USER_INACTIVE_ALERT. CLEAR_TOP with SINGLE_TOP brings an existing instance forward
        // and removes the activities above it. NEW_TASK lets the start happen outside the caller's
        // task.
        Intent intent;
        intent = new Intent("com.selvimex.agcoadvance.activity.AgcoHomeActivity");
        intent.putExtra("IS_IT_USER_INACTIVE_ALERT", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Set to true once the inactivity dialog has been shown. While it stays true,
     * showUserInActiveDialog does nothing; in this class, only setUserNotActiveDialogShown sets it
     * back.
     */
    public boolean isUserNotActiveDialogShown;

    public void showUserInActiveDialog(final Activity activity, String message) {
        // Shows a non-cancelable message whose Ok button dismisses it and calls
        // launchHomeActivity. A null activity or message, or an earlier showing, makes the call do
        // nothing.
        try{
            if (activity != null && message != null && !isUserNotActiveDialogShown) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                            launchHomeActivity(activity);
                        }
                    }
                });
                // A dialog that is still showing is reused. Otherwise the dialog is built from the
                // new builder, with the current message and activity.
                if (userInActiveDialog == null || !userInActiveDialog.isShowing()) {
                    userInActiveDialog = builder.create();
                }
                if (userInActiveDialog != null && !userInActiveDialog.isShowing()) {
                    userInActiveDialog.show();
                    setUserNotActiveDialogShown(true);
                }
            } 
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isBiometricCancelled= false;

    public boolean isBiometricCancelled() {
        return isBiometricCancelled;
    }

    public void setBiometricCancelled(boolean biometricCancelled) {
        isBiometricCancelled = biometricCancelled;
    }

    public boolean isUserNotActiveDialogShown() {
        return isUserNotActiveDialogShown;
    }

    public void setUserNotActiveDialogShown(boolean userNotActiveDialogShown) {
        isUserNotActiveDialogShown = userNotActiveDialogShown;
    }

    public void saveDevicePreference(Context context, String key, boolean value) {
        // DEVICE_PREF is a separate file from USER_PREF, so these device values outlive
        // clearUserData; clearDeviceLockData is what removes them.
        SharedPreferences preferences_user = context.getSharedPreferences("DEVICE_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getDevicePreferenceFlag(Activity activity, String key) {
        // Returns false when key is absent; the contains check gives the same result as the
        // getBoolean default.
        SharedPreferences preferences_user = activity.getSharedPreferences("DEVICE_PREF", Activity.MODE_PRIVATE);
        boolean isLocked;
        if(preferences_user.contains(key)){
            isLocked = preferences_user.getBoolean(key, false);
        }else {
            isLocked = false;
        }
        return isLocked;
    }

    public  void saveDevicePreferenceValues(Activity activity, String key ,String value){
        SharedPreferences preferences_user = activity.getSharedPreferences("DEVICE_PREF", Activity.MODE_PRIVATE);
        Editor editor = preferences_user.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getDevicePreferenceValues(Activity activity, String key) {
        // Returns null when key is absent.
        SharedPreferences preferences_user = activity.getSharedPreferences("DEVICE_PREF", Activity.MODE_PRIVATE);
        String syncStatus = null;
        if(preferences_user.contains(key)){
            syncStatus = preferences_user.getString(key,null);
        }
        return syncStatus;
    }

    public AppProperties getAppPropertiesObject(Activity activity){
        // Round-trips the stored JSON through its string form into an AppProperties object.
        // Returns null when nothing is stored or the conversion fails.
        try {
            JSONObject jsonObject = CommonUtilities.getInstance().getAppProperties(activity);
            if (jsonObject != null) {
                Gson gson = new Gson();
                return gson.fromJson(jsonObject.toString(), AppProperties.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
