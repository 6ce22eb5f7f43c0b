package com.selvimex.agcoadvance.common;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe actions on the rows of a RecyclerView. initSwipe takes swipes both ways, initLeftSwipe only
 * to the left. The swiped row springs back into place, and the actions decide what happens to it
 * (a delete confirmation, an edit panel).
 */
public class SwipeController {

    private Drawable background;

    /** Left and right swipes; a non-null background is drawn behind the row while it moves. */
    public void initSwipe(Drawable background, AppCompatActivity activity, RecyclerView recyclerView,
                          SwipeControllerActions actions) {
        this.background = background;
        attach(recyclerView, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, actions);
    }

    public void initLeftSwipe(AppCompatActivity activity, RecyclerView recyclerView, SwipeControllerActions actions) {
        attach(recyclerView, ItemTouchHelper.LEFT, actions);
    }

    private void attach(final RecyclerView recyclerView, int directions, final SwipeControllerActions actions) {
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, directions) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter != null && position != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(position);
                }
                if (actions == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (direction == ItemTouchHelper.LEFT) {
                    actions.onLeftClicked(position, adapter);
                } else {
                    actions.onRightClicked(position, adapter);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (background != null && dX != 0) {
                    android.view.View row = viewHolder.itemView;
                    if (dX > 0) {
                        background.setBounds(row.getLeft(), row.getTop(), row.getLeft() + (int) dX, row.getBottom());
                    } else {
                        background.setBounds(row.getRight() + (int) dX, row.getTop(), row.getRight(), row.getBottom());
                    }
                    background.draw(c);
                }
                super.onChildDraw(c, rv, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }
}
