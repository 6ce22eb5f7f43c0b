/*
 * Holds one eagerly created instance that the smart panel screens write through its setters and
 * save methods and that later screens read through its getters. The two save methods update memory
 * and the preferences together. The plain setters for description, area codes and spinner
 * positions change memory only, so those values last only as long as the process. The cause has no
 * field of its own and lives only in supporttypes.
 */
package com.selvimex.support.common;

import android.content.Context;

import com.selvimex.CommonUtilities;
import com.selvimex.domain.smartpanel.SmartpanelSaveSelectedSupportTypes;

/**
 * Process-wide state of the support smart panel: the support type picked, the complaint, reason
 * and cause chosen (names and spinner positions), the description typed and the main/sub area
 * codes the knowledge search is narrowed by. The selected type and descriptions are also kept in
 * the preferences, so a later screen (or a restart) reads the same values.
 */
public class SmartpanelHandler {

    /**
     * Preference keys written by the two save methods; any code reading these preferences back
     * must use the same strings.
     */
    private static final String PREF_TYPE_NAME = "SMARTPANEL_SELECTED_TYPE_NAME";
    private static final String PREF_TYPE_CODE = "SMARTPANEL_SELECTED_TYPE_CODE";
    private static final String PREF_COMPLAINT = "SMARTPANEL_SELECTED_COMPLAINT";
    private static final String PREF_REASON = "SMARTPANEL_SELECTED_REASON";
    private static final String PREF_CAUSE = "SMARTPANEL_SELECTED_CAUSE";
    private static final String PREF_SEARCHED_TEXT = "SMARTPANEL_SEARCHED_TEXT";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same state.
     */
    private static SmartpanelHandler ourInstance = new SmartpanelHandler();

    /**
     * Public and not final, so callers can read or replace it directly.
     * saveSmartpanelSelectedTypeDescriptions also copies the complaint, cause and searched text
     * into it.
     */
    public SmartpanelSaveSelectedSupportTypes supporttypes = new SmartpanelSaveSelectedSupportTypes();

    private String selectedTypeName;
    private String selectedTypeCode;
    private String selectedComplaint;
    private String selectedReason;
    private String searchedText;
    private String description;
    private String mainAreaString;
    private String subAreaString;
    /**
     * These default to 0 until set, which cannot be told apart from a stored position of 0.
     */
    private int selectedcomplaintPosition;
    private int selectedreasonPosition;
    private int selectedcausePosition;

    public static SmartpanelHandler getInstance() {
        return ourInstance;
    }

    private SmartpanelHandler() {
    }

    /**
     * Sets the in-memory name and code and writes both to the preferences; null arguments are
     * passed on to savePreference unchanged.
     */
    public void saveSmartpanelSelectedType(Context context, String typeName, String typeCode) {
        selectedTypeName = typeName;
        selectedTypeCode = typeCode;
        CommonUtilities.getInstance().savePreference(context, PREF_TYPE_NAME, typeName);
        CommonUtilities.getInstance().savePreference(context, PREF_TYPE_CODE, typeCode);
    }

    /**
     * The reason goes to a field and the preferences but not into supporttypes. The cause goes
     * into supporttypes and the preferences but has no field here. Nulls pass through unchanged.
     */
    public void saveSmartpanelSelectedTypeDescriptions(Context context, String complaint, String reason, String cause, String searchedText) {
        this.selectedComplaint = complaint;
        this.selectedReason = reason;
        this.searchedText = searchedText;
        supporttypes.setSelectedcomplaint(complaint);
        supporttypes.setSelectedCause(cause);
        supporttypes.setSearchedText(searchedText);
        CommonUtilities.getInstance().savePreference(context, PREF_COMPLAINT, complaint);
        CommonUtilities.getInstance().savePreference(context, PREF_REASON, reason);
        CommonUtilities.getInstance().savePreference(context, PREF_CAUSE, cause);
        CommonUtilities.getInstance().savePreference(context, PREF_SEARCHED_TEXT, searchedText);
    }

    public String getSelectedTypeName() {
        return selectedTypeName;
    }

    public String getSelectedTypeCode() {
        return selectedTypeCode;
    }

    public String getSelectedComplaint() {
        return selectedComplaint;
    }

    public String getSelectedReason() {
        return selectedReason;
    }

    /**
     * Read from supporttypes, so it reflects a direct change to that public object as well as the
     * last save call.
     */
    public String getSelectedCause() {
        return supporttypes.getSelectedCause();
    }

    public String getSearchedText() {
        return searchedText;
    }

    /**
     * The description and area codes are kept in memory only; nothing in this class writes them to
     * the preferences.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMainAreaString() {
        return mainAreaString;
    }

    /**
     * The main and sub area codes are set independently; nothing here checks that the sub area
     * belongs to the main one.
     */
    public void setMainAreaString(String mainAreaString) {
        this.mainAreaString = mainAreaString;
    }

    public String getSubAreaString() {
        return subAreaString;
    }

    public void setSubAreaString(String subAreaString) {
        this.subAreaString = subAreaString;
    }

    /**
     * Positions are stored without any range check, so a caller restoring a spinner must make sure
     * the index still fits its adapter.
     */
    public int getSelectedcomplaintPosition() {
        return selectedcomplaintPosition;
    }

    public void setSelectedcomplaintPosition(int selectedcomplaintPosition) {
        this.selectedcomplaintPosition = selectedcomplaintPosition;
    }

    public int getSelectedreasonPosition() {
        return selectedreasonPosition;
    }

    public void setSelectedreasonPosition(int selectedreasonPosition) {
        this.selectedreasonPosition = selectedreasonPosition;
    }

    public int getSelectedcausePosition() {
        return selectedcausePosition;
    }

    public void setSelectedcausePosition(int selectedcausePosition) {
        this.selectedcausePosition = selectedcausePosition;
    }
}
