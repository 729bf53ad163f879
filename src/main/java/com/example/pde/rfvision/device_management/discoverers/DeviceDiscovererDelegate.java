/*
 * Callbacks a discoverer invokes as devices are found, stop being seen, connect or disconnect.
 * Each passes the reporting discoverer, so one delegate can serve several.
 */
package com.example.pde.rfvision.device_management.discoverers;

import com.example.pde.rfvision.device_management.devices.Device;

public interface DeviceDiscovererDelegate {
    void deviceDiscoveredCallback(DeviceDiscoverer discoverer, Device device);
    void lostDeviceCallback(DeviceDiscoverer discoverer, Device device);
    void connectedToDeviceCallback(DeviceDiscoverer discoverer, Device device);
    void disconnectedDeviceCallback(DeviceDiscoverer discoverer, Device device);
}
