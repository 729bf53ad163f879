package com.example.pde.rfvision.device_management.devices.wifi;

import com.example.pde.rfvision.AppError;

//
// Provides callback methods for the DeviceWifiManager class.
//
public interface DeviceWifiManagerDelegate {

    //! Wi-Fi connection initiated through local Wi-Fi APIs either succeeded or failed.
    void deviceWifiManagerCompletedConnection(AppError error);
}
