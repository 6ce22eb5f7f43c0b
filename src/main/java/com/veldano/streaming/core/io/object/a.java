package com.veldano.streaming.core.io.object;

/**
 * An unsigned 8-bit value (0..255) kept in an int.
 */
public class a {

    public final int d;

    a(int value) {
        d = value & 0xFF;
    }

    /** The value's low 8 bits as an unsigned byte. */
    public static a a(int value) {
        return new a(value);
    }

    public byte b() {
        return (byte) d;
    }
}
