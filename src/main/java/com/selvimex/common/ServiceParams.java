/*
 * Plain data holder of six string properties, three about a model and parameter and three about a
 * condition, each with a getter and setter and no logic or defaults.
 */
package com.selvimex.common;

public class ServiceParams {


    private String modelKey;
    private String paramKey;
    private String modelObject;
    private String conditionKey;
    private String conditionObject;

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getModelObject() {
        return modelObject;
    }

    public void setModelObject(String modelObject) {
        this.modelObject = modelObject;
    }

    public String getConditionKey() {
        return conditionKey;
    }

    public void setConditionKey(String conditionKey) {
        this.conditionKey = conditionKey;
    }

    public String getConditionObject() {
        return conditionObject;
    }

    public void setConditionObject(String conditionObject) {
        this.conditionObject = conditionObject;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    /**
     * Declared after its accessors but behaves like the other fields; like them it stays null
     * until set.
     */
    private String conditionValue;
}
