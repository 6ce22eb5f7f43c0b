package com.veldano.streaming.core.io.object;

/**
 * An unsigned 8-bit value (0..255) kept in an int.
 */
public class UnsignedByte {

    public final int value;

    UnsignedByte(int value) {
        this.value = value & 0xFF;
    }

    /** The value's low 8 bits as an unsigned byte. */
    public static UnsignedByte valueOf(int value) {
        return new UnsignedByte(value);
    }

    public byte toByte() {
        return (byte) value;
    }
}
