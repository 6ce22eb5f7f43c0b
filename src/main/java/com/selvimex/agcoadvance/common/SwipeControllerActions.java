package com.selvimex.agcoadvance.common;

/**
 * What a swipe on a list row does: a swipe to the left calls onLeftClicked, one to the right
 * onRightClicked, with the row's position and the list's adapter. Both do nothing unless
 * overridden.
 */
public abstract class SwipeControllerActions {

    public void onLeftClicked(int position, Object adapter) {
    }

    public void onRightClicked(int position, Object adapter) {
    }
}
