/*
 * Helpers for catalog entries. They find the entry whose isDefault is "Y", insert a blank first
 * choice, and translate between entry codes and names using catalogs loaded through
 * LocalizationHelper's data source. getInstance lazily creates a shared instance on first use.
 */
package com.selvimex.androidutils.catalogs;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

public class CatalogUtils {
    private static CatalogUtils catalogUtils;
    private final String YES = "Y";

    /**
     * Each new instance replaces the shared one that getInstance returns.
     */
    public CatalogUtils() {
        catalogUtils = this;
    }

    public static CatalogUtils getInstance() {
        if(catalogUtils == null)
            catalogUtils = new CatalogUtils();
        return catalogUtils;
    }


    /**
     * Scans the whole list, so the last entry flagged default wins; with defaults at positions 1
     * and 3 the result is 3. A null list or no default gives 0.
     */
    public int getDefaultCatalogPosition(List<CatalogEntryCaches> catalogEntryCachesList) {
        int position = 0;
        if (catalogEntryCachesList != null) {
            for (int position1 = 0; position1 < catalogEntryCachesList.size(); position1++) {
                if (catalogEntryCachesList.get(position1) != null &&
                        catalogEntryCachesList.get(position1).getIsDefault() != null &&
                        catalogEntryCachesList.get(position1).getIsDefault()
                                .equalsIgnoreCase(YES)) {
                    position = position1;
                }
            }
        }
        return position;
    }
    /**
     * Returns at the first default entry, so with defaults at 1 and 3 this gives entry 1's code. A
     * null list or no default gives null.
     */
    public String getDefaultCatalogValue(List<CatalogEntryCaches> catalogEntryCachesList) {
        if (catalogEntryCachesList != null) {
            for (int position = 0; position < catalogEntryCachesList.size(); position++) {
                if (catalogEntryCachesList.get(position) != null &&
                        catalogEntryCachesList.get(position).getIsDefault() != null &&
                        catalogEntryCachesList.get(position).getIsDefault()
                                .equalsIgnoreCase(YES)) {
                    return catalogEntryCachesList.get(position).getEntryCode();
                }
            }
        }
        return null;
    }
    /**
     * Inserts a blank code/name entry at index 0 of the given list and returns that same list,
     * which shifts every position by one; a default at 2 moves to 3. A null list is returned as
     * null.
     */
    public ArrayList<CatalogEntryCaches> addEmptyValues(
            ArrayList<CatalogEntryCaches> catalogEntryCachesList) {
        if (catalogEntryCachesList != null) {
            CatalogEntryCaches emptyCatalogEntryCache = new CatalogEntryCaches();
            emptyCatalogEntryCache.setEntryCode("");
            emptyCatalogEntryCache.setEntryName("");
            catalogEntryCachesList.add(0, emptyCatalogEntryCache);
        }
        return catalogEntryCachesList;
    }
    public List<CatalogItem> getCatalogsFromDB(String catalogName,AppCompatActivity context){
        return LocalizationHelper.getInstance().datasource.getCatalogs(context, catalogName);
    }
    /**
     * Only the first catalog returned for the name is searched. Codes match ignoring case, so "a"
     * finds the entry with code "A". With no catalog or no match, the code is returned unchanged.
     */
    public String getNameFromCatalog(AppCompatActivity context,String catalogName,String catalogCode) {
        String catalogValue = catalogCode;
        List<CatalogItem> catalogItemList = LocalizationHelper.getInstance().datasource
                .getCatalogs(context, catalogName);

        List<CatalogEntryCaches> catalogEntryCachesList = null;
        if (catalogItemList != null && catalogItemList.size() != 0) {
            catalogEntryCachesList = catalogItemList.get(0).getCatalogEntryCaches();
        }

        if (catalogEntryCachesList != null) {
            for (int catalog = 0; catalog < catalogEntryCachesList.size(); catalog++) {
                if (catalogEntryCachesList.get(catalog).getEntryCode()
                        .equalsIgnoreCase(catalogCode)) {
                    catalogValue = catalogEntryCachesList.get(catalog).getEntryName();
                    return catalogValue;
                }
            }
        }
        return catalogCode;
    }

    /**
     * The reverse lookup matches entry names ignoring case and returns the name itself when
     * nothing matches.
     */
    public String getCodeFromCatalog(AppCompatActivity context,String catalogName,String catalogValue) {
        String catalogCode = catalogValue;
        List<CatalogItem> catalogItemList = LocalizationHelper.getInstance().datasource
                .getCatalogs(context, catalogName);
        List<CatalogEntryCaches> catalogEntryCachesList = null;
        if (catalogItemList != null && catalogItemList.size() != 0) {
            catalogEntryCachesList = catalogItemList.get(0).getCatalogEntryCaches();
        }

        if (catalogEntryCachesList != null) {
            for (int catalog = 0; catalog < catalogEntryCachesList.size(); catalog++) {
                if (catalogEntryCachesList.get(catalog).getEntryName()
                        .equalsIgnoreCase(catalogValue)) {
                    catalogCode = catalogEntryCachesList.get(catalog).getEntryCode();
                    return catalogCode;
                }
            }
        }
        return catalogValue;
    }
}
