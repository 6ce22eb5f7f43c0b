/*
 * Holds one dynamic-screen section as plain fields with getters and setters. It checks and derives
 * nothing, so whoever fills it keeps curInd, repeatLength, sectionIndex and sgIndex consistent
 * with each other and with the group it came from.
 */
package com.selvimex.uimodel;

import java.util.ArrayList;

/**
 * One section of a dynamic screen: its fields and attributes, the section group it came from
 * (name, index, alias, label, type, meta, skip rules) and, for a repeated group, its index.
 */
public class MZMetaSection {
    private String type;
    private String alias;
    private String idNum;
    private MZMetaLabel label;
    private ArrayList<MZMetaAttrs> attrs;
    /**
     * The section's fields; null until setFields runs, as is every reference field here until set.
     */
    private MZMetaField[] fields;
    /**
     * Untyped, and stored exactly as the caller passes it.
     */
    private Object meta;
    /**
     * Skip rules are kept as raw text; nothing here parses them.
     */
    private String canskiprules;
    private String sectionGroupName;
    /**
     * The ints start at 0 until set, so an unset index cannot be told apart from index 0.
     */
    private int curInd;
    private int repeatLength;
    private int sectionIndex;
    private int sgIndex;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public MZMetaLabel getLabel() {
        return label;
    }

    public void setLabel(MZMetaLabel label) {
        this.label = label;
    }

    public ArrayList<MZMetaAttrs> getAttrs() {
        return attrs;
    }

    public void setAttrs(ArrayList<MZMetaAttrs> attrs) {
        this.attrs = attrs;
    }

    public MZMetaField[] getFields() {
        return fields;
    }

    public void setFields(MZMetaField[] fields) {
        this.fields = fields;
    }

    public void setMeta(Object meta) {
        this.meta = meta;
    }

    public void setCanskiprules(String canskiprules) {
        this.canskiprules = canskiprules;
    }

    public String getSectionGroupName() {
        return sectionGroupName;
    }

    public void setSectionGroupName(String sectionGroupName) {
        this.sectionGroupName = sectionGroupName;
    }

    public int getCurInd() {
        return curInd;
    }

    public void setCurInd(int curInd) {
        this.curInd = curInd;
    }

    public void setRepeatLength(int repeatLength) {
        this.repeatLength = repeatLength;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public void setSgIndex(int sgIndex) {
        this.sgIndex = sgIndex;
    }
}
