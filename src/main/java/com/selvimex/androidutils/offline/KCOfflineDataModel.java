package com.selvimex.androidutils.offline;

/**
 * A knowledge document saved for offline reading, as kept in the offline store's selected-item
 * JSON: its id key and the brand folders it is filed under (the last one is the folder shown).
 */
public class KCOfflineDataModel {

    private String idKey;
    private String[] brandName;

    public String getIdKey() {
        return idKey;
    }

    public String[] getBrandName() {
        return brandName;
    }
}
