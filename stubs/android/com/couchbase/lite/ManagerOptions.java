// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): options of a Manager (none are read).
package com.couchbase.lite;

public class ManagerOptions {
}
