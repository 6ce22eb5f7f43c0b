package com.selvimex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;

/**
 * Localized texts of the forms (inspection) screens: labels, messages and catalog values by code.
 * getApplicationLabels downloads a set (labels or messages) in the background, keeps it in the app's
 * label store (androidutils.localization.LocalizationHelper, which every screen reads) and in the
 * preferences (for getOfflineAppData when offline), and announces the end with the
 * "com.selvimex.pdi.retrieve_app_labels_return_intent" broadcast (success and type). While
 * registerBRForApplicationData is in force (called before the first getApplicationLabels, its
 * receiver is registered once that call gives a context), the end of the labels download starts
 * the messages download. A code without a localized text gives null, so screens keep their own text.
 */
public class LocalizationHelper {
    public static final String LABEL = "labels";
    public static final String MESSAGE = "messages";
    static final String RETURN_INTENT = "com.selvimex.pdi.retrieve_app_labels_return_intent";
    static final String SUCCESS_VALUE = "com.selvimex.pdi.retrieve_app_labels_success_value";
    static final String TYPE_VALUE = "com.selvimex.pdi.retrieve_app_labels_type_value";
    static final String PREFS = "FORMS_LOCALIZATION";

    private static final LocalizationHelper instance = new LocalizationHelper();
    /** The local database of downloaded catalogs (open once a context was given). */
    public DataSource datasource;
    private static Context appContext;
    private static BroadcastReceiver applicationDataReceiver;
    private static boolean chainMessages;

    public LocalizationHelper() {
    }

    public static LocalizationHelper getInstance() {
        return instance;
    }

    // ---- look-ups

    public static String getLabelDisplayValue(String code) {
        return com.selvimex.androidutils.localization.LocalizationHelper.getLabelDisplayValue(code);
    }

    public static String getMessageDisplayValue(String code) {
        return com.selvimex.androidutils.localization.LocalizationHelper.getMessageDisplayValue(code);
    }

    /** Catalog values (e.g. a status) are localized through the labels set. */
    public static String getCatalogDisplayValue(String code) {
        return getLabelDisplayValue(code);
    }

    /** The localized label (or else message) for code; defaultText when there is none. */
    public String getLocaleString(String code, String defaultText) {
        String text = getLabelDisplayValue(code);
        if (text == null) {
            text = getMessageDisplayValue(code);
        }
        return text != null ? text : defaultText;
    }

    /** As above, code and default given as string resources. */
    public String getLocaleString(Context context, int codeResId, int defaultResId) {
        return getLocaleString(context.getString(codeResId), context.getString(defaultResId));
    }

    // ---- download and offline copy

    /** Downloads the labels (LABEL) or messages (MESSAGE) in the signed-in user's locale. */
    public static void getApplicationLabels(Context context, final String type) {
        appContext = context.getApplicationContext();
        if (chainMessages) {
            registerBRForApplicationData();
        }
        openDataSource();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    MizeResponse response = MZLocalizationManagerImpl.getMZLocalizationManager().getPageLabels(appContext, null, type);
                    if (response != null && response.getMeta() != null && "SUCCESS".equals(response.getMeta().getStatus())
                            && response.getItems() != null) {
                        return new Gson().toJson(response.getItems());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String itemsJson) {
                if (itemsJson != null) {
                    store(type, itemsJson);
                    appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(type, itemsJson).apply();
                }
                Intent done = new Intent(RETURN_INTENT);
                done.putExtra(SUCCESS_VALUE, itemsJson != null);
                done.putExtra(TYPE_VALUE, type);
                appContext.sendBroadcast(done);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Until unregisterBRForApplicationData, a finished labels download is followed by the messages one. */
    public static synchronized void registerBRForApplicationData() {
        chainMessages = true;
        if (applicationDataReceiver != null || appContext == null) {
            return;
        }
        final Context context = appContext;
        applicationDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (LABEL.equals(intent.getStringExtra(TYPE_VALUE))) {
                    getApplicationLabels(c, MESSAGE);
                }
            }
        };
        context.registerReceiver(applicationDataReceiver, new IntentFilter(RETURN_INTENT));
    }

    public static synchronized void unregisterBRForApplicationData() {
        chainMessages = false;
        if (applicationDataReceiver != null) {
            if (appContext != null) {
                appContext.unregisterReceiver(applicationDataReceiver);
            }
            applicationDataReceiver = null;
        }
    }

    /** Loads the labels and messages last downloaded (kept in the preferences). */
    public static void getOfflineAppData() {
        if (appContext == null) {
            return;
        }
        openDataSource();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String type : new String[]{LABEL, MESSAGE}) {
            String itemsJson = prefs.getString(type, null);
            if (itemsJson != null) {
                store(type, itemsJson);
            }
        }
    }

    private static synchronized void openDataSource() {
        if (instance.datasource == null) {
            instance.datasource = new DataSource(appContext);
            instance.datasource.open();
        }
    }

    /** Into the app's label store (local database and look-up maps): labels code → name, messages code → shortDesc. */
    static void store(String type, String itemsJson) {
        com.selvimex.androidutils.localization.LocalizationHelper store = com.selvimex.androidutils.localization.LocalizationHelper.getInstance();
        if (MESSAGE.equals(type)) {
            store.saveMessagesToDB(appContext, new Gson().fromJson(itemsJson, AppMessageEntity[].class), type);
        } else {
            store.saveLabelsToDB(appContext, new Gson().fromJson(itemsJson, ApplicationLabelEntity[].class), type);
        }
    }
}
