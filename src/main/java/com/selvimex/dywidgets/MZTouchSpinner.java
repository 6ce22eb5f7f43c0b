/*
 * Spinner that remembers the last selected position in its tag, so a repeated selection of the
 * same position is not applied again.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MZTouchSpinner extends Spinner {


    public MZTouchSpinner(Context context) {
        super(context);
    }

    public MZTouchSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MZTouchSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Position 0 is ignored. Otherwise the position is stored as a string tag and applied only
     * when it differs from the stored one; for example, selecting 3 twice applies it once.
     */
    public void setSelection(int position, boolean animate, boolean callListener) {

        if (position == 0)
            return;

        if (getTag() != null) {
            if (!getTag().toString().trim().equalsIgnoreCase(position + ""))
            {
                setTag(position + "");
                setSelection(position, animate);
            }

        } else {
            setTag(position + "");
            setSelection(position, animate);
        }
    }
}
