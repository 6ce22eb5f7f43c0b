/*
 * Downloads localized labels, messages and catalog entries from the localization service, stores
 * them through DataSource and keeps in-memory maps that the static look-ups read. Downloads run on
 * AsyncTask's thread pool: a code list built by codeEntries and requestJson is posted. On a
 * SUCCESS reply the save methods write to the database and replace the whole map with everything
 * the store returns. Catalog items are flattened by collectCatalogTexts into catalogDisplayMap.
 * Look-ups fall back between labels and messages, and finally to the caller's default text.
 */
package com.selvimex.androidutils.localization;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.GetLocalizationLabelListener;
import com.selvimex.GetLocalizationMessagesListener;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNames;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.LocaleLabel;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The app's localized texts: labels, messages and catalogs are downloaded for the codes the
 * screens use, kept in the local database (datasource) and in memory (labelsMap,
 * localeMessagesMap), and looked up by code, a given default text standing in where the server
 * has none.
 */
public class LocalizationHelper {
    /**
     * Created lazily by getInstance. The public constructor still allows other instances, but the
     * static look-ups read only this one.
     */
    private static LocalizationHelper instance;

    /**
     * Created on first use by openDataSource and opened again before each database access.
     */
    public DataSource datasource;
    /**
     * Label code to label, replaced as a whole by saveLabelsToDB. Since the field is public it can
     * be set to null from outside, and the look-ups treat null as empty.
     */
    public Map<String, LocaleLabel> labelsMap = new HashMap<String, LocaleLabel>();
    /**
     * Message code to short description, replaced as a whole by saveMessagesToDB.
     */
    public Map<String, String> localeMessagesMap = new HashMap<String, String>();
    /** Display text of each catalog entry, by entry code. */
    private Map<String, String> catalogDisplayMap = new HashMap<String, String>();

    public LocalizationHelper() {
    }

    /**
     * Synchronized, so first calls from the main thread and from background tasks at the same time
     * still create a single instance.
     */
    public static synchronized LocalizationHelper getInstance() {
        if (instance == null) {
            instance = new LocalizationHelper();
        }
        return instance;
    }

    // ---- look-ups ----

    /** The label's localized text, or null when there is none. */
    public static String getLabelDisplayValue(String code) {
        Map<String, LocaleLabel> labelsMap = getInstance().labelsMap;
        if (code == null || labelsMap == null) {
            return null;
        }
        LocaleLabel label = labelsMap.get(code);
        // A label whose name is null or empty counts as missing, so getLocaleString falls through
        // to the message and then to the default.
        if (label == null || label.getName() == null || label.getName().isEmpty()) {
            return null;
        }
        return label.getName();
    }

    /** The message's localized text, or null when there is none. */
    public static String getMessageDisplayValue(String code) {
        Map<String, String> localeMessagesMap = getInstance().localeMessagesMap;
        if (code == null || localeMessagesMap == null) {
            return null;
        }
        String message = localeMessagesMap.get(code);
        // An empty message is treated like an absent one.
        return message == null || message.isEmpty() ? null : message;
    }

    /** The catalog entry's localized text, or null when there is none. */
    public static String getCatalogDisplayValue(String code) {
        // Unlike the other two look-ups, an empty display text is returned as it is, because
        // collectCatalogTexts stores any non-null string.
        return code == null ? null : getInstance().catalogDisplayMap.get(code);
    }

    /** The localized label (or else message) for code; defaultText when neither exists. */
    public String getLocaleString(String code, String defaultText) {
        // Label first, then message: a code present in both returns the label's text.
        // getLocaleMessage uses the reverse order.
        String text = getLabelDisplayValue(code);
        if (text == null) {
            text = getMessageDisplayValue(code);
        }
        return text != null ? text : defaultText;
    }

    /** As getLocaleString(code, default), code and default given as string resources. */
    public String getLocaleString(Context context, int codeResId, int defaultResId) {
        // The code itself comes from a string resource, so that resource must hold the server's
        // code string, not display text.
        return getLocaleString(context.getString(codeResId), context.getString(defaultResId));
    }

