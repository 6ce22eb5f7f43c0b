/*
 * Holds six string keys, each written and read through its own setter and getter with no
 * validation or defaults, so any field not set stays null.
 */
package com.selvimex.common;

public class MapModelKeyObj {

    /**
     * The empty constructor lets the object be created first and filled through setters
     * afterwards.
     */
    public MapModelKeyObj() {
    }

    /**
     * The fields are package-private, so other classes in com.selvimex.common can read or write
     * them directly without the accessors.
     */
    String modelKey;
    String attrKey;
    String conditionKey;

    String conditionValue;

    String responseKey;

    String conditionResponseKey;

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getAttrKey() {
        return attrKey;
    }

    public void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }

    public String getConditionKey() {
        return conditionKey;
    }

    public void setConditionKey(String conditionKey) {
        this.conditionKey = conditionKey;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public String getResponseKey() {
        return responseKey;
    }

    public void setResponseKey(String responseKey) {
        this.responseKey = responseKey;
    }

    public String getConditionResponseKey() {
        return conditionResponseKey;
    }

    public void setConditionResponseKey(String conditionResponseKey) {
        this.conditionResponseKey = conditionResponseKey;
    }

}
