package com.selvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list that, once expanded, is as tall as all its rows (no scrolling of its own), for use inside a
 * scrolling screen.
 */
public class MZExpandableListView extends ExpandableListView {
    private boolean expanded;

    public MZExpandableListView(Context context) {
        super(context);
    }

    public MZExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MZExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // the largest height a measure spec can carry, so every row is measured and laid out
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            if (getLayoutParams() != null) {
                getLayoutParams().height = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
