package com.selvimex.syncengine;

import io.realm.RealmObject;

/**
 * One server answer kept in the local object store for offline use: its JSON (data), the tenant,
 * the smart block and record it belongs to, and its type (0 inbox, 1 transaction, 2 client meta
 * inbox, 3 searcher, 4 menu, 5 guest menu).
 */
public class DataObject extends RealmObject {
    private String data;
    private String tenent_id;
    private String tenent_name;
    private String sb_name;
    private String record_id;
    private int type;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTenent_id(String tenent_id) {
        this.tenent_id = tenent_id;
    }

    public void setTenent_name(String tenent_name) {
        this.tenent_name = tenent_name;
    }

    public void setSb_name(String sb_name) {
        this.sb_name = sb_name;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    String getTenentId() {
        return tenent_id;
    }

    String getSbName() {
        return sb_name;
    }

    String getRecordId() {
        return record_id;
    }

    int getTypeValue() {
        return type;
    }
}
