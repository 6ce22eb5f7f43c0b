package com.selvimex.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds the pressed/normal state drawables and colour lists the app's tiles, menu rows and
 * buttons use, from branding colours.
 */
public class MZSelector {
    private static final MZSelector instance = new MZSelector();
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] NORMAL = {};

    private MZSelector() {
    }

    public static MZSelector getInstance() {
        return instance;
    }

    /** Text colour: pressedColor while pressed, selected or checked, normalColor otherwise. */
    public ColorStateList textSelector(int normalColor, int pressedColor) {
        return new ColorStateList(new int[][]{PRESSED, SELECTED, CHECKED, NORMAL},
                new int[]{pressedColor, pressedColor, pressedColor, normalColor});
    }

    /** Plain colour background: pressedColor while pressed or selected. */
    public StateListDrawable getBackgroundSelector(int normalColor, int pressedColor) {
        return getBackgroundDrawable(new ColorDrawable(normalColor), new ColorDrawable(pressedColor));
    }

    /** The pressed drawable while pressed or selected, the normal one otherwise. */
    public StateListDrawable getBackgroundDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, pressed);
        drawable.addState(SELECTED, pressed);
        drawable.addState(NORMAL, normal);
        return drawable;
    }

    /** Rounded rectangle filled with bgColor, with a 1-pixel border of borderColor. */
    public GradientDrawable getBackgroundToView(int cornerRadius, int bgColor, int borderColor) {
        return getBackgroundToView(cornerRadius, bgColor, "rectangle", 1, borderColor);
    }

    /** shape "oval", "ring", "line" or (any other) "rectangle", filled and stroked as given. */
    public GradientDrawable getBackgroundToView(int cornerRadius, int bgColor, String shape, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        if ("oval".equalsIgnoreCase(shape)) {
            drawable.setShape(GradientDrawable.OVAL);
        } else if ("ring".equalsIgnoreCase(shape)) {
            drawable.setShape(GradientDrawable.RING);
        } else if ("line".equalsIgnoreCase(shape)) {
            drawable.setShape(GradientDrawable.LINE);
        } else {
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Colour resources the pull-to-refresh spinner cycles through. */
    public int[] getSwipeToRefreshColors() {
        return new int[]{android.R.color.holo_blue_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark};
    }
}
