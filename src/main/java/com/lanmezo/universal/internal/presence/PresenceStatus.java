package com.lanmezo.universal.internal.presence;

/**
 * Presence of a user as set on the presence module (by ordinal).
 */
public enum PresenceStatus {
    OFFLINE,
    ONLINE,
    BUSY,
    AWAY
}
