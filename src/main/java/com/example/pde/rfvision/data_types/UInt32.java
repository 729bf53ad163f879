/*
 * Wraps a long meant to hold an unsigned 32-bit value, clamped to 0..4294967295 on construction
 * and on set. Arithmetic works in place, and the value converts to four-byte arrays in either byte
 * order. A long is used because a Java int cannot hold values above 2147483647.
 */
package com.example.pde.rfvision.data_types;

public class UInt32 {

    private long currentValue;

    private final long MAX_VALUE = 4294967295L;

    public UInt32(long value) {
        if (value > MAX_VALUE)
            currentValue = MAX_VALUE;
        else if (value < 0)
            currentValue = 0;
        else
            currentValue = value;
    }

    public UInt32(byte[] array) {
        // Any length other than exactly four yields zero instead of an exception.
        if (array.length != 4) {
            currentValue = 0;
            return;
        }

        // Little-endian: array[0] is the lowest byte, and the 0xFFL mask keeps each byte unsigned,
        // e.g. {0x01, 0, 0, 0x80} gives 0x80000001 = 2147483649.
        long longValue = (array[0] & 0xFFL) |
                         ((array[1] & 0xFFL) << 8) |
                         ((array[2] & 0xFFL) << 16) |
                         ((array[3] & 0xFFL) << 24);

        if (longValue > MAX_VALUE)
            currentValue = MAX_VALUE;
        else if (longValue < 0)
            currentValue = 0;
        else
            currentValue = longValue;
    }

    public void add(UInt32 value) {
        currentValue = currentValue + value.currentValue;
    }

    public void subtract(UInt32 value) {
        currentValue = currentValue - value.currentValue;
    }

    public void multiply(UInt32 value) {
        currentValue = currentValue * value.currentValue;
    }

    public void divide(UInt32 value) {
        // Division by zero is ignored, leaving the value as it was; other quotients truncate.
        if (value.currentValue == 0)
            return;
        currentValue = currentValue / value.currentValue;
    }

    public boolean equals(UInt32 value)
    {
        return currentValue == value.currentValue;
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(long currentValue) {
        if (currentValue > MAX_VALUE)
            this.currentValue = MAX_VALUE;
        else if (currentValue < 0)
            this.currentValue = 0;
        else
            this.currentValue = currentValue;
    }

    /**
     * Inverse of the array constructor: passing this array back to it yields the same value.
     */
    public byte[] getLittleEndianByteArray() {
        byte[] array = new byte[4];
        array[0] = (byte)(currentValue & 0xFF);
        array[1] = (byte)((currentValue >> 8) & 0xFF);
        array[2] = (byte)((currentValue >> 16) & 0xFF);
        array[3] = (byte)((currentValue >> 24) & 0xFF);
        return array;
    }

    /**
     * Most significant byte first, e.g. 2147483649 gives {0x80, 0, 0, 0x01}.
     */
    public byte[] getBigEndianByteArray() {
        byte[] array = new byte[4];
        array[0] = (byte)((currentValue >> 24) & 0xFF);
        array[1] = (byte)((currentValue >> 16) & 0xFF);
        array[2] = (byte)((currentValue >> 8) & 0xFF);
        array[3] = (byte)(currentValue & 0xFF);
        return array;
    }

    public long getMaxValue() {
        return MAX_VALUE;
    }

    /**
     * 32 / 8 = 4 bytes.
     */
    public int sizeInBytes() { return Integer.SIZE/Byte.SIZE; }
}
