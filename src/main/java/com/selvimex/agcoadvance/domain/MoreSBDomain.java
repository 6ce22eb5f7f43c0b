/*
 * Plain data holder for one SB entry: a code, a default title, a label code and an icon, each a
 * String kept exactly as set, with no validation, and null until its setter is called.
 */
package com.selvimex.agcoadvance.domain;

public class MoreSBDomain {
    private String sbCode;
    private String sbDefaultTitle;
    private String sbLabelCode;
    private String sbIcon;

    public String getSbCode() {
        return sbCode;
    }

    public void setSbCode(String sbCode) {
        this.sbCode = sbCode;
    }

    public String getSbIcon() {
        return sbIcon;
    }

    public void setSbIcon(String sbIcon) {
        this.sbIcon = sbIcon;
    }

    public String getSbDefaultTitle() {
        return sbDefaultTitle;
    }

    public void setSbDefaultTitle(String sbDefaultTitle) {
        this.sbDefaultTitle = sbDefaultTitle;
    }

    public String getSbLabelCode() {
        return sbLabelCode;
    }

    public void setSbLabelCode(String sbLabelCode) {
        this.sbLabelCode = sbLabelCode;
    }
}
