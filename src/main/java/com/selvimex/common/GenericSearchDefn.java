package com.selvimex.common;

/**
 * A generic search of a dynamic screen (from its "genericSearch-defn"): the entity it searches.
 */
public class GenericSearchDefn {
    private String entityName;

    public String getEntityName() {
        return entityName;
    }
}
