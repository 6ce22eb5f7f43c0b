package com.selvimex.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.selvimex.domain.form.Intl;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes a dynamic screen's record (its domain object as JSON) by model key — a dotted
 * path with array indexes, e.g. "serviceEntity.attributes[1].value" — and helps with the screen's
 * meta (field attributes, labels, aliases). An instance holds one record (domainObject).
 */
public class MZDomainUtils {
    /** The record this instance reads, as JSON. */
    public String domainObject;

    private MZDomainUtils(String domainObject) {
        this.domainObject = domainObject;
    }

    public static MZDomainUtils getInstance(String domainObject) {
        return new MZDomainUtils(domainObject);
    }

    // ---- meta helpers

    /** The value of the attribute with that name, or null. */
    public static String getValueFrmAttrs(String name, List<MZMetaAttrs> attrs) {
        if (name == null || attrs == null) {
            return null;
        }
        for (MZMetaAttrs attr : attrs) {
            if (attr != null && name.equals(attr.getName())) {
                return attr.getValue();
            }
        }
        return null;
    }

    public static HashMap<String, String> getAttrMap(List<MZMetaAttrs> attrs) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (attrs != null) {
            for (MZMetaAttrs attr : attrs) {
                if (attr != null && attr.getName() != null) {
                    map.put(attr.getName(), attr.getValue());
                }
            }
        }
        return map;
    }

    /** The text of the locale with that id; the first text when that locale has none. */
    public static String getDispValue(List<Intl> intls, int localeId) {
        if (intls == null || intls.isEmpty()) {
            return null;
        }
        for (Intl intl : intls) {
            if (intl != null && intl.getLocale() != null && intl.getLocale().getId() == localeId) {
                return intl.getName();
            }
        }
        return intls.get(0) == null ? null : intls.get(0).getName();
    }

    /**
     * The key the server's validation messages use for a field: its model key without the record's
     * own name, e.g. "serviceEntity.customer.name" gives "customer.name".
     */
    public static String getUpdatedErrorMapKey(String mapModalKey) {
        if (mapModalKey == null) {
            return null;
        }
        String key = mapModalKey.trim();
        int dot = key.indexOf('.');
        return dot > 0 ? key.substring(dot + 1) : key;
    }

    /** Each field of the section (nested fields too) by alias, with its attributes by name. */
    public static HashMap<String, HashMap<String, String>> loadSectionAliasMap(MZMetaSection section) {
        HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
        if (section != null) {
            addAliases(section.getFields(), map);
        }
        return map;
    }

    private static void addAliases(MZMetaField[] fields, HashMap<String, HashMap<String, String>> map) {
        if (fields == null) {
            return;
        }
        for (MZMetaField field : fields) {
            if (field == null) {
                continue;
            }
            if (field.getAlias() != null) {
                map.put(field.getAlias(), getAttrMap(field.getAttrs()));
            }
            addAliases(field.getFieldList(), map);
        }
    }

    /** The drawable resource tinted with the colour. */
    public static Drawable changeDrawableColor(int drawableResId, int color, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    // ---- reading by model key

    /** The value at the key as text (a nested object or array as its JSON), or null. */
    public static String getValueForKey(String key, String json) {
        Object value = valueAt(parse(json), key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** The object at the key, or null. */
    public static JSONObject getJSONObjValueForKey(String key, String json) {
        Object value = valueAt(parse(json), key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public String getValue(String key) {
        return getValueForKey(key, domainObject);
    }

    public JSONObject getJSONValue(String key) {
        return getJSONObjValueForKey(key, domainObject);
    }

    public JSONArray getJSArrayValue(String key) {
        return getJSArrayValueForKey(key, domainObject);
    }

    public JSONArray getJSArrayValueForKey(String key, String json) {
        Object value = valueAt(parse(json), key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public void setDomainObjectAndUpdate(String domainObject) {
        this.domainObject = domainObject;
    }

    // ---- writing by model key (missing objects and arrays on the way are created)

    public JSONObject setValueAndRetUpdateJSON(String key, Object value, JSONObject record) throws JSONException {
        return setValueAndRetUpdateJSON(key, value, record, null);
    }

    /** As above; a missing object or array on the way is shaped after the template's. */
    public JSONObject setValueAndRetUpdateJSON(String key, Object value, JSONObject record, JSONObject template) throws JSONException {
        put(record, key, value, template);
        domainObject = record.toString();
        return record;
    }

    /** Puts the array given as JSON at the key. */
    public JSONObject setValueAndRetUpdateJSONArray(String key, String arrayJson, JSONObject record) throws JSONException {
        return setValueAndRetUpdateJSON(key, new JSONArray(arrayJson == null ? "[]" : arrayJson), record, null);
    }

    public JSONObject setJsonObjValueAndRetUpdateJSON(String key, JSONObject value, JSONObject record, JSONObject template) throws JSONException {
        return setValueAndRetUpdateJSON(key, value, record, template);
    }

    // ---- repeated items of the screen's record

    /**
     * Adds an item to the array at repeatKey of the screen's record: a copy of the template's first
     * item there (else an empty one); incIdKey, when given, gets the next number after the items'.
     */
    public void addNewItem(String repeatKey, Context context, String incIdKey) {
        MZBaseDyActivity screen = (MZBaseDyActivity) context;
        try {
            JSONObject record = parse(screen.domObjJSonString);
            Object existing = valueAt(record, repeatKey);
            JSONArray items = existing instanceof JSONArray ? (JSONArray) existing : new JSONArray();
            Object templateItems = valueAt(screen.templateJSONObject, repeatKey);
            JSONObject item = templateItems instanceof JSONArray && ((JSONArray) templateItems).length() > 0
                    && ((JSONArray) templateItems).get(0) instanceof JSONObject
                    ? new JSONObject(((JSONArray) templateItems).getJSONObject(0).toString()) : new JSONObject();
            if (incIdKey != null && !incIdKey.isEmpty()) {
                long max = 0;
                for (int i = 0; i < items.length(); i++) {
                    Object v = items.get(i) instanceof JSONObject ? ((JSONObject) items.get(i)).opt(incIdKey) : null;
                    if (v != null) {
                        try {
                            max = Math.max(max, Long.parseLong(v.toString()));
                        } catch (NumberFormatException ignored) {
                            // not a number: does not count
                        }
                    }
                }
                item.put(incIdKey, max + 1);
            }
            items.put(item);
            put(record, repeatKey, items, null);
            screen.domObjJSonString = record.toString();
            domainObject = screen.domObjJSonString;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Removes the item at that index from the array at repeatKey of the screen's record. */
    public void deleteItem(String repeatKey, Context context, int index) {
        MZBaseDyActivity screen = (MZBaseDyActivity) context;
        try {
            JSONObject record = parse(screen.domObjJSonString);
            Object existing = valueAt(record, repeatKey);
            if (existing instanceof JSONArray && index >= 0 && index < ((JSONArray) existing).length()) {
                ((JSONArray) existing).remove(index);
                screen.domObjJSonString = record.toString();
                domainObject = screen.domObjJSonString;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    // ---- fields of the screen's meta by alias

    /** The screen's field with that alias (nested fields too), or null. */
    public MZMetaField getFieldWithGivenAlias(String alias, Context context) {
        List<MZMetaField> found = fieldsWithAlias(alias, context);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Sets the attribute attrName of the fields with that alias to value. */
    public void updateGivenAliasField(String alias, String attrName, String value, Context context) {
        for (MZMetaField field : fieldsWithAlias(alias, context)) {
            setAttr(field, attrName, value);
        }
    }

    /** As above, for the field of that repeated item only (its index as text, "0" for the first). */
    public void updateAttrForGivenAliasField(String alias, String attrName, String value, Context context, int index, String repeatedIndex) {
        int repeat = 0;
        try {
            repeat = repeatedIndex == null ? 0 : Integer.parseInt(repeatedIndex.trim());
        } catch (NumberFormatException ignored) {
            // not a number: the first item
        }
        for (MZMetaField field : fieldsWithAlias(alias, context)) {
            if (field.getCurIndex() == repeat) {
                setAttr(field, attrName, value);
            }
        }
    }

    private static void setAttr(MZMetaField field, String attrName, String value) {
        ArrayList<MZMetaAttrs> attrs = field.getAttrs() != null ? field.getAttrs() : new ArrayList<MZMetaAttrs>();
        for (MZMetaAttrs attr : attrs) {
            if (attrName != null && attrName.equals(attr.getName())) {
                attr.setValue(value);
                field.setAttrs(attrs);
                return;
            }
        }
        MZMetaAttrs attr = new MZMetaAttrs();
        attr.setName(attrName);
        attr.setValue(value);
        attrs.add(attr);
        field.setAttrs(attrs);
    }

    private static List<MZMetaField> fieldsWithAlias(String alias, Context context) {
        List<MZMetaField> found = new ArrayList<MZMetaField>();
        if (alias == null || !(context instanceof MZBaseDyActivity) || ((MZBaseDyActivity) context).summaryMetaObj == null
                || ((MZBaseDyActivity) context).summaryMetaObj.getSectionGroups() == null) {
            return found;
        }
        for (MZMetaSectionGroup group : ((MZBaseDyActivity) context).summaryMetaObj.getSectionGroups()) {
            if (group == null || group.getSections() == null) {
                continue;
            }
            for (MZMetaSection section : group.getSections()) {
                if (section != null) {
                    collect(section.getFields(), alias, found);
                }
            }
        }
        return found;
    }

    private static void collect(MZMetaField[] fields, String alias, List<MZMetaField> found) {
        if (fields == null) {
            return;
        }
        for (MZMetaField field : fields) {
            if (field == null) {
                continue;
            }
            if (alias.equals(field.getAlias())) {
                found.add(field);
            }
            collect(field.getFieldList(), alias, found);
        }
    }

    // ---- model key paths

    private static JSONObject parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Path steps: names, and [n] indexes after them. */
    private static List<Object> steps(String key) {
        List<Object> steps = new ArrayList<Object>();
        if (key == null) {
            return steps;
        }
        for (String part : key.trim().split("\\.")) {
            int bracket = part.indexOf('[');
            String name = bracket < 0 ? part : part.substring(0, bracket);
            if (!name.isEmpty()) {
                steps.add(name);
            }
            while (bracket >= 0) {
                int end = part.indexOf(']', bracket);
                if (end < 0) {
                    break;
                }
                try {
                    steps.add(Integer.valueOf(part.substring(bracket + 1, end).trim()));
                } catch (NumberFormatException e) {
                    return new ArrayList<Object>();
                }
                bracket = part.indexOf('[', end);
            }
        }
        return steps;
    }

    private static Object valueAt(Object node, String key) {
        List<Object> steps = steps(key);
        if (node == null || steps.isEmpty()) {
            return null;
        }
        for (Object step : steps) {
            if (step instanceof String && node instanceof JSONObject) {
                node = ((JSONObject) node).opt((String) step);
            } else if (step instanceof Integer && node instanceof JSONArray) {
                node = ((JSONArray) node).opt((Integer) step);
            } else {
                return null;
            }
            if (node == null || node == JSONObject.NULL) {
                return null;
            }
        }
        return node;
    }

    private static void put(JSONObject record, String key, Object value, JSONObject template) throws JSONException {
        List<Object> steps = steps(key);
        if (steps.isEmpty()) {
            throw new JSONException("Bad model key: " + key);
        }
        Object node = record;
        Object tnode = template;
        for (int i = 0; i < steps.size() - 1; i++) {
            Object step = steps.get(i);
            Object nextStep = steps.get(i + 1);
            Object tnext = tnode instanceof JSONObject && step instanceof String ? ((JSONObject) tnode).opt((String) step)
                    : tnode instanceof JSONArray && step instanceof Integer ? ((JSONArray) tnode).opt(Math.min((Integer) step, Math.max(0, ((JSONArray) tnode).length() - 1))) : null;
            Object next = step instanceof String ? ((JSONObject) node).opt((String) step) : ((JSONArray) node).opt((Integer) step);
            if (next == null || next == JSONObject.NULL) {
                if (nextStep instanceof Integer) {
                    next = new JSONArray();
                } else if (tnext instanceof JSONObject) {
                    next = new JSONObject(tnext.toString());
                } else {
                    next = new JSONObject();
                }
                if (step instanceof String) {
                    ((JSONObject) node).put((String) step, next);
                } else {
                    ((JSONArray) node).put((Integer) step, next);
                }
            }
            node = next;
            tnode = tnext;
        }
        Object last = steps.get(steps.size() - 1);
        if (last instanceof String && node instanceof JSONObject) {
            ((JSONObject) node).put((String) last, value == null ? JSONObject.NULL : value);
        } else if (last instanceof Integer && node instanceof JSONArray) {
            ((JSONArray) node).put((Integer) last, value == null ? JSONObject.NULL : value);
        } else {
            throw new JSONException("Model key " + key + " does not fit the record");
        }
    }
}
