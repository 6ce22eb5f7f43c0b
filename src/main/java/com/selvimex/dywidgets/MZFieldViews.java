package com.selvimex.dywidgets;

import android.app.Activity;
import android.util.Log;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONObject;

/**
 * What the small form widgets share: the field's display label and writing a value into the host
 * activity's domain JSON under the field's mapModalKey.
 */
final class MZFieldViews {

    private MZFieldViews() {
    }

    static String label(MZMetaField field) {
        if (field == null || field.getLabel() == null || field.getLabel().getIntl() == null) {
            return "";
        }
        String label = MZDomainUtils.getDispValue(field.getLabel().getIntl(), 0);
        return label == null ? "" : label;
    }

    static String mapModalKey(MZMetaField field) {
        return field == null || field.getAttrs() == null ? null : MZDomainUtils.getValueFrmAttrs("mapModalKey", field.getAttrs());
    }

    static boolean isYes(MZMetaField field, String attrName) {
        String value = field == null || field.getAttrs() == null ? null : MZDomainUtils.getValueFrmAttrs(attrName, field.getAttrs());
        return value != null && value.trim().equalsIgnoreCase("Y");
    }

    /**
     * The domain value under the field's mapModalKey; null without a key, without domain utils or
     * when the domain holds no such value.
     */
    static String domainValue(MZMetaField field, MZDomainUtils domUtils) {
        String key = mapModalKey(field);
        if (key == null || domUtils == null) {
            return null;
        }
        try {
            String value = domUtils.getValue(key);
            return value == null || value.equalsIgnoreCase("null") ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes value under the field's mapModalKey into the host's domObjJSonString. Returns false
     * when the host is no dynamic form activity, the field has no key, or the JSON can't be
     * updated.
     */
    static boolean writeDomainValue(Activity host, MZMetaField field, MZDomainUtils domUtils, Object value) {
        String key = mapModalKey(field);
        if (key == null || !(host instanceof MZBaseDyActivity)) {
            return false;
        }
        MZBaseDyActivity activity = (MZBaseDyActivity) host;
        try {
            MZDomainUtils utils = domUtils != null ? domUtils : MZDomainUtils.getInstance(activity.domObjJSonString);
            JSONObject record = new JSONObject(activity.domObjJSonString == null ? "{}" : activity.domObjJSonString);
            activity.domObjJSonString = utils.setValueAndRetUpdateJSON(key, value, record, activity.templateJSONObject).toString();
            utils.setDomainObjectAndUpdate(activity.domObjJSonString);
            return true;
        } catch (Exception e) {
            Log.e("MZFieldViews", "could not set " + key + ": " + e.getMessage());
            return false;
        }
    }
}
