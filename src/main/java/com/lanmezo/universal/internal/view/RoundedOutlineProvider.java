/*
 * Gives a view a rounded-rectangle outline covering its full width and height, with the corner
 * radius read from the universal_thumbnail_radius dimension each time the outline is requested;
 * needs API 21 or higher.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

import com.lanmezo.universal.R;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundedOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        Context context = view.getContext();
        Resources res = context.getResources();
        int radius = res.getDimensionPixelSize(R.dimen.universal_thumbnail_radius);
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
