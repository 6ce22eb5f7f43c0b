/*
 * Plain bean holding one KcInfoModel through a getter and setter.
 */
package com.selvimex.agcoadvance;

public class ActionInfoModel {
    KcInfoModel kcInfo;

    public KcInfoModel getKcInfo() {
        return kcInfo;
    }

    public void setKcInfo(KcInfoModel kcInfo) {
        this.kcInfo = kcInfo;
    }
}
