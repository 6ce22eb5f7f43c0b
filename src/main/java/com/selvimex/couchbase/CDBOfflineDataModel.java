package com.selvimex.couchbase;

import com.couchbase.lite.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder (brand) of the offline documents list: its title, how many documents it holds, those
 * documents and the full sorted list of folders.
 */
public class CDBOfflineDataModel {
    private String brand;
    private String title;
    private String count;
    private List<Document> documentList;
    private ArrayList<String> foldersList;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Document> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }

    public ArrayList<String> getFoldersList() {
        return foldersList;
    }

    public void setFoldersList(ArrayList<String> foldersList) {
        this.foldersList = foldersList;
    }
}
