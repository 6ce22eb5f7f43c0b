// Stand-in for MPAndroidChart (not served here): a horizontal bar chart view drawing the bars of
// the data set it is given (one row a bar, length by value).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarDataSet;

public class HorizontalBarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarDataSet dataSet;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSet(BarDataSet dataSet) {
        this.dataSet = dataSet;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataSet == null || dataSet.getEntryCount() == 0) return;
        float max = 0;
        for (int i = 0; i < dataSet.getEntryCount(); i++) max = Math.max(max, dataSet.getEntryForIndex(i).getY());
        if (max <= 0) return;
        float rowHeight = getHeight() / (float) dataSet.getEntryCount();
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            paint.setColor(dataSet.getColor(i));
            float length = getWidth() * dataSet.getEntryForIndex(i).getY() / max;
            // Bars are stacked by index from the top, with no axes or labels, unlike
            // MPAndroidChart, which places each bar by its x value.
            canvas.drawRect(0, i * rowHeight + 2, length, (i + 1) * rowHeight - 2, paint);
        }
    }
}
