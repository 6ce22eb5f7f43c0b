package com.selvimex.support.common;

import java.util.ArrayList;

/**
 * The top of a support summary asset: {"summeryItems": [group, ...]}.
 */
public class SummaryItemHelper {

    private ArrayList<SupportSummaryDomain> summeryItems;

    public ArrayList<SupportSummaryDomain> getSummeryItems() {
        return summeryItems;
    }
}
