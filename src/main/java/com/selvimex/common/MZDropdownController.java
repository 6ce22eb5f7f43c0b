package com.selvimex.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values of the drop-downs (catalog fields) of the dynamic forms. A catalog is described in
 * the smart block's catalog definitions (kept in the offline store under SB_NAME + "_CATALOG_DEFN"
 * when the block's metadata loaded): one with a serviceURL gets its values from that service,
 * posted with its service params (read from the form's domain object, "self", or the user's
 * session, "userSession"; "[index]" in a model key is the field's row); any other is a
 * localization catalog of the user's locale, by its name (downloaded when not yet held).
 */
public class MZDropdownController {

    private static final MZDropdownController instance = new MZDropdownController();

    private Map<String, CatalogDefn> catalogDefnMap = new HashMap<String, CatalogDefn>();

    private MZDropdownController() {
    }

    public static MZDropdownController getInstance() {
        return instance;
    }

    /** Reads the catalog definitions of the screen's smart block; none held: none known. */
    public void loadCatalogDefnFromJSON(Context context) {
        Map<String, CatalogDefn> map = null;
        if (context instanceof MZBaseDyActivity) {
            String json = new OfflineDataHelper().getEntityFromDB(context, ((MZBaseDyActivity) context).SB_NAME + "_CATALOG_DEFN");
            if (json != null && json.trim().length() > 0) {
                try {
                    map = new Gson().fromJson(json, new TypeToken<HashMap<String, CatalogDefn>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        catalogDefnMap = map != null ? map : new HashMap<String, CatalogDefn>();
    }

    /**
     * Delivers the values of the catalog named CATALOG_NAME (INDEX: the field's row in the domain
     * object) to the listener, with its definition (null for a plain localization catalog).
     */
    public void getCatalogItemList(Bundle request, final Context context, final GetAsyncTaskListener listener) {
        final String catalogName = request != null ? request.getString("CATALOG_NAME") : null;
        final CatalogDefn catalogDefn = catalogName != null ? catalogDefnMap.get(catalogName) : null;
        listener.OnTaskStarted();
        if (catalogDefn != null && catalogDefn.getServiceURL() != null && catalogDefn.getServiceURL().trim().length() > 0) {
            String index = request.getString("INDEX", "0");
            Map<String, String> params = new HashMap<String, String>();
            if (catalogDefn.getServiceParams() != null) {
                for (ServiceParams param : catalogDefn.getServiceParams()) {
                    params.put(param.getParamKey(), paramValue(context, param, index));
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("SERVICE_URL", "/" + catalogDefn.getServiceURL().trim());
            bundle.putString("PARAM_LIST", new Gson().toJson(params));
            new GetMizeRespAsyncTaskPost((AppCompatActivity) context, bundle, new GetMizeRespListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {
                    listener.OnTaskInProgress(progress);
                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    listener.OnTaskCompleted(serviceValues(response), catalogDefn);
                }
            }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (catalogName == null) {
            listener.OnTaskCompleted(new ArrayList<DropdownModel>(), catalogDefn);
        } else {
            ArrayList<DropdownModel> held = catalogValues(context, catalogName);
            if (!held.isEmpty() || !(context instanceof AppCompatActivity)) {
                listener.OnTaskCompleted(held, catalogDefn);
                return;
            }
            LocalizationHelper.getInstance().getAppCatalogs((AppCompatActivity) context, Collections.singletonList(catalogName),
                    new GetLocalizationCatalogListener() {
                        @Override
                        public void OnLocalizationCatalogTaskStarted() {
                        }

                        @Override
                        public void OnLocalizationCatalogTaskCompleted() {
                            listener.OnTaskCompleted(catalogValues(context, catalogName), catalogDefn);
                        }
                    });
        }
    }

    private static String paramValue(Context context, ServiceParams param, String index) {
        String modelKey = param.getModelKey();
        if (modelKey == null) return null;
        modelKey = modelKey.replace("[index]", "[" + index + "]");
        String json = null;
        if ("userSession".equalsIgnoreCase(param.getModelObject())) {
            json = new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(context));
        } else if (context instanceof MZBaseDyActivity) {
            json = ((MZBaseDyActivity) context).domObjJSonString;
        }
        return json != null ? MZDomainUtils.getValueForKey(modelKey, json) : null;
    }

    /** The entries of a held localization catalog, in the order kept. */
    private static ArrayList<DropdownModel> catalogValues(Context context, String catalogName) {
        ArrayList<DropdownModel> values = new ArrayList<DropdownModel>();
        for (CatalogItem catalog : LocalizationHelper.getInstance().retrieveCatalogsFromDB(context)) {
            if (catalog == null || !catalogName.equalsIgnoreCase(catalog.getCatalogName()) || catalog.getCatalogEntryCaches() == null)
                continue;
            for (CatalogEntryCaches entry : catalog.getCatalogEntryCaches()) {
                DropdownModel model = new DropdownModel();
                model.setCode(entry.getEntryCode());
                model.setName(entry.getEntryName() != null ? entry.getEntryName() : entry.getEntryCode());
                values.add(model);
            }
        }
        return values;
    }

    /** A service's answer: each item's code and name (its description when it has no name). */
    private static ArrayList<DropdownModel> serviceValues(MizeResponse response) {
        ArrayList<DropdownModel> values = new ArrayList<DropdownModel>();
        if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                || response.getItems() == null) {
            return values;
        }
        try {
            JSONArray items = new JSONArray(new Gson().toJson(response.getItems()));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) continue;
                DropdownModel model = new DropdownModel();
                model.setCode(item.optString("code", null));
                model.setName(item.has("name") ? item.optString("name") : item.optString("description", model.getCode()));
                values.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }
}
