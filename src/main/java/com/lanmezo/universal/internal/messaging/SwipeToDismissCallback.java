/*
 * Lets the user swipe a message row left or right to dismiss it through
 * MessageAdapter2.dismissMessage, fading the row as it moves. The quick-action row is never
 * swipeable and dragging is off. The adapter's auto-dismiss timer is paused while a swipe is
 * active and restarted when touch goes idle.
 */
package com.lanmezo.universal.internal.messaging;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeToDismissCallback extends ItemTouchHelper.SimpleCallback {
    @NonNull private MessageAdapter2 adapter;

    private SwipeToDismissCallback(@NonNull MessageAdapter2 adapter) {
        // No drag directions; swipes are allowed both left and right.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    /**
     * The only way to create the callback, since the constructor is private. It wires a new
     * ItemTouchHelper to the list.
     */
    public static void attachTo(RecyclerView messageContainer, MessageAdapter2 messageAdapter) {
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeToDismissCallback(messageAdapter));
        touchHelper.attachToRecyclerView(messageContainer);
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only message rows get the left and right swipe directions; the quick-action row gets 0.
        if (viewHolder instanceof MessageAdapter2.MessageViewHolder) {
            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        return 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with distance. On a 400 px wide row, a dX of -100 gives 0.75,
            // and a full-width swipe reaches 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_IDLE:
                // Returning to idle restarts the full timeout, so an abandoned swipe does not
                // leave the overlay without auto-dismiss.
                adapter.scheduleAutoDismiss();
                break;
            case ItemTouchHelper.ACTION_STATE_SWIPE:
                // Pauses the timer so dismissAll cannot clear the list in the middle of the
                // gesture.
                adapter.cancelAutoDismiss();
                break;
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Matches the check in getSwipeDirs, so only message rows reach dismissal.
        if (!(viewHolder instanceof MessageAdapter2.MessageViewHolder)) {
            return;
        }

        adapter.dismissMessage((MessageAdapter2.MessageViewHolder) viewHolder);
    }
}