    /** As getLocaleString(code, default); with format arguments the text is formatted with them. */
    public String getLocaleString(Context context, String code, String defaultText, Object... formatArgs) {
        String text = getLocaleString(code, defaultText);
        // Formats only when arguments are given, so a text containing % with no arguments is
        // returned untouched. With arguments, a format specifier that does not match them makes
        // String.format throw.
        if (text != null && formatArgs != null && formatArgs.length > 0) {
            return String.format(text, formatArgs);
        }
        return text;
    }

    /** The localized message (or else label) for code; defaultText when neither exists. */
    public String getLocaleMessage(String code, String defaultText) {
        String text = getMessageDisplayValue(code);
        if (text == null) {
            text = getLabelDisplayValue(code);
        }
        return text != null ? text : defaultText;
    }

    public String getLocaleMessageString(String code, String defaultText) {
        return getLocaleMessage(code, defaultText);
    }

    // ---- downloads ----

    /** Downloads the labels (type "labels") or messages (type "messages") of these codes. */
    public void getApplicationLabels(AppCompatActivity activity, String type, List<String> codes) {
        getApplicationLabels(activity, type, codes, null);
    }

    public void getApplicationLabels(AppCompatActivity activity, final String type, List<String> codes, final GetLocalizationLabelListener listener) {
        download(activity, type, codes, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnLocalizationLabelTaskStarted();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnLocalizationLabelTaskCompleted();
                }
            }
        });
    }

    public void getApplicationMessages(AppCompatActivity activity, String type, List<String> codes, final GetLocalizationMessagesListener listener) {
        download(activity, type, codes, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnLocalizationMessagesTaskStarted();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnLocalizationMessagesTaskCompleted();
                }
            }
        });
    }

    /** Downloads the entries of these catalogs (drop-down values). */
    public void getAppCatalogs(AppCompatActivity activity, List<String> catalogNames) {
        getAppCatalogs(activity, catalogNames, null);
    }

    public void getAppCatalogs(final AppCompatActivity activity, List<String> catalogNames, final GetLocalizationCatalogListener listener) {
        // Repeated names are dropped before the request is built; a null list gives a request with
        // no names.
        final CatalogNamesArray request = constructCatalogs(activity, removeDuplicatesFromList(catalogNames));
        if (listener != null) {
            listener.OnLocalizationCatalogTaskStarted();
        }
        new AsyncTask<Void, Void, MizeResponse>() {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    MizeResponse response = post(CATALOGS_URL, new Gson().toJson(request));
                    if (isSuccess(response)) {
                        // The generic items are re-serialized and parsed as CatalogItem[] to get
                        // typed entries for the store.
                        CatalogItem[] items = new Gson().fromJson(new Gson().toJson(response.getItems()), CatalogItem[].class);
                        openDataSource(activity);
                        datasource.setLocaleCatalogs(items, activity);
                        // The look-up is rebuilt from what the store returns after saving, not
                        // from this reply alone.
                        setCatalogsData(retrieveCatalogsFromDB(activity));
                    }
                    // A non-success reply is returned without storing anything; the listener gets
                    // the same completed call either way.
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MizeResponse response) {
                if (listener != null) {
                    // Runs on the main thread after success, failure and exceptions alike.
                    listener.OnLocalizationCatalogTaskCompleted();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void download(final AppCompatActivity activity, final String type, List<String> codes, Runnable started, final Runnable completed) {
        // A type starting with "message" after trimming and lowercasing selects messages; "
        // Messages ", for example, qualifies. Any other type, including null, is treated as
        // labels.
        final boolean messages = type != null && type.trim().toLowerCase().startsWith("message");
        final List uniqueList = removeDuplicatesFromList(codes);
        // The started callback runs synchronously on the caller's thread, before the task is
        // queued.
        started.run();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Gson gson = new Gson();
                    if (messages) {
                        String request = gson.toJson(getAppMessageEntity(activity, constructApplicationMessages(uniqueList)));
                        MizeResponse response = post(MESSAGES_URL, request);
                        if (isSuccess(response)) {
                            // The reply items are re-serialized and parsed as typed entries; type
                            // is passed through unchanged to the store.
                            saveMessagesToDB(activity, gson.fromJson(gson.toJson(response.getItems()), AppMessageEntity[].class), type);
                        }
                    } else {
                        String request = gson.toJson(getApplicationLabelsEntity(activity, constructApplicationLabels(uniqueList)));
                        MizeResponse response = post(LABELS_URL, request);
                        if (isSuccess(response)) {
                            saveLabelsToDB(activity, gson.fromJson(gson.toJson(response.getItems()), ApplicationLabelEntity[].class), type);
                        }
                    }
                } catch (Exception e) {
                    // Failures are only printed. completed still runs, and the maps keep their
                    // previous contents.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread whether the download succeeded or not.
                completed.run();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static final String LABELS_URL = "/localization/labels";
    private static final String MESSAGES_URL = "/localization/messages";
    private static final String CATALOGS_URL = "/localization/catalogs";

    /** POSTs the JSON request to the localization service and parses the answer (null when none came). */
    private static MizeResponse post(String url, String body) {
        // A null network response yields null, which isSuccess treats as failure. An exception
        // thrown while parsing reaches the caller's catch.
        MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, body);
        return response == null ? null : new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
    }

    private static boolean isSuccess(MizeResponse response) {
        // A reply counts only with status SUCCESS, in any letter case, and a non-null items list.
        // For example, status "success" with null items is a failure, and nothing is stored.
        return response != null && response.getMeta() != null && response.getMeta().getStatus() != null
                && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && response.getItems() != null;
    }

    /**
     * Synchronized, so concurrent background downloads create a single DataSource. open is called
     * before every access, even when the source already exists.
     */
    private synchronized void openDataSource(Context context) {
        if (datasource == null) {
            datasource = new DataSource(context);
        }
        datasource.open();
    }

    // ---- local store ----

    /** Stores the labels and rebuilds labelsMap from all stored labels. Empty input changes nothing. */
    public void saveLabelsToDB(Context context, ApplicationLabelEntity[] labels, String labelType) {
        // Null or empty input returns early and leaves both the store and labelsMap unchanged.
        if (labels != null && labels.length > 0) {
            openDataSource(context);
            datasource.setLocaleLabels(labelType, labels, context);
            // The map is built from everything the store returns, so labels from earlier downloads
            // stay available. A code read twice keeps the last entry read.
            List<ApplicationLabelEntity> all = retrieveLabelsFromDB(context, labelType);
            Map<String, LocaleLabel> map = new HashMap<String, LocaleLabel>();
            for (ApplicationLabelEntity entity : all) {
                LocaleLabel label = new LocaleLabel();
                label.setName(entity.getName());
                // A null description becomes an empty string; the look-ups read only the name.
                label.setDescription(entity.getDescription() != null ? entity.getDescription() : "");
                map.put(entity.getCode(), label);
            }
            labelsMap = map;
        }
    }

    /** Stores the messages and rebuilds localeMessagesMap from all stored messages. Empty input changes nothing. */
    public void saveMessagesToDB(Context context, AppMessageEntity[] messages, String msgType) {
        if (messages != null && messages.length > 0) {
            openDataSource(context);
            datasource.setLocaleMsgs(msgType, messages, context);
            List<AppMessageEntity> all = retrieveMsgsFromDB(context, msgType);
            Map<String, String> map = new HashMap<String, String>();
            for (AppMessageEntity entity : all) {
                // A null short description is stored as null, which getMessageDisplayValue treats
                // as missing.
                map.put(entity.getCode(), entity.getShortDesc());
            }
            localeMessagesMap = map;
        }
    }

    public List<ApplicationLabelEntity> retrieveLabelsFromDB(Context context, String labelType) {
        openDataSource(context);
        List<ApplicationLabelEntity> list = datasource.getLocaleLabels(context);
        // A null list from the store becomes an empty list, so the save loops can iterate without
        // a check.
        return list == null ? new ArrayList<ApplicationLabelEntity>() : list;
    }

    public List<AppMessageEntity> retrieveMsgsFromDB(Context context, String msgType) {
        openDataSource(context);
        List<AppMessageEntity> list = datasource.getLocaleMgs(context);
        return list == null ? new ArrayList<AppMessageEntity>() : list;
    }

    public List<CatalogItem> retrieveCatalogsFromDB(Context context) {
        openDataSource(context);
        List<CatalogItem> list = datasource.getLocaleCatalogs(context);
        return list == null ? new ArrayList<CatalogItem>() : list;
    }

    /** Rebuilds the catalog look-up: each entry's code (or name) to its display text. */
    public void setCatalogsData(List<CatalogItem> catalogItems) {
        Map<String, String> map = new HashMap<String, String>();
        if (catalogItems != null) {
            // The items are turned into a JSON tree, so entries are found by field name at
            // whatever depth they sit.
            JsonElement tree = new Gson().toJsonTree(catalogItems);
            collectCatalogTexts(tree, map);
        }
        // Replaced even when catalogItems is null, which empties the look-up.
        catalogDisplayMap = map;
    }

    private static void collectCatalogTexts(JsonElement element, Map<String, String> map) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                collectCatalogTexts(e, map);
            }
        } else if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            // entryCode is preferred over code, and entryName over description over name. For
            // example, {code: "A", description: "Alpha", name: "a"} maps A to Alpha.
            String code = text(o, "entryCode") != null ? text(o, "entryCode") : text(o, "code");
            String display = text(o, "entryName") != null ? text(o, "entryName") : text(o, "description");
            if (display == null) {
                display = text(o, "name");
            }
            if (code != null && display != null) {
                // A later object with the same code, including one found deeper in the tree,
                // overwrites the earlier text.
                map.put(code, display);
            }
            // Then descends into every nested object or array, so entries inside a catalog object
            // are collected too. The outer object itself is also added whenever it has a code and
            // a text.
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonArray() || e.getValue().isJsonObject()) {
                    collectCatalogTexts(e.getValue(), map);
                }
            }
        }
    }

    /** A catalog's name as the server or the store gives it. */
    private static String catalogName(JsonObject o) {
        String name = text(o, "catalogName");
        return name != null ? name : text(o, "name");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Only primitives count; absent keys, JSON null, objects and arrays give null. Numbers and
        // booleans come back in their string form.
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    // ---- request building ----

    /** The list without repeats, first occurrence order kept; null stays null. */
    public List<String> removeDuplicatesFromList(List<String> list) {
        if (list == null) {
            return null;
        }
        // LinkedHashSet keeps first-occurrence order: [b, a, b] becomes [b, a]. A null element is
        // kept once.
        return new ArrayList<String>(new LinkedHashSet<String>(list));
    }

    /** One request entry ({"code": code}) a label code. */
    public List constructApplicationLabels(List<String> codes) {
        return codeEntries(codes);
    }

    /** One request entry ({"code": code}) a message code. */
    public List constructApplicationMessages(List<String> codes) {
        return codeEntries(codes);
    }

    /** Request entries for the labels already stored (to have them refreshed). */
    public List getListOfApplicationLabels(Context context, List<ApplicationLabelEntity> dbList) {
        List<String> codes = new ArrayList<String>();
        for (ApplicationLabelEntity entity : dbList) {
            codes.add(entity.getCode());
        }
        return codeEntries(codes);
    }

    /** Request entries for the messages already stored. */
    public List getListOfApplicationMsgs(Context context, List<AppMessageEntity> dbList) {
        List<String> codes = new ArrayList<String>();
        for (AppMessageEntity entity : dbList) {
            codes.add(entity.getCode());
        }
        return codeEntries(codes);
    }

    /** Request entries for the codes not stored yet. */
    public List compareLabelsWithDBList(List<String> codes, List<ApplicationLabelEntity> dbList) {
        List<String> stored = new ArrayList<String>();
        for (ApplicationLabelEntity entity : dbList) {
            stored.add(entity.getCode());
        }
        // Only asked codes absent from the store go in, each once. For example, asked [a, b, a, c]
        // with stored [b] gives entries for a and c.
        return codeEntries(missing(codes, stored));
    }

    /** Request entries for the message codes not stored yet. */
    public List compareMsgsWithDBList(List<String> codes, List<AppMessageEntity> dbList) {
        List<String> stored = new ArrayList<String>();
        for (AppMessageEntity entity : dbList) {
            stored.add(entity.getCode());
        }
        return codeEntries(missing(codes, stored));
    }

    /** The labels request: {"code": "labels", "labels": entries} (the server answers in the signed-in user's locale). */
    public ApplicationLabelEntity getApplicationLabelsEntity(Context context, List applicationLabels) {
        // The request JSON is parsed into ApplicationLabelEntity, so only fields that class
        // declares survive when download serializes it again.
        return new Gson().fromJson(requestJson(context, "labels", "labels", applicationLabels), ApplicationLabelEntity.class);
    }

    /** The messages request: {"code": "messages", "messages": entries}. */
    public AppMessageEntity getAppMessageEntity(Context context, List applicationMessages) {
        return new Gson().fromJson(requestJson(context, "messages", "messages", applicationMessages), AppMessageEntity.class);
    }

    /** The catalogs request for these catalog names. */
    public CatalogNamesArray constructCatalogs(Context context, List<String> catalogNames) {
        CatalogNamesArray request = new CatalogNamesArray();
        List<CatalogNames> names = new ArrayList<CatalogNames>();
        if (catalogNames != null) {
            for (String catalogName : catalogNames) {
                CatalogNames name = new CatalogNames();
                name.setCatalogName(catalogName);
                names.add(name);
            }
        }
        request.setCatalogNames(names);
        return request;
    }

    /** The catalogs request for the catalogs already stored (to have them refreshed). */
    public CatalogNamesArray constructRequestForDBCatalogs(List<CatalogItem> dbItems) {
        return constructCatalogs(null, storedCatalogNames(dbItems));
    }

    /** The catalogs request for the asked names not stored yet. */
    public CatalogNamesArray compareWithDBCatalogs(Context context, CatalogNamesArray asked, List<CatalogItem> dbItems) {
        List<String> names = new ArrayList<String>();
        if (asked != null && asked.getCatalogNames() != null) {
            // Names are read back through a JSON tree by the catalogName field; entries without
            // one are skipped.
            for (JsonElement e : new Gson().toJsonTree(asked.getCatalogNames()).getAsJsonArray()) {
                String name = e.isJsonObject() ? text(e.getAsJsonObject(), "catalogName") : null;
                if (name != null) {
                    names.add(name);
                }
            }
        }
        return constructCatalogs(context, missing(names, storedCatalogNames(dbItems)));
    }

    private static List<String> storedCatalogNames(List<CatalogItem> dbItems) {
        List<String> names = new ArrayList<String>();
        if (dbItems != null) {
            for (JsonElement e : new Gson().toJsonTree(dbItems).getAsJsonArray()) {
                String name = e.isJsonObject() ? catalogName(e.getAsJsonObject()) : null;
                // Distinct names in first-seen order, taken from catalogName or else name.
                if (name != null && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    private static List<String> missing(List<String> asked, List<String> stored) {
        List<String> out = new ArrayList<String>();
        if (asked != null) {
            for (String code : asked) {
                // Drops nulls, stored codes and repeats, keeping the asked order. stored must not
                // be null.
                if (code != null && !stored.contains(code) && !out.contains(code)) {
                    out.add(code);
                }
            }
        }
        return out;
    }

    private static List codeEntries(List<String> codes) {
        // Each code becomes its own map {"code": code}; a null list gives an empty list.
        List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
        if (codes != null) {
            for (String code : codes) {
                Map<String, String> entry = new HashMap<String, String>();
                entry.put("code", code);
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Builds {"code": type, listName: entries}. For example, type "labels" with [{code: "A"}]
     * gives {"code":"labels","labels":[{"code":"A"}]}. A null entries list gives an empty array.
     */
    private static String requestJson(Context context, String type, String listName, List entries) {
        JsonObject o = new JsonObject();
        o.addProperty("code", type);
        JsonArray list = new Gson().toJsonTree(entries == null ? new ArrayList() : entries).getAsJsonArray();
        o.add(listName, list);
        return o.toString();
    }
}
