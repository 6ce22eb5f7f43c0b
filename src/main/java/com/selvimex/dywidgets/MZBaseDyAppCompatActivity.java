package com.selvimex.dywidgets;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that shows a dynamic form's sections without being a full dynamic form activity: it
 * holds the record (domain JSON) the section pages are built from.
 */
public abstract class MZBaseDyAppCompatActivity extends AppCompatActivity {

    public String domObjJSonString;

    public String getDomObjJSonString() {
        return domObjJSonString;
    }

    public void setDomObjJSonString(String domObjJSonString) {
        this.domObjJSonString = domObjJSonString;
    }
}
