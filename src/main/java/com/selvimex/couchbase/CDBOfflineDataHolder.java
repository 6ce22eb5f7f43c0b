/*
 * Keeps one process-wide set of offline values behind plain getters and setters: a list of names,
 * an integer-keyed map of lists, an insertion-ordered string map, the selected name and its
 * NavMenu, a Couchbase Lite Document and a CDBOfflineDataModel. Callers reach it only through
 * getInstance. Nothing is computed, copied or checked, so each getter returns the reference last
 * given to its setter, or null before any set.
 */
package com.selvimex.couchbase;

import com.couchbase.lite.Document;
import com.selvimex.domain.common.NavMenu;

import java.util.LinkedHashMap;
import java.util.List;

public class CDBOfflineDataHolder {
    /**
     * Created eagerly when the class is initialized, so getInstance never returns null and needs
     * no locking.
     */
    private static CDBOfflineDataHolder ourInstance = new CDBOfflineDataHolder();
    List<String> SbNames;
    private LinkedHashMap<Integer, List> aclList;
    private LinkedHashMap<String,String> offlineSBList;
    private String selectedSBName;
    private Document documentObj;
    private CDBOfflineDataModel cdbOfflineDataModel;
    public NavMenu getSelectedSBObj() {
        return selectedSBObj;
    }
    public void setSelectedSBObj(NavMenu selectedSBObj) {
        this.selectedSBObj = selectedSBObj;
    }
    private NavMenu selectedSBObj;

    /**
     * Private, so the static instance is the only one.
     */
    private CDBOfflineDataHolder() {

    }

    public static CDBOfflineDataHolder getInstance() {
        return ourInstance;
    }

    /**
     * The LinkedHashMap keeps key insertion order; its value lists are raw, so their element types
     * are up to the caller.
     */
    public LinkedHashMap<Integer, List> getAclList() {
        return aclList;
    }

    public void setAclList(LinkedHashMap<Integer, List> aclList) {
        this.aclList = aclList;
    }

    public List<String> getSbNames() {
        return SbNames;
    }

    public void setSbNames(List<String> sbNames) {
        SbNames = sbNames;
    }
    public String getSelectedSBName() {
        return selectedSBName;
    }

    public void setSelectedSBName(String selectedSBName) {
        this.selectedSBName = selectedSBName;
    }
    public LinkedHashMap<String,String> getOfflinSBList() {
        return offlineSBList;
    }
    public void setOfflinSBList(LinkedHashMap<String,String> offlineSBList) {
        this.offlineSBList = offlineSBList;
    }
    public Document getDocumentObj() {
        return documentObj;
    }

    public void setDocumentObj(Document documentObj) {
        this.documentObj = documentObj;
    }
    public CDBOfflineDataModel getCDBOfflineObject() {
        return cdbOfflineDataModel;
    }

    public void setCDBOfflineObject(CDBOfflineDataModel cdbOfflineDataModel) {
        this.cdbOfflineDataModel = cdbOfflineDataModel;
    }
}
