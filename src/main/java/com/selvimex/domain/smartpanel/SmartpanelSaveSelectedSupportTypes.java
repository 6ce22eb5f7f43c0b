package com.selvimex.domain.smartpanel;

/**
 * What the user picked on the support smart panel: the searched text and the complaint type,
 * complaint and cause chosen for it.
 */
public class SmartpanelSaveSelectedSupportTypes {

    private String searchedText;
    private String selectedComplaintType;
    private String selectedcomplaint;
    private String selectedCause;

    public String getSearchedText() {
        return searchedText;
    }

    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }

    public String getSelectedComplaintType() {
        return selectedComplaintType;
    }

    public void setSelectedComplaintType(String selectedComplaintType) {
        this.selectedComplaintType = selectedComplaintType;
    }

    public String getSelectedcomplaint() {
        return selectedcomplaint;
    }

    public void setSelectedcomplaint(String selectedcomplaint) {
        this.selectedcomplaint = selectedcomplaint;
    }

    public String getSelectedCause() {
        return selectedCause;
    }

    public void setSelectedCause(String selectedCause) {
        this.selectedCause = selectedCause;
    }
}
