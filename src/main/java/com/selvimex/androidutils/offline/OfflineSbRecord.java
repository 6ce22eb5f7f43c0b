package com.selvimex.androidutils.offline;

import java.util.ArrayList;

import models.CardItem;

/**
 * The cards shown for the offline records of one smart block (sbSrcName).
 */
public class OfflineSbRecord {

    private String sbSrcName;
    private ArrayList<CardItem> cardItems;

    public String getSbSrcName() {
        return sbSrcName;
    }

    public ArrayList<CardItem> getCardItems() {
        return cardItems;
    }
}
