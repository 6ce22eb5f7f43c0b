/*
 * A mutable bean with no constructor logic, validation or copying. Every field starts at the Java
 * default (null, 0 or false) and changes only when something assigns it. Sets and views are stored
 * as given, so this object and whoever passed them share the same instances. Two fields hold live
 * widgets rather than data, which ties a result to the row views drawing it.
 */
package com.selvimex.knowledgecenter.common;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Set;

/**
 * One knowledge search result as listed: the document (id, master id, title, type, format, access
 * URL, cover page), what it is about (brand, model(s), series, publication, machine type, part
 * numbers, languages), the user's marks (liked, viewed) and, while it is downloaded for offline
 * use, the row's download icon and progress bar.
 */
public class KCResultsListModel {

    /**
     * The address the document is opened from; kept as the text it was given.
     */
    private String accessUrl;
    private String additionalTitle;
    private String brand;
    private String brandCode;
    private String brandName;
    private String category;
    private String contentType;
    /**
     * Cover page reference, stored as plain text with no check.
     */
    private String coverPage;
    private String details;
    private String documentType;
    /**
     * A live TextView, not data. Code that holds this result can redraw the row's download icon
     * through it, and the view and its context stay reachable for as long as the result does.
     */
    private TextView downloadImg;
    /**
     * A plain int with no named values in this class; it stays 0 until set.
     */
    private int downloadStatus;
    private String entityId;
    private String formatType;
    private String id;
    /**
     * Multi-valued facets (languages, models, part numbers) are sets, so a value added twice
     * counts once. The set object is kept as passed in, not copied.
     */
    private Set<String> languages;
    private String machineType;
    private String machineTypeCode;
    /**
     * Kept apart from id, so a result carries both its own id and its master id.
     */
    private String masterId;
    /**
     * One model as text, next to the models set below; the two are not kept in step by this class.
     */
    private String model;
    private Set<String> models;
    private Set<String> partNumbers;
    /**
     * A live ProgressBar, held for the same reason as downloadImg.
     */
    private ProgressBar progressBar;
    private String publicationID;
    private String resultDetails;
    private String resultSummary;
    private String seriesCode;
    private String seriesName;
    private String seriesPublications;
    private String subCategory;
    private String title;
    private String userActionDeleteId_string;
    /**
     * Liked and viewed marks are strings, not booleans, and hold whatever text was set.
     */
    private String userLiked;
    private String userViewed;
    /**
     * These flags are false until their setters run.
     */
    private boolean contentSearchable;
    private boolean guidedMap;
    private boolean showSummary;

    /**
     * Returns the stored value, or null if it was never set.
     */
    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getAdditionalTitle() {
        return additionalTitle;
    }

    public void setAdditionalTitle(String additionalTitle) {
        this.additionalTitle = additionalTitle;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCoverPage() {
        return coverPage;
    }

    public void setCoverPage(String coverPage) {
        this.coverPage = coverPage;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     * Null unless setDownloadImg was called. Callers must check before drawing on it.
     */
    public TextView getDownloadImg() {
        return downloadImg;
    }

    public void setDownloadImg(TextView downloadImg) {
        this.downloadImg = downloadImg;
    }

    /**
     * Returns 0 when no status has been set.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored set itself, so a caller that changes it changes this result too.
     */
    public Set<String> getLanguages() {
        return languages;
    }

    public void setLanguages(Set<String> languages) {
        this.languages = languages;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getMachineTypeCode() {
        return machineTypeCode;
    }

    public void setMachineTypeCode(String machineTypeCode) {
        this.machineTypeCode = machineTypeCode;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    /**
     * Returns the single model, which may be null even when getModels has entries.
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The same object passed to setModels, or null.
     */
    public Set<String> getModels() {
        return models;
    }

    public void setModels(Set<String> models) {
        this.models = models;
    }

    /**
     * The same object passed to setPartNumbers, or null.
     */
    public Set<String> getPartNumbers() {
        return partNumbers;
    }

    public void setPartNumbers(Set<String> partNumbers) {
        this.partNumbers = partNumbers;
    }

    /**
     * Null until a row attaches its bar; check before updating progress.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Returns the publication id as stored, or null if never set.
     */
    public String getPublicationID() {
        return publicationID;
    }

    public void setPublicationID(String publicationID) {
        this.publicationID = publicationID;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public String getResultSummary() {
        return resultSummary;
    }

    public void setResultSummary(String resultSummary) {
        this.resultSummary = resultSummary;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesPublications() {
        return seriesPublications;
    }

    public void setSeriesPublications(String seriesPublications) {
        this.seriesPublications = seriesPublications;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No method in this class assigns this field, so it returns whatever was last put into it
     * directly.
     */
    public String getUserActionDeleteId_string() {
        return userActionDeleteId_string;
    }

    /**
     * The text last given to setUserLiked, or null.
     */
    public String getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(String userLiked) {
        this.userLiked = userLiked;
    }

    public String getUserViewed() {
        return userViewed;
    }

    public void setUserViewed(String userViewed) {
        this.userViewed = userViewed;
    }

    /**
     * False by default until setContentSearchable(true).
     */
    public boolean isContentSearchable() {
        return contentSearchable;
    }

    public void setContentSearchable(boolean contentSearchable) {
        this.contentSearchable = contentSearchable;
    }

    public boolean isGuidedMap() {
        return guidedMap;
    }

    public void setGuidedMap(boolean guidedMap) {
        this.guidedMap = guidedMap;
    }

    /**
     * No setter in this class writes this flag; it reads false unless the field is assigned
     * another way.
     */
    public boolean isShowSummary() {
        return showSummary;
    }
}
