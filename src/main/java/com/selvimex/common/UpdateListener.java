package com.selvimex.common;

/**
 * Told when a background update has finished, with its result (its type depends on the update).
 */
public interface UpdateListener {
    void updateFinished(Object result);
}
