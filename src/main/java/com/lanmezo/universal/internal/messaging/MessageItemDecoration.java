package com.lanmezo.universal.internal.messaging;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the messages of the overlay list: a gap of 4dp above each message but the first.
 */
public class MessageItemDecoration extends RecyclerView.ItemDecoration {

    private static final float SPACING_DP = 4F;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        final int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                view.getResources().getDisplayMetrics()));
        outRect.set(0, position > 0 ? spacing : 0, 0, 0);
    }
}
