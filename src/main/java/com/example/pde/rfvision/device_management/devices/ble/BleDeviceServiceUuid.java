package com.example.pde.rfvision.device_management.devices.ble;

import android.os.ParcelUuid;

/**
 * Utility class to generate the various UUIDs used when communicating with the device.
 * See {@link BleUuidTypes} for a list of types.
 */
public final class BleDeviceServiceUuid {

    public static ParcelUuid getUuid(int type) {
        // Type fills four hex digits of the first group, e.g. STATUS (5) gives
        // 0F5C0005-1730-409B-88FD-952CCA9C270F. Each call builds a new object.
        return ParcelUuid.fromString(String.format("0F5C%04X-1730-409B-88FD-952CCA9C270F", type));
    }

}
