package com.selvimex.androidutils.offline;

import java.util.ArrayList;

/**
 * The offline downloads screen's card definitions (asset JSON): one record a smart block.
 */
public class OfflineSBDownloadsObj {

    private ArrayList<OfflineSbRecord> offlineSbRecords;

    public ArrayList<OfflineSbRecord> getOfflineSbRecords() {
        return offlineSbRecords;
    }
}
