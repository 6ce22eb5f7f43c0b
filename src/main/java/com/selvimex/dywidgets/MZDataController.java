/*
 * Keeps one shared, lazily created instance holding a string map of action records plus two
 * settable string fields. The add and check methods build composite keys of the form
 * key-group-child, so they find each other's entries. updateActionPerformed stores under the key
 * exactly as given, so its entries match a positional lookup only if the caller passes an already
 * composed key.
 */
package com.selvimex.dywidgets;

import java.util.HashMap;

public class MZDataController {

    /**
     * Maps composite or raw keys to action values; a null value can be stored and is treated
     * differently from an absent key.
     */
    private HashMap<String, String> actionPerformedMap = new HashMap<>();

    public HashMap<String, String> getActionPerformedMap() {
        return actionPerformedMap;
    }

    public void setActionPerformedMap(HashMap<String, String> actionPerformedMap) {
        this.actionPerformedMap = actionPerformedMap;
    }

    private MZDataController(){}

    /**
     * With key "save", group 2 and child 5 the entry goes under "save-2-5"; a null key stores
     * nothing and an existing entry under the same composite key is overwritten.
     */
    public void addToActionPeformedMap(String key, String val, int groupPosition, int childPosition) {
        if(key != null ) {
                actionPerformedMap.put(key+"-"+groupPosition+"-"+childPosition, val);
            }

    }


    public void updateActionPerformed(String key, String val) {
        if(key != null ) {
            actionPerformedMap.put(key, val);
        }

    }



    /**
     * Rebuilds the composite key as in addToActionPeformedMap, then returns true if the stored
     * value equals val ignoring case, or if val is null and the key is present with a null value;
     * an absent key gives false.
     */
    public boolean isActionPerformed(String key, String val, int groupPosition, int childPosition) {
        key = key+"-"+groupPosition+"-"+childPosition;
        if(key != null && actionPerformedMap.containsKey(key) ) {
           if(val != null) {
               if(actionPerformedMap.get(key) != null) {
                   return actionPerformedMap.get(key).equalsIgnoreCase(val);
               }else {
                   return false;
               }

           }else {
               return actionPerformedMap.get(key) == null;
           }

        }else {
            return false;
        }

    }






    static MZDataController instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static MZDataController getInstance() {
        if(instance == null)
            instance = new MZDataController();
        return instance;
    }



    private String sectionGroupArr;

    public String getSectionGroupArr() {
        return sectionGroupArr;
    }

    public void setSectionGroupArr(String sectionGroupArr) {
        this.sectionGroupArr = sectionGroupArr;
    }


    private String domObjJSonString;

    public String getDomObjJSonString() {
        return domObjJSonString;
    }

    public void setDomObjJSonString(String domObjJSonString) {
        this.domObjJSonString = domObjJSonString;
    }
}
