/*
 * Holds a 64-bit value in a signed long with no clamping. It is built from a long or from an
 * eight-byte little-endian array.
 */
package com.example.pde.rfvision.data_types;

public class UInt64 {

    private long currentValue;

    private static final int BYTE_COUNT = 8;

    public UInt64(long value) {
        currentValue = value;
    }

    public UInt64(byte[] array) {
        // Any other length yields zero.
        if (array.length != BYTE_COUNT) {
            currentValue = 0;
            return;
        }

        // array[0] is the lowest byte; with the top bit set the long reads negative, e.g. eight
        // 0xFF bytes give -1.
        currentValue = (array[0] & 0xFFL) |
                ((array[1] & 0xFFL) << 8) |
                ((array[2] & 0xFFL) << 16) |
                ((array[3] & 0xFFL) << 24) |
                ((array[4] & 0xFFL) << 32) |
                ((array[5] & 0xFFL) << 40) |
                ((array[6] & 0xFFL) << 48) |
                ((array[7] & 0xFFL) << 56);
    }

    public boolean equals(UInt64 value)
    {
        return currentValue == value.currentValue;
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    public int sizeInBytes() { return BYTE_COUNT; }
}
