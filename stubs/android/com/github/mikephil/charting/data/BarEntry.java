// Stand-in for MPAndroidChart (not served here): one bar, its value and its position on the axis.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float value;
    private final float x;

    public BarEntry(float value, float x) {
        this.value = value;
        this.x = x;
    }

    public float getY() {
        return value;
    }

    public float getX() {
        return x;
    }
}
