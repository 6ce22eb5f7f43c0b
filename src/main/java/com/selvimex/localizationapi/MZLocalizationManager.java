package com.selvimex.localizationapi;

import android.content.Context;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.Label;

import java.util.List;

/**
 * The localization services of the app's server: labels, messages and catalogs in the signed-in
 * user's locale.
 */
public interface MZLocalizationManager {
    /** Labels for the request (JSON naming the label codes). */
    MizeResponse<ApplicationLabelEntity> getLocalizationLabels(String request);

    /** Messages for the request (JSON naming the message codes). */
    MizeResponse getLocalizationMessages(String request);

    MizeResponse<CatalogItem> getCatalogs(CatalogNamesArray catalogNames);

    /** Labels ("labels") or messages (other types) of a page, for these codes. */
    MizeResponse getPageLabels(Context context, List<Label> codes, String type);
}
