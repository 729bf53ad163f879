/*
 * Contract for one service on a BLE device: it exposes the service UUID, its characteristic UUIDs
 * and a service version, takes a BleDeviceServiceDelegate, and offers writes, link version
 * requests and notification setup, with a flag for whether that setup is done.
 */
package com.example.pde.rfvision.device_management.devices.ble;

import android.os.ParcelUuid;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_management.devices.DeviceServiceVersion;

import java.util.List;

/**
 * Interface that represents a single service available on the Bluetooth device.
 */
interface BleDeviceService {

    AppError enableAllNotifications();

    AppError requestLinkVersion();

    void invalidateServiceInfo();

    boolean notificationSetupComplete();

    AppError write(byte[] data);

    ParcelUuid getUuid();

    List<ParcelUuid> getCharacteristicUuids();

    DeviceServiceVersion getServiceVersion();

    void setDelegate(BleDeviceServiceDelegate delegate);
}
