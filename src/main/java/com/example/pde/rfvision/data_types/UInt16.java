/*
 * Wraps an int meant to hold an unsigned 16-bit value, clamped to 0..65535 on construction and on
 * set. Arithmetic works in place, and the value converts to two-byte arrays in either byte order.
 */
package com.example.pde.rfvision.data_types;

public class UInt16 {

    private int currentValue;

    private final int MAX_VALUE = 65535;

    public UInt16(int value) {
        if (value > MAX_VALUE)
            currentValue = MAX_VALUE;
        else if (value < 0)
            currentValue = 0;
        else
            currentValue = value;
    }

    public UInt16(byte leastSignificant, byte mostSignificant) {
        // Masking with 0xFF stops sign extension, so byte -1 counts as 255; e.g. bytes 0x34, 0x12
        // give 0x1234 = 4660.
        int intValue = (leastSignificant & 0xFF) | ((mostSignificant & 0xFF) << 8);

        if (intValue > MAX_VALUE)
            currentValue = MAX_VALUE;
        else if (intValue < 0)
            currentValue = 0;
        else
            currentValue = intValue;
    }

    public void add(UInt16 value) {
        currentValue = currentValue + value.currentValue;
    }

    public void subtract(UInt16 value) {
        currentValue = currentValue - value.currentValue;
    }

    public void multiply(UInt16 value) {
        currentValue = currentValue * value.currentValue;
    }

    public void divide(UInt16 value) {
        // Division by zero leaves the value unchanged; otherwise the quotient truncates, e.g. 7 /
        // 2 gives 3.
        if (value.currentValue == 0)
            return;
        currentValue = currentValue / value.currentValue;
    }

    public boolean equals(UInt16 value)
    {
        return currentValue == value.currentValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        if (currentValue > MAX_VALUE)
            this.currentValue = MAX_VALUE;
        else if (currentValue < 0)
            this.currentValue = 0;
        else
            this.currentValue = currentValue;
    }

    /**
     * 4660 gives {0x34, 0x12}; only the low 16 bits of the value are written.
     */
    public byte[] getLittleEndianByteArray() {
        byte[] array = new byte[2];
        array[0] = (byte)(currentValue & 0xFF);
        array[1] = (byte)((currentValue >> 8) & 0xFF);
        return array;
    }

    /**
     * Same bytes as the little-endian array in reverse order, e.g. 4660 gives {0x12, 0x34}.
     */
    public byte[] getBigEndianByteArray() {
        byte[] array = new byte[2];
        array[0] = (byte)((currentValue >> 8) & 0xFF);
        array[1] = (byte)(currentValue & 0xFF);
        return array;
    }

    public int getMaxValue() {
        return MAX_VALUE;
    }

    /**
     * 16 / 8 = 2 bytes.
     */
    public int sizeInBytes() { return Short.SIZE/Byte.SIZE; }
}
