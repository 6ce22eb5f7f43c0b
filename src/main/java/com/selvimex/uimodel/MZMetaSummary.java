package com.selvimex.uimodel;

/**
 * A dynamic screen as its meta JSON describes it: its section groups.
 */
public class MZMetaSummary {
    private MZMetaSectionGroup[] sectionGroups;

    public MZMetaSectionGroup[] getSectionGroups() {
        return sectionGroups;
    }
}
