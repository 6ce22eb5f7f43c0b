/*
 * Lets touches on empty parts of a list, or on a hidden or empty list, reach views stacked
 * underneath it. A down event is refused unless it lands on a child row, and canHandleTouch
 * exposes the same test for callers.
 */
package com.lanmezo.universal.internal.messaging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchThroughRecyclerView extends RecyclerView {

    public TouchThroughRecyclerView( Context context ) {
        super( context );
    }

    public TouchThroughRecyclerView( Context context, @Nullable AttributeSet attrs ) {
        super( context, attrs );
    }

    public TouchThroughRecyclerView( Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent e ) {

        // Let touches that start outside any item pass through to the views below
        if ( MotionEvent.ACTION_DOWN == e.getAction() &&
                (isUnavailable() || findChildViewUnder( e.getX(), e.getY() ) == null) ) {
            // Returning false for the down event makes the parent treat this view as not taking
            // the gesture, so later events of it do not come here.
            return false;
        }
        return super.dispatchTouchEvent( e );
    }

    public boolean canHandleTouch( MotionEvent event ) {
        // Same test as the dispatch check above, so callers can ask in advance whether this list
        // would take the event.
        return !isUnavailable() && findChildViewUnder( event.getX(), event.getY() ) != null;
    }

    private boolean isUnavailable() {
        // The list counts as unavailable when it is not VISIBLE, has no adapter, or has zero
        // items.
        return getVisibility() != View.VISIBLE || getAdapter() == null || getAdapter().getItemCount() == 0;
    }
}
