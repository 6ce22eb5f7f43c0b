/*
 * Holds one card row as flat String slots: numbered keys first through fifteenth, plus record id,
 * record status, updated date, a sync-ready value, item id, item type and a display key. Most
 * slots come with a companion DomainPath field. Keys one to ten also carry a Title and a
 * LocaleCode, while keys eleven to fifteen carry only the value and its path. Accessors do no
 * conversion or checking, so every value, dates and flags included, is exactly the String a caller
 * stored, and null until set.
 */
package models;

public class CardItem {
    /**
     * The eleventh to fifteenth keys have only a value and a DomainPath, with no Title or
     * LocaleCode slot as keys one to ten have. Code that loops over all fifteen keys must skip
     * those two parts here.
     */
    private String eleventhKey;
    private String eleventhKeyDomainPath;

    /**
     * The eleventh key's path is set independently of eleventhKey, so either may be null while the
     * other holds text.
     */
    public String getEleventhKeyDomainPath() {
        return eleventhKeyDomainPath;
    }

    public void setEleventhKeyDomainPath(String eleventhKeyDomainPath) {
        this.eleventhKeyDomainPath = eleventhKeyDomainPath;
    }

    public String getEleventhKey() {


        return eleventhKey;
    }

    public void setEleventhKey(String eleventhKey) {
        this.eleventhKey = eleventhKey;
    }

    public String getTwelvethKey() {
        return twelvethKey;
    }

    public void setTwelvethKey(String twelvethKey) {
        this.twelvethKey = twelvethKey;
    }

    public String getTwelvethKeyDomainPath() {
        return twelvethKeyDomainPath;
    }

    public void setTwelvethKeyDomainPath(String twelvethKeyDomainPath) {
        this.twelvethKeyDomainPath = twelvethKeyDomainPath;
    }

    public String getThirteenthKey() {
        return thirteenthKey;
    }

    public void setThirteenthKey(String thirteenthKey) {
        this.thirteenthKey = thirteenthKey;
    }

    public String getThirteenthKeyDomainPath() {
        return thirteenthKeyDomainPath;
    }

    public void setThirteenthKeyDomainPath(String thirteenthKeyDomainPath) {
        this.thirteenthKeyDomainPath = thirteenthKeyDomainPath;
    }

    public String getFourteenthKey() {
        return fourteenthKey;
    }

    public void setFourteenthKey(String fourteenthKey) {
        this.fourteenthKey = fourteenthKey;
    }

    public String getFourteenthKeyDomainPath() {
        return fourteenthKeyDomainPath;
    }

    public void setFourteenthKeyDomainPath(String fourteenthKeyDomainPath) {
        this.fourteenthKeyDomainPath = fourteenthKeyDomainPath;
    }

    /**
     * Fifteenth is the highest numbered key. There is no sixteenth slot, so a card that uses more
     * keys has nowhere to store them in this class.
     */
    public String getFifteenthKey() {
        return fifteenthKey;
    }

    public void setFifteenthKey(String fifteenthKey) {
        this.fifteenthKey = fifteenthKey;
    }

    public String getFifteenthKeyDomainPath() {
        return fifteenthKeyDomainPath;
    }

    public void setFifteenthKeyDomainPath(String fifteenthKeyDomainPath) {
        this.fifteenthKeyDomainPath = fifteenthKeyDomainPath;
    }

    /**
     * The fields for keys twelve to fifteen are declared after their accessors. Java allows this,
     * so field order here has no effect on behavior.
     */
    private String twelvethKey;
    private String twelvethKeyDomainPath;
    private String thirteenthKey;
    private String thirteenthKeyDomainPath;
    private String fourteenthKey;
    private String fourteenthKeyDomainPath;
    private String fifteenthKey;
    private String fifteenthKeyDomainPath;
    /**
     * getSyncReady and getIsSyncReady both read the same syncReady field, and both setters write
     * it. Under JavaBeans naming they expose two properties, syncReady and isSyncReady, that
     * always hold one value, so the last setter called wins.
     */
    public String getSyncReady() {
        return syncReady;
    }

    public void setSyncReady(String syncReady) {
        this.syncReady = syncReady;
    }

    /**
     * Kept as a String rather than a boolean, so any text can be stored and callers must agree on
     * the values they compare against.
     */
    private String syncReady;

    /**
     * Path for recordStatus. As with every DomainPath here, it is an uninterpreted String, and
     * nothing ties it to its value beyond the shared name prefix.
     */
    public String getRecordStatusDomainPath() {
        return recordStatusDomainPath;
    }

