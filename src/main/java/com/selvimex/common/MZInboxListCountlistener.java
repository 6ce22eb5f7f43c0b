package com.selvimex.common;

/**
 * Told the number of items an inbox list holds (as text).
 */
public interface MZInboxListCountlistener {
    void updateCount(String count);
}
