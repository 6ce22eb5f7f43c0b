package com.veldano.streaming.core.io.object;

/**
 * An unsigned 32-bit value kept in a long, written big-endian. Only the low 32 bits are kept.
 */
public class b {

    public final long d;

    public b(long value) {
        d = value & 0xFFFFFFFFL;
    }

    public byte[] b() {
        return new byte[] { (byte) (d >> 24), (byte) (d >> 16), (byte) (d >> 8), (byte) d };
    }
}
