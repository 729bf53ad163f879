/*
 * Callbacks through which a BleDevice reports a completed connection (after Wi-Fi) and a BLE
 * disconnect.
 */
package com.example.pde.rfvision.device_management.devices.ble;

import com.example.pde.rfvision.device_management.devices.Device;

public interface BleDeviceConnectionDelegate {
    public void bleDeviceCompletedConnection(Device device);
    public void bleDeviceDidDisconnect(Device device);
}
