package com.example.pde.rfvision.device_management.devices.ble;

/**
 * Utility class to define various UUID types for the Bluetooth UUIDs used.
 */
public final class BleUuidTypes {

    // Service and other types below are for service version 1
    public static final int SERVICE = 1;

    /**
     * Each value becomes four hex digits of a UUID in BleDeviceServiceUuid, so changing a value
     * changes the UUID that is matched on the device.
     */
    public static final int VERSION = 2;

    public static final int COMMAND = 3;

    public static final int RESPONSE = 4;

    public static final int STATUS = 5;

}