    public void setRecordStatusDomainPath(String recordStatusDomainPath) {
        this.recordStatusDomainPath = recordStatusDomainPath;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    /**
     * Record status and record id each pair a value with its own DomainPath string, in the same
     * shape as the numbered keys.
     */
    private String recordStatusDomainPath;
    private String recordStatus;

    /**
     * An alias of getSyncReady: it returns the same field, not a separate is-flag.
     */
    public String getIsSyncReady() {
        return syncReady;
    }

    /**
     * Writes the same field as setSyncReady. For example, calling setSyncReady with a and then
     * setIsSyncReady with b leaves both getters returning b.
     */
    public void setIsSyncReady(String isSyncReady) {
        this.syncReady = isSyncReady;
    }

    private String recordIdDomainPath;
    private String recordId;

    /**
     * recordIdDomainPath and recordId are declared just above these accessors. Both start null and
     * change only through their setters.
     */
    public String getRecordIdDomainPath() {
        return recordIdDomainPath;
    }

    public void setRecordIdDomainPath(String recordIdDomainPath) {
        this.recordIdDomainPath = recordIdDomainPath;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

   
    /**
     * Keys one to four are declared here with their DomainPath fields. Their Title and LocaleCode
     * fields follow further down, together with keys five to ten.
     */
    private String firstKey;
    private String firstKeyDomainPath;
    private String secondKey;
    private String secondKeyDomainPath;
    private String thirdKey;
    private String thirdKeyDomainPath;
    /**
     * Names for this slot use Forth (getForthKey, setForthKeyLocaleCode and so on), so code that
     * looks accessors up by name must use that form.
     */
    private String forthKey;
    private String forthKeyDomainPath;
    /**
     * itemId and itemType have no DomainPath companion, unlike the record fields and the numbered
     * keys.
     */
    private String itemId;
    private String itemType;
    /**
     * Stored as a String, not a date type, so no parsing or format check happens here. Its
     * DomainPath sits alongside, like the other paired slots.
     */
    private String updatedDate;
    private String updatedDateDomainPath;

    /**
     * Accessors for the first four DomainPath fields are grouped here. The accessors for those
     * keys' values come near the end of the class.
     */
    public String getFirstKeyDomainPath() {
        return firstKeyDomainPath;
    }

    public void setFirstKeyDomainPath(String firstKeyDomainPath) {
        this.firstKeyDomainPath = firstKeyDomainPath;
    }

    public String getSecondKeyDomainPath() {
        return secondKeyDomainPath;
    }

    public void setSecondKeyDomainPath(String secondKeyDomainPath) {
        this.secondKeyDomainPath = secondKeyDomainPath;
    }

    public String getThirdKeyDomainPath() {
        return thirdKeyDomainPath;
    }

    public void setThirdKeyDomainPath(String thirdKeyDomainPath) {
        this.thirdKeyDomainPath = thirdKeyDomainPath;
    }

    public String getForthKeyDomainPath() {
        return forthKeyDomainPath;
    }

    public void setForthKeyDomainPath(String forthKeyDomainPath) {
        this.forthKeyDomainPath = forthKeyDomainPath;
    }


    /**
     * Each of keys one to ten has up to four parts: value, Title, DomainPath and LocaleCode, all
     * independent Strings. Setting one part never fills or clears the others.
     */
    private String firstKeyTitle;
    private String firstKeyLocaleCode;
    private String secondKeyTitle;
    private String secondKeyLocaleCode;
    private String thirdKeyTitle;
    private String thirdKeyLocaleCode;
    private String forthKeyTitle;
    private String forthKeyLocaleCode;
    private String fifthKey;
    private String fifthKeyTitle;
    private String fifthKeyDomainPath;
    private String fifthKeyLocaleCode;
    private String sixthKey;
    private String sixthKeyTitle;
    private String sixthKeyDomainPath;
    private String sixthKeyLocaleCode;
    private String seventhKey;
    /**
     * The seventh title field and its accessors are named sevenKeyTitle, getSevenKeyTitle and
     * setSevenKeyTitle, with seven rather than seventh. Accessor names built from the pattern of
     * the other keys will not match them.
     */
    private String sevenKeyTitle;
    private String seventhKeyDomainPath;
    private String seventhKeyLocaleCode;
    private String eighthKey;
    private String eighthKeyTitle;
    private String eighthKeyDomainPath;
    private String eighthKeyLocaleCode;
    private String ninthKey;
    private String ninthKeyTitle;
    private String ninthKeyDomainPath;
    private String ninthKeyLocaleCode;
    private String tenthKey;
    private String tenthKeyTitle;
    private String tenthKeyDomainPath;
    private String tenthKeyLocaleCode;
    /**
     * Title and LocaleCode accessors for keys one to four come first. For keys five to ten, the
     * value, Title, DomainPath and LocaleCode accessors follow, grouped per key.
     */
    public String getFirstKeyTitle() {
        return firstKeyTitle;
    }

    public void setFirstKeyTitle(String firstKeyTitle) {
        this.firstKeyTitle = firstKeyTitle;
    }

    public String getFirstKeyLocaleCode() {
        return firstKeyLocaleCode;
    }

    public void setFirstKeyLocaleCode(String firstKeyLocaleCode) {
        this.firstKeyLocaleCode = firstKeyLocaleCode;
    }

    public String getSecondKeyTitle() {
        return secondKeyTitle;
    }

    public void setSecondKeyTitle(String secondKeyTitle) {
        this.secondKeyTitle = secondKeyTitle;
    }

    public String getSecondKeyLocaleCode() {
        return secondKeyLocaleCode;
    }

    public void setSecondKeyLocaleCode(String secondKeyLocaleCode) {
        this.secondKeyLocaleCode = secondKeyLocaleCode;
    }

    public String getThirdKeyTitle() {
        return thirdKeyTitle;
    }

    public void setThirdKeyTitle(String thirdKeyTitle) {
        this.thirdKeyTitle = thirdKeyTitle;
    }

    public String getThirdKeyLocaleCode() {
        return thirdKeyLocaleCode;
    }

    public void setThirdKeyLocaleCode(String thirdKeyLocaleCode) {
        this.thirdKeyLocaleCode = thirdKeyLocaleCode;
    }

    public String getForthKeyTitle() {
        return forthKeyTitle;
    }

    public void setForthKeyTitle(String forthKeyTitle) {
        this.forthKeyTitle = forthKeyTitle;
    }

    public String getForthKeyLocaleCode() {
        return forthKeyLocaleCode;
    }

    public void setForthKeyLocaleCode(String forthKeyLocaleCode) {
        this.forthKeyLocaleCode = forthKeyLocaleCode;
    }

    /**
     * From the fifth key on, all four parts of a key have accessors side by side, in the order
     * value, Title, DomainPath, LocaleCode.
     */
    public String getFifthKey() {
        return fifthKey;
    }

    public void setFifthKey(String fifthKey) {
        this.fifthKey = fifthKey;
    }

    public String getFifthKeyTitle() {
        return fifthKeyTitle;
    }

    public void setFifthKeyTitle(String fifthKeyTitle) {
        this.fifthKeyTitle = fifthKeyTitle;
    }

    public String getFifthKeyDomainPath() {
        return fifthKeyDomainPath;
    }

    public void setFifthKeyDomainPath(String fifthKeyDomainPath) {
        this.fifthKeyDomainPath = fifthKeyDomainPath;
    }

    public String getFifthKeyLocaleCode() {
        return fifthKeyLocaleCode;
    }

    public void setFifthKeyLocaleCode(String fifthKeyLocaleCode) {
        this.fifthKeyLocaleCode = fifthKeyLocaleCode;
    }

    public String getSixthKey() {
        return sixthKey;
    }

    public void setSixthKey(String sixthKey) {
        this.sixthKey = sixthKey;
    }

    public String getSixthKeyTitle() {
        return sixthKeyTitle;
    }

    public void setSixthKeyTitle(String sixthKeyTitle) {
        this.sixthKeyTitle = sixthKeyTitle;
    }

    public String getSixthKeyDomainPath() {
        return sixthKeyDomainPath;
    }

    public void setSixthKeyDomainPath(String sixthKeyDomainPath) {
        this.sixthKeyDomainPath = sixthKeyDomainPath;
    }

    public String getSixthKeyLocaleCode() {
        return sixthKeyLocaleCode;
    }

    public void setSixthKeyLocaleCode(String sixthKeyLocaleCode) {
        this.sixthKeyLocaleCode = sixthKeyLocaleCode;
    }

    public String getSeventhKey() {
        return seventhKey;
    }

    public void setSeventhKey(String seventhKey) {
        this.seventhKey = seventhKey;
    }

    public String getSevenKeyTitle() {
        return sevenKeyTitle;
    }

    public void setSevenKeyTitle(String sevenKeyTitle) {
        this.sevenKeyTitle = sevenKeyTitle;
    }

    public String getSeventhKeyDomainPath() {
        return seventhKeyDomainPath;
    }

    public void setSeventhKeyDomainPath(String seventhKeyDomainPath) {
        this.seventhKeyDomainPath = seventhKeyDomainPath;
    }

    public String getSeventhKeyLocaleCode() {
        return seventhKeyLocaleCode;
    }

    public void setSeventhKeyLocaleCode(String seventhKeyLocaleCode) {
        this.seventhKeyLocaleCode = seventhKeyLocaleCode;
    }

    public String getEighthKey() {
        return eighthKey;
    }

    public void setEighthKey(String eighthKey) {
        this.eighthKey = eighthKey;
    }

    public String getEighthKeyTitle() {
        return eighthKeyTitle;
    }

    public void setEighthKeyTitle(String eighthKeyTitle) {
        this.eighthKeyTitle = eighthKeyTitle;
    }

    public String getEighthKeyDomainPath() {
        return eighthKeyDomainPath;
    }

    public void setEighthKeyDomainPath(String eighthKeyDomainPath) {
        this.eighthKeyDomainPath = eighthKeyDomainPath;
    }

    public String getEighthKeyLocaleCode() {
        return eighthKeyLocaleCode;
    }

    public void setEighthKeyLocaleCode(String eighthKeyLocaleCode) {
        this.eighthKeyLocaleCode = eighthKeyLocaleCode;
    }

    public String getNinthKey() {
        return ninthKey;
    }

    public void setNinthKey(String ninthKey) {
        this.ninthKey = ninthKey;
    }

    public String getNinthKeyTitle() {
        return ninthKeyTitle;
    }

    public void setNinthKeyTitle(String ninthKeyTitle) {
        this.ninthKeyTitle = ninthKeyTitle;
    }

    public String getNinthKeyDomainPath() {
        return ninthKeyDomainPath;
    }

    public void setNinthKeyDomainPath(String ninthKeyDomainPath) {
        this.ninthKeyDomainPath = ninthKeyDomainPath;
    }

    public String getNinthKeyLocaleCode() {
        return ninthKeyLocaleCode;
    }

    public void setNinthKeyLocaleCode(String ninthKeyLocaleCode) {
        this.ninthKeyLocaleCode = ninthKeyLocaleCode;
    }

    /**
     * Tenth is the last key that carries a Title and LocaleCode. Keys eleven to fifteen, at the
     * top of the class, do not.
     */
    public String getTenthKey() {
        return tenthKey;
    }

    public void setTenthKey(String tenthKey) {
        this.tenthKey = tenthKey;
    }

    public String getTenthKeyTitle() {
        return tenthKeyTitle;
    }

    public void setTenthKeyTitle(String tenthKeyTitle) {
        this.tenthKeyTitle = tenthKeyTitle;
    }

    public String getTenthKeyDomainPath() {
        return tenthKeyDomainPath;
    }

    public void setTenthKeyDomainPath(String tenthKeyDomainPath) {
        this.tenthKeyDomainPath = tenthKeyDomainPath;
    }

    public String getTenthKeyLocaleCode() {
        return tenthKeyLocaleCode;
    }

    public void setTenthKeyLocaleCode(String tenthKeyLocaleCode) {
        this.tenthKeyLocaleCode = tenthKeyLocaleCode;
    }

    /**
     * displayKey has no Title, DomainPath or LocaleCode companion and is a single free String.
     */
    private String displayKey;

    /**
     * The value accessors for keys one to four sit here, after all the other numbered-key
     * accessors. Second comes before first, which has no effect on behavior.
     */
    public String getSecondKey() {
        return secondKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public String getThirdKey() {
        return thirdKey;
    }

    public void setThirdKey(String thirdKey) {
        this.thirdKey = thirdKey;
    }

    public String getForthKey() {
        return forthKey;
    }

    public void setForthKey(String forthKey) {
        this.forthKey = forthKey;
    }
    /**
     * Nothing here derives this value from the numbered keys, so callers must set it themselves.
     */
    public String getDisplayKey() {
        return displayKey;
    }

    public void setDisplayKey(String displayKey) {
        this.displayKey = displayKey;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Returns the exact stored text. No parsing or ordering is done, so comparing two values as
     * Strings only orders them by date if callers store them in a sortable form.
     */
    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }


    public String getUpdatedDateDomainPath() {
        return updatedDateDomainPath;
    }

    public void setUpdatedDateDomainPath(String updatedDateDomainPath) {
        this.updatedDateDomainPath = updatedDateDomainPath;
    }
}
