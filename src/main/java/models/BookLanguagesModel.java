/*
 * Pairs a language code with a master id as two nullable Strings, with no validation or format
 * applied to either.
 */
package models;

public class BookLanguagesModel {
    String languageCode;
    String masterId;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

}
