package com.veldano.streaming.core.io.object;

/**
 * An unsigned 32-bit value kept in a long, written big-endian. Only the low 32 bits are kept.
 */
public class UnsignedInt {

    public final long value;

    public UnsignedInt(long value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public byte[] toBytes() {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }
}
