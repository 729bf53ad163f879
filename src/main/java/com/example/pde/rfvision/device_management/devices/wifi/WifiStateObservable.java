/*
 * Lets observers subscribe to and unsubscribe from connectivity changes.
 */
package com.example.pde.rfvision.device_management.devices.wifi;

public interface WifiStateObservable {
    void addWifiObserver(WifiStateObserver o);
    void removeWifiObserver(WifiStateObserver o);
}
