package com.veldano.streaming.core.io.object;

/**
 * An unsigned 16-bit value (0..65535) kept in an int, written big-endian.
 */
public class UnsignedShort {

    public final int value;

    public UnsignedShort(int value) {
        this.value = value & 0xFFFF;
    }

    public byte[] toBytes() {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }
}
