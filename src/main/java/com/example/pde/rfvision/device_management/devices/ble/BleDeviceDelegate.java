/*
 * Callback interface through which a BLE device reports to its owner that its connection completed
 * or that it disconnected.
 */
package com.example.pde.rfvision.device_management.devices.ble;

import com.example.pde.rfvision.device_management.devices.Device;

public interface BleDeviceDelegate {

    void BleDeviceCompletedConnection(Device device);
    void BleDeviceDidDisconnect(Device device);

}
