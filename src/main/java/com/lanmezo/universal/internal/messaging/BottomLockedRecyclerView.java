/*
 * Keeps a vertical message list pinned to its newest item when the view's height changes, for
 * example when the soft keyboard opens. After each resize it looks at the last visible row and
 * scrolls to the final adapter position when the list got shorter or was already showing the end.
 */
package com.lanmezo.universal.internal.messaging;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BottomLockedRecyclerView extends RecyclerView
{

    public BottomLockedRecyclerView( Context context )
    {
        super( context );
    }

    public BottomLockedRecyclerView( Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }

    public BottomLockedRecyclerView( Context context, @Nullable AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    @Override
    protected void onSizeChanged( int width, int height, int oldWidth, int oldHeight )
    {
        super.onSizeChanged( width, height, oldWidth, oldHeight );
        // The first size pass has no earlier size to compare with, so nothing is scrolled; the
        // initial position is left to the layout manager.
        if ( oldWidth <= 0 && oldHeight <= 0 )
        {
            return;
        }

        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        // findLastVisibleItemPosition below exists only on LinearLayoutManager, so any other
        // manager or a missing adapter skips the adjustment.
        if ( adapter == null || !( layoutManager instanceof LinearLayoutManager ) )
        {
            return;
        }
        final int adapterItemCount = adapter.getItemCount();
        if ( adapterItemCount > 0 && height != oldHeight )
        {
            // Keep the last item in view when the list shrinks or was already scrolled to the bottom
            boolean shrinking = height < oldHeight;
            final int lastVisibleItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            // With 10 items, shrinking always scrolls to position 9. Growing scrolls only if row 9
            // was already visible; if the last visible row was 6, the user's scroll position is
            // kept.
            if ( shrinking || lastVisibleItem == adapterItemCount - 1 )
            {
                scrollToPosition( adapter.getItemCount() - 1 );
            }
        }
    }
}
