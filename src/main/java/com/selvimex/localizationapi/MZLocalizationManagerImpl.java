/*
 * Sends each localization request to one of three endpoints and turns the JSON reply into a
 * MizeResponse. All four methods end in post, which hands the body to the ServiceManager as a POST
 * and parses the returned data with JSONParser. getPageLabels builds its request body itself from
 * the codes, choosing labels or messages by type.
 */
package com.selvimex.localizationapi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.Label;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.List;

/**
 * Sends the localization requests through the service manager (POST, JSON body) and parses the
 * answers.
 */
public class MZLocalizationManagerImpl implements MZLocalizationManager {
    static final String LABELS_URL = "/localization/labels";
    static final String MESSAGES_URL = "/localization/messages";
    static final String CATALOGS_URL = "/localization/catalogs";

    private static MZLocalizationManager instance;

    private MZLocalizationManagerImpl() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling at first use cannot
     * create two.
     */
    public static synchronized MZLocalizationManager getMZLocalizationManager() {
        if (instance == null) {
            instance = new MZLocalizationManagerImpl();
        }
        return instance;
    }

    @Override
    public MizeResponse<ApplicationLabelEntity> getLocalizationLabels(String request) {
        return post(LABELS_URL, request);
    }

    @Override
    public MizeResponse getLocalizationMessages(String request) {
        return post(MESSAGES_URL, request);
    }

    @Override
    public MizeResponse<CatalogItem> getCatalogs(CatalogNamesArray catalogNames) {
        return post(CATALOGS_URL, new Gson().toJson(catalogNames));
    }

    @Override
    public MizeResponse getPageLabels(Context context, List<Label> codes, String type) {
        // A null type counts as labels. Example: " Messages " is not "labels" after trim and case
        // folding, so {"code":"messages","appMessages":[...]} goes to MESSAGES_URL.
        boolean labels = type == null || type.trim().equalsIgnoreCase("labels");
        JsonObject request = new JsonObject();
        request.addProperty("code", labels ? "labels" : "messages");
        // Null codes send an empty array under the chosen key rather than leaving the key out.
        JsonArray entries = codes == null ? new JsonArray() : new Gson().toJsonTree(codes).getAsJsonArray();
        request.add(labels ? "applicationLabels" : "appMessages", entries);
        return post(labels ? LABELS_URL : MESSAGES_URL, request.toString());
    }

    private <T> MizeResponse<T> post(String url, String body) {
        MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, body);
        // A null network response gives a null result, so callers must check for null before
        // reading the response.
        return response == null ? null : new JSONParser<T>().covertJsonToDomain(response.getData());
    }
}
