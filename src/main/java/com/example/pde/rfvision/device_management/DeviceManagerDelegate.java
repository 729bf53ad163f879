/*
 * Client callbacks for DeviceManager events, invoked only while a delegate is set.
 */
package com.example.pde.rfvision.device_management;

import com.example.pde.rfvision.device_management.devices.Device;

public interface DeviceManagerDelegate {
    void discoveredDeviceCallback(DeviceManager manager, Device device);
    void lostDeviceCallback(DeviceManager manager, Device device);
    /**
     * By this call the device is already gone from the manager's list.
     */
    void disconnectedDeviceCallback(DeviceManager manager, Device device);
    void connectedToDeviceCallback(DeviceManager manager, Device device);
}
