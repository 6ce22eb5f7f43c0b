package com.selvimex.common;

import java.util.ArrayList;

/**
 * The smart blocks that can be used offline, as offline_sb_list.json lists them.
 */
public class OfflineSbListObj {
    private ArrayList<OfflineSB> offlineSbList;

    public ArrayList<OfflineSB> getOfflineSbList() {
        return offlineSbList;
    }
}
