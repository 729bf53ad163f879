/*
 * Stores a height as a rounded whole count of thousandths plus a unit, taken from decimal text,
 * and packs both into five bytes. Check constructorError() before using the object, because a
 * parse failure leaves the height at zero.
 */
package com.example.pde.rfvision.device_link.commands.information;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.data_types.HeightUnit;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.utility.converter.BytesToPrimitivesConverter;

public class DeviceHeight implements ConstructorAppError {

    private AppError constructorError;
    private final HeightUnit unit;
    private int heightInThousandths;

    private final String TAG = this.getClass().getSimpleName();

    public DeviceHeight(String height, HeightUnit unit) {

        this.unit = unit;

        double doubleValue;

        try {
            // For example, "12.3456" gives 12345.6, which rounds to 12346. Text that
            // Double.parseDouble rejects sets BAD_PARAMETER and returns early.
            doubleValue = Double.parseDouble(height);
        } catch (NumberFormatException e) {
            Log.e(TAG,  "Parsing double failed with " + e.toString());
            constructorError = AppError.BAD_PARAMETER;
            return;
        }

        // NOTE: The conversion from double to int could overflow for very large values
        this.heightInThousandths = (int) Math.round(doubleValue * 1000.0);

        this.constructorError = AppError.NO_ERROR;
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }

    byte[] encode()
    {
        byte[] retVal = new byte[5]; // 4 (height) + 1 (units) bytes
        byte[] height = BytesToPrimitivesConverter.intToBytes(heightInThousandths);
        System.arraycopy(height, 0, retVal, 0, height.length);

        // The unit code is cast to byte, so only its low eight bits go into the last byte.
        retVal[4] = (byte)unit.getUnit();

        return retVal;
    }
}
