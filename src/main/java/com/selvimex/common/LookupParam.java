package com.selvimex.common;

/**
 * All four fields are package-private, so code in com.selvimex.common can read or write them without
 * the accessors. They are null until set.
 */
public class LookupParam {
    String modelKey;
    String modelObject;
    String paramCondition;
    String paramName;

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getModelObject() {
        return modelObject;
    }

    public void setModelObject(String modelObject) {
        this.modelObject = modelObject;
    }

    public String getParamCondition() {
        return paramCondition;
    }

    public void setParamCondition(String paramCondition) {
        this.paramCondition = paramCondition;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
