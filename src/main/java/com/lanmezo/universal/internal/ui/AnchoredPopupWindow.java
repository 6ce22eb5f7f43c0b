package com.lanmezo.universal.internal.ui;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

/**
 * A popup shown next to an anchor view: below, left of, above or right of it, at a margin, and
 * kept on the screen when asked.
 */
public class AnchoredPopupWindow extends PopupWindow {

    public static final int BELOW = 0;
    public static final int LEFT = 1;
    public static final int ABOVE = 2;
    public static final int RIGHT = 3;

    public AnchoredPopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * Shows the popup at the position relative to the anchor, with the margin in pixels; with
     * keepOnScreen it is moved back inside the anchor's window when it would overflow.
     */
    public void showRelativeTo(@NonNull View anchor, int position, int margin, boolean keepOnScreen) {
        final View content = getContentView();
        if (content == null) return;
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int width = content.getMeasuredWidth();
        final int height = content.getMeasuredHeight();
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final int anchorX = location[0];
        final int anchorY = location[1];
        int x;
        int y;
        switch (position) {
            case LEFT:
                x = anchorX - width - margin;
                y = anchorY + (anchor.getHeight() - height) / 2;
                break;
            case ABOVE:
                x = anchorX + (anchor.getWidth() - width) / 2;
                y = anchorY - height - margin;
                break;
            case RIGHT:
                x = anchorX + anchor.getWidth() + margin;
                y = anchorY + (anchor.getHeight() - height) / 2;
                break;
            default:
                x = anchorX + (anchor.getWidth() - width) / 2;
                y = anchorY + anchor.getHeight() + margin;
        }
        if (keepOnScreen) {
            final Rect frame = new Rect();
            anchor.getRootView().getWindowVisibleDisplayFrame(frame);
            x = Math.max(frame.left, Math.min(x, frame.right - width));
            y = Math.max(frame.top, Math.min(y, frame.bottom - height));
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
