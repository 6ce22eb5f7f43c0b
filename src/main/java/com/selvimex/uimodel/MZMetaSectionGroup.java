package com.selvimex.uimodel;

import java.util.ArrayList;

/**
 * A group of sections of a dynamic screen (a tab or a repeatable block): its sections, label,
 * attributes, alias, type, index, meta and skip rules.
 */
public class MZMetaSectionGroup {
    private int idNum;
    private String type;
    private String alias;
    private MZMetaLabel label;
    private ArrayList<MZMetaAttrs> attrs;
    private ArrayList<MZMetaSection> sections;
    private Object meta;
    private String canskiprules;

    public int getIdNum() {
        return idNum;
    }

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public MZMetaLabel getLabel() {
        return label;
    }

    public ArrayList<MZMetaAttrs> getAttrs() {
        return attrs;
    }

    public ArrayList<MZMetaSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<MZMetaSection> sections) {
        this.sections = sections;
    }

    public Object getMeta() {
        return meta;
    }

    public String getCanskiprules() {
        return canskiprules;
    }
}
