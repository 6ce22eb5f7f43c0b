package com.lanmezo.universal.internal.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * The value of a pointer, draw or drop action: "XXXXYYYY" (x and y as four hex digits each,
 * 0..FFFE across the view, FFFF for "no coordinate"), optionally followed by ":SS:TT", the
 * participant ids of the source and the target of the drawing.
 */
final class PointerData {

    private PointerData() {}

    @NonNull
    static String encode(float x, float y) {
        return String.format(Locale.US, "%04X%04X",
                ViewUtils.floatPercentToIntPercentBounded(x, false),
                ViewUtils.floatPercentToIntPercentBounded(y, false));
    }

    /** The point in pixels of a width x height view, or null when the value is unreadable. */
    @Nullable
    static float[] decode(@Nullable String data, int width, int height, boolean flipped) {
        if (data == null || data.length() < 8) return null;
        try {
            final int x = Integer.parseInt(data.substring(0, 4), 16);
            final int y = Integer.parseInt(data.substring(4, 8), 16);
            return new float[]{
                    ViewUtils.intPercentBoundedToFloatPixel(x, width, flipped),
                    ViewUtils.intPercentBoundedToFloatPixel(y, height, false)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Applies a received pointer action to a drawing of a width x height view; false when the
     * action is not a pointer action or its value is unreadable.
     */
    static boolean apply(@NonNull Drawing drawing, @NonNull com.lanmezo.universal.internal.model.DataChannelAction action,
                         @Nullable String data, int width, int height, boolean flipped) {
        switch (action) {
            case ERASE:
                drawing.erase();
                return true;
            case POINTER:
            case POINTER2:
            case DRAW:
            case DRAW2:
            case DROP:
            case DROP2:
                break;
            default:
                return false;
        }
        final float[] point = decode(data, width, height, flipped);
        if (point == null) return false;
        switch (action) {
            case POINTER:
            case POINTER2:
                drawing.performRemotePointer(point[0], point[1]);
                break;
            case DRAW:
            case DRAW2:
                drawing.performRemoteDraw(point[0], point[1]);
                break;
            default:
                drawing.performRemoteDrop(point[0], point[1]);
        }
        return true;
    }
}
