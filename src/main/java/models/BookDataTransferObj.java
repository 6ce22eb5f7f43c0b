/*
 * Carries a set of String values between callers as a plain holder: each value is set and read
 * through a getter/setter pair, with no checks, conversions or defaults beyond null.
 */
package models;

public class BookDataTransferObj {

    /**
     * These fields have no access modifier, so any class in package models can read or write them
     * directly and skip the setters.
     */
    String selecteDashboard;
    /**
     * This field name starts with a capital letter. setTitle below assigns it without this,
     * because its lowercase parameter title is a different identifier in Java.
     */
    String Title;
    String urlList;
    String userLliked;
    public String getDocumentString() {
        return documentString;
    }

    public void setDocumentString(String documentString) {
        this.documentString = documentString;
    }

    String documentString;
    String itemId;

    public String getFirstUrlInIndex() {
        return firstUrlInIndex;
    }

    public void setFirstUrlInIndex(String firstUrlInIndex) {
        this.firstUrlInIndex = firstUrlInIndex;
    }

    String firstUrlInIndex;
    public String getSearchRequest() {
        return searchRequest;
    }

    public void setSearchRequest(String searchRequest) {
        this.searchRequest = searchRequest;
    }

    String  searchRequest;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }


    public String getUserLliked() {
        return userLliked;
    }

    public void setUserLliked(String userLliked) {
        this.userLliked = userLliked;
    }

    public String getSelecteDashboard() {
        return selecteDashboard;
    }

    public void setSelecteDashboard(String selecteDashboard) {
        this.selecteDashboard = selecteDashboard;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }
}
