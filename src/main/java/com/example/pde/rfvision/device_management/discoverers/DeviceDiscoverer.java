/*
 * Contract for a device scanner that starts and stops discovery, reports its scanning state and
 * describes itself.
 */
package com.example.pde.rfvision.device_management.discoverers;

public interface DeviceDiscoverer {
    void BeginDiscoveringDevices();
    void StopDiscoveringDevices();
    boolean IsScanning();
    void setDelegate(DeviceDiscovererDelegate deviceDiscovererDelegate);
    String Description();
}
