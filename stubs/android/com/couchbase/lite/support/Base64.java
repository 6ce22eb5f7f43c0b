// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): Base64 encoding.
package com.couchbase.lite.support;

public class Base64 {
    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
