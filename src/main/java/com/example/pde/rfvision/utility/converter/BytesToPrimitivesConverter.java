package com.example.pde.rfvision.utility.converter;

/**
 * Converts between the link's multi-byte values and Java primitives. Bytes come least significant
 * first, as in UInt16 and UInt32, both ways.
 */
public final class BytesToPrimitivesConverter {

    private BytesToPrimitivesConverter() {
    }

    public static short bytesToShort(byte leastSignificant, byte mostSignificant) {
        return (short) ((leastSignificant & 0xFF) | ((mostSignificant & 0xFF) << 8));
    }

    public static int bytesToInt(byte byte0, byte byte1, byte byte2, byte byte3) {
        return (byte0 & 0xFF) | ((byte1 & 0xFF) << 8) | ((byte2 & 0xFF) << 16) | ((byte3 & 0xFF) << 24);
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
