/*
 * Receives the active network's information after each connectivity change.
 */
package com.example.pde.rfvision.device_management.devices.wifi;

import android.net.NetworkInfo;

public interface WifiStateObserver {
    void wifiStateChanged(NetworkInfo activeNetworkInfo);
}
