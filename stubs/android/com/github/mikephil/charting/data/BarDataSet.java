// Stand-in for MPAndroidChart (not served here): a labelled set of bars and their colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = new int[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? new ArrayList<>(entries) : new ArrayList<BarEntry>();
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors != null ? colors.clone() : new int[0];
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    /** The colour of the bar at index (the colours repeat). */
    public int getColor(int index) {
        return colors.length == 0 ? Color.GRAY : colors[index % colors.length];
    }
}
